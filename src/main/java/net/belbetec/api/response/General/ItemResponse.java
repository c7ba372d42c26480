/*
 * Response for an item request: an ItemHead header and a list of VoDMainItem entries.
 */
package net.belbetec.api.response.General;

import java.util.List;

import net.belbetec.api.response.VoD.VoDMainItem;
import net.belbetec.api.response.common.BaseResponse;

public class ItemResponse extends BaseResponse {

    private ItemHead head;
    private List<VoDMainItem> items;

    public ItemResponse() {
    }

    @Override
    public ItemHead getHead() {
        return head;
    }

    /**
     * The Object parameter comes from the overridden signature; an argument that is neither an
     * ItemHead nor null throws ClassCastException.
     */
    @Override
    public void setHead(Object head) {
        this.head = (ItemHead) head;
    }

    public List<VoDMainItem> getItems() {
        return items;
    }

    public void setItems(List<VoDMainItem> items) {
        this.items = items;
    }

}
