/*
 * No-op implementation of PlayerStateUpdateListener in which every callback only writes a debug
 * log line through logWrap under one shared tag and ignores its arguments. Because no callback
 * touches any state, an instance can be passed wherever a listener is required without affecting
 * playback.
 */
package net.belbetec.app.player;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.logger.Logger;

public class EmptyPlayerStateUpdateListener implements PlayerStateUpdateListener {

    /**
     * The tag is cut to 23 characters, the tag length limit that android.util.Log enforced before
     * API 24.
     */
    private static final String TAG = "EmptyPlayerStateUpdateL";

    @Override
    public void onEnd() {
        logWrap("onEnd");
    }

    /**
     * The single logging point for all callbacks; changing the tag or log level here affects every
     * method.
     */
    private void logWrap(String method) {
        Logger.debug(TAG, method);
    }

    @Override
    public void onReady() {
        logWrap("onReady");
    }

    @Override
    public void onIdle() {
        logWrap("onIdle");
    }

    @Override
    public void onBuffering() {
        logWrap("onBuffering");

    }

    @Override
    public void onStartChromecast(String subtitle) {
        logWrap("onStartChromecast");

    }

    @Override
    public void onStopChromecast() {
        logWrap("onStopChromecast");

    }

    @Override
    public void activeSubtitles(boolean isActive) {
        logWrap("activeSubtitles");

    }

    @Override
    public void activeQuality(boolean isActive) {
        logWrap("activeQuality");

    }

    @Override
    public void activeMultiLanguage(boolean isActive) {
        logWrap("activeMultiLanguage");
    }

    @Override
    public void updateItem(Item item) {
        logWrap("updateItem");

    }

    @Override
    public void onDialogClosed() {
        logWrap("onDialogClosed");

    }

    @Override
    public void limitedRights(boolean isLimited) {
        logWrap("limitedRights");
    }

    @Override
    public void viewEnabled(boolean enabled) {
        logWrap("viewEnabled");
    }

    @Override
    public void setPreviewProgress(long previewProgress) {
        logWrap("viewEnabled");
    }

    @Override
    public void updateItemPlayData(ItemPlayData itemPlayData) {
        logWrap("updateItemPlayData");
    }
}
