/*
 * Base ad player built on the carousel video view. It owns an ad loader and a campaign preloader,
 * receives their load results, and turns playback callbacks into VAST tracking events. Each load
 * result installs a new tracker. Playback start reports the show and sends start, creative view
 * and impression once each, position updates send quartile events once each, and the end of
 * playback sends complete. Errors after a first good load go through failOverAttempt, which
 * reloads until displayedAdvertising reaches advertisingToDisplay and then stops and hides; errors
 * before any load stop and hide at once.
 */
package net.belbetec.advertising.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.analytics.AdvertisingEventTracker;
import net.belbetec.advertising.analytics.EmptyEventTracker;
import net.belbetec.advertising.analytics.EventTracker;
import net.belbetec.advertising.analytics.TrackingEvent;
import net.belbetec.advertising.analytics.buh.AnalyticsCallback;
import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.AdvertisingLoader;
import net.belbetec.advertising.core.AdvertisingLoaderCallback;
import net.belbetec.advertising.core.TargetParametersProvider;
import net.belbetec.advertising.core.VastRequestDataProviderCallback;
import net.belbetec.advertising.core.exception.AdvertisingLoadingException;
import net.belbetec.api.response.advertising.AdvertisingZone;
import net.belbetec.logger.Logger;
import net.belbetec.player.CarouselView;

public abstract class BaseAdvertisingView extends CarouselView implements AdvertisingLoaderCallback {

    private static final String TAG = "BaseAdvertisingView";
    private static final short FADE_DURATION = 450;

    
    /**
     * Shared do-nothing tracker installed when a sequence is abandoned; stopPlayback installs a
     * fresh EmptyEventTracker instead.
     */
    private EventTracker EMPTY_EVENT_TRACKER = new EmptyEventTracker();
    protected EventTracker eventTracker = EMPTY_EVENT_TRACKER;
    /**
     * Ordinals of events already sent for the current ad, checked by sendEventNoRepeat. The set is
     * cleared when playback ends and on each failover attempt.
     */
    protected Set<Integer> sentEventsList = new HashSet<>();
    /**
     * Attempts allowed before failover gives up. With 1, the first failover raises
     * displayedAdvertising from 0 to 1 and stops.
     */
    protected int advertisingToDisplay = 1;
    protected int displayedAdvertising = 0;
    
    protected AdvertisingLoader advertisingLoader;
    protected CampaignAdPreloader campaignAdPreloader;
    AnalyticsCallback analyticsCallback;
    /**
     * Set once an ad with media files arrives. It decides whether onAdvertisingError retries or
     * hides at once.
     */
    protected boolean firstAdvertisingLoaded = false;

    protected AdvertisingCallback callback;
    protected AdvertisingClickListener clickListener;
    protected Advertising advertising;
    protected BaseAdvertisingViewAdapter advertisingViewAdapter;
    protected boolean adIsPlaying = false;

    /**
     * Starts a new sequence; advertisingToDisplay and the sent events are not touched here.
     */
    protected void resetCounters() {
        firstAdvertisingLoaded = false;
        displayedAdvertising = 0;
    }

    public void setAdvertisingViewAdapterBackdropUrl(String backdropUrl) {
        Logger.advertisingDebug(TAG, "setAdvertisingViewAdapterBackdropUrl " + backdropUrl);
        if (advertisingViewAdapter != null) {
            advertisingViewAdapter.setBackdropUrl(backdropUrl);
        } else {
            Logger.advertisingDebug(TAG, "setAdvertisingViewAdapterBackdropUrl adapter is null");
        }
    }

    public void setAdvertisingViewAdapter(BaseAdvertisingViewAdapter advertisingViewAdapter) {
        this.advertisingViewAdapter = advertisingViewAdapter;
    }

    protected boolean adsInterruptedByInternetTroubles = false;
    protected int adNumberInterrupted = 0;
    protected boolean adsPerHCounterAdded = false;

    @Override
    public void stop() {
        super.stop();
    }
    
    public BaseAdvertisingView(Context context) {
        this(context, null);
    }

