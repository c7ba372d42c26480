/*
 * Holds auto-play settings that Gson reads from JSON, with the wire keys set by @SerializedName.
 * The nested Precache carries a second group of values under mc_ keys. Both classes are
 * Serializable, so an instance can travel whole through Java serialization. Nothing in the class
 * assigns precache, so it is set only when deserialized and is null otherwise, including after the
 * three-argument constructor.
 */
package net.belbetec.api.response.General;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutoPlayInfo implements Serializable {

    @SerializedName("ap_duration")
    private long duration;
    private String media;
    @SerializedName("ap_delay")
    private long delay;
    @SerializedName("precache")
    private Precache precache;

    public AutoPlayInfo(long duration, String media, long delay) {
        this.duration = duration;
        this.media = media;
        this.delay = delay;
    }

    public AutoPlayInfo() {
    }

    public long getDuration() {
        return duration;
    }

    public String getMedia() {
        return media;
    }

    public long getDelay() {
        return delay;
    }

    public Precache getPrecache() {
        return precache;
    }

    public static class Precache implements Serializable {

        @SerializedName("mc_amount")
        private long amount;
        @SerializedName("mc_post")
        private boolean post;
        @SerializedName("mc_full")
        private boolean full;
        @SerializedName("mc_time")
        private long time;
        @SerializedName("mc_priority")
        private long priority;

        public long getAmount() {
            return amount;
        }

        public boolean isPost() {
            return post;
        }

        public boolean isFull() {
            return full;
        }

        public long getTime() {
            return time;
        }

        public long getPriority() {
            return priority;
        }
    }
}
