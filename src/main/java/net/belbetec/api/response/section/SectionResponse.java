package net.belbetec.api.response.section;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

/**
 * Reply of a section: its head (title, type, layout hints) and its items.
 */
public class SectionResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private SectionHead head;
    @Expose
    @SerializedName("items")
    private List<Item> items;

    /**
     * Narrows the head of BaseResponse to SectionHead. It is parsed from this reply's "head" key.
     */
    @Override
    public SectionHead getHead() {
        return head;
    }

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    /**
     * The "media" block of a section head; it carries nothing the client reads yet.
     */
    public static class Media {
    }
}
