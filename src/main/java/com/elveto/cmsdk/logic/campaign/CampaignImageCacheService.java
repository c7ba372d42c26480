/*
 * Prefetches campaign images: the "tree" extra is a map whose IntervalTree values hold
 * Advertisement placements. A worker thread takes the advertisement bitmap cache and opens its
 * disk cache. It then downloads each http display-info url not already on disk and stores it under
 * the url's md5. The service stops itself for that start id when the work ends, whether or not it
 * succeeded.
 */
package com.elveto.cmsdk.logic.campaign;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;

import com.elveto.cmsdk.logic.bitmap.cache.BitmapCache;
import com.elveto.cmsdk.logic.campaign.intervaltree.IntervalTree;
import com.elveto.cmsdk.managers.BitmapCacheManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Started with the campaigns' placements ("tree" extra): downloads the placements' images into
 * the advertisement image cache in the background, so they show at once; stops when done.
 */
public class CampaignImageCacheService extends Service {

    private static final String TAG = "CampaignImageCacheService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent can be null when the system restarts the service, so it is checked before
        // reading the extra.
        Serializable extra = intent == null ? null : intent.getSerializableExtra("tree");
        // A missing extra or one of another type ends this start at once without doing any work.
        if (!(extra instanceof HashMap)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final HashMap<?, ?> trees = (HashMap<?, ?>) extra;
        // The downloads run on their own thread because onStartCommand runs on the main thread,
        // where network calls are not allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cacheImages(trees);
                } finally {
                    stopSelf(startId);
                }
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    private void cacheImages(Map<?, ?> trees) {
        BitmapCache cache;
        try {
            cache = BitmapCacheManager.getInstance().getAdvBitmapCache();
        } catch (IllegalStateException e) {
            return;
        }
        // Opened before the disk lookups below rely on it.
        cache.initDiskCache();
        for (Object tree : trees.values()) {
            if (!(tree instanceof IntervalTree)) continue;
            for (Object item : ((IntervalTree<?>) tree).getAll()) {
                if (!(item instanceof Advertisement)) continue;
                String url = ((Advertisement) item).getDisplayInfo();
                // Display info that is not an http url, or is null, is skipped.
                if (!Utils.isHttpUrl(url)) continue;
                // The md5 of the url is the key for both the lookup and the store, so a url
                // already present on disk is not downloaded again.
                String key = Utils.md5(url);
                if (cache.getBitmapFromDiskCache(key) != null) continue;
                Bitmap bitmap = download(url);
                if (bitmap != null) cache.addBitmapToCache(key, new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s limits for connecting and for each read, so a stalled host cannot hold the
            // thread for long.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and then nothing is added
                // to the cache.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.log(TAG, "download failed: " + url, e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
