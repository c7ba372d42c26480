/*
 * Sends the sync request in the background and reconciles the server's product map with the
 * products stored in user data. When the status is 60417, it clears the session id and repeats the
 * request once. On the main thread it stores user info, the Yozhik value, offers, preview and
 * fingerprint on the application object, and logs out inactive users. It then branches on the
 * status code: statuses 0 to 3 call setContent on the activity, 60403 and 60501 lead to login, and
 * others show an error that finishes the activity. Session id, optoken and product list are shared
 * through NSGlobals.
 */
package net.belbetec.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import net.belbetec.analytics.userdata.ReadProductsCallback;
import net.belbetec.analytics.userdata.UserData;
import net.belbetec.api.models.Product;
import net.belbetec.api.request.General.SyncRequest;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.UserInfo;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.SyncBaseActivity;
import net.belbetec.app.gui.auth.LoginActivity;
import net.belbetec.app.gui.auth.LogoutPresenter;
import net.belbetec.app.provider.UserDataProviderImpl;
import net.belbetec.app.util.CompatUtil;
import net.belbetec.app.util.ErrorParser;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

/**
 * Client task. Runs in background. Sends the sync request and receive response
 */
@Deprecated
public class SyncTask extends AsyncTask<Void, Void, SyncResponse> {

    private static final String TAG = "SyncTask";
    /**
     * The activity is held weakly so a pending sync does not keep a destroyed activity alive.
     */
    private WeakReference<SyncBaseActivity> weakReference;

