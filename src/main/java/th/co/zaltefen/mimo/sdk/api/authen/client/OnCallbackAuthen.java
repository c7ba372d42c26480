/*
 * Defines the callback contract for the authentication calls: a start notice, a success carrying a
 * T, or an error carrying an R, both Serializable.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import java.io.Serializable;

public interface OnCallbackAuthen <T extends Serializable, R extends Serializable> {
	void onStart();

	void onSuccess(T response);

	void onError(R error);
}
