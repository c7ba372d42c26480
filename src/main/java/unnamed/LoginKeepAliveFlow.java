/*
 * Chooses between reusing, refreshing or replacing a stored login and reports the outcome through
 * one login callback. startLogin reuses an unexpired token. It refreshes that token through
 * KeepAliveClient when the current time falls in the window before expiry, and otherwise starts a
 * B2C login. Keep-alive failures are retried on a counter held by this object before falling back
 * to the B2C login. The reuse and keep-alive paths end in onLoginSuccess with the session held by
 * the session manager.
 */
package unnamed;

import android.app.Activity;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.authen.client.AppAuthenResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.KeepAliveParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.KeepAliveSuccess;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;
import th.co.zaltefen.mimo.sdk.api.base.utils.FungusUtilities;

public class LoginKeepAliveFlow extends AuthLoginClient {

    private int retryCount = 0;
    private OnCallbackAuthen<AppAuthenResponse, ResponseStatus> loginCallback;

    public LoginKeepAliveFlow(Activity activity, OnCallbackAuthen<AppAuthenResponse, ResponseStatus> callback) {
        this.activity = activity;
        this.loginCallback = callback;
        // serviceInvoker is set to an AuthenApiFactory, so the live-key check also decides between
        // the real and mock APIs for this flow.
        this.serviceInvoker = new AuthenApiFactory(getSessionManager());
    }

    @Override
    protected void onLoginSuccess(LoginSession session, boolean isNew, String app) {
        String xSessionId = session.getHeaders().get("x-session-id");
        Debugger.log("SipLogin", "Login Success");
        Debugger.log("SIP Login Success x-session-id: " + xSessionId);

        // Only a new session is saved here; reused and refreshed sessions are already in the
        // session manager, the refreshed one stored by KeepAliveClient. The app value saved comes
        // from the stored API gateway header.
        if (isNew) {
            saveLoginSession(session, getSessionManagerInstance().getApiGwData().getFungusHeader().getApp());
        }

        AppAuthenResponse response = new AppAuthenResponse(session);
        loginCallback.onSuccess(response);
    }


    @Override
    protected void onLoginError(FungusBaseServiceError error) {
        Debugger.log("SipLogin", "Login Command Error\n" + error.toString());
        loginCallback.onError(new ResponseStatus(error));
    }

    @Override
    protected void startLogin() {
        // A token that is present and unexpired is reused. Inside the keep-alive window it is
        // refreshed first; outside the window it is reported as is, with an empty app argument.
        if (hasAccessToken() && !isLoginExpired()) {
            if (isKeepAliveWindowOpen()) {
                startKeepAlive();
            } else {
                onLoginSuccess(getSessionManagerInstance().getLoginSession(), false, "");
            }

        } else {
            requestLoginByB2C();
        }
    }

    protected void startKeepAlive() {
        showProgress();
        // Token and private id are read from the current session on every attempt, so a retry
        // sends the same stored values.
        String accessToken = getSessionManagerInstance().getLoginSession().getAccessToken();
        String privateId = getSessionManagerInstance().getLoginSession().getPrivateId();
        KeepAliveParameters parameters = new KeepAliveParameters(accessToken, privateId);
        KeepAliveClient client = new KeepAliveClient(activity, parameters, new OnCallbackAuthen<KeepAliveSuccess, ResponseStatus>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(KeepAliveSuccess response) {
                dismissProgress();
                // KeepAliveClient has already stored the refreshed session, so the manager's
                // session is reported rather than the one in the response.
                onLoginSuccess(getSessionManagerInstance().getLoginSession(), false, "");
            }

            @Override
            public void onError(ResponseStatus error) {
                // retryCount keeps counting across attempts in this object. Failures at 0, 1 and 2
                // retry, and the failure at 3 falls back, so there are at most four keep-alive
                // attempts before the B2C login.
                if (retryCount >= 3) {
                    dismissProgress();
                    requestLoginByB2C();

                } else {
                    retryCount++;
                    startKeepAlive();
                    Debugger.log("Retry KeppAlive: " + retryCount);
                }
            }

        });
        client.start();
    }

    protected boolean isKeepAliveWindowOpen() {
        long now = System.currentTimeMillis();
        long last = getSessionManagerInstance().getApiGwData().getLastLoginTimeStamp();
        // The window ends at the stored expiry time and opens ptsWindowTime seconds earlier. With
        // an expiry of 10,000,000 ms and a 600 s window it opens at 9,400,000, so a current time
        // of 9,500,000 is inside. Both ends are excluded.
        long start = last - (getSessionManagerInstance().getLoginSession().getPtsWindowTime() * 1000);

        boolean isAllow = now > start && now < last;
        Debugger.log("SipLogin", "Login Current Time: " + FungusUtilities.getFungusTimeFormat(now));
        Debugger.log("SipLogin", "Keep-Alive Start Time: " + FungusUtilities.getFungusTimeFormat(start));
        Debugger.log("SipLogin", "Keep-Alive End Time: " + FungusUtilities.getFungusTimeFormat(last));
        Debugger.log("SipLogin", "is Activate Keep Alive: " + isAllow);
        return isAllow;
    }


}
