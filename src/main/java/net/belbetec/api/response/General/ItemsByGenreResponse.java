package net.belbetec.api.response.General;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Class for getting response from server for items by genre.
 */

public class ItemsByGenreResponse extends BaseResponse {

    private ItemsByGenreHead head;
    private List<ItemsByGenreItem> items;

    /**
     * Default constructor for this class.
     */
    public ItemsByGenreResponse() {
    }

    @Override
    public ItemsByGenreHead getHead() {
        return head;
    }

    /**
     * Accepts Object to match the base signature; a head of another type throws
     * ClassCastException.
     */
    @Override
    public void setHead(Object head) {
        this.head = (ItemsByGenreHead) head;
    }

    /**
     * Null when the server omits "items"; check before iterating.
     */
    public List<ItemsByGenreItem> getItems() {
        return items;
    }

    public void setItems(List<ItemsByGenreItem> items) {
        this.items = items;
    }

}
