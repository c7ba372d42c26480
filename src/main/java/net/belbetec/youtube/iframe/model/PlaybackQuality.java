package net.belbetec.youtube.iframe.model;

/**
 * Possible values for video playback quality.
 *
 */
public enum PlaybackQuality {
    /**
     * Constant names are lower case, so name() and valueOf() work with these exact strings.
     */
    auto,
    small,
    medium,
    large,
    hd720,
    hd1080,
    highres
}
