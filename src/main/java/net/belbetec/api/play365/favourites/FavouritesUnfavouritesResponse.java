/*
 * Gson model for the reply of the like endpoint called without parameters: an info block with
 * favourite and unfavourite string lists and a message, a head naming the user and itype, and a
 * list of full item records. Each Item can carry nested Ads and PreviewInfo objects. Nothing is
 * set from outside; the values come only from Gson filling the private fields by reflection.
 */
package net.belbetec.api.play365.favourites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class FavouritesUnfavouritesResponse extends BaseResponse {

    @SerializedName("info")
    @Expose
    private Info info;
    @SerializedName("head")
    @Expose
    private Head head;
    /**
     * Stays null if the reply has no "items" key. Unlike the lists in Info, no empty list is
     * supplied here.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public Info getInfo() {
        return info;
    }

    @Override
    public Head getHead() {
        return head;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Info {

        /**
         * The JSON keys are spelled "unfavorites" and "favorites" while the fields are spelled
         * "unfavourites" and "favourites", and only the annotation links them. Because Gson runs
         * this initializer through the implicit no-argument constructor, a missing key leaves an
         * empty list rather than null.
         */
        @SerializedName("unfavorites")
        @Expose
        private List<String> unfavourites = new ArrayList<>();
        @SerializedName("favorites")
        @Expose
        private List<String> favourites = new ArrayList<>();
        @SerializedName("msg")
        @Expose
        private String msg;

        public List<String> getUnfavourites() {
            return unfavourites;
        }

        public List<String> getFavourites() {
            return favourites;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Unlike the creators Head, this Head extends nothing, so it carries only user and itype and
     * no paging fields.
     */
    public static class Head {

        @SerializedName("user")
        @Expose
        private String user;
        @SerializedName("itype")
        @Expose
        private String itype;

        public String getItype() {
            return itype;
        }

        public String getUser() {
            return user;
        }
    }

    /**
     * Unlike the empty Ads in CreatorAdItem, this Ads reads name and zonename, so both survive
     * parsing.
     */
    public static class Ads {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("zonename")
        @Expose
        private String zonename;

        public String getName() {
            return name;
        }

        public String getZonename() {
            return zonename;
        }
    }

    /**
     * The preview bounds here are primitive doubles, so a missing value reads as 0.0, whereas the
     * PreviewInfo in CreatorAdItem keeps them null.
     */
    public static class PreviewInfo {

        @SerializedName("preview_end")
        @Expose
        private double previewEnd;
        @SerializedName("preview_over_message")
        @Expose
        private String previewOverMessage;
        @SerializedName("preview_start")
        @Expose
        private double previewStart;

        public String getPreviewOverMessage() {
            return previewOverMessage;
        }

        public double getPreviewStart() {
            return previewStart;
        }

        public double getPreviewEnd() {
            return previewEnd;
        }
    }

    /**
     * The counters dislikes, pinPriority, likes, views and duration are ints, and iid is a long.
     * Absent keys read as 0, and a number outside int range makes Gson fail the whole parse.
     */
    public static class Item {

        @SerializedName("zonename")
        @Expose
        private String zonename;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("ads")
        @Expose
        private Ads ads;
        /**
         * Null when "preview_info" is absent; when the object is present, each missing bound
         * inside it defaults to 0.0 on its own.
         */
        @SerializedName("preview_info")
        @Expose
        private PreviewInfo previewInfo;
        @SerializedName("backdrop")
        @Expose
        private String backdrop;
        @SerializedName("dislikes")
        @Expose
        private int dislikes;
        @SerializedName("mid")
        @Expose
        private String mid;
        /**
         * price and price_tag both arrive as strings, and no numeric conversion happens here.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("trailer")
        @Expose
        private String trailer;
        @SerializedName("price_tag")
        @Expose
        private String priceTag;
        @SerializedName("published_at")
        @Expose
        private String publishedAt;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("creator")
        @Expose
        private String creator;
        /**
         * The created_at and published_at timestamps stay raw strings.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("pin_priority")
        @Expose
        private int pinPriority;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("poster")
        @Expose
        private String poster;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Stays null when "tags" is missing, so callers check it before iterating.
         */
        @SerializedName("tags")
        @Expose
        private List<String> tags = null;
        @SerializedName("provider_id")
        @Expose
        private String providerId;
        @SerializedName("link")
        @Expose
        private String link;
        @SerializedName("ugc_id")
        @Expose
        private String ugcId;
        @SerializedName("likes")
        @Expose
        private int likes;
        @SerializedName("media")
        @Expose
        private String media;
        @SerializedName("views")
        @Expose
        private int views;
        /**
         * A plain String here, unlike the IType used by the creators Head, so any value the server
         * sends is accepted.
         */
        @SerializedName("itype")
        @Expose
        private String itype;
        @SerializedName("duration")
        @Expose
        private int duration;
        @SerializedName("media_state")
        @Expose
        private String mediaState;
        /**
         * Booleans default to false when absent. Their getters use the getIs prefix, which matters
         * only to calling code, because Gson matches on field names and annotations.
         */
        @SerializedName("is_hidden")
        @Expose
        private boolean isHidden;
        @SerializedName("is_published")
        @Expose
        private boolean isPublished;
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;
        @SerializedName("iid")
        @Expose
        private long iid;

        public Ads getAds() {
            return ads;
        }

        public int getPinPriority() {
            return pinPriority;
        }

        public String getLink() {
            return link;
        }

        public String getMedia() {
            return media;
        }

        public String getTitle() {
            return title;
        }

        public int getDuration() {
            return duration;
        }

        public boolean getIsHidden() {
            return isHidden;
        }

        public String getPoster() {
            return poster;
        }

        public String getUgcId() {
            return ugcId;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getDescription() {
            return description;
        }

        public String getMid() {
            return mid;
        }

        public int getLikes() {
            return likes;
        }

        public int getViews() {
            return views;
        }

        public String getProviderId() {
            return providerId;
        }

        public long getIid() {
            return iid;
        }

        public String getItype() {
            return itype;
        }

        public String getMediaState() {
            return mediaState;
        }

        public int getDislikes() {
            return dislikes;
        }

        public boolean getIsPublished() {
            return isPublished;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getStatus() {
            return status;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public String getBackdrop() {
            return backdrop;
        }

        public String getPrice() {
            return price;
        }

        public String getTrailer() {
            return trailer;
        }

        public String getZonename() {
            return zonename;
        }

        public PreviewInfo getPreviewInfo() {
            return previewInfo;
        }

        public String getPriceTag() {
            return priceTag;
        }

        public String getName() {
            return name;
        }
    }

}
