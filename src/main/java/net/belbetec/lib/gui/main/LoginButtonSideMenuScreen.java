package net.belbetec.lib.gui.main;

import net.belbetec.api.response.screen.Screen;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;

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

    /** The text its menu row shows. */
    @Override
    public String getTitle() {
        return MobileApplication.getApplication().getString(R.string.side_menu_login);
    }
}
