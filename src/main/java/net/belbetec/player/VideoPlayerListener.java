/*
 * Callbacks a VideoPlayer sends for state changes, errors and playback position.
 */
package net.belbetec.player;

public interface VideoPlayerListener {
    void onPlayerStateChanged(int state);

    void onPlaybackError();

    void onVideoPositionChanged(long position, long duration);
}
