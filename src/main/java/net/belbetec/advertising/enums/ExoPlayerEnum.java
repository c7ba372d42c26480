/*
 * Wraps a nested enum of three size presets for a player.
 */
package net.belbetec.advertising.enums;

public class ExoPlayerEnum {
    public enum SIZE {
        HALF,
        MATCH_PARENT,
        SMALL
    }
}
