/*
 * Result of canPlayItem: a playback mode plus a reason that the validator sets only for
 * CAN_NOT_PLAY and leaves null otherwise.
 */
package net.belbetec.app.util.playback;

public class ItemPlayData {
    PlaybackMode playbackMode;
    ErrorReason errorReason;

    public PlaybackMode getPlaybackMode() {
        return playbackMode;
    }

    public void setPlaybackMode(PlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
    }

    public ErrorReason getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(ErrorReason errorReason) {
        this.errorReason = errorReason;
    }
}
