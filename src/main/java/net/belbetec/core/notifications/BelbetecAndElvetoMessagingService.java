/*
 * Receives Firebase pushes. Messages whose data map has the marketing-tool key go to the app's
 * notification service, and the rest go to the SDK base class. The SDK manager is initialised when
 * the service is created, before any message arrives.
 */
package net.belbetec.core.notifications;

import com.elveto.cmsdk.logic.fcm.CMSDKPushMessageListenerService;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.google.firebase.messaging.RemoteMessage;

import net.belbetec.core.PlayApplication;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.logger.Logger;

/**
 * Routes each push either to the app's notification service or to the ElveTo SDK, never both.
 */
public class BelbetecAndElvetoMessagingService extends CMSDKPushMessageListenerService {

    private static final String TAG = "BelbetecAndElvetoMessa";
    private static final String KEY_MARKETING_TOOL = "mkt";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the base class's onCreate and uses the application instance from
        // PlayApplication.
        CMSDKManager.getInstance().init(PlayApplication.getApplication(), true);
    }

    @Override
    public void onNewToken(String token) {
        // Token handling is left entirely to the SDK base class.
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug(TAG, "onMessageReceived");

        // Marketing Tool
        if (remoteMessage.getData().containsKey(KEY_MARKETING_TOOL)) {
            Logger.debug(TAG, "onMessageReceived: Marketing Tool");

            MobileApplication.getApplication().getServiceLocator().getNotificationService().onMessageReceived(this, remoteMessage);
        }
        // Elveto
        else {
            Logger.debug(TAG, "onMessageReceived: Elveto");

            // elveto logic
            super.onMessageReceived(remoteMessage);
        }
    }

}
