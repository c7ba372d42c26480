/*
 * Gson model of a search reply: matching ScreenItem entries, the same item type the category
 * screen uses, and a Head with title, links, item type and result count.
 */
package net.belbetec.api.response.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.screen.category.ScreenItem;

public class SearchResponse extends BaseResponse {

    @SerializedName("items")
    @Expose
    private List<ScreenItem> items;

    @SerializedName("head")
    @Expose
    private Head head;

    public List<ScreenItem> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    public void setItems(List<ScreenItem> items) {
        this.items = items;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    @Override
    public Head getHead() {
        return head;
    }

    public static class Head {
        @SerializedName("title")
        @Expose
        public String title;
        /**
         * Unlike the other screen heads, link here is a list of strings.
         */
        @SerializedName("link")
        @Expose
        public List<String> link;
        @SerializedName("itype")
        @Expose
        public String type;
        /**
         * Primitive int, so a missing count reads as 0.
         */
        @SerializedName("count")
        @Expose
        public int count;
    }
}
