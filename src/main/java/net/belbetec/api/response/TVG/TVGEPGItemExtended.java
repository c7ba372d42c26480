/*
 * Adds a channel name and channel thumbnail to a programme entry. The values come either from a
 * LiveItem's channel fields or from the caller, alongside a copied TVGEPGItem. Equality, hashing
 * and parceling are inherited unchanged, so they consider only the base fields.
 */
package net.belbetec.api.response.TVG;

import net.belbetec.api.response.Live.LiveItem;

public class TVGEPGItemExtended extends TVGEPGItem {
    private String mChannelName;
    private String mChannelThumbnail;

    /**
     * Copies the base strings through the LiveItem constructor, then reads the channel and channel
     * logo from the same item.
     */
    public TVGEPGItemExtended(LiveItem item) {
        super(item);
        mChannelName = item.getChannel();
        mChannelThumbnail = item.getChannel_logo();
    }

    /**
     * Copies source through the copy constructor and stores the channel values as given, nulls
     * included.
     */
    public TVGEPGItemExtended(TVGEPGItem source, String channelName, String channelThumbnail) {
        super(source);
        mChannelName = channelName;
        mChannelThumbnail = channelThumbnail;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String mChannelName) {
        this.mChannelName = mChannelName;
    }

    public String getChannelThumbnail() {
        return mChannelThumbnail;
    }

    public void setChannelThumbnail(String mChannelThumbnail) {
        this.mChannelThumbnail = mChannelThumbnail;
    }
}
