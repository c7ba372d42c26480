/*
 * Wraps an android.media.MediaPlayer so the shared PlayerContextController sees its playback
 * state, seeks, stops and completion, because MediaPlayer has no listener for these events.
 * Callers drive playback through start, pause, seekTo and stop here, and each reports to the
 * current PlayerContextHolder alongside the real player call. A Handler loop reports the playhead
 * every REFRESH_DELAY milliseconds until stop, and a completion listener reports the ended state.
 * The player and the integration are held weakly by the pieces that reference them.
 */
package com.elveto.cmsdkCore.integrations.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.integrations.BaseIntegration;
import com.elveto.cmsdkCore.integrations.PlayerContextController;
import com.elveto.cmsdkCore.integrations.PlayerContextHolder;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MediaPlayerEventsIntegration extends BaseIntegration {

    /**
     * Only delegates to PlayerIntegrationConfiguration's two constructors and adds no state of its
     * own.
     */
    public static class MediaPlayerEventsIntegrationConfiguration extends PlayerIntegrationConfiguration {
        public MediaPlayerEventsIntegrationConfiguration() {
            super();
        }

        public MediaPlayerEventsIntegrationConfiguration(int recordForReadIntervalSeconds, int lifeTimeDays) {
            super(recordForReadIntervalSeconds, lifeTimeDays);
        }
    }

    /**
     * Fallback used by changeMedia when it is passed null; it is assigned only in the constructor,
     * so later changeMedia calls never replace it.
     */
    private MediaPlayerEventsIntegrationConfiguration configuration;
    private WeakReference<MediaPlayer> mediaPlayer;
    private String logHeader;
    private TimeHandler mTimeHandler;

    public MediaPlayerEventsIntegration(Context context, WeakReference<MediaPlayer> player, String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable MediaPlayerEventsIntegrationConfiguration config) {
        this(context, player, contentId, contentType, metadata, config, null);
    }

    /**
     * configuration and mTimeHandler must be set before changeMedia, which reads the first and
     * posts to the second.
     */
    public MediaPlayerEventsIntegration(Context context, WeakReference<MediaPlayer> player, String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable MediaPlayerEventsIntegrationConfiguration config, @Nullable String featureToken) {
        this.context = context;
        this.mediaPlayer = player;
        configuration = config;
        mTimeHandler = new TimeHandler(this);
        changeMedia(contentId, contentType, metadata, config, featureToken);
    }

    public void changeMedia(String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable MediaPlayerEventsIntegrationConfiguration config) {
        changeMedia(contentId, contentType, metadata, config, null);
    }

    /**
     * A null config registers the constructor's configuration instead; logHeader is set after the
     * controller call, and the refresh countdown restarts.
     */
    public void changeMedia(String contentId, CMSDKTypes.ContentType contentType, HashMap<String, String> metadata, @Nullable MediaPlayerEventsIntegrationConfiguration config, @Nullable String featureToken) {
        PlayerContextController.getInstance().changeMedia(this, contentId, contentType, metadata, config == null ? configuration : config, featureToken);
        logHeader = contentId + "/" + contentType;
        queueNextRefresh(REFRESH_DELAY);
        // MediaPlayer keeps a single completion listener, so this replaces any listener passed to
        // setOnCompletionListener earlier; call that method after each changeMedia to keep an
        // external listener.
        mediaPlayer.get().setOnCompletionListener(new LocalOnCompletionListener(this));
    }

    private String getLogHeader() {
        return "MPEI [" + logHeader + "]";
    }

    /**
     * Wraps the caller's listener so the holder hears about completion first, and the caller's
     * listener then runs with the same MediaPlayer.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        MediaPlayer pl = mediaPlayer.get();
        if (pl != null) {
            pl.setOnCompletionListener(new LocalOnCompletionListener(this, listener));
        }
    }

    /**
     * The state is reported after player.start(), so the position reflects the started player.
     * STATE_READY matches ExoPlayer's ready-state code, which the context holder expects.
     */
    public void start() {
        MediaPlayer player = mediaPlayer.get();
        if (player != null) {
            player.start();
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null)
                pc.onPlayerStateChanged(this, true, PlayerContextHolder.STATE_READY, getCurrentPosition());
        }
    }

    /**
     * Reports playWhenReady false with STATE_READY after pausing, mirroring start so the holder
     * sees play and pause as one ready state with the flag flipped.
     */
    public void pause() {
        MediaPlayer player = mediaPlayer.get();
        if (player != null) {
            player.pause();
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null)
                pc.onPlayerStateChanged(this, false, PlayerContextHolder.STATE_READY, getCurrentPosition());
        }
    }

    /**
     * The position is reported before player.stop(); the pending tick is removed even when the
     * player is gone, which ends the refresh loop.
     */
    public void stop() {
        MediaPlayer player = mediaPlayer.get();
        if (player != null) {
            Logger.log(getLogHeader(), "stop: " + getCurrentPosition());
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null)
                pc.onStop(this, getCurrentPosition());
            player.stop();
        }
        mTimeHandler.removeMessages(MSG_UPDATE_TIME);
    }

    /**
     * Both positions are read before the seek, so seekTo(30000) while at 12000 reports
     * onSeek(this, 12000, 30000).
     */
    public void seekTo(int ms) {
        MediaPlayer player = mediaPlayer.get();
        if (player != null) {
            Logger.log(getLogHeader(), "seekTo: " + getCurrentPosition() + "->" + ms);
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null)
                pc.onSeek(this, getCurrentPosition(), ms);
            player.seekTo(ms);
        }
    }

    /**
     * Every report in this class goes through here, so an IllegalStateException from a player in
     * an unsuitable state, or a collected player, yields 0 instead of an exception.
     */
    private int getCurrentPosition() {
        MediaPlayer player = mediaPlayer.get();
        if (player != null) {
            try {
                return player.getCurrentPosition();
            } catch (IllegalStateException ex) {
                return 0;
            }
        }
        return 0;
    }

    /*
    Periodic playhead update timer
     */
    private static final int MSG_UPDATE_TIME = 100;

    /**
     * Static, with a weak back-reference, so pending ticks do not keep the integration reachable;
     * a tick after collection is dropped.
     */
    private static final class TimeHandler extends Handler {
        private final WeakReference<MediaPlayerEventsIntegration> mContainer;

        TimeHandler(MediaPlayerEventsIntegration container) {
            mContainer = new WeakReference<MediaPlayerEventsIntegration>(container);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerEventsIntegration container = mContainer.get();
            if (container == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    // Self-rescheduling loop: each tick reports the position, and the returned
                    // delay queues the next tick.
                    container.queueNextRefresh(container.refreshCurrentTime());
                    break;
            }
        }
    }

    /**
     * Always returns REFRESH_DELAY, so the period stays fixed even when no report is sent.
     */
    private long refreshCurrentTime() {
        MediaPlayer player = mediaPlayer.get();
        if (player != null) {
            PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
            if (pc != null) {
                pc.update(this, getCurrentPosition());
            }
        }
        return REFRESH_DELAY;
    }

    private void queueNextRefresh(long delay) {
        MediaPlayer player = mediaPlayer.get();
        if (player != null) {
            // Obtained before removeMessages and not yet queued, so only older pending ticks are
            // cleared and at most one stays pending.
            Message msg = mTimeHandler.obtainMessage(MSG_UPDATE_TIME);
            mTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mTimeHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Holds the integration weakly and the optional external listener strongly; the one-argument
     * constructor leaves the external listener null.
     */
    private static final class LocalOnCompletionListener implements MediaPlayer.OnCompletionListener {
        private final WeakReference<MediaPlayerEventsIntegration> mContainer;
        private MediaPlayer.OnCompletionListener onCompletionListenerExternal;
        LocalOnCompletionListener(MediaPlayerEventsIntegration container) {
            mContainer = new WeakReference<>(container);
        }
        LocalOnCompletionListener(MediaPlayerEventsIntegration container, MediaPlayer.OnCompletionListener listener) {
            mContainer = new WeakReference<>(container);
            onCompletionListenerExternal = listener;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            MediaPlayerEventsIntegration container = mContainer.get();
            if (container != null) {
                PlayerContextHolder pc = PlayerContextController.getInstance().getPlayerContextHolder();
                if (pc != null) {
                    // Completion is reported as STATE_ENDED with playWhenReady true; this position
                    // read is not guarded like getCurrentPosition.
                    pc.onPlayerStateChanged(container, true, PlayerContextHolder.STATE_ENDED, mp.getCurrentPosition());
                }
            }
            // Runs even when the integration has been collected, so the caller's completion
            // handling does not depend on it staying alive.
            if (onCompletionListenerExternal != null) {
                onCompletionListenerExternal.onCompletion(mp);
            }
        }
    }

}
