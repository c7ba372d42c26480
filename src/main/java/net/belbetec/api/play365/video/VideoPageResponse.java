/*
 * Gson model of a video page reply in which all video data sits in the head object. That object
 * extends the shared pagination head with the video's own fields, and callers reach them through
 * getHead(), whose return type narrows the base one to this Head.
 */
package net.belbetec.api.play365.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.pagination.PaginationHead;
import net.belbetec.api.response.common.BaseResponse;

public class VideoPageResponse extends BaseResponse {

    @SerializedName("head")
    @Expose
    private Head head;

    /**
     * This override returns the nested Head so no cast is needed, and it returns null if the reply
     * lacks "head".
     */
    @Override
    public Head getHead() {
        return head;
    }

    public static class Head extends PaginationHead {

        @SerializedName("provider_id")
        @Expose
        private String providerId;
        /**
         * Exposed as getMediaId() rather than getMid().
         */
        @SerializedName("mid")
        @Expose
        private String mid;
        /**
         * The numeric "iid" is kept apart from the string "id", and neither is derived from the
         * other.
         */
        @SerializedName("iid")
        @Expose
        private long iid;
        @SerializedName("views")
        @Expose
        private long views;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("itype")
        @Expose
        private IType itype;
        @SerializedName("poster")
        @Expose
        private String poster;
        @SerializedName("media")
        @Expose
        private String media;
        /**
         * Flags such as is_hidden and is_published read as false when their keys are missing.
         */
        @SerializedName("is_hidden")
        @Expose
        private boolean isHidden;
        /**
         * status and media_state stay raw strings, and no values are checked here.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Read as a long, and the value is kept as the server sends it with no conversion.
         */
        @SerializedName("duration")
        @Expose
        private long duration;
        @SerializedName("media_state")
        @Expose
        private String mediaState;
        @SerializedName("is_published")
        @Expose
        private boolean isPublished;
        @SerializedName("backdrop")
        @Expose
        private String backdrop;
        /**
         * likes, dislikes and views default to 0 when absent, which can't be told apart from a
         * real zero.
         */
        @SerializedName("likes")
        @Expose
        private long likes;
        @SerializedName("dislikes")
        @Expose
        private long dislikes;
        /**
         * The JSON key "creator" is stored under creatorLink and returned by getCreatorLink().
         */
        @SerializedName("creator")
        @Expose
        private String creatorLink;
        /**
         * Raw string that is not parsed into a date.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public String getStatus() {
            return status;
        }

        public long getIid() {
            return iid;
        }

        public String getPoster() {
            return poster;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getDislikes() {
            return dislikes;
        }

        public long getLikes() {
            return likes;
        }

        public boolean isPublished() {
            return isPublished;
        }

        public String getBackdrop() {
            return backdrop;
        }

        public String getDescription() {
            return description;
        }

        public long getDuration() {
            return duration;
        }

        public IType getItype() {
            return itype;
        }

        public String getMedia() {
            return media;
        }

        public String getMediaState() {
            return mediaState;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public long getViews() {
            return views;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getMediaId() {
            return mid;
        }

        public String getCreatorLink() {
            return creatorLink;
        }
    }
}
