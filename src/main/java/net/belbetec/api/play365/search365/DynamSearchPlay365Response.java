/*
 * Holds dynamic search results as a list of SearchPlay365Item. Its Head declares no fields, so
 * anything in the reply's head is dropped.
 */
package net.belbetec.api.play365.search365;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class DynamSearchPlay365Response extends BaseResponse {
    /**
     * Stays null when the reply has no items key.
     */
    @SerializedName("items")
    @Expose
    private List<SearchPlay365Item> items = null;
    @SerializedName("head")
    @Expose
    private Head head;

    public List<SearchPlay365Item> getItems() {
        return items;
    }

    @Override
    public Head getHead() {
        return head;
    }

    public static class Head {}
}
