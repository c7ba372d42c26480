package net.belbetec.api.play365.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.IconId;
import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the play365 main screen: the bottom navigation entries in server order.
 */
public class MainScreenResponse extends BaseResponse {

    /**
     * Entries stay in the order the server sends; nothing here sorts them.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<Item> getItems() {
        // When the list is present, the parsed list itself is returned, not a copy, so changing it
        // changes this reply.
        return items == null ? Collections.emptyList() : items;
    }

    /**
     * One bottom entry: its icon, the kind of page it opens, the link of that page and its title.
     */
    public static class Item {
        @SerializedName("icon_id")
        @Expose
        private IconId iconId;
        @SerializedName("itype")
        @Expose
        private IType itype;
        @SerializedName("link")
        @Expose
        private String link;
        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Each field of an entry is null when its key is absent.
         */
        public IconId getIconId() {
            return iconId;
        }

        public IType getItype() {
            return itype;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }
}
