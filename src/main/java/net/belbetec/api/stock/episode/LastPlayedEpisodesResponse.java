package net.belbetec.api.stock.episode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Response received for the request "/stk/series_info/".
 * Contains response header and information about played episodes.
 */
public class LastPlayedEpisodesResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private Head head;

    /***
     * Example:
     *
     * {
     * "head": {
     * "itype": "si",
     * "op": "series_info",
     * "title": "VideoItems viewed from the specified series (set)"
     * },
     * "info": {
     * "e1:s3": ":10110",
     * "e1:s5": ":31",
     * "e:s4": ":30"
     * }
     * }
     */
    @Expose
    @SerializedName("info")
    private Map<String, String> info;

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * Keys in the example are "episode:season" pairs and values hold a position after the last
     * ':', as CatchPositionUtils extracts; null if "info" is absent.
     */
    public Map<String, String> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "LastPlayedEpisodeResponse{" + "info=" + info + ", head=" + head + '}';
    }

    /**
     * Shared with LastPlayedEpisodeResponse.
     */
    public static class Head {

        /**
         * Descriptive title of the request.
         */
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("itype")
        private String itype;

        /**
         * Type of operation performed on the item.
         */
        @Expose
        @SerializedName("op")
        private String op;

        public String getTitle() {
            return title;
        }

        public String getItype() {
            return itype;
        }

        public String getOp() {
            return op;
        }

        @Override
        public String toString() {
            return "Head{" + "title='" + title + '\'' + ", itype='" + itype + '\'' + ", op='" + op + '\'' + '}';
        }
    }
}
