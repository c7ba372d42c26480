/*
 * Receives requestVideo results: a playable link with its type, or an Error.
 */
package net.belbetec.autoplay.loader;

public interface EventListener {

    void onVideoReady(String link, ContentType type);

    void onVideoNotAvailable(Error error);
}
