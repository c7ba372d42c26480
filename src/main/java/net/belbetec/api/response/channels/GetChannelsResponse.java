/*
 * A channel list response that turns a missing items list into an empty one, like the genre
 * response. Its head carries a type and a list of default channel strings read from "media".
 */
package net.belbetec.api.response.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class GetChannelsResponse extends BaseResponse {

    @SerializedName("head")
    @Expose
    private Head head;

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public void setHead(Head head) {
        this.head = head;
    }

    public List<Item> getItems() {
        if (items == null) return Collections.emptyList();
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public Head getHead() {
        return head;
    }

    public static class Head {
        @SerializedName("media")
        @Expose
        List<String> defaultChannel;

        @SerializedName("itype")
        @Expose
        public String type;

        /**
         * Unlike getItems, this returns null when "media" is missing.
         */
        public List<String> getDefaultChannel() {
            return defaultChannel;
        }

    }
}
