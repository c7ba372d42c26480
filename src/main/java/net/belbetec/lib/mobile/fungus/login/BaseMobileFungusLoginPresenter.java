/*
 * Bridges an external authentication library into the account login flow. The constructor builds
 * one library callback, which subclasses hand to the library when they start a login. That
 * callback forwards start, success and error to a FungusCallback. Success and error are posted to
 * the UI thread of the held Activity, and the FungusCallback reference is then cleared, so only
 * the first result to reach the UI thread is delivered. A success also passes the library's
 * private id to the superclass login as a non-guest login. After dispose the activity is null, so
 * later results are dropped.
 */
package net.belbetec.lib.mobile.fungus.login;

import android.app.Activity;

import net.belbetec.core.auth.AmsLoginCallback;
import net.belbetec.core.auth.BaseMobileLoginPresenter;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.AppAuthenResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;

public abstract class BaseMobileFungusLoginPresenter extends BaseMobileLoginPresenter {

    private static final String TAG = "MobileFungusLoginPresenter";

    /**
     * Set once in the constructor and cleared after the first delivered success or error, or in
     * dispose; every use checks for null first.
     */
    private FungusCallback fungusCallback;

    /**
     * Handed to the library by subclasses when they start an account login; null after dispose.
     */
    protected OnCallbackAuthen<AppAuthenResponse, ResponseStatus> libraryCallback;
    protected Activity activity;

    public BaseMobileFungusLoginPresenter(Activity activity, AmsLoginCallback amsCallback, FungusCallback callback, boolean needToForceAccountLogin) {
        super(amsCallback, needToForceAccountLogin);

        this.activity = activity;
        this.fungusCallback = callback;
        // getLibraryCallback is public and not final, so this call runs any subclass override
        // before the subclass's own fields are initialised.
        this.libraryCallback = getLibraryCallback();

        Logger.debug(TAG, "instance created");
    }

    /**
     * Always calls the superclass login with isGuestUser false, bypassing any subclass override of
     * login.
     */
    public void loginAms(final String login, final String password) {
        super.login(login, password, false);
    }


    public interface FungusCallback {
        /**
         * Fungus login started.
         */
        void onFungusLoginStarted();

        /**
         * Fungus login succeeded.
         *
         * @param response - Fungus response
         */
        void onFungusLoginSuccess(AppAuthenResponse response);

        /**
         * Fungus login failed.
         *
         * @param status - error status
         */
        void onFungusLoginError(ResponseStatus status);
    }

    /**
     * Each call builds a new anonymous callback. Its methods read the enclosing presenter's
     * fungusCallback field when they run, not a copy taken here, so clearing or disposing the
     * presenter affects callbacks already given to the library.
     */
    public OnCallbackAuthen<AppAuthenResponse, ResponseStatus> getLibraryCallback() {
        return new OnCallbackAuthen<AppAuthenResponse, ResponseStatus>() {
            @Override
            public void onStart() {
                // Tells the UI listener that the library has started the login.
                if (fungusCallback != null) {
                    fungusCallback.onFungusLoginStarted();
                }
            }

            @Override
            public void onSuccess(final AppAuthenResponse response) {
                Logger.debug(TAG, "onSuccess");

                // The runnable does nothing if deliveryResult finds no activity (presenter
                // disposed) or if an earlier success or error has already cleared fungusCallback.
                deliveryResult(() -> {
                    if (fungusCallback != null) {
                        fungusCallback.onFungusLoginSuccess(response);
                        // Cleared before loginAms, so a second success, or an error arriving
                        // afterwards, finds null and is ignored.
                        fungusCallback = null;
                        // Only the private id is forwarded; the password is always null here.
                        loginAms(response.getPrivateId(), null);
                    }
                });

            }

            @Override
            public void onError(final ResponseStatus status) {
                Logger.debug(TAG, "onError");
                Logger.debug(TAG, "resultCode: " + status.getResultCode());
                Logger.debug(TAG, "developerMessage: " + status.getDeveloperMessage());
                Logger.debug(TAG, "moreInfo: " + status.getMoreInfo());

                // Delivered like a success, but no superclass login follows.
                deliveryResult(() -> {
                    if (fungusCallback != null) {
                        fungusCallback.onFungusLoginError(status);
                        fungusCallback = null;
                    }
                });

            }
        };
    }

    @Override
    public void dispose() {
        super.dispose();

        // With activity null, deliveryResult drops any library result that arrives after disposal.
        fungusCallback = null;
        libraryCallback = null;
        activity = null;
    }

    /**
     * Activity.runOnUiThread runs the runnable at once when already on the UI thread and otherwise
     * posts it. A missing activity only logs, and the runnable is discarded.
     */
    private void deliveryResult(Runnable runnable) {
        Activity activity = getActivity();
        if (activity == null) {
            Logger.debug(TAG, "activity is null");
            return;
        }

        activity.runOnUiThread(runnable);
    }

    private synchronized Activity getActivity() {
        return activity;
    }

    private synchronized void setActivity(Activity activity) {
        this.activity = activity;
    }
}
