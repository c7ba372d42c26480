package net.belbetec.api.response.screen.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.Item;

/**
 * A group of items on a category screen or in search results (for example the "banner_group"),
 * with the layout hints of its grid and, for banners, the slide gap in milliseconds.
 */
public class ScreenItem {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Read from "itype", as in Screen and GridCategory.
     */
    @Expose
    @SerializedName("itype")
    private String type;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("aspect_ratio")
    private String aspectRatio;
    @Expose
    @SerializedName("n_col")
    private String columnsNumber;
    /**
     * A primitive long, so a missing "call_gap" reads as 0, not null.
     */
    @Expose
    @SerializedName("call_gap")
    private long callGap;
    @Expose
    @SerializedName("items")
    private List<Item> items;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getColumnsNumber() {
        return columnsNumber;
    }

    public long getCallGap() {
        return callGap;
    }

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
