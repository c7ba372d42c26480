package net.belbetec.api.play365.video;

import net.belbetec.api.play365.Play365BaseServerDA;

/**
 * The video page link is used as the request path, so it must be a path or URL the base class
 * accepts.
 */
public class VideoPageRequest extends Play365BaseServerDA {

    public VideoPageRequest(String link) {
        super(link);
    }

    @Override
    public VideoPageResponse performAction() {
        return getRequest(VideoPageResponse.class);
    }
}
