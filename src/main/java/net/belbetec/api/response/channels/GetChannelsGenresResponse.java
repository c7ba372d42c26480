/*
 * A genre list response: Gson fills the head and the item list, and getItems turns a missing list
 * into an empty one so callers can iterate without a null check.
 */
package net.belbetec.api.response.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class GetChannelsGenresResponse extends BaseResponse {

    @SerializedName("head")
    @Expose
    private Head head;

    @SerializedName("items")
    @Expose
    private List<GenreItem> items = null;

    public List<GenreItem> getItems() {
        // Collections.emptyList is immutable, so adding to this fallback throws
        // UnsupportedOperationException, whereas a parsed list is returned directly and changes to
        // it affect this response.
        if (items == null) return Collections.emptyList();
        return items;
    }

    public void setItems(List<GenreItem> items) {
        this.items = items;
    }

    @Override
    public Head getHead() {
        return head;
    }

    public static class Head {

        @SerializedName("itype")
        @Expose
        private String type;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
