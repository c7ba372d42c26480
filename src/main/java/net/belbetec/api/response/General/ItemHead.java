/*
 * Extends Item with the detail fields of a single item header, mostly plain values that Gson fills
 * by field name, plus a nested ItemMetadata. Identity comes from Item's id alone: equals and
 * hashCode look only at getId(), so two heads with the same id are equal in sets and maps even
 * when their other fields differ. The remote_id accessors keep no field of their own and forward
 * to Item's getRemoteId and setRemoteId.
 */
package net.belbetec.api.response.General;

import net.belbetec.api.response.common.Item;

public class ItemHead extends Item {

    private String playmode;
    /**
     * Under Gson's default naming the underscore names double as JSON keys, so renaming a field
     * changes which key it reads, even where the accessors keep the same names.
     */
    private boolean can_watch;
    private String catalog;
    private String copyright;
    private String currency;
    private String currency_tag;
    /**
     * Boxed Long, unlike the boolean flags, so when the key is absent the value stays null, and
     * unboxing it into a long would throw; rating behaves the same way.
     */
    private Long dislikes;
    private String fields;
    private boolean is_favorite;
    private String last_retrieved_at;
    private String media;
    private ItemMetadata metadata;
    private String mpaa;
    private Long rating;
    private String thumb_mini;
    private String thumb_small;

    public String getPlaymode() {
        return playmode;
    }

    public void setPlaymode(String playmode) {
        this.playmode = playmode;
    }

    public boolean getCan_watch() {
        return can_watch;
    }

    public void setCan_watch(boolean can_watch) {
        this.can_watch = can_watch;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_tag() {
        return currency_tag;
    }

    public void setCurrency_tag(String currency_tag) {
        this.currency_tag = currency_tag;
    }

    public Long getDislikes() {
        return dislikes;
    }

    public void setDislikes(Long dislikes) {
        this.dislikes = dislikes;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    /**
     * Reads is_favorite; the accessor drops the is_ prefix, but the JSON key is still is_favorite.
     */
    public boolean isFavorite() {
        return is_favorite;
    }

    public void setFavorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getLast_retrieved_at() {
        return last_retrieved_at;
    }

    public void setLast_retrieved_at(String last_retrieved_at) {
        this.last_retrieved_at = last_retrieved_at;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public ItemMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ItemMetadata metadata) {
        this.metadata = metadata;
    }

    public String getMpaa() {
        return mpaa;
    }

    public void setMpaa(String mpaa) {
        this.mpaa = mpaa;
    }

    public Long getRating() {
        return rating;
    }

    public void setRating(Long rating) {
        this.rating = rating;
    }

    /**
     * Reads the remote id held by Item; this class keeps no remote_id field of its own.
     */
    @Deprecated
    public String getRemote_id() {
        return getRemoteId();
    }

    @Deprecated
    public void setRemote_id(String remote_id) {
        setRemoteId(remote_id);
    }

    public String getThumb_mini() {
        return thumb_mini;
    }

    public void setThumb_mini(String thumb_mini) {
        this.thumb_mini = thumb_mini;
    }

    public String getThumb_small() {
        return thumb_small;
    }

    public void setThumb_small(String thumb_small) {
        this.thumb_small = thumb_small;
    }

    /**
     * Hash and equality both depend only on the id, which keeps them consistent for hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == null || !(object instanceof ItemHead)) {
            return false;
        }
        ItemHead item = (ItemHead) object;
        // A head whose id is null is never equal to any other object, even another head that also
        // has a null id.
        if (item.getId() == null) {
            return false;
        }
        return item.getId().equals(this.getId());
    }
}
