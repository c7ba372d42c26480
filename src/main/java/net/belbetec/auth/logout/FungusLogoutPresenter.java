/*
 * Signs the user out of the remote authentication SDK before the local logout, whenever the
 * session preferences hold both a private id and an access token. Otherwise it falls back to the
 * parent logout. The four constructors differ only in which superclass constructor they call, and
 * each one fetches the analytics helper from the service locator. A remote logout records an
 * attempt event, then a success or failure event, and then calls the inherited logoutAms on the
 * main thread.
 */
package net.belbetec.auth.logout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.FungusSessionPreferences;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;

public class FungusLogoutPresenter extends LogoutPresenter {

    private static final String TAG = "FungusLogoutPresenter";
    /**
     * Read from inside the SDK callbacks to record the outcome of the remote logout.
     */
    private AnalyticsHelper analyticsHelper;

    public FungusLogoutPresenter(Activity activity) {
        super(activity);

        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    public FungusLogoutPresenter(Activity activity, net.belbetec.core.logout.LogoutPresenter.LoginSource loginSource) {
        super(activity, loginSource);

        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    public FungusLogoutPresenter(Activity activity, LogoutView logoutView) {
        super(activity, logoutView);

        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    public FungusLogoutPresenter(Activity activity, net.belbetec.core.logout.LogoutPresenter.LoginSource loginSource,
                                 LogoutView logoutView) {
        super(activity, loginSource, logoutView);

        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    @Override
    public void logout() {

        String privateId = null;
        String accessToken = null;

        // The cast requires the application's session preference to be a FungusSessionPreferences;
        // any other type throws ClassCastException here, while a null preference skips both reads.
        FungusSessionPreferences preference = (FungusSessionPreferences) MobileApplication.getApplication().getSessionPreference();
        if (preference != null) {
            accessToken = preference.getAccessToken();
            privateId = preference.getPrivateId();
        }

        // The access token only gates the remote path and is not sent; if either value is missing,
        // for example before any login, the parent logout runs instead.
        if (privateId != null && accessToken != null) {
            logoutFungus(privateId);
        } else {
            super.logout();
        }
    }

    private void logoutFungus(String privateId) {

        Logger.debug(TAG,"logout from Fungus");

        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().fungusLogoutAttempt();

        // Only the private id goes into the request; onStart does nothing, and the result arrives
        // through onSuccess or onError.
        ClientAuthenService.logout(getActivity(), new LogoutParameters(privateId), new OnCallbackAuthen<LogoutResponse, ResponseStatus>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LogoutResponse response) {
                Logger.debug(TAG,
                        "logoutFungus -> successfully logout from fungus. Clear data");
                // Posting to the main looper makes the analytics call and logoutAms run on the UI
                // thread, whatever thread the SDK uses for this callback.
                new Handler(Looper.getMainLooper()).post(() -> {

                    analyticsHelper.fungusLogoutSuccess(response.getResultCode(), response.getDeveloperMessage(), response.getMoreInfo());
                    logoutAms();

                });
            }

            @Override
            public void onError(ResponseStatus errorResponse) {
                Logger.debug(TAG,
                        "logoutFungus -> logout was unsuccessful, errorResponse: " + errorResponse.getDeveloperMessage());


                // A failed remote logout still goes on to logoutAms, so the local session is
                // cleared whichever way the remote call ends.
                new Handler(Looper.getMainLooper()).post(() -> {
                    analyticsHelper.fungusLogoutFailed(errorResponse.getResultCode(), errorResponse.getMoreInfo(), errorResponse.getDeveloperMessage());
                    logoutAms();
                });
            }

        });
    }

}
