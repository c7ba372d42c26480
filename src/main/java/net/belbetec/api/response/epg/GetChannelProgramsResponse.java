package net.belbetec.api.response.epg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

/**
 * Reply of /epg/: the programmes of the asked channels between the two dates.
 */
public class GetChannelProgramsResponse extends BaseResponse {

    /**
     * The programmes of all asked channels come in one list, in the server's order; nothing here
     * groups them by channel.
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
