/*
 * Runs the login screen and the consent (PDPA) step that can follow a login. On create, if a
 * session already exists, the presenter's consent check decides between showing the consent screen
 * and finishing with RESULT_OK through routeLogin. If no session exists and guest mode is on, it
 * either logs in a stored guest id directly or opens the auth-type chooser, whose result is
 * handled in onActivityResult. When a login completes, onCompleteLogin stores the returned data,
 * sets up analytics and then either shows the consent fragments in pdpa_container or hands over to
 * the parent's completion. Back-key handling looks at whichever consent fragment sits on top of
 * that container.
 */
package net.belbetec.auth.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.auth.pdpa.PDPAConfirmFragment;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.auth.AmsLoginActivity;
import net.belbetec.core.auth.AmsLoginPresenter;
import net.belbetec.core.auth.pdpa.PDPAContentType;
import net.belbetec.core.config.api.ConfService;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.error.ErrorParser;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.util.AnalyticsUtils;
import net.belbetec.core.util.AppUtil;
import net.belbetec.lib.R;
import net.belbetec.lib.app.ForegroundListener;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.pdpa.PDPAContentFragment;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.logger.Logger;

/**
 * Implements the content-fragment listener so the terms and privacy fragments can ask this
 * activity to remove them; subclasses must supply the retry action for the error dialog.
 */
public abstract class BaseMobileLoginActivity<Presenter extends AmsLoginPresenter, BDS extends MobileBackendDataState, SP extends AmsSessionPreferences> extends AmsLoginActivity<Presenter, BDS, SP> implements PDPAContentFragment.PDPAFragmentEventListener {

    /**
     * Intent action broadcast after every completed non-guest login, both directly from
     * onCompleteLogin and after consent is confirmed.
     */
    public static final String ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE = "ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE";
    private static final String TAG = "BaseMobileLoginActivity";

