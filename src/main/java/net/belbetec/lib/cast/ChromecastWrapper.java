/*
 * Wraps the current Cast session and its remote media client for one screen. The startCastingVod
 * and startCastingLive methods build a MediaInfo, attach the status listener once per client, load
 * the media and send a cast analytics event. The listener turns player-state changes into
 * analytics calls and runs a position updater every DELAY while playing. The static lastTime is
 * the shared baseline for play deltas: the constructor resets it, calculatePlayDelta advances it
 * and sessionEnding sets it. Callers pair onResume, which registers the session manager listener,
 * with onDestroy, which removes listeners and the updater.
 */
package net.belbetec.lib.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

import java.util.Objects;

public final class ChromecastWrapper {
    private static final String TAG = "ChromecastWrapper";
    /**
     * Updater interval in milliseconds, one minute.
     */
    private static final long DELAY = 60000;
    /**
     * Placeholder returned by getCurrentPlayingId when no media is loaded.
     */
    private static final String NO_ID = "no_id";
    private Context context;
    private CastContext castContext;
    private CastSession castSession;
    private SessionManagerListener<CastSession> sessionManagerListener;
    private RemoteMediaClient.Listener listener;
    /**
     * True once listener is added to the current remoteMediaClient. It is cleared when the session
     * hands out a different client, so the listener is attached again.
     */
    private boolean isListenerReady;
    /**
     * Previous player state, so only the change into PLAYING, not every PLAYING update, starts
     * tracking.
     */
    private int lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;
    private RemoteMediaClient remoteMediaClient;
    /**
     * Built by startCastingVod or startCastingLive and loaded by the load methods.
     */
    private MediaInfo selectedMedia;
    private Item item;
    /**
     * Wall-clock time of the last change into PLAYING, passed to the chu call on pause.
     */
    private long startTime;
    /**
     * Created without a looper argument, so it runs updaterPosition on the constructing thread's
     * looper.
     */
    private Handler updatePositionHandler = new Handler();
    private AnalyticsHelper analyticsHelper;
    /**
     * Static, so every wrapper shares one delta baseline.
     */
    public static long lastTime = 0;

    /**
     * Reports the delta and position, then reposts itself every DELAY. It needs item and
     * remoteMediaClient to be non-null when it runs.
     */
    private Runnable updaterPosition = new Runnable() {
        @Override
        public void run() {
            analyticsHelper.updateTrackingEvent(calculatePlayDelta(), remoteMediaClient.getApproximateStreamPosition(), item.getId(), item.getId(), item.getId());
            updatePositionHandler.postDelayed(this, DELAY);
        }
    };

    /**
     * Picks up any already-current session. The listener is built here but is attached only by
     * addDefaultListener or a startCasting call.
     */
    public ChromecastWrapper(Context context) {
        this.context = context;
        this.analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        castContext = CastContext.getSharedInstance(context);
        castSession = castContext.getSessionManager().getCurrentCastSession();
        sessionManagerListener = new SimpleSessionManager();
        lastTime = 0;
        setDefaultListener();
    }

    /**
     * Returns playback progress since the last call and moves the baseline. If the position went
     * backwards, the whole current position is returned. Example: last 30000,
     * now 90000 returns 60000; last 90000, now 10000 returns 10000.
     */
    public long calculatePlayDelta() {
        // Needs remoteMediaClient set; positions are in milliseconds.
        long currentPosition = remoteMediaClient.getApproximateStreamPosition();
        if (currentPosition >= lastTime) {
            final long resultValue = currentPosition - lastTime;
            lastTime = currentPosition;
            return resultValue;
        } else {
            lastTime = currentPosition;
            return currentPosition;
        }
    }

    /**
     * Sets the item that analytics report on and rebuilds the listener, but does not attach it.
     */
    public void setDefaultListener(Item item) {
        this.item = item;
        Logger.debug(TAG, "setDefaultListener(Item item): " + Log.getStackTraceString(new Throwable()));
        setDefaultListener();
    }

