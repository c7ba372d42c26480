/*
 * Fills BaseCall's hooks for the migrate-subscriber service. The service id selects the profile,
 * the GenericServiceRequest supplies the JSON body, and a successful answer body is kept as a
 * plain FungusBaseServiceResponse with no further mapping. Error bodies and exceptions both become
 * FungusBaseServiceError.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

/**
 * The migrate-subscriber call, answered with the standard result fields.
 */
public class GenericServiceCall extends BaseCall<FungusBaseServiceResponse, FungusBaseServiceError> {

    private final GenericServiceRequest request;

    public GenericServiceCall(Context context, GenericServiceRequest request, IServiceCallback<FungusBaseServiceResponse, FungusBaseServiceError> callback) {
        super(context, callback);
        this.request = request;
    }

    @Override
    protected int getServiceId() {
        return ServicePropertiesBase.MIGRATE_SUBSCRIBER;
    }

    @Override
    protected String getRequestData() throws JSONException, FungusException {
        // The command id comes from BaseCall and is written beside the request's own fields, so
        // each call of this method builds a fresh body string.
        return request.toJson(getCommandId());
    }

    @Override
    protected FungusBaseServiceResponse parseResponse(String body) throws JSONException, FungusException {
        return new FungusBaseServiceResponse(body);
    }

    @Override
    protected FungusBaseServiceError createError(String body) {
        return new FungusBaseServiceError(body);
    }

    /**
     * This overload wraps a FungusException, where the one above wraps an error body.
     */
    @Override
    protected FungusBaseServiceError createError(FungusException e) {
        return new FungusBaseServiceError(e);
    }
}
