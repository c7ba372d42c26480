/*
 * Picks the factory club by screen type: the landscape variant when DisplayUtil reports a tablet,
 * the plain one otherwise.
 */
package net.belbetec.lib.app;

import net.belbetec.lib.util.DisplayUtil;

public class AisMobileApplication extends MobileApplication {

    @Override
    protected AisMobileFactoryClub makeFactoryClub() {
        if (DisplayUtil.isTablet()) {
            return new AisMobileLandscapeFactoryClub();
        }
        return new AisMobileFactoryClub();
    }
}
