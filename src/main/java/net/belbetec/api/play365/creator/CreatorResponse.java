/*
 * Models the reply to a creator request as a single head object holding the creator's profile,
 * live-stream state, chat details and a nested channel. Head and Channel are non-static inner
 * classes, so code outside that builds one needs an enclosing instance: a Channel needs a Head,
 * which needs a CreatorResponse. On Head, itype is parsed into IType, while Channel keeps it as a
 * raw string. Most fields are filled only by Gson, but a few setters let callers change parsed
 * data in place.
 */
package net.belbetec.api.play365.creator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.play365.IType;
import net.belbetec.api.response.common.BaseResponse;

/**
 * Unlike ChannelPageResponse's head, this Head does not extend PaginationHead, so it carries no
 * pagination fields.
 */
public class CreatorResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private Head head;

    /**
     * An explicit no-arg constructor gives Gson an ordinary way to create the response, so head
     * starts null and stays null when the reply has no "head" key.
     */
    public CreatorResponse() {
    }

    /**
     * Returns null when the reply had no head, and setHead replaces the whole object rather than
     * merging fields into it.
     */
    @Override
    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    /**
     * Being an inner class, each Head keeps a hidden reference to the CreatorResponse that
     * encloses it.
     */
    public class Head {

        @Expose
        @SerializedName("live_mid")
        private String liveMid;
        @Expose
        @SerializedName("media")
        private String media;
        /**
         * Primitive boolean, so a missing "is_live" reads as false and cannot be told apart from
         * an explicit false.
         */
        @Expose
        @SerializedName("is_live")
        private boolean isLive;
        @Expose
        @SerializedName("chat_url")
        private String chatUrl;
        @Expose
        @SerializedName("chat_id")
        private String chatId;
        @Expose
        @SerializedName("first_name")
        private String firstName;
        @Expose
        @SerializedName("link")
        private String link;
        /**
         * Both views and followers are primitive longs, so each defaults to 0 when absent instead
         * of null.
         */
        @Expose
        @SerializedName("views")
        private long views;
        @Expose
        @SerializedName("state")
        private String state;
        /**
         * Typed as String here, while BaseChannelItem uses Object, so a JSON object or array under
         * this key fails the whole parse here even though the channel item model accepts it. The
         * same holds for lead_item below.
         */
        @Expose
        @SerializedName("content_updated_at")
        private String contentUpdatedAt;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("followers")
        private long followers;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Parsed into IType, so a string matching none of its serialized names does not become
         * UNKNOWN; only the literal "UNKNOWN" does.
         */
        @Expose
        @SerializedName("itype")
        private IType itype;
        @Expose
        @SerializedName("picture")
        private String picture;
        @Expose
        @SerializedName("backdrop")
        private String backdrop;
        @Expose
        @SerializedName("provider_id")
        private String providerId;
        @Expose
        @SerializedName("last_name")
        private String lastName;
        @Expose
        @SerializedName("mid")
        private String mid;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("channel")
        private Channel channel;
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * Boxed Long, so a missing "iid" stays null, and unboxing what getiId returns into a long
         * would then throw a NullPointerException.
         */
        @Expose
        @SerializedName("iid")
        private Long iId;
        @Expose
        @SerializedName("lead_item")
        private String leadItem;

        public Channel getChannel() {
            return channel;
        }

        public String getId() {
            return id;
        }

        public String getLiveMid() {
            return liveMid;
        }

        public String getMedia() {
            return media;
        }

        public boolean isLive() {
            return isLive;
        }

        public String getChatUrl() {
            return chatUrl;
        }

        public String getChatId() {
            return chatId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLink() {
            return link;
        }

        public long getViews() {
            return views;
        }

        public String getState() {
            return state;
        }

        public String getContentUpdatedAt() {
            return contentUpdatedAt;
        }

        public String getDescription() {
            return description;
        }

        public long getFollowers() {
            return followers;
        }

        public String getName() {
            return name;
        }

        public IType getItype() {
            return itype;
        }

        public String getPicture() {
            return picture;
        }

        public String getBackdrop() {
            return backdrop;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMid() {
            return mid;
        }

        public String getUsername() {
            return username;
        }

        public Long getiId() {
            return iId;
        }

        /**
         * Along with setLeadItem, setHead and the Channel setters, this is the only way shown to
         * change a field after parsing.
         */
        public void setiId(Long iId) {
            this.iId = iId;
        }

        public String getLeadItem() {
            return leadItem;
        }

        public void setLeadItem(String leadItem) {
            this.leadItem = leadItem;
        }

        /**
         * Nested inside Head, so building one by hand needs a Head instance, which in turn needs a
         * CreatorResponse.
         */
        public class Channel {

            @Expose
            @SerializedName("thumbnail")
            private String thumbnail;
            /**
             * Kept as a raw string, unlike Head's IType field, so any value binds without being
             * checked against known types.
             */
            @Expose
            @SerializedName("itype")
            private String itype;
            /**
             * Likes, dislikes and views are primitive longs, so any of them that is absent reads
             * as 0.
             */
            @Expose
            @SerializedName("likes")
            private long likes;
            @Expose
            @SerializedName("dislikes")
            private long dislikes;
            @Expose
            @SerializedName("poster")
            private String poster;
            @Expose
            @SerializedName("backdrop")
            private String backdrop;
            @Expose
            @SerializedName("views")
            private long views;
            @Expose
            @SerializedName("trailer")
            private String trailer;
            @Expose
            @SerializedName("id")
            private String id;
            @Expose
            @SerializedName("title")
            private String title;
            @Expose
            @SerializedName("description")
            private String description;

            @Expose
            @SerializedName("mid")
            private String mid;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getLikes() {
                return likes;
            }

            public void setLikes(long likes) {
                this.likes = likes;
            }

            public long getDislikes() {
                return dislikes;
            }

            public void setDislikes(long dislikes) {
                this.dislikes = dislikes;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getTrailer() {
                return trailer;
            }

            public void setTrailer(String trailer) {
                this.trailer = trailer;
            }

            public long getViews() {
                return views;
            }

            public void setViews(long views) {
                this.views = views;
            }

            public String getBackdrop() {
                return backdrop;
            }

            public void setBackdrop(String backdrop) {
                this.backdrop = backdrop;
            }

            public String getPoster() {
                return poster;
            }

            public void setPoster(String poster) {
                this.poster = poster;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getItype() {
                return itype;
            }

            public void setItype(String itype) {
                this.itype = itype;
            }
        }
    }
}
