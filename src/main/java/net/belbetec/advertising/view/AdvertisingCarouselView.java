/*
 * Plays ads inside a carousel. showAdvertising stores the adapter once and sets the volume, and
 * the loader then reports to onAdvertisingLoaded or onAdvertisingError. A result without media
 * files, and any load error, start a new load from the same adapter URL, with the adapter's
 * timeout converted to milliseconds. No retry limit applies to these reloads. Pausing before an ad
 * is loaded disposes of the loader, and resuming in that state starts a new load; once an ad is
 * present, both calls pass to the base player.
 */
package net.belbetec.advertising.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.AdvertisingLoaderCallback;
import net.belbetec.logger.Logger;

public class AdvertisingCarouselView extends BaseAdvertisingView implements AdvertisingLoaderCallback {

    private static final String TAG = "AdvertisingCarouselView";

    public AdvertisingCarouselView(Context context) {
        this(context, null);
    }

    public AdvertisingCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertisingCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Logger.advertisingDebug(TAG, "initialize");
    }

    /**
     * Only the first adapter is kept. The field is set before the URL check, so after a call with
     * an empty URL, later calls still return early here.
     */
    public void showAdvertising(BaseAdvertisingViewAdapter adapter) {
        if (advertisingViewAdapter != null) {
            Logger.advertisingDebug(TAG, "advertising already launched, play old one.");
            return;
        }
        advertisingViewAdapter = adapter;

        final String adsUrl = advertisingViewAdapter.url();

        // With a null or empty URL, the adapter stays stored but the volume is not set.
        if (adsUrl == null || adsUrl.isEmpty()) {
            Logger.advertisingDebug(TAG, "can`t show advertising, url is null or empty ");
            return;
        }

        Logger.advertisingDebug(TAG, "carousel, ignore UI config");
        Logger.advertisingDebug(TAG, "advertising url: " + adsUrl);

        setVolume(advertisingViewAdapter.getVolumeLevel());
    }

    @Override
    protected void onPlaybackStarted() {
        Logger.advertisingDebug(TAG, "onPlaybackStarted");

        super.onPlaybackStarted();
    }

    @Override
    public void onAdvertisingLoaded(Advertising adv) {
        Logger.advertisingDebug(TAG, "advertising loaded");

        List<String> mediaFiles = adv.getMediaFiles();
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            Logger.advertisingDebug(TAG, "media files is null or empty, reload...");

            // Timeout example: 2.5 seconds becomes (long) 2500.0f, which is 2500 ms.
            advertisingLoader.load(advertisingViewAdapter.url(),
            (long) (advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000.0f));

            return;
        }

        // The ad is stored before the base call, which creates the event tracker, marks the first
        // load as done and sends the loaded event.
        advertising = adv;

        super.onAdvertisingLoaded(advertising);

        for (String item : advertising.getMediaFiles()) {
            Logger.advertisingDebug(TAG, "advertising media file url: " + item);
        }

        // Hands every media file URL and the ad's request start time map to the inherited player.
        playVideo(advertising.getMediaFiles(), advertising.getVideoRequestStartTimeMap(), null, -1L);
    }

    @Override
    public void onAdvertisingError(Throwable throwable) {
        // Unlike the base class, every error here leads to a reload, socket timeouts included, and
        // failover counting is never consulted.
        Logger.advertisingDebug(TAG, "Loading error happen, Re-load advertising");
        advertisingLoader.load(advertisingViewAdapter.url(),
                 (long) (advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000.0f));
    }

    @Override
    public void pauseVideo() {
        Logger.advertisingDebug(TAG,"Ad playback is on pause");
        // With no loaded ad, the pending load is disposed of instead of pausing the player.
        if (advertising == null) {
            advertisingLoader.dispose();
        } else {
            super.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        Logger.advertisingDebug(TAG,"Ad playback is resumed");
        // Reloads only when an adapter exists. Before showAdvertising has stored one, the call
        // falls through to the base resume.
        if (advertising == null && advertisingViewAdapter != null) {
            Logger.advertisingDebug(TAG,"Reload Ad data");
            advertisingLoader.load(advertisingViewAdapter.url(),
                    (long) (advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000.0f));
        } else {
            super.resumeVideo();
        }
    }
}
