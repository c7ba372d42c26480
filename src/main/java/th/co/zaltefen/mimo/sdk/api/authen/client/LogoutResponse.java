/*
 * Holds a serializable logout result by filling the four message fields it inherits from
 * FungusBaseServiceResponse. The second constructor copies those fields from any base response.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

public class LogoutResponse extends FungusBaseServiceResponse implements Serializable {

	public LogoutResponse(String resultCode, String developerMessage, String userMessage, String moreInfo) {
		this.resultCode = resultCode;
		this.developerMessage = developerMessage;
		this.userMessage = userMessage;
		this.moreInfo = moreInfo;
	}

	/**
	 * Copies each field through its getter, so the argument must be non-null.
	 */
	public LogoutResponse(FungusBaseServiceResponse fungusBaseServiceResponse) {
		resultCode = fungusBaseServiceResponse.getResultCode();
		developerMessage = fungusBaseServiceResponse.getDeveloperMessage();
		userMessage = fungusBaseServiceResponse.getUserMessage();
		moreInfo = fungusBaseServiceResponse.getMoreInfo();
	}
}
