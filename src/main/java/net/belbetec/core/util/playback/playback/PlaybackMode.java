package net.belbetec.core.util.playback.playback;

/**
 * Playback outcomes; canPlayItem produces only NORMAL or CAN_NOT_PLAY.
 */
public enum PlaybackMode {
    NORMAL, PREVIEW, CAN_NOT_PLAY
}
