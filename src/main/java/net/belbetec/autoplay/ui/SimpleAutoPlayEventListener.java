/*
 * No-op event listener whose methods do nothing, so subclasses override only the callbacks they
 * need.
 */
package net.belbetec.autoplay.ui;

public class SimpleAutoPlayEventListener implements AutoPlayViewEventListener{

    @Override
    public void onPlaybackEnded() {

    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onMute() {

    }

    @Override
    public void onUnMute() {

    }
}
