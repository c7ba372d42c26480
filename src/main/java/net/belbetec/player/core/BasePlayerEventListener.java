package net.belbetec.player.core;

import net.belbetec.player.core.error.BelbetecMediaPlayerException;

/**
 * Player events a BasePlayer forwards to its listeners, without the engine's own types; each has
 * an empty default so a listener takes only the events it needs.
 */
public interface BasePlayerEventListener {

    default void onTimelineChanged() {
    }

    default void onTracksChanged() {
    }

    default void onLoadingChanged(boolean isLoading) {
    }

    /**
     * The state is a plain int, so this interface names no engine type.
     */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Errors arrive already wrapped in BelbetecMediaPlayerException, so listeners never see the
     * engine's exception types.
     */
    default void onPlayerError(BelbetecMediaPlayerException error) {
    }

    default void onPositionDiscontinuity(int reason) {
    }

    default void onSeekProcessed() {
    }
}
