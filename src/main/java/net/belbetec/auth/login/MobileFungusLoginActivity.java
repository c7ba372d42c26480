/*
 * Runs the Fungus login screen, where a presenter chosen from an intent extra performs an
 * automatic login without credentials and reports back through the FungusCallback methods.
 * saveOldUser snapshots the previous session so that a failure with result code 90008 can restore
 * it, and so that the completion path can fall back to it. A successful login writes the access
 * token and identity into the session preferences. Completion then either hands over to the base
 * activity at once or, for FBB sessions, first fetches a contact number asynchronously. Error
 * dialogs offer a retry that builds a fresh presenter; the retry and negative actions first log
 * out the current private id when one is known.
 */
package net.belbetec.auth.login;

import android.os.Bundle;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import net.belbetec.ais.fungus.lib.R;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.auth.logout.FungusLogoutPresenter;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.core.data.FungusSessionPreferences;
import net.belbetec.core.logout.LogoutPresenter;
import net.belbetec.lib.api.MobileAccountsHeadersRequestInterceptor;
import net.belbetec.lib.app.FungusAisMobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.mobile.fungus.login.BaseMobileFungusLoginPresenter;
import net.belbetec.lib.mobile.fungus.login.MobileFungusLoginFbbPresenter;
import net.belbetec.lib.mobile.fungus.login.MobileFungusLoginPresenter;
import net.belbetec.lib.mobile.fungus.login.andromeda.AndromedaHelper;
import net.belbetec.lib.mobile.fungus.login.andromeda.AndromedaRequestParam;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.AppAuthenResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;

