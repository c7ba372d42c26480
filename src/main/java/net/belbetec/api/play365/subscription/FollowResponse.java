/*
 * Holds the reply to a follow or unfollow call, with Gson filling items from the JSON "items"
 * array.
 */
package net.belbetec.api.play365.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.play365.subscription.item.FollowedItem;
import net.belbetec.api.response.common.BaseResponse;

public class FollowResponse extends BaseResponse {

    @SerializedName("items")
    @Expose
    private List<FollowedItem> items;

    public List<FollowedItem> getItems() {
        return items;
    }
}
