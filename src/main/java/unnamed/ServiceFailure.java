/*
 * Error result type that hands either a raw response body or a FungusException straight to its
 * superclass.
 */
package unnamed;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;

/**
 * Object for Failure
 */
public class ServiceFailure extends FungusBaseServiceError implements Serializable {

    /**
     * ServiceFailure constructor
     *
     * @param responseJson To build failure object
     */
    public ServiceFailure(final String responseJson) {
        // All handling of the response text is left to FungusBaseServiceError.
        super(responseJson);
    }

    /**
     * ServiceFailure Constructor
     *
     * @param ex To build failure object
     */
    public ServiceFailure(FungusException ex) {
        // Wraps a caught exception in the same failure type.
        super(ex);
    }

}
