/*
 * Drives one ExoPlayer instance for one media item at a time. It builds load control, adaptive
 * track selection, optional Widevine DRM and a DASH, HLS or progressive source from the item's
 * metadata, then handles playback, pausing, seeking and release. Player errors and buffering
 * stalls longer than 20 seconds feed a failover path that steps through the CDN servers in the
 * metadata, reloads the metadata off the main thread when the list runs out, and reports a final
 * error once the retry limit is reached. Playback position is an estimate advanced by a 100 ms Rx
 * timer. Analytics stats are assembled from bandwidth, transfer and track callbacks, all sharing
 * serverIndex, retryCount and the resume fields.
 */
package net.belbetec.lib.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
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

import net.belbetec.advertising.util.NetUtils;
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.analytics.data.PlaybackInfo;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.exception.LongBufferingException;
import net.belbetec.lib.exception.NoMetadataException;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.player.video.PlayerFacadeListener;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.NetUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.player.exo.EventLogger;
import net.belbetec.player.exo.LoadControlManager;
import net.belbetec.player.exo.TransferListenersManager;
import net.belbetec.player.exo.VideoRenderersState;
import net.belbetec.player.exo.BelbetecAdaptiveTrackSelection;
import net.belbetec.player.exo.BelbetecBandwidthMeter;
import net.belbetec.player.exo.BelbetecDefaultTrackSelector;
import net.belbetec.player.track.TrackFormatToolKt;
import net.belbetec.player.track.TrackSelectionManager;
import net.belbetec.player.track.VideoTrack;
import net.belbetec.stats.PlayerStats;
import net.belbetec.stats.PlayerStatsReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * One object receives the player, bandwidth-meter, transfer and connectivity callbacks and also
 * answers the stats reader, so all of these paths read and write the same fields.
 */
