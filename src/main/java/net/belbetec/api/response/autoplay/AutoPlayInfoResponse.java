package net.belbetec.api.response.autoplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the auto-play info link: the items to preload and play.
 */
public class AutoPlayInfoResponse extends BaseResponse {

    /**
     * Items keep the server's order. When present, the parsed list itself is returned, not a copy.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items;

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
