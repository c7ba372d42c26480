/*
 * Receives Firebase messaging callbacks. A new token is passed to FCMManager for upload. An
 * incoming message's data map goes to PushNotificationManager only when the global context is set;
 * otherwise it is just written to the system log.
 */
package com.elveto.cmsdk.logic.fcm;

import android.util.Log;

import com.elveto.cmsdk.managers.PushNotificationManager;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.util.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class CMSDKPushMessageListenerService extends FirebaseMessagingService {

    private static final String TAG = "CMSDKPNMsgListenerSvc";

    @Override
    public void onNewToken(String refreshedToken) {
        if (Configuration.GLOBALCONTEXT != null) {
            Logger.log(TAG, "onTokenRefresh:" + refreshedToken);
        }
        FCMManager.getInstance().sendTokenToServer(refreshedToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        if (Configuration.GLOBALCONTEXT != null) {
            Logger.log(TAG, "onMessageReceived:" + data);
            PushNotificationManager.getInstance().processNotification(this, data);
        } else {
            // Without the global context the payload is not processed or retried after this debug
            // line.
            Log.d(TAG, "No context! onMessageReceived:" + data);
        }
    }

}
