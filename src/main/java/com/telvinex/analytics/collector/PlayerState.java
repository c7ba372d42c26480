/*
 * Player lifecycle states reported with a timestamp through onStateChanged.
 */
package com.telvinex.analytics.collector;

public enum PlayerState {
    Idle,
    Opening,
    Playing,
    Buffering,
    Seeking,
    Paused,
    Suspended,
    Stopped

}
