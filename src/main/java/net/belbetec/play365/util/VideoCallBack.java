/*
 * Playback start and finish callbacks, plus untyped access to the player objects.
 */
package net.belbetec.play365.util;

public interface VideoCallBack {
    void playbackStarted();
    void playbackFinished();

    /**
     * These return Object, so callers must cast to the player types they expect.
     */
    Object getPlayer();
    Object getPlayerController();
    Object getPlayerView();
}
