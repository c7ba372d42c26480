/*
 * Keeps decoded images in two tiers: an in-memory LRU map from key to drawable, weighed in
 * kilobytes, and a folder of compressed files named from Utils.md5 of the key plus the app
 * version. addBitmapToCache fills both tiers at once. Reads go to memory with
 * getBitmapFromMemoryCache and to disk with getBitmapFromDiskCache, which does not put the result
 * back into memory. Every disk step runs under diskCacheLock and only while diskCacheReady is set
 * by initDiskCache, so before that and after close, disk reads return null and writes reach memory
 * only.
 */
package com.elveto.cmsdk.logic.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Two-level image cache: drawables in memory (an eighth of the heap) and compressed images in a
 * folder on disk, limited to a size in bytes (oldest files go first).
 */
public class BitmapCache {

    private static final String TAG = "BitmapCache";

    private final File diskCacheDir;
    private final long diskCacheSize;
    private final int appVersion;
    private final LruCache<String, BitmapDrawable> mBitmapMemoryCache;
    private final Object diskCacheLock = new Object();
    private boolean diskCacheReady = false;

    public BitmapCache(String diskCachePath, long diskCacheSize, int appVersion) {
        this.diskCacheDir = new File(diskCachePath);
        this.diskCacheSize = diskCacheSize;
        this.appVersion = appVersion;
        // The cap is an eighth of the heap limit counted in kilobytes, e.g. a 256 MB limit gives
        // 262144 / 8 = 32768 KB, so sizeOf must answer in the same unit.
        int memoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mBitmapMemoryCache = new LruCache<String, BitmapDrawable>(memoryKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                // Weighs each entry in whole kilobytes, at least 1: a 100x100 ARGB_8888 bitmap
                // (40000 bytes) counts 39, and a drawable without a bitmap still counts 1.
                return bitmap == null ? 1 : Math.max(1, bitmap.getAllocationByteCount() / 1024);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                // LruCache calls this on eviction, explicit removal, replacement under the same
                // key and evictAll, so a recycling drawable is told it is no longer cached in
                // every case.
                if (oldValue instanceof RecyclingBitmapDrawable) ((RecyclingBitmapDrawable) oldValue).setIsCached(false);
            }
        };
    }

    public LruCache<String, BitmapDrawable> getBitmapMemoryCache() {
        return mBitmapMemoryCache;
    }

    /** Creates the disk cache folder; called in the background. */
    public void initDiskCache() {
        synchronized (diskCacheLock) {
            // Ready when the folder already exists or mkdirs creates it; on failure the disk tier
            // stays off until a later initDiskCache succeeds.
            diskCacheReady = diskCacheDir.isDirectory() || diskCacheDir.mkdirs();
            if (!diskCacheReady) Logger.log(TAG, "disk cache not available: " + diskCacheDir);
            diskCacheLock.notifyAll();
        }
    }

    private File fileFor(String key) {
        // Because of the version suffix, files written under another appVersion are never found by
        // lookups, though trimDiskCache still counts them and clearCache deletes them.
        return new File(diskCacheDir, Utils.md5(key) + "." + appVersion);
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        if (key == null || drawable == null) return;
        if (drawable instanceof RecyclingBitmapDrawable) ((RecyclingBitmapDrawable) drawable).setIsCached(true);
        // The memory tier is filled even when the disk tier is off or the drawable has no bitmap.
        mBitmapMemoryCache.put(key, drawable);
        synchronized (diskCacheLock) {
            if (!diskCacheReady || drawable.getBitmap() == null) return;
            File file = fileFor(key);
            // An existing file for the key is left as it is, so a new image under the same key
            // reaches memory but not disk.
            if (file.exists()) return;
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                Bitmap bitmap = drawable.getBitmap();
                // Images with alpha are written as PNG to keep transparency, others as JPEG at
                // quality 90, a value PNG ignores.
                bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                Logger.log(TAG, "addBitmapToCache", e);
            } finally {
                if (out != null) try { out.close(); } catch (IOException ignored) { }
            }
            // Trimming runs under the same lock right after the write, so the new file is part of
            // the total.
            trimDiskCache();
        }
    }

    public BitmapDrawable getBitmapFromMemoryCache(String key) {
        return key == null ? null : mBitmapMemoryCache.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        synchronized (diskCacheLock) {
            if (!diskCacheReady || key == null) return null;
            File file = fileFor(key);
            if (!file.exists()) return null;
            // Touching the file makes the trim, which sorts by modification time, keep recently
            // read images longer than ones only written long ago.
            file.setLastModified(System.currentTimeMillis());
            return BitmapFactory.decodeFile(file.getPath());
        }
    }

    /**
     * Callers must hold diskCacheLock; listFiles gives null for a missing or unreadable folder,
     * and then nothing is trimmed.
     */
    private void trimDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        // Example: a 10 MB limit and three 4 MB files total 12 MB; the oldest is deleted, 8 MB is
        // within the limit and the loop stops.
        if (total <= diskCacheSize) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= diskCacheSize) break;
            total -= f.length();
            f.delete();
        }
    }

    public void clearCache() {
        // evictAll drives entryRemoved for every drawable; the disk pass deletes every file in the
        // folder and leaves diskCacheReady as it was.
        mBitmapMemoryCache.evictAll();
        synchronized (diskCacheLock) {
            File[] files = diskCacheDir.listFiles();
            if (files != null) for (File f : files) f.delete();
        }
    }

    /** Files are written as they come, so there is nothing pending. */
    public void flush() {
    }

    public void close() {
        synchronized (diskCacheLock) {
            // Only the disk tier stops; the memory cache keeps working, and initDiskCache can turn
            // the disk tier on again.
            diskCacheReady = false;
        }
    }
}
