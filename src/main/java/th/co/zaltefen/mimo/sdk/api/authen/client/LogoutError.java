/*
 * Carries logout failures. Both constructors pass their arguments straight to
 * FungusBaseServiceError, either the four message fields or a FungusException.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;

public class LogoutError extends FungusBaseServiceError {

	public LogoutError(String resultCode, String developerMessage, String userMessage, String moreInfo) {
		super(resultCode, developerMessage, userMessage, moreInfo);
	}

	public LogoutError(FungusException e) {
		super(e);
	}
}
