/*
 * Receives an autoplay view's mute changes and stops, and decides at playback start whether the
 * view plays with sound.
 */
package net.belbetec.app.autoplay.state;

import net.belbetec.app.autoplay.loader.Error;
import net.belbetec.app.autoplay.ui.AutoPlayView;

public interface ActionListener {
    boolean shouldUnMute(AutoPlayView autoPlayView);
    void onStop(AutoPlayView autoPlayView, Error error);
    void onUnMute(AutoPlayView autoPlayView);
    void onMute(AutoPlayView autoPlayView);

}
