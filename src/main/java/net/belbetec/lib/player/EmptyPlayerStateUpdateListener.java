/*
 * No-op PlayerStateUpdateListener for use where no player UI reacts to state changes. Most
 * callbacks write only a debug log line, and some do nothing at all. The two boolean queries
 * report that no dialog is open and that playback is allowed, so this listener never blocks
 * playback.
 */
package net.belbetec.lib.player;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.logger.Logger;

public class EmptyPlayerStateUpdateListener implements PlayerStateUpdateListener {

    private static final String TAG = "EmptyPlayerStateUpdateL";

    @Override
    public void onEnd() {
        Logger.debug(TAG, "onEnd");
    }

    @Override
    public void onReady() {
        Logger.debug(TAG, "onReady");
    }

    @Override
    public void onIdle() {
        Logger.debug(TAG, "onIdle");
    }

    @Override
    public void onBuffering() {
        Logger.debug(TAG, "onBuffering");
    }

    /**
     * The device name is not logged or stored.
     */
    @Override
    public void onStartChromecast(String deviceName) {
        Logger.debug(TAG, "onStartChromecast");
    }

    @Override
    public void onStopChromecast() {
        Logger.debug(TAG, "onStopChromecast");
    }

    /**
     * Returning false means callers see no dialog as open.
     */
    @Override
    public boolean isDialogOpen() {
        return false;
    }

    @Override
    public void activeSubtitles(boolean active) {
        Logger.debug(TAG, "onStopChromecast");
    }

    @Override
    public void activeQuality(boolean active) {
        Logger.debug(TAG, "activeQuality");
    }

    @Override
    public void activeMultiLanguage(boolean active) {
        Logger.debug(TAG, "activeMultiLanguage");
    }

    @Override
    public void updateItem(Item item) {
        Logger.debug(TAG, "updateItem");
    }

    @Override
    public void onDialogClosed() {
        Logger.debug(TAG, "onDialogClosed");
    }

    /**
     * Left empty: the class has no fields or views, so visibility, item and orientation calls have
     * nothing to change.
     */
    @Override
    public void controlsSetVisibilityGone() {

    }

    @Override
    public void controlsSetVisibilityVisible() {

    }

    @Override
    public void playItem(Item item) {

    }

    @Override
    public void limitedRights(boolean limitedRights) {
        Logger.debug(TAG, "limitedRights");
    }

    @Override
    public void viewEnabled(boolean enabled) {
        Logger.debug(TAG, "viewEnabled");
    }

    /**
     * The time argument is not used.
     */
    @Override
    public void setPreviewProgress(long time) {
        Logger.debug(TAG, "viewEnabled");
    }

    @Override
    public void updateItemPlayData(ItemPlayData playData) {
        Logger.debug(TAG, "updateItemPlayData");
    }

    @Override
    public void onHorizontalPlayer() {

    }

    @Override
    public void onVerticalPlayer() {

    }

    /**
     * Returns true for every call, so playback is never refused through this listener.
     */
    @Override
    public boolean isPlaybackAllowed() {
        return true;
    }
}
