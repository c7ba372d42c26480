/*
 * Ad-zone variant of a channel item, picked by ChannelItemDeserializer when itype is
 * "item_adzone". It adds a thumbnail, a zone name, an empty Ads holder and preview timing on top
 * of the shared fields.
 */
package net.belbetec.api.play365.channel.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelAdItem extends BaseChannelItem {

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("ads")
    @Expose
    private Ads ads;
    @SerializedName("zonename")
    @Expose
    private String zonename;
    @SerializedName("preview_info")
    @Expose
    private PreviewInfo previewInfo;

    /**
     * Declared to return Object although the field is a String, so callers must cast the result.
     */
    public Object getThumbnail() {
        return thumbnail;
    }

    public PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    public Ads getAds() {
        return ads;
    }

    public String getZonename() {
        return zonename;
    }

    /**
     * Has no fields, so Gson builds an empty object for "ads" and skips whatever keys it contains.
     */
    public static class Ads {
    }

    public static class PreviewInfo {

        /**
         * Boxed Doubles, so a missing preview start or end stays null.
         */
        @SerializedName("preview_end")
        @Expose
        private Double previewEnd;
        @SerializedName("preview_over_message")
        @Expose
        private String previewOverMessage;
        @SerializedName("preview_start")
        @Expose
        private Double previewStart;

        public Double getPreviewEnd() {
            return previewEnd;
        }

        public String getPreviewOverMessage() {
            return previewOverMessage;
        }

        public Double getPreviewStart() {
            return previewStart;
        }
    }
}
