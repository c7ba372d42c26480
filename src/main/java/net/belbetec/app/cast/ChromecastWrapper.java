/*
 * Sends video-on-demand and live streams to a Cast receiver through the current session and
 * reports playback progress to analytics. A host screen creates it and forwards onResume and
 * onDestroy. It then calls startCastingVod or startCastingLive, which build a MediaInfo into
 * selectedMedia and load it through the session's RemoteMediaClient, attaching the status listener
 * once. That listener turns receiver player states into analytics events and starts or stops a
 * repeating handler that reports the played delta every 60 seconds. The static lastTime is shared
 * by all instances and sessionEnding, and calculatePlayDelta reads and advances it.
 */
package net.belbetec.app.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.gson.Gson;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

import java.util.Objects;

public final class ChromecastWrapper {

    private static final String TAG = "ChromecastWrapper";
    private static final String ITEM = "item";
    private static final String NO_ID = "no_id";
    /**
     * Interval between periodic analytics reports, in milliseconds.
     */
    private static final long DELAY = 60 * 1000; //60 sec

    /**
     * Static, so it is shared across instances and sessionEnding can seed it; the constructor
     * resets it to 0.
     */
    public static long lastTime = 0;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the wrapper must be
     * created on a thread that has one.
     */
    private Handler updatePositionHandler = new Handler();
    /**
     * Reports the delta since the previous report and reschedules itself, so once posted it
     * repeats every DELAY until removeCallbacks is called; it is only posted from the listener,
     * after remoteMediaClient has been assigned.
     */
    private Runnable updaterPosition = new Runnable() {
        @Override
        public void run() {
            AnalyticsHelper.updateTrackingEvent(calculatePlayDelta(), remoteMediaClient.getApproximateStreamPosition());
            updatePositionHandler.postDelayed(this, DELAY);
        }
    };

    private Context context;
    private CastContext castContext;
    private CastSession castSession;

    private RemoteMediaClient.Listener listener;
    private SessionManagerListener<CastSession> sessionManagerListener;
    private RemoteMediaClient remoteMediaClient;
    private MediaInfo selectedMedia;
    /**
     * Set once the current listener has been added to a client, so later casts do not add it
     * again.
     */
    private boolean isListenerReady;
    /**
     * True while updaterPosition is scheduled on the handler.
     */
    private boolean isPositionUpdating;

    private Item item;

    public ChromecastWrapper(Context context) {
        this.context = context;
        castContext = CastContext.getSharedInstance(context);
        // Null when no session is connected yet; onResume and setCastSession can fill it in later.
        castSession = castContext.getSessionManager().getCurrentCastSession();
        sessionManagerListener = new SimpleSessionManager();
        // Resetting makes the first delta count from position zero.
        lastTime = 0L;
        // The default listener is only created here; it is attached by startCastingVod,
        // startCastingLive or addDefaultListener.
        setDefaultListener();
    }

    /**
     * Returns position advanced since the previous call and records the current position. Example:
     * lastTime 30000 and position 90000 gives 60000. If the position moved backward (seek
     * back or restart), the whole current position is reported as the delta.
     */
    public long calculatePlayDelta() {
        long duration = remoteMediaClient.getApproximateStreamPosition();
        long delta;
        if (duration >= lastTime) {
            delta = duration - lastTime;
            lastTime = duration;
        } else {
            delta = duration;
            lastTime = duration;
        }
        return delta;
    }

