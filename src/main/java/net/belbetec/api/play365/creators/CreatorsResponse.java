/*
 * Gson model for the creators reply: a list of creator items plus a header that adds autoplay
 * defaults to the paging and display fields it inherits. The items are declared as
 * BaseCreatorItem, so turning each JSON entry into a content or ad subclass depends on how the
 * Gson instance is set up, for example with CreatorItemDeserializer. The header chain runs
 * AutoplayHead over Head over PaginationHead, and getHead returns the most specific of them.
 */
package net.belbetec.api.play365.creators;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.creators.item.BaseCreatorItem;
import net.belbetec.api.play365.pagination.PaginationHead;
import net.belbetec.api.response.common.BaseResponse;

public class CreatorsResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "items" key, so callers must check it before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<BaseCreatorItem> items = null;

    /**
     * Declared as AutoplayHead so that the "head" object is read with the fields of all three
     * header levels; the overriding getHead returns it with that narrower type.
     */
    @SerializedName("head")
    @Expose
    private AutoplayHead head;

    @Override
    public AutoplayHead getHead() {
        return head;
    }

    public List<BaseCreatorItem> getItems() {
        return items;
    }

    public static class AutoplayHead extends Head {

        @SerializedName("autoplay_info_default")
        @Expose
        private AutoplayInfoDefault autoplayInfoDefault;

        public AutoplayInfoDefault getAutoplayInfoDefault() {
            return autoplayInfoDefault;
        }

        public void setAutoplayInfoDefault(AutoplayInfoDefault autoplayInfoDefault) {
            this.autoplayInfoDefault = autoplayInfoDefault;
        }
    }

    /**
     * Both values are primitive longs, so a missing "ap_delay" or "ap_duration" reads as 0 and
     * can't be told apart from an explicit 0.
     */
    public static class AutoplayInfoDefault {

        @SerializedName("ap_delay")
        @Expose
        private long apDelay;
        @SerializedName("ap_duration")
        @Expose
        private long apDuration;

        public long getApDelay() {
            return apDelay;
        }

        public void setApDelay(long apDelay) {
            this.apDelay = apDelay;
        }

        public long getApDuration() {
            return apDuration;
        }

        public void setApDuration(long apDuration) {
            this.apDuration = apDuration;
        }
    }

    /**
     * The numeric fields differ in type: adGap, adStart and count are primitive longs that default
     * to 0 when absent, while nItems is an Integer that stays null, so callers can tell a missing
     * "n_items" from zero.
     */
    public static class Head extends PaginationHead {

        @SerializedName("backdrop")
        @Expose
        private String backdrop;
        @SerializedName("itype")
        @Expose
        private IType itype;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("dtype")
        @Expose
        private String dtype;
        @SerializedName("poster")
        @Expose
        private String poster;
        @SerializedName("aspect_ratio")
        @Expose
        private String aspectRatio;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("ad_gap")
        @Expose
        private long adGap;
        @SerializedName("icon_id")
        @Expose
        private String iconId;
        @SerializedName("ad_start")
        @Expose
        private long adStart;
        @SerializedName("n_items")
        @Expose
        private Integer nItems;
        @SerializedName("count")
        @Expose
        private long count;

        public long getAdGap() {
            return adGap;
        }

        public String getAspectRatio() {
            return aspectRatio;
        }

        public String getBackdrop() {
            return backdrop;
        }

        public String getIconId() {
            return iconId;
        }

        public String getTitle() {
            return title;
        }

        public Integer getnItems() {
            return nItems;
        }

        public String getDtype() {
            return dtype;
        }

        public long getAdStart() {
            return adStart;
        }

        public String getPoster() {
            return poster;
        }

        public String getId() {
            return id;
        }

        public long getCount() {
            return count;
        }

        public IType getItype() {
            return itype;
        }
    }
}
