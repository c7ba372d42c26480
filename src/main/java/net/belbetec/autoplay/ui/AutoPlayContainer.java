/*
 * Gives access to a hosting view, its BaseAutoPlayView, and a setter for that view's playback
 * state listener.
 */
package net.belbetec.autoplay.ui;

import android.view.View;

public interface AutoPlayContainer {

    View getContainerView();

    void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener listener);

    BaseAutoPlayView getAutoPlayView();

}
