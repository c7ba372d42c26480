/*
 * Carries keep-alive failures. Both constructors pass their arguments straight to
 * FungusBaseServiceError, either the four message fields or a FungusException.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;

public class KeepAliveError extends FungusBaseServiceError {

	public KeepAliveError(String resultCode, String developerMessage, String userMessage, String moreInfo) {
		super(resultCode, developerMessage, userMessage, moreInfo);
	}

	public KeepAliveError(FungusException e) {
		super(e);
	}
}
