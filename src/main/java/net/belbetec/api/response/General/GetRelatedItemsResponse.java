/*
 * Response for related items: a RelatedHead header plus a list of Item entries.
 */
package net.belbetec.api.response.General;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class GetRelatedItemsResponse extends BaseResponse {
    private RelatedHead head;
    private List<Item> items;


    @Override
    public RelatedHead getHead() {
        return head;
    }

    public void setHead(RelatedHead head) {
        this.head = head;
    }

    /**
     * A missing items array yields an immutable empty list, so callers can iterate without a null
     * check but must not add to the result.
     */
    public List<Item> getItems() {
      return items == null ? Collections.emptyList() : items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