public final class PlayerFacade implements Player.Listener, PlayerFacadeListener,
        BelbetecBandwidthMeter.BandwidthMeterListener, PlayerStatsReader, TransferListenersManager.AnalyticsTransferListener,
        NetUtils.ConnectivityListener {

    /**
     * initializePlayer sets retryCount to 1, and changeServer adds one each time the server list
     * is used up, so a fresh item gets two metadata reloads before the third exhausted round ends
     * in onFinalError. A STATE_READY resets the count to 0, which grants one more round after any
     * success.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * 20 000 ms. The watchdog is posted on bufferingHandler when the player enters
     * STATE_BUFFERING. If STATE_READY or a pause does not cancel it first, a
     * LongBufferingException goes to failOverAttempt.
     */
    private static final long WAIT_TIME_BEFORE_RETRY = 20 * 1000;

    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    private static TransferListenersManager transferListenersManager;
    private static OkHttpClient okHttpClient;

    static {
        // The constructor installs this manager as the process-wide default CookieHandler, so
        // every facade shares one cookie store.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // Accepts a cookie only when its domain matches the server that sent it.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient("PlayerFacade");
    }
    /**
     * The last non-empty CDN server list seen by updatePlayerStatsHosts. getCurrentServer indexes
     * it with serverIndex.
     */
    private List<Metadata.Server> servers;

    /**
     * One meter per facade, shared by the adaptive track selection factory, the player builder and
     * the transfer listeners manager, so all of them see the same estimate.
     */
    private final DefaultBandwidthMeter BANDWIDTH_METER;

    private static final String TAG = "PlayerFacade";

    private Context context;

    private DataSource.Factory mediaDataSourceFactory;

    private MediaSource mediaSource;

    private EventLogger eventLogger;

    // Handed to each media source built for the current player (ExoPlayer 2.19 takes DRM per source).
    private DefaultDrmSessionManager drmSessionManager;

    /**
     * Replaced on every player build and set to null by releasePlayer, so callers must check for a
     * live player before using it.
     */
    public BelbetecDefaultTrackSelector trackSelector;

    /**
     * Never replaced, so renderer state outlives each player. releasePlayer only empties its
     * quality list.
     */
    private final VideoRenderersState videoRenderersState = new VideoRenderersState();

    private TrackSelectionManager trackSelectionManager;

    private String currentAudioLanguage;
    private String currentSubtitlesLanguage;
    /**
     * -1 means no fixed resolution. The value is passed to each new track selector.
     */
    private int currentResolution = -1;

    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * Set when a player is built and again by onFinalError. continuePlay does nothing unless it is
     * true.
     */
    private boolean playerNeedsSource;

    /**
     * Keeps repeated connection errors from stacking several retry dialogs. It is cleared only by
     * the dialog's retry button.
     */
    private boolean isShown;

    /**
     * False after each build until the first STATE_READY, which is when the quality list is
     * captured.
     */
    private boolean isPrepared;

    private Handler mainHandler;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the facade. It
     * carries both the long-buffering watchdog and updateBufferPosition, and
     * removeChangeServerDelay clears both of them.
     */
    private Handler bufferingHandler = new Handler();

    private PlayerStateListener stateListener;

    private Item currentItem;
    private DisposableObserver<Long> positionTimer;
    /**
     * A seek requested while no player exists. initializePlayerInternal applies it once a player
     * is built.
     */
    private Long positionSeekTo;
    private boolean firstLaunch;
    /**
     * The timestamps hold System.currentTimeMillis values, and 0 means not yet recorded. For
     * example, a launch at 1000 and a first STATE_READY at 3500 give 2500 ms click-to-play in
     * getPlayerStats.
     */
    private long startingLoadingTime;
    private long startingPlaybackTime;
    private long startingBufferingTime;
    private long totalBytesTransferred;
    private long bufferedDurationMs;
    private long currentPosition;
    private long launchingPlayerTime;

    /**
     * retryCount counts rounds through the whole server list, and serverIndex selects the host
     * that getVideoLink swaps into the play link.
     */
    private int retryCount;
    private int serverIndex;

    private ExoMediaManager exoMediaManager;

    private long bitrateEstimate;
    /**
     * resumeWindow equal to C.INDEX_UNSET means there is no resume point. startVideo and
     * continuePlay seek only when it is set.
     */
    private long resumePosition;
    private int resumeWindow;
    private SimpleDialog connectionDialog;

    /**
     * False between onPause and onResume. While it is false, start() will not rebuild a released
     * player.
     */
    private boolean isResumed = true;
    private PlayerStats playerStats = new PlayerStats();
    private Handler playbackInfoHandler = new Handler();
    /**
     * Kept across items. Switching to an item with a different id turns autoplay off.
     */
    private PlaybackInfo playbackInfo = new PlaybackInfo(AnalyticsHelper.getUserClassification());
    private AnalyticsHelper analyticsHelper;

    /**
     * Combined with isPaused in startVideo: playback starts only when the button state is resumed
     * and no pause() is pending.
     */
    private boolean buttonStateIsResumed = true;
    /**
     * Incremented on each STATE_BUFFERING. It is reset only when initializePlayerInternal runs
     * with no current item or with the same item id, so moving to a different item keeps the
     * count.
     */
    private int bufferingNumber;
    /**
     * Set by onFinalError and cleared by startVideo. While it is set, position discontinuities
     * refresh the resume point.
     */
    private boolean inErrorState;


    private boolean isPlayingBeforeAction;
    private boolean isPaused;

    /**
     * The load control callback posts this task. It recomputes the gap between the buffered and
     * content positions, scaled by 1000, into bufferedDurationMs, which the adaptive track
     * selection reads through its supplier lambda.
     */
    private Runnable updateBufferPosition = new Runnable() {
        @Override
        public void run() {
            try {
                bufferedDurationMs = (player.getBufferedPosition() - player.getContentPosition()) * 1000;
                Logger.debug(TAG, "updateBufferPosition" + " -> " + bufferedDurationMs);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Order matters: the bandwidth meter must exist before the transfer listeners manager wraps
     * it, and the manager must exist before the data source factory takes it as its transfer
     * listener.
     */
    public PlayerFacade(Context context, PlayerView playerView) {
        this.playerView = playerView;
        this.context = context;
        analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        // the byte, stream and buffer counters that onTotalBytesChanged and the stats feed
        AnalyticsDataHelper.getInstance().init();
        mainHandler = new Handler();

        int networkType = NetUtil.getDefaultNetworkType(context);

        // The initial estimate before any samples arrive is 3.4 Mbit/s on Ethernet and 2 Mbit/s
        // otherwise, which sets the first variant the adaptive selection picks.
        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(context)
                .setInitialBitrateEstimate(ConnectivityManager.TYPE_ETHERNET == networkType ? 3_400_000 : 2_000_000)
                .build();
        BANDWIDTH_METER.addEventListener(mainHandler, this);

        // The field is static, so a newer facade replaces the instance it points to.
        transferListenersManager = new TransferListenersManager(mainHandler, this);
        transferListenersManager.addTransferListener(BANDWIDTH_METER);

        // Progressive and HLS sources read through this factory, so their transfers reach the
        // bandwidth meter and onTotalBytesChanged.
        mediaDataSourceFactory = buildDataSourceFactory(transferListenersManager);

        // Installs the shared manager only when a different handler is the default, so building
        // more facades does not reset it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        currentPosition = 0;

        // Without a session, the literal "empty" fills both ids until getPlayerStats finds a
        // session.
        AmsSessionPreferences sessionPreference = MobileApplication.getApplication().getSessionPreference();

        if (sessionPreference != null) {
            playerStats.setSessionId(sessionPreference.getSessionId());
            playerStats.setUserId(sessionPreference.getPrivateId());
        } else {
            playerStats.setSessionId("empty");
            playerStats.setUserId("empty");
        }

        // Connectivity events arrive through onConnected and onDisconnected.
        NetUtils.instance(context).subscribe(this);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void initializePlayer(Item item, ExoMediaManager exoMediaManager) {
        initializePlayer(item, false, exoMediaManager);
    }

    /**
     * This public entry starts a fresh failover cycle by resetting the first-frame time, the
     * server index and the retry count. Failover itself calls initializePlayerInternal directly,
     * so these counters survive a server switch.
     */
    public void initializePlayer(Item item, boolean reInitialize, ExoMediaManager exoMediaManager) {
        startingPlaybackTime = 0;
        serverIndex = 0;
        retryCount = 1;
        initializePlayerInternal(item, reInitialize, exoMediaManager);
        // With no metadata, the stats host falls back to the item's own video link.
        updatePlayerStatsHosts(item.getMetadataXml() != null ? item.getMetadataXml().getCDNInfo().getServers() : null);
        firstLaunch = true;
    }

    /**
     * Guarded by isShown, so only one dialog can be open. The retry button resumes playback only
     * when a player exists and wants to play. The error is reported to analytics each time a
     * dialog is shown.
     */
    public void showNoConnectionDialog(Context context) {

        Logger.verbose(TAG, "showNoConnectionDialog -> isShown: " + isShown);
        if (isShown) {
            return;
        }

        isShown = true;

        connectionDialog = new SimpleDialog.DialogBuilder(context)
                .setTitle(context.getString(android.R.string.dialog_alert_title))
                .setMessage(context.getString(R.string.dialog_retry_message))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveClickListener(dialog -> {
                    dialog.dismiss();

                    isShown = false;
                    if (player != null && player.getPlayWhenReady()) {
                        continuePlay();
                    }
                    connectionDialog = null;
                }, "retry")
                .build();

        connectionDialog.show();

        MobileApplication.getApplication()
                .getServiceLocator()
                .getAnalyticsHelper()
                .appError(context.getString(R.string.dialog_retry_message), getCurrentItemId());
    }

    /**
     * Tears down any current player first, then builds a new player and source for the item.
     * Failover, metadata reload and the public initializers all pass through here.
     */
    private void initializePlayerInternal(Item item, boolean reInitialize, ExoMediaManager exoMediaManager) {
        Logger.verbose(TAG, "initializePlayerInternal -> source: " + item.getId() + " reInitialize: " + reInitialize + ", name = " + item.getMediaId());
        // Starts the position estimate from the saved resume point. The timer's onStart turns a
        // negative C.TIME_UNSET into 0.
        currentPosition = resumePosition;

        // A different item id means the user switched content, so autoplay is turned off. A repeat
        // or first load resets the buffering counter instead.
        if (currentItem != null && !currentItem.getId().equals(item.getId())) {
            playbackInfo.setAutoplay(false);
        } else {
            bufferingNumber = 0;
        }

        this.exoMediaManager = exoMediaManager;
        currentItem = item;

        // releasePlayer snapshots the resume point before the old player goes. It also cancels the
        // playback-info loop, so the post below leaves a single 10-second chain running.
        releasePlayer();
        playbackInfoHandler.postDelayed(this::updatePlaybackInfo, 10000);

        launchingPlayerTime = System.currentTimeMillis();

        // releasePlayer above leaves player null, so this block runs on every call.
        if (player == null || reInitialize) {

            // Trims memory on reset and allocates in 64 KiB segments.
            DefaultAllocator allocator = new DefaultAllocator(true, 65536);

            // The returned link is not kept here, but the call can still reset serverIndex to 0
            // when it points past the server list.
            getVideoLink(item);

            // The default fractions apply to on-demand items. Live items lower both to 0.65.
            float bandwidthFraction = 0.75f;
            float bufferedDurationFraction = 0.75f;

            DefaultLoadControl loadControl;

            switch (currentItem.getType()) {

                case "item_live":
                case "item_live_virtual":
                    // Channels whose media id starts with "ll" get smaller, low-latency buffers
                    boolean isLowLatency = false;
                    if(item.getMediaId() != null) {
                        isLowLatency = item.getMediaId().toLowerCase().startsWith("ll");
                    }
                    Logger.debug(TAG, "Playing channel, starts with L : " + isLowLatency);
                    // Low-latency channels use buffers of min 4 s, max 12 s, 1 s to start and 1 s
                    // to resume after a rebuffer. Other live channels use 30 s, 50 s, 1 s and 2.5
                    // s. No back buffer is kept in any case.
                    loadControl = new DefaultLoadControl.Builder()
                            .setAllocator(allocator)
                            .setBufferDurationsMs(
                                    isLowLatency ? 4000 : 30000,
                                    isLowLatency ? 12000 : 50000,
                                    1000,
                                    isLowLatency ? 1000 : 2500)
                            .setBackBuffer(0, false)
                            .build();
                    bandwidthFraction = 0.65f;
                    bufferedDurationFraction = 0.65f;
                    break;
                default:
                    // On-demand items buffer between 30 s and 60 s, need 2.5 s to start and 5 s
                    // after a rebuffer, and keep no back buffer.
                    loadControl = new DefaultLoadControl.Builder()
                            .setAllocator(allocator)
                            .setBufferDurationsMs(30000, 60000, 2500, 5000)
                            .setBackBuffer(0, false)
                            .build();
                    break;
            }

            // The buffered duration passed in is only logged. The value is recomputed from the
            // player by updateBufferPosition on bufferingHandler.
            LoadControlManager loadControlManager = new LoadControlManager(loadControl, mainHandler, bufferedDuration -> {
                bufferingHandler.post(updateBufferPosition);
                Logger.verbose(TAG, "bufferedDuration" + " -> " + bufferedDurationMs);
            });

            // The last argument supplies bufferedDurationMs, so the selector sees whatever
            // updateBufferPosition last wrote, or 0 right after a release or quality override.
            BelbetecAdaptiveTrackSelection.Factory videoTrackSelectionFactory = new BelbetecAdaptiveTrackSelection.Factory(
                    BANDWIDTH_METER, 10000,
                    25000,
                    25000,
                    bandwidthFraction, bufferedDurationFraction,
                    2000L,
                    Clock.DEFAULT, () -> bufferedDurationMs);

            trackSelector = new BelbetecDefaultTrackSelector(videoTrackSelectionFactory, currentResolution);

            // The track selector expects the short language code, so the stored audio language is
            // converted first.
            String language = LanguageHelperKt.getShortLanguageName(context, currentAudioLanguage);
            trackSelector.setLanguage(language);

            // Reset first so an item without DRM does not inherit the previous item's session
            // manager.
            drmSessionManager = null;

            try {
                if (ItemUtils.isHooq(currentItem) || currentItem.isDrm()) {
                    drmSessionManager = buildDrmSessionManager(currentItem.getDrmLicense());

                }
            } catch (Exception e) {
                // A DRM setup failure is reported as final, but the build goes on without DRM and
                // a source may still be prepared.
                onFinalError(e, "drm_exception");
            }

            // The player shares the facade's bandwidth meter so the meter's estimate and sample
            // callbacks cover this playback.
            player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector)
                    .setLoadControl(loadControlManager).setBandwidthMeter(BANDWIDTH_METER).build();
            player.addListener(this);

            eventLogger = new EventLogger(trackSelector);
            player.addAnalyticsListener(eventLogger);
            // The media manager is also a player listener and receives the same state callbacks as
            // this facade.
            player.addListener(exoMediaManager);

            trackSelectionManager = new TrackSelectionManager(trackSelector);


            playerView.setPlayer(player);
            playerNeedsSource = true;
        }

        // With no usable link, no source is prepared and the new player stays idle.
        if (playerNeedsSource && currentItem != null) {
            String playLink = getVideoLink(currentItem);
            if (playLink != null) {
                Logger.verbose(TAG, "initializePlayer -> playLink: " + playLink);
                mediaSource = buildMediaSource(Uri.parse(playLink));
                startVideo(false);
            }
        }

        // Restarting the timer keeps currentPosition, clamped to 0 in onStart.
        positionTimer();
        // Applies a seek that arrived before the player existed. seekTo then clears
        // positionSeekTo.
        if (positionSeekTo != null) {
            seekTo(positionSeekTo);
        }
    }

    /**
     * Builds a Widevine manager on the platform MediaDrm. Key requests are sent over HTTP to
     * licenceUrl with the app's user agent.
     */
    private DefaultDrmSessionManager buildDrmSessionManager(String licenceUrl) throws UnsupportedDrmException {

        DefaultHttpDataSource.Factory drmDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "AISPlay"));
        HttpMediaDrmCallback callback = new HttpMediaDrmCallback(licenceUrl, drmDataSourceFactory);

        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER).build(callback);
    }

    /**
     * For example, resumeWindow 0 and resumePosition 42000 give seekTo(0, 42000), and
     * prepare(source, false, false) keeps that seek. With no resume window, prepare resets to the
     * default position instead.
     */
    private void startVideo(boolean forceSeek) {
        if (player == null) {
            return;
        }

        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        Logger.verbose(TAG, "startVideo -> haveResumePosition:" + haveResumePosition + ", forceSeek:" + forceSeek);
        if (haveResumePosition && !forceSeek) {
            player.seekTo(resumeWindow, resumePosition);
        } else if (forceSeek) {
            player.seekTo(resumePosition);
        }
        currentPosition = resumePosition;
        player.prepare(mediaSource, !haveResumePosition, false);
        inErrorState = false;

        // An explicit pause() or a paused button state keeps the new source loaded but not
        // playing.
        boolean playWhenReady = buttonStateIsResumed && !isPaused;
        player.setPlayWhenReady(playWhenReady);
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

    public String getCurrentItemId() {
        return currentItem == null ? null : currentItem.getId();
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

    public void setPlayingBeforeAction(boolean playingBeforeAction) {
        isPlayingBeforeAction = playingBeforeAction;
    }

    /**
     * Acts only after a build or a final error has marked the source as needed. When no player
     * exists, it runs the full initializePlayer, which also resets the retry count and server
     * index, then prepares the same source again and reapplies the resume point.
     */
    public void continuePlay() {
        Logger.verbose(TAG, "continuePlay -> playerNeedsSource: " + playerNeedsSource);
        if (playerNeedsSource) {
            if (player == null) {
                Logger.verbose(TAG, "continuePlay -> initializePlayer");
                initializePlayer(currentItem, true, exoMediaManager);
            }
            prepare();
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition && player != null) {
                player.seekTo(resumeWindow, resumePosition);
                currentPosition = resumePosition;
            }
            start();
        }
    }

    public VideoRenderersState getVideoRenderersState() {
        return videoRenderersState;
    }

    public void setPlayerNeedsSource(boolean playerNeedsSource) {
        this.playerNeedsSource = playerNeedsSource;
    }

    public void onCreate() {
        // A new screen starts with no resume point, so the first startVideo uses the default
        // position.
        clearResumePosition();
    }

    public void onDestroy() {
        removeConnectionDialog();
    }

    /**
     * Does nothing while no listener is set or the player is in the background. Otherwise it
     * resumes the existing player or rebuilds one for the current item, and restarts the position
     * timer.
     */
    public void onResume() {
        Logger.verbose(TAG, "onResume");
        if (stateListener == null || !stateListener.isPlayerInForeground()) {
            return;
        }
        isResumed = true;
        if (currentItem != null) {
            if (isPlayerInitialized()) {
                start();
            } else {
                isPaused = false;
                initializePlayer(currentItem, exoMediaManager);
            }
        }
        positionTimer();
    }

    /**
     * Without a player, it rebuilds one only while resumed, so a call between onPause and onResume
     * leaves playback stopped.
     */
    @Override
    public void start() {
        Logger.verbose(TAG, "start");

        if (player != null) {
            isPaused = false;
            player.setPlayWhenReady(true);
        }else {
            Logger.verbose(TAG, "start -> isResumed: " + isResumed);
            if (isResumed) {
                initializePlayer(currentItem, true, exoMediaManager);
            }
        }
        // Restarting the timer keeps the estimate in currentPosition.
        positionTimer();
    }

    /**
     * Cancels the pending long-buffering watchdog, so a pause during buffering cannot trigger a
     * server switch.
     */
    @Override
    public void pause() {
        Logger.verbose(TAG, "pause");
        if (bufferingHandler != null) {
            removeChangeServerDelay();
        }
        if (player != null) {
            isPaused = true;
            player.setPlayWhenReady(false);
        }
    }

    public boolean isMuted() {
        return player != null && player.getVolume() == 0f;
    }

    public void mute() {
        if (player != null) {
            player.setVolume(0f);
        }
    }

    public void unmute() {
        if (player != null) {
            player.setVolume(1f);
        }
    }

    /**
     * The player reports C.TIME_UNSET, a negative value, when the duration is unknown, and that is
     * returned as 0.
     */
    @Override
    public long getDuration() {
        long duration = 0L;
        if (player != null) {
            duration = player.getDuration() > 0 ? player.getDuration() : 0L;
        }
        Logger.verbose(TAG, "getDuration" + " -> " + "duration: " + duration);
        return duration;
    }

    public boolean isPlayerInitialized() {
        return player != null;
    }

    /**
     * Returns the timer estimate, not the player's own position. It grows by 100 ms per tick only
     * while the player is ready and wants to play.
     */
    @Override
    public long getCurrentPosition() {
        long position = currentPosition;
        Logger.verbose(TAG, "getCurrentPosition -> " + "position: " + position);
        return position;
    }

    /**
     * The media manager gets the old and new positions in seconds before they are overwritten, for
     * example seek(30.0, 90.0) when moving from 30000 to 90000 ms. Without a player, the target is
     * stored for the next build.
     */
    @Override
    public void seekTo(long position) {
        if (player != null) {
            Logger.verbose(TAG, "seekTo -> " + "position:" + position);
            if (exoMediaManager != null) {
                exoMediaManager.seek(currentPosition / 1000.0, position / 1000.0);
            }
            currentPosition = position;
            resumePosition = position;
            player.seekTo(position);
            positionSeekTo = null;
        } else {
            positionSeekTo = position;
        }
    }

    /**
     * Reports playWhenReady, so this is also true while buffering.
     */
    @Override
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public boolean isComplete() {
        return player != null && player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED;
    }

    @Override
    public long getBufferPercentage() {
        return player == null ? 0L : player.getBufferedPercentage();
    }

    @Override
    public int getPlayerState() {
        return player == null ? com.google.android.exoplayer2.Player.STATE_IDLE : player.getPlaybackState();
    }

    @Override
    public void changeResizeMode(int mode) {
        playerView.setResizeMode(mode);
    }

    /**
     * Order matters: updateResumePosition reads the player, so it must run before release() and
     * before player is set to null. Listeners and surfaces are detached first so no callback
     * reaches a released player. The position timer is disposed last.
     */
    public void releasePlayer() {
        Logger.verbose(TAG, "releasePlayer");
        playbackInfoHandler.removeCallbacksAndMessages(null);
        startingLoadingTime = 0;
        bufferedDurationMs = 0;
        if (bufferingHandler != null) {
            removeChangeServerDelay();
        }
        if (player != null) {
            updateResumePosition();
            playerView.setPlayer(null);
            player.setVideoSurface(null);
            player.setVideoTextureView(null);
            player.removeListener(this);
            player.removeAnalyticsListener(eventLogger);
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionManager = null;
            eventLogger = null;
            isPrepared = false;
            videoRenderersState.setQuality(new ArrayList<>());
        }
        if (positionTimer != null) {
            positionTimer.dispose();
            positionTimer = null;
        }
    }

    /**
     * Needs a built player, because trackSelector and trackSelectionManager are null after
     * releasePlayer. bufferedDurationMs is zeroed so the adaptive selection sees an empty buffer
     * until the next update.
     */
    public void overrideQuality(int quality) {
        Logger.verbose(TAG, "overrideQuality -> " + "quality: " + quality);
        bufferedDurationMs = 0;
        trackSelector.setPreferredQualityHeight(quality);
        trackSelectionManager.selectQuality(quality);
    }

    /**
     * Needs a built player, because trackSelectionManager is null after releasePlayer.
     */
    public void overrideAudioTrack(String language) {
        Logger.verbose(TAG, "overrideAudioTrack -> " + "language: " + language);
        bufferedDurationMs = 0;
        trackSelectionManager.selectAudio(language);
    }

    public void overrideSubtitleLanguage(String language) {
        Logger.verbose(TAG, "overrideSubtitleLanguage" + " -> " + "language " + language);
        trackSelectionManager.selectSubtitlesLanguage(language);
    }

    /**
     * The resume point comes from the timer estimate clamped at 0, paired with the player's
     * current window index.
     */
    public void updateResumePosition() {
        if (player != null) {
            Logger.verbose(TAG, "updateResumePosition");
            resumeWindow = player.getCurrentWindowIndex();
            resumePosition = Math.max(0, currentPosition);
        }
    }

    /**
     * Draws white text on a transparent background and window, with edge type 1 (outline) in
     * black, at a size taken from the subtitle dimension resource.
     */
    protected void setSubtitlesColor(PlayerView playerView) {
        CaptionStyleCompat subtitleStyle =
                new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 1,
                        Color.BLACK, Typeface.DEFAULT);

        float textSize = context.getResources().getDimension(R.dimen.text_size_subtitles);

        SubtitleView subtitleView = playerView.getSubtitleView();

        subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        subtitleView.setStyle(subtitleStyle);
    }

    /**
     * Sets both the resume point and the estimate but keeps resumeWindow, so startVideo seeks only
     * if a window was recorded earlier.
     */
    public void updateResumePosition(long position) {
        Logger.verbose(TAG, "updateResumePosition -> " + "position: " + position);
        resumePosition = position;
        currentPosition = position;
    }

    /**
     * Marks both resume fields unset and restarts the estimate at 0.
     */
    public void clearResumePosition() {
        Logger.verbose(TAG, "clearResumePosition");
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
        currentPosition = 0;
    }

    /**
     * Both branches give a DefaultDataSource over an HTTP factory with the same user agent, with
     * the transfer listener attached so byte counts and bandwidth samples flow back to the facade.
     */
    private DataSource.Factory buildDataSourceFactory(TransferListener transferListener) {
        if (RequestSSLHandler.getInstance().isFiddlerEnabled()) {
            return new DefaultDataSource.Factory(context, buildHttpDataSourceFactory()).setTransferListener(transferListener);
        } else {
            return new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "AISPlay")))
                    .setTransferListener(transferListener);
        }
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory() {

        String userAgent = Util.getUserAgent(context, "AISPlay");
        // ExoPlayer's OkHttp extension is not served at 2.19: the platform HTTP stack carries the
        // requests.
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    /**
     * The type is inferred from the last path segment: a .mpd segment gives DASH, .m3u8 gives HLS,
     * and a name like clip.mp4 gives OTHER, which is loaded as a progressive source. A link with
     * no path segment is treated as HLS, and any other type, such as SmoothStreaming, throws.
     */
    private MediaSource buildMediaSource(Uri uri) {
        Logger.verbose(TAG, uri.toString());
        Logger.verbose(TAG, "uri.getLastPathSegment(): " + uri.getLastPathSegment());
        @C.ContentType int type = uri.getLastPathSegment() != null ? Util.inferContentType(uri.getLastPathSegment()) : C.TYPE_HLS;
        switch (type) {
            case C.TYPE_DASH:
                // DASH builds its own data source factory, which has no transfer listener
                // attached.
                DefaultDataSource.Factory dashDataSourceFactory = new DefaultDataSource.Factory(context,
                        new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "AISPlay")));
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dashDataSourceFactory), dashDataSourceFactory)
                        .setDrmSessionManagerProvider(drmSessionManager != null ? mediaItem -> drmSessionManager : new DefaultDrmSessionManagerProvider())
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, new DefaultExtractorsFactory())
                        .setDrmSessionManagerProvider(drmSessionManager != null ? mediaItem -> drmSessionManager : new DefaultDrmSessionManagerProvider())
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
            {
                // The app config decides whether HLS may prepare from the playlist alone, without
                // loading the first media chunks.
                boolean chunklessPreparation = PlayApplication.getApplication().getConfig().getPlayer().getChunklessPreparation();
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setAllowChunklessPreparation(chunklessPreparation)
                        .setDrmSessionManagerProvider(drmSessionManager != null ? mediaItem -> drmSessionManager : new DefaultDrmSessionManagerProvider())
                        .createMediaSource(MediaItem.fromUri(uri));
            }
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Logger.verbose(TAG, "onTimelineChanged");
    }

    /**
     * Reads the current selections from the player and updates the renderer state per track type.
     * Each video selection counts as a bitrate switch, including the first selection after
     * preparing.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        TrackGroupArray trackGroups = player.getCurrentTrackGroups();
        TrackSelectionArray trackSelections = player.getCurrentTrackSelections();
        long maxBitrate = getMaxBitrate(trackGroups);
        for (int i = 0; i < trackSelections.length; i++) {
            ExoTrackSelection selection = (ExoTrackSelection) trackSelections.get(i);
            if (selection == null) {
                continue;
            }
            Format format = selection.getSelectedFormat();
            String formatMimeType = format.sampleMimeType;
            if (MimeTypes.isVideo(formatMimeType)) {
                AnalyticsDataHelper.getInstance().addBitrateSwitch();
                playbackInfo.setBitrateSwitches(playbackInfo.getBitrateSwitches() + 1);
                if (stateListener != null) {
                    playbackInfo.setLastBitrate(format.bitrate);
                    videoRenderersState.setCurrentBitrate(format.bitrate);
                    // The maximum comes from getMaxBitrate over the current track groups, so the
                    // listener gets the current and top bitrates together.
                    stateListener.onBitrateChanged(format.bitrate, maxBitrate);
                }
                if (currentResolution != -1) {
                    videoRenderersState.setCurrentQuality(format.height);
                } else {
                    videoRenderersState.setCurrentQuality(currentResolution);
                }
                Logger.verbose(TAG, "onTracksChanged -> " + "quality: " + format.height);

                Integer numberChanged = playerStats.getBitrateChanging().get(videoRenderersState.getCurrentQuality());
                if (numberChanged != null) {
                    playerStats.getBitrateChanging().put(format.height, numberChanged + 1);
                }

                Logger.verbose(TAG, "onTracksChanged -> " + "quality: " + format.height);
            } else if (MimeTypes.isAudio(formatMimeType)) {
                if (stateListener != null) {
                    // For some sources the audio name shown is the language the user chose, not
                    // the format's language tag.
                    if (stateListener.isFromAisOrBelbetec()) {
                        videoRenderersState.setCurrentAudioTrack(currentAudioLanguage);
                    } else {
                        videoRenderersState.setCurrentAudioTrack(format.language);
                    }
                    // For this origin, the chosen language always replaces the format's tag.
                    if ("anevia".equals(currentItem.getOrigin())) {
                        videoRenderersState.setCurrentAudioTrack(currentAudioLanguage);
                    }
                }
                Logger.verbose(TAG, "onTracksChanged -> " + "audio: " + format.language);
            } else if (MimeTypes.isText(formatMimeType)) {
                Logger.verbose(TAG, "onTracksChanged -> " + "subtitle: " + format.language);
                videoRenderersState.setCurrentSubtitlesTrack(format.language);
            }
            Logger.verbose(TAG, "Selected format:" + TrackFormatToolKt.getTrackName(selection.getSelectedFormat()));
        }
        if (stateListener != null) {
            stateListener.onTrackChanged(videoRenderersState);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.verbose(TAG, "onLoadingChanged: " + isLoading);
    }

    /**
     * Buffering restarts the 20-second watchdog. Removing before adding leaves at most one pending
     * failover.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.verbose(TAG, "onPlayerStateChanged: playWhenReady=" + playWhenReady + ", playbackState=" + playbackState);
        switch (playbackState) {
            case com.google.android.exoplayer2.Player.STATE_BUFFERING: {
                bufferingNumber ++;
                startingBufferingTime = System.currentTimeMillis();
                removeChangeServerDelay();
                addChangeServerDelay();
                break;
            }
            case com.google.android.exoplayer2.Player.STATE_ENDED:
                break;
            case com.google.android.exoplayer2.Player.STATE_IDLE:
                break;
            case com.google.android.exoplayer2.Player.STATE_READY:
                if (firstLaunch) {
                    firstLaunch = false;
                }
                // startingPlaybackTime is reset only by initializePlayer, so it records the first
                // ready state for the item, not for each failover rebuild.
                if (startingPlaybackTime == 0L) {
                    startingPlaybackTime = System.currentTimeMillis();
                }
                // Adds the time elapsed since the last buffering start to the total buffering
                // time.
                playbackInfo.setBufferingTime(playbackInfo.getBufferingTime() + (System.currentTimeMillis() - startingBufferingTime));
                removeChangeServerDelay();
                // The first ready state after each build captures the quality list and seeds a
                // zero switch count for every track with a positive height.
                if (!isPrepared) {
                    videoRenderersState.setQuality(trackSelectionManager.getVideoInfoList());
                    for (VideoTrack track : videoRenderersState.getQuality()) {
                        if (track.getHeight() > 0) {
                            playerStats.getBitrateChanging().put(track.getHeight(), 0);
                        }
                    }
                    isPrepared = true;
                }
                // Reaching ready counts as a success, so the next failure starts a new retry
                // budget from 0.
                retryCount = 0;
                break;
        }
        if (stateListener != null) {
            stateListener.onPlayerState(playbackState);
        } else {
            Logger.verbose(TAG, "Need to implement PlayerStateListener");
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Logger.verbose(TAG, "onRepeatModeChanged -> repeatMode: " + repeatMode);
    }

    /**
     * Every error is reported with the position in whole seconds. Without a connection, only the
     * retry dialog is shown. A source error caused by falling behind a live window is fixed by
     * rebuilding at the live edge. Any other error goes to failover.
     */
    @Override
    public void onPlayerError(PlaybackException playbackException) {
        ExoPlaybackException e = (ExoPlaybackException) playbackException;
        Logger.verbose(TAG, "onPlayerError -> " + "error: " + e.getMessage());

        analyticsHelper.mediaError(currentItem, e.getMessage(), e.getClass().getName(), CMSDKTypes.ContentType.film, String.valueOf(resumePosition / 1000), getCurrentServer());

        if (!NetUtil.isConnected(context)) {
            showNoConnectionDialog(context);
            return;
        }
        if (isBehindLiveWindow(e)) {
            releasePlayer();
            // Clearing the window makes startVideo prepare at the default position, which is the
            // live edge for a live stream.
            resumeWindow = C.INDEX_UNSET;
            resumePosition = currentPosition;
            initializePlayer(currentItem, exoMediaManager);
        } else {
            failOverAttempt(e);
        }
    }

    /**
     * Only source errors (TYPE_SOURCE) and non-player exceptions such as LongBufferingException fail
     * over. Renderer and other player errors are dropped here.
     */
    private void failOverAttempt(Exception e) {
        Logger.verbose(TAG, "failOverAttempt -> " + "error: " + e.getMessage());
        Logger.verbose(TAG, "failOverAttempt -> retryCount: " + retryCount + ", serverIndex: " + serverIndex);
        if (e instanceof ExoPlaybackException && ((ExoPlaybackException) e).type != ExoPlaybackException.TYPE_SOURCE) {
            return;
        }
        // For example, after two metadata reloads retryCount is 3, so the next failure reports
        // ExoPlaybackException : 0 (the source type) as the final error code.
        if (retryCount >= MAX_RETRY_COUNT) {
            onFinalError(e, e instanceof ExoPlaybackException ? e.getClass().getSimpleName() + " : " + ((ExoPlaybackException) e).type : "");
        } else {
            changeServer(e);
        }
    }

    /**
     * In the background nothing happens, and the error is dropped. For example, with three servers
     * and serverIndex 0, failures move to server 1 and then 2. The next failure finds no server 3,
     * so retryCount goes up and the metadata is reloaded.
     */
    private void changeServer(Throwable e) {
        Logger.verbose(TAG, "changeServer -> " + "error: " + e.getMessage());
        if (stateListener == null || !stateListener.isPlayerInForeground()) {
            return;
        }

        if (isNextServerAvailable(serverIndex + 1)) {
            serverIndex++;
            // The internal rebuild keeps retryCount and the new serverIndex. The public
            // initializer would reset both.
            initializePlayerInternal(currentItem, true, exoMediaManager);
        } else {
            retryCount++;

            if (currentItem != null && currentItem.getMetadataXml() != null) {
                reloadMetaData();
            } else {
                onFinalError(e, "no_metadata_available_for_item");
            }
        }
    }

    /**
     * loadMetadata blocks, so it runs on the io scheduler and its result comes back on the main
     * thread. The item is captured, and a result is dropped if the user has moved to another item
     * by the time it arrives.
     */
    private void reloadMetaData() {
        Logger.verbose(TAG, "reloadMetaData");
        final Item item = currentItem;
        Observable.<Metadata>create(emitter -> {
            Logger.verbose(TAG, "current item " + item + " metadata "+ item.getMetadataXml());
            // loadMetadata returns null on failure. RxJava 2's create emitter turns a null onNext
            // into an error, so that case reaches onLoadMetadataFailed.
            emitter.onNext(loadMetadata(item, item.getMetadataXml().getMetadataUrl()));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(metadata -> {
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
     * Fresh metadata restarts at the first server and rebuilds with the retry count unchanged.
     */
    private void onMetadataLoaded(Metadata metadata) {
        if (metadata != null) {
            Logger.verbose(TAG, "onMetadataLoaded -> " + "metadata: " + metadata.getDescription());
            serverIndex = 0;
            currentItem.setMetadataXml(metadata);
            updatePlayerStatsHosts(metadata.getCDNInfo().getServers());
            initializePlayerInternal(currentItem, true, exoMediaManager);
        } else {
            onLoadMetadataFailed(new NoMetadataException());
        }
    }

    /**
     * Below the limit it calls changeServer again. serverIndex was not reset, so that call
     * normally raises retryCount and reloads once more. For example, a count of 2 becomes 3, and
     * the next failure is final.
     */
    private void onLoadMetadataFailed(Throwable e) {
        Logger.verbose(TAG, "onLoadMetadataFailed -> " + "error: " + e.getMessage());

        AnalyticsData analyticsData = new AnalyticsData.Builder()
                .setScreenId(currentItem.getId())
                .setScreenType(currentItem.getType())
                .build();

        analyticsHelper.metaError(currentItem, e.getMessage(), 0, analyticsData);

        if (retryCount >= MAX_RETRY_COUNT) {
            onFinalError(e, "failed_to_load_metadata");
        } else {
            changeServer(e);
        }
    }

    /**
     * For example, three servers and index 3 give false. Missing metadata or CDN info throws
     * inside, which is caught and also gives false.
     */
    private boolean isNextServerAvailable(int index) {
        try {
            boolean isServerAvailable = currentItem.getMetadataXml().getCDNInfo().getServers().size() > index;
            Logger.verbose(TAG, "isNextServerAvailable -> " + "isServerAvailable: " + isServerAvailable);
            return isServerAvailable;
        } catch (Exception e) {
            Logger.verbose(TAG, "isNextServerAvailable -> " + "error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Stops the watchdog and returns to the first server. The listener gets the throwable, then
     * its cause, which may be null, for example for a LongBufferingException, along with the error
     * code. Marking the source as needed lets continuePlay rebuild later.
     */
    private void onFinalError(Throwable e, String errorCode) {
        Logger.verbose(TAG, "onFinalError -> " + "error: " + e.getMessage());
        removeChangeServerDelay();
        serverIndex = 0;
        if (stateListener != null) {
            stateListener.onPlayerError(e);
        }
        e.printStackTrace();
        if (stateListener != null) {
            stateListener.onLoadError(e.getCause(), errorCode);
        } else {
            Logger.verbose(TAG, "Need to implement PlayerStateListener");
        }
        playerNeedsSource = true;
        inErrorState = true;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // After a final error the player keeps reporting discontinuities, and each one refreshes
        // the resume point used by the next rebuild.
        if (inErrorState) {
            updateResumePosition();
        }
    }



    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Logger.verbose(TAG, "onPlaybackParametersChanged");
    }

    /**
     * Prepares the same source again without resetting the position or state, so a seek made just
     * before is kept.
     */
    public void prepare() {
        if (player == null) {
            return;
        }
        Logger.verbose(TAG, "continuePlay -> prepare player");
        player.prepare(mediaSource, false, false);
    }

    public long getTotalBytes() {
        return totalBytesTransferred;
    }

    /**
     * Walks the whole cause chain of a source error, since the live-window exception may be
     * wrapped.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Clearing isResumed stops start() from rebuilding while the screen is in the background.
     */
    public void onPause() {
        isResumed = false;
        releasePlayer();
    }

    public boolean isResumed() {
        return isResumed;
    }

    /**
     * Each format is compared with the one after it in its group, and the wider one's bitrate is
     * taken. For example, widths 640, 1280 and 1920 at 1, 2.5 and 5 Mbit/s give 5 Mbit/s. Widths
     * 1920 then 640 leave the result at 0.
     */
    public long getMaxBitrate(TrackGroupArray trackGroups) {
        int maxBitrate = 0;
        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup trackGroup = trackGroups.get(i);
            int next;
            for (int j = 0; j < trackGroup.length; j = next) {
                Format format = trackGroup.getFormat(j);
                next = j + 1;
                // Compare with the next format, or with itself for the last one
                Format nextFormat = trackGroup.getFormat(next != trackGroup.length ? next : j);
                boolean isVideo = MimeTypes.isVideo(format.sampleMimeType);
                if (isVideo && format.width < nextFormat.width) {
                    maxBitrate = nextFormat.bitrate;
                }
            }
        }
        return maxBitrate;
    }

    @Override
    public void onTotalBytesChanged(long totalBytes) {
        // totalBytes is the running total from the transfer listeners manager. The first call
        // after each release marks the first-byte time.
        Logger.verbose(TAG, "onTotalBytesChanged: bytes->" + totalBytes);
        totalBytesTransferred = totalBytes;
        AnalyticsDataHelper.getInstance().setBytes(totalBytes);
        if (startingLoadingTime == 0L) {
            startingLoadingTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onNewBytes(long newBytes) {
        if (exoMediaManager != null) {
            // Forwards each chunk so the media manager's own counters follow the same transfers.
            exoMediaManager.onNewBytes(newBytes);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        Logger.verbose(TAG, "elapsedMs:" + elapsedMs+",bytes:"+bytes+",bitrate:"+bitrateEstimate);
        // The latest estimate is kept only for getPlayerStats.
        this.bitrateEstimate = bitrateEstimate;
    }

    /**
     * Runs on the io thread through reloadMetaData. The response body is parsed as XML with the
     * Simple XML Persister, where strict false skips unknown elements. A document is returned only
     * when it has no error and carries both CDN info and playback links. Anything else, or any
     * throw, returns null.
     */
    private Metadata loadMetadata(Item item, String metadataUrl) {

        AnalyticsData analyticsData = new AnalyticsData.Builder()
                .setScreenType(currentItem.getType())
                .setScreenId(currentItem.getId())
                .build();

        analyticsHelper.metaRequest(item, analyticsData);

        try {
            OkHttpClient client = RequestSSLHandler.getInstance().getNewOkhttpClient("PlayerFacade");
            Logger.verbose(TAG, "player loadMetadata: " + metadataUrl);
            Response metadataResponse = client.newCall(new Request.Builder().url(metadataUrl).build()).execute();
            ResponseBody body = metadataResponse.body();
            if (body != null) {
                AnalyticsData responseAnalyticsData = new AnalyticsData.Builder()
                        .setScreenId(currentItem.getId())
                        .build();
                analyticsHelper.metaResponse(item, responseAnalyticsData);
                InputStream stream = body.byteStream();
                InputStreamReader reader = new InputStreamReader(stream);
                Persister persister = new Persister();
                Metadata metadata = persister.read(Metadata.class, reader, false);
                metadata.setMetadataUrl(metadataUrl);
                if (metadata.getError() == null && metadata.getCDNInfo() != null && metadata.getPlaybackLinks() != null) {
                    return metadata;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Without metadata, the item's own link is used. For RTSP, HLS or DASH, the SMIL link is
     * preferred over the resolution link, and its host text is replaced with the server at
     * serverIndex. For example, host h1 with servers [h1, h2] at index 1 gives the same link on
     * h2. replace swaps every occurrence of the host text in the link.
     */
    private String getVideoLink(Item item) {
        Metadata metadata = item.getMetadataXml();
        if (metadata == null) {
            return item.getVideoLink();
        }
        List<Metadata.Server> servers = metadata.getCDNInfo().getServers();

        String delivery = metadata.getPlaybackLinks().getDeliveryType();
        switch (delivery) {
            case "RTSP":
            case "HLS":
            case "DASH":
                String playLink;
                if (metadata.getPlaybackLinks().getSmilUrl() != null && metadata.getPlaybackLinks().getSmilUrl().getUrl() != null) {
                    playLink = metadata.getPlaybackLinks().getSmilUrl().getUrl();
                } else {
                    playLink = metadata.getPlaybackLinks().getResolutionLink();
                }

                try {
                    URI uri = new URI(playLink);
                    // A stale index that is out of range falls back to the first server instead of
                    // failing the lookup.
                    if (!isNextServerAvailable(serverIndex)) {
                        serverIndex = 0;
                    }
                    return playLink.replace(uri.getHost(), servers.get(serverIndex).getServer());
                } catch (URISyntaxException e) {

                    AnalyticsData analyticsData = new AnalyticsData.Builder()
                            .setScreenId(item.getId())
                            .setScreenType(item.getType())
                            .build();

                    analyticsHelper.metaError(item, e.getLocalizedMessage(), 0, analyticsData);
                    e.printStackTrace();
                }
                break;
            default:
                Logger.verbose(TAG, "onMetadataRetrieved: unknown delivery type");
                break;
        }

        // An unknown delivery type or a malformed link falls back to the item's link, which may
        // itself be null.
        if (item.getVideoLink() != null) {
            return item.getVideoLink();
        }

        return null;
    }

    /**
     * Each call disposes the previous timer, so only one ticks. Ticks arrive on the main thread
     * every 100 ms, so 10 s of ready playback adds about 10000 ms to the estimate.
     */
    private void positionTimer() {
        if (positionTimer != null) {
            positionTimer.dispose();
        }
        positionTimer = new DisposableObserver<Long>() {
            @Override
            public void onStart() {
                // Keeps the estimate; a negative value (C.TIME_UNSET) starts it at 0.
                currentPosition = currentPosition >= 0 ? currentPosition : 0;
                Logger.verbose(TAG, "current position: " + String.valueOf(currentPosition));
            }

            @Override
            public void onNext(Long tick) {
                if (isPlayerInitialized() && getPlayerState() == com.google.android.exoplayer2.Player.STATE_READY && isPlaying()) {
                    currentPosition += 100;
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {
                // An interval never completes, so this runs only if the observable is ended some
                // other way.
                positionTimer.dispose();
            }
        };
        Observable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(positionTimer);
    }

    /**
     * Returns null until an item is set. Each call refreshes the codec, bitrate, session and host
     * fields in the single shared stats object and returns that object.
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

        if (startingPlaybackTime != 0L && launchingPlayerTime != 0L) {
            playerStats.setClickToPlayTime((int) (startingPlaybackTime - launchingPlayerTime));
        }

        AmsSessionPreferences sessionPreference = MobileApplication.getApplication().getSessionPreference();
        if (sessionPreference != null) {
            playerStats.setSessionId(sessionPreference.getSessionId());
            playerStats.setUserId(sessionPreference.getPrivateId());
        }

        updatePlayerStatsHosts(currentItem.getMetadataXml() != null ? currentItem.getMetadataXml().getCDNInfo().getServers() : null);

        if (startingPlaybackTime != 0L) {
            // The cast applies before the division, so milliseconds are truncated to an int and
            // then to whole seconds. For example, 12345 ms gives 12.
            int connectionTime = (int) (System.currentTimeMillis() - startingPlaybackTime) / 1000;

            playerStats.setConnectionTime(connectionTime);
        } else {
            playerStats.setConnectionTime(0);
        }
        playerStats.setBufferedDuration(bufferedDurationMs);
        playerStats.setBitrateEstimate(bitrateEstimate);
        playerStats.setTotalBytes(totalBytesTransferred);
        try {
            playerStats.setBytesOne(AnalyticsDataHelper.getInstance().getBytesCounter1().getBytesWithoutReset());
            playerStats.setBytesTwo(AnalyticsDataHelper.getInstance().getBytesCounter2().getBytesWithoutReset());
        } catch (NullPointerException e) {
            // Long.MIN_VALUE marks counters that were not set up.
            playerStats.setBytesOne(Long.MIN_VALUE);
            playerStats.setBytesTwo(Long.MIN_VALUE);
        }

        return playerStats;
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    private void addChangeServerDelay() {
        // A LongBufferingException is not an ExoPlaybackException, so failOverAttempt does not
        // filter it and it goes through the retry logic. It is reported as a media error as well.
        bufferingHandler.postDelayed(() -> {
            failOverAttempt(new LongBufferingException());

            analyticsHelper.mediaError(currentItem, "long buffering exception", "long buffering exception", CMSDKTypes.ContentType.film, String.valueOf(resumePosition / 1000), getCurrentServer());
        }, WAIT_TIME_BEFORE_RETRY);
    }

    private void removeChangeServerDelay() {
        // Clears every callback on the handler, including any queued updateBufferPosition.
        bufferingHandler.removeCallbacksAndMessages(null);
    }

    private void updatePlayerStatsHosts(List<Metadata.Server> servers) {
        // With no server list, the item's direct link is the current host. An empty list leaves
        // the stats unchanged.
        if (servers == null && currentItem != null) {
            playerStats.setCurrentHost(currentItem.getVideoLink());
            return;
        }
        if (servers == null || servers.isEmpty()) {
            return;
        }
        this.servers = servers;
        List<String> hosts = new ArrayList<>();
        for (Metadata.Server server : servers) {
            hosts.add(server.getServer());
        }
        playerStats.setAvailableHosts(hosts);

        // An index past the list leaves the previous current host in place.
        if (serverIndex < servers.size()) {
            playerStats.setCurrentHost(servers.get(serverIndex).getServer());
        }
    }

    /**
     * With no server list, this returns the item link up to its '?'. A link without '?' makes
     * substring throw, and any throw, including a null link or a bad index, gives "no server yet".
     */
    String getCurrentServer() {
        try {
            return (servers == null || servers.isEmpty()) ?
                    currentItem != null ? currentItem.getVideoLink().substring(0, currentItem.getVideoLink().indexOf("?")) : null
                    : getHost(servers.get(serverIndex).getServer());
        } catch (Exception e) {
            return "no server yet";
        }
    }

    /**
     * Returns the position of the current quality in the quality list, or 0 when no entry matches.
     */
    int getNumberOfCurrentBitrate() {
        List<VideoTrack> listOfQualities = videoRenderersState.getQuality();
        for (int i = 0; i < listOfQualities.size(); i++) {
            if (listOfQualities.get(i).getHeight() == videoRenderersState.getCurrentQuality()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * isPlayerInForeground gates onResume and changeServer. onLoadError and onPlayerError are both
     * called from onFinalError.
     */
    public interface PlayerStateListener {

        void onPlayerState(int state);
        boolean isPlayerInForeground();
        void onLoadError(Throwable error, String errorCode);
        void onTrackChanged(VideoRenderersState videoRenderersState);
        boolean isFromAisOrBelbetec();
        void onBitrateChanged(long actualBitrate, long maxBitrate);
        void onPlayerError(Throwable error);
    }

    /**
     * Drops the query string, for example h1?a=1 becomes h1. Null, empty and query-free values are
     * returned unchanged.
     */
    public String getHost(String server) {
        if (server == null || server.isEmpty()) {
            return server;
        }

        if (server.contains("?")) {
            return server.substring(0, server.indexOf("?"));
        }

        return server;
    }

    /**
     * Needs a built player, because trackSelectionManager is null after releasePlayer.
     */
    public List<String> getAllSubtitlesTracks() {
        return trackSelectionManager.getAllSubtitlesTracks();
    }

    public List<String> getAllAudioTracks() {
        // Returns an empty list while no player exists.
        return trackSelectionManager == null ? new ArrayList<>() : trackSelectionManager.getAllAudioTracks();
    }

    /**
     * Reschedules itself every 10 s until releasePlayer cancels it. For example, a launch at 1000
     * with the first bytes at 1400 records 400 ms to first byte. The minimum and maximum bitrates
     * widen to include the current bitrate.
     */
    private void updatePlaybackInfo() {
        playbackInfo.setAudioLanguage(getCurrentAudioLanguage());
        playbackInfo.setVideoUrl(currentItem.getVideoLink());
        playbackInfo.setTotalTraffic(getTotalBytes());
        playbackInfo.setLastBitrate(videoRenderersState.getCurrentBitrate());
        playbackInfo.setBufferingNumber(bufferingNumber);
        if (startingLoadingTime != 0L && launchingPlayerTime != 0L) {
            playbackInfo.setFirstByteTime(startingLoadingTime - launchingPlayerTime);
        }
        if (startingPlaybackTime != 0L && launchingPlayerTime != 0L) {
            playbackInfo.setFirstFrameTime(startingPlaybackTime - launchingPlayerTime);
        }
        if (playbackInfo.getMaxBitrate() < videoRenderersState.getCurrentBitrate()) {
            playbackInfo.setMaxBitrate(videoRenderersState.getCurrentBitrate());
        }
        if (playbackInfo.getMinBitrate() > videoRenderersState.getCurrentBitrate()) {
            playbackInfo.setMinBitrate(videoRenderersState.getCurrentBitrate());
        }

        playbackInfoHandler.postDelayed(this::updatePlaybackInfo, 10000);
    }

    public TrackSelectionManager getTrackSelectionManager() {
        return trackSelectionManager;
    }

    public boolean isButtonStateIsResumed() {
        return buttonStateIsResumed;
    }

    public void setButtonStateIsResumed(boolean buttonStateIsResumed) {
        this.buttonStateIsResumed = buttonStateIsResumed;
    }

    public void dropServerIndex() {
        // The next getVideoLink or failover round starts from the first server.
        serverIndex = 0;
    }

    @Override
    public void onConnected() {
        // Only closes the dialog. Playback resumes through the dialog's retry button or later
        // lifecycle calls.
        removeConnectionDialog();
    }

    private void removeConnectionDialog() {
        if (connectionDialog != null) {
            connectionDialog.dismiss();
            connectionDialog = null;
        }
    }

    @Override
    public void onDisconnected() {
    }

    public void onLoadError(IOException error) {

    }

    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }
}
