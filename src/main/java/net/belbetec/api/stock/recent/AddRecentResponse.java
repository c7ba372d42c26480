package net.belbetec.api.stock.recent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Response received for the POST request "/stk/recent/".
 * Contains response header and information about recent.
 */
public class AddRecentResponse extends BaseResponse {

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

    /**
     * Neither this head nor the class exposes it through getHead.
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
