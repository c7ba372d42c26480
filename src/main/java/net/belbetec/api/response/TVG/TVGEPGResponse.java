/*
 * Deprecated programme guide reply that holds a TVGEPGHead and the list of TVGEPGItem entries.
 */
package net.belbetec.api.response.TVG;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

@Deprecated
public class TVGEPGResponse extends BaseResponse {
    private TVGEPGHead head;

    private List<TVGEPGItem> items;

    /**
     * Returns an immutable empty list when no items were set, so callers can iterate without a
     * null check. Adding to that empty list throws UnsupportedOperationException.
     */
    public List<TVGEPGItem> getItems() {
        if(items == null) {
            return Collections.emptyList();
        } else {
            return items;
        }
    }

    public void setItems(List<TVGEPGItem> items) {
        this.items = items;
    }

    @Override
    public TVGEPGHead getHead() {
        return head;
    }
}
