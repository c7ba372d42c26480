/*
 * Turns playback events into tracking URL requests for the advertising it holds. sendEvent maps
 * each TrackingEvent to a list of URLs and hands each URL to an AnalyticsSender, which fires it in
 * the background. Most events look the URLs up by key in the tracking-events map. Error,
 * impression, click-through and click-tracking events read the advertising's separate lists
 * instead. The held advertising can be replaced with updateAdvertising or extended with error URLs
 * through mergeAdvertising, and sendEvent always reads whatever is held at call time.
 */
package net.belbetec.advertising.analytics;

import java.util.ArrayList;

import net.belbetec.advertising.core.Advertising;
import net.belbetec.logger.Logger;

public class AdvertisingEventTracker implements EventTracker {
    private static final String TAG = "AdvertisingEventTracker";
    /**
     * When this is null, sendEvent sends nothing.
     */
    private Advertising advertising;
    private AnalyticsSender sender;

    public AdvertisingEventTracker(Advertising advertising) {
        this.advertising = advertising;
        // Each tracker gets its own sender, and its requests run asynchronously, so sendEvent
        // returns before any request finishes.
        sender = new AnalyticsSender();
    }

    @Override
    public void updateAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }

    @Override
    public void mergeAdvertising(Advertising advertising) {
        // Only error URLs are copied into the held advertising, which must be non-null here. Each
        // call appends again, so merging the same advertising twice duplicates its error URLs and
        // they are sent twice on an error event.
        for (String error : advertising.getError()) {
            this.advertising.addError(error);
        }
    }

    @Override
    public void sendEvent(TrackingEvent event) {
        // The guard requires a non-empty tracking-events map even for events that read other
        // lists. For example, with an empty map an EVENT_IMPRESSION sends nothing even when
        // impression URLs exist.
        if (advertising == null || advertising.getTrackingEvents() == null || advertising.getTrackingEvents().isEmpty()) {
            Logger.advertisingDebug(TAG, "Tracking events is empty");
            return;
        }
        Logger.advertisingDebug(TAG, "Tracking events - " + event);
        // Starts as a fresh empty list so the addAll cases collect into it without touching the
        // advertising's own lists. Cases that read the map replace it, and it becomes null when
        // the key is absent.
        ArrayList<String> urls = new ArrayList<>();

        switch (event) {
            case EVENT_AD_LOADED: {
                urls = advertising.getTrackingEvents().get("adLoaded");
                // Falls back to an alternate key spelling: with "adLoaded" absent and "loaded"
                // present, the "loaded" URLs are sent.
                if (urls == null) urls = advertising.getTrackingEvents().get("loaded");
                break;
            }
            case EVENT_START: {
                urls = advertising.getTrackingEvents().get("start");
                break;
            }
            case EVENT_FIRST_QUARTILE: {
                urls = advertising.getTrackingEvents().get("firstQuartile");
                break;
            }
            case EVENT_MIDPOINT: {
                urls = advertising.getTrackingEvents().get("midpoint");
                break;
            }
            case EVENT_THIRD_QUARTILE: {
                urls = advertising.getTrackingEvents().get("thirdQuartile");
                break;
            }
            case EVENT_COMPLETE: {
                urls = advertising.getTrackingEvents().get("complete");
                break;
            }
            case EVENT_MUTE: {
                urls = advertising.getTrackingEvents().get("mute");
                break;
            }
            case EVENT_UNMUTE: {
                urls = advertising.getTrackingEvents().get("unmute");
                break;
            }
            case EVENT_PAUSE: {
                urls = advertising.getTrackingEvents().get("pause");
                break;
            }
            case EVENT_RESUME: {
                urls = advertising.getTrackingEvents().get("resume");
                break;
            }
            case EVENT_FULLSCREEN: {
                urls = advertising.getTrackingEvents().get("fullScreen");
                // Same fallback pattern: "fullScreen" first, then "fullscreen".
                if (urls == null) urls = advertising.getTrackingEvents().get("fullscreen");
                break;
            }
            case EVENT_EXIT_FULLSCREEN: {
                urls = advertising.getTrackingEvents().get("exitFullscreen");
                break;
            }
            case EVENT_CLICKTRACKING: {
                // Click-tracking URLs are sent only when at least one click-through URL exists,
                // and they come from the click-tracking list rather than the map.
                if (advertising.getClickThrough() != null && !advertising.getClickThrough().isEmpty()) {
                    urls.addAll(advertising.getClickTracking());
                    Logger.debug(TAG, "EVENT_CLICKTRACKING urls: " + urls);
                }
                break;
            }
            case EVENT_EXPAND: {
                urls = advertising.getTrackingEvents().get("expand");
                break;
            }
            case EVENT_COLLAPSE: {
                urls = advertising.getTrackingEvents().get("collapse");
                break;
            }
            case EVENT_SKIP: {
                urls = advertising.getTrackingEvents().get("skip");
                break;
            }
            case EVENT_CREATIVE_VIEW: {
                urls = advertising.getTrackingEvents().get("creativeView");
                break;
            }
            case EVENT_AD_OPPORTUNITY: {
                urls = advertising.getTrackingEvents().get("adOpportunity");
                break;
            }
            // Both error event types send the same error URL list.
            case EVENT_ERROR:
            case EVENT_INLINE_ERROR: {
                urls.addAll(advertising.getError());
                break;
            }
            case EVENT_IMPRESSION: {
                urls.addAll(advertising.getImpression());
                break;
            }
            case EVENT_CLICKTHROUGH: {
                urls.addAll(advertising.getClickThrough());
                break;
            }
            default:
                Logger.advertisingDebug(TAG, "Wrong tracking event: " + event);
        }
        // A map lookup for an absent key returns null, so this guard turns a missing event key
        // into no requests instead of an exception.
        if (urls != null) {
            for (String url : urls) {
                sender.send(url);
            }
        }
    }

}
