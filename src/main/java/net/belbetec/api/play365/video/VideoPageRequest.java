package net.belbetec.api.play365.video;

import net.belbetec.api.play365.Play365BaseServerDA;

/**
 * The video id is used as the request path, so it must be a path or URL the base class accepts.
 */
public class VideoPageRequest extends Play365BaseServerDA {

    public VideoPageRequest(String videoId) {
        super(videoId);
    }

    @Override
    public VideoPageResponse performAction() {
        return getRequest(VideoPageResponse.class);
    }
}
