/*
 * Models the home response: a list of BannerGroup items plus a Head block describing the menu, its
 * titles, media and display fields. getBannerGroupByType scans the list in order and returns the
 * first group whose itype matches a BannerType's wire text, so callers pick a group by enum rather
 * than by raw string. Head overrides BaseResponse's head accessors through a cast. Media and Items
 * are nested types reachable through Head.getMedia.
 */
package net.belbetec.api.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class ViewHomeResponse extends BaseResponse {


    /**
     * Exposed under the key "items", its field name. The list starts empty, so a response without
     * that key gives an empty list rather than null.
     */
    @Expose
    private List<BannerGroup> items = new ArrayList<>();

    /**
     * Returns the first group whose itype equals the enum's wire text, or null if none matches. A
     * group with a null itype is skipped, because equals is called on the type's value and not on
     * the group's.
     */
    public BannerGroup getBannerGroupByType(BannerType type) {
        // Walks the items by index in list order. A null type argument throws NullPointerException
        // at toString, and an empty list returns null without comparing anything.
        for (int i = 0; i < items.size(); i++) {
            if (type.toString().equals(items.get(i).getItype())) {
                return items.get(i);
            }
        }
        return null;
    }

    public List<BannerGroup> getItems() {
        return items;
    }

    public void setItems(List<BannerGroup> items) {
        this.items = items;
    }


    public static class Head {

        @Expose
        @SerializedName("menu_type")
        private String menuType;
        @Expose
        @SerializedName("banners")
        private String banners;
        /**
         * Starts as an empty list, so a missing "titles" key leaves it empty.
         */
        @Expose
        private List<String> titles = new ArrayList<>();
        @Expose
        private String slug;
        @Expose
        @SerializedName("playmode")
        private String playmode;
        /**
         * Holds the nested "media" object, whose own play mode is kept apart from the playmode
         * string above.
         */
        @Expose
        @SerializedName("media")
        private Media media;
        @Expose
        private Object ac;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        private Object pin;
        /**
         * Typed Object, like publishedAt and expiredAt, while createdAt is a String. A JSON string
         * here stays a String, and a number becomes a Double.
         */
        @Expose
        @SerializedName("updated_at")
        private Object updatedAt;
        @Expose
        @SerializedName("published_at")
        private Object publishedAt;
        @Expose
        private Object tag;
        @Expose
        private String id;
        @Expose
        private String title;
        /**
         * This is a primitive boolean, so a missing "cfirst" key reads as false.
         */
        @Expose
        private boolean cfirst;
        @Expose
        @SerializedName("expired_at")
        private Object expiredAt;
        @Expose
        private String link;
        @Expose
        private Object background;
        @Expose
        private String banner;
        @Expose
        private Object icon;
        @Expose
        private String itype;

        public String getPlaymode() {
            return playmode;
        }

        public void setPlaymode(String playmode) {
            this.playmode = playmode;
        }

        public Media getMedia() {
            return media;
        }

        public void setMedia(Media media) {
            this.media = media;
        }

        public Object getAc() {
            return ac;
        }

        public void setAc(Object ac) {
            this.ac = ac;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public Object getPin() {
            return pin;
        }

        public void setPin(Object pin) {
            this.pin = pin;
        }

        public Object getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Object updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Object getPublishedAt() {
            return publishedAt;
        }

        public void setPublishedAt(Object publishedAt) {
            this.publishedAt = publishedAt;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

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

        public boolean isCfirst() {
            return cfirst;
        }

        public void setCfirst(boolean cfirst) {
            this.cfirst = cfirst;
        }

        public Object getExpiredAt() {
            return expiredAt;
        }

        public void setExpiredAt(Object expiredAt) {
            this.expiredAt = expiredAt;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Object getBackground() {
            return background;
        }

        public void setBackground(Object background) {
            this.background = background;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public Object getIcon() {
            return icon;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public List<String> getTitles() {
            return titles;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public String getBanners() {
            return banners;
        }

        public void setBanners(String banners) {
            this.banners = banners;
        }
    }

    /**
     * Holds confirm and cancel strings, each read from the key of the same name.
     */
    public static class ItemButton {
        @Expose
        private String confirm;
        @Expose
        private String cancel;

        public String getConfirm() {
            return confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public String getCancel() {
            return cancel;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }
    }



    /**
     * The enum's toString returns the wire text rather than the constant name;
     * getBannerGroupByType compares that text with BannerGroup.itype.
     */
    public enum BannerType {

        BANNER_GROUP("banner_group"),
        VIEW_AREA("view_area"),
        VIEW_AREA_GRID("view_area_grid"),
        VIEW_AREA_DYNAMIC("view_area_dynamic");

        private final String text;

        BannerType(final String text) {
            this.text = text;
        }

        /**
         * Overridden so that VIEW_AREA_GRID.toString() gives "view_area_grid", while name() still
         * gives "VIEW_AREA_GRID". Code keyed on toString must therefore use the lower-case text.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing ViewHomeResponse
     * instance, as in response.new Items(). Its four string fields carry no annotations.
     */
    public class Items {

        private String id;
        private String title;
        private String itype;
        private String link;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

    }

    /**
     * Also a non-static inner class; it holds a play mode string, which getPlayMode returns from
     * the field play_mode, and an Items array.
     */
    public class Media{
        private String play_mode;

        private  Items[] items;

        /**
         * Returns the array itself, so changes made to its elements show in this Media.
         */
        public Items[] getItems() {
            return items;
        }

        public void setItems(Items[] items) {
            this.items = items;
        }

        public String getPlayMode() {
            return play_mode;
        }

        public void setPlayMode(String play_mode) {
            this.play_mode = play_mode;
        }


    }

    /**
     * The home Head, read from the key "head"; getHead returns it with its own type.
     */
    @Expose
    private Head head;

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * Casts to ViewHomeResponse.Head, so any other type, including the configuration Head, throws
     * ClassCastException; a null argument is stored as null.
     */
    @Override
    public void setHead(Object head) {
        this.head = (Head) head;
    }
}
