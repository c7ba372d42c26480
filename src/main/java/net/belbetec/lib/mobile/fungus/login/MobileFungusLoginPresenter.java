/*
 * Routes login requests like the FBB variant, but account logins use the library's standard login
 * and are recorded in analytics first. Guest logins go straight to the inherited login.
 */
package net.belbetec.lib.mobile.fungus.login;

import android.app.Activity;

import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.auth.AmsLoginCallback;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;

public class MobileFungusLoginPresenter extends BaseMobileFungusLoginPresenter {

    private static final String TAG = "MobileFungusLoginPresenter";

    public MobileFungusLoginPresenter(Activity activity, AmsLoginCallback amsCallback, FungusCallback callback, boolean needToForceAccountLogin) {
        super(activity, amsCallback, callback, needToForceAccountLogin);
    }


    @Override
    public void login(String login, String password, boolean isGuestUser) {
        Logger.debug(TAG, "login -> login to fungus");

        if (isGuestUser) {
            super.login(login, password, isGuestUser);
        } else {
            // The attempt is recorded before the library call, so analytics count it even when
            // starting the library login throws.
            AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
            analyticsHelper.authSent(login, AnalyticsHelper.LOGIN_TYPE_FUNGUS);
            analyticsHelper.fungusLoginAttempt();

            // Any Throwable from starting the library login is only printed. This method reports
            // nothing to its caller and sends nothing to the callbacks itself.
            try {
                ClientAuthenService.login(activity, libraryCallback);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
