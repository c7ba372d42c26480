/*
 * Carries a main VoD reply: a head typed as VoDMainHead plus a list of VoDMainItem, set and read
 * through accessors that BaseResponse declares.
 */
package net.belbetec.api.response.VoD;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class VoDMainResponse extends BaseResponse {

    private VoDMainHead head;

    private List<VoDMainItem> items;

    @Override
    public VoDMainHead getHead() {
        return head;
    }

    /**
     * Casting throws ClassCastException for any other head type and leaves the old head in place;
     * null passes the cast and is stored.
     */
    @Override
    public void setHead(Object head) {
        this.head = (VoDMainHead) head;
    }

    public List<VoDMainItem> getItems() {
        return items;
    }

    public void setItems(List<VoDMainItem> items) {
        this.items = items;
    }
}
