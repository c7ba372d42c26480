/*
 * Runs each download on one daemon worker thread, so requests go strictly in submission order, and
 * posts the listener call to the main thread. loadVideoTrack records the target file and its
 * Future under the object lock so that cleanUp can cancel unfinished work and delete everything
 * written. A generation counter read under that same lock lets post drop any result that belongs
 * to a request made before the latest cleanUp. download creates the folder when first needed and
 * streams the HTTP body into the file, and fileExtension adds a short extension taken from the URL
 * path to the file name.
 */
package net.belbetec.advertising.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.belbetec.logger.Logger;

/**
 * Downloads ad media files into a cache folder of its own (cacheDir/folderName), one at a time,
 * and reports each local copy, or the failure, to its listener on the main thread.
 */
public class VideoTrackLoader {

    private static final String TAG = "VideoTrackLoader";
    /**
     * Used for both connecting and each read, so a stalled server fails the download instead of
     * blocking the single worker and every download queued behind it.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface LoadingListener {
        /**
         * @param requestStartTime SystemClock.elapsedRealtime() when the download was requested
         */
        void onVideoTrackLoaded(String url, String localPath, Long requestStartTime);

        void onVideoTrackLoadingError(String url, Exception e);
    }

    private final File folder;
    private final LoadingListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread means no two downloads overlap; it is marked daemon so it does not by itself keep
     * the JVM from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Both lists are guarded by the object lock; loadVideoTrack appends to them and only cleanUp
     * empties them.
     */
    private final List<Future<?>> loads = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    /**
     * Bumped by each cleanUp; a request captures the value at submit time and its callback runs
     * only if the value is still the same when delivered.
     */
    private int generation;

    public VideoTrackLoader(Context context, String folderName, LoadingListener listener) {
        this.folder = new File(context.getCacheDir(), folderName);
        this.listener = listener;
    }

    public synchronized void loadVideoTrack(final String url) {
        final int myGeneration = generation;
        final long requestStartTime = SystemClock.elapsedRealtime();
        final File target = new File(folder, Integer.toHexString(url.hashCode()) + "_" + System.nanoTime() + fileExtension(url));
        // Registered before the task runs, so cleanUp deletes the file even if the download has
        // not started or is mid-write.
        files.add(target);
        loads.add(executor.submit(() -> {
            try {
                download(url, target);
                // Reached only after download returned normally, so the reported path points to a
                // fully written file.
                post(myGeneration, () -> listener.onVideoTrackLoaded(url, target.getAbsolutePath(), requestStartTime));
            } catch (Exception e) {
                // The partial file is removed before the error is reported; an interrupt from
                // cleanUp also ends up here as the "cancelled" IOException.
                target.delete();
                Logger.debug(TAG, "loading failed " + url + ": " + e);
                post(myGeneration, () -> listener.onVideoTrackLoadingError(url, e));
            }
        }));
    }

    /**
     * Stops the pending downloads and deletes the files this loader made; their results are no
     * longer reported.
     */
    public synchronized void cleanUp() {
        // Incremented first, so any callback already queued on the main thread finds a stale
        // generation and is dropped.
        generation++;
        for (Future<?> load : loads) {
            // cancel(true) removes queued tasks and interrupts the running one, which download
            // notices at its next chunk.
            load.cancel(true);
        }
        loads.clear();
        for (File file : files) {
            // Also deletes files whose success was already delivered, so paths given to the
            // listener stop being valid after cleanUp.
            file.delete();
        }
        files.clear();
    }

    private void post(int myGeneration, Runnable runnable) {
        mainHandler.post(() -> {
            // Checked at delivery time on the main thread, not when posting, so a cleanUp between
            // post and run still suppresses the callback.
            synchronized (VideoTrackLoader.this) {
                if (myGeneration != generation) {
                    return;
                }
            }
            // Run outside the lock so a slow listener does not block loadVideoTrack or cleanUp on
            // other threads.
            runnable.run();
        });
    }

    private void download(String url, File target) throws IOException {
        // exists is tested first because mkdirs returns false for a folder that is already there.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // getResponseCode performs the request; any status outside 200-299, such as 404 or
            // 304, becomes an IOException.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per chunk of up to 16 KiB, so cancellation takes effect between
                    // writes.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String fileExtension(String url) {
        String path = url;
        // The query is cut first so a dot in "?a=b.c" cannot supply the extension.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // Keeps the suffix only if the last dot follows the last slash and is at most 5 chars with
        // the dot: "/v/clip.mp4" gives ".mp4", "/a.video" (6) and "/v.d/clip" give "".
        return dot > slash && path.length() - dot <= 5 ? path.substring(dot) : "";
    }
}
