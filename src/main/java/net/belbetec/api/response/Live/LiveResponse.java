/*
 * Wraps a live listing, a typed head plus a list of items, and answers channel-name and logo
 * lookups by scanning those items for the first one whose parent matches.
 */
package net.belbetec.api.response.Live;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class LiveResponse extends BaseResponse {
    private LiveHead head;
    private List<LiveItem> items;

    @Override
    public LiveHead getHead() {
        return head;
    }

    /**
     * Casts whatever it is given, so any object other than a LiveHead fails with a
     * ClassCastException.
     */
    @Override
    public void setHead(Object head) {
        this.head = (LiveHead) head;
    }

    public List<LiveItem> getItems() {
        return items;
    }

    public void setItems(List<LiveItem> items) {
        this.items = items;
    }

    /**
     * Returns the channel of the first item whose parent equals the argument, or null if none
     * matches. The items list must be set, and each parent checked must be non-null.
     */
    public String getChannelNameById(String parent) {
        String name = null;

        for (LiveItem liveItem : items) {
            if (liveItem.getParent().equals(parent)) {
                name = liveItem.getChannel();
                break;
            }
        }

        return name;
    }

    /**
     * Scans the same way as getChannelNameById, but returns that item's channel logo.
     */
    public String getChannelLogoById(String parent) {
        String url = null;

        for (LiveItem liveItem : items) {
            if (liveItem.getParent().equals(parent)) {
                url = liveItem.getChannel_logo();
                break;
            }
        }

        return url;
    }
}
