/*
 * Keeps one ad loaded ahead of use. It requests advertising through AdvertisingLoader, stores the
 * result, and has VideoTrackLoader download each media file so the stored advertising can switch
 * from remote URLs to local paths. A load error or a download error triggers a new preload. A
 * static counter caps attempts at three, after which a handler waits ten seconds, resets the
 * counter and tries again. The manager is both the loader callback and the video listener, so
 * these callbacks drive the retry loop.
 */
package net.belbetec.advertising.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import net.belbetec.advertising.AdFillerAdapter;
import net.belbetec.advertising.analytics.buh.AnalyticsCallback;
import net.belbetec.advertising.util.VideoTrackLoader;
import net.belbetec.logger.Logger;

public class AdPreloadingManager implements
        AdPreloadingService,
        AdvertisingLoaderCallback,
        VideoTrackLoader.LoadingListener {

    private static final String TAG = AdPreloadingManager.class.getName();

    private static final int RETRY_COUNT = 3;
    private static final int RETRY_DELAY = 10000;
    /**
     * The counter is static, so every instance in the process shares it. Only resetCounterRunnable
     * sets it back to zero; a successful load does not, so every preloadAdvertising call counts.
     */
    private static int tryCounter;

    private VideoTrackLoader videoTrackLoader;
    private AdvertisingLoader advertisingLoader;
    private AdFillerAdapter adapter;
    private Advertising advertising;

    public AdPreloadingManager(Context context,
                               AdFillerAdapter adapter,
                               TargetParametersProvider targetParametersProvider,
                               AnalyticsCallback analyticsCallback) {
        Log.i(TAG, "AdPreloadingManager constructor");
        this.adapter = adapter;
        advertisingLoader = new AdvertisingLoader(this, analyticsCallback);
        advertisingLoader.setTargetParametersProvider(targetParametersProvider);
        videoTrackLoader = new VideoTrackLoader(context, "adFiller", this);
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper. The manager must
     * therefore be built on a thread that has one, and delayed retries run on that thread.
     */
    Handler handler = new Handler();

    private Runnable resetCounterRunnable = () -> {
        tryCounter = 0;
        preloadAdvertising();
    };

    @Override
    public void preloadAdvertising() {
        Logger.advertisingDebug(TAG, "preloadAdvertising");
        // Trace: calls 1 to 3 proceed, and the fourth sees tryCounter 4 > 3 and schedules the
        // reset instead of loading.
        tryCounter++;
        if (tryCounter > RETRY_COUNT) {
            // Removing before posting keeps at most one pending reset, however many calls arrive
            // during the wait.
            handler.removeCallbacks(resetCounterRunnable);
            handler.postDelayed(resetCounterRunnable, RETRY_DELAY);
            Log.i(TAG, "reached retryMaxCount. cancel preloadAdvertising");
            return;
        }
        // Only the video downloads are cleared; the stored advertising stays, so
        // getPreloadedAdvertising can return the previous one until the new load arrives.
        cleanUp();
        final TargetParametersProvider targetParametersProvider = advertisingLoader.getTargetParametersProvider();
        if (targetParametersProvider != null) {
            // The adapter's pre-roll duration is written into the target parameters before each
            // load.
            targetParametersProvider.setAdsDuration(adapter.getPreDuration());
        }
        advertisingLoader.dispose();
        advertisingLoader.load(adapter.url());
    }

    @Override
    public Advertising getPreloadedAdvertising() {
        Log.i(TAG, "getPreloadedAdvertising()");
        // The load is asynchronous, so when nothing is stored this call starts a preload and still
        // returns null; callers must ask again later.
        if (advertising == null) {
            preloadAdvertising();
        }
        return advertising;
    }

    public void setPreloadAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }

    @Override
    public void cleanUp() {
        Log.i(TAG,"cleanUp");
        videoTrackLoader.cleanUp();
    }

    @Override
    public void onAdvertisingLoaded(Advertising advertising) {
        // The advertising is stored before its media files are downloaded, so until
        // onVideoTrackLoaded runs its media files still point to remote URLs.
        this.advertising = advertising;
        Logger.advertisingDebug(TAG, "onAdvertisingLoaded");
        for (String mediaFile : advertising.getMediaFiles()) {
            videoTrackLoader.loadVideoTrack(mediaFile);
        }
    }

    @Override
    public void onAdvertisingError(Throwable throwable) {
        Log.i(TAG, "onAdvertisingLoadingError " + throwable);
        preloadAdvertising();
    }

    @Override
    public void onVideoTrackLoaded(String mediaFileUrl, String cacheFileMediaPath, Long requestStartTime) {
        Log.i(TAG, "onVideoTrackLoaded " + mediaFileUrl + " path: " + cacheFileMediaPath + " time: " + requestStartTime);
        // Nothing is updated when no advertising is held, for example after
        // setPreloadAdvertising(null).
        if (advertising == null) {
            return;
        }
        advertising.updateMediaFileUrlWithLocalPath(mediaFileUrl, cacheFileMediaPath, requestStartTime);
    }

    @Override
    public void onVideoTrackLoadingError(String url, Exception e) {
        Log.i(TAG, "onVideoTrackLoadingError " + url + " e: " + e);
        // A single failed media download restarts the whole preload, and that attempt counts
        // toward the limit.
        preloadAdvertising();
    }

    @Override
    public long getReadTimeoutMS() {
        return 0;
    }

}
