/*
 * Holds one ad configuration block as Gson reads it: three long timeouts, a rules-priority string,
 * a title, a type and a nested object under "ais". The getters and setters pass values through
 * unchanged.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdSetting {

    /**
     * These are primitive longs, as are mediaTimeout and metadataTimeout. A missing JSON key
     * leaves 0, so an absent value cannot be told from an explicit 0.
     */
    @Expose
    @SerializedName("timeout")
    private long timeout;
    /**
     * Read from the key "timeout_rpriority", not from a key named after the field.
     */
    @Expose
    @SerializedName("timeout_rpriority")
    private String rulesPriority;
    @Expose
    @SerializedName("media_timeout")
    private long mediaTimeout;
    @Expose
    @SerializedName("metadata_timeout")
    private long metadataTimeout;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * The nested object is parsed into AdsAisConfig and is null when the "ais" key is absent.
     */
    @Expose
    @SerializedName("ais")
    private AdsAisConfig aisConfig;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getMediaTimeout() {
        return mediaTimeout;
    }

    public void setMediaTimeout(long mediaTimeout) {
        this.mediaTimeout = mediaTimeout;
    }

    public long getMetadataTimeout() {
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

    public AdsAisConfig getAisConfig() {
        return aisConfig;
    }

    public void setAisConfig(AdsAisConfig aisConfig) {
        this.aisConfig = aisConfig;
    }
}
