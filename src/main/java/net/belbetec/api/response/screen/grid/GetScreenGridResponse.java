/*
 * Gson model of a grid screen reply: a list of GridCategory entries and a Head describing the
 * grid. Head also serves as a Shareable. It answers the interface's title, id and type queries
 * from its own fields and gives fixed answers for screen type and exclusivity. getItems shields
 * callers from a missing items array.
 */
package net.belbetec.api.response.screen.grid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.Shareable;
import net.belbetec.api.response.advertising.AdvertisingItem;
import net.belbetec.api.response.common.BaseResponse;

public class GetScreenGridResponse extends BaseResponse {

    @SerializedName("items")
    @Expose
    public List<GridCategory> items;

    @SerializedName("head")
    @Expose
    public Head head;

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * An absent items array comes back as an immutable empty list, not null.
     */
    public List<GridCategory> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    public void setItems(List<GridCategory> items) {
        this.items = items;
    }

    public static class Head implements Shareable {
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("slug")
        @Expose
        public String slug;
        @SerializedName("poster")
        @Expose
        public String poster;
        @SerializedName("backdrop")
        @Expose
        public String backdrop;
        @SerializedName("media")
        @Expose
        public List<String> media;
        /**
         * Primitive int, so a missing count key reads as 0.
         */
        @SerializedName("count")
        @Expose
        public int count;
        /**
         * Filled from the JSON key itype and returned by getType.
         */
        @SerializedName("itype")
        @Expose
        public String type;
        @SerializedName("playmode")
        @Expose
        public String playmode;
        @SerializedName("alt_lang")
        @Expose
        public AlternativeLanguage alternativeLanguage;
        @SerializedName("ads")
        @Expose
        private AdvertisingItem advertisingItem;

        public Head() {
            this.media = null;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getType() {
            return type;
        }

        /**
         * Fixed answers: a grid head never reports a screen type and is never exclusive, whatever
         * the JSON holds.
         */
        @Override
        public String getScreenType() {
            return null;
        }

        @Override
        public boolean isExclusive() {
            return false;
        }

        public AdvertisingItem getAdvertisingItem() {
            return advertisingItem;
        }
    }

}
