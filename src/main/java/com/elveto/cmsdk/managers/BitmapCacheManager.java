package com.elveto.cmsdk.managers;

import android.content.Context;

import com.elveto.cmsdk.logic.bitmap.cache.BitmapCache;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.util.Logger;

public class BitmapCacheManager extends BaseManager {
    private static volatile BitmapCacheManager mInstance;
    private static final String TAG = "BitmapCacheManager";
    private BitmapCache advBitmapCache;
    private DiskManager mDiskManager;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * published instance. initialize runs before the assignment, so no thread gets the instance
     * before initialize finishes.
     */
    public static BitmapCacheManager getInstance() {
        if (null == mInstance) {
            synchronized (BitmapCacheManager.class) {
                if (null == mInstance) {
                    BitmapCacheManager instance = new BitmapCacheManager();
                    instance.initialize();
                    mInstance = instance;
                }
            }
        }

        return mInstance;
    }

    private void initialize() {
        Logger.log(TAG, "initialize");

        Context appContext = Configuration.GLOBALCONTEXT;
        if (null != appContext) {
            mContext = appContext;
            mDiskManager = DiskManager.getInstance();
        } else {
            // Creating the manager before Configuration.GLOBALCONTEXT is set throws here. The
            // field is not assigned then, so a later getInstance call tries again.
            throw new IllegalStateException();
        }
    }

    private BitmapCache createAdvBitmapCache() {
        // The cache lives in a subfolder of the disk manager's image folder. Its size comes from
        // the player bitmap cache setting.
        return new BitmapCache(mDiskManager.getImageFolderPath() + "/" + Configuration.DISK_CACHE_ADV_IMAGES_FOLDER_NAME,
                Configuration.getPlayerBitmapCacheDiskSize(),
                1);
    }

    /**
     * The cache is built on first use, and there is no synchronization, so concurrent first calls
     * may each create a cache.
     */
    public BitmapCache getAdvBitmapCache() {
        if (null == advBitmapCache) {
            advBitmapCache = createAdvBitmapCache();
        }
        return advBitmapCache;
    }
}
