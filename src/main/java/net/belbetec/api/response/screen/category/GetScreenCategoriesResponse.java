/*
 * Gson model of a category screen reply: a list of ScreenItem entries and a Head with title, link,
 * id, poster, item type and an optional advertising item. Gson fills both from the JSON.
 */
package net.belbetec.api.response.screen.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.advertising.AdvertisingItem;
import net.belbetec.api.response.common.BaseResponse;

public class GetScreenCategoriesResponse extends BaseResponse {

    @SerializedName("items")
    @Expose
    private List<ScreenItem> items;

    @SerializedName("head")
    @Expose
    private Head head;

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * Returns an immutable empty list instead of null when the reply has no items array.
     */
    public List<ScreenItem> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    public static class Head {
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("poster")
        @Expose
        public Object poster;
        @SerializedName("itype")
        @Expose
        public String type;
        /**
         * Private and reachable only through the getter; null when the reply carries no ads key.
         */
        @SerializedName("ads")
        @Expose
        private AdvertisingItem advertisingItem;

        public AdvertisingItem getAdvertisingItem() {
            return advertisingItem;
        }
    }
}
