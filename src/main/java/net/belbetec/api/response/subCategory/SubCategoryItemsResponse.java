/*
 * Holds a sub-category listing that Gson fills with a SubCategoryItemsHead and a list of Item
 * values. The items list starts as an empty ArrayList.
 */
package net.belbetec.api.response.subCategory;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class SubCategoryItemsResponse extends BaseResponse {

    @Expose
    private SubCategoryItemsHead head ;
    @Expose
    private List<Item> items = new ArrayList<>();

    /**
     * After setItems(null), this returns an immutable empty list; otherwise it returns the stored
     * list itself.
     */
    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public SubCategoryItemsHead getHead() {
        return head;
    }

    /**
     * Casts its argument, so anything but a SubCategoryItemsHead or null throws
     * ClassCastException.
     */
    @Override
    public void setHead(Object head) {
        this.head = (SubCategoryItemsHead) head;
    }
}
