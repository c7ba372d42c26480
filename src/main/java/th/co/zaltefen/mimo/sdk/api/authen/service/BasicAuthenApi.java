package th.co.zaltefen.mimo.sdk.api.authen.service;

import android.app.Activity;
import android.content.Context;

import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

import unnamed.ActivityCall;
import unnamed.ActivityError;
import unnamed.ActivityRequest;
import unnamed.ActivityResponse;
import unnamed.AppAuthenError;
import unnamed.AppAuthenRequest;
import unnamed.AuthenDataCall;
import unnamed.AuthenDataRequest;
import unnamed.AuthenDataResponse;
import unnamed.GenericServiceCall;
import unnamed.GenericServiceRequest;
import unnamed.LogoutCall;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutError;
import unnamed.LogoutRequest2;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import unnamed.ServiceApi;
import unnamed.ServiceConnection;
import unnamed.ServiceFailure;

/**
 * Calls the Fungus login and authentication services directly.
 */
public class BasicAuthenApi implements ServiceApi {

	/**
	 * Sends an activity request to Fungus.
	 * 
	 * @param activity
	 *            Android activity
	 * @param sessionManager
	 *            session manager used for the call
	 * @param request
	 *            request object contains client information for FUNGUS usage.
	 * @param callback
	 *            callback object for when get response.
	 */
	@Override
	public void startActivityRequest(Activity activity, FungusSessionManager sessionManager, ActivityRequest request,
			IServiceCallback<ActivityResponse, ActivityError> callback) {
		// Each request builds a new call object; the session manager is attached before
		// callFungus() so that the call uses it.
		new ActivityCall(activity, request, callback).withSessionManager(sessionManager).callFungus();
	}

	/**
	 * Requests authentication data from Fungus.
	 * 
	 * @param context
	 * @param sessionManager
	 * @param request
	 * @param callback
	 */
	@Override
	public void requestAuthenData(Context context, FungusSessionManager sessionManager, AuthenDataRequest request,
			IServiceCallback<AuthenDataResponse, ServiceFailure> callback) {
		// The result is returned through the callback, with a ServiceFailure on error.
		new AuthenDataCall(context, request, callback).withSessionManager(sessionManager).callFungus();
	}

	/**
	 * Sending logout request to fungus.
	 * 
	 * @param context
	 *            Android application context
	 * @param sessionManager
	 *            session manager used for the call
	 * @param request
	 *            request object contains client information for FUNGUS usage
	 * @param callback
	 *            return object when logout complete
	 */
	@Override
	public void requestLogout(Context context, FungusSessionManager sessionManager, LogoutRequest2 request,
			IServiceCallback<LogoutResponse, LogoutError> callback) {
		new LogoutCall(context, request, callback).withSessionManager(sessionManager).callFungus();
	}

	/**
	 * Sends any generic service request and returns the standard response or error through the
	 * callback.
	 */
	@Override
	public void requestGenericService(Context context, FungusSessionManager sessionManager,
			GenericServiceRequest request, IServiceCallback<FungusBaseServiceResponse, FungusBaseServiceError> callback) {
		new GenericServiceCall(context, request, callback).withSessionManager(sessionManager).callFungus();
	}

	/**
	 * A successful login returns the new LoginSession through the callback.
	 */
	@Override
	public void requestLogin(Context context, FungusSessionManager sessionManager, AppAuthenRequest request,
			IServiceCallback<LoginSession, AppAuthenError> callback) {
		new ServiceConnection(context, request, callback).withSessionManager(sessionManager).callFungus();
	}

}
