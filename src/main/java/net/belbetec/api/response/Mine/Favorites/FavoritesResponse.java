/*
 * Holds a favorites reply: a FavoritesHead in the head slot that BaseResponse declares, with a
 * narrower return type, plus the list of FavoritesItem entries.
 */
package net.belbetec.api.response.Mine.Favorites;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class FavoritesResponse extends BaseResponse {

    private FavoritesHead head;

    private List<FavoritesItem> items;

    public List<FavoritesItem> getItems() {
        return items;
    }

    public void setItems(List<FavoritesItem> items) {
        this.items = items;
    }

    @Override
    public FavoritesHead getHead() {
        return head;
    }

    @Override
    public void setHead(Object favoritesHead) {
        this.head = (FavoritesHead) favoritesHead;
    }

}
