/*
 * Exposes a hosted auto-play view, its Android view, and a playback-state listener setter.
 */
package net.belbetec.app.autoplay.ui;

import android.view.View;

public interface AutoPlayContainer {

    BaseAutoPlayView getAutoPlayView();

    void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener viewPlaybackStateListener);

    View getView();
}
