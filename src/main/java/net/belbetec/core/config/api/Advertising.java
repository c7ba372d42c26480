/*
 * Holds the advertising switches of a loaded configuration as seven booleans filled by Gson, each
 * accepting either a short JSON key or its advertising_-prefixed alternate. Callers ask per-stream
 * questions through isPreroleEnabled and isMidroleEnabled with "live" or "vod", or ask whether
 * either stream type has a prerole or midrole at all. The other accessors read or write single
 * flags. Any flag whose key is missing stays false, because the fields are primitives with no
 * initializer.
 */
package net.belbetec.core.config.api;

import com.google.gson.annotations.SerializedName;

public class Advertising {

    /**
     * Gson reads both "carousel" and "advertising_carousel" into this field but writes it back
     * only under "carousel"; the other six fields follow the same pattern.
     */
    @SerializedName(value = "carousel", alternate = "advertising_carousel")
    private boolean advertisingCarouse;

    @SerializedName(value = "prerole_vod", alternate = "advertising_prerole_vod")
    private boolean advertisingPreroleVod;

    @SerializedName(value = "prerole_live", alternate = "advertising_prerole_live")
    private boolean advertisingPreroleLive;

    /**
     * Postroll has a single flag with no live/VOD split, so it is read only through
     * isAdvertisingPostRoll.
     */
    @SerializedName(value = "postrole", alternate = "advertising_postrole")
    private boolean advertisingPostRoll;

    @SerializedName(value = "midrole_vod", alternate = "advertising_midrole_vod")
    private boolean advertisingMidroleVod;

    @SerializedName(value = "midrole_live", alternate = "advertising_midrole_live")
    private boolean advertisingMidroleLive;

    @SerializedName(value = "zone_a", alternate = "advertising_zone_a")
    private boolean advertisingZoneA;

    public boolean isZoneAEnabled() {
        return advertisingZoneA;
    }

    public boolean isCarouselEnabled() {
        return advertisingCarouse;
    }

    /**
     * True when a prerole is enabled for at least one stream type; for example, live false and vod
     * true gives true.
     */
    public boolean isAnyPreroleEnabled() {
        return advertisingPreroleLive || advertisingPreroleVod;
    }

    /**
     * Matching is exact and case-sensitive: "live" picks the live flag, "vod" picks the VOD flag,
     * and any other string, including "LIVE" or null, yields false without error because the
     * literal is the receiver of equals.
     */
    public boolean isPreroleEnabled(final String streaming) {
        if ("live".equals(streaming)) {
            return advertisingPreroleLive;
        } else if ("vod".equals(streaming)) {
            return advertisingPreroleVod;
        }
        return false;
    }

    /**
     * The no-argument form ORs the two midrole flags, whereas the overload below picks one of them
     * by stream type.
     */
    public boolean isMidroleEnabled() {
        return advertisingMidroleVod || advertisingMidroleLive;
    }

    /**
     * Same dispatch as isPreroleEnabled, so unknown or null stream values give false.
     */
    public boolean isMidroleEnabled(final String streaming) {
        if ("live".equals(streaming)) {
            return advertisingMidroleLive;
        } else if ("vod".equals(streaming)) {
            return advertisingMidroleVod;
        }
        return false;
    }

    public boolean isAdvertisingMidroleVod() {
        return advertisingMidroleVod;
    }

    public void setAdvertisingMidroleVod(final boolean advertisingMidroleVod) {
        this.advertisingMidroleVod = advertisingMidroleVod;
    }

    public boolean isAdvertisingMidroleLive() {
        return advertisingMidroleLive;
    }

    public void setAdvertisingMidroleLive(final boolean advertisingMidroleLive) {
        this.advertisingMidroleLive = advertisingMidroleLive;
    }

    public void setAdvertisingZoneA(final boolean advertisingZoneA) {
        this.advertisingZoneA = advertisingZoneA;
    }

    public void setAdvertisingCarouse(final boolean advertisingCarouse) {
        this.advertisingCarouse = advertisingCarouse;
    }

    public boolean isAdvertisingPreroleVod() {
        return advertisingPreroleVod;
    }

    public void setAdvertisingPreroleVod(final boolean advertisingPreroleVod) {
        this.advertisingPreroleVod = advertisingPreroleVod;
    }

    public boolean isAdvertisingPreroleLive() {
        return advertisingPreroleLive;
    }

    public void setAdvertisingPreroleLive(final boolean advertisingPreroleLive) {
        this.advertisingPreroleLive = advertisingPreroleLive;
    }

    public boolean isAdvertisingPostRoll() {
        return advertisingPostRoll;
    }

    public void setAdvertisingPostRoll(final boolean advertisingPostRoll) {
        this.advertisingPostRoll = advertisingPostRoll;
    }

    /**
     * Two instances match only when all seven flags agree.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Advertising that = (Advertising) o;
        return advertisingZoneA == that.advertisingZoneA &&
                advertisingCarouse == that.advertisingCarouse &&
                advertisingPreroleVod == that.advertisingPreroleVod &&
                advertisingPreroleLive == that.advertisingPreroleLive &&
                advertisingMidroleVod == that.advertisingMidroleVod &&
                advertisingMidroleLive == that.advertisingMidroleLive &&
                advertisingPostRoll == that.advertisingPostRoll;
    }
}
