/*
 * Handles a tap on a notification or on one of its buttons. It reads the notification and button
 * templates from the intent extras, reports the click, then looks up a registered deep link for
 * the action name, trying the button's action first, then the notification's, then the default
 * pending intent. The chosen intent is fired with the action id, action name and any rich push
 * message as extras. Finally it cancels the notification by its numeric id and broadcasts a
 * request to close system dialogs.
 */
package com.elveto.cmsdk.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elveto.cmsdk.managers.PushNotificationManager;
import com.elveto.cmsdkCore.logic.event.EventReporter;
import com.elveto.cmsdkCore.util.Logger;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PendingIntent pendingIntent = null;
            NotificationTemplate template = intent.getExtras().getParcelable("extra.notification.template");
            NotificationButtonTemplate buttonTemplate = intent.getExtras().getParcelable("extra.notification.button.template");
            // The notification template's id wins when both templates are present; when neither
            // supplies an id, the tap is ignored.
            String notificationId = null;
            if (template != null) {
                notificationId = template.getNotificationId();
            } else if (buttonTemplate != null) {
                notificationId = buttonTemplate.getNotificationId();
            }

            if (TextUtils.isEmpty(notificationId)) {
                return;
            }

            String actionName = null;
            String actionId = null;
            if (buttonTemplate != null) {
                actionName = buttonTemplate.getActionName();
                actionId = buttonTemplate.getActionId();
                // Button clicks are reported together with the button's index as a string, so
                // index 2 is sent as "2".
                EventReporter.onNotificationClicked(notificationId, String.valueOf(buttonTemplate.getIndex()));
            } else {
                EventReporter.onNotificationClicked(notificationId);
            }

            // A button without an action name falls back to the notification's action, and its
            // action id is replaced too.
            if (TextUtils.isEmpty(actionName) && template != null) {
                actionName = template.getActionName();
                actionId = template.getActionId();
            }

            if (actionName != null) {
                Logger.log(TAG, "Looking up registered deep link for action: " + actionName);

                pendingIntent = PushNotificationManager.getInstance().getPushDeepLink(actionName);
            }

            // Covers both a null action name and an action with no registered deep link.
            if (pendingIntent == null) {
                Logger.log(TAG, "Using default pending intent, no registered deep link for action: " + actionName);
                // If we fail to find a deep link for the action, issue the default pending intent (default action)
                pendingIntent = PushNotificationManager.getInstance().getPushDefaultPendingIntent();
            }

            if (pendingIntent != null) {
                Intent extraIntent = new Intent();
                if (!TextUtils.isEmpty(actionId)) {
                    extraIntent.putExtra("action_id", actionId);
                }
                // The action extra is added even when null, while the action id is added only when
                // non-empty.
                extraIntent.putExtra("action", actionName);
                if (template != null && template.getRichPushMessage() != null) {
                    extraIntent.putExtra("rich_push_message", template.getRichPushMessage());
                }
                // The extras are filled into the pending intent's own intent when it is sent; a
                // cancelled pending intent throws CanceledException, which skips the cancel and
                // close steps below.
                pendingIntent.send(context, 0, extraIntent);
            }

            NotificationManager androidNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // notificationId must parse as an int; above it was checked only for being non-empty.
            androidNotificationManager.cancel(Integer.parseInt(notificationId));
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