public class MobileFungusLoginActivity
        extends BaseMobileLoginActivity<
                        BaseMobileFungusLoginPresenter,
                        FungusMobileBackendDataState,
                        FungusSessionPreferences>
        implements BaseMobileFungusLoginPresenter.FungusCallback {

    private static final String TAG = "MobileFungusLoginActivi";
    public static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";

    /**
     * Private id of the latest successful Fungus login, set in the private onFungusLoginSuccess;
     * when it is non-null, the dialog actions log it out before retrying.
     */
    private String privateId;
    /**
     * Snapshot of the previous session taken by saveOldUser; the restore path for result code
     * 90008 and the completion fallback read these values.
     */
    private String oldUserPrivateId;
    private String oldUserAccessToken;
    private String oldUserOperatorId;
    private String oldUserIdValue;
    private String oldUserIdType;
    /**
     * True when the previous private id begins with guestMd; stays false when there was no
     * previous id.
     */
    private boolean oldUserIsGuestUser = false;
    /**
     * Taken at construction, then replaced from the service locator when the login starts and when
     * an error is reported.
     */
    private AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    /**
     * Decides which presenter initPresenter builds; set in preInitParams.
     */
    private boolean isFbbUser;
    /**
     * Response of the last successful Fungus login; while it is null, non-guest completion uses
     * the old-user snapshot instead.
     */
    private AppAuthenResponse successResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        isFungus = true;

        // An automatic login without credentials starts only when checkLogin() returns false and
        // either guest mode is off or needToForceUser is set.
        if (!checkLogin() && (!FungusAisMobileApplication.getApplication().isGuestModeEnable() || needToForceUser)) {
            loginWithoutLoginAndPassword(false);
        }
    }

    @Override
    protected void preInitParams() {
        super.preInitParams();

        // Objects.equals compares the extra with a boxed Integer, so the extra must be put as an
        // int: a value of 2 stored as a long or a string leaves isFbbUser false, and the standard
        // presenter is used.
        isFbbUser = getIntent() != null &&
                getIntent().getExtras() != null &&
                Objects.equals(getIntent().getExtras().get(MobileFungusLoginActivity.KEY_LOGIN_TYPE), FungusLoginType.FUNGUS_FBB);
    }

    @Override
    protected void saveOldUser() {
        // Falls back to a freshly initialised preference object when none exists yet, so the reads
        // below always have a non-null source.
        FungusSessionPreferences oldSessionPreferences = (FungusSessionPreferences) PlayApplication.getApplication().getSessionPreference();
        if (oldSessionPreferences == null) {
            oldSessionPreferences = FungusAisMobileApplication.getApplication().initSessionPreference();
        }

        oldUserPrivateId = oldSessionPreferences.getOldPrivateId();
        oldUserAccessToken = oldSessionPreferences.getAccessToken();
        oldUserIdType = oldSessionPreferences.getIdType();
        oldUserIdValue = oldSessionPreferences.getIdValue();
        oldUserOperatorId = oldSessionPreferences.getUserType();

        if (oldUserPrivateId != null){
            oldUserIsGuestUser = oldUserPrivateId.startsWith("guestMd");
        }
    }

    @Override
    protected SimpleDialog.DialogBuilder.PositiveClickListener
    getDialogRetryAction() {
        // With a known private id, the current Fungus session is logged out first and the new
        // login starts once the logout call returns, whether or not it succeeded.
        return dialog -> {
            Logger.navigation(TAG, "dialog retry button was clicked");

            if (privateId != null) {

                LogoutParameters logoutParameters = new LogoutParameters(privateId);
                ClientAuthenService.logout(this, logoutParameters, new OnCallbackAuthen<LogoutResponse, ResponseStatus>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(LogoutResponse response) {
                        // runOnUiThread moves the presenter start onto the UI thread, whichever
                        // thread delivers the logout callback.
                        runOnUiThread(() -> {
                            initPresenter(needToForceAccountLogin).login(null, null);
                        });

                    }

                    @Override
                    public void onError(ResponseStatus error) {
                        runOnUiThread(() -> initPresenter(needToForceAccountLogin).login(null, null));
                    }
                });
            } else {
                runOnUiThread(() -> initPresenter(needToForceAccountLogin).login(null, null));
            }
            // The dialog closes at once while the logout call may still be running; the new login
            // begins only from that call's callback.
            mDialog.dismiss();
            mDialog = null;
        };
    }

    @Override
    protected SimpleDialog.DialogBuilder.NegativeClickListener
    getDialogNegativeAction() {
        // Behaves exactly like the retry action: this button also logs out a known private id and
        // then starts a new automatic login.
        return dialog -> {
            Logger.navigation(TAG, "dialog retry button was clicked");
            if (privateId != null) {
                LogoutParameters logoutParameters = new LogoutParameters(privateId);
                ClientAuthenService.logout(this, logoutParameters, new OnCallbackAuthen<LogoutResponse, ResponseStatus>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(LogoutResponse response) {
                        runOnUiThread(() -> {
                            initPresenter(needToForceAccountLogin).login(null, null);
                        });

                    }

                    @Override
                    public void onError(ResponseStatus error) {
                        runOnUiThread(() -> initPresenter(needToForceAccountLogin).login(null, null));
                    }
                });
            } else {
                runOnUiThread(() -> initPresenter(needToForceAccountLogin).login(null, null));
            }
            mDialog.dismiss();
            mDialog = null;
        };

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fungus_login;
    }

    @Override
    protected BaseMobileFungusLoginPresenter initPresenter(boolean needToForceAccountLogin) {
        // Each call builds a new presenter, which is how every retry in this class starts from
        // scratch; isFbbUser must already be set.
        if(isFbbUser){
            return new MobileFungusLoginFbbPresenter(this, this, this, needToForceAccountLogin);
        }
        return new MobileFungusLoginPresenter(this, this, this, needToForceAccountLogin);
    }

    @Override
    protected LogoutPresenter getLogoutPresenter() {
        return new FungusLogoutPresenter(this);
    }

    @Override
    protected FungusMobileBackendDataState initBackendDataState() {
        return new FungusMobileBackendDataState();
    }

    @Override
    public void onAmsError(int responseCode) {
        super.onAmsError(responseCode);
    }

    @Override
    public void onFungusLoginError(ResponseStatus error) {
        Logger.debug(TAG, "onError -> fungus login error");
        // Result code 90008 is handled without a dialog: the previous session is restored when one
        // exists; otherwise the screen relaunches in guest mode or the app exits.
        if ("90008".equalsIgnoreCase(error.getResultCode())) {
            if (oldUserPrivateId != null) {
                // Reinstates the old token, number, operator id and id type in the session
                // preferences and sets privateId. It then sets request headers from the old
                // private id and registers the device with the old guest flag.
                onFungusLoginSuccess(oldUserAccessToken, oldUserIdValue, oldUserOperatorId, oldUserIdType, oldUserPrivateId);
                FungusAisMobileApplication.getApplication().initRequestHeadersData(oldUserPrivateId, null, null);
                loginPresenter.loginDevice(oldUserPrivateId, null, oldUserIsGuestUser);
            } else {
                if (FungusAisMobileApplication.getApplication().isGuestModeEnable()) {
                    // RESULT_RETRY tells the caller that the screen is relaunching; the same
                    // intent restarts this screen.
                    setResult(RESULT_RETRY);
                    finish();
                    startActivity(getIntent());
                } else {
                    // Without guest mode there is nothing to fall back on, so every activity in
                    // the task is closed and the process ends.
                    finishAffinity();
                    System.exit(0);
                }
            }


        } else {
            // Looks up the analytics helper again before logging both a general auth error and a
            // Fungus-specific failure with the error details.
            analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
            analyticsHelper.authError(
                    error.getResultCode(),
                    error.getDeveloperMessage(),
                    error.getUserMessage(),
                    "fungus",
                    AnalyticsHelper.LOGIN_TYPE_FUNGUS
            );
            analyticsHelper.fungusLoginFailed(
                    error.getResultCode(),
                    error.getMoreInfo(),
                    error.getDeveloperMessage());

            // With a null or empty user message, the title is the error_fragment_message string
            // and the message is the generic error string. With a user message such as Session
            // expired, both title and message are that text.
            String message = (error.getUserMessage() == null || error.getUserMessage().isEmpty())
                    ? getString(R.string.error)
                    : error.getUserMessage();

            String title = message;

            if (error.getUserMessage() == null || error.getUserMessage().isEmpty()) {
                title = getString(R.string.error_fragment_message);
            }

            mDialog = new SimpleDialog.DialogBuilder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButtonText(R.string.txt_positive_btn_for_dialogs)
                    .setPositiveClickListener(dialog -> {
                        Logger.navigation(TAG, "dialog retry button was clicked");
                        // This retry always restarts the automatic login, unlike the retry actions
                        // above that log out first; as they do, it takes a new presenter, since
                        // the one that reported this error no longer reports to this screen.
                        initPresenter(needToForceAccountLogin).login(null, null);
                        mDialog.dismiss();
                        mDialog = null;
                    }, "retry")
                    .build();

            mDialog.show();
        }
    }

    @Override
    public void onFungusLoginStarted() {
        // Refreshes the analytics helper from the Fungus application's service locator before the
        // success handler uses it.
        analyticsHelper = FungusAisMobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    @Override
    public void onFungusLoginSuccess(AppAuthenResponse successResponse) {
        Logger.debug(TAG, "onSuccess -> fungus login successful. start saving session preferences");
        // Kept for onCompleteLogin, which reads the token and identity from it for non-guest
        // users.
        this.successResponse = successResponse;
        onFungusLoginSuccess(successResponse.getAccessToken(), successResponse.getIdValue(), successResponse.getOperatorId(), successResponse.getIdType(),
                successResponse.getPrivateId());
    }

    /**
     * Writes the token and identity into the current session preferences, or into newly
     * initialised ones when none exist. It also remembers privateId for a later logout and reports
     * the success to analytics; the 90008 restore path calls it with the old-user values.
     */
    private void onFungusLoginSuccess(String accessToken, String idValue, String userType, String idTypeName, String privateId) {
        final FungusSessionPreferences preferences = (FungusSessionPreferences) PlayApplication.getApplication().getSessionPreference();

        this.privateId = privateId;

        if (preferences != null) {
            preferences.setAccessToken(accessToken);
            preferences.setIdType(idTypeName);
            preferences.setUserType(userType);
            preferences.setNumber(idValue);
        } else {
            FungusSessionPreferences newPreferences = (FungusSessionPreferences) PlayApplication.getApplication().initSessionPreference();
            newPreferences.setAccessToken(accessToken);
            newPreferences.setIdType(idTypeName);
            newPreferences.setUserType(userType);
            newPreferences.setNumber(idValue);
        }

        analyticsHelper.authOk(AnalyticsHelper.LOGIN_TYPE_FUNGUS);
        analyticsHelper.fungusLoginSuccess(privateId);
    }

    @Override
    public void onCompleteLogin(LoginInfo info, FungusSessionPreferences preferences, boolean isGuestUser) {
        Logger.debug(TAG, "fungus complete login" + isGuestUser);

        // Three cases: a guest completes in the base activity without any token copying; a
        // non-guest with a stored success response uses that response's values; otherwise the
        // old-user snapshot and its guest flag are used, as after a 90008 restore where no new
        // response arrived.
        if (isGuestUser) {
            super.onCompleteLogin(info, preferences, isGuestUser);
        } else if (successResponse != null) {
            onCompleteLogin(info, preferences, isGuestUser, successResponse.getAccessToken(), successResponse.getIdValue(), successResponse.getOperatorId(), successResponse.getIdType());
        } else {
            onCompleteLogin(info, preferences, oldUserIsGuestUser, oldUserAccessToken, oldUserIdValue, oldUserOperatorId, oldUserIdType);
        }

    }

    /**
     * Copies the identity into the preferences, then completes through the base activity either at
     * once for non-FBB sessions or after the contact number lookup for FBB ones.
     */
    private void onCompleteLogin(LoginInfo info, FungusSessionPreferences preferences, boolean isGuestUser, String accessToken, String idValue, String userType, String idTypeName) {
        preferences.setAccessToken(accessToken);
        preferences.setIdType(idTypeName);
        preferences.setUserType(userType);
        preferences.setNumber(idValue);

        AndromedaRequestParam param = new AndromedaRequestParam();
        param.setAccessToken(accessToken);
        param.setInternetNumber(idValue);
        // The Andromeda lookup needs the access token, and it takes the id value as the internet
        // number.
        param.setAndromedaApiUrl(getString(R.string.andromeda_api));

        // A false result means completion is deferred to the asynchronous lookup, which calls the
        // base onCompleteLogin itself on success.
        if(loadContactNumber(info, preferences, param, isGuestUser)) {
            super.onCompleteLogin(info, preferences, isGuestUser);
        }

        // The preview is set here in both cases; for FBB sessions this happens before the deferred
        // base completion, for others after it.
        if (isGuestUser) {
            PreviewInfo previewInfo = new PreviewInfo();
            // a whole day in minutes
            previewInfo.setDailyMinutes(1440);
            backendDataState.setPreview(previewInfo);
        } else {
            backendDataState.setPreview(info.getPreview());
        }
    }

    /**
     * Returns true when no lookup is needed. For FBB preferences it starts the lookup on an io
     * thread, delivers the result on the main thread and returns false.
     */
    private boolean loadContactNumber(LoginInfo info, final FungusSessionPreferences preferences, AndromedaRequestParam andromedaRequestParam, boolean isGuestUser) {
        if (preferences.isFBB()) {
            Logger.debug(TAG, "load Contact Number -> user id FBB");

            AndromedaHelper andromedaHelper = new AndromedaHelper();
            andromedaHelper.loadContactNumber(andromedaRequestParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String contactNumber) {
                            Logger.debug(TAG, "load Contact Number -> contact number: " + contactNumber);

                            preferences.setContactNumber(contactNumber);
                            // Each successful lookup registers with BaseServerDA a request
                            // interceptor built from the contact number.
                            BaseServerDA.addRequestInterceptor(new MobileAccountsHeadersRequestInterceptor(contactNumber));

                            // Preferences for which isAISCustomer() is false are flagged so that a
                            // welcome message is shown.
                            if (!preferences.isAISCustomer()) {
                                preferences.setWelcomeMessageRequired(true);
                            }

                            // The qualified super call reaches the base activity's onCompleteLogin
                            // rather than this class's override, so the three-way choice above is
                            // not repeated.
                            MobileFungusLoginActivity.super.onCompleteLogin(info, preferences, isGuestUser);
                        }

                        // If the lookup fails, an error dialog offers to retry the lookup.
                        @Override
                        public void onError(Throwable e) {
                            Logger.debug(TAG, "load Contact Number -> error: " + e.getMessage());
                            mDialog = new SimpleDialog.DialogBuilder(MobileFungusLoginActivity.this)
                                    .setTitle(getString(R.string.error_fragment_message))
                                    .setMessage(getString(R.string.error))
                                    .setPositiveButtonText(R.string.txt_positive_btn_for_dialogs)
                                    .setPositiveClickListener(dialog -> {
                                        mDialog.dismiss();
                                        mDialog = null;
                                        // Retrying runs the whole lookup again with the same
                                        // parameters; its return value is not needed, because
                                        // completion again happens in the callback.
                                        loadContactNumber(info, preferences, andromedaRequestParam, isGuestUser);
                                    }, "retry")
                                    .build();
                            mDialog.show();
                        }

                    });

            return false;
        }

        return true;
    }

    /**
     * Values for the KEY_LOGIN_TYPE extra; only FUNGUS_FBB changes behaviour, and any other value
     * or a missing extra gives the standard presenter.
     */
    public interface FungusLoginType {
        int FUNGUS = 1;
        int FUNGUS_FBB = 2;
    }
}
