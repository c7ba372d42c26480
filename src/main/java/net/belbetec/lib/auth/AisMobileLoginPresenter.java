/*
 * Extends the base mobile login presenter so that a successful login, guest or not, also tags the
 * stored session with user type "ais".
 */
package net.belbetec.lib.auth;

import net.belbetec.api.response.Login.LoginResponse;
import net.belbetec.core.auth.AmsLoginCallback;
import net.belbetec.core.auth.BaseMobileLoginPresenter;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.lib.app.AisMobileApplication;

public class AisMobileLoginPresenter extends BaseMobileLoginPresenter {
    public AisMobileLoginPresenter(AmsLoginCallback callback, boolean needToForceAccountLogin) {
        super(callback, needToForceAccountLogin);
    }

    @Override
    public void loginSuccess(LoginResponse response, boolean isGuestUser) {
        // Base success handling runs first. The tag is set afterwards and is skipped when the
        // application has no session preferences.
        super.loginSuccess(response, isGuestUser);
        AmsSessionPreferences preferences = AisMobileApplication.getApplication().getSessionPreference();
        if (preferences != null) {
            preferences.setUserType("ais");
        }
    }
}
