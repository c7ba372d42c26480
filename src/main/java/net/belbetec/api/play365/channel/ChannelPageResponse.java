/*
 * Holds one parsed channel page: a head with the channel's details, plus the pagination fields it
 * inherits from PaginationHead, and the list of items. Each item is declared as BaseChannelItem,
 * so its concrete subclass depends on ChannelItemDeserializer being registered with the Gson that
 * parses the page.
 */
package net.belbetec.api.play365.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.channel.item.BaseChannelItem;
import net.belbetec.api.play365.pagination.PaginationHead;
import net.belbetec.api.response.common.BaseResponse;

public class ChannelPageResponse extends BaseResponse {
    @SerializedName("head")
    @Expose
    private Head head;
    @SerializedName("items")
    @Expose
    private List<BaseChannelItem> items = null;

    @Override
    public Head getHead() {
        return head;
    }

    public List<BaseChannelItem> getItems() {
        return items;
    }

    public static class Head extends PaginationHead {

        @SerializedName("backdrop")
        @Expose
        private String backdrop;
        /**
         * Primitive int, so a missing "count" reads as 0.
         */
        @SerializedName("count")
        @Expose
        private int count;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("itype")
        @Expose
        private IType itype;
        @SerializedName("poster")
        @Expose
        private String poster;
        @SerializedName("title")
        @Expose
        private String title;

        public String getBackdrop() {
            return backdrop;
        }

        public String getTitle() {
            return title;
        }

        public String getPoster() {
            return poster;
        }

        public String getId() {
            return id;
        }

        public int getCount() {
            return count;
        }

        public IType getItype() {
            return itype;
        }
    }
}
