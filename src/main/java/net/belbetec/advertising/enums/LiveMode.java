/*
 * Four display modes: preroll, larger live video, full-screen or half advertising.
 */
package net.belbetec.advertising.enums;

public enum LiveMode {
    PREROLL,
    LARGER_LIVE_VIDEO,
    FULL_SCREEN_ADVERTISING,
    HALF_ADVERTISING
}
