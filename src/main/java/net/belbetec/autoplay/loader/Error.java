package net.belbetec.autoplay.loader;

public enum Error {
    /**
     * Loading error. The video can be loaded on the next request.
     */
    METADATA_LOADING_ERROR,

    /**
     * Item is registered in queue but not in a cache.
     * Video can be loaded on the next autoplay request.
     */
    ITEM_NOT_READY,

    /**
     * Item is not among the autoplay items.
     */
    ITEM_NOT_IN_QUEUE,

    /**
     * Item is cached but no longer among the autoplay items.
     */
    ITEM_CACHE_EXPIRED,

    /**
     * Not valid item, video can't be loaded.
     */
    ITEM_NOT_VALID;

    /**
     * Only ITEM_NOT_READY and METADATA_LOADING_ERROR are non-critical, since a later request may
     * still succeed.
     */
    public boolean critical() {
        return ((this != ITEM_NOT_READY) && (this != METADATA_LOADING_ERROR));
    }
}
