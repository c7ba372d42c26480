/*
 * Describes one search result as Gson maps it. Keys such as media, duration and views sit
 * alongside keys such as username, first_name, last_name and followers, and itype is carried with
 * them. Each result fills only the keys its JSON holds; the rest stay null, 0 or false. Getters
 * return the stored values directly, with no conversion.
 */
package net.belbetec.api.play365.search365;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.play365.IType;

public class SearchPlay365Item {
    /**
     * status, state and media_state are three separate keys, each kept as a raw string.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("media_state")
    @Expose
    private String mediaState;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("poster")
    @Expose
    private String poster;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("backdrop")
    @Expose
    private String backdrop;
    /**
     * Counters are long and stay 0 when absent, so a missing value reads the same as zero.
     */
    @SerializedName("likes")
    @Expose
    private long likes;
    /**
     * Date-like values such as this one, new_video_date and created_at are kept as unparsed
     * strings.
     */
    @SerializedName("content_updated_at")
    @Expose
    private String contentUpdatedAt;
    @SerializedName("views")
    @Expose
    private long views;
    @SerializedName("dislikes")
    @Expose
    private long dislikes;
    @SerializedName("followers")
    @Expose
    private long followers;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * iid is numeric, while id below is text taken from a different key.
     */
    @SerializedName("iid")
    @Expose
    private long iid;
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("duration")
    @Expose
    private long duration;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Booleans stay false when absent. Their getters use the getIs prefix, unlike isPublished() in
     * CreatorsContentItem.
     */
    @SerializedName("is_active")
    @Expose
    private boolean isActive;
    @SerializedName("pin_priority")
    @Expose
    private long pinPriority;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("is_published")
    @Expose
    private boolean isPublished;
    @SerializedName("new_video_date")
    @Expose
    private String newVideoDate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * picture sits beside thumbnail, poster and backdrop as its own image field.
     */
    @SerializedName("picture")
    @Expose
    private String picture;
    /**
     * Held as a string even when the value looks numeric.
     */
    @SerializedName("provider_id")
    @Expose
    private String providerId;
    /**
     * lead_item and creator are plain strings, not nested objects.
     */
    @SerializedName("lead_item")
    @Expose
    private String leadItem;
    /**
     * Gson fills this from the itype value, using its handling of the IType type.
     */
    @SerializedName("itype")
    @Expose
    private IType itype;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("is_hidden")
    @Expose
    private boolean isHidden;
    /**
     * The explicit null matches Java's default, so a missing tags key gives null rather than an
     * empty list.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    @SerializedName("creator")
    @Expose
    private String creator;

    public String getUsername() {
        return username;
    }

    public String getNewVideoDate() {
        return newVideoDate;
    }

    public String getId() {
        return id;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getName() {
        return name;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public IType getItype() {
        return itype;
    }

    public String getContentUpdatedAt() {
        return contentUpdatedAt;
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPicture() {
        return picture;
    }

    public long getViews() {
        return views;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLeadItem() {
        return leadItem;
    }

    public String getLink() {
        return link;
    }

    public long getFollowers() {
        return followers;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean getIsHidden() {
        return isHidden;
    }

    /**
     * Returns the list Gson built, so changes made by a caller affect this item.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getMediaState() {
        return mediaState;
    }

    public String getMedia() {
        return media;
    }

    public String getCreator() {
        return creator;
    }

    public boolean getIsPublished() {
        return isPublished;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public String getPoster() {
        return poster;
    }

    public long getPinPriority() {
        return pinPriority;
    }

    public String getStatus() {
        return status;
    }

    public long getDislikes() {
        return dislikes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getIid() {
        return iid;
    }

    public long getLikes() {
        return likes;
    }
}
