/*
 * Gson model of the main screen reply: a list of Screen entries plus a Head describing the
 * screen's title, link, playback mode, poster and media. Both the response and its Head can be
 * copied with clone.
 */
package net.belbetec.api.response.screen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class GetMainScreenResponse extends BaseResponse implements Cloneable {

    @SerializedName("items")
    @Expose
    public List<Screen> items;

    @SerializedName("head")
    @Expose
    public Head head;

    public GetMainScreenResponse() {
    }

    public void setItems(List<Screen> items) {
        this.items = items;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    /**
     * Never returns null. A missing items array yields Collections.emptyList(), which is
     * immutable, so adding to it throws UnsupportedOperationException.
     */
    public List<Screen> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * Delegates to BaseResponse's clone and narrows the result to this type.
     */
    @Override
    public GetMainScreenResponse clone() {
        return (GetMainScreenResponse) super.clone();
    }

    public static class Head implements Cloneable {
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("channels")
        @Expose
        public String channels;
        @SerializedName("slug")
        @Expose
        public String slug;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("playmode")
        @Expose
        public String playmode;
        @SerializedName("poster")
        @Expose
        public Object poster;
        @SerializedName("media")
        @Expose
        public List<String> media;
        @SerializedName("itype")
        @Expose
        public String itype;

        public Head() {
            this.media = null;
        }

        /**
         * Object.clone copies field by field, so the media list and poster object are shared with
         * the original, not duplicated. The catch is unreachable because Head implements
         * Cloneable.
         */
        @Override
        public Head clone() {
            try {
                return (Head) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError();//can't happen
            }
        }
    }
}
