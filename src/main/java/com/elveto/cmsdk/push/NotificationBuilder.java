/*
 * Restricts NotificationCompat.Builder so that a notification's tap action always goes through the
 * push manager. Setting custom content views or a raw PendingIntent throws an IllegalAccessError.
 * The only content intent accepted is one built from a NotificationTemplate by
 * createBroadcastPendingIntent.
 */
package com.elveto.cmsdk.push;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.elveto.cmsdk.managers.PushNotificationManager;

public class NotificationBuilder extends NotificationCompat.Builder {

    public NotificationBuilder(Context context, @NonNull String channelId) {
        super(context, channelId);
    }

    @Override
    public NotificationBuilder setContent(RemoteViews views) {
        throw new IllegalAccessError("setContent Not Allowed. Please Use NotificationViews");
    }

    @Override
    public NotificationBuilder setContentIntent(PendingIntent intent) {
        throw new IllegalAccessError("setContentIntent Not Allowed with Pending Intent! Use setContentIntent with notificationTemplate");
    }

    /**
     * Returns this typed as NotificationBuilder so that calls can be chained like the base
     * setters.
     */
    public NotificationBuilder setContentIntent(NotificationTemplate template) {
        PendingIntent pendingIntent = PushNotificationManager.getInstance().createBroadcastPendingIntent(template);
        super.setContentIntent(pendingIntent);
        return this;
    }
}
