/*
 * Generic callback for a service call, with a start notification, a typed success payload and a
 * typed error payload, both Serializable.
 */
package th.co.zaltefen.mimo.sdk.api.base.callback;

import java.io.Serializable;

public interface IServiceCallback<T extends Serializable, R extends Serializable> {

	public void onServiceStart();
	
	public void onServiceSuccess(T param);
	
	public void onServiceError(R param);
}
