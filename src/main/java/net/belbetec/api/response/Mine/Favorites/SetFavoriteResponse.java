/*
 * Holds the reply to setting a favorite: a SetFavoriteHead in BaseResponse's head slot, with a
 * narrower return type, plus the list of SetFavoriteItem entries.
 */
package net.belbetec.api.response.Mine.Favorites;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class SetFavoriteResponse extends BaseResponse {

    private SetFavoriteHead head;
    private List<SetFavoriteItem> items;

    public List<SetFavoriteItem> getItems() {
        return items;
    }

    public void setItems(List<SetFavoriteItem> items) {
        this.items = items;
    }

    @Override
    public SetFavoriteHead getHead() {
        return head;
    }

    @Override
    public void setHead(Object setFavoriteHead) {
        this.head = (SetFavoriteHead) setFavoriteHead;
    }
}
