/*
 * Base login screen that reads force flags from the launching intent, builds its presenter and
 * backend state through subclass factories, and may start a silent login at once. Logins go to the
 * presenter, which reports back through onCompleteLogin. That method copies products and
 * fingerprint into the backend state, notifies the application and hands navigation to routeLogin.
 * In onCreate the flags must be read before initPresenter, and the presenter and state must exist
 * before the silent login, because a completed login writes into backendDataState. checkLogin
 * decides from the stored private id whether an existing session counts as logged in.
 */
package net.belbetec.core.auth;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.logout.LogoutPresenter;
import net.belbetec.logger.Logger;

/**
 * Abstract activity which provides main logic for using ams authorisation
 *
 * @param <Presenter>      - login (ams) presenter
 * @param <BS>             - backend data state
 * @param <SessionPrefs>   - preference of ams session
 */
public abstract class AmsLoginActivity<
        Presenter extends AmsLoginPresenter,
        BS extends BackendDataState,
        SessionPrefs extends AmsSessionPreferences> extends AppCompatActivity implements AmsLoginCallback<SessionPrefs> {


    /**
     * Each key is read as a boolean extra in onCreate, where a missing extra means false. The
     * private id key is the exception: it is read as a string, and only for a non-guest silent
     * login.
     */
    public static final String ARG_FORCE_ACCOUNT_LOGIN = "ARG_FORCE_ACCOUNT_LOGIN";
    public static final String ARG_FORCE_USER = "ARG_FORCE_USER";
    public static final String ARG_FORCE_SILENT_LOGIN = "ARG_FORCE_SILENT_LOGIN";
    public static final String ARG_SILENT_LOGIN_PRIVATE_ID = "ARG_SILENT_LOGIN_PRIVATE_ID";
    public static final String ARG_SILENT_LOGIN_IS_GUEST = "ARG_SILENT_LOGIN_IS_GUEST";

    private static final String TAG = "AmsLoginActivity";

    /**
     * When true, checkLogin in guest mode reports no login, and login() never requests fake
     * authorization.
     */
    protected boolean needToForceUser;

    protected boolean needToForceAccountLogin;
    protected boolean needToForceSilentLogin;
    protected boolean silentLoginIsGuest;

    protected BS backendDataState;
    protected Presenter loginPresenter;

    /*
       Authorization logic
    */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Both hooks run before setContentView, with saveOldUser first, so subclasses can prepare
        // state before the layout is inflated.
        saveOldUser();
        preInitParams();
        setContentView(getLayoutResource());
        needToForceUser = getIntent().getBooleanExtra(ARG_FORCE_USER, false);
        needToForceAccountLogin = getIntent().getBooleanExtra(ARG_FORCE_ACCOUNT_LOGIN, false);
        needToForceSilentLogin = getIntent().getBooleanExtra(ARG_FORCE_SILENT_LOGIN, false);
        silentLoginIsGuest = getIntent().getBooleanExtra(ARG_SILENT_LOGIN_IS_GUEST, false);
        loginPresenter = initPresenter(needToForceAccountLogin);
        this.backendDataState = initBackendDataState();
        Logger.debug(TAG, "onCreate() " + " -> " + "needToForceUser -> " + needToForceUser + " needToForceAccountLogin -> " + needToForceAccountLogin + " needToForceSilentLogin -> " + needToForceSilentLogin + " silentLoginIsGuest -> " + silentLoginIsGuest + " loginPresenter -> " + loginPresenter.getClass()
                                                                                                                                                                                                                                                                 .getSimpleName());
        // A guest silent login sends the guest id as both login and password, with fake
        // authorization. Otherwise the private id from the intent is sent with a null password and
        // no fake flag.
        if (needToForceSilentLogin) {
            if (silentLoginIsGuest) {
                String guestUserUdId = PlayApplication.getApplication().getServiceLocator().getAppUtil().getGuestUserUdId();
                login(guestUserUdId, guestUserUdId, true);
            } else {
                login(getIntent().getStringExtra(ARG_SILENT_LOGIN_PRIVATE_ID), null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.navigation(TAG, "onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // Releases the presenter created in onCreate.
        loginPresenter.dispose();
    }


    /**
     * Hook for subclasses, called in onCreate before the layout is set
     */
    protected void preInitParams() {
    }

    /**
     * Hook for subclasses, called at the start of onCreate
     */
    protected void saveOldUser() {
    }

    /**
     * @return activity layout
     */
    protected abstract int getLayoutResource();

    /**
     * Init backend data state for activity
     *
     * @return data state
     */
    protected abstract BS initBackendDataState();

    /**
     * Receives the force-account flag read from the intent and is called once in onCreate, before
     * the backend state is built.
     */
    protected abstract Presenter initPresenter(boolean isNeedForcedAccountLogin);

    /**
     * Used only by logout(), and only when a session preference exists.
     */
    protected abstract LogoutPresenter getLogoutPresenter();

    /**
     * In guest mode any stored private id counts, unless the user is forced. Otherwise a stored id
     * equal to the guest id is a leftover guest session: it triggers a logout and the method
     * returns false. Any other non-null id counts as logged in.
     */
    protected boolean checkLogin() {
        AmsSessionPreferences preferences = PlayApplication.getApplication().initSessionPreference();
        if (PlayApplication.getApplication().isGuestModeEnable()) {
            return preferences.getPrivateId() != null && !needToForceUser;
        } else {
            String privateId = preferences.getPrivateId();
            if (privateId != null) {
                String guestUserUdId = PlayApplication.getApplication().getServiceLocator().getAppUtil().getGuestUserUdId();
                if (!privateId.equals(guestUserUdId)) {
                    return true;
                } else {
                    PlayApplication.getApplication().logout();
                    return false;
                }
            }
            return false;
        }
    }

    protected void loginWithoutLoginAndPassword(boolean isGuest) {
        login(null, null, isGuest);
    }

    protected void login(String login, String password) {
        login(login, password, false);
    }

    protected void login(String login, String password, boolean fakeAuthorization) {
        Logger.debug(TAG, "login -> login: " + login);
        // Fake authorization is requested only when the caller asks for it and the user is not
        // forced. For example, a guest silent login with ARG_FORCE_USER set to true sends false.
        getLoginPresenter().login(login, password, !needToForceUser && fakeAuthorization);
    }

    protected void logout() {
        Logger.debug(TAG, "logout -> logout");
        // With no session preference, there is no session to end, so the logout presenter is not
        // called.
        if (PlayApplication.getApplication().getSessionPreference() != null) {
            getLogoutPresenter().logout();
        }
    }

    /**
     * Callback from ams
     *
     * @param loginInfo - login response
     * @param isGuest   - is guest login
     */
    @Override
    public void onCompleteLogin(LoginInfo loginInfo, SessionPrefs prefs, boolean isGuest) {
        Logger.debug(TAG, "onCompleteLogin" + " -> " + "fetch data from response");
        // A null loginInfo leaves products and fingerprint as they were. The guest flag is still
        // set, and the application is still notified.
        if (loginInfo != null) {
            backendDataState.setProducts(loginInfo.getProducts());
            backendDataState.setFingerprint(loginInfo.getFingerprint());
        }
        backendDataState.setGuestUser(isGuest);

        PlayApplication.getApplication().notifyLogin(backendDataState);

        routeLogin();
    }


    @Override
    public void onAmsError(int errorCode) {
        /*
          Default implementation does nothing.
        */
    }

    /**
     * Implementation must decide where currentActivity must be redirect
     */
    protected abstract void routeLogin();

    /**
     * Final accessors to the fields set in onCreate. The fields themselves stay protected, so
     * subclasses can also read them directly.
     */
    protected final BS getBackendDataState() {
        return backendDataState;
    }

    protected final Presenter getLoginPresenter() {
        return loginPresenter;
    }
}
