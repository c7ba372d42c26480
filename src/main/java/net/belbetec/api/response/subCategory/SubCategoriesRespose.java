package net.belbetec.api.response.subCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.screen.grid.GridCategory;

/**
 * Reply of the sub-categories request: the categories with their items.
 */
public class SubCategoriesRespose extends BaseResponse {

    /**
     * Each entry is parsed as a GridCategory, the same model the grid screens use.
     */
    @Expose
    @SerializedName("items")
    private List<GridCategory> items;

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<GridCategory> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
