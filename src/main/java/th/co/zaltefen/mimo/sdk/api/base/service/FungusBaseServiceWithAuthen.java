/*
 * Puts a client login step between validation and the subclass's own request. callApi runs the
 * same checks as callFungus, reports failures to onExceptionHandler, and otherwise starts the
 * login. Login errors go to onAuthenFailed. On success the service switches to the shared session
 * manager and calls onAuthenSuccess. The login's onStart event is ignored.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

import android.app.Activity;
import android.content.Context;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.authen.client.AppAuthenResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;
import th.co.zaltefen.mimo.sdk.api.base.callback.IAuthenCallback;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;

public abstract class FungusBaseServiceWithAuthen extends FungusBaseService
		implements IAuthenCallback {

	public FungusBaseServiceWithAuthen(Activity activity) {
		super(activity);
	}

	protected FungusBaseServiceWithAuthen(Context context) {
		super(context);
	}

	public void callApi() {
		Debugger.log("Call API");

		try {
			fungusValidate();
		} catch (FungusException e) {
			onExceptionHandler(e);
			return;
		}
		requestAuthen();

	}

	public void requestAuthen() {
		// activity is null when the service was built with a Context.
		ClientAuthenService.login(activity,
				new OnCallbackAuthen<AppAuthenResponse, ResponseStatus>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onError(ResponseStatus responseStatus) {
						onAuthenFailed(responseStatus);
					}

					@Override
					public void onSuccess(AppAuthenResponse response) {						
						// The shared instance is set here without calling setContext, unlike in
						// getSessionManager.
						setSessionManager(FungusSessionManager.getInstance());
						onAuthenSuccess(response);
					}

				});
	}
}
