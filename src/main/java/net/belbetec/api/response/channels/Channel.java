/*
 * A common Item subtype that keeps the channel id read from "chid" in its own field, and overrides
 * Item's channel-id accessors to use that field.
 */
package net.belbetec.api.response.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.Item;

public class Channel extends Item {

    @SerializedName("chid")
    @Expose
    private int channelId;

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
