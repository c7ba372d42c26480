/*
 * Gives the player the render view of the attached player view before playback, doing nothing
 * while either is unset.
 */
package net.belbetec.player.impl.exoplayer;

import net.belbetec.player.core.BasePlayerEngine;

public class ExoPlayerEngineImpl extends BasePlayerEngine {
    @Override
    public void prepare() {
        if (mPlayer != null) {
            if (mPlayerView != null) {
                mPlayer.setRenderView(mPlayerView.getRenderView());
            }
        }
    }
}
