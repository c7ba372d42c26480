/*
 * Serves as the error type handed to OnCallbackAuthen.onError. Its constructors take the four
 * message fields, a FungusException, or an existing FungusBaseServiceError.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;

public class ResponseStatus extends FungusBaseServiceError implements Serializable {

	public ResponseStatus(String resultCode, String developerMessage, String userMessage, String moreInfo) {
		super(resultCode, developerMessage, userMessage, moreInfo);
	}

	public ResponseStatus(FungusException e) {
		super(e);
	}

	/**
	 * Lets any FungusBaseServiceError, such as a KeepAliveError or LogoutError, be rewrapped as a
	 * ResponseStatus for the callbacks.
	 */
	public ResponseStatus(FungusBaseServiceError fungusBaseServiceError) {
		super(fungusBaseServiceError);
	}

}
