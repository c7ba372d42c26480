/*
 * Holds search results as a list of SearchPlay365Item plus a Head with a count, links and a title.
 * getHead narrows the BaseResponse return type to this Head.
 */
package net.belbetec.api.play365.search365;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class SearchPlay365Response extends BaseResponse {
    @SerializedName("items")
    @Expose
    private List<SearchPlay365Item> items = null;
    @SerializedName("head")
    @Expose
    private Head head;

    public List<SearchPlay365Item> getItems() {
        return items;
    }

    @Override
    public Head getHead() {
        return head;
    }

    public static class Head {
        /**
         * count is a long and stays 0 when the key is missing.
         */
        @SerializedName("count")
        @Expose
        private long count;
        /**
         * link here is a list of strings, unlike the single link string in PaginationHead, and it
         * stays null when absent.
         */
        @SerializedName("link")
        @Expose
        private List<String> link = null;
        @SerializedName("title")
        @Expose
        private String title;

        public long getCount() {
            return count;
        }

        public List<String> getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }
}
