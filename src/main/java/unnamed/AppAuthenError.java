package unnamed;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;

/**
 * Login failure: from the service's answer or from an exception (validation, connection).
 */
public class AppAuthenError extends FungusBaseServiceError {

    /**
     * Built from the answer body as raw text.
     */
    public AppAuthenError(String responseJson) {
        super(responseJson);
    }

    public AppAuthenError(FungusException e) {
        super(e);
    }
}