    /**
     * Replacing the field doesn't detach a listener already added to the client.
     */
    public void setDefaultListener() {
        listener = new SimpleListener() {
            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                long position = remoteMediaClient.getApproximateStreamPosition();
                MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                // Without an item, no state analytics are sent and lastPlayerState stays
                // unchanged.
                if (item != null) {
                    // On pause, the code flushes the delta, sends the chu and pause events, and
                    // stops the periodic updater.
                    if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                        analyticsHelper.updateTrackingEvent(calculatePlayDelta(), position, item.getId(), item.getId(), item.getId());
                        analyticsHelper.chu(item, 0, 0, 0.0, null, startTime, 0.0, 0, 0, 0L, null, 0);
                        analyticsHelper.mediaPaused(item, position, CMSDKTypes.ContentType.film, null, 0, 0, 0.0, 0L, true, "", 0.0, 0, 0);
                        updatePositionHandler.removeCallbacks(updaterPosition);
                    }

                    // Buffering reports the delta and a buffering start but leaves the updater
                    // running.
                    if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {
                        Logger.debug(TAG, "check item: " + item.toString());
                        analyticsHelper.updateTrackingEvent(calculatePlayDelta(), position, item.getId(), item.getId(), item.getId());
                        analyticsHelper.mediaBufferingStart(item, CMSDKTypes.ContentType.film, position, null);
                    }

                    // For example, PAUSED then PLAYING fires mediaStart, while PLAYING then
                    // PLAYING does not.
                    if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING
                            && lastPlayerState != MediaStatus.PLAYER_STATE_PLAYING) {
                        startTime = System.currentTimeMillis();
                        analyticsHelper.mediaStart(item, position, CMSDKTypes.ContentType.film, 0.0, 0, null);
                        // Only the change into PLAYING posts the updater, and any earlier one is
                        // removed first, so periodic updaters do not stack.
                        updatePositionHandler.removeCallbacks(updaterPosition);
                        updatePositionHandler.postDelayed(updaterPosition, DELAY);
                    }
                    if (mediaStatus != null) {
                        lastPlayerState = mediaStatus.getPlayerState();
                    }
                } else {
                    Logger.debug(TAG, "setDefaultListener(), item=null: " + Log.getStackTraceString(new Throwable()));
                }
                // A finished stream stops the updater whether or not an item is set.
                if (mediaStatus != null && mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                    updatePositionHandler.removeCallbacks(updaterPosition);
                }
            }
        };
    }

    public boolean isEnd() {
        return remoteMediaClient != null && remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;
    }

    public boolean isPlaying() {
        return remoteMediaClient != null && remoteMediaClient.isPlaying();
    }

    /**
     * Takes effect at the next onResume; onDestroy removes whichever listener is set at that time.
     */
    public void setSessionManager(SessionManagerListener<CastSession> sessionManagerListener) {
        this.sessionManagerListener = sessionManagerListener;
    }

    /**
     * Used only by a later addListener; a listener already attached stays on the client.
     */
    public void setListener(RemoteMediaClient.Listener listener) {
        this.listener = listener;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /**
     * Registers the session manager listener on each call; castSession is fetched only when none
     * is held.
     */
    public void onResume() {
        if (castContext != null) {
            castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
            if (castSession == null) {
                castSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
            }
        }
        Logger.navigation(TAG, "onResume");
    }

    public void onPause() {
        Logger.navigation(TAG, "onPause");
    }

    /**
     * Stops the updater and unregisters both listeners, then builds a fresh default listener that
     * is not attached yet.
     */
    public void onDestroy() {
        if (updatePositionHandler != null) {
            updatePositionHandler.removeCallbacks(updaterPosition);
        }
        Logger.navigation(TAG, "onDestroy");
        if (castContext != null) {
            castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(listener);
        }
        setDefaultListener();
    }

    public String getChromecastName() {
        // Needs a non-null castSession.
        return castSession.getCastDevice().getFriendlyName();
    }

    public boolean isChromecastAlive() {
        return castSession != null && castSession.isConnected();
    }

    /**
     * Loads selectedMedia, which the caller must have built first, starting at position in
     * milliseconds.
     */
    public void loadRemoteMedia(Item item, long position, boolean autoplay) {
        // The id is saved before the session checks, so it is stored even when nothing loads.
        MobileApplication.getApplication().getUserPreference().setMediaIdForChromecast(String.valueOf(item.getIntId()));
        if (castSession == null) {
            return;
        }
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.load(selectedMedia, new MediaLoadOptions.Builder()
                .setAutoplay(autoplay)
                .setPlayPosition(position).build());
        Logger.debug(TAG, "loadRemoteMedia -> itemId: " + item.getId());
    }

    private void loadRemoteLiveMedia(boolean autoplay) {
        if (castSession == null) {
            return;
        }
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // The live load passes only autoplay, with no start position.
        remoteMediaClient.load(selectedMedia, autoplay);
    }

    public static void startExpandedControlsFromLive(Context context, Item item, boolean isCalledFromLive) {
        Intent intent = ExpandedControlsActivity.getStartIntent(context, item);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ARG_IS_CALLED_FROM_LIVE", isCalledFromLive);
        context.startActivity(intent);
    }

    public static void startExpandedControlsFromVod(Context context, Item item, boolean isVertical) {
        Intent intent = ExpandedControlsActivity.getStartIntent(context, item);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ARG_IS_VERTICAL_PLAYER", isVertical);
        context.startActivity(intent);
    }


    /**
     * Assumes castSession is non-null. It returns early, without reloading or reporting analytics,
     * when the same belbetec_id is already playing or paused.
     */
    public void startCastingVod(Item item, String mime, String linkToChromecast, long castPosition, int duration) {
        this.item = item;
        // A client that differs from the one held means the old listener state no longer applies.
        // The listener is attached again and transition tracking starts fresh.
        if (castSession.getRemoteMediaClient() != remoteMediaClient) {
            isListenerReady = false;
            lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;
        }
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // the same item is already being cast
        if ((remoteMediaClient.isPlaying() || remoteMediaClient.isPaused()) && castSession.getRemoteMediaClient().getCurrentItem() != null &&
                Objects.equals(castSession.getRemoteMediaClient().getCurrentItem().getMedia().getMetadata().getString("belbetec_id"), item.getId())) {
            return;
        }
        Logger.debug(TAG, "startCastingVod -> link to chromecast: " + linkToChromecast);
        if (!isListenerReady) {
            remoteMediaClient.addListener(listener);
            isListenerReady = true;
        }
        // Buffered stream; duration becomes the stream duration.
        selectedMedia = new MediaInfo.Builder(linkToChromecast)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mime)
                .setMetadata(MediaInfoHelper.buildMediaMetadata(item))
                .setStreamDuration(duration)
                .build();
        loadRemoteMedia(item, castPosition, true);

        // The cast event is sent right after the load request, without waiting for its result.
        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().
        mediaCast(this.item, AnalyticsDataHelper.getInstance().getAnalyticsData());
    }

    /**
     * Same flow as startCastingVod, including the early return for the same belbetec_id, but with
     * a live stream type. It also assumes a non-null castSession.
     */
    public void startCastingLive(Item item, String mime, String linkToChromecast, int endTime) {
        this.item = item;
        if (castSession.getRemoteMediaClient() != remoteMediaClient) {
            isListenerReady = false;
            lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;
        }
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        if ((remoteMediaClient.isPlaying() || remoteMediaClient.isPaused())
                && remoteMediaClient.getCurrentItem() != null
                && Objects.equals(remoteMediaClient.getCurrentItem().getMedia()
                .getMetadata().getString("belbetec_id"), item.getId())) {
            return;
        }

        Logger.debug(TAG, "startCastingLive -> link to chromecast: " + linkToChromecast);

        if (!isListenerReady) {
            remoteMediaClient.addListener(listener);
            isListenerReady = true;
        }
        // The link is also stored on the item.
        this.item.setChromecastLink(linkToChromecast);
        selectedMedia = new MediaInfo.Builder(linkToChromecast)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType(mime)
                .setMetadata(MediaInfoHelper.buildMediaMetadata(item))
                .setStreamDuration(endTime >= 0 ? endTime : 0)
                .build();
        loadRemoteLiveMedia(true);
        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().
                mediaCast(this.item, AnalyticsDataHelper.getInstance().getAnalyticsData());
    }

    public void pausePlayback() {
        // Needs a session that has a remote client.
        castSession.getRemoteMediaClient().pause();
        Logger.debug(TAG, "pausePlayback");
    }

    public void setCastSession(CastSession castSession) {
        // remoteMediaClient is not refreshed here. The next startCasting call replaces it, and
        // addDefaultListener fetches one only when none is held.
        this.castSession = castSession;
    }

    /**
     * Returns NO_ID when there is no client or nothing is loaded; otherwise the current item's
     * belbetec_id.
     */
    public String getCurrentPlayingId() {
        if (remoteMediaClient == null) {
            return NO_ID;
        }
        if (remoteMediaClient.getCurrentItem() != null) {
            return remoteMediaClient.getCurrentItem().getMedia().getMetadata().getString("belbetec_id");
        }
        return NO_ID;
    }

    /**
     * Adds listener at most once per client, fetching the client from the session when none is
     * held. With neither available, nothing is attached and a later call retries.
     */
    public void addDefaultListener() {
        if (!isListenerReady) {
            if (remoteMediaClient == null && castSession != null) {
                remoteMediaClient = castSession.getRemoteMediaClient();
            }
            if (remoteMediaClient != null) {
                remoteMediaClient.addListener(listener);
                isListenerReady = true;
            }
        }
        Logger.debug(TAG, "addDefaultListener");
    }

    /**
     * When the ending session is playing or paused with an item loaded and a Chromecast media id
     * saved, its position becomes the shared lastTime baseline.
     */
    public static void sessionEnding(final CastSession castSession) {
        if (castSession == null) {
            return;
        }
        Logger.debug(TAG, "sessionEnding");

        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient != null && (remoteMediaClient.isPlaying() || remoteMediaClient.isPaused())) {
                if (castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().getCurrentItem() != null) {
                    long position = castSession.getRemoteMediaClient().getApproximateStreamPosition();
                    if (MobileApplication.getApplication().getUserPreference().getMediaIdForChromecast() != null) {
                        lastTime = position;
                    }
                }
        }
    }

}
