/*
 * Sends a LogoutRequest2 as the logout service through BaseCall's hooks and maps both answer paths
 * to logout types. A success body is parsed as a generic FungusBaseServiceResponse and wrapped in
 * a LogoutResponse. An error body is parsed the same generic way, and its fields are copied into a
 * LogoutError.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutError;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

/**
 * The logout call: ends the session of the given access token on the gateway.
 */
public class LogoutCall extends BaseCall<LogoutResponse, LogoutError> {

    private final LogoutRequest2 request;

    public LogoutCall(Context context, LogoutRequest2 request, IServiceCallback<LogoutResponse, LogoutError> callback) {
        super(context, callback);
        this.request = request;
    }

    @Override
    protected int getServiceId() {
        return ServicePropertiesBase.LOGOUT;
    }

    @Override
    protected String getRequestData() throws JSONException, FungusException {
        // The body is the access token plus the command id that BaseCall provides.
        return request.toJson(getCommandId());
    }

    @Override
    protected LogoutResponse parseResponse(String body) throws JSONException, FungusException {
        return new LogoutResponse(new FungusBaseServiceResponse(body));
    }

    @Override
    protected LogoutError createError(String body) {
        // The generic error class parses the body first. Its result code and its developer, user
        // and more-info messages then become the LogoutError's constructor arguments, in that
        // order.
        FungusBaseServiceError error = new FungusBaseServiceError(body);
        return new LogoutError(error.getResultCode(), error.getDeveloperMessage(), error.getUserMessage(), error.getMoreInfo());
    }

    @Override
    protected LogoutError createError(FungusException e) {
        return new LogoutError(e);
    }
}
