/*
 * Looks up a video by autoplay id and reports it to an EventListener until unsubscribed.
 */
package net.belbetec.app.autoplay.loader;

public interface VideoProvider {
    void requestVideo(String autoPlayId, EventListener listener);
    void unsubscribe(String autoPlayId);
}
