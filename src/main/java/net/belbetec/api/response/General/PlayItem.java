/*
 * Describes one playable media entry, as read by Gson from the media list of a PlayResponse. It
 * holds the link, timing strings, flags, optional advertising values, preview limits and DRM
 * details.
 */
package net.belbetec.api.response.General;

import com.google.gson.annotations.SerializedName;

public class PlayItem {
    private String end_at;
    private String itype;
    private String link;
    private boolean npvr;
    /**
     * start is a boxed Long and stays null when the JSON omits it, while npvr and pause default to
     * false when absent.
     */
    private Long start;
    private String start_at;
    private boolean pause;
    /**
     * The short wire keys atime and atype map to longer field names; adTime is boxed, so a missing
     * key leaves it null rather than 0.
     */
    @SerializedName("atime")
    private Integer adTime;
    @SerializedName("atype")
    private String adType;
    /**
     * previewInfo and drm have getters only, so they are set solely by deserialization and are
     * null when their keys are missing.
     */
    @SerializedName("preview_info")
    private PreviewItemInfo previewInfo;

    @SerializedName("drm")
    private Drm drm;

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean getNpvr() {
        return npvr;
    }

    public void setNpvr(boolean npvr) {
        this.npvr = npvr;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public boolean getPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public Integer getAdTime() {
        return adTime;
    }

    public void setAdTime(Integer adTime) {
        this.adTime = adTime;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public PreviewItemInfo getPreviewInfo() {
        return previewInfo;
    }

    public Drm getDrm() {
        return drm;
    }
}
