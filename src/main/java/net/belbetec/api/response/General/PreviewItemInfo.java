/*
 * Preview limits of an item as read by Gson: a start and end pair, a message and a link, exposed
 * through getters only.
 */
package net.belbetec.api.response.General;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreviewItemInfo implements Serializable {

    @SerializedName("preview_over_message")
    private String previewOverMessage;
    /**
     * These are primitive ints, so a missing preview_start or preview_end reads as 0 rather than
     * null.
     */
    @SerializedName("preview_start")
    private int previewStart;
    @SerializedName("preview_end")
    private int previewEnd;
    @SerializedName("link")
    private String previewLink;

    public String getPreviewOverMessage() {
        return previewOverMessage;
    }

    public int getPreviewStart() {
        return previewStart;
    }

    public int getPreviewEnd() {
        return previewEnd;
    }

    public String getPreviewLink() {
        return previewLink;
    }
}
