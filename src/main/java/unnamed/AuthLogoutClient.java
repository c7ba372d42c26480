/*
 * Logs the user out after checking that the given private id matches the stored session. An
 * expired token skips the server and clears local state at once. Otherwise a logout request is
 * sent, and both its success and its error end in handleLogoutResult, which clears local session
 * data before reporting. The caller gets the server's response only for result code 20000; any
 * other outcome is reported as a locally built success with code 20000, and only validation
 * failures reach onError.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutError;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusDataManager;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;
import th.co.zaltefen.mimo.sdk.api.base.utils.FungusUtilities;

public class AuthLogoutClient {
    private AuthenApiFactory serviceInvoker;
    private Context context;
    private LogoutParameters logoutParameters;
    private OnCallbackAuthen<LogoutResponse, ResponseStatus> callback;
    private final String logoutReason = "logout";
    private final String timeoutReason = "timeout";
    private final String forceLogoutReason = "forcelogout";

    public AuthLogoutClient(Context context, LogoutParameters logoutParameters,
                            OnCallbackAuthen<LogoutResponse, ResponseStatus> callback) {
        this.context = context;
        this.logoutParameters = logoutParameters;
        this.callback = callback;
        this.serviceInvoker = new AuthenApiFactory(getSessionManager());
    }

    /**
     * getSessionManager returns the singleton here, so the flags set on it are the ones saved.
     * They are saved before clearInstance, so stored client data keeps the logged-out flags while
     * gateway and user data are removed.
     */
    private void clearLocalSession(String reason) {
        getSessionManager().getClientData().setFirstLoginFlag(false);
        getSessionManager().getClientData().setCurrentLoginFlag(false);
        FungusDataManager.saveClientData(context, FungusSessionManager.getInstance()
                .getClientData());
        getSessionManager().clearInstance();
        FungusDataManager.clearApiGwData(context);
        FungusDataManager.clearUserData(context);
    }

    /**
     * Local data is cleared first on every path. A null response means no server reply is used
     * (token timeout or request error), a 20000 result forwards the server response, and any other
     * code is logged as a forced logout. Every case except 20000 reports success through
     * onLogoutSuccess.
     */
    private void handleLogoutResult(String reason, FungusBaseServiceResponse response) {
        clearLocalSession(reason);

        String msg;
        if (response == null) {
            msg = "Logout loopback.";
        } else if (response.getResultCode().equals(
                FungusCode.SUCCESS_CODE_20000.getCode()))  {
            callback.onSuccess(new LogoutResponse(response));
            return;
        } else {
            msg = "Force Logout.";
        }
        Debugger.log(msg);
        onLogoutSuccess();
    }

    /**
     * Reports on a new background thread, with the exception wrapped in a ResponseStatus.
     */
    private void onLogoutError(final FungusException e) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Debugger.logE("Logout exception resultCode "
                        +e.getCode()+": " + e.getMoreInfo());
                callback.onError(new ResponseStatus(e));
            }
        }).start();
    }

    /**
     * Always uses the shared singleton, bound to this client's context.
     */
    private FungusSessionManager getSessionManager() {
        return FungusSessionManager.getInstance().setContext(context);
    }

    private void requestLogout() {
        String accessToken = getSessionManager().getLoginSession().getAccessToken();
        LogoutRequest2 logoutRequest = new LogoutRequest2(accessToken);
        serviceInvoker.createApi().requestLogout(
            context, getSessionManager(), logoutRequest,  new IServiceCallback() {
                @Override
                public void onServiceStart() {
                }
                @Override
                public void onServiceSuccess(Serializable response) {
                    handleLogoutResult(logoutReason, (LogoutResponse) response);
                }
                @Override
                public void onServiceError(Serializable response) {
                    LogoutError error = (LogoutError)response;
                    // The server error is not forwarded: a failed request still clears the local
                    // session and reports success.
                    handleLogoutResult(forceLogoutReason, null);
                }
            }
        );
    }

    private void logoutOnTimeout() {
        handleLogoutResult(timeoutReason, null);
    }

    /**
     * The stored value is an expiry time, so an expiry strictly before now counts as expired.
     */
    private boolean isAccessTokenExpired() {
        long currentTime = System.currentTimeMillis();
        long expireTime = getSessionManager().getApiGwData().getLastLoginTimeStamp();
        boolean isOverExpireIn = expireTime < currentTime? true:false;
        Debugger.log("Client Logout","Current Time: "+ FungusUtilities.getFungusTimeFormat(
                currentTime));
        Debugger.log("Client Logout","Expire Time: "+FungusUtilities.getFungusTimeFormat(expireTime));
        Debugger.log("Client Logout","Remain Time: "+((expireTime-currentTime)/1000)+"(sec.)");
        Debugger.log("Client Logout","isAccessToeknExpired: "+isOverExpireIn);
        return isOverExpireIn;
    }

    /**
     * The built response carries code 20000 and its description, with the two remaining fields
     * empty.
     */
    private void onLogoutSuccess() {
        callback.onSuccess(new LogoutResponse(
            FungusCode.SUCCESS_CODE_20000.getCode(), FungusCode.SUCCESS_CODE_20000.getDescription(),
            "",""));
    }

    /**
     * An empty private id gives ERROR_CODE_90003. A non-empty one that differs from the stored
     * session's gives ERROR_CODE_90004.
     */
    protected void validateLogout() throws FungusException {
        if (logoutParameters.getPrivateId().isEmpty()) {
            throw new FungusException(FungusCode.ERROR_CODE_90003);
        } else if(!getSessionManager().getLoginSession().getPrivateId().equals(
                logoutParameters.getPrivateId())) {
            throw new FungusException(FungusCode.ERROR_CODE_90004);
        }
    }

    /**
     * A validation error stops here, before any local data is touched.
     */
    public void logout() {
        try {
            validateLogout();
        } catch (FungusException e) {
            onLogoutError(e);
            return;
        }
        if (isAccessTokenExpired()) {
            logoutOnTimeout();
		} else {
            requestLogout();
        }
    }

}
