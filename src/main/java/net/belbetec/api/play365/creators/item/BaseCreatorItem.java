/*
 * Common Gson fields shared by the creator list entries. CreatorContentItem and CreatorAdItem
 * extend it with their own keys, and CreatorItemDeserializer also uses it for an entry whose itype
 * it does not recognise.
 */
package net.belbetec.api.play365.creators.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseCreatorItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a raw String. CreatorItemDeserializer reads the same "itype" key to choose the
     * subclass, so the field is still filled in on subclass instances.
     */
    @SerializedName("itype")
    @Expose
    private String itype;
    @SerializedName("mid")
    @Expose
    private String mid;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("backdrop")
    @Expose
    private String backdrop;
    /**
     * Boxed Integer, so it stays null when "views" is absent.
     */
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getLink() {
        return link;
    }

    public Integer getViews() {
        return views;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getItype() {
        return itype;
    }

    public String getMid() {
        return mid;
    }
}
