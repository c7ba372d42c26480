/*
 * Gson model for a creator's profile entry. CreatorItemDeserializer picks it when itype is
 * "ugc_creator", and it adds identity, contact, live-status and timestamp fields to the base item.
 * Its getters only return what Gson filled in, with no parsing or checks of their own.
 */
package net.belbetec.api.play365.creators.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatorContentItem extends BaseCreatorItem {

    /**
     * The timestamps updated_at, created_at and content_updated_at are kept as raw JSON strings,
     * and any date parsing is left to callers.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("live_mid")
    @Expose
    private String liveMid;
    /**
     * Primitive, so a missing "likes" key reads as 0, the same as an explicit zero.
     */
    @SerializedName("likes")
    @Expose
    private long likes;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * The JSON key comes from the annotation, so the field can be renamed as long as the "is_live"
     * string stays; a missing key reads as false.
     */
    @SerializedName("is_live")
    @Expose
    private boolean isLive;
    @SerializedName("crtype")
    @Expose
    private String crtype;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Held as a plain string rather than a nested item object, so a reply that sends an object
     * under "lead_item" makes Gson fail the parse.
     */
    @SerializedName("lead_item")
    @Expose
    private String leadItem;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("content_updated_at")
    @Expose
    private String contentUpdatedAt;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("trailer")
    @Expose
    private String trailer;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("provider_id")
    @Expose
    private String providerId;
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("username")
    @Expose
    private String username;

    public String getLiveMid() {
        return liveMid;
    }

    public boolean isLive() {
        return isLive;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCrtype() {
        return crtype;
    }

    public String getState() {
        return state;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPicture() {
        return picture;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getContentUpdatedAt() {
        return contentUpdatedAt;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getUsername() {
        return username;
    }

    public String getMedia() {
        return media;
    }

    public String getTrailer() {
        return trailer;
    }

    public long getLikes() {
        return likes;
    }

    public String getLeadItem() {
        return leadItem;
    }
}
