/*
 * Builds a notification with a custom layout. The collapsed view shows the title and description,
 * and the expanded view adds an image and up to two buttons. createNotification fills both
 * RemoteViews, builds the notification, then starts the inherited asynchronous image load, which
 * updates the expanded view and posts again under the same id. The returned notification has no
 * image yet, so the later post under notificationId replaces whatever the caller showed.
 */
package net.belbetec.core.notifications.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import net.belbetec.lib.R;

public class BigImageButtonsNotificationFactory extends BelbetecNotificationFactory {

    private String title;
    private String description;
    private String imageUrl;
    private PendingIntent openIntent;
    private PendingIntent deleteIntent;
    /**
     * Only the first two entries are read, and null entries among them are skipped.
     */
    private NotificationButton[] buttons;

    public BigImageButtonsNotificationFactory(String title,
                                              String description,
                                              String imageUrl,
                                              PendingIntent openIntent,
                                              PendingIntent deleteIntent,
                                              NotificationButton[] buttons) {
        // title must not be null because trim() is called on it; description is stored as given.
        this.title = title.trim();
        this.description = description;
        this.imageUrl = imageUrl;
        this.openIntent = openIntent;
        this.deleteIntent = deleteIntent;
        this.buttons = buttons;
    }

    @Override
    public Notification createNotification(Context context, int notificationId, String channelId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_big_image_buttons);
        rv.setTextViewText(R.id.tv_title, this.title);
        rv.setTextViewText(R.id.tv_description, this.description);

        RemoteViews smallRv = new RemoteViews(context.getPackageName(), R.layout.notification_small);
        smallRv.setTextViewText(R.id.tv_title, this.title);
        smallRv.setTextViewText(R.id.tv_description, this.description);

        // Only the first button turns the shared button container visible; the second button's row
        // is set up on its own.
        if (this.buttons != null) {
            if (this.buttons.length > 0 && this.buttons[0] != null) {
                rv.setViewVisibility(R.id.layout_btn_container, View.VISIBLE);
                setButton(rv, R.id.layout_btn_one, R.id.tv_btn_one, this.buttons[0]);
            }

            if (this.buttons.length > 1 && this.buttons[1] != null) {
                setButton(rv, R.id.layout_btn_two, R.id.tv_btn_two, this.buttons[1]);
            }
        }

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(this.openIntent)
                .setCustomContentView(smallRv)
                .setDeleteIntent(this.deleteIntent)
                .setCustomBigContentView(rv)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();

        // The load starts after build() so the callback has the finished notification to post
        // again. It targets rv, so only the expanded view gets the image, and if every retry fails
        // iv_image is hidden there.
        loadImage(context, this.imageUrl, rv, R.id.iv_image, notification, notificationId);

        return notification;
    }

    /**
     * Makes the button row visible, sets its label, and sends a tap anywhere on the row, not only
     * on the text, to the button's PendingIntent.
     */
    private void setButton(RemoteViews rv, int containerId, int textViewId, NotificationButton button) {
        rv.setViewVisibility(containerId, View.VISIBLE);
        rv.setTextViewText(textViewId, button.text);
        rv.setOnClickPendingIntent(containerId, button.clickIntent);
    }


    /**
     * Pairs a label with a click intent; the enclosing factory can read the private fields because
     * this is a nested class.
     */
    public static class NotificationButton {
        private String text;
        private PendingIntent clickIntent;

        public NotificationButton(String text, PendingIntent clickIntent) {
            this.text = text;
            this.clickIntent = clickIntent;
        }
    }
}
