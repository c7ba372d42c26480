/*
 * Factory club that supplies AisMobileActivityFactory as its activity factory, unchecked-cast to
 * whatever activity factory type the caller expects.
 */
package net.belbetec.lib.app;

import net.belbetec.core.AisMobileActivityFactory;
import net.belbetec.core.BaseActivityFactory;

public class AisMobileFactoryClub extends MobileFactoryClub {

    @Override
    protected <AF extends BaseActivityFactory> AF makeActivityFactory() {
        return (AF) new AisMobileActivityFactory();
    }

}
