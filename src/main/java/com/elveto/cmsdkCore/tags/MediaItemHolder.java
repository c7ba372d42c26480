package com.elveto.cmsdkCore.tags;

import com.elveto.cmsdkCore.CMSDKTypes;

/**
 * A media item whose tags are to be read: its id and kind.
 */
public class MediaItemHolder {

    private final String mediaId;
    private final CMSDKTypes.ContentType contentType;

    /**
     * Both fields are stored as given; neither is checked for null.
     */
    public MediaItemHolder(String mediaId, CMSDKTypes.ContentType contentType) {
        this.mediaId = mediaId;
        this.contentType = contentType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public CMSDKTypes.ContentType getContentType() {
        return contentType;
    }
}
