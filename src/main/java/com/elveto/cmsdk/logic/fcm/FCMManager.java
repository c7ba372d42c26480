/*
 * Uploads the device's Firebase token to the backend once for each distinct token.
 * sendTokenToServer stores the token, requires a valid session, and sends a ThirdPartyAuth Update
 * only when the token differs from the one last registered. A success or already-used code marks
 * it as registered. checkSendingTokenToServer repeats this for the stored token on a pool thread,
 * through a single reused task.
 */
package com.elveto.cmsdk.logic.fcm;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elveto.cmsdk.managers.comm.ThirdPartyAuthRequest;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FCMManager extends BaseManager {
    private static final String TAG = "FCMManager";
    /**
     * Volatile so the unsynchronized first check in getInstance reads the latest published
     * reference.
     */
    private static volatile FCMManager mInstance = null;
    /**
     * Last started upload task, kept so a second request can reuse it while it is still pending or
     * running.
     */
    private AsyncTask<Void, ?, ?> runningTask;

    public static FCMManager getInstance() {
        if (mInstance == null) {
            synchronized (FCMManager.class) {
                if (mInstance == null) {
                    mInstance = new FCMManager();
                    mInstance.initialize();
                }
            }
        }
        return mInstance;
    }

    private void initialize() {
        Logger.log(TAG, "initialize");
        mContext = Configuration.GLOBALCONTEXT;
    }


    void sendTokenToServer(String  firebaseToken) {
        // A null or empty token falls back to the stored key, so a call without a token retries
        // the saved one.
        if (TextUtils.isEmpty(firebaseToken)) {
            firebaseToken = PersistentConfiguration.getInstance().getGCMKey();
        }
        // Saved before the session check, so a token that arrives before login is kept for a later
        // upload.
        PersistentConfiguration.getInstance().setGCMkey(firebaseToken);

        if (!PersistentConfiguration.getInstance().isValidSessionID()) {
            Logger.log(TAG, "No Session ID");
            return;
        }

        // With the same token twice, the second call sends nothing because it already equals the
        // registered key.
        if (!TextUtils.isEmpty(firebaseToken) && !firebaseToken.equals(PersistentConfiguration.getInstance().getGCMKeyOnRegistered())) {
            ThirdPartyAuthRequest request = new ThirdPartyAuthRequest("google", firebaseToken);
            Map<Object, Object> response = request.webServiceCallExecution("ThirdPartyAuth", "Update", "jsonrpc");

            // The code is cast to long, so the map must hold it as a Long. Already-used counts as
            // registered, so that token is not resent.
            if (response != null && (((long) response.get("code")) == ThirdPartyAuthRequest.SUCCESS || ((long) response.get("code")) == ThirdPartyAuthRequest.THIRD_PARTY_ALREADY_USED)) {
                PersistentConfiguration.getInstance().setGCMkeyOnRegistered(firebaseToken);
            } else {
                Logger.log(TAG, "Error in sending to server - Check Response");
            }
        }
    }

    public void checkSendingTokenToServer() {
        String gcmkey = PersistentConfiguration.getInstance().getGCMKey();

        if (!TextUtils.isEmpty(gcmkey)) {
            processSendingTokenToServer(gcmkey);
        }
    }

    private void processSendingTokenToServer(String gcmkey) {
        // An AsyncTask can run only once, so a fresh task is made when the old one finished or was
        // cancelled.
        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled()) {
            runningTask = new SendTokenToServerAsyncTask(this, gcmkey);
        }
        // If the reused task is still running, it is left alone and the gcmkey passed here is not
        // sent by it.
        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
            runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private static class SendTokenToServerAsyncTask extends AsyncTask<Void, Void, Void> {

        private String token;
        /**
         * Weak reference so the queued task does not keep the manager reachable; if it was
         * collected, the upload is skipped.
         */
        private WeakReference<FCMManager> managerWeakReference;

        private SendTokenToServerAsyncTask(FCMManager instance, String token) {
            this.token = token;
            managerWeakReference = new WeakReference<>(instance);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FCMManager manager = managerWeakReference.get();
            if (manager != null) {
                manager.sendTokenToServer(token);
            }
            return null;
        }
    }
}
