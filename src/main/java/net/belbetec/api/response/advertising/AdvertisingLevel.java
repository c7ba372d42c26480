/*
 * Holds the settings of one advertising level as Gson reads them from JSON, with each field bound
 * to its key by SerializedName. Field initializers act as defaults: when Gson builds the object
 * through the implicit no-argument constructor, keys missing from the JSON keep those values.
 * Examples are 15 for the pre and post durations, 10 for the mid duration and 2 for the timeout.
 * Most members are plain getters. Setters exist only for the two timeouts, the post-roll frequency
 * and first values, zap time and skip priority, so code can adjust a level after parsing.
 */
package net.belbetec.api.response.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.logger.Logger;

public class AdvertisingLevel {

    @SerializedName("pre_duration")
    @Expose
    private long preDuration = 15;

    @SerializedName("media_timeout")
    @Expose
    private float mediaTimeout;

    @SerializedName("metadata_timeout")
    @Expose
    private float metadataTimeout;

    @SerializedName("aspect_ratio")
    @Expose
    private String aspectRatio = "16x9";

    /**
     * The JSON key "post_roll_amount" lands here and is read back through getPost.
     */
    @SerializedName("post_roll_amount")
    @Expose
    private int post = 0;

    @SerializedName("post_frequency")
    @Expose
    private int postFrequency = 0;

    @SerializedName("first_post_roll")
    @Expose
    private int postFirst = 0;

    @SerializedName("no_interaction")
    @Expose
    private boolean noInteraction;


    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("disable")
    @Expose
    private boolean disable;

    @SerializedName("screen_location")
    @Expose
    private String screenLocation = "top_right";

    @SerializedName("mid_duration")
    @Expose
    private long midDuration = 10;

    @SerializedName("volume_level")
    @Expose
    private float volumeLevel = 0;

    @SerializedName("mid_first_at")
    @Expose
    private double midFirstAt;

    /**
     * The time unit is kept as the raw string received; nothing in this class converts midFirstAt
     * or midGapTime using it.
     */
    @SerializedName("mid_time_units")
    @Expose
    private String midTimeUnit;

    @SerializedName("mid_gap_time")
    @Expose
    private double midGapTime = 0;

    /**
     * The default of -1 stays when "zap_time" is absent, and getZapTimeInMillis scales it to
     * -1000.
     */
    @SerializedName("zap_time")
    @Expose
    private long zapTime = -1;

    @SerializedName("mid")
    @Expose
    private int mid = 0;

    @SerializedName("mode")
    @Expose
    private String mode = "full";

    @SerializedName("post_duration")
    @Expose
    private long postDuration = 15;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("size")
    @Expose
    private String size = "25%";

    @SerializedName("skip_at")
    @Expose
    private int skipAt = 0;

    /**
     * This field is bound to the key "skip_at_rpriority" exactly as spelled, so JSON that uses any
     * other spelling leaves it null.
     */
    @SerializedName("skip_at_rpriority")
    @Expose
    private String skipAtPriority;

    @SerializedName("_cls")
    @Expose
    private String cls;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("timeout")
    @Expose
    private long timeout = 2;

    @SerializedName("pre_frequency")
    @Expose
    private int preFrequency = 0;

    @SerializedName("pre_first")
    @Expose
    private int preFirst;

    /**
     * The JSON key "pre" is returned by getPrerollAmount; there is no getPre method.
     */
    @SerializedName("pre")
    @Expose
    private int pre = 0;


    public float getMediaTimeout() {
        return mediaTimeout;
    }

    public void setMediaTimeout(float mediaTimeout) {
        this.mediaTimeout = mediaTimeout;
    }

    public float getMetadataTimeout() {
        return metadataTimeout;
    }

    /**
     * Takes a long and widens it to float on assignment, so a large value such as 123456789 is
     * stored rounded to 123456792.
     */
    public void setMetadataTimeout(long metadataTimeout) {
        this.metadataTimeout = metadataTimeout;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public int getPost() {
        return post;
    }

    public int getPostFrequency() {
        return postFrequency;
    }

    public void setPostFrequency(int postFrequency) {
        this.postFrequency = postFrequency;
    }

    public int getPostFirst() {
        return postFirst;
    }

    public void setPostFirst(int postFirst) {
        this.postFirst = postFirst;
    }

    public boolean getNoInteraction() {
        return noInteraction;
    }

    /**
     * Returns the same field as isDisable, so the two always agree.
     */
    public boolean getDisable() {
        return disable;
    }

    public String getScreenLocation() {
        return screenLocation;
    }

    public long getMidDuration() {
        return midDuration;
    }

    public float getVolumeLevel() {
        return volumeLevel;
    }

    public double getMidGapTime() {
        // Every call sends a label and the value as text to the project Logger's debug method,
        // then returns the value.
        Logger.debug("AdvertisingLevel ===> getMidGapTime = " ,String.valueOf(midGapTime));
        return midGapTime;
    }


    public int getMid() {
        return mid;
    }

    public String getMode() {
        return mode;
    }

    public long getPostDuration() {
        return postDuration;
    }

    public double getMidFirstAt() {
        return midFirstAt;
    }

    public long getZapTime() {
        return zapTime;
    }

    /**
     * Multiplies by 1000 in long arithmetic, so a zap_time of 5 gives 5000. The -1 default gives
     * -1000, so callers that test for the unset value must compare against that.
     */
    public long getZapTimeInMillis() {
        return (zapTime * 1000);
    }

    public void setZapTime(long zapTime) {
        this.zapTime = zapTime;
    }

    public String getCls() {
        return cls;
    }

    public String getSize() {
        return size;
    }

    public int getSkipAt() {
        return skipAt;
    }

    public String getType() {
        return type;
    }

    public long getPreDuration() {
        return preDuration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrerollAmount() {
        return pre;
    }

    public String getMidTimeUnit() {
        return midTimeUnit;
    }

    public boolean isDisable() {
        return disable;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getPreFirst() {
        return preFirst;
    }

    public int getPreFrequency() {
        return preFrequency;
    }

    public String getSkipAtPriority() {
        return skipAtPriority;
    }

    public void setSkipAtPriority(String skipAtPriority) {
        this.skipAtPriority = skipAtPriority;
    }
}
