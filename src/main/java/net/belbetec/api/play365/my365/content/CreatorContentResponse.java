/*
 * Holds the parsed reply for a creator's content listing: a paginated Head and a list of
 * CreatorsContentItem. Head extends PaginationHead, so along with its IType and info and msg
 * strings it carries the link and directive used for paging.
 */
package net.belbetec.api.play365.my365.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.my365.content.item.CreatorsContentItem;
import net.belbetec.api.play365.pagination.PaginationHead;
import net.belbetec.api.response.common.BaseResponse;

public class CreatorContentResponse extends BaseResponse {

    @SerializedName("head")
    @Expose
    private Head head;
    @SerializedName("items")
    @Expose
    private List<CreatorsContentItem> items;

    @Override
    public Head getHead() {
        return head;
    }

    public List<CreatorsContentItem> getItems() {
        return items;
    }

    /**
     * Inherits link and directive from PaginationHead, and directive falls back to NONE when the
     * reply omits it.
     */
    public static class Head extends PaginationHead {

        @SerializedName("itype")
        @Expose
        private IType itype;
        @SerializedName("info")
        @Expose
        private String info;
        @SerializedName("msg")
        @Expose
        private String msg;

        public IType getItype() {
            return itype;
        }

        public String getInfo() {
            return info;
        }

        public String getMsg() {
            return msg;
        }
    }
}
