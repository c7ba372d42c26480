package net.belbetec.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Player listener with empty state and error callbacks to override; an ExoPlayer's errors reach
 * {@link #onPlayerError(ExoPlaybackException)}.
 */
public abstract class PlayerEventListener implements Player.Listener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Only an ExoPlaybackException reaches the typed overload; any other PlaybackException
        // stops here unless a subclass overrides this method.
        if (error instanceof ExoPlaybackException) {
            onPlayerError((ExoPlaybackException) error);
        }
    }

    public void onPlayerError(ExoPlaybackException error) {
    }
}
