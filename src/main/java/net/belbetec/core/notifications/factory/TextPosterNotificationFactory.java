/*
 * Builds a standard text notification with a title, a description, a tap intent and a dismiss
 * intent, using the platform's default layout instead of custom RemoteViews. It starts no image
 * load, so the returned notification is complete and nothing posts it again later.
 */
package net.belbetec.core.notifications.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import net.belbetec.lib.R;

public class TextPosterNotificationFactory extends BelbetecNotificationFactory {

    private String title;
    private String description;
    private PendingIntent openIntent;
    private PendingIntent deleteIntent;

    public TextPosterNotificationFactory(String title,
                                         String description,
                                         PendingIntent openIntent,
                                         PendingIntent deleteIntent) {
        this.title = title;
        this.description = description;
        this.openIntent = openIntent;
        this.deleteIntent = deleteIntent;
    }

    @Override
    public Notification createNotification(Context context, int notificationId, String channelId) {
        // setAutoCancel removes the notification when the user taps it and fires openIntent; if
        // the user swipes it away instead, deleteIntent fires.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(this.openIntent)
                .setDeleteIntent(this.deleteIntent)
                .setContentTitle(this.title)
                .setContentText(this.description)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
    }
}
