package net.belbetec.lib.gui.main;

import net.belbetec.api.response.screen.Screen;

/**
 * The login entry a guest sees at the top of the side menu. Choosing it starts a login with a real
 * user (type "SCREEN_LOGIN_BUTTON").
 */
public class LoginButtonSideMenuScreen extends Screen {

    public static final String TYPE = "SCREEN_LOGIN_BUTTON";

    @Override
    public String getType() {
        return TYPE;
    }
}
