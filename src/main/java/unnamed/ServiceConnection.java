/*
 * Runs the app-authen service through BaseCall's hooks. The AppAuthenRequest becomes the request
 * body. On success, the answer body becomes a LoginSession with chosen response headers attached.
 * A session manager can be bound on the call, and both bind methods return this call for chaining.
 * Error bodies and exceptions become AppAuthenError.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.constance.StartUpParameter;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;

/**
 * The app-authen (login) call: sends the AppAuthenRequest and turns the answer and its session
 * headers into a LoginSession.
 */
public class ServiceConnection extends BaseCall<LoginSession, AppAuthenError> {

    private final AppAuthenRequest request;

    public ServiceConnection(Context context, AppAuthenRequest request, IServiceCallback<LoginSession, AppAuthenError> callback) {
        super(context, callback);
        this.request = request;
    }

    /**
     * Stores the manager through BaseCall's setSessionManager and returns this same object, typed
     * as ServiceConnection.
     */
    public ServiceConnection bindSessionManager(FungusSessionManager sessionManager) {
        setSessionManager(sessionManager);
        return this;
    }

    /**
     * The BaseCall method delegates here, so both names bind the manager the same way and return
     * the narrower type.
     */
    @Override
    public ServiceConnection withSessionManager(FungusSessionManager sessionManager) {
        return bindSessionManager(sessionManager);
    }

    @Override
    protected int getServiceId() {
        return ServicePropertiesBase.APP_AUTHEN;
    }

    @Override
    protected String getRequestData() throws JSONException, FungusException {
        return request.toJson(getCommandId());
    }

    @Override
    protected LoginSession parseResponse(String body) throws JSONException, FungusException {
        // The headers are taken from BaseCall's stored response headers. The names asked for are
        // the session id header in its two spellings and Set-Cookie, and the result is attached to
        // the session built from the body.
        return new LoginSession(body).headers(getResponseHeader(getResponseJsonHeaders(), null, new String[]{
                StartUpParameter.ServiceHeader.SESSION_ID.getName(),
                StartUpParameter.ServiceHeader.SESSION_ID_LOWER.getName(),
                StartUpParameter.ServiceHeader.SET_COOKIE.getName()}));
    }

    @Override
    protected AppAuthenError createError(String body) {
        return new AppAuthenError(body);
    }

    @Override
    protected AppAuthenError createError(FungusException e) {
        return new AppAuthenError(e);
    }
}
