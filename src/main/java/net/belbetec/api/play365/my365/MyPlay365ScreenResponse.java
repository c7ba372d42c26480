/*
 * Holds the parsed reply for the personal screen: Gson fills a Head with display strings and a
 * list of CreatorsContentCategoryItem entries, using the JSON keys named in @SerializedName.
 * getHead overrides the BaseResponse accessor with a narrower return type, so callers get this
 * Head without a cast.
 */
package net.belbetec.api.play365.my365;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.play365.my365.item.CreatorsContentCategoryItem;
import net.belbetec.api.response.common.BaseResponse;

public class MyPlay365ScreenResponse extends BaseResponse {

    /**
     * Stays null when the reply has no head key; Gson sets only the fields whose keys appear.
     */
    @SerializedName("head")
    @Expose
    private Head head;
    @SerializedName("items")
    @Expose
    private List<CreatorsContentCategoryItem> items;

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * Returns the list Gson built, or null if the items key is missing.
     */
    public List<CreatorsContentCategoryItem> getItems() {
        return items;
    }

    public static class Head {

        @SerializedName("poster")
        @Expose
        private String poster;
        /**
         * The field keeps the raw JSON key spelling, and getIconId is its accessor.
         */
        @SerializedName("icon_id")
        @Expose
        private String icon_id;
        @SerializedName("backdrop")
        @Expose
        private String backdrop;
        @SerializedName("itype")
        @Expose
        private String itype;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("link")
        @Expose
        private String link;

        public String getPoster() {
            return poster;
        }

        public String getIconId() {
            return icon_id;
        }

        public String getBackdrop() {
            return backdrop;
        }

        public String getItype() {
            return itype;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
