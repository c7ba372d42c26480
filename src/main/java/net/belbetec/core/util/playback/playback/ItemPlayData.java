/*
 * Result of a playability check: a playback mode plus a reason. canPlayItem sets the reason to
 * null whenever the mode is NORMAL, and both fields start as null.
 */
package net.belbetec.core.util.playback.playback;

public class ItemPlayData {

    private PlaybackMode playbackMode;
    private ErrorReason errorReason;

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
