package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /about/: the about text of the service.
 */
public class AboutResponse extends BaseResponse {

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Null when the reply has no "text" key; check isValid before showing it.
     */
    public String getText() {
        return text;
    }
}
