/*
 * Logs each remote media client callback at debug level and does nothing else, so it can be
 * registered where events only need tracing or subclassed to handle a few of them.
 */
package net.belbetec.lib.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import net.belbetec.logger.Logger;

public class SimpleListener implements RemoteMediaClient.Listener {

    private static final String TAG = "SimpleListener";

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
