package net.belbetec.api.response.Live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of a live view link: the live items it lists.
 */
public class LiveViewResponse extends BaseResponse {

    /**
     * Items keep the server's order. When present, the parsed list itself is returned, not a copy.
     */
    @Expose
    @SerializedName("items")
    private List<LiveItem> items;

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<LiveItem> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
