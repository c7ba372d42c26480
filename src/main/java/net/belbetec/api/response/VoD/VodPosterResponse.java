/*
 * Carries a VoD poster reply: a list of VoDPosterItem and a head typed as VoDPosterHead, which is
 * set through BaseResponse's untyped setter.
 */
package net.belbetec.api.response.VoD;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class VodPosterResponse extends BaseResponse {

    private List<VoDPosterItem> items;

    private VoDPosterHead head;

    public List<VoDPosterItem> getItems() {
        return items;
    }

    public void setItems(List<VoDPosterItem> items) {
        this.items = items;
    }

    @Override
    public VoDPosterHead getHead() {
        return head;
    }

    /**
     * A head of any other type throws ClassCastException and leaves the old head; null passes the
     * cast and is stored.
     */
    @Override
    public void setHead(Object head) {
        this.head = (VoDPosterHead) head;
    }
}
