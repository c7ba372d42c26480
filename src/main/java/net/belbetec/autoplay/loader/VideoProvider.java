/*
 * Contract for supplying video to autoplay views and releasing those requests.
 */
package net.belbetec.autoplay.loader;

import net.belbetec.autoplay.ui.VideoInfo;

public interface VideoProvider {

    void requestVideo(VideoInfo videoInfo, EventListener eventListener);

    void unsubscribe(String autoPlayId);

    void stop();

}
