/*
 * Logs each RemoteMediaClient.Listener callback at debug level and does nothing else, giving a
 * listener that only records which events arrived.
 */
package net.belbetec.app.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import net.belbetec.logger.Logger;

public class SimpleListener implements RemoteMediaClient.Listener {

    private static final String TAG = "SimpleListener";

    /**
     * None of these callbacks carries data, so the log line only marks that the event happened.
     */
    @Override
    public void onStatusUpdated() {
        Logger.debug(TAG, "onStatusUpdated: ");
    }

    @Override
    public void onMetadataUpdated() {
        Logger.debug(TAG, "onMetadataUpdated: ");
    }

    @Override
    public void onQueueStatusUpdated() {
        Logger.debug(TAG, "onQueueStatusUpdated: ");
    }

    @Override
    public void onPreloadStatusUpdated() {
        Logger.debug(TAG, "onPreloadStatusUpdated: ");
    }

    @Override
    public void onSendingRemoteMediaRequest() {
        Logger.debug(TAG, "onSendingRemoteMediaRequest: ");
    }

    @Override
    public void onAdBreakStatusUpdated() {
        Logger.debug(TAG, "onAdBreakStatusUpdated: ");
    }
}
