/*
 * Factory club that pairs the landscape activity factory with the standard mobile fragment
 * factory, each cast unchecked to the caller's type.
 */
package net.belbetec.lib.app;

import net.belbetec.core.BaseActivityFactory;
import net.belbetec.core.BaseFactoryClub;
import net.belbetec.core.BaseFragmentFactory;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.core.MobileLandscapeActivityFactory;

public class LandscapeFactoryClub extends BaseFactoryClub {

    /**
     * Final, so subclasses can change the fragment factory but never the activity factory.
     */
    @Override
    protected final <AF extends BaseActivityFactory> AF makeActivityFactory() {
        return (AF) new MobileLandscapeActivityFactory();
    }

    @Override
    protected <FF extends BaseFragmentFactory> FF makeFragmentFactory() {
        return (FF) new MobileFragmentFactory();
    }

}
