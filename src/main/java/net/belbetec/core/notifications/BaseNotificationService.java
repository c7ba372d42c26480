package net.belbetec.core.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;

import net.belbetec.core.notifications.factory.NotificationFactory;
import net.belbetec.logger.Logger;

/**
 * Shows the app's own push messages (those the ElveTo SDK does not handle) as system
 * notifications, each on a notification channel of its own id.
 */
public abstract class BaseNotificationService {

    private static final String TAG = "BaseNotificationService";

    protected final Context context;

    public BaseNotificationService(Context context) {
        // Keeps only the application context, so no activity is held by the service.
        this.context = context.getApplicationContext();
    }

    public abstract void onMessageReceived(Context context, RemoteMessage remoteMessage);

    /**
     * Creates the channel on Android 8 and later (a channel that exists already is kept as it is),
     * then posts what the factory builds under the given id.
     */
    protected void showNotification(NotificationFactory factory, int notificationId, String channelId,
                                    String channelName) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            Logger.debug(TAG, "showNotification -> no notification manager");
            return;
        }
        // Channels exist only from Android 8 (API 26). An existing channel is left alone, so its
        // settings stay as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = factory.createNotification(context, notificationId, channelId);
        Logger.debug(TAG, "showNotification -> id: " + notificationId + ", channel: " + channelId);
        // Posting with an id already shown replaces that notification.
        manager.notify(notificationId, notification);
    }
}
