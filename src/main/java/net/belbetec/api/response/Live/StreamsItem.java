/*
 * Carries the id, title and backdrop of one stream as read from JSON. It is Serializable, and all
 * three fields are Strings, so an instance can be written out whole.
 */
package net.belbetec.api.response.Live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stream of a multi-view item (one corner of the screen).
 */
public class StreamsItem implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("backdrop")
    private String backdrop;

    /**
     * Each getter returns the raw value, or null when its key was absent.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBackdrop() {
        return backdrop;
    }
}
