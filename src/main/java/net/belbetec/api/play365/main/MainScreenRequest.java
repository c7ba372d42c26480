/*
 * Requests the main screen at the path the caller passes in, and has the inherited getRequest
 * parse the reply as a MainScreenResponse.
 */
package net.belbetec.api.play365.main;

import net.belbetec.api.play365.Play365BaseServerDA;

public class MainScreenRequest extends Play365BaseServerDA {

    /**
     * The constructor does not apply this constant itself; only the path handed to it is
     * requested.
     */
    public static final String PATH_SCREEN_MAIN = "/ugc/screen/main/";

    public MainScreenRequest(String path) {
        super(path);
    }

    @Override
    public MainScreenResponse performAction() {
        return getRequest(MainScreenResponse.class);
    }
}
