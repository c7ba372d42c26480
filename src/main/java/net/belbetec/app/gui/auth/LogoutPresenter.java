/*
 * Logs the user out in up to two stages, then hands control to a login callback. When NSGlobals
 * holds both a private id and an access token, logout first calls the Fungus client logout. On
 * success it clears those globals on the main thread and calls logout again, which is then
 * expected to take the second branch. That branch runs a LogoutRequest on an io thread. Back on
 * the main thread, it either logs the application out and calls LoginSource.login, or reports the
 * failure to the optional LogoutView.
 */
package net.belbetec.app.gui.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.logout.LogoutRequest;
import net.belbetec.api.response.logout.LogoutResponse;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.exception.NetworkRequestException;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;

public class LogoutPresenter extends BasePresenter {

    private static final String TAG = "LogoutPresenter";

    private Activity activity;
    private LoginSource loginSource;
    /**
     * Null when the two-argument constructor is used, so every use below checks it first.
     */
    private LogoutView logoutView;

    public LogoutPresenter(Activity activity, LoginSource loginSource, LogoutView logoutView) {
        this.activity = activity;
        this.loginSource = loginSource;
        this.logoutView = logoutView;
        Logger.debug(TAG, "instance created");
    }

    /**
     * Without a view, failures that are not network errors are only logged and reported to
     * analytics, and nothing is shown to the user.
     */
    public LogoutPresenter(Activity activity, LoginSource loginSource) {
        this.activity = activity;
        this.loginSource = loginSource;
        Logger.debug(TAG, "instance created");
    }

    @SuppressLint("CheckResult")
    public void logout() {
        Logger.debug(TAG, "logout");
        String token = NSGlobals.getInstance().getAccessToken();
        // logoutFungus sets both values to null before calling logout again, so the repeated call
        // goes on to the server logout rather than looping.
        if (NSGlobals.getInstance().getPrivateId() != null && token != null) {
            logoutFungus();
        } else {
            // The blocking request runs on the io scheduler, and the results come back on the main
            // thread, where the application and view are touched.
            Single.create(getLogoutSource()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<LogoutResponse>() {
                        @Override
                        public void onSuccess(LogoutResponse response) {
                            NSApplication.getApplication().logout();
                            login();
                            dispose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A null server response becomes a NetworkRequestException and still
                            // leads to login, while any other exception stays on this screen as an
                            // error message.
                            if (e instanceof NetworkRequestException) {
                                Logger.debug(TAG, "logout -> logout error. Issue with network. Do login");
                                login();
                            } else if (logoutView != null) {
                                Logger.debug(TAG, "logout -> logout error. Issue with network. Show error");
                                logoutView.logoutError(e.getMessage());
                            }
                            dispose();
                        }
                    });
        }
    }

    private SingleOnSubscribe<LogoutResponse> getLogoutSource() {
        // performAction blocks the calling thread. Single.create also routes exceptions it throws
        // to onError as non-network errors.
        return emitter -> {
            Logger.debug(TAG, "getLogoutSource -> logout from AMS");
            LogoutRequest logoutRequest = new LogoutRequest();
            LogoutResponse response = logoutRequest.performAction();

            // A null response is turned into NetworkRequestException so onError can tell it apart
            // from other failures.
            if (response == null) {
                emitter.onError(new NetworkRequestException());
                Logger.debug(TAG, "getLogoutSource -> logout from AMS unsuccessful");
                return;
            }

            emitter.onSuccess(response);
            Logger.debug(TAG, "getLogoutSource -> logout from AMS successful");
        };
    }

    /**
     * loginSource is set by both constructors and is not null-checked here.
     */
    private void login() {
        Logger.debug(TAG, "login");
        loginSource.login();
    }

    private void logoutFungus() {
        Logger.debug(TAG, "logout from Fungus");
        String privateId = NSGlobals.getInstance().getPrivateId();
        // The SDK callbacks repost their work to the main looper, so the globals, view and
        // repeated logout are all handled on the UI thread.
        ClientAuthenService.logout(activity, new LogoutParameters(privateId),
                new OnCallbackAuthen<th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse, ResponseStatus>() {
            @Override
            public void onStart() {
                AnalyticsHelper.fungusLogoutAttempt();
            }

            @Override
            public void onSuccess(th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse response) {
                Logger.debug(TAG, "logoutFungus -> successfully logout from fungus. Clear data");
                new Handler(Looper.getMainLooper()).post(() -> {
                    AnalyticsHelper.fungusLogoutSuccess(response);
                    NSGlobals.getInstance().setAccessToken(null);
                    NSGlobals.getInstance().setPrivateId(null);
                    NSGlobals.getInstance().setIdType(null);
                    NSGlobals.getInstance().setOperatorId(null);
                    // Re-enters logout with the Fungus credentials cleared, starting the server
                    // logout stage.
                    LogoutPresenter.this.logout();
                });
            }

            @Override
            public void onError(ResponseStatus status) {
                Logger.debug(TAG, "logoutFungus -> logout was unsuccessful");
                // A Fungus failure ends the flow here, with no server logout and no login.
                new Handler(Looper.getMainLooper()).post(() -> {
                    AnalyticsHelper.fungusLogoutFailed(status);
                    if (logoutView != null) {
                        logoutView.logoutError(status.getUserMessage());
                    }
                });
            }
        });
    }

    /**
     * Called once logout finishes, or after a network failure, so the caller can show login again.
     */
    public interface LoginSource {
        void login();
    }
}
