/*
 * Wraps a category's item listing, which Gson reads from the keys head and items. The head field
 * is typed GetScreenGridResponse.Head. The nested Head class declares a separate Shareable header
 * with backdrop, count, media and ads.
 */
package net.belbetec.api.response.subCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.Shareable;
import net.belbetec.api.response.advertising.AdvertisingItem;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;

public class GetCategoryItemsResponse extends BaseResponse {
    @SerializedName("head")
    @Expose
    public GetScreenGridResponse.Head head;
    @SerializedName("items")
    @Expose
    public List<Item> items;

    /**
     * Returns the head with the concrete GetScreenGridResponse.Head type in place of the
     * supertype's declaration.
     */
    @Override
    public GetScreenGridResponse.Head getHead() {
        return head;
    }

    /**
     * Never returns null. A missing list yields Collections.emptyList(), which throws
     * UnsupportedOperationException on add. A parsed list is returned as is, so changes to it
     * change this response.
     */
    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }




    public static class Head implements Shareable {

        @SerializedName("backdrop")
        @Expose
        public String backdrop;
        @SerializedName("playmode")
        @Expose
        public String playmode;
        /**
         * A primitive int, so an absent count reads as 0 rather than null.
         */
        @SerializedName("count")
        @Expose
        public int count;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("itype")
        @Expose
        public String type;
        @SerializedName("alt_lang")
        @Expose
        public AlternativeLanguage alternativeLanguage;
        /**
         * Starts as null, so an absent media key leaves null rather than an empty list.
         */
        @SerializedName("media")
        @Expose
        public List<String> media = null;
        @SerializedName("slug")
        @Expose
        public String slug;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("poster")
        @Expose
        public String poster;

        /**
         * Private, unlike the other Head fields, and read only through getAdvertisingItem.
         */
        @SerializedName("ads")
        @Expose
        private AdvertisingItem advertisingItem;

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

        public AdvertisingItem getAdvertisingItem() {
            return advertisingItem;
        }

        /**
         * Always null, and isExclusive below is always false.
         */
        @Override
        public String getScreenType() {
            return null;
        }

        @Override
        public boolean isExclusive() {
            return false;
        }
    }
}
