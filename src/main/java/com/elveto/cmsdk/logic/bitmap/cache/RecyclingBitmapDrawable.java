/*
 * Reference-counts a BitmapDrawable's uses by views and by the memory cache. Each change to either
 * count triggers checkState, which recycles the bitmap once both counts are at or below zero,
 * provided it has been shown at least once and is not already recycled.
 */
package com.elveto.cmsdk.logic.bitmap.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that recycles its bitmap once it is neither shown nor held by the memory
 * cache (for platforms that don't reclaim bitmap memory by themselves).
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    /**
     * Each count goes up on true and down on false, so callers must pair their calls.
     */
    private int cacheRefCount = 0;
    private int displayRefCount = 0;
    private boolean hasBeenDisplayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                // Recycling waits for this flag, so a drawable that was only ever cached, and
                // never shown, keeps its bitmap.
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        // Runs after the counter lock is released; checkState takes the same monitor itself.
        checkState();
    }

    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) cacheRefCount++;
            else cacheRefCount--;
        }
        checkState();
    }

    private synchronized void checkState() {
        // Example: after being shown once and cached once, setIsCached(false) leaves the cache
        // count at 0 while the display count is still 1, so nothing is recycled until
        // setIsDisplayed(false).
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
