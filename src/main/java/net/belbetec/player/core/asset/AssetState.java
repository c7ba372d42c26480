package net.belbetec.player.core.asset;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All possible states for the assets
 */
@IntDef({
        // Values are spaced by ten so others can sit between; BUFFERING is 11, just after LOADING,
        // so order by number is not the listed order.
        AssetState.IDLE,
        AssetState.LOADING,
        AssetState.READY_FOR_PLAY,
        AssetState.PLAYING,
        AssetState.PAUSED,
        AssetState.ENDED,
        AssetState.BUFFERING,
        AssetState.STOPPED})
@Retention(RetentionPolicy.SOURCE)
public @interface AssetState {
    /**
     * Idle state
     */
    int IDLE = 0;
    /**
     * Loading state
     */
    int LOADING = 10;
    /**
     * Ready for play. It means loaded, prepared, checked_live state and so on.
     */
    int READY_FOR_PLAY = 20;
    /**
     * Playing state
     */
    int PLAYING = 30;
    /**
     * Paused state
     */
    int PAUSED = 40;
    /**
     * Played to the end or catched exception state
     */
    int ENDED = 50;
    /**
     * Buffering state
     */
    int BUFFERING = 11;

    /**
     * Stopped state
     */
    int STOPPED = 60;
}
