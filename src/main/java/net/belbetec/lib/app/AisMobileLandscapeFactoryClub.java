/*
 * Variant of AisMobileFactoryClub that swaps only the activity factory for the landscape one and
 * inherits every other factory unchanged.
 */
package net.belbetec.lib.app;

import net.belbetec.core.AisMobileLandscapeActivityFactory;
import net.belbetec.core.BaseActivityFactory;

public class AisMobileLandscapeFactoryClub extends AisMobileFactoryClub {

    @Override
    protected <AF extends BaseActivityFactory> AF makeActivityFactory() {
        return (AF) new AisMobileLandscapeActivityFactory();
    }
}
