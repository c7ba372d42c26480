/*
 * Wraps ExoPlayer in an Android view that plays one stream URL at a time and reports state, errors
 * and position to registered listeners. playVideo first tears down any previous player and starts
 * an optional timeout. It then builds a fresh player with adaptive track selection and a DASH, HLS
 * or progressive source chosen from the URL's last path segment, and starts a position-polling
 * handler. A player listener forwards state changes while the expected flag is set, and reaching
 * the ready state cancels the timeout. stopVideo releases the player and cancels both handlers,
 * and the listener list is shared by reference with the polling handler.
 */
package net.belbetec.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.logger.Logger;
import net.belbetec.player.exo.EventLogger;
import net.belbetec.player.exo.BelbetecLoadControl;

public class VideoPlayer extends FrameLayout implements IVideoPlayer {

    private static final String TAG = "VideoPlayer";

    /**
     * Each listener is held at most once (see addEventListener); the same list object is handed to
     * PositionHandler, so later adds and removes also reach position updates.
     */
    private List<VideoPlayerListener> listeners;

    private PlayerView videoView;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;

    private PlayerEventListener playerEventListener;

    private String url;

    /**
     * Invoked when the player fails to reach the ready state within the timeout given to
     * playVideo, after the player has already been stopped.
     */
    public interface MediaTimeoutCallback {
        void onTimeoutEnded();
    }

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.debug(TAG, "initialize");
        // Inflates the layout into this view and attaches it, so the PlayerView can only be found
        // afterwards; the on-screen controller is turned off, leaving all control to callers.
        LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, true);
        videoView = findViewById(R.id.player_view);
        videoView.setUseController(false);
        listeners = new ArrayList<>();
    }

    @Override
    public void playVideo(final String url, MediaTimeoutCallback mediaTimeoutCallback, long mediaTimeoutMillis) {
        Logger.debug(TAG, "playVideo: " + url);

        // Releasing the previous player first keeps a single player, listener and polling loop
        // alive per view.
        if (player != null) {
            stopVideo();
        }

        // Started before the player is built, so the timeout covers player creation and buffering
        // as well.
        startMediaTimer(mediaTimeoutCallback, mediaTimeoutMillis);
        this.url = url;
        Uri uri = Uri.parse(url);
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getContext()).build();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(getContext());
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);
        BelbetecLoadControl loadControl = new BelbetecLoadControl();

        player = new SimpleExoPlayer.Builder(getContext(), rendererFactory)
                .setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();

        Logger.debug(TAG, "playVideo" + String.valueOf(player.hashCode()));

        eventLogger = new EventLogger(trackSelector);
        // Set before the listener is attached so its first callbacks are forwarded; stopVideo
        // clears it so callbacks arriving during teardown are dropped.
        expected = true;
        playerEventListener = new PlayerEventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Ready counts even when callbacks are not forwarded: it satisfies the timeout and
                // cancels its timer, e.g. a 5000 ms timeout with ready reached at 3000 ms never
                // calls back.
                if (playbackState == Player.STATE_READY) {
                    canPlayAdAccordingToMediaTimeout = true;
                    if (mediaTimerHandler != null) {
                        mediaTimerHandler.removeCallbacksAndMessages(null);
                        mediaTimerHandler = null;
                    }
                }

                if (!expected) {
                    return;
                }
                super.onPlayerStateChanged(playWhenReady, playbackState);
                // a copy: a listener may stop the player (and leave) on its state
                for (VideoPlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playbackState);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                super.onPlayerError(e);
                // Errors are forwarded without the expected check that state changes go through.
                for (VideoPlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onPlaybackError();
                }
            }
        };
        player.addListener(playerEventListener);
        player.addAnalyticsListener(eventLogger);
        videoView.setPlayer(player);
        // Keeps the last frame on screen when the player is reset instead of blanking the view.
        videoView.setKeepContentOnPlayerReset(true);
        mediaSource = buildMediaSource(uri, eventLogger);
        player.setPlayWhenReady(true);
        // Applies the stored volume, 0.6 unless setVolume was called, to the fresh player.
        player.setVolume(volume);
        // Resets both position and state so the new source starts from its beginning.
        player.prepare(mediaSource, true, true);

        firstTry = true;

        // Cancels any polling loop left behind before starting one tied to the new player.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        handler = new PositionHandler(listeners, player);
        // The first tick runs as soon as the message is handled; each tick schedules the next.
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * No-op before playVideo and after stopVideo, when no polling handler exists.
     */
    public void seekTo(long pos) {
        if (handler != null) {
            handler.seekTo(pos);
        }
    }

    /**
     * Re-prepares the current source on the current player without resetting position; does
     * nothing once stopVideo has cleared either.
     */
    private void retryVideo() {
        if (player == null) {
            return;
        }
        if (mediaSource == null) {
            return;
        }
        player.prepare(mediaSource);
        firstTry = false;
    }

    @Override
    public void stopVideo() {
        Logger.debug(TAG, "stopVideo");
        if (player != null) {
            // Cleared first so state changes produced by pausing and releasing are not reported to
            // listeners.
            expected = false;
            player.setPlayWhenReady(false);

            if (playerEventListener != null) {
                player.removeListener(playerEventListener);
                playerEventListener = null;
            }
            player.removeAnalyticsListener(eventLogger);
            // Output surfaces and the view are detached first so the view is no longer bound to
            // the player being released.
            player.setVideoSurface(null);
            player.setVideoTextureView(null);
            videoView.setPlayer(null);
            player.release();
            try {
                player.removeAnalyticsListener(eventLogger);
            } catch (Exception e) {
                // do nothing
            }
            eventLogger = null;
            player = null;
            mediaSource = null;
        }
        // Runs even when no player exists, so a pending timeout started by playVideo cannot fire
        // after stopping.
        if (mediaTimerHandler != null) {
            mediaTimerHandler.removeCallbacksAndMessages(null);
            mediaTimerHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void pauseVideo() {
        if (player != null) {
            Logger.debug(TAG, "pauseVideo");
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void resumeVideo() {
        if (player != null) {
            Logger.debug(TAG, "resumeVideo");
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void setVolume(float volume) {
        Logger.debug(TAG, "setVolume");
        // Stored so the next player built by playVideo starts at this volume.
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Returns 0 rather than the stored volume when no player exists.
     */
    public float getVolume() {
        Logger.debug(TAG, "getVolume");
        if (player != null) {
            return player.getVolume();
        }

        return 0;
    }

    /**
     * Read when playVideo builds the data source, so it must be set beforehand to take effect;
     * when unset the literal "userAgent" is sent.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setResizeMode(int resizeMode) {
        videoView.setResizeMode(resizeMode);
    }

    @Override
    public void addEventListener(VideoPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeEventListener(VideoPlayerListener listener) {
        // A null listener clears every registration.
        if (listener == null) {
            listeners.clear();
        } else {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports the play-when-ready flag, so it is true while buffering as well as while frames
        // advance.
        boolean isPlaying = (player != null && player.getPlayWhenReady());
        Logger.debug(TAG, "isPlaying: " + String.valueOf(isPlaying));
        return isPlaying;
    }

    private MediaSource buildMediaSource(Uri uri, EventLogger eventLogger) {
        Logger.debug(TAG, uri.toString());
        Logger.debug(TAG, "Last Path Segment:" + uri.getLastPathSegment());
        // Infers the type from the last path segment's extension, e.g. ".mpd" gives DASH and
        // ".m3u8" HLS, with unrecognised extensions treated as progressive; a URI with no path
        // segment is treated as HLS.
        int type = (uri.getLastPathSegment() != null) ? Util.inferContentType(uri.getLastPathSegment()) : C.TYPE_HLS;

        // DefaultDataSource serves local and content URIs itself and uses the HTTP factory for
        // network URLs.
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSource.Factory(getContext(),
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent == null ? "userAgent" : userAgent));

        switch (type) {
            case C.TYPE_DASH:
                // Each source type sets the minimum loadable retry count to zero.
                return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(0))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(0))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(0))
                        .createMediaSource(MediaItem.fromUri(uri));
            // Types not handled above, such as Smooth Streaming, throw here and abort playVideo.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Static, so it keeps no reference to the view; it polls the player it was given on the looper
     * of the thread that created it.
     */
    private static class PositionHandler extends Handler {
        private List<VideoPlayerListener> listeners;
        private SimpleExoPlayer player;

        PositionHandler(List<VideoPlayerListener> listeners, SimpleExoPlayer player) {
            this.listeners = listeners;
            this.player = player;
        }

        public void seekTo(long pos) {
            if (player != null) {
                player.seekTo(pos);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (player != null || listeners == null || listeners.isEmpty()) {
                if (msg.what == HANDLER_UPDATE_PROGRESS) {
                    // At position 2300 ms the next tick is scheduled 700 ms later; ticks are
                    // rescheduled whatever the playback state, and only removeCallbacksAndMessages
                    // in playVideo or stopVideo ends the loop.
                    long position = player.getCurrentPosition();
                    // Listeners hear positions only while the player is ready, not while buffering
                    // or idle.
                    if (player.getPlaybackState() == Player.STATE_READY) {
                        for (VideoPlayerListener listener : new ArrayList<>(listeners)) {
                            listener.onVideoPositionChanged(position, player.getDuration());
                            Logger.debug(TAG, "check position= " + position);
                        }
                    }
                    // next tick lands on the next whole second of playback
                    sendMessageDelayed(obtainMessage(HANDLER_UPDATE_PROGRESS), HANDLER_UPDATE_INTERVAL_MILLIS - (position % HANDLER_UPDATE_INTERVAL_MILLIS));
                }
            }
        }
    }

    /**
     * Null before playVideo and after stopVideo.
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Builds a policy with no minimum retries, no fallback selection and zero retry delay.
     */
    private static LoadErrorHandlingPolicy getAdsErrorHandlingPolicy() {
        return new LoadErrorHandlingPolicy() {
            @Override
            public int getMinimumLoadableRetryCount(int dataType) {
                return 0;
            }

            @Override
            public LoadErrorHandlingPolicy.FallbackSelection getFallbackSelectionFor(LoadErrorHandlingPolicy.FallbackOptions fallbackOptions, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
                return null;
            }

            @Override
            public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
                return 0;
            }
        };
    }

    private void startMediaTimer(MediaTimeoutCallback mediaTimeoutCallback,
                                 long mediaTimeoutMillis) {
        // A null callback or negative timeout disables the timeout; zero posts the check for the
        // next main-loop pass.
        if (mediaTimeoutCallback == null || mediaTimeoutMillis < 0) {
            canPlayAdAccordingToMediaTimeout = true;
            return;
        }
        canPlayAdAccordingToMediaTimeout = false;
        if (mediaTimerHandler != null) {
            mediaTimerHandler.removeCallbacksAndMessages(null);
            mediaTimerHandler = null;
        }
        // Posted on the main looper, so the check and stopVideo run there whichever thread called
        // playVideo.
        mediaTimerHandler = new Handler(Looper.getMainLooper());
        mediaTimerHandler.postDelayed(() -> {
            // Acts only if ready was never reached; the player is stopped before the caller is
            // told.
            if (!canPlayAdAccordingToMediaTimeout && mediaTimeoutCallback != null) {
                stopVideo();
                mediaTimeoutCallback.onTimeoutEnded();
            }
            mediaTimerHandler = null;
        }, mediaTimeoutMillis);
    }

    private static final int HANDLER_UPDATE_PROGRESS = 1;
    private static final long HANDLER_UPDATE_INTERVAL_MILLIS = 1000L;

    private PositionHandler handler;
    /**
     * True from playVideo until stopVideo; gates forwarding of state changes to listeners.
     */
    private boolean expected;
    private float volume = 0.6f;
    private EventLogger eventLogger;
    /**
     * Static, so shared by every VideoPlayer instance.
     */
    private static boolean firstTry = true;
    /**
     * Volatile: written by the player listener and startMediaTimer, and read in the delayed
     * timeout check.
     */
    private volatile boolean canPlayAdAccordingToMediaTimeout = false;
    /**
     * Non-null only while a timeout is pending.
     */
    private Handler mediaTimerHandler = null;
    private String userAgent;
}
