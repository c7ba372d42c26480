/*
 * Reasons an item cannot play; BaseItemAvailabilityValidator sets only SUBSCRIBE.
 */
package net.belbetec.core.util.playback.playback;

public enum ErrorReason {
    SUBSCRIBE, TIME_LEFT, BECOME_AIS
}
