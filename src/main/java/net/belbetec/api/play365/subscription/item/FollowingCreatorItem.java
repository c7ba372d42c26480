/*
 * Gson model for one creator in a creators list reply, with fields filled from the snake_case JSON
 * keys and exposed only through read-only getters.
 */
package net.belbetec.api.play365.subscription.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.play365.IType;

public class FollowingCreatorItem {

    /**
     * Primitive flags read as false and counters as 0 when their keys are missing, while object
     * fields stay null.
     */
    @SerializedName("is_live")
    @Expose
    private boolean isLive;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String userName;
    @SerializedName("backdrop")
    @Expose
    private String backdrop;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Kept as the raw JSON string, and nothing here parses it into a date.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as a string, so any ordering by priority must parse it first.
     */
    @SerializedName("pin_priority")
    @Expose
    private String pinPriority;
    @SerializedName("itype")
    @Expose
    private IType itype;
    /**
     * Stored as a long, so counts above the int range still fit.
     */
    @SerializedName("views")
    @Expose
    private long views;
    @SerializedName("is_active")
    @Expose
    private boolean isActive;
    /**
     * Uses the same "provider_id" key that FollowedItem reads.
     */
    @SerializedName("provider_id")
    @Expose
    private String providerId;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("has_new_content")
    @Expose
    private boolean hasNewContent;


    /**
     * Boolean getters drop the get prefix: isLive(), isActive() and hasNewContent().
     */
    public boolean isLive() {
        return isLive;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLink() {
        return link;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getPinPriority() {
        return pinPriority;
    }

    public IType getItype() {
        return itype;
    }

    public long getViews() {
        return views;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public boolean hasNewContent() {
        return hasNewContent;
    }
}
