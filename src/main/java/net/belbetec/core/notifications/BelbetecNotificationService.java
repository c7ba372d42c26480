/*
 * onMessageReceived parses the "mkt" entry and reports receipt to analytics. It then checks the
 * session and the push setting, builds the tap intents and picks a factory, which showNotification
 * in the base class posts. Receipt is reported before that check, so a message is counted even
 * when nothing is shown. One Gson instance parses every message. Each notification's id comes from
 * the clock, and the request codes of its intents are derived from it.
 */
package net.belbetec.core.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.response.buh.BuhData;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.notifications.data.BelbetecPushNotification;
import net.belbetec.core.notifications.factory.BigImageButtonsNotificationFactory;
import net.belbetec.core.notifications.factory.NotificationFactory;
import net.belbetec.core.notifications.factory.TextPosterNotificationFactory;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.preference.UserPreference;
import net.belbetec.lib.R;
import net.belbetec.lib.external.PushActivity;
import net.belbetec.logger.Logger;

/**
 * Marketing Tool pushes: the "mkt" data entry holds the message as JSON
 * ({@link BelbetecPushNotification}). A message with a picture gets the big layout with its
 * buttons, one without gets the plain text one. Tapping the message or a button opens
 * {@link PushActivity} with the action, its id and the campaign data.
 */
public class BelbetecNotificationService extends BaseNotificationService {

    private static final String TAG = "BelbetecNotificationService";
    private static final String KEY_MARKETING_TOOL = "mkt";
    private static final String DEFAULT_CHANNEL_ID = "belbetec_default";

    /**
     * One Gson instance is kept for the service's lifetime and reused for each message.
     */
    private final Gson gson = new Gson();

    public BelbetecNotificationService(Context context) {
        super(context);
    }

    @Override
    public void onMessageReceived(Context context, RemoteMessage remoteMessage) {
        // A missing "mkt" entry gives null, which parse turns into a null push.
        BelbetecPushNotification push = parse(remoteMessage.getData().get(KEY_MARKETING_TOOL));
        if (push == null || push.getNotification() == null) {
            Logger.debug(TAG, "onMessageReceived -> no notification in the message");
            return;
        }

        // A push without campaign data gets an empty BuhData, so the analytics call and the intent
        // extras below can read it without a null check.
        BuhData buh = push.getBuh() != null ? push.getBuh() : new BuhData();
        AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        // Without an analytics helper only the reporting is skipped; the notification is still
        // handled.
        if (analyticsHelper != null) {
            analyticsHelper.notificationReceived(buh.getMktAudienceId(), buh.getMktCampaignId(),
                    buh.getMktMessageId(), buh.getMktDistributionId(),
                    DistributorHandler.Companion.getActualUrl());
        }

        // Like the ElveTo pushes: nothing is shown without a session or while the user has turned
        // push notifications off.
        if (!isSessionStarted() || !isPushEnabled()) {
            Logger.debug(TAG, "onMessageReceived -> push disabled or no session");
            return;
        }

        BelbetecPushNotification.NotificationData data = push.getNotification();
        // The mask keeps the low 31 bits of the clock so the id is never negative. Two messages in
        // the same millisecond get the same id, and the second replaces the first.
        int notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
        // Both a null and an empty channel id fall back to the default channel.
        String channelId = TextUtils.isEmpty(data.getChannelId()) ? DEFAULT_CHANNEL_ID : data.getChannelId();

        // Request code 0 is for tapping the body; the buttons use 1 to n, so none of them shares a
        // PendingIntent with the body.
        PendingIntent openIntent = getActionIntent(data.getAction(), data.getActionId(), buh, notificationId, 0);
        // The primary image is preferred; the default one is used only when the primary is empty.
        String imageUrl = !TextUtils.isEmpty(data.getImageUrlPrimary()) ? data.getImageUrlPrimary()
                : data.getImageUrlDefault();

        NotificationFactory factory;
        if (!TextUtils.isEmpty(imageUrl)) {
            // The big layout gets "" for a missing title, while the text layout below receives the
            // title as it is, possibly null.
            factory = new BigImageButtonsNotificationFactory(data.getTitle() != null ? data.getTitle() : "",
                    data.getSubtitle(), imageUrl, openIntent, null, getButtons(data.getButtons(), buh, notificationId));
        } else {
            factory = new TextPosterNotificationFactory(data.getTitle(), data.getSubtitle(), openIntent, null);
        }
        // Every channel gets the app name as its label; the base class only creates a channel that
        // does not exist yet.
        showNotification(factory, notificationId, channelId, context.getString(R.string.app_name));
    }

    private BelbetecPushNotification parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, BelbetecPushNotification.class);
        } catch (JsonSyntaxException e) {
            Logger.debug(TAG, "parse -> not a notification: " + e.getMessage());
            return null;
        }
    }

    private BigImageButtonsNotificationFactory.NotificationButton[] getButtons(
            List<BelbetecPushNotification.NotificationData.ButtonData> buttons, BuhData buh, int notificationId) {
        // With no buttons, null is passed on to the factory rather than an empty array.
        if (buttons == null || buttons.isEmpty()) {
            return null;
        }
        BigImageButtonsNotificationFactory.NotificationButton[] result =
                new BigImageButtonsNotificationFactory.NotificationButton[buttons.size()];
        for (int i = 0; i < buttons.size(); i++) {
            BelbetecPushNotification.NotificationData.ButtonData button = buttons.get(i);
            // A null entry leaves a null slot at its index, so the array always has the same
            // length as the list.
            if (button != null) {
                result[i] = new BigImageButtonsNotificationFactory.NotificationButton(button.getText(),
                        getActionIntent(button.getAction(), button.getActionId(), buh, notificationId, i + 1));
            }
        }
        return result;
    }

    /**
     * requestCode tells the intents of one notification apart, so each button keeps its own extras.
     */
    private PendingIntent getActionIntent(String action, String actionId, BuhData buh, int notificationId,
                                          int requestCode) {
        Intent intent = new Intent(context, PushActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification_id", notificationId);
        intent.putExtra(PushActivity.ARG_ACTION_NAME, action);
        intent.putExtra(PushActivity.ARG_ACTION_ID, actionId);
        intent.putExtra(PushActivity.ARG_BUILD_TASK, true);
        intent.putExtra(PushActivity.ARG_MKT_CAMPAIGN_ID, buh.getMktCampaignId());
        intent.putExtra(PushActivity.ARG_MKT_AUDIENCE, buh.getMktAudienceId());
        intent.putExtra(PushActivity.ARG_MKT_MESSAGE_ID, buh.getMktMessageId());
        intent.putExtra(PushActivity.ARG_MKT_DISTRIBUTION, buh.getMktDistributionId());
        // UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
        // code. FLAG_IMMUTABLE exists from API 23, which is why it is only added there.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // For example, id 1000 gives request code 1000 for the body and 1001 and 1002 for two
        // buttons.
        return PendingIntent.getActivity(context, notificationId + requestCode, intent, flags);
    }

    private boolean isSessionStarted() {
        AmsSessionPreferences preferences = PlayApplication.getApplication().getSessionPreference();
        // A session counts as started only when a session id is stored.
        return preferences != null && preferences.getSessionId() != null;
    }

    private boolean isPushEnabled() {
        UserPreference preference = PlayApplication.getApplication().getUserPreference();
        // Any preference type other than MobileUserPreference is treated as having pushes enabled.
        return !(preference instanceof MobileUserPreference)
                || ((MobileUserPreference) preference).isPushNotificationsEnabled();
    }
}
