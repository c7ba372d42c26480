/*
 * Runs a login form where the user types a login and a password. The button click and the keyboard
 * Done action both go through doLogin, which requires a non-empty login, hides the form behind a
 * progress bar and passes the credentials to the base activity's login. When onCompleteLogin or
 * onAmsError is called, each defers to the base activity and then restores the form. The retry
 * dialog reruns doLogin with whatever the fields hold at that moment.
 */
package net.belbetec.auth.login;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.auth.AmsLoginPresenter;
import net.belbetec.core.auth.BaseMobileLoginPresenter;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.logout.LogoutPresenter;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.logger.Logger;

public class MobileLoginActivity
        extends BaseMobileLoginActivity<AmsLoginPresenter, MobileBackendDataState, AmsSessionPreferences> {

    private static final String TAG = "LoginActivity";
    private View content;
    private EditText edtLogin;
    private EditText edtPass;
    private Button btnLogin;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        Logger.debug(TAG, "onCreate -> user is not logged in: start Login");
        // The views are looked up here and must exist before any listener or dialog calls doLogin
        // or showProgress.
        initializeUI();
    }

    @Override
    protected SimpleDialog.DialogBuilder.PositiveClickListener getDialogRetryAction() {
        return dialog -> {
            Logger.navigation(TAG, "dialog retry button was clicked");
            mDialog.dismiss();
            mDialog = null;
            doLogin();
        };
    }

    @Override
    protected void initializeUI() {
        super.initializeUI();
        content = findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        edtLogin = (EditText) findViewById(R.id.input_email);

        edtPass = (EditText) findViewById(R.id.input_password);
        // Only the password field gets an editor listener, so the Done key submits only from
        // there.
        edtPass.setOnEditorActionListener(passwordEditorListener());

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(login());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected AmsLoginPresenter initPresenter(boolean needToForceAccountLogin) {
        // The same standard presenter is built for every login; there is no variant choice here.
        return new BaseMobileLoginPresenter(this, needToForceAccountLogin);
    }

    @Override
    protected LogoutPresenter getLogoutPresenter() {
        return new net.belbetec.auth.logout.LogoutPresenter(this);
    }

    @Override
    protected MobileBackendDataState initBackendDataState() {
        return new MobileBackendDataState();
    }

    private void doLogin() {
        Logger.debug(TAG, "doLogin -> application has network connection, login");
        // Only the login is checked for emptiness, so an empty password is still passed on. An
        // empty login instead shows a snackbar and logs an app error to analytics.
        if (edtLogin.getText().toString().length() > 0) {
            showProgress(true);
            String login = edtLogin.getText().toString();
            String password = edtPass.getText().toString();

            Logger.debug(TAG, "doLogin -> login: " + login);
            login(login, password);
        } else {
            Snackbar snackbar = Snackbar
                    .make(content, R.string.error_email_empty, Snackbar.LENGTH_SHORT);

            // log appError
            final MobileApplication application = MobileApplication.getApplication();
            AnalyticsHelper analyticsHelper = application.getServiceLocator().getAnalyticsHelper();
            analyticsHelper.appError(getString(R.string.error_email_empty), null);
            snackbar.show();
        }
    }

    private TextView.OnEditorActionListener passwordEditorListener() {
        return (v, actionId, event) -> {

            Logger.navigation(TAG, "editPassword -> something is typing");

            // Returning true consumes the Done action; any other action returns false and is left
            // to the system.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doLogin();
                return true;
            }
            return false;
        };
    }

    private View.OnClickListener login() {
        return view -> {
            Logger.navigation(TAG, "btnLogin -> do login");
            doLogin();
        };
    }

    @Override
    public void onCompleteLogin(LoginInfo info, AmsSessionPreferences preferences, boolean isGuestUser) {
        super.onCompleteLogin(info, preferences, isGuestUser);

        showProgress(false);
    }

    @Override
    public void onAmsError(int responseCode) {
        super.onAmsError(responseCode);
        showProgress(false);
    }

    /**
     * The form and the progress bar are always in opposite states: true hides the form and shows
     * the spinner, and false does the reverse.
     */
    private void showProgress(boolean isShow) {
        content.setVisibility(isShow ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
