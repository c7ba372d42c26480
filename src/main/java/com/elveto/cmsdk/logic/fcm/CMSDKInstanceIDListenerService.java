package com.elveto.cmsdk.logic.fcm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.util.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;

public class CMSDKInstanceIDListenerService extends FirebaseMessagingService {

    private static final String TAG = "CMSDKInstanceIDListenerService";

    /**
     * Called when the InstanceID token is updated, including when it is initially generated.
     * Forwards the current token to the server.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        // Logging waits for the SDK's global context, but the token is always forwarded; an empty
        // token makes the manager fall back to the stored key.
        if (Configuration.GLOBALCONTEXT != null) {
            Logger.log(TAG, "onTokenRefresh:" + refreshedToken);
        }
        FCMManager.getInstance().sendTokenToServer(refreshedToken);
    }
}