    public void setDefaultListener() {
        listener = new SimpleListener() {
            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                // Position is read once, so the paused and buffering events receive the same value
                // as the flushed delta.
                long position = remoteMediaClient.getApproximateStreamPosition();
                MediaStatus status = remoteMediaClient.getMediaStatus();

                // On pause, the played delta is flushed before the pause event and the periodic
                // reporter is stopped.
                if (status != null && status.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                    AnalyticsHelper.updateTrackingEvent(calculatePlayDelta(), position);
                    AnalyticsHelper.mediaPaused(item, position, CMSDKTypes.ContentType.film);
                    updatePositionHandler.removeCallbacks(updaterPosition);
                    isPositionUpdating = false;
                }

                // Buffering flushes the delta but leaves the periodic reporter running.
                if (status != null && status.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {
                    AnalyticsHelper.updateTrackingEvent(calculatePlayDelta(), position);
                    AnalyticsHelper.mediaBufferingStart(item, CMSDKTypes.ContentType.film, position);
                }

                if (status != null && status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                    // Only the first PLAYING update after a start, pause or finish posts the
                    // runnable; removeCallbacks on pause or finish clears it.
                    if (!isPositionUpdating) {
                        AnalyticsHelper.mediaStart(item, position, CMSDKTypes.ContentType.film);
                        updatePositionHandler.postDelayed(updaterPosition, DELAY);
                        isPositionUpdating = true;
                    }
                }

                // Checked independently of the player state; a finished idle reason stops
                // reporting, so the next PLAYING update sends mediaStart again.
                if (status != null && status.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                    updatePositionHandler.removeCallbacks(updaterPosition);
                    isPositionUpdating = false;
                }
            }
        };
    }

    public boolean isEnd() {
        return (remoteMediaClient != null && remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED);
    }

    public boolean isPlaying(){
        return (remoteMediaClient != null && remoteMediaClient.isPlaying());
    }
    
    /**
     * Only takes effect if called before onResume registers the session listener, since
     * registration uses the field's value at that time.
     */
    public void setSessionManager(SessionManagerListener<CastSession> sessionManagerListener) {
        this.sessionManagerListener = sessionManagerListener;
    }

