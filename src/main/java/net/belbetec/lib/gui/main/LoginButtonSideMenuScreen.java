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

    /** The entry's text, as the main side menu shows it (play365's side menu reads every entry's title). */
    @Override
    public String getTitle() {
        return net.belbetec.core.PlayApplication.getApplication().getString(net.belbetec.lib.R.string.side_menu_login);
    }
}
