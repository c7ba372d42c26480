package com.elveto.cmsdk.logic.fcm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.util.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CMSDKInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "CMSDKInstanceIDListenerService";

    /**
     * Called when the InstanceID token is updated, including when it is initially generated.
     * Forwards the current token to the server.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logging waits for the SDK's global context, but the token is always forwarded; an empty
        // token makes the manager fall back to the stored key.
        if (Configuration.GLOBALCONTEXT != null) {
            Logger.log(TAG, "onTokenRefresh:" + refreshedToken);
        }
        FCMManager.getInstance().sendTokenToServer(refreshedToken);
    }
}
