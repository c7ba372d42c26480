package net.belbetec.api.stock.favorite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Response received for the POST request "/stk/favorites/".
 * Contains response header and information about favorites.
 */
public class AddFavoriteResponse extends BaseResponse {

    /**
     * Head of response.
     */
    @Expose
    @SerializedName("head")
    private Head head;

    /**
     * No getter exposes this list.
     */
    @Expose
    @SerializedName("info")
    private List<String> info;

    @Override
    public Head getHead() {
        return head;
    }

    @Override
    public String toString() {
        return "AddFavoriteResponse{" + "info=" + info + ", head=" + head + '}';
    }

    /**
     * The same fields as the recent response head.
     */
    public static class Head {

        /**
         * Descriptive title of the request.
         */
        @Expose
        @SerializedName("title")
        private String title;

        /**
         * Type of operation performed on the item.
         */
        @Expose
        @SerializedName("op")
        private String op;

        @Expose
        @SerializedName("itype")
        private String itype;

        @Override
        public String toString() {
            return "Head{" + "title='" + title + '\'' + ", op='" + op + '\'' + ", itype='" + itype + '\'' + '}';
        }

        public String getItype() { return itype; }
        public String getOp() { return op; }
        public String getTitle() { return title; }
    }
}
