/*
 * Holds three string ids read from "auId_pre", "auId_mid" and "auId_post", each with a plain
 * getter and setter. Absent keys leave null, and the setters store values without checks, so empty
 * or null strings pass through.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZonesIDs {

    @Expose
    @SerializedName("auId_pre")
    private String auIdPre;
    @Expose
    @SerializedName("auId_mid")
    private String auIdMid;
    @Expose
    @SerializedName("auId_post")
    private String auIdPost;

    public String getAuIdPre() {
        return auIdPre;
    }

    public void setAuIdPre(String auIdPre) {
        this.auIdPre = auIdPre;
    }

    public String getAuIdMid() {
        return auIdMid;
    }

    public void setAuIdMid(String auIdMid) {
        this.auIdMid = auIdMid;
    }

    public String getAuIdPost() {
        return auIdPost;
    }

    public void setAuIdPost(String auIdPost) {
        this.auIdPost = auIdPost;
    }
}
