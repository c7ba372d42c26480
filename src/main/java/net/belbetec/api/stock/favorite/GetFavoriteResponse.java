/*
 * Holds the favorites list from the GET request. Items has no default, so it stays null when the
 * reply has no items field.
 */
package net.belbetec.api.stock.favorite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

/**
 * Represents data received for the GET request "/stk/get/favorites/".
 */
public class GetFavoriteResponse extends BaseResponse {

    @Expose
    @SerializedName("items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
