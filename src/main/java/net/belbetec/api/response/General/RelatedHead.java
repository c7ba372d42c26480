package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Head of the related items reply: the method the server used to pick them.
 */
public class RelatedHead {

    @Expose
    @SerializedName("method")
    private String method;

    /**
     * The server's own name for the method, or null when absent; nothing here checks its value.
     */
    public String getMethod() {
        return method;
    }
}
