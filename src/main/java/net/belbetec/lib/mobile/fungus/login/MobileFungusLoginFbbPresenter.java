package net.belbetec.lib.mobile.fungus.login;

import android.app.Activity;

import net.belbetec.core.auth.AmsLoginCallback;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;

/**
 * Login variant that uses the Fbb entry point of the authentication library.
 */
public class MobileFungusLoginFbbPresenter extends BaseMobileFungusLoginPresenter {

    private static final String TAG = "MobileFungusLoginFbbPresenter";

    public MobileFungusLoginFbbPresenter(Activity activity, AmsLoginCallback amsCallback, FungusCallback callback, boolean needToForceAccountLogin) {
        super(activity, amsCallback, callback, needToForceAccountLogin);
    }

    @Override
    public void login(String token1, String token2, boolean isToken) {
        Logger.debug(TAG, "login -> login to fungus");

        if (isToken) {
            super.login(token1, token2, isToken);
        } else {
            ClientAuthenService.loginFbb(activity, libraryCallback);
        }
    }
}
