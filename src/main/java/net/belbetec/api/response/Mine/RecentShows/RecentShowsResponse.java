/*
 * Holds a recent shows reply: a RecentShowsHead in the head slot inherited from BaseResponse, plus
 * the list of RecentShowsItem entries.
 */
package net.belbetec.api.response.Mine.RecentShows;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class RecentShowsResponse extends BaseResponse {

    private RecentShowsHead head;

    private List<RecentShowsItem> items;

    public List<RecentShowsItem> getItems() {
        return items;
    }

    public void setItems(List<RecentShowsItem> items) {
        this.items = items;
    }

    @Override
    public RecentShowsHead getHead() {
        return head;
    }

    @Override
    public void setHead(Object head) {
        this.head = (RecentShowsHead) head;
    }

}
