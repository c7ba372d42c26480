/*
 * Holds the header of a sub-category item list as Gson maps it from JSON, with one exposed field
 * per key and a getter and setter for each. It has the same fields as SectionHead, such as
 * playmode, media, image scale and alternative language. It also adds an item image shape, a dtype
 * value and a promoted flag. Through Shareable it reports itype as its type, with its title and
 * id, and fixed values for screen type (null) and exclusivity (false). Nothing is validated or
 * derived.
 */
package net.belbetec.api.response.subCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.Shareable;
import net.belbetec.api.response.section.SectionResponse;

/**
 * SubCategoryItemsResponse stores an instance of this class as its head, so the JSON under that
 * response's head key must match these fields.
 */
public class SubCategoryItemsHead implements Shareable {

    /**
     * A free String; this class checks no allowed shapes.
     */
    @SerializedName("item_image_shape")
    @Expose
    private String itemImageShape;

    @SerializedName("sort_by")
    @Expose
    private String sortBy;

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getItemImageShape() {
        return itemImageShape;
    }

    public void setItemImageShape(String itemImageShape) {
        this.itemImageShape = itemImageShape;
    }

    @Expose
    private String dtype;

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    @SerializedName("playmode")
    @Expose
    private String playmode;

    /**
     * Reuses SectionResponse.Media, so a media block here has the same shape as in section
     * responses.
     */
    @SerializedName("media")
    @Expose
    private SectionResponse.Media media;

    @SerializedName("i_scale")
    @Expose
    private String iScale;

    @SerializedName("img_disp")
    @Expose
    private String imgDisp;

    /**
     * A raw Object: Gson stores whatever JSON value arrives (by default a String, a Double, a map
     * or a list), so test its type before casting.
     */
    @SerializedName("ac")
    @Expose
    private Object ac;

    /**
     * Also raw, so it needs the same type check before use.
     */
    @SerializedName("default_item")
    @Expose
    private Object defaultItem;

    public String getPlaymode() {
        return playmode;
    }

    public void setPlaymode(String playmode) {
        this.playmode = playmode;
    }

    public SectionResponse.Media getMedia() {
        return media;
    }

    public void setMedia(SectionResponse.Media media) {
        this.media = media;
    }

    public String getIScale() {
        return iScale;
    }

    public void setIScale(String iScale) {
        this.iScale = iScale;
    }

    public String getImgDisp() {
        return imgDisp;
    }

    public void setImgDisp(String imgDisp) {
        this.imgDisp = imgDisp;
    }

    public Object getAc() {
        return ac;
    }

    public void setAc(Object ac) {
        this.ac = ac;
    }

    public Object getDefaultItem() {
        return defaultItem;
    }

    public void setDefaultItem(Object defaultItem) {
        this.defaultItem = defaultItem;
    }

    /**
     * Read from the key itype by field name, and getType returns it.
     */
    @Expose
    private String itype;
    /**
     * A primitive boolean, so an absent or null promoted key leaves it false.
     */
    @Expose
    @SerializedName("promoted")
    private boolean promoted;

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    @Expose
    private String description;
    @Expose
    private String title;
    @Expose
    private String poster;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("remote_id")
    private String remoteId;
    @Expose
    private String thumbnail;
    /**
     * updated_at, published_at and expired_at stay raw Objects, not parsed dates, while created_at
     * is a String.
     */
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    private String id;
    @Expose
    private Object synopsis;
    @Expose
    @SerializedName("published_at")
    private Object publishedAt;
    @Expose
    private String link;
    @Expose
    @SerializedName("menu_type")
    private String menuType;
    @Expose
    private Object slug;
    @Expose
    @SerializedName("expired_at")
    private Object expiredAt;
    @Expose
    @SerializedName("aspect_ratio")
    private String aspectRatio;
    /**
     * n_col is a String; for example "4" must go through Integer.parseInt to become 4.
     */
    @Expose
    @SerializedName("n_col")
    private String columnsNumber;

    /**
     * Stays null when alt_lang is absent.
     */
    @Expose
    @SerializedName("alt_lang")
    private AlternativeLanguage alternativeLanguage;

    @Override
    public String getType() {
        return itype;
    }


    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(Object synopsis) {
        this.synopsis = synopsis;
    }

    public Object getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Object publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public Object getSlug() {
        return slug;
    }

    public void setSlug(Object slug) {
        this.slug = slug;
    }

    public Object getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(Object expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getColumnsNumber() {
        return columnsNumber;
    }

    public void setColumnsNumber(String columnsNumber) {
        this.columnsNumber = columnsNumber;
    }

    public AlternativeLanguage getAlternativeLanguage() {
        return alternativeLanguage;
    }

    public void setAlternativeLanguage(AlternativeLanguage alternativeLanguage) {
        this.alternativeLanguage = alternativeLanguage;
    }

    /**
     * Always null, since no field here supplies a screen type.
     */
    @Override
    public String getScreenType() {
        return null;
    }

    /**
     * Always false, whatever promoted holds.
     */
    @Override
    public boolean isExclusive() {
        return false;
    }
}
