/*
 * Drives the sign-in screen. onCreate first requires Google Play services, then forwards an
 * existing session to MainActivity, hands off to FungusLoginActivity when the fungus preference is
 * set, or else wires up the email and password form. A login runs in AsyncSilentLogin: its
 * background step stores products, the session ID and the server URL, and its UI step saves the
 * remaining account data and routes to the main, push or link screen. A resend-confirmation
 * request runs in AsyncResendConfirm behind a modal progress dialog. Button logins go through
 * checkConfig first, which needs a stored server URL.
 */
package net.belbetec.app.gui.auth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;

import net.belbetec.api.request.Login.LoginDA;
import net.belbetec.api.request.Login.ResendConfirmDA;
import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.api.response.Login.LoginResponse;
import net.belbetec.api.response.resend.ResendConfirmResponse;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.configuration.ServerConfig;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.app.gui.config.ConfigActivity;
import net.belbetec.app.gui.main.MainActivity;
import net.belbetec.app.links.LinkResolverActivity;
import net.belbetec.app.notifications.PushResolverActivity;
import net.belbetec.app.util.CompatUtil;
import net.belbetec.app.util.ErrorParser;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    /**
     * Request code handed to getErrorDialog; Google's resolution flow reports its result back to
     * this activity under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * These widget fields are assigned only on the manual login path of onCreate, so they stay
     * null whenever onCreate returns early. AsyncSilentLogin reaches back through btnLogin to
     * re-enable it.
     */
    private Button btnLogin;
    private Button btnChangeConfig;

    private EditText edtLogin;
    private EditText edtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        // The content view is made visible only after every early-return branch has been passed,
        // so the form appears only for a manual login.
        final View contentView = findViewById(R.id.content);

        // at the first step we need to make sure if user has google play service
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        Logger.debug(TAG, "onCreate -> Google Play Services Available: " + (status == ConnectionResult.SUCCESS));
        // Any status other than SUCCESS stops setup here. A resolvable error shows Google's
        // dialog. Any other status only shows a toast, and the form is left unwired.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                final Dialog googleDialog = googleApiAvailability.getErrorDialog(this, status, PLAY_SERVICES_RESOLUTION_REQUEST);
                googleDialog.setCanceledOnTouchOutside(false);
                // Both the dismiss and cancel listeners finish the activity, so every way of
                // closing the dialog ends the screen.
                googleDialog.setOnDismissListener(dialog -> finish());
                googleDialog.setOnCancelListener(dialog -> finish());
                googleDialog.show();
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
            return;
        }


        SharedPreferences prefs = NSGlobals.getInstance().getSharedPrefs();
        // An absent key reads as false, so the plain email and password form is the default.
        boolean fungusEnabled = prefs.getBoolean("pref_config_fungus_key", false);

        // A non-null session ID, such as one stored by AsyncSilentLogin on an earlier login, skips
        // the form entirely. Calling finish keeps the login screen out of the back stack.
        if (NSGlobals.getInstance().getSessionID() != null) {
            // User is logged in
            // open main activity
            if (fungusEnabled) {
                NSApplication.getApplication().notifyFungusLogin();
            }
            Logger.debug(TAG, "onCreate -> user is logged in: start Application");
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        Logger.debug(TAG, "onCreate -> user is not logged in: start Login");
        if (fungusEnabled) {
            Logger.debug(TAG, "onCreate -> start Fungus login");
            // The launching intent is passed on to FungusLoginActivity, and this activity
            // finishes, so the form is never built in this mode.
            FungusLoginActivity.start(this, false, getIntent());
            finish();
            return;
        }

        // This line is reached only when fungus mode is off, so the alternate login button is
        // hidden.
        findViewById(R.id.btn_login_fungus).setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        edtLogin = (EditText) findViewById(R.id.input_email);
        edtPass = (EditText) findViewById(R.id.input_password);

        btnLogin = (Button) findViewById(R.id.btn_login);
        // Button clicks check the server URL first. When it is missing, checkConfig opens
        // ConfigActivity and no login is attempted.
        btnLogin.setOnClickListener(v -> {
            Logger.navigation(TAG, "btnLogin -> do login");
            if (checkConfig()) {
                doLogin();
            }
        });

        btnChangeConfig = (Button) findViewById(R.id.btn_change_config);
        btnChangeConfig.setVisibility(View.GONE);

        btnChangeConfig.setOnClickListener(v -> {
            startActivity(new Intent(this, ConfigActivity.class));
            Logger.navigation(TAG, "btnChangeConfig -> open ConfigActivity");
        });

        // The keyboard's Done action on the password field starts the login directly. Returning
        // true consumes that action, while other actions return false and fall through to default
        // handling.
        edtPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.navigation(TAG, "editPassword -> something is typing");
                //Check if it is "Done" pressed on Virtual Keyboard
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });

        TextView confirmText = (TextView) findViewById(R.id.link_resend_confirm);

        // Resend needs a connection and a non-empty email field. The email is the only input to
        // ResendConfirmDA, and the request runs off the UI thread through
        // CompatUtil.executeAsyncTask.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.isConnected(LoginActivity.this)) {
                    String login = edtLogin.getText().toString();
                    if (login.length() > 0) {
                        ResendConfirmDA resendConfirmDA = new ResendConfirmDA(login);
                        CompatUtil.executeAsyncTask(new AsyncResendConfirm(resendConfirmDA));
                    } else {
                        Toast.makeText(LoginActivity.this,
                                "Please, enter your email address",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (LoginActivity.this != null && !isFinishing()) {
                        new SimpleDialog.DialogBuilder(LoginActivity.this).setTitle(getString(R.string.system_message))
                                .setMessage(getString(R.string.sorry_no_connection_to_server_please_try_again_later))
                                .build().show();
                    }
                }
            }
        });

        findViewById(R.id.btn_login_fungus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.navigation(TAG, "btn_login_fungus -> login using the fungus");
                FungusLoginActivity.start(LoginActivity.this, false, getIntent());
                finish();
            }
        });

        // Runs the check once at startup so a missing server URL opens ConfigActivity right away.
        // The result is ignored here because the login button checks again.
        checkConfig();
    }

    /**
     * Returns true only when pref_config_server_key holds a non-empty string. An absent key reads
     * as empty, which, like a stored empty string, opens ConfigActivity and returns false. This
     * activity is not finished, so it is still there when the user comes back.
     */
    private boolean checkConfig() {
        SharedPreferences prefs = NSGlobals.getInstance().getSharedPrefs();
        String serverUrl = prefs.getString("pref_config_server_key", "");
        Logger.debug(TAG, "checkConfig -> server url:" + serverUrl);

        if (TextUtils.isEmpty(serverUrl)) {
            Logger.debug(TAG, "checkConfig -> server url is empty, start ConfigActivity");
            startActivity(new Intent(this, ConfigActivity.class));
            return false;
        }

        return true;
    }

    /**
     * Requires a connection and a non-empty email; an empty password is still sent. The login
     * button is disabled before the task starts, so repeated taps cannot launch a second login.
     * AsyncSilentLogin's onPostExecute turns it back on.
     */
    private void doLogin() {
        if (NetUtil.isConnected(LoginActivity.this)) {
            Logger.debug(TAG, "doLogin -> application has network connection, login");
            if (edtLogin.getText().toString().length() > 0) {
                Logger.debug(TAG, "doLogin -> email is not empty, login");
                btnLogin.setEnabled(false);
                String email = edtLogin.getText().toString();
                String pass = edtPass.getText().toString();

                // The email is stored as the private ID before initRequestHeadersProvider runs and
                // before the login task is launched.
                NSGlobals.getInstance().setPrivateId(email);

                NSApplication.initRequestHeadersProvider();
                CompatUtil.executeAsyncTask(new AsyncSilentLogin(this, email, pass));
                AnalyticsHelper.authSent();
            } else {
                Toast.makeText(LoginActivity.this,
                        "Please, enter your email address",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Logger.debug(TAG, "doLogin -> application has not network connection, show error");
            // Showing a dialog on an activity that is finishing can fail to attach its window, so
            // the dialog is skipped in that case.
            if (!isFinishing()) {
                new SimpleDialog.DialogBuilder(LoginActivity.this).setTitle(getString(R.string.system_message))
                        .setMessage(getString(R.string.sorry_no_connection_to_server_please_try_again_later))
                        .build().show();
            }
        }
    }

    /**
     * Shows the message in an error dialog with a single neutral button. AsyncSilentLogin calls
     * this for the device-limit case.
     */
    public void amsError(String message) {
        Logger.debug(TAG, "amsError -> message: " + message);
        new SimpleDialog.DialogBuilder(this).setTitle(getString(R.string.error)).setMessage(message)
                .setNeutralButtonText(R.string.txt_positive_btn_for_dialogs)
                .build().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.navigation(TAG, "onBackPressed");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    /**
     * A non-static inner task, so it uses LoginActivity.this directly for its progress and result
     * dialogs. The progress dialog is indeterminate and non-cancelable (true, false) from
     * onPreExecute until onPostExecute.
     */
    class AsyncResendConfirm extends AsyncTask<Void, Void, ResendConfirmResponse> {

        private ProgressDialog progressDialog;

        private ResendConfirmDA resendConfirmDA;

        AsyncResendConfirm(ResendConfirmDA resendConfirmDA) {
            this.resendConfirmDA = resendConfirmDA;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(LoginActivity.this, null,
                    "Please wait...", true, false);
        }

        @Override
        protected ResendConfirmResponse doInBackground(Void... aVoid) {
            return resendConfirmDA.performAction();
        }

        @Override
        protected void onPostExecute(ResendConfirmResponse response) {
            super.onPostExecute(response);

            try {
                // dismiss throws IllegalArgumentException once the dialog's window is no longer
                // attached, for example after the activity was destroyed. The task then returns
                // without showing any result.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.debug(TAG, "AsyncResendConfirm -> window is gone");
                return;
            }

            // A null response shows nothing beyond closing the progress dialog. A valid response
            // confirms that the email was sent, and an invalid one shows ErrorParser's message.
            if (response != null) {
                if (response.isValid()) {
                    new SimpleDialog.DialogBuilder(LoginActivity.this)
                            .setTitle(getString(R.string.system_message))
                            .setMessage(getString(R.string.activity_login_resend_email_message))
                            .build().show();
                } else {
                    String errorMsg = ErrorParser.getErrorMessage(response);
                    new SimpleDialog.DialogBuilder(LoginActivity.this).setMessage(errorMsg).build().show();
                }
            }
        }
    }

    /**
     * Static and holding the activity only through a WeakReference, so a pending login does not
     * keep a destroyed activity alive. doInBackground calls LoginDA and writes shared state, and
     * onPostExecute recovers the activity and routes the user.
     */
    static class AsyncSilentLogin extends AsyncTask<Void, Void, LoginResponse> {

        private static final String TAG = "LoginActivity.AsyncSilentLogin";

        private final WeakReference<LoginActivity> activityWeakReference;
        private final String login;
        private final String password;

        public AsyncSilentLogin(LoginActivity activity, String login, String password) {
            Logger.debug(TAG, "instance is created with login:" + login);
            activityWeakReference = new WeakReference<LoginActivity>(activity);
            this.login = login;
            this.password = password;
        }

        @Override
        protected LoginResponse doInBackground(Void... aVoid) {
            Logger.debug(TAG, "doInBackground");
            LoginDA da = new LoginDA(login, password);
            LoginResponse response = da.performAction();

            // Shared state is written on the background thread only for a valid response. The
            // session ID stored here is the one onCreate checks on later launches to skip the
            // form.
            if (response != null && response.isValid()) {
                Logger.debug(TAG, "doInBackground -> login response is valid");
                LoginInfo info = response.getInfo();
                NSGlobals.getInstance().setProductsList(info.getProducts());

                //keep user SID
                NSGlobals.getInstance().setSessionID(info.getSid());

                String domain = info.getDomain();
                if (!TextUtils.isEmpty(domain)) {
                    if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
                        domain = "https://" + domain;
                    }
                    ServerConfig.setServerUrl(domain);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(LoginResponse response) {
            super.onPostExecute(response);
            Logger.debug(TAG, "onPostExecute");
            // If the activity has been collected, the result is dropped. The session ID and server
            // URL written in doInBackground remain set.
            LoginActivity activity = activityWeakReference.get();
            if (activity == null) {
                Logger.debug(TAG, "onPostExecute -> activity was lost");
                return;
            }

            // Re-enabled for every outcome that reaches this point, so a failed login can be
            // retried.
            activity.btnLogin.setEnabled(true);

            if (response != null) {
                if (response.isValid()) {
                    Logger.debug(TAG, "onPostExecute -> login response is valid");
                    // Headers are initialised again after doInBackground has stored the session ID
                    // and possibly a new server URL.
                    NSApplication.initRequestHeadersProvider();
                    AnalyticsHelper.authOk();
                    NSApplication.getApplication().notifyLogin(login);

                    LoginInfo info = response.getInfo();
                    if (info != null) {
                        Logger.debug(TAG, "onPostExecute -> response info is not null. save it in the preferences");

                        NSApplication.getApplication().getUserPreference().setUserClasses(info.getClasses());
                        NSApplication.getApplication().setOffers(info.getOffers());
                        NSApplication.getApplication().setPreview(info.getPreview());
                        NSApplication.getApplication().setUserInfo(info.getUserInfo());

                        NSGlobals.getInstance().setOperatorId(info.getOperatorId());
                    }

                    // With no data on the launching intent, MainActivity opens. Data equal to
                    // push.belbetec reuses the launching intent, extras included, retargeted at
                    // PushResolverActivity. Any other URI is forwarded as ACTION_VIEW to
                    // LinkResolverActivity. The test compares the whole URI string, so any added
                    // path or query makes it a link.
                    Intent intent = new Intent(activity, MainActivity.class);
                    Uri shareData = activity.getIntent().getData();
                    if (shareData != null) {
                        if (shareData.toString().equals("push.belbetec")) {
                            Logger.debug(TAG, "onPostExecute -> start PushResolverActivity, shareData: " + shareData);
                            intent = activity.getIntent();
                            intent.setClass(activity, PushResolverActivity.class);
                        } else {
                            intent.setData(shareData);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClass(activity, LinkResolverActivity.class);
                            Logger.debug(TAG, "onPostExecute -> start LinkResolverActivity, shareData: " + shareData);
                        }
                    }

                    // Finishing removes the login screen, so Back from the next screen does not
                    // return here.
                    activity.startActivity(intent);
                    activity.finish();

                } else {
                    // Check if user reached device limit.
                    if (response != null && response.getInfo() != null) {
                        // Device-limit detection is a substring match on the server message. On a
                        // match, the localized ams_60001 text replaces the parsed error, and the
                        // return skips the analytics error event.
                        if (response.getInfo().getMessage() != null
                                && response.getInfo().getMessage().contains("Device limit reached")) {
                            // User reached device limit so will show dialog
                            // requesting device removal.
                            Logger.debug(TAG, "onPostExecute -> Device limit reached. Show error.");

                            // Show dialog
                            activity.amsError(activity.getString(R.string.ams_60001));
                            return;
                        }
                    }

                    // Any other rejection sends the code-less message to analytics and shows it in
                    // a plain dialog.
                    String errorMsg = ErrorParser.getErrorMessageWithoutCode(response);
                    Logger.debug(TAG, "onPostExecute -> Error: " + errorMsg);
                    AnalyticsHelper.authError(errorMsg);
                    new SimpleDialog.DialogBuilder(activity).setMessage(errorMsg).build().show();
                }
            } else {
                // A null response is reported as a server connection failure, and only while the
                // activity is not finishing.
                if (activity != null && !activity.isFinishing()) {
                    Logger.debug(TAG, "onPostExecute -> Error. Response is null");
                    new SimpleDialog.DialogBuilder(activity).setTitle(activity.getString(R.string.system_message))
                            .setMessage(activity.getString(R.string.sorry_no_connection_to_server_please_try_again_later))
                            .build().show();
                }
            }
        }
    }
}
