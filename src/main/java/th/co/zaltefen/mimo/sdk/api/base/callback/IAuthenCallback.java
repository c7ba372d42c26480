/*
 * Callback contract for the result of an app authentication: one method for a successful response
 * and one for a failed status.
 */
package th.co.zaltefen.mimo.sdk.api.base.callback;

import th.co.zaltefen.mimo.sdk.api.authen.client.AppAuthenResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;

public interface IAuthenCallback {

	public void onAuthenSuccess(AppAuthenResponse response);
	
	public void onAuthenFailed(ResponseStatus response);
}
