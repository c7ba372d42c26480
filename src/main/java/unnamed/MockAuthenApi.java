/*
 * Implements ServiceApi by handing four operations unchanged to one BasicAuthenApi and serving
 * login from a FakeLoginConnection. The caller's context, session manager, request and callback
 * pass through as given, so results and errors reach the callback in the types ServiceApi
 * declares.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutError;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import th.co.zaltefen.mimo.sdk.api.authen.service.BasicAuthenApi;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

/**
 * Used when no live key is installed: the login answers from FakeLoginConnection instead of the
 * gateway; the other operations are the real calls. Every call still passes the SDK's parameter
 * and live-key checks first.
 */
public class MockAuthenApi implements ServiceApi {

    /**
     * One BasicAuthenApi, made with this object, serves every delegated call.
     */
    private final BasicAuthenApi api = new BasicAuthenApi();

    @Override
    public void requestAuthenData(Context context, FungusSessionManager sessionManager, AuthenDataRequest requestParams, IServiceCallback<AuthenDataResponse, ServiceFailure> callback) {
        // Unlike login, this request reaches the real API.
        api.requestAuthenData(context, sessionManager, requestParams, callback);
    }

    @Override
    public void requestLogin(Context context, FungusSessionManager sessionManager, AppAuthenRequest requestParams, IServiceCallback<LoginSession, AppAuthenError> callback) {
        // A new FakeLoginConnection per login; bindSessionManager runs before callFungus so the
        // connection holds the caller's session manager when it starts, and its outcome arrives
        // through the callback as a LoginSession or an AppAuthenError.
        new FakeLoginConnection(context, requestParams, callback).bindSessionManager(sessionManager).callFungus();
    }

    @Override
    public void requestLogout(Context context, FungusSessionManager sessionManager, LogoutRequest2 requestParams, IServiceCallback<LogoutResponse, LogoutError> callback) {
        api.requestLogout(context, sessionManager, requestParams, callback);
    }

    @Override
    public void startActivityRequest(Activity authActivity, FungusSessionManager sessionManager, ActivityRequest requestParams, IServiceCallback<ActivityResponse, ActivityError> callback) {
        api.startActivityRequest(authActivity, sessionManager, requestParams, callback);
    }

    @Override
    public void requestGenericService(Context context, FungusSessionManager sessionManager, GenericServiceRequest requestParams, IServiceCallback<FungusBaseServiceResponse, FungusBaseServiceError> callback) {
        api.requestGenericService(context, sessionManager, requestParams, callback);
    }
}
