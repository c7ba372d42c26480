package unnamed;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;

/**
 * Web login failure: from the login page's answer or from an exception.
 */
public class ActivityError extends FungusBaseServiceError {

    /**
     * Takes the page's answer as the raw text it came in.
     */
    public ActivityError(String responseJson) {
        super(responseJson);
    }

    public ActivityError(FungusException e) {
        super(e);
    }
}
