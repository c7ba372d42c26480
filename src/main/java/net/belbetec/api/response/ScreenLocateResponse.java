/*
 * Reply that locates a screen: Gson fills locations, whose screen object carries the channels,
 * link and slug strings.
 */
package net.belbetec.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

public class ScreenLocateResponse extends BaseResponse {
    @Expose
    @SerializedName("locations")
    private Locations locations;

    public ScreenLocateResponse() {
    }

    /**
     * Returns null when the reply lacks a locations object, so callers reaching getScreen must
     * check each level.
     */
    public Locations getLocations() {
        return locations;
    }

    public static class Locations {
        @Expose
        @SerializedName("screen")
        private Screen screen;

        public Locations() {
        }

        public Screen getScreen() {
            return screen;
        }
    }

    /**
     * Screen is nested in the response, not in Locations, though it is only reached through
     * Locations.getScreen.
     */
    public static class Screen {
        @Expose
        @SerializedName("channels")
        private String channels;
        @Expose
        @SerializedName("link")
        private String link;
        @Expose
        @SerializedName("slug")
        private String slug;

        public Screen() {
        }

        public String getLink() {
            return link;
        }

        public String getSlug() {
            return slug;
        }

        public String getChannels() {
            return channels;
        }
    }
}
