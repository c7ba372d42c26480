/*
 * Holds one grid category, either read from JSON or assembled by callers. Only id, title, type and
 * items can be set, so a hand-built category leaves link, sort order, aspect ratio, column count
 * and alternative language null. The layout hints stay strings, so callers parse n_col and
 * aspect_ratio themselves.
 */
package net.belbetec.api.response.screen.grid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.common.Item;

/**
 * One category (tab or section) of a screen grid with its items and layout hints. Callers also
 * build categories of their own (channels, favourites, placeholders) through the setters.
 */
public class GridCategory {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("itype")
    private String type;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("sort_by")
    private String sortBy;
    @Expose
    @SerializedName("aspect_ratio")
    private String aspectRatio;
    /**
     * Column count as text, for example "3"; a non-numeric value is not caught here.
     */
    @Expose
    @SerializedName("n_col")
    private String columnsNumber;
    @Expose
    @SerializedName("alt_lang")
    private AlternativeLanguage alternativeLanguage;
    @Expose
    @SerializedName("items")
    private List<Item> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getColumnsNumber() {
        return columnsNumber;
    }

    public AlternativeLanguage getAlternativeLanguage() {
        return alternativeLanguage;
    }

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<Item> getItems() {
        // Returns the stored list itself, not a copy, so edits made through it change this
        // category. When nothing is stored, the immutable empty list rejects add and remove.
        return items == null ? Collections.emptyList() : items;
    }

    /**
     * Stores the list as given. Passing null makes getItems report an empty list again.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }
}
