/*
 * Tells listeners whether a ready link is on-demand or live.
 */
package net.belbetec.autoplay.loader;

public enum ContentType {
    VOD,
    LIVE
}
