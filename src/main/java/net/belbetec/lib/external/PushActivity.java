/*
 * Turns a tapped push notification into navigation. onCreate dismisses the notification, requires
 * the action and action_id extras, and wraps them in a BundleHolder inside an IntentHolder tagged
 * PN. Channel actions without marketing fields first ask CMPushChannelHandler whether the channel
 * is exclusive, which can change the action name; every other action goes straight to handlePN.
 * handlePN lets PushLinkHandler act in place when a session exists and the app is in the
 * foreground; otherwise it starts the main activity with the holder. It then records an open event
 * for notifications with an id and closes the activity.
 */
package net.belbetec.lib.external;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.lib.app.ForegroundListener;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.logger.Logger;

public class PushActivity extends AppCompatActivity {
    private static final String TAG = "PushResolverActivity";

    public static final String ARG_ACTION_NAME = "action";
    public static final String ARG_ACTION_ID = "action_id";
    public static final String ARG_BUILD_TASK = "build_task";
    /**
     * These are the marketing fields; if any of them is present, the notification counts as MT and
     * skips the channel lookup.
     */
    public static final String ARG_MKT_CAMPAIGN_ID = "mkt_campaign_id";
    public static final String ARG_MKT_AUDIENCE = "mkt_audience";
    public static final String ARG_MKT_MESSAGE_ID = "mkt_message_id";
    public static final String ARG_MKT_DISTRIBUTION = "mkt_distribution";