    public BaseAdvertisingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdvertisingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.advertisingDebug(TAG, "initialize");
        setEnabled(false);

        // analyticsCallback is still null at this point, so both loaders receive null until
        // setAnalyticsCallback passes the real one.
        advertisingLoader = new AdvertisingLoader(this,analyticsCallback);
        campaignAdPreloader = new CampaignAdPreloader(context, this,analyticsCallback);
    }

    private void onResumeEvent() {
        Logger.navigation(TAG, "onResumeEvent");
    }

    private void onMuteEvent() {
        Logger.navigation(TAG, "onMuteEvent");
        eventTracker.sendEvent(TrackingEvent.EVENT_MUTE);
    }

    private void onUnmuteEvent() {
        Logger.navigation(TAG, "onUnmuteEvent");
        eventTracker.sendEvent(TrackingEvent.EVENT_UNMUTE);
    }

    /**
     * Only logs; no tracking event is sent for resume.
     */
    public void resume() {
        onResumeEvent();
    }


    /**
     * Sends the mute tracking event; the sound level is not changed here.
     */
    public void mute() {
        onMuteEvent();
    }

    /**
     * Sends the unmute tracking event.
     */
    public void unmute(View muteButton) {
        onUnmuteEvent();
    }

    public String getZoneName() {
        if (advertisingViewAdapter != null)
            return advertisingViewAdapter.getZoneName();
        return null;
    }


    public void pause() {
        Logger.navigation(TAG, "pause");
    }

    /**
     * Hides through the callback before logging; the tracker and the player state are left as they
     * are.
     */
    public void skip() {
        if (callback != null) {
            callback.onHideAdvertising();
        }
        Logger.navigation(TAG, "skip");
    }

    /**
     * Clearing the ad makes subclasses treat the view as unloaded (the carousel reloads on
     * resume). The new empty tracker makes later events do nothing.
     */
    protected void stopPlayback() {
        Logger.advertisingDebug(TAG, "stopPlayback");

        advertising = null;
        eventTracker = new EmptyEventTracker();
    }

    public void setCallback(AdvertisingCallback callback) {
        this.callback = callback;
    }

    /**
     * Stored for click and end analytics and passed to each loader that exists.
     */
    public void setAnalyticsCallback(AnalyticsCallback analyticsCallback){
        this.analyticsCallback = analyticsCallback;
        if(campaignAdPreloader != null){
            campaignAdPreloader.setAnalyticsCallback(analyticsCallback);
        }
        if(advertisingLoader != null)
            advertisingLoader.setAnalyticsCallback(analyticsCallback);
    }

    public void setTargetParameters(TargetParametersProvider targetParameters) {
        if(advertisingLoader != null){
            advertisingLoader.setTargetParametersProvider(targetParameters);
        }
        if(campaignAdPreloader != null){
            campaignAdPreloader.setTargetParametersProvider(targetParameters);
        }
    }

    @Override
    public void onVideoPositionChanged(long currentPosition, long duration) {
        // Integer percent of the time played; for example, 30 000 of 120 000 ms gives 25. A
        // duration of 0 makes the long division throw ArithmeticException.
        int percent = (int)(currentPosition * 100 / duration);
        // The chain stops at the first event actually sent, so at most one quartile goes out per
        // update. A jump to 80% sends first quartile now, midpoint on the next update and third
        // quartile on the one after.
        if (percent >= 25 && sendEventNoRepeat(TrackingEvent.EVENT_FIRST_QUARTILE, TrackingEvent.EVENT_FIRST_QUARTILE.ordinal())) {
            Logger.advertisingDebug(TAG, "FIRST_QUARTILE");
        } else if (percent >= 49 && sendEventNoRepeat(TrackingEvent.EVENT_MIDPOINT, TrackingEvent.EVENT_MIDPOINT.ordinal())) {
            Logger.advertisingDebug(TAG, "MIDPOINT");
        } else if (percent >= 74 && sendEventNoRepeat(TrackingEvent.EVENT_THIRD_QUARTILE, TrackingEvent.EVENT_THIRD_QUARTILE.ordinal())) {
            Logger.advertisingDebug(TAG, "THIRD_QUARTILE");
        }
        Logger.debug(TAG, "percentage= " + percent);
        super.onVideoPositionChanged(currentPosition, duration);
    }

    /**
     * Set.add returns false for a code already present, so each event goes out once until
     * sentEventsList is cleared.
     */
    private boolean sendEventNoRepeat(TrackingEvent event, Integer eventCode) {
        if (sentEventsList.add(eventCode)) {
            eventTracker.sendEvent(event);
            return true;
        }
        return false;
    }

    protected void updateVisibility(boolean show) {
        // Starts a 450 ms fade on a scene rooted at this view, then changes visibility so the
        // change is animated. GONE also frees the layout space.
        Fade fade = new Fade(show ? Fade.IN : Fade.OUT);
        fade.setDuration(FADE_DURATION);
        TransitionManager.go(new Scene(this), fade);
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts a failed attempt and clears sent events so the next ad's events can fire again.
     * Example: with advertisingToDisplay at 3, the first two failures reload from the adapter URL,
     * and the third stops playback, resets the counters and hides.
     */
    protected void failOverAttempt() {
        displayedAdvertising++;
        sentEventsList.clear();
        if (displayedAdvertising >= advertisingToDisplay) {
            Logger.advertisingDebug(TAG, "failOverAttempt -> reached max retry count. canceling advertising showing.");
            stopPlayback();
            // Replaces the fresh tracker that stopPlayback set with the shared empty one.
            eventTracker = EMPTY_EVENT_TRACKER;
            resetCounters();
            if (callback != null)
                callback.onHideAdvertising();

        } else {
            Logger.advertisingDebug(TAG, "failOverAttempt -> try load advertising one more time.");
            advertisingLoader.load(advertisingViewAdapter.url(), (long)(advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000.0f));
        }

    }

    /**
     * Returns the zone config's mobile getAuIdPre() value when both the config and its mobile
     * section exist, and otherwise the adapter URL. Returns an empty string when there is no
     * adapter or zone.
     */
    protected String getCorrectAdIdForBelbetecAnalytic() {
        String result = "";
        if (advertisingViewAdapter != null && advertisingViewAdapter.getAdvertisingZone() != null) {
            AdvertisingZone zone = advertisingViewAdapter.getAdvertisingZone();
            result = zone.getAisConfig() != null ? (zone.getAisConfig().getMobile() != null ? zone.getAisConfig().getMobile().getAuIdPre() : advertisingViewAdapter.url()) : advertisingViewAdapter.url();
        }
        return result;
    }

    @Override
    protected void onViewClicked() {
        Logger.navigation(TAG, "onViewClicked");
    }

    protected void onOpenWebsiteClicked() {
        Logger.navigation(TAG, "toToWebsiteClicked() called");
        processAdClick();
    }

    private void processAdClick() {
        Logger.navigation(TAG, "processAdClick() called");
        
        // The duration is sent in seconds: a content duration of 15 500 ms gives 15.5.
        if (analyticsCallback != null && videoPlayer != null && videoPlayer.getPlayer() != null) {
            analyticsCallback.adClicked(getCorrectAdIdForBelbetecAnalytic(), (double) videoPlayer.getPlayer().getContentDuration() / 1000, advertisingViewAdapter.url());
        }
        

        // Only the first click-through URL is opened.
        if (clickListener != null && advertising != null && advertising.getClickThrough() != null
                && !advertising.getClickThrough().isEmpty()) {
            Logger.advertisingDebug(TAG, "Opening advertising webView");
            clickListener.openWebAdvertising(advertising.getClickThrough().get(0));
        } else {
            if (clickListener == null) {
                Logger.advertisingDebug(TAG, "AdvertisingClickListener is null");
            } else {
                Logger.advertisingDebug(TAG, "Web advertising is null");
            }
        }
        // The tracker is pointed at the current ad, and the click event is sent even when no page
        // was opened.
        eventTracker.updateAdvertising(advertising);
        eventTracker.sendEvent(TrackingEvent.EVENT_CLICKTRACKING);
    }

    public void setClickListener(AdvertisingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdvertisingLoaded(Advertising advertising) {
        // A new tracker is made for every result, so the error event below goes to this result's
        // tracker.
        eventTracker = new AdvertisingEventTracker(advertising);

        // An ad counts as loaded only with at least one media file; otherwise the same error path
        // runs as for a failed load.
        if (advertising != null && advertising.getMediaFiles().size() > 0) {
            firstAdvertisingLoaded = true;
            eventTracker.sendEvent(TrackingEvent.EVENT_AD_LOADED);
        } else {
            eventTracker.sendEvent(TrackingEvent.EVENT_ERROR);
            onAdvertisingError(new AdvertisingLoadingException("LoadingException: empty media files list"));
        }
    }

    @Override
    public void onAdvertisingError(Throwable t) {
        Logger.advertisingDebug(TAG, "onAdvertisingError " + t.getMessage());
        // After a first good load, errors go to failover, except socket timeouts, which cause
        // neither a retry nor a hide. Before that, the view stops and hides at once.
        if (firstAdvertisingLoaded) {
            if (!(t instanceof SocketTimeoutException)) {
                failOverAttempt();
            }
        } else {
            stopPlayback();
            eventTracker = EMPTY_EVENT_TRACKER;
            resetCounters();
            if (callback != null)
                callback.onHideAdvertising();
        }
    }

    @Override
    public long getReadTimeoutMS() {
        // The cast happens before the multiplication, so 2.5 seconds gives 2 * 1000 = 2000 ms,
        // whereas the loaders' callers get 2500. Without an adapter this returns 0.
        return advertisingViewAdapter != null ? (long) advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000 : 0;
    }

    @Override
    protected void onPlaybackStarted() {
        Logger.advertisingDebug(TAG, "onPlaybackStarted");
        adIsPlaying = true;

        // The show callback fires only for the first ad of a sequence, not after failover reloads.
        if (callback != null && displayedAdvertising == 0) {
            callback.onShowAdvertising();
        }

        // Each of these goes out once per ad, since sentEventsList is cleared only when playback
        // ends or on failover.
        sendEventNoRepeat(TrackingEvent.EVENT_START, TrackingEvent.EVENT_START.ordinal());
        sendEventNoRepeat(TrackingEvent.EVENT_CREATIVE_VIEW, TrackingEvent.EVENT_CREATIVE_VIEW.ordinal());
        sendEventNoRepeat(TrackingEvent.EVENT_IMPRESSION, TrackingEvent.EVENT_IMPRESSION.ordinal());
    }

    @Override
    protected void onPlaybackEnded() {
        // Clearing the sent set lets the next ad send its start and quartile events again. The
        // finished ad is reported to analytics as ignored before the complete event goes out.
        adIsPlaying = false; 
        sentEventsList.clear();
        if(analyticsCallback != null) {
            analyticsCallback.adIgnored(getCorrectAdIdForBelbetecAnalytic());
        }
        Logger.advertisingDebug(TAG, "onPlaybackEnded");
        eventTracker.sendEvent(TrackingEvent.EVENT_COMPLETE);
    }

    /**
     * Any player error counts as a failed attempt, whatever the load state.
     */
    @Override
    public void onPlaybackError() {
        failOverAttempt();
    }
    
    private VastRequestDataProviderCallback vastRequestDataProviderCallback;

    public VastRequestDataProviderCallback getVastRequestDataProviderCallback() {
        return vastRequestDataProviderCallback;
    }

    /**
     * Passed to the main loader and to the preloader's own loader, so both build requests with the
     * same provider.
     */
    public void setVastRequestDataProviderCallback(VastRequestDataProviderCallback vastRequestDataProviderCallback) {
        this.vastRequestDataProviderCallback = vastRequestDataProviderCallback;
        advertisingLoader.setVastRequestDataProviderCallback(vastRequestDataProviderCallback);
        campaignAdPreloader.getAdvertisingLoader().setVastRequestDataProviderCallback(vastRequestDataProviderCallback);
    }

}
