/*
 * Tells the player whether a video link is on-demand or live.
 */
package net.belbetec.app.autoplay.loader;

public enum ContentType {

    VOD,
    LIVE
}
