/*
 * Shows a notification first and adds its image later: once Glide delivers the bitmap, the code
 * sets it into the RemoteViews and posts again under the same id so the system redraws it. A
 * failed or cleared load goes back through the same path up to a fixed number of retries. After
 * that the image view is hidden and the notification is posted without it. The retry counter is an
 * instance field, so every image load made through one factory object shares it, and nothing
 * resets it.
 */
package net.belbetec.core.notifications.factory;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import net.belbetec.logger.Logger;

abstract class BelbetecNotificationFactory implements NotificationFactory {

    /**
     * Counts retries across all loadImage calls on this instance; a byte is enough because the
     * count stops at MAX_AMOUNT_OF_TRIES.
     */
    private byte triesToLoadImage = 0;

    private static final String TAG = "BelbetecNotificationFactor";
    private static final byte MAX_AMOUNT_OF_TRIES = 3;

    /**
     * The notification passed in must be the one built from remoteViews, because the image appears
     * only by changing remoteViews and posting again under notificationId.
     */
    protected void loadImage(final Context context,
                             final String imageUrl,
                             final RemoteViews remoteViews,
                             final int imageViewId,
                             final Notification notification,
                             final int notificationId) {

        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        remoteViews.setImageViewBitmap(imageViewId, resource);
                        updateNotification(context, notificationId, notification);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        onLoadCleared(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // With a limit of 3, a URL that always fails is requested four times, the
                        // first attempt plus three retries, and then the image view is hidden; a
                        // clear also counts as a retry.
                        if (triesToLoadImage < MAX_AMOUNT_OF_TRIES) {
                            triesToLoadImage++;
                            loadImage(context, imageUrl, remoteViews, imageViewId, notification, notificationId);
                        } else {
                            Logger.debug(TAG, "loadImage: error");
                            remoteViews.setViewVisibility(imageViewId, View.GONE);
                            updateNotification(context, notificationId, notification);
                        }
                    }
                });
    }

    /**
     * Posting again with an existing id replaces that notification instead of adding a second one.
     */
    private void updateNotification(Context context, int notificationId, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }
}
