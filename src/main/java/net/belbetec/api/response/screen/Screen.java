/*
 * Binds one screen entry from JSON: plain string fields plus nested alternative-language and ad
 * blocks, each null when its key is absent. Type, link, slug and channels also have setters, so
 * callers can change where an entry leads after parsing. The other fields change only through
 * deserialization.
 */
package net.belbetec.api.response.screen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.advertising.AdvertisingItem;

/**
 * One entry of the main screen list (side menu / tabs): where it leads (link, slug, channels,
 * domain), how it looks (title, icon, alternative language) and the Android app it may open.
 */
public class Screen {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Read from "itype"; getType and setType use the shorter name.
     */
    @Expose
    @SerializedName("itype")
    private String type;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("slug")
    private String slug;
    /**
     * A single string, not a list; any parsing of it is up to the caller.
     */
    @Expose
    @SerializedName("channels")
    private String channels;
    @Expose
    @SerializedName("domain")
    private String domain;
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * Kept as text; its allowed values are not checked here.
     */
    @Expose
    @SerializedName("sort_by")
    private String sortBy;
    @Expose
    @SerializedName("alt_lang")
    private AlternativeLanguage alternativeLanguage;
    @Expose
    @SerializedName("ads")
    private AdvertisingItem advertisingItem;
    /**
     * The "dl_aos" and "scheme_aos" values are kept as raw strings and not checked here, so
     * callers must handle null or empty values.
     */
    @Expose
    @SerializedName("dl_aos")
    private String appLinkAndroid;
    @Expose
    @SerializedName("scheme_aos")
    private String schemeAndroid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * The setter changes this object in place, so every holder of the same Screen sees the new
     * type.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getDomain() {
        return domain;
    }

    public String getIcon() {
        return icon;
    }

    public String getSortBy() {
        return sortBy;
    }

    public AlternativeLanguage getAlternativeLanguage() {
        return alternativeLanguage;
    }

    public AdvertisingItem getAdvertisingItem() {
        return advertisingItem;
    }

    public String getAppLinkAndroid() {
        return appLinkAndroid;
    }

    public String getSchemeAndroid() {
        return schemeAndroid;
    }
}