    private AnalyticsHelper analyticsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "PushResolverActivity onCreate");
        super.onCreate(savedInstanceState);

        // A paused browse fragment is dropped before navigating: its ad view, if any, is closed,
        // and the application's reference and paused flag are cleared.
        if (MobileApplication.getApplication().browseFragmentIsPaused) {
            if (MobileApplication.getApplication().getBrowseFragment() != null
                    && MobileApplication.getApplication().getBrowseFragment().getAdView() != null) {
                MobileApplication.getApplication().getBrowseFragment().getAdView().closeAdvertising();
            }
            MobileApplication.getApplication().browseFragmentIsPaused = false;
            MobileApplication.getApplication().setBrowseFragment(null);
        }

        Bundle bundle = getIntent().getExtras();
        analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();

        if (bundle != null) {
            // An absent id defaults to 0, which is still passed to cancel and later suppresses the
            // analytics event.
            int notificationId = bundle.getInt("notification_id", 0);
            cancelNotification(notificationId);
            final boolean buildTask;
            final String actionName = bundle.getString(ARG_ACTION_NAME);
            final String actionId = bundle.getString(ARG_ACTION_ID);
            buildTask = bundle.getBoolean(ARG_BUILD_TASK, true);
            // Both extras are required; with either one missing, the activity closes without
            // navigating or reporting.
            if (actionName == null || actionId == null) {
                Logger.debug(TAG, "bad params: actionName=" + actionName + ", actionId=" + actionId);
                finish();
            } else {
                // This keeps the action name as received, for example channel:42, even when the
                // lookup below changes the action to item_exclusive_live.
                String actionTargetInfo = actionName + ":" + actionId;
                String mkt_campaign_id = bundle.getString(ARG_MKT_CAMPAIGN_ID, null);
                String mkt_audience = bundle.getString(ARG_MKT_AUDIENCE, null);
                String mkt_message_id = bundle.getString(ARG_MKT_MESSAGE_ID, null);
                String mkt_distribution = bundle.getString(ARG_MKT_DISTRIBUTION, null);

                // Only plain channel notifications are looked up, and the activity does not finish
                // until handlePN runs from the callback.
                if ("channel".equals(actionName) && !isFromMT(mkt_campaign_id, mkt_audience, mkt_message_id, mkt_distribution)) {
                    CMPushChannelHandler cmPushHandler = new CMPushChannelHandler();
                    cmPushHandler.sendLocateRequest(actionId, new CMPushChannelHandler.ResponseCallback() {
                        @Override
                        public void defineChannelType(boolean isExclusive) {
                            String actionTypeName = isExclusive ? "item_exclusive_live" : "channel";
                            handlePN(getIntentHolder(actionTypeName, actionId, buildTask),
                                    notificationId,
                                    mkt_audience,
                                    mkt_campaign_id,
                                    mkt_message_id,
                                    mkt_distribution,
                                    actionTargetInfo);
                        }

                        @Override
                        public void onServerResponseError() {
                            // On a server error the original action name is used, so the
                            // notification still opens as a channel.
                            handlePN(getIntentHolder(actionName, actionId, buildTask),
                                    notificationId,
                                    mkt_audience,
                                    mkt_campaign_id,
                                    mkt_message_id,
                                    mkt_distribution,
                                    actionTargetInfo);
                        }
                    });
                } else {
                    handlePN(getIntentHolder(actionName, actionId, buildTask),
                            notificationId,
                            mkt_audience,
                            mkt_campaign_id,
                            mkt_message_id,
                            mkt_distribution,
                            actionTargetInfo);
                }
            }
        }
    }

    private IntentHolder getIntentHolder(String actionName, String actionId, boolean buildTask) {
        BundleHolder bundleHolder = new BundleHolder(actionName, actionId, buildTask);
        return new IntentHolder("PN", null, null, bundleHolder);
    }

    private void handlePN(IntentHolder intentHolder,
                          int notificationId,
                          String audience,
                          String mkt_campaign_id,
                          String mkt_message_id,
                          String mkt_distribution,
                          String actionTargetInfo) {
        // Handling in place needs both a started session and the app in the foreground; otherwise
        // the holder is passed through the main activity.
        if (isSessionStarted() && isAppRunning()) {
            processPushNotification(intentHolder);
        } else {
            openMainActivity(intentHolder);
        }

        // Only notifications that carried a nonzero id are reported, so extras without
        // notification_id open the target but send no event.
        if (notificationId != 0) {
            sentNotificationActionEvent(audience, mkt_campaign_id, mkt_message_id, mkt_distribution, actionTargetInfo);
        }
        finish();
    }

    private boolean isSessionStarted() {
        AmsSessionPreferences preferences = PlayApplication.getApplication().getSessionPreference();
        return preferences != null && preferences.getSessionId() != null;
    }

    private boolean isAppRunning() {
        return ForegroundListener.get().isForeground();
    }

    private void processPushNotification(IntentHolder holder) {
        PushLinkHandler pushLinkHandler;
        pushLinkHandler = new PushLinkHandler(this);
        pushLinkHandler.handle(holder);
        finish();
    }

    private void openMainActivity(IntentHolder intentHolder) {
        Logger.debug(TAG, "openMainActivity");
        Bundle bundle = new Bundle();
        // The main activity finds the holder under the PN key; no intent flags are set on this
        // launch.
        bundle.putSerializable("PN", intentHolder);

        Intent intent = new Intent(this, MobileApplication.getApplication()
                .getFactoryClub().getActivityFactory().getMainActivityClass());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void cancelNotification(int notificationId) {
        Logger.debug(TAG, "cancelNotification: " + notificationId);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    @Override
    public void finish() {
        Logger.debug(TAG, "finish was invoked programmatically");
        super.finish();
    }

    private void sentNotificationActionEvent(String audience,
                                             String mkt_campaign_id,
                                             String mkt_message_id,
                                             String mkt_distribution,
                                             String actionTargetInfo) {
        // The event is sent with the fixed action open, the action target text and the URL
        // reported by DistributorHandler.
        String cmpLinkId = DistributorHandler.Companion.getActualUrl();
        analyticsHelper.notificationAction(audience,
                mkt_campaign_id,
                mkt_message_id,
                mkt_distribution,
                "open",
                actionTargetInfo,
                cmpLinkId);
    }

    private boolean isFromMT(String mkt_campaign_id,
                             String mkt_audience,
                             String mkt_message_id,
                             String mkt_distribution) {
        // This returns true when any of the four fields is non-null; for instance, a notification
        // carrying only mkt_audience counts as MT.
        return mkt_campaign_id != null
                || mkt_audience != null
                || mkt_message_id != null
                || mkt_distribution != null;
    }
}
