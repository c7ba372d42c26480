package net.belbetec.api.response.yozhik;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents data received from yozhik (directive.json).
 */
public class YozhikInfo {

    /**
     * Number of directives in the response.
     */
    @SerializedName("n_dr")
    private long directivesCount;

    /**
     * The call frequency; how often the client's going to query the server.
     */
    @SerializedName("cgap")
    private long callFrequency;

    /**
     * A custom error message, sent only when an error occurred
     */
    @SerializedName("error")
    private String errorMessage;

    /**
     * Array of directives to the client.
     */
    @SerializedName("dr")
    private List<Directive> directives = new ArrayList<>();

    /**
     * The directive list starts empty so getDirectives is non-null when the reply omits "dr",
     * unless the JSON sends an explicit null.
     */
    public YozhikInfo() {
    }

    public List<Directive> getDirectives() {
        return directives;
    }

    /**
     * Read from "n_dr" as sent; nothing here checks it against the size of the directive list.
     */
    public long getDirectivesCount() {
        return directivesCount;
    }

    /**
     * Zero when "cgap" is missing.
     */
    public long getCallFrequency() {
        return callFrequency;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
