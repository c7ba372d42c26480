/*
 * Describes one entry in a creator's content listing as Gson maps it from JSON: identifiers,
 * texts, image links, counters, flags and an IType. The class has getters and no setters, so its
 * values come only from deserialization.
 */
package net.belbetec.api.play365.my365.content.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.play365.IType;

public class CreatorsContentItem {

    /**
     * id is kept as text, while iid below is a separate numeric value read from its own key.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("media_state")
    @Expose
    private String mediaState;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("backdrop")
    @Expose
    private String backdrop;
    /**
     * Counters are long and stay 0 when their key is missing, so an absent value reads the same as
     * zero.
     */
    @SerializedName("likes")
    @Expose
    private long likes;
    @SerializedName("views")
    @Expose
    private long views;
    @SerializedName("iid")
    @Expose
    private long iid;
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Booleans stay false when their key is missing; the getter for this one is isPublished().
     */
    @SerializedName("is_published")
    @Expose
    private boolean isPublished;
    @SerializedName("is_hidden")
    @Expose
    private boolean isHidden;
    /**
     * Stored as a plain long. Nothing here converts it or names a unit.
     */
    @SerializedName("duration")
    @Expose
    private long duration;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Arrays are null, not empty, when the key is missing. The getter returns the same array Gson
     * made, so a caller that changes it changes it for every holder of this item.
     */
    @SerializedName("keywords")
    @Expose
    private String[] keywords;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tags")
    @Expose
    private String[] tags;
    /**
     * A long that stays 0 when the reply leaves it out.
     */
    @SerializedName("pin_priority")
    @Expose
    private long pinPriority;
    @SerializedName("trailer")
    @Expose
    private String trailer;
    @SerializedName("poster")
    @Expose
    private String poster;
    /**
     * Read through Gson's handling of the IType type from the itype value.
     */
    @SerializedName("itype")
    @Expose
    private IType itype;
    @SerializedName("dislikes")
    @Expose
    private long dislikes;

    public String getId() {
        return id;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getMediaState() {
        return mediaState;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public long getIid() {
        return iid;
    }

    public boolean isPublished() {
        return isPublished;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public long getDuration() {
        return duration;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String[] getTags() {
        return tags;
    }

    public long getPinPriority() {
        return pinPriority;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getPoster() {
        return poster;
    }

    public IType getItype() {
        return itype;
    }

    public long getViews() {
        return views;
    }

    public String getStatus() {
        return status;
    }

    public long getLikes() {
        return likes;
    }

    public long getDislikes() {
        return dislikes;
    }
}
