/*
 * Bridges an ExoPlayer to the shared PlayerContextController. Playback state changes, seeks and
 * stops go to the current PlayerContextHolder with the player's position, and a Handler loop
 * reports the playhead every REFRESH_DELAY milliseconds. The player is held through a
 * WeakReference, and each method that reads it first checks it is still reachable; once it is
 * gone, nothing more is reported and no further refresh is queued. changeMedia registers the
 * content with the controller and starts the refresh loop, and stop ends it. Events are forwarded
 * only while the controller returns a non-null holder.
 */
package com.elveto.cmsdkCore.integrations.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.integrations.BaseIntegration;
import com.elveto.cmsdkCore.integrations.PlayerContextController;
import com.elveto.cmsdkCore.integrations.PlayerContextHolder;
import com.elveto.cmsdkCore.util.Logger;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ExoPlayerEventsIntegration extends BaseIntegration implements Player.Listener {

    /**
     * Only delegates to PlayerIntegrationConfiguration's two constructors and adds no state of its
     * own.
     */
    public static class ExoPlayerEventsIntegrationConfiguration extends PlayerIntegrationConfiguration {
        public ExoPlayerEventsIntegrationConfiguration() {
            super();
        }

        public ExoPlayerEventsIntegrationConfiguration(int recordForReadIntervalSeconds, int lifeTimeDays) {
            super(recordForReadIntervalSeconds, lifeTimeDays);
        }
    }

    /**
     * Fallback used by changeMedia when it is passed null; it is assigned only in the constructor,
     * so later changeMedia calls never replace it.
     */
    private ExoPlayerEventsIntegrationConfiguration configuration;
    /**
     * Weak, so the integration never keeps the player alive; every use goes through get() and a
     * null check.
     */
    private WeakReference<ExoPlayer> exoPlayer;
    private String logHeader;
    /**
     * Drives the periodic playhead report; queueNextRefresh keeps at most one pending
     * MSG_UPDATE_TIME in it.
     */
    private TimeHandler mTimeHandler;

    public ExoPlayerEventsIntegration(Context context, WeakReference<ExoPlayer> player, String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable ExoPlayerEventsIntegrationConfiguration config) {
        this(context, player, contentId, contentType, metadata, config, null);
    }

    /**
     * configuration and mTimeHandler must be set before changeMedia runs, because changeMedia
     * falls back to configuration and queueNextRefresh posts to mTimeHandler.
     */
    public ExoPlayerEventsIntegration(Context context, WeakReference<ExoPlayer> player, String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable ExoPlayerEventsIntegrationConfiguration config, @Nullable String featureToken) {
        this.context = context;
        this.exoPlayer = player;
        configuration = config;
        mTimeHandler = new TimeHandler(this);
        changeMedia(contentId, contentType, metadata, config, featureToken);
    }

    public void changeMedia(String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable ExoPlayerEventsIntegrationConfiguration config) {
        changeMedia(contentId, contentType, metadata, config, null);
    }

    /**
     * A null config means the constructor's configuration is registered instead, so a caller can
     * switch content without repeating its settings.
     */
    public void changeMedia(String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable ExoPlayerEventsIntegrationConfiguration config, @Nullable String featureToken) {
        PlayerContextController.getInstance().changeMedia(this, contentId, contentType, metadata, config == null ? configuration : config, featureToken);
        // Set after the controller call, so logs from inside that call still carry the previous
        // content's header.
        logHeader = contentId + "/" + contentType;
        // Restarts the refresh countdown for the new content, replacing any pending tick.
        queueNextRefresh(REFRESH_DELAY);
    }

    private String getLogHeader() {
        return "EPEI [" + logHeader + "]";
    }

    /**
     * The position is reported before player.stop() so the holder gets the last playhead rather
     * than the stopped player's value; the pending tick is removed even when the player is gone,
     * which ends the refresh loop.
     */
    public void stop() {
        ExoPlayer player = exoPlayer.get();
        if (player != null) {
            Logger.log(getLogHeader(), "stop: " + player.getCurrentPosition());
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null)
                pc.onStop(this, player.getCurrentPosition());
            player.stop();
        }
        mTimeHandler.removeMessages(MSG_UPDATE_TIME);
    }

    /**
     * Both positions are read before player.seekTo, so seekTo(30000) while at 12000 logs "seekTo:
     * 12000->30000" and reports onSeek(this, 12000, 30000).
     */
    public void seekTo(long ms) {
        ExoPlayer player = exoPlayer.get();
        if (player != null) {
            Logger.log(getLogHeader(), "seekTo: " + player.getCurrentPosition() + "->" + ms);
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null)
                pc.onSeek(this, player.getCurrentPosition(), ms);
            player.seekTo(ms);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.log(getLogHeader(), "onLoadingChanged: " + isLoading);
    }

    /**
     * Forwards the raw playWhenReady flag and ExoPlayer state code together with the current
     * position.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.log(getLogHeader(), "onPlayerStateChanged: " + playWhenReady + "/" + playbackState);
        PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
        if (pc != null) {
            ExoPlayer player = exoPlayer.get();
            if (player != null) {
                pc.onPlayerStateChanged(this, playWhenReady, playbackState, player.getCurrentPosition());
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Logger.log(getLogHeader(), "onPlayerError", error);
    }

    /**
     * Only seek-caused jumps are handled, and onSeekProcessed just logs the new position.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) onSeekProcessed();

    }

    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onSeekProcessed() {
        ExoPlayer player = exoPlayer.get();
        if (player != null) {
            Logger.log(getLogHeader(), "onSeekProcessed: " + player.getCurrentPosition());
        }
    }

    /*
    Periodic playhead update timer
     */
    private static final int MSG_UPDATE_TIME = 100;

    /**
     * Static, with a weak back-reference, so queued messages do not keep the integration
     * reachable; a tick that fires after it is collected is ignored.
     */
    private static final class TimeHandler extends Handler {
        private final WeakReference<ExoPlayerEventsIntegration> mContainer;

        TimeHandler(ExoPlayerEventsIntegration container) {
            mContainer = new WeakReference<ExoPlayerEventsIntegration>(container);
        }

        @Override
        public void handleMessage(Message msg) {
            ExoPlayerEventsIntegration container = mContainer.get();
            if (container == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    // Self-rescheduling loop: each tick reports the position, and the delay it
                    // returns queues the next tick.
                    container.queueNextRefresh(container.refreshCurrentTime());
                    break;
            }
        }
    }

    /**
     * Always returns REFRESH_DELAY, so the loop runs at a fixed period whether or not a report was
     * sent.
     */
    private long refreshCurrentTime() {
        ExoPlayer player = exoPlayer.get();
        if (player != null) {
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null) {
                pc.update(this, player.getCurrentPosition());
            }
        }
        return REFRESH_DELAY;
    }

    private void queueNextRefresh(long delay) {
        ExoPlayer player = exoPlayer.get();
        if (player != null) {
            // The message is obtained before removeMessages and is not yet queued, so the removal
            // clears only older pending ticks and this one survives to be sent.
            Message msg = mTimeHandler.obtainMessage(MSG_UPDATE_TIME);
            mTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mTimeHandler.sendMessageDelayed(msg, delay);
        }
    }

}