    public SyncTask(SyncBaseActivity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SyncResponse doInBackground(Void... params) {
        // The attempt is counted in analytics before any outcome is known.
        AnalyticsHelper.syncSent();
        NSGlobals.getInstance().getPrivateId();
        final SyncRequest request = new SyncRequest();
        SyncResponse response = request.performAction();

        if (response == null || response.getInfo() == null) {
            Logger.debug(TAG, "doInBackground -> SyncResponse == null || SyncResponse.getInfo() == null");

        } else {
            final SyncResponse.Info info = response.getInfo();
            final Map<String, Product> aisProducts = info.getProducts();
            // The server products are published globally before being reconciled with user data.
            NSGlobals.getInstance().setProductsList(aisProducts);
            final UserData userData = new UserDataProviderImpl().getUserData();
            // Reconciliation runs in two passes. First, each server key whose id of the form
            // product_<key> is missing from the stored ids is added with its expiry. Second, each
            // stored id that matches no product_<key> is deleted. For example, server keys {a, b}
            // and stored ids {product_b, product_c} add a and delete product_c.
            userData.readProducts(new ReadProductsCallback() {
                @Override
                public void onSuccess(ArrayList<String> productIds) {

                    for (Map.Entry<String, Product> entry : aisProducts.entrySet()) {
                        if (!productIds.contains("product_" + entry.getKey())) {
                            String productId = entry.getKey();
                            String expiredAt = entry.getValue().getExpiredAt();
                            userData.addProduct(productId, expiredAt);
                        }
                    }

                    for (String productId : productIds) {
                        boolean needDelete = true;
                        for (Map.Entry<String, Product> product : aisProducts.entrySet()) {
                            if (productId.equals("product_" + product.getKey())) {
                                needDelete = false;
                            }
                        }

                        if (needDelete) {
                            userData.deleteProduct(productId);
                        }
                    }
                    Logger.debug(TAG, "readProducts.onSuccess -> products size: "
                            + productIds.size());
                }

                @Override
                public void onError() {
                    Logger.debug(TAG, "readProducts.onError -> Error");
                }
            });

            UiConfig.setUIMode(response.getHead().getMode());

            final int statusCode = info.getStatus();
            Logger.debug(TAG, "doInBackground -> status: " + statusCode);

            // session is no longer valid: retry without it
            if (statusCode == 60417) {
                NSGlobals.getInstance().setSessionID(null);
                // The second response replaces the first and goes to onPostExecute without product
                // reconciliation or a UI mode update.
                response = request.performAction();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(SyncResponse response) {
        super.onPostExecute(response);

        SyncBaseActivity activity = weakReference.get();

        // The activity may be gone by now, and showing a dialog on it would fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (response == null) {

            if (activity != null && !activity.isFinishing()) {
                new SimpleDialog.DialogBuilder(activity)
                        .setTitle(activity.getString(R.string.sorry_no_connection_to_server_please_try_again_later))
                        .setMessage(activity.getString(R.string.system_message))
                        .build().show();
            }
            return;
        }

        final SyncResponse.Info info = response.getInfo();

        // A response without info but with an error reports the failure. When the error is a
        // timeout and the network is connected, a retry dialog is shown. In every other error case,
        // a dialog that finishes the activity is shown.
        if (info == null) {

            // With no info and no error there is nothing to report, so the method returns without
            // calling setContent.
            if (response.getError() == null) {
                return;
            }

            Logger.debug(TAG, "onPostExecute -> error: " + response.getError());
            AnalyticsHelper.syncFailed(response.getError());

            if (response.getError().equals("timeout_error")
                    && activity != null && NetUtil.isConnected(activity)) {
                new SimpleDialog.DialogBuilder(activity)
                        .setTitle(activity.getString(android.R.string.dialog_alert_title))
                        .setMessage(activity.getString(R.string.message_dialog_timeout))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveClickListener(dialog -> {
                            // Retrying needs a new task instance because an AsyncTask executes
                            // only once.
                            CompatUtil.executeAsyncTask(new SyncTask(activity));
                            dialog.dismiss();
                        })
                        .build().show();
                Logger.navigation(TAG, "onPostExecute -> show error dialog");
                return;
            }

            if (!activity.isFinishing()) {
                final String error = ErrorParser.getErrorMessage(response);
                new SimpleDialog.DialogBuilder(activity)
                        .setTitle(activity.getString(R.string.error))
                        .setMessage(error)
                        .setPositiveClickListener(dialog -> {
                            activity.finish();
                            dialog.dismiss();
                        })
                        .build().show();
                Logger.navigation(TAG, "onPostExecute -> show error dialog. Error: " + error);
            }

            return;
        }

        // These values are stored before the active-user check, so the application holds the
        // latest user info even when the user is logged out below.
        SyncResponse.Yozhik yozhik = info.getYozhik();
        NSApplication.getApplication().setYozhik(yozhik);
        NSApplication.getApplication().setUserInfo(info.getUserInfo());

        // An inactive user is logged out. The logout callback opens LoginActivity as a new task
        // with the old task cleared, and no further status handling runs.
        if (info.getUserInfo() != null && !info.getUserInfo().isActive()) {
            Logger.debug(TAG, "onPostExecute -> user is not active. Logout");
            final Activity activityCopy = weakReference.get();
            if (activityCopy != null) {
                new LogoutPresenter(activityCopy, () -> {
                    final Intent intent = new Intent(activityCopy, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activityCopy.startActivity(intent);
                }).logout();
                return;
            }
        }

        // Login is announced only while no user preference exists yet, with a name chosen by
        // getUserName.
        if (NSApplication.getApplication().getUserPreference() == null) {
            String userName = getUserName(response);
            NSApplication.getApplication().notifyLogin(userName);
        }

        final int statusCode = info.getStatus();
        NSApplication.getApplication().setOffers(response.getInfo().getOffers());
        NSApplication.getApplication().setPreview(response.getInfo().getPreview());

        // Cached data carries no usable fingerprint, so any stored one is cleared. Fresh data
        // stores the fingerprint from the info.
        if (response.getOperation().isFromCache()) {
            Logger.debug(TAG, "onPostExecute -> data IS from cache. Turn off fingerprint");
            NSApplication.getApplication().setFingerprint(null);

        } else {
            Logger.debug(TAG, "onPostExecute -> data is NOT from cache. Get fingerprint from response");
            NSApplication.getApplication().setFingerprint(info.getFingerprint());
        }

        Logger.debug(TAG, "onPostExecute -> statusCode: " + statusCode);

        switch (statusCode) {
            // These statuses show the error, then on confirmation clear the session id, open
            // LoginActivity and finish the current activity.
            case 60403:
            case 60501:
                final String error = ErrorParser.getErrorMessage(response);
                Logger.debug(TAG, "onPostExecute -> error: " + error);
                AnalyticsHelper.syncFailed(error);
                if (!activity.isFinishing()) {
                    new SimpleDialog.DialogBuilder(activity)
                            .setTitle(activity.getString(R.string.error))
                            .setMessage(error)
                            .setPositiveClickListener(dialog -> {
                                NSGlobals.getInstance().setSessionID(null);
                                activity.startActivity(new Intent(activity, LoginActivity.class));
                                activity.finish();
                                dialog.dismiss();
                            })
                            .build().show();
                }
                break;

            // Status 0 counts as success and shows content without changing the session.
            case 0:
                AnalyticsHelper.syncOk();
                activity.setContent();
                break;

            case 1:
            case 2:
            case 3:
                AnalyticsHelper.syncOk();
                // Statuses 1 to 3 overwrite the session id with the one in the info, even when it
                // is null. The optoken changes only when params are present, so otherwise the
                // previous optoken stays.
                final String sessionID = info.getSid();
                NSGlobals.getInstance().setSessionID(sessionID);
                final SyncResponse.Params params = info.getParams();

                if (params != null) {
                    final String optoken = params.getOptoken();
                    NSGlobals.getInstance().setOptoken(optoken);
                }

                activity.setContent();
                break;

            default:
                // Any unlisted status is reported as a sync failure, and confirming the dialog
                // finishes the activity.
                if (!activity.isFinishing()) {
                    final String message = ErrorParser.getErrorMessage(response);
                    AnalyticsHelper.syncFailed(message);
                    new SimpleDialog.DialogBuilder(activity)
                            .setTitle(activity.getString(R.string.error))
                            .setMessage(message)
                            .setPositiveClickListener(dialog -> {
                                activity.finish();
                                dialog.dismiss();
                            })
                            .build().show();
                }
        }
    }

    /**
     * The name is chosen in order: an existing name in NSGlobals, then a non-empty name from the
     * response user info, then the stored number, then the literal "user". For example, with no
     * global name, an empty info name and a stored number, the number is returned. The caller has
     * already checked that the response info is non-null.
     */
    private String getUserName(SyncResponse response) {
        String userName = NSGlobals.getInstance().getUserName();

        final UserInfo userInfo = response.getInfo().getUserInfo();

        if (userName == null) {

            if (userInfo != null
                    && userInfo.getUserName() != null
                    && !userInfo.getUserName().isEmpty()) {
                userName = userInfo.getUserName();
            } else {
                userName = NSGlobals.getInstance().getNumber();

                if (userName == null) {
                    userName = "user";
                }
            }
        }

        Logger.debug(TAG, "getUserName -> user name: " + userName);
        return userName;
    }
}
