/*
 * Refreshes an existing login session through two chained requests and stores the result. start
 * validates the access token, then fetchAuthenData signals onStart and asks for authentication
 * data. Its success feeds requestLoginFromAuthen, whose login success runs onSessionObtained to
 * save the session and report onSuccess. Service errors from either request end in
 * onServiceFailure, and FungusExceptions from validation or storage end in onFungusError; both
 * report through the callback's onError. Session data lives in the FungusSessionManager singleton,
 * and apiFactory picks the API anew for each request.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.authen.client.KeepAliveParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.KeepAliveSuccess;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.constance.StartUpParameter;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusDataManager;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;

public class KeepAliveClient {
    protected Context context;
    protected KeepAliveParameters parameters;
    protected AuthenApiFactory apiFactory;
    private OnCallbackAuthen<KeepAliveSuccess, ResponseStatus> callback;

    public KeepAliveClient() {
    }

    public KeepAliveClient(Context context, KeepAliveParameters parameters, OnCallbackAuthen<KeepAliveSuccess, ResponseStatus> callback) {
        this.context = context;
        this.parameters = parameters;
        this.callback = callback;
        // The factory keeps the session manager it is given, and its live-key check reads that
        // manager on every createApi call.
        this.apiFactory = new AuthenApiFactory(getSessionManager());
    }

    protected String getTag() {
        return "Client Keep-Alive";
    }


    protected void requestLoginFromAuthen(AuthenDataResponse response) {
        // The private id is sent as the msisdn. The id type, id value and partner session code
        // come from the authentication data response.
        String msisdn = parameters.getPrivateId();
        String accessToken = parameters.getAccessToken();
        String idType = response.getIdType();
        String idValue = response.getIdValue();
        String partnerSessionCode = response.getPartnerSessionCode();
        AppAuthenRequest appRequest = new AppAuthenRequest(idType, msisdn, idValue, partnerSessionCode).withAccessToken(accessToken);

        apiFactory.createApi().requestLogin(context, getSessionManager(), appRequest, new IServiceCallback<LoginSession, AppAuthenError>() {
            @Override
            public void onServiceStart() {
            }

            @Override
            public void onServiceError(AppAuthenError error) {
                onServiceFailure(error);
            }

            @Override
            public void onServiceSuccess(LoginSession response) {

                // Header maps are HashMaps, so keys must match in case. This looks up
                // X-Session-Id, while saveSessionHeaders uses the names from StartUpParameter.
                Debugger.log("Obtain-KeepAlive success X-Session-Id: " + response.getHeaders().get("X-Session-Id"));

                onSessionObtained(response);
            }

        });
    }

    /**
     * A header missing from the map yields null, and that null is stored as is.
     */
    protected void saveSessionHeaders(HashMap<String, String> headers) throws FungusException {
        String sessionId = headers.get(StartUpParameter.ServiceHeader.SESSION_ID.getName());
        String app = headers.get(StartUpParameter.ServiceHeader.APP.getName());
        String cookie = headers.get(StartUpParameter.ServiceHeader.SET_COOKIE.getName());

        getSessionManager().getApiGwData().getFungusHeader().setSessionId(sessionId);
        getSessionManager().getApiGwData().getFungusHeader().setApp(app);
        getSessionManager().getApiGwData().getFungusHeader().setCookie(cookie);
    }

    protected void onSessionObtained(LoginSession session) {
        // The session is stored before success is reported, so a listener already sees the new
        // data in the session manager. A storage failure reports onError instead of onSuccess.
        try {
            storeSession(session);
            notifySuccess(session);

        } catch (FungusException e) {
            onFungusError(e);
        }
    }


    protected void onFungusError(FungusException e) {
        Debugger.logE(getTag(), "KeepAlive exception resultCode " + e.getCode() + ": " + e.getMoreInfo());
        callback.onError((new ResponseStatus(e)));
    }

    protected void onServiceFailure(FungusBaseServiceError error) {
        Debugger.logE(getTag(), "KeepAlive failed resultCode " + error.getResultCode() + ": " + error.getDeveloperMessage());
        callback.onError((new ResponseStatus(error)));
    }

    protected void validateParameters() throws FungusException {
        // An empty token fails with error 90003 before any request is sent.
        if (parameters.getAccessToken().isEmpty()) {
            throw new FungusException(FungusCode.ERROR_CODE_90003);
        }
    }

    protected void storeSession(LoginSession session) throws FungusException {
        int expireIn = session.getExpireIn();

        // Headers are copied into the API gateway data first, so the saveApiGwData call at the end
        // persists them together with the new timestamp.
        saveSessionHeaders(session.getHeaders());

        // The stored timestamp is the expiry time: now plus expireIn seconds converted to
        // milliseconds. For example, expireIn 3600 gives now + 3,600,000.
        getSessionManager().getApiGwData().setLastLoginTimeStamp(System.currentTimeMillis() + (expireIn * 1000));

        getSessionManager().setLoginSession(session);

        FungusDataManager.saveUserData(context, session.getResponseJson());
        FungusDataManager.saveApiGwData(context, FungusSessionManager.getInstance().getApiGwData());
    }


    public void start() {

        try {
            validateParameters();
        } catch (FungusException e) {
            onFungusError(e);
            // After a validation failure onStart is never called, and the callback only receives
            // onError.
            return;
        }

        fetchAuthenData();
    }


    protected void notifySuccess(LoginSession session) {
        callback.onSuccess(new KeepAliveSuccess(session));
    }

    protected FungusSessionManager getSessionManager() {
        // Each call resets the singleton's context to this client's context before returning it.
        return FungusSessionManager.getInstance().setContext(context);
    }

    protected void fetchAuthenData() {
        callback.onStart();
        // Expects the session manager to already hold a login session, whose Ol4 value goes into
        // the request.
        AuthenDataRequest request = new AuthenDataRequest(parameters.getAccessToken(), parameters.getPrivateId(), getSessionManager().getLoginSession().getOl4());
        apiFactory.createApi().requestAuthenData(context, getSessionManager(), request, new IServiceCallback<AuthenDataResponse, ServiceFailure>() {
            @Override
            public void onServiceStart() {
            }

            @Override
            public void onServiceError(ServiceFailure error) {
                onServiceFailure(error);
            }

            @Override
            public void onServiceSuccess(AuthenDataResponse response) {

                requestLoginFromAuthen(response);
            }

        });

    }

}
