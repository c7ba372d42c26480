/*
 * Loads the main screen data in the background, caches an error-free response in preferences, and
 * stretches the run to at least three seconds. On the main thread a successful load records its
 * time, starts CheckVersionTask (which in turn leads to SyncTask) and picks the last channel from
 * the response head according to its play mode. A failed load shows one of three dialogs:
 * certificate validation, an offline-timeout retry, or a generic message that finishes the
 * activity. Retries always build a new LoadMainTask, since one task instance runs only once.
 */
package net.belbetec.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import net.belbetec.api.request.screen.GetMainScreenRequest;
import net.belbetec.api.response.screen.GetMainScreenResponse;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.CertValidationDialog;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.main.MainActivity;
import net.belbetec.app.util.CompatUtil;
import net.belbetec.app.util.ErrorParser;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.preferences.PreferencesManager;
import net.belbetec.logger.Logger;

/**
 * Client task. Runs in background. Sends the main screen request and receive response
 */
@Deprecated
public class LoadMainTask extends AsyncTask<Void, Void, GetMainScreenResponse> {

    private static final String TAG = "LoadMainTask";
    /**
     * The activity is held weakly so a pending task does not keep a destroyed activity alive.
     * onPostExecute casts it back to MainActivity.
     */
    private WeakReference<? extends Activity> weakReference;

    public LoadMainTask(MainActivity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.debug(TAG, "onPreExecute");
    }

    @Override
    protected GetMainScreenResponse doInBackground(Void... params) {
        Logger.debug(TAG, "doInBackground start");
        long startTime = System.currentTimeMillis();
        final GetMainScreenRequest request = new GetMainScreenRequest();
        final GetMainScreenResponse response = request.performAction();

        if (response != null && response.getError() == null) {
            // Only error-free responses are cached, so a failed request never overwrites earlier
            // cached main screen data.
            PreferencesManager.getInstance().setMainScreen(response);
        }

        long execTime = System.currentTimeMillis() - startTime;

        // the task always takes at least 3 seconds
        if (execTime < 3000) {
            try {
                // For example, a request taking 1200 ms then sleeps 1800 ms, while one taking 3500
                // ms does not sleep. An interrupt cuts the wait short and is only printed.
                TimeUnit.MILLISECONDS.sleep(3000 - execTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Logger.debug(TAG, "doInBackground finish");

        return response;
    }

    @Override
    protected void onPostExecute(GetMainScreenResponse response) {
        super.onPostExecute(response);
        Logger.debug(TAG, "onPostExecute");
        final MainActivity activity = (MainActivity) weakReference.get();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null response shows the dialog and stops here, without reaching the error handling
        // below.
        if (response == null) {
            new SimpleDialog.DialogBuilder(activity)
                    .setTitle(activity.getString(R.string.system_message))
                    .setMessage(activity.getString(R.string.sorry_no_connection_to_server_please_try_again_later))
                    .build().show();
            return;
        }

        // From here on the response is known to be non-null, so this branch depends only on the
        // absence of an error.
        if (response != null && response.getError() == null) {

            // The load time is stored only for successful loads.
            final long updateTime = System.currentTimeMillis();

            PreferencesManager.getInstance()
                    .getPreferences().edit()
                    .putLong("main_last_update", updateTime)
                    .apply();

            // The version check starts only after a successful load, and SyncTask follows from it.
            CompatUtil.executeAsyncTask(new CheckVersionTask(activity));
            final GetMainScreenResponse.Head head = response.getHead();

            if (head == null) {
                return;
            }

            final String playmode = head.playmode;

            // Without a play mode or at least one media entry there is nothing to select, so the
            // stored last channel is left unchanged.
            if (TextUtils.isEmpty(playmode)
                    || head.media == null
                    || head.media.isEmpty()) {
                return;
            }

            final String playModeText = "play mode = " + playmode
                    + " media = " + head.media.get(0);

            Logger.debug("GetScreenGridResponse", playModeText);

            // enforce always replaces the last channel with the first media entry. recent, prerole
            // and preroleonce set it only when no last channel is stored yet. Any other mode
            // changes nothing.
            switch (playmode) {
                case "enforce":
                    NSGlobals.getInstance().setLastChannel(head.media.get(0));
                    break;
                case "recent":
                case "prerole":
                case "preroleonce":
                    if (NSGlobals.getInstance().getLastChannel() == null) {
                        NSGlobals.getInstance().setLastChannel(head.media.get(0));
                    }
                    break;
                default:
            }

            return;
        }

        // This is reached only for a non-null response that carries an error.
        final String error = ErrorParser.getErrorMessage(response);
        Logger.debug(TAG, "onPostExecute -> error: " + error);

        if (error.equals("ssl_cert_error")) {
            new CertValidationDialog(activity, new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // Accepting the certificate dialog reruns the whole load with a new task.
                    CompatUtil.executeAsyncTask(new LoadMainTask(activity));
                }
            }).show();
            Logger.navigation(TAG, "onPostExecute -> show error dialog");

        } else if (error.equals("timeout_error")) {
            // The dialog appears only when the device reports no connection. A timeout while
            // connected shows nothing and does not retry.
            if (activity != null && !NetUtil.isConnected(activity)) {
                new SimpleDialog.DialogBuilder(activity)
                        .setTitle(activity.getString(android.R.string.dialog_alert_title))
                        .setMessage(activity.getString(R.string.message_dialog_timeout))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveClickListener(dialog -> {
                            CompatUtil.executeAsyncTask(new LoadMainTask(activity));
                            dialog.dismiss();
                        })
                        .build().show();
                Logger.navigation(TAG, "onPostExecute -> show error dialog");
            }
        } else {
            // Any other error is shown with its parsed message, and confirming it finishes the
            // activity.
            new SimpleDialog.DialogBuilder(activity)
                    .setMessage(error)
                    .setPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        activity.finish();
                    })
                    .build().show();
            Logger.navigation(TAG, "onPostExecute -> show error dialog");
        }
    }
}
