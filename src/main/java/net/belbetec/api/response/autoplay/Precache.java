/*
 * Gson model of the "pre_cache" values nested in AutoPlayInfo. Only the priority has a setter
 * here, and every other value takes its content from parsing and is read through a getter.
 */
package net.belbetec.api.response.autoplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Precache {
    @SerializedName("mc_amount")
    @Expose
    private int mcAmount;
    @SerializedName("mc_full")
    @Expose
    private boolean mcFull;
    @SerializedName("mc_post")
    @Expose
    private boolean mcPost;
    @SerializedName("mc_priority")
    @Expose
    private int mcPriority;
    /**
     * Kept as a long, unlike the int amount and priority, and a missing key reads as 0.
     */
    @SerializedName("mc_time")
    @Expose
    private long mcTime;

    public long getMcTime() {
        return mcTime;
    }

    public boolean getMcFull() {
        return mcFull;
    }

    public boolean getMcPost() {
        return mcPost;
    }

    public int getMcPriority() {
        return mcPriority;
    }

    public void setMcPriority(int mcPriority) {
        this.mcPriority = mcPriority;
    }

    public int getMcAmount() {
        return mcAmount;
    }
}
