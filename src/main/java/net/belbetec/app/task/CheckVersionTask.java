/*
 * Fetches the server configuration in the background, then on the main thread applies its layout
 * and advertising settings and decides whether an update is forced, optional or not needed.
 * doInBackground only performs the request. onPostExecute reaches the activity through a weak
 * reference, applies the configuration, and compares the built-in version string with the one the
 * server reports. It then either shows an update dialog or starts a SyncTask. A SyncTask also
 * starts when an optional update is declined or when the response carries an error other than a
 * timeout.
 */
package net.belbetec.app.task;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import net.belbetec.api.models.ConfLayout;
import net.belbetec.api.request.General.ConfigurationRequest;
import net.belbetec.api.response.General.ConfigurationResponse;
import net.belbetec.api.response.General.GetVersionResponse;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.main.MainActivity;
import net.belbetec.app.util.CompatUtil;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.VersionComparator;
import net.belbetec.logger.Logger;

/**
 * Client task. Runs in background. Sends the configuration request and receive response
 */
@Deprecated
public class CheckVersionTask extends AsyncTask<Void, Void, ConfigurationResponse> {

    /**
     * Outcome markers for the version check. onPostExecute starts at NO_UPDATE and moves to
     * FORCE_UPDATE or OPTIONAL_UPDATE only when the server version compares higher.
     */
    public static final int NO_UPDATE = -100;
    public static final int FORCE_UPDATE = -101;
    public static final int OPTIONAL_UPDATE = -102;

    private static final String TAG = "CheckVersionTask";
    /**
     * This stays null when the constructor receives a null or finishing activity, and
     * onPostExecute treats that the same as a collected activity by returning early.
     */
    private WeakReference<MainActivity> weakReference;

    public CheckVersionTask(MainActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            this.weakReference = new WeakReference<>(activity);
        }
    }

    @Override
    protected ConfigurationResponse doInBackground(Void... params) {
        final ConfigurationRequest request = new ConfigurationRequest();
        // The response, which may be null, is passed unchanged to onPostExecute on the main
        // thread.
        return request.performAction();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPostExecute(ConfigurationResponse response) {
        super.onPostExecute(response);

        Logger.debug(TAG, "onPostExecute: start");

        final MainActivity activity = weakReference != null ? weakReference.get() : null;

        // The activity may have been destroyed while the request ran, so the task ends without
        // touching any UI.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (response == null) {
            return;
        }

        // The UI config is initialised before the layout mode is written into it.
        NSApplication.initUiConfig();

        // Any exception while reading the configuration, such as a missing configuration object,
        // is printed and ignored so that the version check below still runs.
        try {
            final ConfLayout layout = response.getConfiguration().getLayout();

            if (layout != null) {
                UiConfig.setMainLayoutMode(layout.getMain());
            }

            NSApplication.getApplication().
                    setAdvertisingConfig(response.getConfiguration().getAdvertisingConfig());

        } catch (Exception e) {
            e.printStackTrace();
        }

        int updateMode = NO_UPDATE;
        String information = null;

        // An error other than timeout_error falls through with NO_UPDATE, so a sync is still
        // started at the end.
        if (response.getError() != null) {

            if (response.getError().equals("timeout_error")) {

                // The dialog appears only when the device reports no connection. Its button builds
                // a new task because an AsyncTask instance can execute only once. In every timeout
                // case the method returns without starting a sync.
                if (activity != null && !NetUtil.isConnected(activity)) {
                    new SimpleDialog.DialogBuilder(activity)
                            .setTitle(activity.getString(android.R.string.dialog_alert_title))
                            .setMessage(activity.getString(R.string.message_dialog_timeout))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveClickListener(dialog -> {
                                CompatUtil.executeAsyncTask(new CheckVersionTask(activity));
                                dialog.dismiss();
                            })
                            .build().show();
                }

                return;
            }

        } else {
            if (response.getSt() != null) {
                information = response.getSt().toString();
            }

            GetVersionResponse.GOG gog = response.getHead().getAppVersion().getGOG();

            try {
                final String currentVersion = "2.8.63.0";
                final String serverVersion = gog.getV();

                Logger.debug("UpdateChecker", "currentVersion=" + currentVersion + ", serverVersion="
                        + serverVersion);

                // For example, if the server version compares higher and isF() is true, the mode
                // becomes FORCE_UPDATE. An equal or lower server version gives NO_UPDATE. An
                // exception during the comparison leaves NO_UPDATE, so a sync follows.
                if (VersionComparator.versionCompare(currentVersion, serverVersion) < 0) {
                    if (gog.isF()) {
                        updateMode = FORCE_UPDATE;
                    } else {
                        updateMode = OPTIONAL_UPDATE;
                    }
                } else {
                    updateMode = NO_UPDATE;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (updateMode != NO_UPDATE) {
            // The mode is copied into a final local so the negative-button lambda can read it.
            final int updateModeCopy = updateMode;
            final SimpleDialog.DialogBuilder builder = new SimpleDialog.DialogBuilder(activity);
            String title = updateMode == FORCE_UPDATE
                    ? activity.getString(R.string.force_update_title)
                    : activity.getString(R.string.optional_update_title);
            builder.setTitle(title)
                    .setMessage(information)
                    .setPositiveClickListener((dialog) -> {
                        // Both modes open the store page and finish the activity. A failure to
                        // start the view is printed, and the dialog is dismissed either way.
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app");
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            activity.finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    })
                    .setNegativeClickListener(dialog -> {
                        // Declining a forced update closes the activity, while declining an
                        // optional one continues with a sync as if no update existed.
                        if (updateModeCopy == FORCE_UPDATE) {
                            activity.finish();
                        } else {
                            CompatUtil.executeAsyncTask(new SyncTask(activity));
                        }
                        dialog.dismiss();
                    })
                    .build().show();
        } else {
            Logger.debug(TAG, "onPostExecute: start sync");
            // With no update pending, the chain moves straight on to syncing.
            CompatUtil.executeAsyncTask(new SyncTask(activity));
            Logger.debug(TAG, "Send sync checkversion");
        }
    }
}
