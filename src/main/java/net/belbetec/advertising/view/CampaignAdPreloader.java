/*
 * Preloads one campaign ad at a time. preloadNextAd asks AdvertisingLoader for the ad at a URL,
 * and the loader reports back through onAdvertisingLoaded or onAdvertisingError. A loaded ad that
 * has media files is kept, and each of its media files is handed to VideoTrackLoader for download.
 * As each download finishes, onVideoTrackLoaded rewrites that media file's URL in the kept ad to
 * the local path. Callers poll getAdvertising and isError for the result; the outer callback
 * passed in is consulted only for the read timeout.
 */
package net.belbetec.advertising.view;

import android.content.Context;
import android.util.Log;

import java.util.List;

import net.belbetec.advertising.analytics.buh.AnalyticsCallback;
import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.AdvertisingLoader;
import net.belbetec.advertising.core.AdvertisingLoaderCallback;
import net.belbetec.advertising.core.TargetParametersProvider;
import net.belbetec.advertising.util.VideoTrackLoader;
import net.belbetec.logger.Logger;

public class CampaignAdPreloader implements VideoTrackLoader.LoadingListener, AdvertisingLoaderCallback {
    private static final String TAG = CampaignAdPreloader.class.getName();
    protected AdvertisingLoader advertisingLoader;
    /**
     * Holds the last ad that had media files; it is null from preloadNextAd until such an ad
     * arrives.
     */
    protected Advertising advertising;
    private VideoTrackLoader videoTrackLoader;
    private AdvertisingLoaderCallback outerLoadingCallback;
    private boolean isError = false;

    public CampaignAdPreloader(Context context, AdvertisingLoaderCallback loadingCallback, AnalyticsCallback analyticsCallback) {
        // Both helpers get this object as their listener, so every load result and finished track
        // comes back through the callbacks below.
        videoTrackLoader = new VideoTrackLoader(context, "advPreloading", this);
        advertisingLoader = new AdvertisingLoader(this, analyticsCallback);
        outerLoadingCallback = loadingCallback;
    }

    public void preloadNextAd(String url) {
        // prepare to load new ad
        advertising = null;
        // Clearing the ad first means tracks that finish before the new ad arrives are dropped by
        // the null check in onVideoTrackLoaded.
        advertisingLoader.load(url);
    }


    @Override
    public void onVideoTrackLoaded(String url, String localUrl, Long requestStartTime) {
        if (advertising == null) return;
        advertising.updateMediaFileUrlWithLocalPath(url, localUrl, requestStartTime);
    }

    @Override
    public void onVideoTrackLoadingError(String url, Exception e) {
    }

    @Override
    public void onAdvertisingLoaded(Advertising advertising) {
        isError = false;
        Logger.advertisingDebug(TAG, " CHECK onAdvertisingLoaded");
        Logger.advertisingDebug(TAG, "onAdvertisingLoaded");

        final List<String> advUrls = advertising.getMediaFiles();
        // An ad without media files is not stored, so advertising keeps its previous value, which
        // is null after preloadNextAd.
        if (advUrls == null || advUrls.isEmpty()) {
            Log.i(TAG, "onAdvertisingLoaded: isEmpty");
            Logger.advertisingDebug(TAG, "media files is null or empty");

            return;
        }

        this.advertising = advertising;

        for (String url : advUrls) {
            Logger.advertisingDebug(TAG, "advertising media file url: " + url);
            Logger.advertisingDebug(TAG, "advertising media SIZE" + advUrls.size());
        }

        if (this.advertising != null) {
            if (this.advertising.getMediaFiles().size() > 0) {
                // The track loader is cleaned up before every media file is queued for download in
                // list order.
                videoTrackLoader.cleanUp();
                for (int i = 0; i < this.advertising.getMediaFiles().size(); i++) {
                    videoTrackLoader.loadVideoTrack(this.advertising.getMediaFiles().get(i));
                }
            }
        }
    }

    @Override
    public void onAdvertisingError(Throwable error) {
        isError = true;
    }

    @Override
    public long getReadTimeoutMS() {
        return outerLoadingCallback.getReadTimeoutMS();
    }


    public Advertising getAdvertising() {
        return this.advertising;
    }

    public void setAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }

    public void setTargetParametersProvider(TargetParametersProvider provider) {
        advertisingLoader.setTargetParametersProvider(provider);
    }

    public void setAnalyticsCallback(AnalyticsCallback analyticsCallback) {
        if (advertisingLoader != null) {
            advertisingLoader.setAnalyticsCallback(analyticsCallback);
        }
    }

    public AdvertisingLoader getAdvertisingLoader() {
        return this.advertisingLoader;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }
}
