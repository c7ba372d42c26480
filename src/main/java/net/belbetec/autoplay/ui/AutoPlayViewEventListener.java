/*
 * Events an AutoPlayView sends to its player about playback start, playback end and sound changes.
 */
package net.belbetec.autoplay.ui;

public interface AutoPlayViewEventListener {

    void onPlaybackStarted();

    void onPlaybackEnded();

    void onMute();

    void onUnMute();
}
