/*
 * Fills in the parts BaseCall leaves open: the keep-alive service id, how the request is written
 * and how the answer is parsed. BaseCall handles the rest of the exchange. Failures of both kinds,
 * raw body or exception, become ServiceFailure.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;

/**
 * The keep-alive call: asks for fresh authen data of the stored session.
 */
public class AuthenDataCall extends BaseCall<AuthenDataResponse, ServiceFailure> {

    private final AuthenDataRequest request;

    public AuthenDataCall(Context context, AuthenDataRequest request, IServiceCallback<AuthenDataResponse, ServiceFailure> callback) {
        super(context, callback);
        this.request = request;
    }

    @Override
    protected int getServiceId() {
        // Selects the keep-alive endpoint in every environment.
        return ServicePropertiesBase.KEEP_ALIVE;
    }

    @Override
    protected String getRequestData() throws JSONException, FungusException {
        // The base service's command id goes into the body as commandId, the same value BaseCall
        // sends in the x-command-id header.
        return request.toJson(getCommandId());
    }

    @Override
    protected AuthenDataResponse parseResponse(String body) throws JSONException, FungusException {
        return new AuthenDataResponse(body);
    }

    @Override
    protected ServiceFailure createError(String body) {
        return new ServiceFailure(body);
    }

    @Override
    protected ServiceFailure createError(FungusException e) {
        return new ServiceFailure(e);
    }
}