    /**
     * onDestroy removes whichever listener the field holds at that moment.
     */
    public void setListener(RemoteMediaClient.Listener listener) {
        this.listener = listener;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /* Chromecast Lifecycle */
    public void onResume() {
        // Registration here pairs with the removal in onDestroy; the session is fetched again when
        // the wrapper was built before a connection existed.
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
     * Stops periodic reporting and detaches both listeners, then replaces the listener field with
     * a fresh default instance.
     */
    public void onDestroy() {
        if (updatePositionHandler != null) {
            updatePositionHandler.removeCallbacks(updaterPosition);
        }
        isPositionUpdating = false;
        Logger.navigation(TAG, "onDestroy");
        if (castContext != null) {
            castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(listener);
        }
        setDefaultListener();
    }

    public String getChromecastName(){
        // Requires a non-null castSession; isChromecastAlive checks that along with the
        // connection.
        return castSession.getCastDevice().getFriendlyName();
    }

    public boolean isChromecastAlive(){
        return (castSession != null) && (castSession.isConnected());
    }

    public void loadRemoteMedia(Item item, long position, boolean autoPlay) {
        // The media ID is recorded globally before the session check, and sessionEnding tests it.
        NSGlobals.getInstance().setMediaIdForChromecast(String.valueOf(item.getIntId()));
        if (castSession == null) {
            return;
        }
        // The client is fetched from the session on each load rather than reused.
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Loads whatever selectedMedia holds, so callers must build it first; the play position is
        // in milliseconds.
        remoteMediaClient.load(
                selectedMedia,
                new MediaLoadOptions.Builder()
                        .setAutoplay(autoPlay)
                        .setPlayPosition(position)
                        .build());
        Logger.debug(TAG, "loadRemoteMedia -> itemId: " + item.getId());
    }

    private void loadRemoteLiveMedia(boolean autoPlay) {
        if (castSession == null) {
            return;
        }
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Uses the load overload without a start position, so live streams start wherever the
        // receiver places them.
        remoteMediaClient.load(selectedMedia, autoPlay);
    }

    /**
     * Passes the item to the expanded controls as a Gson JSON string under the "item" key.
     */
    public static void startExpandedControls(Context context, Item item) {
        Intent intent = new Intent(context, ExpandedControlsActivity.class);
        String gsonItem = new Gson().toJson(item);
        intent.putExtra(ITEM, gsonItem);
        context.startActivity(intent);
    }

    public void startCastingVod(Item item, String contentType, String link, long position, int streamDuration) {
        this.item = item;
        // Requires a non-null castSession.
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Loading proceeds when the receiver is idle, or when it plays or pauses a different item,
        // compared by the "belbetec_id" metadata field against item.getId(); the same item is left
        // untouched.
        if (!remoteMediaClient.isPlaying() && !remoteMediaClient.isPaused()) {
            //here we are good to continue
        } else {
            if(castSession.getRemoteMediaClient().getCurrentItem() != null &&
                    Objects.equals(castSession.getRemoteMediaClient().getCurrentItem().getMedia().getMetadata().getString("belbetec_id"), item.getId())){
                // the same item is already on the receiver
                return;
            } else {
                //here we are good to continue
            }
        }
        Logger.debug(TAG, "startCastingVod -> link to chromecast: " + link);
        if (!isListenerReady) {
            remoteMediaClient.addListener(listener);
            isListenerReady = true;
        }
        // VOD media is marked as a buffered stream, and streamDuration is passed through
        // unchanged.
        selectedMedia = new MediaInfo.Builder(link)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType)
                .setMetadata(MediaInfoHelper.buildMediaMetadata(item))
                .setStreamDuration(streamDuration)
                .build();
        loadRemoteMedia(item, position, true);
    }

    public void startCastingLive(Item item, String contentType, String link, int streamDuration) {
        this.item = item;
        remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Same early exit as VOD: an item with the same ID that is already playing or paused on
        // the receiver is not reloaded.
        if (remoteMediaClient != null && (remoteMediaClient.isPlaying() || remoteMediaClient.isPaused())) {
            if(remoteMediaClient.getCurrentItem() != null &&
                    Objects.equals(remoteMediaClient.getCurrentItem().getMedia().getMetadata().getString("belbetec_id"), item.getId())){
                // the same item is already on the receiver
                return;
            }
        }
        Logger.debug(TAG, "startCastingLive -> link to chromecast: " + link);
        if (!isListenerReady) {
            remoteMediaClient.addListener(listener);
            isListenerReady = true;
        }
        // The link is stored on the item before metadata is built from it.
        this.item.setVideoLink(link);
        selectedMedia = new MediaInfo.Builder(link)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType(contentType)
                .setMetadata(MediaInfoHelper.buildMediaMetadata(item))
                .setStreamDuration(streamDuration >= 0 ? streamDuration : 0)
                .build();
        loadRemoteLiveMedia(true);
    }

    public void pausePlayback(){
        // Requires a connected session whose client is not null.
        castSession.getRemoteMediaClient().pause();
        Logger.debug(TAG, "pausePlayback");
    }

    public void setCastSession(CastSession castSession){
        this.castSession = castSession;
    }

    /**
     * Returns "no_id" when there is no client or no current item, otherwise the receiver's
     * "belbetec_id" metadata value.
     */
    public String getCurrentPlayingId(){
        if (remoteMediaClient == null){
            return NO_ID;
        }
        if (remoteMediaClient.getCurrentItem() != null) {
            return remoteMediaClient.getCurrentItem().getMedia().getMetadata().getString("belbetec_id");
        } else {
            return NO_ID;
        }
    }

    public void addDefaultListener(){
        if (!isListenerReady) {
            // Fetches the client from the session when no cast has loaded one yet, so castSession
            // must be non-null here.
            if (remoteMediaClient == null) {
                remoteMediaClient = castSession.getRemoteMediaClient();
            }
            remoteMediaClient.addListener(listener);
            isListenerReady = true;
        }
        Logger.debug(TAG, "addDefaultListener");
    }

    /**
     * When the receiver is still playing or paused with a current item, and a media ID was
     * recorded, the current position is stored in lastTime. A later calculatePlayDelta then
     * measures from there. Example: ending at 120000 makes a later read of 150000 report 30000.
     */
    public static void sessionEnding(CastSession castSession){
        if (castSession == null) {
            return;
        }
        Logger.debug(TAG, "sessionEnding");
        RemoteMediaClient remoteClient = castSession.getRemoteMediaClient();
        if (remoteClient != null && (remoteClient.isPlaying() || remoteClient.isPaused())) {
            if(castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().getCurrentItem() != null){
                long position = castSession.getRemoteMediaClient().getApproximateStreamPosition();
                if(NSGlobals.getInstance().getMediaIdForChromecast() != null){
                    ChromecastWrapper.lastTime = position;
                }
            }
        }
    }
}
