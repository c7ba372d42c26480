/*
 * Gson model for the autoplay details nested in an autoplay Item: string fields carry media,
 * template, poster, backdrop and live values, two long fields carry delay and duration, and a
 * nested Precache object is parsed from "pre_cache". Every field has a plain getter and setter
 * with no checks, so values are kept exactly as parsed or set.
 */
package net.belbetec.api.response.autoplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoPlayInfo {
    @SerializedName("ap_backdrop")
    @Expose
    private String apBackdrop;
    /**
     * Primitive long, so a missing key yields 0 and callers cannot tell an absent value from an
     * explicit zero; the same holds for apDuration.
     */
    @SerializedName("ap_delay")
    @Expose
    private long apDelay;
    @SerializedName("ap_duration")
    @Expose
    private long apDuration;
    /**
     * A missing key reads as false.
     */
    @SerializedName("ap_is_live")
    @Expose
    private boolean apIsLive;
    /**
     * The on-live and off-live strings are stored independently, and nothing in this class picks
     * one of them based on apIsLive.
     */
    @SerializedName("ap_off_live")
    @Expose
    private String apOffLive;
    @SerializedName("ap_on_live")
    @Expose
    private String apOnLive;
    @SerializedName("ap_poster")
    @Expose
    private String apPoster;
    @SerializedName("ap_template")
    @Expose
    private String apTemplate;
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("media_zip")
    @Expose
    private String mediaZip;
    /**
     * Null when the response has no "pre_cache" object, so callers must check it before reading
     * its values.
     */
    @SerializedName("pre_cache")
    @Expose
    private Precache precache;
    @SerializedName("zip_template")
    @Expose
    private String zipTemplate;

    public String getApBackdrop() {
        return apBackdrop;
    }

    public long getApDuration() {
        return apDuration;
    }

    public String getApTemplate() {
        return apTemplate;
    }

    public void setApBackdrop(String apBackdrop) {
        this.apBackdrop = apBackdrop;
    }

    public void setApDuration(long apDuration) {
        this.apDuration = apDuration;
    }

    public void setApTemplate(String apTemplate) {
        this.apTemplate = apTemplate;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setZipTemplate(String zipTemplate) {
        this.zipTemplate = zipTemplate;
    }

    public void setMediaZip(String mediaZip) {
        this.mediaZip = mediaZip;
    }

    public void setApPoster(String apPoster) {
        this.apPoster = apPoster;
    }

    public void setApDelay(long apDelay) {
        this.apDelay = apDelay;
    }

    public void setPrecache(Precache precache) {
        this.precache = precache;
    }

    public void setApIsLive(boolean apIsLive) {
        this.apIsLive = apIsLive;
    }

    public void setApOnLive(String apOnLive) {
        this.apOnLive = apOnLive;
    }

    public void setApOffLive(String apOffLive) {
        this.apOffLive = apOffLive;
    }

    public String getMedia() {
        return media;
    }

    public String getZipTemplate() {
        return zipTemplate;
    }

    public String getMediaZip() {
        return mediaZip;
    }

    public String getApPoster() {
        return apPoster;
    }

    public long getApDelay() {
        return apDelay;
    }

    public Precache getPrecache() {
        return precache;
    }

    public boolean getApIsLive() {
        return apIsLive;
    }

    public String getApOnLive() {
        return apOnLive;
    }

    public String getApOffLive() {
        return apOffLive;
    }
}
