/*
 * Contract for objects that build an Android notification for a given id and channel.
 */
package net.belbetec.core.notifications.factory;

import android.app.Notification;
import android.content.Context;

public interface NotificationFactory {

    Notification createNotification(Context context, int notificationId, String channelId);
}
