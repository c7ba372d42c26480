package net.belbetec.lib.player;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.util.playback.playback.ItemPlayData;

/**
 * Notifies player-based fragments about changes in the nested player
 */

public interface PlayerStateUpdateListener {

    /**
     * When player is ready to play state
     */
    void onReady();

    /**
     * When player is idle state
     */
    void onIdle();

    /**
     * When player is buffering state
     */
    void onBuffering();

    /**
     * When possible to show information
     */
    void limitedRights(boolean show);

    /**
     * Information about preview progress
     */
    void setPreviewProgress(long progress);

    /**
     * Used for updating current item data
     *
     * @param item new item
     */
    void updateItem(Item item);

    /**
     * Tap on Next Video button
     *
     * @param item next playing item
     */
    void playItem(Item item);

    /**
     * When user sets or unsets fullscreen
     */
    void controlsSetVisibilityGone();

    /**
     * Counterpart of controlsSetVisibilityGone; called when the player controls should be shown
     * again.
     */
    void controlsSetVisibilityVisible();

    /**
     * Set visibility for subtitles icon
     *
     * @param subtitles subtitles
     */
    void activeSubtitles(boolean subtitles);

    /**
     * Set visibility for quality icon
     *
     * @param quality quality
     */
    void activeQuality(boolean quality);

    /**
     * Sets visibility for the audio language icon, in the same way as activeSubtitles and
     * activeQuality.
     */
    void activeMultiLanguage(boolean activeMultiLanguage);

    void onDialogClosed();

    /**
     * Lets the player check whether a dialog is showing before acting on playback.
     */
    boolean isDialogOpen();

    /**
     * Queried by the player before it starts playback.
     */
    boolean isPlaybackAllowed();

    void viewEnabled(boolean viewEnabled);

    /**
     * Called when casting starts; deviceName is the name of the target device.
     */
    void onStartChromecast(String deviceName);

    void onStopChromecast();

    void onHorizontalPlayer();

    void onVerticalPlayer();

    /**
     * Called when playback reaches the end.
     */
    void onEnd();

    void updateItemPlayData(ItemPlayData itemPlayData);

    /**
     * Empty default, so implementers without live controls need not override it.
     */
    default void hideControlsLive() {

    }

}
