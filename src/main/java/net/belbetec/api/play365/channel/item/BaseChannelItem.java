/*
 * Gson model of one entry in a channel page's items, carrying the fields shared by every item
 * kind. ChannelItemDeserializer returns either this class or one of its subclasses, chosen by
 * itype. Fields are filled by reflection and exposed only through getters, so callers can only
 * read a parsed item.
 */
package net.belbetec.api.play365.channel.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The default constructor lets Gson create instances, so absent keys keep Java defaults: null for
 * objects and boxed numbers, and 0 for the primitive long counters.
 */
public class BaseChannelItem {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed Boolean, so getActive returns null when "is_active" is missing, and unboxing that
     * result into a boolean throws a NullPointerException.
     */
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;
    /**
     * Kept as a raw string rather than IType, so ad-zone values such as "item_adzone", which IType
     * lacks, still bind here.
     */
    @SerializedName("itype")
    @Expose
    private String itype;
    /**
     * Typed as Object so that any JSON shape binds: Gson hands back a String, number, List or Map,
     * and callers must check the runtime type before casting. The same holds for lead_item_mid,
     * new_video_date and content_updated_at.
     */
    @SerializedName("lead_item")
    @Expose
    private Object leadItem;
    @SerializedName("backdrop")
    @Expose
    private String backdrop;
    /**
     * Timestamps such as this one and created_at stay as unparsed strings, and no date conversion
     * happens here.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("lead_item_mid")
    @Expose
    private Object leadItemMid;
    /**
     * Integer, unlike the long likes and dislikes below, so a missing followers or views value
     * stays null rather than 0.
     */
    @SerializedName("followers")
    @Expose
    private Integer followers;
    @SerializedName("new_video_date")
    @Expose
    private Object newVideoDate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Primitive long, so a missing value reads as 0; for example, "likes" 12 with no "dislikes"
     * key gives 12 and 0.
     */
    @SerializedName("likes")
    @Expose
    private long likes;
    @SerializedName("dislikes")
    @Expose
    private long dislikes;
    @SerializedName("content_updated_at")
    @Expose
    private Object contentUpdatedAt;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("crtype")
    @Expose
    private String crtype;
    @SerializedName("provider_id")
    @Expose
    private String providerId;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("poster")
    @Expose
    private String poster;
    /**
     * Also a primitive long, so it is 0 when absent.
     */
    @SerializedName("duration")
    @Expose
    private long duration;
    @SerializedName("title")
    @Expose
    private String title;

    public String getUsername() {
        return username;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getId() {
        return id;
    }

    public Boolean getActive() {
        return isActive;
    }

    public String getItype() {
        return itype;
    }

    public Object getLeadItem() {
        return leadItem;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getLeadItemMid() {
        return leadItemMid;
    }

    public Integer getFollowers() {
        return followers;
    }

    public Object getNewVideoDate() {
        return newVideoDate;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getViews() {
        return views;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLink() {
        return link;
    }

    public Object getContentUpdatedAt() {
        return contentUpdatedAt;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public String getCrtype() {
        return crtype;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getState() {
        return state;
    }

    public String getPoster() {
        return poster;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public long getLikes() {
        return likes;
    }

    public long getDislikes() {
        return dislikes;
    }
}
