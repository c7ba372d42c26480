/*
 * Receives an autoplay view's mute, unmute and stop events, and answers whether that view should
 * be unmuted.
 */
package net.belbetec.autoplay.state;

import net.belbetec.autoplay.loader.Error;
import net.belbetec.autoplay.ui.AutoPlayView;

public interface ActionListener {

    void onMute(AutoPlayView autoPlayView);

    void onUnMute(AutoPlayView autoPlayView);

    void onStop(AutoPlayView autoPlayView, Error error);

    boolean shouldUnMute(AutoPlayView autoPlayView);
}