    /**
     * Links the auth-type chooser started in onCreate to its result in onActivityResult.
     */
    private static final int AUTH_TYPE_REQUEST_CODE = 1001;
    public static final int RESULT_RETRY = 2;
    private AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    protected SimpleDialog mDialog;
    protected FrameLayout pdpaContainer;
    /**
     * When true, onStop leaves the activity running even after the app goes to the background.
     */
    protected boolean isFungus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first so pdpaContainer is set before the consent callback below can call showPDPA.
        initializeUI();
        MobileApplication application = MobileApplication.getApplication();
        MobileUserPreference userPreference = application.getUserPreference();
        AppUtil mAppUtil = application.getServiceLocator().getAppUtil();
        AmsSessionPreferences sessionPreference = application.getSessionPreference();
        // Created here when missing, because both branches below read ids from it.
        if (sessionPreference == null) {
            sessionPreference = application.initSessionPreference();
        }
        boolean isLoggedIn = checkLogin();
        if (isLoggedIn) {
            application.notifyLogin(backendDataState);

            // Counts as a guest if the stored user preference says so or if the session's private
            // id is a recognised guest id.
            final boolean isGuestUser = (userPreference != null && userPreference.getIsGuestUser()) || mAppUtil.isGuestUserUdId(sessionPreference.getPrivateId());
            final AmsSessionPreferences finalSessionPreference = sessionPreference;
            loginPresenter.checkConsent(new AmsLoginPresenter.ConsentCheckCallback() {

                @Override
                public void onCheck(boolean shouldShow, List<String> types) {
                    boolean haveAvailableDocs = false;
                    // Example: if types holds only the TERMS name, hasTerms becomes true,
                    // hasPrivacy false and docs are available; if types is null or holds neither
                    // name, both flags are cleared.
                    if (types != null && (types.contains(PDPAContentType.TERMS.getName()) || types.contains(PDPAContentType.PRIVACY.getName()))) {
                        haveAvailableDocs = true;
                        finalSessionPreference.setPdpaHasTerms(types.contains(PDPAContentType.TERMS.getName()));
                        finalSessionPreference.setPdpaHasPrivacy(types.contains(PDPAContentType.PRIVACY.getName()));
                    } else {
                        finalSessionPreference.setPdpaHasTerms(false);
                        finalSessionPreference.setPdpaHasPrivacy(false);
                    }
                    // The consent screen needs both the presenter's request and at least one
                    // document; otherwise the activity finishes as logged in. showPDPA gets a null
                    // LoginInfo here, which it only passes on to the parent on confirm.
                    if (haveAvailableDocs && shouldShow) {
                        showPDPA(null, (SP) finalSessionPreference, isGuestUser);
                    } else {
                        routeLogin();
                    }
                }

                @Override
                public void onError() {
                    // A failed consent check does not block the user; the activity still finishes
                    // with RESULT_OK.
                    routeLogin();
                }
            }, isGuestUser);
        } else {
            // With guest mode off, or when a real user is forced, no login starts here and only
            // the language is applied.
            if (application.isGuestModeEnable() && !needToForceUser) {
                String guestMac = sessionPreference.getOldPrivateId();
                // A previous guest id is reused for an immediate device login; any other old id
                // sends the user to the chooser.
                if (mAppUtil.isGuestUserUdId(guestMac)) {
                    // Request header data is set up from the guest id before the device login
                    // call.
                    application.initRequestHeadersData(guestMac, null, null);
                    loginPresenter.loginDevice(guestMac, null, true);
                } else {
                    MobileActivityFactory activityFactory = (MobileActivityFactory) application.getFactoryClub().getActivityFactory();
                    startActivityForResult(new Intent(this, activityFactory.getAuthTypeActivityClass()), AUTH_TYPE_REQUEST_CODE);
                }
            }
            LanguageHelperKt.updateLanguage(getBaseContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AUTH_TYPE_REQUEST_CODE) {
            // A user login starts login without credentials. A guest login uses the guest id for
            // both arguments. Any other result, such as cancel, is ignored.
            if (resultCode == AuthTypeActivity.RESULT_CODE_LOGIN_USER) {
                loginWithoutLoginAndPassword(false);
            } else if (resultCode == AuthTypeActivity.RESULT_CODE_GUEST_USER) {
                String guestMac = MobileApplication.getApplication().getServiceLocator().getAppUtil().getGuestUserUdId();
                login(guestMac, guestMac, true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the foreground ends the screen with RESULT_OK unless isFungus is set.
        if (!isFungus && !ForegroundListener.get().isForeground()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Callback method to be invoked when the device's configuration changes.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged");
        // Replaces the system locale with the app's chosen one before the parent applies the new
        // configuration, so a system change does not override the app language.
        newConfig.locale = LanguageHelperKt.getLocale();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        LanguageHelperKt.updateLanguage(getBaseContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    /**
     * Subclasses overriding this must still set pdpaContainer, since showPDPA uses it.
     */
    protected void initializeUI() {
        pdpaContainer = findViewById(R.id.pdpa_container);
    }

    /**
     * Shows the confirm fragment in pdpa_container, passing the session id, the two document flags
     * and the guest flag from sessionPreferences. loginInfo may be null when called from onCreate.
     */
    public void showPDPA(final LoginInfo loginInfo, final SP sessionPreferences, final boolean isGuestUser) {
        pdpaContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Bundle args = new Bundle(1);
        args.putString(PDPAConfirmFragment.ARG_SESSION_ID, sessionPreferences.getSessionId());
        args.putBoolean(PDPAConfirmFragment.ARG_HAS_TERMS, sessionPreferences.getPdpaHasTerms());
        args.putBoolean(PDPAConfirmFragment.ARG_HAS_PRIVACY, sessionPreferences.getPdpaHasPrivacy());
        args.putBoolean(PDPAConfirmFragment.ARG_IS_GUEST_USER, isGuestUser);

        PDPAConfirmFragment pdpaConfirmFragment = (PDPAConfirmFragment) PlayApplication.getApplication().getFactoryClub().getFragmentFactory().getPDPAConfirmFragment(args);

        pdpaConfirmFragment.setCompleteCallback(new PDPAConfirmFragment.ConfirmCallBack() {
            @Override
            public void onConfirm() {
                // Marks consent as no longer needed and tells the presenter before completing the
                // login.
                sessionPreferences.setShouldShowPdpa(false);
                loginPresenter.onPdpaConfirmed(sessionPreferences);
                // Calls the parent's onCompleteLogin directly, which skips this class's override,
                // so the consent check is not run again and cannot reopen this screen.
                BaseMobileLoginActivity.super.onCompleteLogin(loginInfo, sessionPreferences, isGuestUser);
                // Same rule as in onCompleteLogin: only non-guest logins trigger the relogin
                // broadcast.
                if (!isGuestUser) {
                    Intent intent = new Intent(ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onShowTermsAndConditions() {
                // Terms and privacy fragments are added on top of the confirm fragment in the same
                // container, with this activity as listener so onClosePDPAFragment can remove them
                // later.
                PDPAContentFragment fragment = (PDPAContentFragment) PlayApplication.getApplication().getFactoryClub().getFragmentFactory().getTermsAndConditionsFragment(null);
                fragment.setListener(BaseMobileLoginActivity.this);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.pdpa_container, fragment, null)
                        .commit();
            }

            @Override
            public void onShowPrivacyPolicy() {
                PDPAContentFragment fragment = (PDPAContentFragment) PlayApplication.getApplication().getFactoryClub().getFragmentFactory().getPrivacyPolicyFragment(null);
                fragment.setListener(BaseMobileLoginActivity.this);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.pdpa_container, fragment, null)
                        .commit();
            }

            @Override
            public void onError() {
            }
        });

        // Added only after the callback is set, so the fragment has its callback as soon as it is
        // committed.
        ft.add(R.id.pdpa_container, pdpaConfirmFragment, null);
        ft.commit();
    }

    @Override
    public void onClosePDPAFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the fragment be removed even after the activity's state has
        // been saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Tells callers that back is consumed while a consent fragment is the last one added to
     * pdpa_container, matching the cases onKeyDown handles itself.
     */
    protected boolean willHandleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.pdpa_container);
            if (fragment instanceof PDPAContentFragment
                    || fragment instanceof PDPAConfirmFragment) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.pdpa_container);
            // Back inside a terms or privacy page goes to that page; back on the confirm screen
            // closes every activity in the task and ends the process.
            if (fragment instanceof PDPAContentFragment) {
                ((PDPAContentFragment) fragment).onBackPressed();
                return true;
            } else if (fragment instanceof PDPAConfirmFragment) {
                finishAffinity();
                System.exit(0);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCompleteLogin(LoginInfo loginInfo, SP sessionPreferences, boolean isGuestUser) {
        // Login data goes into backendDataState before analytics and the consent decision, so it
        // is stored even if the consent screen is shown next.
        backendDataState.setClasses(loginInfo.getClasses());
        backendDataState.setOffers(loginInfo.getOffers());
        backendDataState.setProducts(loginInfo.getProducts());
        backendDataState.setOperatorId(loginInfo.getOperatorId());

        // Analytics settings come from the response's getBuh data and are stored on the
        // application before analytics is initialized for this user type.
        MobileApplication.setConfAnalytic(AnalyticsUtils.getConfigurationsFromResponse(loginInfo.getBuh()));
        MobileApplication.getApplication().setConfigBuhAnalyticsResponse(loginInfo.getBuh());
        MobileApplication.getApplication().initializeAnalytics(isGuestUser);

        boolean shouldShow = false;
        boolean haveAvailableDocs = false;

        // Guests get the document list and the show decision from the presenter, which also saves
        // the list. Other users get them from the response: for example, isConsent false with the
        // PRIVACY name in the list shows the consent screen, while isConsent true completes the
        // login at once.
        if (isGuestUser) {
            haveAvailableDocs = loginPresenter.haveAvailableDocs();
            shouldShow = loginPresenter.needShowPDPA();
            loginPresenter.saveAvailableDocsToPreferences(sessionPreferences);
        } else {
            List<String> types = loginInfo.getConsentDtypes();
            if (types != null && (types.contains(PDPAContentType.TERMS.getName()) || types.contains(PDPAContentType.PRIVACY.getName()))) {
                haveAvailableDocs = true;

                if (sessionPreferences != null) {
                    sessionPreferences.setPdpaHasTerms(types.contains(PDPAContentType.TERMS.getName()));
                    sessionPreferences.setPdpaHasPrivacy(types.contains(PDPAContentType.PRIVACY.getName()));
                }
            }

            shouldShow = !loginInfo.isConsent();
        }

        // Without both a need to show and at least one document, the login completes right away.
        if (shouldShow && haveAvailableDocs) {
            showPDPA(loginInfo, sessionPreferences, isGuestUser);
        } else {
            super.onCompleteLogin(loginInfo, sessionPreferences, isGuestUser);
            if (!isGuestUser) {
                Intent intent = new Intent(ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE);
                sendBroadcast(intent);
            }
        }

        //after each login we need to update ads conf
        ConfService confService = (ConfService) MobileApplication.getApplication().getServiceLocator().getService("conf_service");
        // Runs on both paths, so the ads configuration is updated even while consent is still
        // pending.
        confService.updateAdsConf(-100L);
    }

    @Override
    protected void routeLogin() {
        Logger.debug(TAG, "routeLogin -> login was successful");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAmsError(int errorCode) {
        super.onAmsError(errorCode);
        Logger.debug(TAG, "routeLogin -> error code: " + errorCode);
    }

    /**
     * Cannot be overridden; retry comes from the subclass and cancel from getDialogNegativeAction.
     * The error is also reported to analytics and the dialog is kept in mDialog.
     */
    final protected void showErrorDialog(String errorMessage, int errorCode) {
        mDialog = new SimpleDialog.DialogBuilder(this)
                .setTitle(getString(R.string.error))
                .setMessage(errorMessage)
                .setPositiveButtonText(R.string.dialog_retry_button_retry)
                .setPositiveClickListener(getDialogRetryAction(), "retry")
                .setNegativeButtonText(R.string.dialog_retry_button_cancel)
                .setNegativeClickListener(getDialogNegativeAction(), "cancel")
                .build();
        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(getString(R.string.error), null);
        mDialog.show();
    }

    protected SimpleDialog.DialogBuilder.NegativeClickListener getDialogNegativeAction() {
        // Cancel clears the session's private id, if a session exists, then closes the screen
        // without setting a result.
        return dialog -> {
            AmsSessionPreferences sessionPreferences = PlayApplication.getApplication().getSessionPreference();
            if (sessionPreferences != null) {
                sessionPreferences.setPrivateId(null);
            }
            finish();
        };
    }

    @Override
    public void onTrackError(final String errorMessage, BaseResponse cause) {
        ErrorParser.getErrorMessage(cause);
        Logger.debug(TAG, "onPostExecute -> Error: " + cause);
    }

    /**
     * Supplies what the error dialog's retry button does.
     */
    protected abstract SimpleDialog.DialogBuilder.PositiveClickListener getDialogRetryAction();
}
