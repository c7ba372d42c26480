/*
 * Callbacks a view sends when playback starts or ends, or sound toggles.
 */
package net.belbetec.app.autoplay.ui;

public interface AutoPlayViewEventListener {

    void onPlaybackStarted();

    void onPlaybackEnded();

    void onMute();
    void onUnMute();
}
