package net.belbetec.play365.autoplay;

import net.belbetec.autoplay.loader.AutoPlayLoader;

/**
 * Supplies the relative endpoint path the base loader requests.
 */
public class AutoPlayLoader365 extends AutoPlayLoader {
    @Override
    protected String request() {
        return "/ugc/autoplay_info/all/";
    }
}
