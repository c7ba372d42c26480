/*
 * No-op implementation of every callback, so listeners can override only the events they need.
 */
package net.belbetec.app.autoplay.ui;

public class SimpleAutoPlayEventListener implements AutoPlayViewEventListener {

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onPlaybackEnded() {

    }

    @Override
    public void onMute() {

    }

    @Override
    public void onUnMute() {

    }
}
