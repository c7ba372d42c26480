/*
 * Gathers static helpers for that cache: paths, folder creation, id derivation, a size check
 * before caching, finding the playable file, listing ids and deleting folders, plus a connectivity
 * check. A video's folder is always getVideoCachePath plus its cache id, so getEncodedCacheId must
 * give the same name for the same link on every call. Size and deletion walk the folder tree
 * recursively.
 */
package net.belbetec.hlsloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import net.belbetec.logger.Logger;

/**
 * The video cache: one folder per video under the app's cache dir, named by the encoded cache id
 * of the video's link.
 */
public final class LoaderUtils {

    private static final String TAG = "LoaderUtils";

    private static final String VIDEO_CACHE_DIR = "video_cache";

    /**
     * No new video is cached once the folder holds this many bytes.
     */
    public static final long MAX_VIDEO_CACHE_SIZE = 200L * 1024L * 1024L;

    private LoaderUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is reported as offline.
        if (connectivityManager == null) {
            return false;
        }
        // getActiveNetworkInfo gives null when no network is active, which also counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getVideoCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + VIDEO_CACHE_DIR;
    }

    public static void createDirectory(String path) throws IOException {
        File directory = new File(path);
        // The exists check keeps an existing folder from being treated as a failure; mkdirs also
        // creates missing parent folders.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Unable to create directory " + path);
        }
    }

    /**
     * The same link always gives the same id (hex MD5), usable as a folder name; no link, no id.
     */
    public static String getEncodedCacheId(String link) {
        if (link == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 yields 16 bytes, so the id is 32 hex characters.
            byte[] hash = digest.digest(link.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps leading zeros and prints negative bytes unsigned, for example 0x0a as
                // "0a" and -1 as "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // This fallback gives a decimal number, which may be negative, so such ids differ in
            // form from the hex ones.
            return String.valueOf(link.hashCode());
        }
    }

    public static boolean canCache(Context context) {
        // Only the size already cached is compared, so one new video can push the folder past
        // 209,715,200 bytes. A missing folder counts as 0 bytes, so caching is then allowed.
        return getFolderSize(new File(getVideoCachePath(context))) < MAX_VIDEO_CACHE_SIZE;
    }

    /**
     * The playable file of a cached video: its playlist (unzipped archive) or its .ts file, or null
     * when nothing playable is cached under that id.
     */
    public static File findCachedVideo(Context context, String cacheId) {
        File videoDir = new File(getVideoCachePath(context), cacheId);
        // listFiles gives null when the folder is missing or is not a directory.
        File[] files = videoDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            // The first name containing "m3u8" anywhere wins, and listFiles returns files in no
            // guaranteed order.
            if (file.getName().contains("m3u8")) {
                return file;
            }
        }
        // Without a playlist, the video is looked up as a single file named after its cache id.
        File tsFile = new File(videoDir, cacheId + ".ts");
        return tsFile.exists() ? tsFile : null;
    }

    public static List<String> getCachedVideoIds(Context context) {
        List<String> ids = new ArrayList<>();
        File[] files = new File(getVideoCachePath(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only folders count as cached videos; loose files at the top level are skipped.
                if (file.isDirectory()) {
                    ids.add(file.getName());
                }
            }
        }
        return ids;
    }

    public static void removeCachedVideo(Context context, String cacheId) {
        File videoDir = new File(getVideoCachePath(context), cacheId);
        if (videoDir.exists()) {
            Logger.debug(TAG, "Removing cached video " + cacheId);
            deleteRecursively(videoDir);
        }
    }

    public static void removeCachedVideos(Context context, List<String> cacheIds) {
        for (String cacheId : cacheIds) {
            removeCachedVideo(context, cacheId);
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            // A path that is a file counts by its own length; a missing path counts as 0.
            return dir.isFile() ? dir.length() : 0;
        }
        for (File file : files) {
            size += file.isFile() ? file.length() : getFolderSize(file);
        }
        return size;
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty folder; its result
        // is ignored.
        file.delete();
    }
}
