package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /related/ in its older form: the related items with their head.
 */
public class RelatedResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private RelatedHead head;
    @Expose
    @SerializedName("items")
    private List<RelatedItem> items;

    /**
     * Narrows the base getHead to RelatedHead. Unlike getItems, this can return null when "head"
     * is absent.
     */
    @Override
    public RelatedHead getHead() {
        return head;
    }

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<RelatedItem> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
