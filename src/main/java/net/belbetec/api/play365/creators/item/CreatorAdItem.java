/*
 * Gson model for an ad-zone entry in the creators list. CreatorItemDeserializer picks it when
 * itype is "item_adzone", and it adds ad, preview and artwork fields to the base item.
 */
package net.belbetec.api.play365.creators.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatorAdItem extends BaseCreatorItem {

    @SerializedName("preview_info")
    @Expose
    private PreviewInfo previewInfo;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("zonename")
    @Expose
    private String zonename;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("poster")
    @Expose
    private String poster;
    /**
     * Ads declares no fields, so Gson keeps only whether an "ads" object was present (non-null)
     * and drops whatever keys it holds.
     */
    @SerializedName("ads")
    @Expose
    private Ads ads;

    public Object getTitle() {
        return title;
    }

    public Object getThumbnail() {
        return thumbnail;
    }

    public PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    public Object getPoster() {
        return poster;
    }

    public Ads getAds() {
        return ads;
    }

    public String getZonename() {
        return zonename;
    }

    public static class Ads {

    }

    /**
     * The preview bounds are boxed Doubles, so they stay null when the reply omits them instead of
     * reading as 0.
     */
    public static class PreviewInfo {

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
