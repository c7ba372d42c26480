/*
 * Gives the engine access to the Android View that shows the video.
 */
package net.belbetec.player.core;

import android.view.View;

public interface BasePlayerView {
    View getRenderView();
}
