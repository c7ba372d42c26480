/*
 * Reasons the validator sets alongside CAN_NOT_PLAY when an item cannot be played.
 */
package net.belbetec.app.util.playback;

public enum ErrorReason {
    SUBSCRIBE, TIME_LEFT, BECOME_AIS
}
