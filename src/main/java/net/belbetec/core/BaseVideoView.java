/*
 * Contract for a video screen: it exposes the player, its view and its controller, and receives
 * callbacks for playback loading, starting, pausing, stopping and finishing. keepScreenOn does
 * nothing unless overridden.
 */
package net.belbetec.core;

import net.belbetec.play365.video.video.model.VideoPageViewModel;
import net.belbetec.player.VodPlayerControllerView;
import net.belbetec.player.core.BasePlayer;
import net.belbetec.player.core.BasePlayerView;

public interface BaseVideoView extends Base365View {

    BasePlayerView getPlayerView();

    BasePlayer getPlayer();

    VodPlayerControllerView getVideoPlayerController();

    void playbackPaused();

    void playbackFinished();

    void playbackStartLoading();

    void playbackStarted();

    void playbackStopped();

    void showView(VideoPageViewModel videoPageViewModel);

    default void keepScreenOn(boolean keepScreenOn) {
        // default implementation ignored
    }
}
