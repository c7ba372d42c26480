/*
 * Wraps one ExoPlayer instance for an item: it builds the player, track selector and load control,
 * picks a stream URL from the item's metadata or direct link, and keeps a position estimate that
 * outlives each release. Player callbacks drive a failover loop. Errors and 20-second buffering
 * stalls move playback to the next CDN server, then trigger an HTTP metadata reload. Only when
 * retries run out is a final error reported to the PlayerStateListener. Timing, traffic, buffering
 * and bitrate figures gathered along the way feed PlayerStats and a PlaybackInfo that refreshes
 * every 10 seconds. The metadata request runs on an io scheduler; its result and the position
 * ticks are delivered on the Android main thread before they touch shared fields.
 */
package net.belbetec.app.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.belbetec.analytics.PlaybackInfo;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.exception.LongBufferingException;
import net.belbetec.app.exception.NoMetadataException;
import net.belbetec.app.gui.common.TypeFaceManager;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.player.exo.TrackSelectionHelper;
import net.belbetec.app.player.exo.VideoRenderersState;
import net.belbetec.app.player.exo.VideoResolution;
import net.belbetec.app.player.video.PlayerFacadeListener;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;
import net.belbetec.player.exo.DefaultLoadControl;
import net.belbetec.player.exo.EventLogger;
import net.belbetec.player.exo.BelbetecBandwidthMeter;
import net.belbetec.player.exo.BelbetecDefaultTrackSelector;
import net.belbetec.player.exo.BelbetecLoadControl;
import net.belbetec.stats.PlayerStats;
import net.belbetec.stats.PlayerStatsReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * Implements the player, extractor-source, bandwidth-meter and control interfaces itself, so one
 * instance is registered as listener everywhere and every callback works on the same fields.
 */
