/*
 * Offers static entry points for the authentication flows. login, keepAlive and logout each build
 * a fresh client object, start it, and report the outcome through the given OnCallbackAuthen.
 * initialApplication instead reads the session held by the FungusSessionManager singleton and
 * wraps it directly. The two login overloads and loginFbb all end in the three-argument login.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import android.app.Activity;
import android.content.Context;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;

import unnamed.AuthLoginClient;
import unnamed.AuthLogoutClient;
import unnamed.KeepAliveClient;

public class ClientAuthenService {

    public static AppAuthenResponse initialApplication(Context context) {
        FungusSessionManager fse = FungusSessionManager.getInstance();
        // setContext is called on the shared singleton before the session is read, and the chain
        // relies on it returning the manager.
        LoginSession loginSession = fse.setContext(context).getLoginSession();

        return new AppAuthenResponse(loginSession);
    }


    public static void keepAlive(Activity activity, KeepAliveParameters keepAliveParameters, OnCallbackAuthen<KeepAliveSuccess, ResponseStatus> onCallbackAuthen) {
        // Returns as soon as the client is started, and the result arrives only through
        // onCallbackAuthen.
        new KeepAliveClient(activity, keepAliveParameters, onCallbackAuthen).start();
    }

    public static void login(Activity activity, LoginParameters loginParameters, OnCallbackAuthen<AppAuthenResponse, ResponseStatus> onCallbackAuthen) {
        // loginParameters may be null here, which logs "(ClientAuthenService) No deviceId" instead
        // of reading the device id.
        Debugger.logE(loginParameters != null ? "(ClientAuthenService) deviceId: " + loginParameters.getDeviceId() : "(ClientAuthenService) No deviceId");
        // The possibly null parameters go to the client unchanged.
        new AuthLoginClient(activity, loginParameters, onCallbackAuthen).requestLoginStep();
    }

    public static void login(Activity activity, OnCallbackAuthen<AppAuthenResponse, ResponseStatus> onCallbackAuthen) {
        // Passing null means the log line reads "No deviceId".
        login(activity, null, onCallbackAuthen);
    }

    public static void loginBox812(Activity activity, LoginParameters loginParameters, OnCallbackAuthen<AppAuthenResponse, ResponseStatus> onCallbackAuthen) {

    }

    /**
     * Sets headerEnrichment to "N" before the usual login.
     */
    public static void loginFbb(Activity activity, OnCallbackAuthen<AppAuthenResponse, ResponseStatus> onCallbackAuthen) {
        // Every other field keeps its "" default, so the logged deviceId is empty.
        LoginParameters loginParameters = new LoginParameters();
        loginParameters.setHeaderEnrichment("N");
        login(activity, loginParameters, onCallbackAuthen);
    }


    public static void logout(Activity activity, LogoutParameters logoutParameters, OnCallbackAuthen<LogoutResponse, ResponseStatus> onCallbackAuthen) {
        // Like keepAlive, the outcome is reported only through the callback.
        new AuthLogoutClient(activity, logoutParameters, onCallbackAuthen).logout();
    }


}
