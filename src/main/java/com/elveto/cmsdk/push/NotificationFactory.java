/*
 * Base for factories that turn a NotificationTemplate into a Notification or into custom views.
 * getCMSDKNotificationViews lets a subclass delegate view building to the push manager's default
 * factory, and it returns null when no default factory is set.
 */
package com.elveto.cmsdk.push;

import android.app.Notification;
import android.content.Context;

import com.elveto.cmsdk.managers.PushNotificationManager;

public abstract class NotificationFactory {

    public abstract Notification getNotification(Context context, NotificationTemplate template, NotificationBuilder builder);

    public abstract NotificationViews getNotificationViews(Context context, NotificationTemplate template);

    protected final NotificationViews getCMSDKNotificationViews(Context context, NotificationTemplate template) {
        NotificationFactory defaultFactory = PushNotificationManager.getInstance().getDefaultNotificationFactory();
        if ( defaultFactory == null ) {
            return null;
        }

        return defaultFactory.getNotificationViews( context, template );
    }
}
