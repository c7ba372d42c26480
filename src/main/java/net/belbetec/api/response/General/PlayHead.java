package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Head of the play reply: the media id the play links belong to.
 */
public class PlayHead {

    @Expose
    @SerializedName("mid")
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }
}
