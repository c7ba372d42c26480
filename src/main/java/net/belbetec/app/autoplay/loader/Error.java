/*
 * Reasons why a requested autoplay video cannot be given, and whether each one is critical.
 */
package net.belbetec.app.autoplay.loader;

public enum Error {

    METADATA_LOADING_ERROR,
    ITEM_NOT_READY,
    ITEM_NOT_IN_QUEUE,
    ITEM_CACHE_EXPIRED,
    ITEM_NOT_VALID;

    /**
     * ITEM_NOT_READY and METADATA_LOADING_ERROR are not critical; the other three values are.
     */
    public boolean critical() {
        if (this == ITEM_NOT_READY || this == METADATA_LOADING_ERROR) {
            return false;
        }
        return true;
    }
}
