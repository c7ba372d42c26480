/*
 * Describes one advertising zone as parsed from JSON: its rule priority, type, title, timeouts,
 * creative ids, mid sequences and an AdsAisConfig from the "ais" key. It also carries six
 * AdvertisingLevel objects, read from the keys "l1" to "l3" and their "_stb" counterparts. None of
 * these has a default, so each is null when its key is absent. Every field has a getter and a
 * setter, so callers can replace parts of a parsed zone; no method here chooses among the levels.
 */
package net.belbetec.api.response.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.configuration.AdsAisConfig;

public class AdvertisingZone {

    @SerializedName("rules_priority")
    @Expose
    private String rulesPriority;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * The levels are separate fields rather than a list, so adding a level needs a new key, a new
     * field and a new accessor pair.
     */
    @SerializedName("l1")
    @Expose
    private AdvertisingLevel l1;

    @SerializedName("l2")
    @Expose
    private AdvertisingLevel l2;

    @SerializedName("l3")
    @Expose
    private AdvertisingLevel l3;

    @SerializedName("l1_stb")
    @Expose
    private AdvertisingLevel l1Stb;

    @SerializedName("l2_stb")
    @Expose
    private AdvertisingLevel l2Stb;

    @SerializedName("l3_stb")
    @Expose
    private AdvertisingLevel l3Stb;

    /**
     * Creative ids come under four keys: plain, mid, and the _stb form of each. Each is a separate
     * string, and there is no fallback from one to another.
     */
    @SerializedName("creative_id_mid")
    @Expose
    private String creativeIdMid;

    @SerializedName("creative_id_mid_stb")
    @Expose
    private String creativeIdMidSTB;

    @SerializedName("creative_id")
    @Expose
    private String creativeId;
    /**
     * This zone-wide timeout defaults to 0 when its key is absent, unlike AdvertisingLevel, whose
     * timeout defaults to 2.
     */
    @SerializedName("timeout")
    @Expose
    private long timeout;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("mid_sequence_stb")
    @Expose
    private String midSequenceSTB;

    /**
     * Both timeouts are floats parsed as given, but their setters take long, so fractional values
     * can come from JSON but not through the setters.
     */
    @SerializedName("media_timeout")
    @Expose
    private float mediaTimeout;

    @SerializedName("metadata_timeout")
    @Expose
    private float metadataTimeout;

    /**
     * The poster timeout is kept as a raw string; nothing in this class parses it into a number.
     */
    @SerializedName("timeout_poster")
    @Expose
    private String timeoutPoster;

    @SerializedName("creative_id_stb")
    @Expose
    private String creativeIdStb;

    /**
     * The sequence is stored as one string as received; splitting or interpreting it is left to
     * callers.
     */
    @SerializedName("mid_sequence")
    @Expose
    private String midSequence;

    @SerializedName("ais")
    @Expose
    private AdsAisConfig aisConfig;

    public String getTimeoutPoster() {
        return timeoutPoster;
    }

    public void setTimeoutPoster(String timeoutPoster) {
        this.timeoutPoster = timeoutPoster;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeIdStb() {
        return creativeIdStb;
    }

    public void setCreativeIdStb(String creativeIdStb) {
        this.creativeIdStb = creativeIdStb;
    }

    public String getCreativeIdMid() {
        return creativeIdMid;
    }

    public void setCreativeIdMid(String creativeIdMid) {
        this.creativeIdMid = creativeIdMid;
    }

    public String getCreativeIdMidSTB() {
        return creativeIdMidSTB;
    }

    public void setCreativeIdMidSTB(String creativeIdMidSTB) {
        this.creativeIdMidSTB = creativeIdMidSTB;
    }

    public AdvertisingLevel getL1() {
        return l1;
    }

    public void setL1(AdvertisingLevel l1) {
        this.l1 = l1;
    }

    public AdvertisingLevel getL2() {
        return l2;
    }

    public void setL2(AdvertisingLevel l2) {
        this.l2 = l2;
    }

    public AdvertisingLevel getL3() {
        return l3;
    }

    public void setL3(AdvertisingLevel l3) {
        this.l3 = l3;
    }

    public AdvertisingLevel getL1Stb() {
        return l1Stb;
    }

    public void setL1Stb(AdvertisingLevel l1Stb) {
        this.l1Stb = l1Stb;
    }

    public AdvertisingLevel getL2Stb() {
        return l2Stb;
    }

    public void setL2Stb(AdvertisingLevel l2Stb) {
        this.l2Stb = l2Stb;
    }

    public AdvertisingLevel getL3Stb() {
        return l3Stb;
    }

    public void setL3Stb(AdvertisingLevel l3Stb) {
        this.l3Stb = l3Stb;
    }

    public String getMidSequence() {
        return midSequence;
    }

    public void setMidSequence(String midSequence) {
        this.midSequence = midSequence;
    }

    public String getMidSequenceSTB() {
        return midSequenceSTB;
    }

    public void setMidSequenceSTB(String midSequenceSTB) {
        this.midSequenceSTB = midSequenceSTB;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public float getMediaTimeout() {
        return mediaTimeout;
    }

    /**
     * The long argument is widened to float, so whole values above 16777216 may be rounded; for
     * example, 16777217 is stored as 16777216.
     */
    public void setMediaTimeout(long mediaTimeout) {
        this.mediaTimeout = mediaTimeout;
    }

    public float getMetadataTimeout() {
        return metadataTimeout;
    }

    public void setMetadataTimeout(long metadataTimeout) {
        this.metadataTimeout = metadataTimeout;
    }

    public String getRulesPriority() {
        return rulesPriority;
    }

    public void setRulesPriority(String rulesPriority) {
        this.rulesPriority = rulesPriority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null when the JSON has no "ais" key.
     */
    public AdsAisConfig getAisConfig() {
        return aisConfig;
    }

    public void setAisConfig(AdsAisConfig aisConfig) {
        this.aisConfig = aisConfig;
    }
}
