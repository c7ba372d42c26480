/*
 * Routes login requests. Guest logins go unchanged to the inherited login. Account logins ignore
 * the given credentials and start the library's FBB login with the held activity and the shared
 * library callback. The outcome then comes back through the base class, which performs the account
 * login from the returned private id.
 */
package net.belbetec.lib.mobile.fungus.login;

import android.app.Activity;

import net.belbetec.core.auth.AmsLoginCallback;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;

public class MobileFungusLoginFbbPresenter extends BaseMobileFungusLoginPresenter {

    private static final String TAG = "MobileFungusLoginFbbPresenter";

    public MobileFungusLoginFbbPresenter(Activity activity, AmsLoginCallback amsCallback, FungusCallback callback, boolean needToForceAccountLogin) {
        super(activity, amsCallback, callback, needToForceAccountLogin);
    }

    @Override
    public void login(String login, String password, boolean isGuestUser) {
        Logger.debug(TAG, "login -> login to fungus");

        if (isGuestUser) {
            super.login(login, password, isGuestUser);
        } else {
            ClientAuthenService.loginFbb(activity, libraryCallback);
        }
    }
}
