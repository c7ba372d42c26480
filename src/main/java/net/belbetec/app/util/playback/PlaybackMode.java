/*
 * Outcomes of the playback check: full playback, preview only, or refusal.
 */
package net.belbetec.app.util.playback;

public enum PlaybackMode {
    NORMAL, PREVIEW, CAN_NOT_PLAY
}