public final class PlayerFacade implements Player.EventListener,
        ExtractorMediaSource.EventListener, PlayerFacadeListener, BelbetecBandwidthMeter.BandwidthMeterListener, PlayerStatsReader {

    /**
     * Callbacks to the owner of playback; onPlayerError and onLoadError are called only from
     * onFinalError, after failover has given up.
     */
    public interface PlayerStateListener {

        void onPlayerState(int state);

        void onPlayerError(Throwable cause);

        void onLoadError(Throwable cause);

        void onTrackChanged(VideoRenderersState state);

        /**
         * bitratePeak is the value getMaxBitrate computes from the current track groups.
         */
        void onBitrateChanged(long bitrate, long bitratePeak);

        /**
         * When true, onTracksChanged reports the stored currentAudioLanguage as the audio track
         * instead of the selected format's id.
         */
        boolean isFromAis();
    }
    private static final String TAG = "PlayerFacade";
    /**
     * Installed as the process-wide default CookieHandler in the constructor;
     * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that set them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Milliseconds a BUFFERING state may last before the watchdog in onPlayerStateChanged treats
     * the stall as a failure.
     */
    private static final long WAIT_TIME_BEFORE_RETRY = 20000;
    /**
     * Compared with retryCount; together with serverIndex it decides between trying another
     * server, reloading metadata and giving up (see failOverAttempt).
     */
    private static final int MAX_RETRY_COUNT = 3;

    private SimpleExoPlayer player;
    private TrackSelectionHelper trackSelectionHelper;
    private BelbetecDefaultTrackSelector trackSelector;

    private MediaSource mediaSource;
    /**
     * True when the player must be prepared with a new media source; set on each player build and
     * on final error, and checked by continuePlay.
     */
    private boolean playerNeedsSource;

    /**
     * Set by onFinalError and cleared by startVideo; while it is set, position discontinuities
     * update the resume point.
     */
    private boolean inErrorState;
    private final VideoRenderersState videoRenderersState = new VideoRenderersState();

    private PlayerStateListener stateListener;
    private Context context;

    private Handler mainHandler;
    private long totalBytesTransferred;
    /**
     * Shared by the HTTP data sources and the adaptive track selection, so transfer samples both
     * steer quality choices and arrive in onTotalBytesChanged and onBandwidthSample.
     */
    private final BelbetecBandwidthMeter BANDWIDTH_METER;
    private DataSource.Factory mediaDataSourceFactory;

    private EventLogger eventLogger;
    private Handler bufferingHandler = new Handler();

    /**
     * -1 means no explicit resolution has been chosen.
     */
    private int currentResolution = -1;
    private String currentAudioLanguage;
    private String currentSubtitlesLanguage;
    private boolean isPlayingBeforeAction;

    private Item currentItem;
    /**
     * Wall-clock milliseconds, with 0 meaning not reached yet; differences from
     * launchingPlayerTime give click-to-play, first-byte and first-frame times.
     */
    private long startingPlaybackTime;
    private long launchingPlayerTime;
    private long startingLoadingTime;
    private long bufferedDurationMs;
    private long bitrateEstimate;

    /**
     * Index into the metadata's CDN server list that getVideoLink uses to pick the host;
     * retryCount counts metadata reload rounds.
     */
    private int serverIndex;
    private int retryCount;
    /**
     * resumeWindow and resumePosition survive releasePlayer, and C.INDEX_UNSET in resumeWindow
     * means start from the default position. currentPosition is the 100 ms tick estimate, not a
     * value read from the player.
     */
    private long resumePosition;
    private int resumeWindow;
    private long currentPosition;
    /**
     * Number of BUFFERING transitions reported in PlaybackInfo.
     */
    private int bufferingNumber;

    private PlayerStats playerStats = new PlayerStats();
    private Handler playbackInfoHandler = new Handler();
    private PlaybackInfo playbackInfo = new PlaybackInfo();

    private DisposableObserver<Long> positionTimer;
    /**
     * Cleared by onPause; start() rebuilds a released player only while this is true.
     */
    private boolean isResumed = true;
    /**
     * Set on the first READY after each player build, so renderer state and bitrate counters are
     * filled once; reset in releasePlayer.
     */
    private boolean isPrepared;

    private long startingBufferingTime;
    private SimpleExoPlayerView playerView;
    private boolean isShown;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);

    }

    /**
     * Both handlers are bound to the constructing thread's looper, and the bandwidth meter posts
     * its callbacks through mainHandler. The data source factory is built once here, with the
     * meter attached, and reused for every media source.
     */
    public PlayerFacade(Context context, SimpleExoPlayerView simpleExoPlayerView) {
        playerView = simpleExoPlayerView;
        this.context = context;
        mainHandler = new Handler();
        BANDWIDTH_METER = new BelbetecBandwidthMeter(mainHandler, this);
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // Replaces any other default handler, so the HttpURLConnection stack behind
        // DefaultHttpDataSource sends the stored cookies with playlist and segment requests.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        currentPosition = 0L;
        playerStats.setSessionId(NSGlobals.getInstance().getSessionID());
        playerStats.setUserId(NSGlobals.getInstance().getPrivateId());
    }

    public void initializePlayer(Item item) {
        initializePlayer(item, false);
    }

    /**
     * Starts a fresh playback attempt: click-to-play timing, server index and retry count restart,
     * with retryCount beginning at 1. The player is then built and the stats hosts are taken from
     * the item's CDN list, or from its direct link when there is no metadata.
     */
    public void initializePlayer(Item item, boolean recreatePlayer) {
        startingPlaybackTime = 0L;
        serverIndex = 0;
        retryCount = 1;
        initializePlayerInternal(item, recreatePlayer);
        Metadata metadataXml = item.getMetadataXml();
        List<Metadata.Server> servers = metadataXml != null ?
                metadataXml.getCDNInfo().getServers() : null;
        updatePlayerStatsHosts(servers);
    }

    /**
     * isShown stops the dialog from stacking on repeated errors; the button always clears it.
     */
    public void showNoConnectionDialog(Context context) {
        if (isShown) {
            return;
        }
        isShown = true;
        new SimpleDialog.DialogBuilder(context)
                .setTitle(context.getString(android.R.string.dialog_alert_title))
                .setMessage(context.getString(R.string.dialog_retry_message))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    isShown = false;
                })
                .build()
                .show();
    }

    /**
     * Used both for the first start and for each failover step, which is why it leaves serverIndex
     * and retryCount alone; getVideoLink reads serverIndex to choose the host.
     */
    private void initializePlayerInternal(Item item, boolean recreate) {
        // Starts the tracked position from the saved resume point; releasePlayer below stores it
        // back as resumePosition, clamped to at least 0.
        currentPosition = resumePosition;
        // Switching to a different item turns autoplay reporting off; initializing the same item
        // again, or the first item, resets the buffering count instead.
        if (currentItem != null && !currentItem.getId().equals(item.getId())) {
            playbackInfo.setAutoplay(false);
        } else {
            bufferingNumber = 0;
        }
        currentItem = item;
        // Tears down any previous player, stopping its timers and listeners and saving window and
        // position before the new one is built.
        releasePlayer();
        // Restarts the 10 s PlaybackInfo refresh cycle that releasePlayer cancelled.
        playbackInfoHandler.post(this::updatePlaybackInfo);
        launchingPlayerTime = System.currentTimeMillis();
        if (player == null || recreate) {
            // The allocator trims its memory on reset and hands out 65536-byte buffers.
            DefaultAllocator defaultAllocator = new DefaultAllocator(true, 64 * 1024);


            DefaultLoadControl loadControl;
            float bandwidthFraction;
            float bufferedFraction;

            // Live types get a smaller buffer configuration and lower adaptive fractions than
            // on-demand content; in both branches the callback stores the buffered duration
            // reported on mainHandler for the stats.
            switch (currentItem.getType()) {
                case "item_live":
                case "item_live_virtual":
                    loadControl  = new DefaultLoadControl(defaultAllocator,
                            30000,
                            50000,
                            1000,
                            2500,
                            bufferedDurationMs -> {
                                this.bufferedDurationMs = bufferedDurationMs;
                                Logger.verbose(TAG, "bufferedDuration -> " + bufferedDurationMs);
                            }, mainHandler);
                    bandwidthFraction = 0.65F;
                    bufferedFraction = 0.65F;
                    break;
                default:
                    loadControl = new BelbetecLoadControl(defaultAllocator,
                            30000,
                            60000,
                            2500,
                            5000,
                            bufferedDurationMs -> {
                                this.bufferedDurationMs = bufferedDurationMs;
                                Logger.verbose(TAG, "bufferedDuration -> " + bufferedDurationMs);
                            }, mainHandler);
                    bandwidthFraction = 0.75F;
                    bufferedFraction = 0.75F;
            }

            // Without a bandwidth estimate the assumed bitrate is 0, so playback starts on the
            // lowest track. Switching up needs 10 s of buffer, and 25 s bounds switching down and
            // the data kept after a discard. The fraction caps how much of the estimate may be
            // used: with 10 Mbit/s, live streams pick tracks up to about 6.5 Mbit/s and others up
            // to about 7.5 Mbit/s.
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER, 0, 10000,
                    25000, 25000, bandwidthFraction, bufferedFraction);

            PreferencesWrapper wrapper = new PreferencesWrapper(context);
            trackSelector = new BelbetecDefaultTrackSelector(videoTrackSelectionFactory);
            // The preferred audio language comes from the stored player preference and is
            // converted to its short form before the selector gets it.
            String shortLanguageName = LanguageHelper.getShortLanguageName(wrapper.getLocalPlayerAudioLanguage());
            trackSelector.setLanguage(shortLanguageName);
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), trackSelector, loadControl);
            // This facade and the EventLogger both listen; releasePlayer removes the same
            // listeners and debug outputs before releasing.
            player.addListener(this);

            eventLogger = new EventLogger(trackSelector);
            player.addListener(eventLogger);
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, context);
            player.setAudioDebugListener(eventLogger);

            player.setVideoDebugListener(eventLogger);

            player.addMetadataOutput(eventLogger);
            playerView.setPlayer(player);
            playerNeedsSource = true;
        }
        // Picks the URL for the current serverIndex, builds the matching source and prepares
        // playback.
        if (playerNeedsSource && currentItem != null) {
            String videoURL = getVideoLink(currentItem);
            Logger.verbose(TAG, "initializePlayer: playLink:" + videoURL);
            mediaSource = buildMediaSource(Uri.parse(videoURL));
            startVideo(false);
        }
        // Restarts the position ticker that releasePlayer disposed.
        positionTimer();
    }

    /**
     * With a saved window and seekPosition false, it seeks to that window and position, then
     * prepares with resetPosition false so the seek is kept. Without a saved window it prepares
     * with resetPosition true, so the source's default position is used, for example the live
     * edge. With seekPosition true it seeks within the current window instead.
     */
    private void startVideo(boolean seekPosition) {
        if (player == null) {
            return;
        }
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition && !seekPosition) {
            player.seekTo(resumeWindow, resumePosition);
        } else if (seekPosition) {
            player.seekTo(resumePosition);
        }
        currentPosition = resumePosition;
        player.prepare(mediaSource, !haveResumePosition, false);
        // Leaves the error state set by onFinalError.
        inErrorState = false;
        player.setPlayWhenReady(true);
    }

    public int getCurrentResolution() {
        return currentResolution;
    }

    public void setCurrentResolution(int currentResolution) {
        this.currentResolution = currentResolution;
    }

    public String getCurrentSubtitlesLanguage() {
        return currentSubtitlesLanguage;
    }

    public void setCurrentSubtitlesLanguage(String currentSubtitlesLanguage) {
        this.currentSubtitlesLanguage = currentSubtitlesLanguage;
    }

    public String getCurrentAudioLanguage() {
        return currentAudioLanguage;
    }

    public void setCurrentAudioLanguage(String currentAudioLanguage) {
        this.currentAudioLanguage = currentAudioLanguage;
    }

    public void setStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public boolean isPlayingBeforeAction() {
        return isPlayingBeforeAction;
    }

    public void setPlayingBeforeAction(boolean isPlayingBeforeAction) {
        this.isPlayingBeforeAction = isPlayingBeforeAction;
    }

    /**
     * Does nothing unless playerNeedsSource is set, as it is after a final error. A missing player
     * is rebuilt first; the player is then re-prepared and sought to the saved window and position
     * before play resumes.
     */
    public void continuePlay() {
        if (!playerNeedsSource) {
            return;
        }
        boolean needSeek;
        if (player == null) {
            initializePlayer(currentItem, true);
        }
        prepare();
        needSeek = resumeWindow != C.INDEX_UNSET;
        if (needSeek && player != null) {
            player.seekTo(resumeWindow, resumePosition);
            currentPosition = resumePosition;
        }
        start();
    }

    public VideoRenderersState getVideoRenderersState() {
        return videoRenderersState;
    }

    public void setPlayerNeedsSource(boolean needSource) {
        playerNeedsSource = needSource;
    }

    public void onCreate() {
        clearResumePosition();
    }

    /**
     * Plays an existing player or rebuilds one for the remembered item; before any item has been
     * initialized only the ticker is restarted.
     */
    public void onResume() {
        isResumed = true;
        if (currentItem != null) {
            if (isPlayerInitialized()) {
                start();
            } else {
                initializePlayer(currentItem);
            }
        }
        positionTimer();
    }

    /**
     * With no player it rebuilds only while resumed, so calls made after onPause do not recreate
     * the player.
     */
    @Override
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        } else {
            if (isResumed) {
                initializePlayer(currentItem, true);
            }
        }
        positionTimer();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Unknown durations (C.TIME_UNSET is negative) and zero are both reported as 0.
     */
    @Override
    public long getDuration() {
        return player != null && player.getDuration() > 0 ? player.getDuration() : 0L;
    }

    public boolean isPlayerInitialized() {
        return player != null;
    }

    /**
     * Returns the tick estimate, which keeps its value across releasePlayer.
     */
    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Updates the estimate at once because the ticker only adds to it and never reads the player's
     * position.
     */
    @Override
    public void seekTo(int msec) {
        if (player != null) {
            currentPosition = msec;
            player.seekTo(msec);
        }
    }

    /**
     * Reflects the play-when-ready flag, so it is also true while buffering.
     */
    @Override
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public boolean isComplete() {
        return player != null && player.getPlaybackState() == Player.STATE_ENDED;
    }

    @Override
    public long getBufferPercentage() {
        return player == null ? 0L : player.getBufferedPercentage();
    }

    @Override
    public int getPlayerState() {
        return player == null ? Player.STATE_IDLE : player.getPlaybackState();
    }

    @Override
    public void changeResizeMode(int resizeMode) {
        playerView.setResizeMode(resizeMode);
    }

    /**
     * Cancels the info refresh and the buffering watchdog, resets per-load timing, saves the
     * resume point and unhooks everything before releasing. After it runs, trackSelector,
     * trackSelectionHelper and eventLogger stay null until the next build, and the position ticker
     * is disposed.
     */
    public void releasePlayer() {
        playbackInfoHandler.removeCallbacksAndMessages(null);
        startingLoadingTime = 0L;
        bufferedDurationMs = 0L;
        if (bufferingHandler != null) {
            bufferingHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            // Has to run before player is nulled, because it stores the window index only while a
            // player exists.
            updateResumePosition();
            playerView.setPlayer(null);
            player.setVideoSurface(null);
            player.setVideoTextureView(null);
            player.setAudioDebugListener(null);
            player.setVideoDebugListener(null);
            player.removeListener(this);
            player.removeListener(eventLogger);
            player.removeMetadataOutput(eventLogger);
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            eventLogger = null;
            isPrepared = false;
        }
        if (positionTimer != null) {
            positionTimer.dispose();
            positionTimer = null;
        }
    }

    /**
     * Needs a built player, since trackSelector and trackSelectionHelper are null after
     * releasePlayer; the buffered duration is zeroed because buffer built for the old track no
     * longer applies.
     */
    public void overrideQuality(int which) {
        bufferedDurationMs = 0L;
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        trackSelectionHelper.overrideVideo(player, trackInfo, which);
    }

    public void overrideAudioTrack(String lang) {
        bufferedDurationMs = 0L;
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        trackSelectionHelper.overrideAudio(player, trackInfo, lang, videoRenderersState);
    }

    public void overrideSubtitleLanguage(String lang) {
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        trackSelectionHelper.overrideSubtitles(player, trackInfo, lang, videoRenderersState);
    }

    /**
     * Negative estimates, such as C.TIME_UNSET left by clearResumePosition, are stored as 0.
     */
    public void updateResumePosition() {
        if (player != null) {
            resumeWindow = player.getCurrentWindowIndex();
            resumePosition = Math.max(0, currentPosition);
        }
    }

    /**
     * Sets both values without needing a player; the window index keeps its previous value.
     */
    public void updateResumePosition(long position) {
        resumePosition = position;
        currentPosition = position;
    }

    /**
     * C.INDEX_UNSET makes the next startVideo prepare from the source's default position.
     */
    public void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
        currentPosition = 0;
    }

    /**
     * With true the sources report every transfer to the shared meter; the constructor always
     * passes true.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private DataSource.Factory buildDataSourceFactory(BelbetecBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(context, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(BelbetecBandwidthMeter bandwidthMeter) {
        // Util.getUserAgent joins the given app name with the app version and platform and library
        // details.
        String userAgent = Util.getUserAgent(context, "AISPlay");
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Chooses the source type from the URI's last path segment. A name ending in .m3u8 gives HLS,
     * and a name without a recognized streaming suffix gives an extractor source for progressive
     * files. A URI without a path segment is treated as HLS, and DASH or SmoothStreaming names
     * throw IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri) {
        Logger.debug("PlayerFacade", uri.toString());
        Logger.debug("PlayerFacade", "uri.getLastPathSegment():" + uri.getLastPathSegment());
        int type = uri.getLastPathSegment() != null ? Util.inferContentType(uri.getLastPathSegment()) : C.TYPE_HLS;
        switch (type) {
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory,
                        new DefaultExtractorsFactory(), mainHandler, this);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * White text with a black drop shadow on a transparent background and window, in a typeface
     * from TypeFaceManager.
     */
    protected void setSubtitlesColor(SimpleExoPlayerView playerView) {
        CaptionStyleCompat subtitle = new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT,
                Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, Color.BLACK,
                TypeFaceManager.obtainTypeface(context, 5));
        playerView.getSubtitleView().setStyle(subtitle);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Logger.debug("PlayerFacade", "onTimelineChanged");
    }

    /**
     * Runs for each new selection. Every video selection counts as one bitrate switch and reports
     * the new and the largest bitrate, while audio and text selections update the track names in
     * videoRenderersState; the state is then passed to the listener if one is set.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        long maxBitrate = getMaxBitrate(trackGroups);
        for (int i = 0; i < trackSelections.length; i++) {
            TrackSelection trackSelection = trackSelections.get(i);
            if (trackSelection != null) {
                Format format = trackSelection.getSelectedFormat();
                if (MimeTypes.isVideo(format.sampleMimeType)) {
                    playbackInfo.setBitrateSwitches(playbackInfo.getBitrateSwitches() + 1);
                    if (stateListener != null) {
                        playbackInfo.setLastBitrate(format.bitrate);
                        videoRenderersState.setCurrentBitrate(format.bitrate);
                        stateListener.onBitrateChanged(format.bitrate, maxBitrate);
                    }
                    if (currentResolution != -1) {
                        videoRenderersState.setCurrentQuality(format.height);
                    } else {
                        videoRenderersState.setCurrentQuality(currentResolution);
                    }
                    Logger.debug(TAG, "onTracksChanged: quality=" + format.height);
                    Integer countChange = playerStats.getBitrateChanging().get(videoRenderersState.getCurrentQuality());
                    if (countChange != null) {
                        playerStats.getBitrateChanging().put(format.height, countChange + 1);
                    }
                    Logger.debug(TAG, "onTracksChanged: quality=" + format.height);
                } else if (MimeTypes.isAudio(format.sampleMimeType)) {
                    if (stateListener != null) {
                        if (stateListener.isFromAis()) {
                            videoRenderersState.setCurrentAudioTrack(currentAudioLanguage);
                        } else {
                            videoRenderersState.setCurrentAudioTrack(format.id);
                        }
                    }
                    Logger.debug(TAG, "onTracksChanged: audio=" + format.id);
                } else if (MimeTypes.isText(format.sampleMimeType)) {
                    Logger.debug(TAG, "onTracksChanged: subtitle=" + format.id);
                    videoRenderersState.setCurrentSubtitleTrack(format.id);
                }

                Logger.debug(TAG, "Selected format:" + TrackSelectionHelper.buildTrackName(trackSelection.getSelectedFormat()));
            }
        }
        if (stateListener != null) {
            stateListener.onTrackChanged(videoRenderersState);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.debug(TAG, "onLoadingChanged: " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.debug(TAG, "onPlayerStateChanged: playWhenReady=" + playWhenReady + ", playbackState=" + playbackState);
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_READY:
                // Only the first READY since initializePlayer counts toward click-to-play and
                // connection time.
                if (startingPlaybackTime == 0L) {
                    startingPlaybackTime = System.currentTimeMillis();
                }
                // Adds the time since the last BUFFERING transition to the total buffering time.
                playbackInfo.setBufferingTime(playbackInfo.getBufferingTime()
                        + (System.currentTimeMillis() - startingBufferingTime));
                // Reaching READY cancels the buffering watchdog.
                bufferingHandler.removeCallbacksAndMessages(null);
                if (!isPrepared) {
                    trackSelectionHelper.getRenderersState(player, trackSelector.getCurrentMappedTrackInfo(), videoRenderersState);
                    for (VideoResolution resolution : videoRenderersState.getQuality()) {
                        if (resolution.getHeight() > 0) {
                            playerStats.getBitrateChanging().put(resolution.getHeight(), 0);
                        }
                    }
                    isPrepared = true;
                }
                // After a successful start, later failures count retries from 0 rather than 1.
                retryCount = 0;
                break;
            case Player.STATE_BUFFERING:
                // Each BUFFERING transition restarts the watchdog. Buffering that begins at t=0
                // and is still unresolved at t=20 s is reported to analytics and handled like a
                // playback error through failOverAttempt.
                bufferingNumber++;
                startingBufferingTime = System.currentTimeMillis();
                bufferingHandler.removeCallbacksAndMessages(null);
                bufferingHandler.postDelayed(() -> {
                    failOverAttempt(new LongBufferingException());
                    AnalyticsHelper.mediaError(currentItem, AnalyticsHelper.getErrorItem(new LongBufferingException(), 999), CMSDKTypes.ContentType.film);
                }, WAIT_TIME_BEFORE_RETRY);
                break;
            case Player.STATE_ENDED:
                break;
        }
        if (stateListener != null) {
            stateListener.onPlayerState(playbackState);
        } else {
            Logger.debug(TAG, "Need to implement PlayerStateListener");
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Logger.debug(TAG, "onRepeatModeChanged: " + repeatMode);
    }

    /**
     * Without network only the dialog is shown: no failover and no analytics. A behind-live-window
     * error rebuilds the player with the window unset, so it starts at the default position, and
     * initializePlayer restarts the server and retry counters; any other error goes to failover.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (!NetUtil.isConnected(context)) {
            showNoConnectionDialog(context);
            return;
        }
        if (isBehindLiveWindow(error)) {
            releasePlayer();
            resumeWindow = C.INDEX_UNSET;
            resumePosition = currentPosition;
            initializePlayer(currentItem);
        } else {
            failOverAttempt(error);
        }
        AnalyticsHelper.mediaError(currentItem, AnalyticsHelper.getErrorItem(error, error.type), CMSDKTypes.ContentType.film);
    }

    /**
     * Advances the server first and gives up only when the retry budget is spent and no server
     * remains. Traced with two servers and no READY: errors 1 and 2 use server 1, then find none
     * and reload metadata (retryCount 2, index 0). Errors 3 and 4 repeat this (retryCount 3).
     * Error 5 still switches to server 1, and error 6 finds no server and reaches onFinalError.
     */
    private void failOverAttempt(Exception error) {
        serverIndex++;
        if (retryCount >= MAX_RETRY_COUNT && !isNextServerAvailable()) {
            onFinalError(error);
        } else {
            changeServer(error);
        }
    }

    /**
     * Rebuilds on the server at the already advanced index if there is one. Otherwise it counts a
     * retry and fetches fresh metadata, or fails at once when the item has no metadata to reload.
     */
    private void changeServer(Throwable error) {
        if (isNextServerAvailable()) {
            initializePlayerInternal(currentItem, true);
        } else {
            retryCount++;
            if (currentItem != null && currentItem.getMetadataXml() != null) {
                reloadMetaData();
            } else {
                onFinalError(error);
            }
        }
    }

    /**
     * Captures the item, so the identity checks below drop a late result that arrives after
     * playback has moved to another item.
     */
    private void reloadMetaData() {
        final Item item = currentItem;
        Observable.create(new ObservableOnSubscribe<Metadata>() {
            @Override
            public void subscribe(ObservableEmitter<Metadata> emitter) throws Exception {
                // Runs on a background thread and reads only the item captured on the main
                // thread.
                Logger.debug(TAG, "current item " + item + " metadata " + item.getMetadataXml());
                // RxJava 2 turns a null onNext into a NullPointerException, so a null from
                // loadMetadata arrives in the error consumer and then onLoadMetadataFailed.
                emitter.onNext(loadMetadata(item, item.getMetadataXml().getMetadataUrl()));
            }}).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(metadata -> {
                    if (item == currentItem) {
                        onMetadataLoaded(metadata);
                    }
                }, error -> {
                    if (item == currentItem) {
                        onLoadMetadataFailed(error);
                    }
                });
    }

    /**
     * Fresh metadata restarts the server list at index 0 and rebuilds playback with it; retryCount
     * is kept, so the budget still runs out across reloads.
     */
    private void onMetadataLoaded(Metadata metadata) {
        if (metadata != null) {
            currentItem.setMetadataXml(metadata);
            serverIndex = 0;
            updatePlayerStatsHosts(metadata.getCDNInfo().getServers());
            initializePlayerInternal(currentItem, true);
        } else {
            Throwable cause = new NoMetadataException();
            onLoadMetadataFailed(cause);
        }
    }

    /**
     * Reports the failure to analytics, then gives up once retryCount reaches MAX_RETRY_COUNT.
     * Otherwise it goes back through changeServer, which may count another retry and request
     * metadata again.
     */
    private void onLoadMetadataFailed(Throwable error) {
        AnalyticsHelper.mediaError(currentItem, AnalyticsHelper.getErrorItem(error, 998), CMSDKTypes.ContentType.film);
        if (retryCount >= MAX_RETRY_COUNT) {
            onFinalError(error);
        } else {
            changeServer(error);
        }
    }

    /**
     * Checks that serverIndex is a valid position in the current list: with 2 servers, index 1
     * gives true and index 2 gives false. Missing metadata, CDN info or server list throws inside
     * the try and yields false.
     */
    private boolean isNextServerAvailable() {
        boolean isNextServerAvailable = false;
        try {
            isNextServerAvailable = currentItem.getMetadataXml().getCDNInfo().getServers().
                    size() > serverIndex;
        } catch (Exception e) {}
        return isNextServerAvailable;
    }

    /**
     * Ends failover: the watchdog is cancelled, the server index is reset, and the listener gets
     * the error and then its cause.
     */
    private void onFinalError(Throwable error) {
        bufferingHandler.removeCallbacksAndMessages(null);
        serverIndex = 0;
        if (stateListener != null) {
            stateListener.onPlayerError(error);
        }
        error.printStackTrace();
        if (stateListener != null) {
            stateListener.onLoadError(error.getCause());
        } else {
            Logger.debug(TAG, "Need to implement PlayerStateListener");
        }
        // These flags let continuePlay re-prepare later and let onPositionDiscontinuity keep the
        // resume point current meanwhile.
        playerNeedsSource = true;
        inErrorState = true;
    }

    @Override
    public void onLoadError(IOException error) {
    }

    /**
     * Records the resume point only while in the error state.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (inErrorState) {
            updateResumePosition();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Logger.debug(TAG, "onPlaybackParametersChanged");
    }

    /**
     * Re-prepares with resetPosition and resetState false, keeping the current position; does
     * nothing before a player exists.
     */
    public void prepare() {
        if (player == null) {
            return;
        }
        player.prepare(mediaSource, false, false);
    }

    public void onStop() {
        releasePlayer();
    }

    public long getTotalBytes() {
        return totalBytesTransferred;
    }

    /**
     * Walks the whole cause chain of a source error, so a BehindLiveWindowException wrapped in
     * other exceptions is still found; renderer and unexpected errors never count.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException error) {
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Releases the player, which saves the resume point, and stops start() from rebuilding it
     * until onResume.
     */
    public void onPause() {
        isResumed = false;
        releasePlayer();
    }

    public boolean isResumed() {
        return isResumed;
    }

    /**
     * Compares each video format with the next one in its group and, when the width grows, keeps
     * the wider one's bitrate, letting later matches overwrite earlier ones. With widths 640, 1280
     * and 1920 the result is the 1920 format's bitrate; if no group's widths ever increase, the
     * result is 0.
     */
    private long getMaxBitrate(TrackGroupArray groups) {
        int bitrate = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup trackGroup = groups.get(groupIndex);
            for (int index = 0; index < trackGroup.length; index++) {
                Format format = trackGroup.getFormat(index);
                // Compare with the following format; the last one is compared with itself
                int nextIndex = index + 1 == trackGroup.length ? index : index + 1;
                Format formatNext = trackGroup.getFormat(nextIndex);
                if (MimeTypes.isVideo(format.sampleMimeType)) {
                    if (format.width < formatNext.width) {
                        bitrate = formatNext.bitrate;
                    }
                }
            }
        }
        return bitrate;
    }

    @Override
    public void onTotalBytesChanged(long totalBytesTransferred) {
        Logger.debug(TAG, "onTotalBytesChanged: bytes->" + totalBytesTransferred);
        this.totalBytesTransferred = totalBytesTransferred;
        // The first report after a release marks the first-byte time used by updatePlaybackInfo;
        // releasePlayer zeroes it, so each load is measured again.
        if (startingLoadingTime == 0L) {
            startingLoadingTime = System.currentTimeMillis();
        }
    }

    /**
     * Keeps the latest bitrate estimate for getPlayerStats.
     */
    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
        Logger.debug(TAG, "elapsedMs:" + elapsedMs + ",bytes:" + bytes + ",bitrate:" + bitrate);
        this.bitrateEstimate = bitrate;
    }

    /**
     * Blocking call made on the io scheduler from reloadMetaData. It returns null when the
     * response has no body, when the parsed metadata carries an error or lacks CDN info or
     * playback links, or when anything is thrown, including HTTP and XML parse failures.
     */
    @Nullable
    private Metadata loadMetadata(Item item, String metaDataURL) {
        AnalyticsHelper.metaRequest(item);
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Logger.debug(TAG, "player loadMetadata: " + metaDataURL);
            Request request = new Request.Builder()
                    .url(metaDataURL).build();
            ResponseBody body = okHttpClient.newCall(request).execute().body();
            if (body != null) {
                AnalyticsHelper.metaResponse(item);
                InputStream stream = body.byteStream();
                InputStreamReader inputreader = new InputStreamReader(stream);
                Persister serializer = new Persister();
                // Parsing is non-strict, so XML elements or attributes the Metadata class lacks
                // are ignored.
                Metadata metadata = serializer.read(Metadata.class, inputreader, false);
                // Storing the URL in the result lets a later reload request the same address.
                metadata.setMetadataUrl(metaDataURL);
                boolean isRequestInvalid = metadata.getError() != null
                        || metadata.getCDNInfo() == null
                        || metadata.getPlaybackLinks() == null;
                return isRequestInvalid ? null : metadata;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Without metadata the item's direct link is used. Other delivery types and malformed URIs
     * also fall back to the direct link, which may be null.
     */
    @Nullable
    private String getVideoLink(Item item) {
        Metadata metadata = item.getMetadataXml();
        if (metadata == null) {
            return item.getVideoLink();
        }
        List<Metadata.Server> servers = metadata.getCDNInfo().getServers();
        String deliveryType = metadata.getPlaybackLinks().getDeliveryType();
        // For RTSP or HLS delivery, the SMIL URL, or the resolution link when it is absent, gets
        // its host text replaced with the server at serverIndex.
        if (deliveryType.equals("RTSP") || deliveryType.equals("HLS")) {
            Metadata.SmilURL smilLink = metadata.getPlaybackLinks().getSmilUrl();
            String smilURL = smilLink != null && smilLink.getUrl() != null
                    ? smilLink.getUrl() : metadata.getPlaybackLinks().getResolutionLink();
            URI uri;
            try {
                uri = new URI(smilURL);
                // An index past the end of the list wraps back to the first server.
                if (!isNextServerAvailable()) {
                    serverIndex = 0;
                }
                // String.replace swaps every occurrence of the host text in the URL, not only the
                // authority part.
                smilURL = smilURL.replace(uri.getHost(), servers.get(serverIndex).getServer());
                return smilURL;
            } catch (URISyntaxException e) {
                AnalyticsHelper.metaError(item, e.getLocalizedMessage());
                e.printStackTrace();
            }
        } else {
            Logger.debug(TAG, "onMetadataRetrieved: unknown delivery type");
        }
        if (item.getVideoLink() != null) {
            return item.getVideoLink();
        }
        return null;
    }

    // Advances the tracked position every 100 ms while the player is ready and playing
    @SuppressLint("CheckResult")
    private void positionTimer() {
        // Disposing the previous observer keeps a single ticker, so the position is never advanced
        // twice per 100 ms.
        if (positionTimer != null) {
            positionTimer.dispose();
        }
        positionTimer = new DisposableObserver<Long>() {
            @Override
            public void onStart() {
                // Keeps the estimate on every subscription; it may hold C.TIME_UNSET (negative)
                // after clearResumePosition, so that case starts from 0.
                currentPosition = currentPosition >= 0 ? currentPosition : 0;
                Logger.debug(TAG, "current position: " + currentPosition);
            }
            @Override
            public void onNext(Long value) {
                // Counts only while READY and playing, so buffering and pause freeze the estimate;
                // 10 ticks add 1000 ms.
                if (isPlayerInitialized() && getPlayerState() == Player.STATE_READY && isPlaying()) {
                    currentPosition += 100;
                    Logger.debug(TAG, "current position: " + currentPosition);
                }
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onComplete() {
                positionTimer.dispose();
            }
        };
        // Ticks are produced on the io scheduler and handled on the main thread, where seekTo and
        // the resume logic also change currentPosition.
        Observable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(positionTimer);
    }

    /**
     * Returns null until an item exists. Codec and bitrate come from the EventLogger only while a
     * player is built.
     */
    @Override
    public PlayerStats getPlayerStats() {
        if (currentItem == null) {
            return null;
        }

        if (eventLogger != null) {
            playerStats.setAudioCodec(eventLogger.getAudioCodec());
            playerStats.setVideoCodec(eventLogger.getVideoCodec());
            playerStats.setBitrate(eventLogger.getBitrate());
        }

        // Click-to-play is first READY minus launch: a launch at 1000 ms and READY at 2200 ms give
        // 1200 ms.
        if (startingPlaybackTime != 0L && launchingPlayerTime != 0L) {
            playerStats.setClickToPlayTime((int) (startingPlaybackTime - launchingPlayerTime));
        }

        playerStats.setSessionId(NSGlobals.getInstance().getSessionID());
        playerStats.setUserId(NSGlobals.getInstance().getPrivateId());
        Metadata metadata = currentItem.getMetadataXml();
        List<Metadata.Server> servers = metadata != null ? metadata.getCDNInfo().getServers() : null;
        updatePlayerStatsHosts(servers);

        // Connection time is whole seconds since the first READY, and 0 before it.
        if (startingPlaybackTime != 0) {
            int time = (int) (System.currentTimeMillis() - startingPlaybackTime) / 1000;
            playerStats.setConnectionTime(time);
        } else {
            playerStats.setConnectionTime(0);
        }

        playerStats.setBufferedDuration(bufferedDurationMs);
        playerStats.setBitrateEstimate(bitrateEstimate);

        return playerStats;
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    /**
     * A null list falls back to the item's direct link as the current host, and an empty list
     * changes nothing.
     */
    private void updatePlayerStatsHosts(List<Metadata.Server> servers) {
        if (servers == null) {
            if (currentItem != null) {
                playerStats.setCurrentHost(currentItem.getVideoLink());
            }
            return;
        }

        if (servers.isEmpty()) {
            return;
        }

        List<String> hostList = new ArrayList<>();
        for (Metadata.Server server : servers) {
            hostList.add(server.getServer());
        }
        playerStats.setAvailableHosts(hostList);
        // The host at serverIndex becomes current only while the index is in range; after the
        // index runs past the end, the previous current host is kept.
        if (serverIndex < servers.size()) {
            playerStats.setCurrentHost(servers.get(serverIndex).getServer());
        }
    }

    /**
     * Runs first when initializePlayerInternal posts it, after currentItem is set, and then
     * reposts itself until releasePlayer removes the callbacks.
     */
    private void updatePlaybackInfo() {
        playbackInfo.setAudioLanguage(getCurrentAudioLanguage());
        playbackInfo.setVideoUrl(currentItem.getVideoLink());
        playbackInfo.setTotalTraffic(getTotalBytes());
        playbackInfo.setBufferingNumber(bufferingNumber);
        if (startingLoadingTime != 0L && launchingPlayerTime != 0L) {
            // Times are relative to the latest launch: a launch at 5000 ms with first bytes at
            // 5300 ms gives a first-byte time of 300 ms.
            playbackInfo.setFirstByteTime(startingLoadingTime - launchingPlayerTime);
        }
        if (startingPlaybackTime != 0L && launchingPlayerTime != 0L) {
            playbackInfo.setFirstFrameTime(startingPlaybackTime - launchingPlayerTime);
        }
        // The recorded maximum only grows, taking the current video bitrate when it is higher.
        if (playbackInfo.getMaxBitrate() < videoRenderersState.getCurrentBitrate()) {
            playbackInfo.setMaxBitrate(videoRenderersState.getCurrentBitrate());
        }
        playbackInfoHandler.postDelayed(this::updatePlaybackInfo, 10000L);
    }

}
