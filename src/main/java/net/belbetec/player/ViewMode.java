/*
 * Names the portrait and landscape display orientations.
 */
package net.belbetec.player;

public enum ViewMode {
    PORTRAIT_MODE, LANDSCAPE_MODE
}
