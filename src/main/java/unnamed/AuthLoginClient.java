/*
 * Drives a client login against the authentication service and reports the outcome through an
 * OnCallbackAuthen callback. startLogin either reuses the stored session on a background thread or
 * runs two requests: an activity-based B2C request whose response feeds an app-authentication
 * request. A successful login is written into a private session manager, handed to the shared
 * singleton and persisted through FungusDataManager. The callback then fires, and on a first login
 * with migration enabled a delayed migration call is scheduled. A progress dialog wraps the
 * requests unless dialogs are disabled or the partner app is the set-top box.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.authen.client.AppAuthenResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.LoginParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.constance.StartUpParameter;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusHeader;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusDataManager;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceError;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;
import th.co.zaltefen.mimo.sdk.api.base.utils.FungusUtilities;

public class AuthLoginClient{
	protected Activity activity;
	private LoginParameters loginParameters;
	private FungusSessionManager sessionManager;
	protected AuthenApiFactory serviceInvoker;
	private OnCallbackAuthen<AppAuthenResponse,ResponseStatus> callback;
	private ProgressDialog progressDialog;
	/**
	 * Starts as true, but the constructor overwrites it: false when isForBox holds, otherwise the
	 * shared parameter's dialog flag.
	 */
	private boolean showDialogFlag = true;
	/**
	 * Filled only by requestLoginByB2C in the set-top-box branch and read by requestAppAuthen, so
	 * it stays empty unless that branch ran.
	 */
	private String serialNumber = "";

	/**
	 * Leaves every field unset except the two initialised defaults.
	 */
	public AuthLoginClient() {
	}

	public AuthLoginClient(Activity activity, LoginParameters loginParameters,
                           OnCallbackAuthen<AppAuthenResponse,ResponseStatus> callback) {
		this.activity = activity;
		this.callback = callback;
		this.loginParameters = loginParameters;
		// isForBox, called on the next statement, reads the private session manager that
		// getSessionManager creates here.
		this.serviceInvoker = new AuthenApiFactory(getSessionManager());
		this.showDialogFlag =
				isForBox()? false:getSessionManagerInstance().getFungusParameter().getDialogFlag();
	}
	public void requestLoginStep() {
		Debugger.logE("Call requestLoginStep");
		startLogin();
	}
	/**
	 * Second login step. It turns the activity response into an app-authentication request that
	 * carries the serial number kept from the first step. On success the response is cast to
	 * LoginSession and saved (isWrite true); on error it is cast to AppAuthenError and reported.
	 */
	protected void requestAppAuthen(final ActivityResponse response) {
		final String app = response.getApp();
		AppAuthenRequest fungusAppAuthenRequest = new AppAuthenRequest(response.getUrl(),
				response.getCode(), response.getState(), response.getApp());
		fungusAppAuthenRequest.setSerialNo(serialNumber);
		serviceInvoker.createApi().requestLogin(activity, getSessionManager(),fungusAppAuthenRequest,
				new IServiceCallback() {
					@Override
					public void onServiceStart() {
						showProgress();
					}
					@Override
					public void onServiceSuccess(Serializable response) {
						dismissProgress();
						LoginSession loginSession = (LoginSession) response;
						Debugger.log("LoginSession:\n"+loginSession.toString());
						onLoginSuccess(loginSession, true, app);
					}
					@Override
					public void onServiceError(Serializable response) {
						dismissProgress();
						AppAuthenError error = (AppAuthenError)response;
						Debugger.log("LoginSession Error:\n"+error.toString());
						onLoginError(error);
					}
				});
	}
	/**
	 * The migration outcome is only logged and never reaches the login callback.
	 */
	protected void subscribeMigration(String accessToken,String privateId,String app) {
		serviceInvoker.createApi().requestGenericService(activity, getSessionManager(),
				new GenericServiceRequest(accessToken,privateId,app),
				new IServiceCallback() {
					@Override
					public void onServiceStart() {
					}
					@Override
					public void onServiceSuccess(Serializable response) {
						Debugger.log("Client Login","Migration Subscriber Succeed: "+
								((FungusBaseServiceResponse)response).toString());
					}
					@Override
					public void onServiceError(Serializable response) {
						Debugger.log("Client Login","Migration Subscriber failed: "+
								((FungusBaseServiceError)response).toString());
					}
				});
	}
	/**
	 * Order matters. Flags and gateway data are set on the private manager first, and setInstance
	 * then hands that manager to the shared singleton. User, client and gateway data are persisted
	 * from the singleton only after that, so the saved copies reflect this login.
	 */
	protected void saveLoginSession(final LoginSession loginSession,final String app) {
		getSessionManager().getClientData().setMigrateLoginFlag(false);
		getSessionManager().getClientData().setFirstLoginFlag(false);
		getSessionManager().getClientData().setCurrentLoginFlag(true);
		// Stores the expiry time, not the login time: now plus expireIn seconds in milliseconds.
		// For example, expireIn 3600 gives now + 3,600,000 ms, which isLoginExpired later compares
		// with the clock.
		getSessionManager().getApiGwData().setLastLoginTimeStamp(System.currentTimeMillis()
				+ (loginSession.getExpireIn() * 1000));
		getSessionManager().getApiGwData().setAppEnveronment(getSessionManager()
										.getFungusParameter().getAppEnvironment());
		getSessionManager().getApiGwData().setRedirectURL(
				getSessionManager().getFungusParameter().getPartnerBackendUrl());

		FungusHeader fungusHeader = new FungusHeader();
		String sessionID = loginSession.getHeaders().get(
				StartUpParameter.ServiceHeader.SESSION_ID.getName());
		// An empty or missing SESSION_ID header falls back to the lower-case header name.
		fungusHeader.setSessionId((sessionID == null || sessionID.isEmpty()) ?loginSession.getHeaders().get(
				StartUpParameter.ServiceHeader.SESSION_ID_LOWER.getName()):sessionID);
		fungusHeader.setCookie(loginSession.getHeaders().get(
				StartUpParameter.ServiceHeader.SET_COOKIE.getName()));
		fungusHeader.setApp(app);

		getSessionManager().getApiGwData().setFungusHeader(fungusHeader);
		getSessionManager().setLoginSession(loginSession);
		getSessionManagerInstance().setInstance(getSessionManager());
		FungusDataManager.saveUserData(activity, loginSession.getResponseJson());
		FungusDataManager.saveClientData(activity,
				getSessionManagerInstance().getClientData());
		FungusDataManager.saveApiGwData(activity,
				getSessionManagerInstance().getApiGwData());
	}
	/**
	 * isWrite false means the session came from storage and is not saved again.
	 */
	protected void onLoginSuccess(final LoginSession loginSession,boolean isWrite,
                                  final String app) {
		Debugger.log("Client Login","Login Success");
		Debugger.log("Client Login","isFirstLogin="+getSessionManagerInstance()
				.getClientData().isFirstLogin()+",migrationFlag="+
				getSessionManagerInstance().getFungusParameter().getMigrationSubscriberFlag());
		// Read before saveLoginSession clears the first-login flag, so it reflects the state from
		// before this login.
		boolean migrateFlag = (getSessionManagerInstance().getClientData().isFirstLogin()
				&& getSessionManagerInstance().getFungusParameter().getMigrationSubscriberFlag())?
				true:false;
		if (isWrite) saveLoginSession(loginSession, app);
		// When isWrite is true, this reads back the header that saveLoginSession just stored.
		String sessionId = getSessionManager().getApiGwData().getFungusHeader().getSessionId();
		Debugger.logE("sessionId:"+sessionId);
		callback.onSuccess(new AppAuthenResponse(loginSession).sessionId(sessionId));
		if (migrateFlag) {
			// Handler with no argument binds to the current thread's looper, so the delayed call
			// is posted from the UI thread. The migration request runs 10000 ms after the success
			// callback.
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							subscribeMigration(loginSession.getAccessToken(),
									loginSession.getPrivateId(),app);
						}
					}, 10000);
				}
			});
		}
	}
	/**
	 * The error callback runs on a new background thread, not on the caller's thread or the UI
	 * thread.
	 */
	protected void onLoginError(final FungusBaseServiceError error) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Debugger.log("Client Login","Login Error\n"+error.toString());
				callback.onError(new ResponseStatus(error));
			}
		}).start();
	}
	/**
	 * Lazily creates a manager separate from the shared singleton. It collects login state until
	 * saveLoginSession passes it to setInstance.
	 */
	protected FungusSessionManager getSessionManager() {
		if (sessionManager == null)
			sessionManager = new FungusSessionManager().setContext(activity);
		return sessionManager;
	}
	protected FungusSessionManager getSessionManagerInstance() {
		return FungusSessionManager.getInstance().setContext(activity);
	}
	protected void startLogin() {
		// A fresh B2C login runs when there is no stored token, the partner app is the set-top
		// box, the stored expiry has passed or header enrichment was supplied. Otherwise the
		// stored session is reported as a success without a request.
		if((!hasAccessToken()) || isForBox() || isLoginExpired()||hasHeaderEnrichment()) {
			requestLoginByB2C();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					onLoginSuccess(getSessionManagerInstance().getLoginSession(),
							false, "");
				}
			}).start();
		}
	}
	protected boolean hasHeaderEnrichment() {
		return loginParameters != null && !loginParameters.getHeaderEnrichment().isEmpty();
	}
	protected boolean isForBox() {
		String partnerAppName = getSessionManager().getFungusParameter().getPartnerAppName();
		Debugger.log("isForBox: "+partnerAppName);
		Debugger.log("isForBox: "+"vimmisettopbox");
		// True only when the partner app name equals "vimmisettopbox" exactly.
		return partnerAppName.equals("vimmisettopbox")?true:false;
	}
	protected void requestLoginByB2C() {
		Debugger.logE("Call requestLoginByB2CManual()");
		showProgress();
		ActivityRequest loginB2CRequest = new ActivityRequest()
				.clientId(getSessionManager().getFungusParameter().getClientId())
				.redirectUrl(getSessionManager().getFungusParameter().getRedirectUrl());
		// With the device-id flag on and no login parameters, the local device id is
		// Base64-encoded. With parameters present, their device id is used as given; otherwise no
		// id is sent.
		String encodeDeviceId = "";
		if (getSessionManagerInstance().getFungusParameter()
				.getDeviceIdFlag() && loginParameters == null) {
			encodeDeviceId = Base64Encoder.encode(FungusUtilities.getDeviceId(activity).getBytes());
			Debugger.log("Encode DeviceId Base 64: "+encodeDeviceId);
		} else {
			if (loginParameters != null){
				Debugger.log("Client Login","deviceId: "+loginParameters.getDeviceId());
				encodeDeviceId = loginParameters.getDeviceId();
			} else
				Debugger.log("Client Login","No deviceId");
		}
		// An empty id is left off the request rather than sent blank.
		if (!encodeDeviceId.isEmpty()) loginB2CRequest.deviceId(encodeDeviceId);;
		if (loginParameters != null && !loginParameters.getESN().isEmpty()) {
			loginB2CRequest.esn(loginParameters.getESN());
		}
		if (isForBox() && loginParameters != null && !loginParameters.getSerialNo().isEmpty()) {
			String app = FungusSessionManager.getInstance().getFungusParameter().getPartnerAppName();
			// The serial sent is the caller's serial with the partner app's command id appended,
			// and the same value is kept for the app-authentication step.
			serialNumber = loginParameters.getSerialNo()+FungusUtilities.getCommandId(app);
			loginB2CRequest.serialNo(serialNumber);
		}
		loginB2CRequest.loginType(isForBox()?"app":"webview");
		if (hasHeaderEnrichment()){
			loginB2CRequest.headerEnrichment(loginParameters.getHeaderEnrichment());
		}
		serviceInvoker.createApi().startActivityRequest(activity, getSessionManager(),
				loginB2CRequest, new IServiceCallback() {
					@Override
					public void onServiceStart() {
						// The dialog shown just before the request is dismissed as soon as the
						// service starts.
						dismissProgress();
					}
					@Override
					public void onServiceSuccess(Serializable response) {
						Debugger.logD("Authen","LoginB2CResponse: "+
								((ActivityResponse)response).toString());
						dismissProgress();
						requestAppAuthen((ActivityResponse) response);
					}
					@Override
					public void onServiceError(Serializable response) {
						dismissProgress();
						onLoginError((ActivityError)response);
					}
				});
	}
	protected boolean hasAccessToken() {
		String accessToken = getSessionManagerInstance().getLoginSession().getAccessToken();
		Debugger.log("Global accessToken: "+accessToken);
		// An empty token counts as having no token.
		return !accessToken.isEmpty();
	}
	protected boolean isLoginExpired() {
		long currentTime = System.currentTimeMillis();
		long expireTime = getSessionManagerInstance().getApiGwData().getLastLoginTimeStamp();
		// A stored expiry equal to the current time does not count as expired.
		boolean isOverExpireIn = expireTime < currentTime? true:false;
		Debugger.log("Client Login","Current Time: "+ FungusUtilities.getFungusTimeFormat(
				currentTime));
		Debugger.log("Client Login","Expire Time: "+FungusUtilities.getFungusTimeFormat(expireTime));
		// Remaining seconds go negative once expired; an expiry 5000 ms in the past logs -5.
		Debugger.log("Client Login","Remain Time: "+((expireTime-currentTime)/1000)+"(sec.)");
		Debugger.log("Client Login","isOverExpireIn: "+isOverExpireIn);
		return isOverExpireIn;
	}
	protected void showProgress() {
		// Only one dialog exists at a time, because a non-null reference blocks a second one.
		if (showDialogFlag && progressDialog == null) {
			progressDialog = ProgressDialog.show(activity, "", "Loading");
		}
	}
	protected void dismissProgress() {
		if( progressDialog != null && progressDialog.isShowing()){
			try{
				Debugger.log("progressDialog","dismiss");
				progressDialog.dismiss();
				progressDialog = null;
			}catch (Exception e) {
				progressDialog.hide();
				e.printStackTrace();
			}
		}
    }
}
