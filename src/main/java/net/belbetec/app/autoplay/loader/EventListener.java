/*
 * Receives the result of a video request: either a playable link with its type, or an error.
 */
package net.belbetec.app.autoplay.loader;

public interface EventListener {

    void onVideoReady(String videoLink, ContentType contentType);

    void onVideoNotAvailable(Error error);
}
