package net.belbetec.autoplay.ui;

import net.belbetec.autoplay.loader.ContentType;

/**
 * What an auto-play view is to play: the autoplay id its video is requested by, and once the
 * source is ready the link and how to play it. Live previews also carry the live media id.
 */
public class VideoInfo {

    /**
     * The only value known before the source loads; url and contentType are set afterwards.
     */
    private String autoplayId;
    private String url;
    private ContentType contentType;
    private String liveMid;

    public String getAutoplayId() {
        return autoplayId;
    }

    public void setAutoplayId(String autoplayId) {
        this.autoplayId = autoplayId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getLiveMid() {
        return liveMid;
    }

    public void setLiveMid(String liveMid) {
        this.liveMid = liveMid;
    }
}
