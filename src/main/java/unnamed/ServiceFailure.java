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
     * @param smartServiceName To build failure object
     */
    public ServiceFailure(final String smartServiceName) {
        // Forwards the name unchanged to FungusBaseServiceError; this class adds no state of its
        // own.
        super(smartServiceName);
    }

    /**
     * ServiceFailure Constructor
     *
     * @param ex To build failure object
     */
    public ServiceFailure(FungusException ex) {
        // Builds the failure from the exception alone, with no service name given here.
        super(ex);
    }

}
