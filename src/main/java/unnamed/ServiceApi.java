/*
 * Declares the service requests used by the authentication code. Each takes a context or activity,
 * the session manager and a request object, and reports through an IServiceCallback typed with its
 * success and error results. AuthenApiFactory returns BasicAuthenApi or MockAuthenApi as this
 * type.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutError;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

public interface ServiceApi {

    /**
     * KeepAliveClient calls this first and passes the response's id fields into requestLogin.
     */
    void requestAuthenData(android.content.Context context, FungusSessionManager sessionManager, AuthenDataRequest requestParams, IServiceCallback<AuthenDataResponse, ServiceFailure> callback);

    void requestLogin(android.content.Context context, FungusSessionManager sessionManager, AppAuthenRequest requestParams, IServiceCallback<LoginSession, AppAuthenError> callback);

    /**
     * Takes a LogoutRequest2 and reports its result as a logout response or error.
     */
    void requestLogout(android.content.Context context, FungusSessionManager sessionManager, LogoutRequest2 requestParams, IServiceCallback<LogoutResponse, LogoutError> callback);

    void startActivityRequest(android.app.Activity authActivity, FungusSessionManager sessionManager, ActivityRequest requestParams, IServiceCallback<ActivityResponse, ActivityError> callback);

    /**
     * Errors here use the base error type rather than a request-specific one.
     */
    void requestGenericService(android.content.Context context, FungusSessionManager sessionManager, GenericServiceRequest requestParams, IServiceCallback<FungusBaseServiceResponse, FungusBaseServiceError> callback);

}
