/*
 * Describes one category entry on the personal screen: an id, a title, a link and an IType, all
 * set by Gson from matching JSON keys and read through getters.
 */
package net.belbetec.api.play365.my365.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.play365.IType;

public class CreatorsContentCategoryItem {

    /**
     * Kept as text; nothing here parses it as a number.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("itype")
    @Expose
    private IType itype;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public IType getItype() {
        return itype;
    }
}
