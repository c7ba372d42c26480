/*
 * Holds the terms of service text read from the "text" key, on top of the common op, st and error
 * fields; text stays null when that key is absent.
 */
package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /get_message/tos/: the terms of service text.
 */
public class TermsOfServiceResponse extends BaseResponse {

    @Expose
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
