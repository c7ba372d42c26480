/*
 * Gson model of a single autoplay entry: identifiers, title, type and media sit at the top level,
 * and the nested AutoPlayInfo parsed from "autoplay_info" holds the autoplay details. The
 * accessors only store and return values.
 */
package net.belbetec.api.response.autoplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One autoplay entry. This is separate from net.belbetec.api.response.common.Item, so imports must
 * pick the intended class.
 */
public class Item {
    /**
     * Null when the entry has no "autoplay_info" object, so callers must check it before reading
     * it.
     */
    @SerializedName("autoplay_info")
    @Expose
    private AutoPlayInfo autoplayInfo;
    @SerializedName("b_id")
    @Expose
    private String bId;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A numeric id kept as a primitive long beside the string "id", so a missing "iid" reads as 0.
     */
    @SerializedName("iid")
    @Expose
    private long iid;
    @SerializedName("itype")
    @Expose
    private String itype;
    /**
     * This value is separate from the media field inside AutoPlayInfo, because each one is parsed
     * from its own JSON object.
     */
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("title")
    @Expose
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public void setAutoplayInfo(AutoPlayInfo autoplayInfo) {
        this.autoplayInfo = autoplayInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public String getId() {
        return id;
    }

    public AutoPlayInfo getAutoplayInfo() {
        return autoplayInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getBId() {
        return bId;
    }

    public String getItype() {
        return itype;
    }

    public String getMedia() {
        return media;
    }

    public long getIid() {
        return iid;
    }

}
