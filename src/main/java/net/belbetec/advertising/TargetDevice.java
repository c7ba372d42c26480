/*
 * Two constants, MOBILE and PLAY_BOX, with no data or behaviour.
 */
package net.belbetec.advertising;

public enum TargetDevice {
    MOBILE,
    PLAY_BOX
}
