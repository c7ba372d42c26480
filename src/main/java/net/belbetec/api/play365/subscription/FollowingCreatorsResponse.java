/*
 * Gson model of a creators list reply: paging data and item type sit in head, one
 * FollowingCreatorItem per creator sits in items, and bare creator ids sit in info.
 */
package net.belbetec.api.play365.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.pagination.PaginationHead;
import net.belbetec.api.play365.subscription.item.FollowingCreatorItem;
import net.belbetec.api.response.common.BaseResponse;

public class FollowingCreatorsResponse extends BaseResponse {

    @SerializedName("head")
    @Expose
    private Head head;
    @SerializedName("items")
    @Expose
    private List<FollowingCreatorItem> items;
    @SerializedName("info")
    @Expose
    private Info info;

    /**
     * Overrides the base getter with the narrower Head type, so callers reach itype and
     * hasSubscription without a cast.
     */
    @Override
    public Head getHead() {
        return head;
    }

    public Info getInfo() {
        return info;
    }

    public List<FollowingCreatorItem> getItems() {
        return items;
    }

    public static class Head extends PaginationHead {

        @SerializedName("itype")
        @Expose
        private IType itype;
        /**
         * Defaults to true, so a reply without "has_subscription" reads as having one.
         */
        @SerializedName("has_subscription")
        @Expose
        private boolean hasSubscription = true;

        public IType getItype() {
            return itype;
        }

        public boolean getHasSubscription() {
            return hasSubscription;
        }
    }

    public class Info {

        @SerializedName("creators")
        @Expose
        private List<String> creatorIds = null;


        public List<String> getCreatorIds() {
            return creatorIds;
        }
    }
}
