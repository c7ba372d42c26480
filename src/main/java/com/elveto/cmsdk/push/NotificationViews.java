/*
 * A RemoteViews notification layout tied to one NotificationTemplate. The content PendingIntent is
 * created from the template when the views are built. Button clicks can only be set through
 * setOnClickNotificationButton, which asks PushNotificationManager for a broadcast PendingIntent
 * for the given button template.
 */
package com.elveto.cmsdk.push;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import com.elveto.cmsdk.managers.PushNotificationManager;
import com.elveto.cmsdkCore.configuration.Configuration;

public final class NotificationViews extends RemoteViews{

    private static final String TAG = "NotificationViews";

    private PendingIntent mContentPendingIntent;

    private NotificationTemplate mNotificationTemplate;

    private int mSmallIcon;

    public NotificationViews(NotificationTemplate notificationTemplate, String packageName, int layoutId, int smallIcon) {
        super(packageName, layoutId);
        mContentPendingIntent = PushNotificationManager.getInstance().createBroadcastPendingIntent(notificationTemplate);
        mNotificationTemplate = notificationTemplate;
        mSmallIcon = smallIcon;
    }

    public int getSmallIcon() {
        return mSmallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;
    }

    public PendingIntent getContentPendingIntent() {
        return mContentPendingIntent;
    }

    /**
     * Any direct call throws IllegalAccessError, so each click target has to go through
     * setOnClickNotificationButton.
     */
    @Override
    public void setOnClickPendingIntent(int viewId, PendingIntent pendingIntent) {
        throw new IllegalAccessError("setOnClickPendingIntent Not Allowed. Please Use setOnClickNotificationButton");
    }

    public void setOnClickNotificationButton(int viewId, NotificationButtonTemplate notificationButtonTemplate) {
        // When Configuration.GLOBALCONTEXT is null, the view gets a null PendingIntent instead of
        // one built by PushNotificationManager.
        if(Configuration.GLOBALCONTEXT == null){
            super.setOnClickPendingIntent(viewId, null);
        } else {
            super.setOnClickPendingIntent(viewId, PushNotificationManager.getInstance().createBroadcastPendingIntent(notificationButtonTemplate));
        }
    }

}
