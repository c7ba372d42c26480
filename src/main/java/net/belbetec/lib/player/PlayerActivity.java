/*
 * Plays one content item full screen, either through a PlayerFacade that wraps the ExoPlayer
 * PlayerView or through a Google Cast session when one is live and the item is not a preview. An
 * item or item id comes in through intent extras or onNewIntent and goes to the PlaybackPresenter,
 * which calls back into playVideo, playVideoPreview and openControl; those pick a player fragment
 * by item type and then start local playback, start casting or ask whether to continue from a
 * saved position. Facade callbacks (onPlayerState, onBitrateChanged, onTrackChanged) drive the
 * progress and error views, the settings bottom sheet and a stream of analytics events. Watched
 * time for those events is derived from analyticsTimeStamp and timeDeltaDuration, and
 * updaterPosition flushes it every DELAY ms. Phone-call, audio-focus and lifecycle callbacks pause
 * and resume playback through the facade's playingBeforeAction flag, a one-second Rx timer bounds
 * preview playback, and a pre-roll ad can hold the main video back.
 */
package net.belbetec.lib.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveto.cmsdkCore.CMSDKTypes.ContentType;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.analytics.data.MediaViewData;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;
import net.belbetec.userdata.StateEntry;
import net.belbetec.api.response.Fingerprint;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.cast.ChromecastWrapper;
import net.belbetec.lib.cast.MediaInfoHelper;
import net.belbetec.lib.cast.SimpleListener;
import net.belbetec.lib.cast.SimpleSessionManager;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.dialog.SimpleDialog.DialogBuilder;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.gui.common.BaseFragment;
import net.belbetec.lib.gui.common.UIUtils;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.player.dialogs.PlayerSettingBottomSheetDialog;
import net.belbetec.player.exo.VideoRenderersState;
import net.belbetec.player.track.VideoTrack;
import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager;
import net.belbetec.lib.player.live.LivePlayerFragment;
import net.belbetec.lib.player.multiview.MultiViewFragment;
import net.belbetec.lib.player.playlist.SeasonPlaylist;
import net.belbetec.lib.player.video.FullVideoPlayerFragment;
import net.belbetec.lib.player.video.MovieInfoActivity;
import net.belbetec.lib.util.AppUtil;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.NetUtil;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.TextAdapter;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.util.playback.playback.ErrorReason;
import net.belbetec.lib.util.playback.ItemAvailabilityValidator;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.app.widget.FingerprintView;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.logger.Logger;
import net.belbetec.stats.PlayerStatsView;
import net.belbetec.advertising.MobileAdvertisingViewAdapter;
import net.belbetec.advertising.ad_per_hour.AdsPerHourService;
import net.belbetec.advertising.core.AdvertisingManager;
import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.core.VastRequestDataProviderCallback;
import net.belbetec.advertising.core.Zone;
import net.belbetec.advertising.view.AdvertisingCallback;
import net.belbetec.advertising.view.AdvertisingRollType;
import net.belbetec.advertising.view.PlayerAdvertisingView;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.core.config.api.Advertising;
import net.belbetec.lib.util.VastParamsUtil;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * The activity is the view handed to PlaybackPresenter in initializePresenter and the target of
 * the player fragments' control calls. It is also the facade's state listener, set in
 * initPlayerFacade and again in onResume, so the presenter, the fragments and the player all meet
 * in this one object.
 */
public class PlayerActivity extends BaseActivity implements PlaybackView, PlayerControlListener,
        PlayerFacade.PlayerStateListener {

    /**
     * An optional observer, told from onStop that the screen went to the background; while it is
     * null nobody is told.
     */
    private LifecycleListener lifecycleListener;

    public static final String ARG_ITEM = "arg_item";
    public static final String ARG_ITEM_ID = "arg_item_id";
    public static final String ARG_TRAILER = "arg_trailer";
    public static final String ARG_AUTO_PLAY_STATE = "arg_auto_play_state";
    public static final String ARG_LANG = "arg_lang";
    public static final String ARG_CONTINUE_PLAY = "arg_continue_play";
    /**
     * Period in ms of updaterPosition, so watched time goes to analytics about every 15 seconds
     * while playing. initPlayer uses the same value to delay the first report after a new player
     * is built.
     */
    public static final long DELAY = 15000L;
    public static final String TAG = "PlayerActivity";
    public static final String ARG_POSITION = "arg_position";
    public static final String ARG_LINK = "arg_link";
    @BindView(R.id.fingerprint_view)
    FingerprintView fingerprintView;
    @BindView(R.id.activity_player_exo)
    PlayerView exoPlayer;
    @BindView(R.id.activity_player_video_loading_progress)
    FrameLayout progressView;
    @BindView(R.id.activity_player_error_view)
    RelativeLayout errorView;
    @BindView(R.id.video_container)
    AspectRatioFrameLayout container;
    @BindView(R.id.activity_player_error_message)
    AppCompatTextView errorMessage;
    @BindView(R.id.activity_player_stats_view)
    PlayerStatsView playerStatsView;
    PlayerAdvertisingView advertisingView;
    FrameLayout testFrame;
    FrameLayout containerLiveControls;
    RelativeLayout relative;
    RelativeLayout videoContainer;
    MobileUserPreference preferencesWrapper;
    /**
     * Resolved once, when the activity object is constructed, from the application's service
     * locator; every analytics event in this screen goes through it.
     */
    private AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    private PlayerFacade playerFacade;
    private PlayerSettingBottomSheetDialog bottomSheetDialog;
    private VideoRenderersState videoRenderersState;
    /**
     * False from initPlayer until the first STATE_READY with an initialized player. While it is
     * false, start() builds a new player instead of resuming one and updaterPosition reports
     * nothing. The false-to-true step in onPlayerState sends the one-time mediaPlay and
     * startTrackingEvent calls and runs presenter.onPlayerStarted.
     */
    private boolean isPrepared;
    /**
     * Incremented on every onBitrateChanged call, even when the bitrate is unchanged; mediaStop
     * reports it and resets it to 0.
     */
    private int bitrateSwitches;
    private SimpleDialog errorDialog;
    private ChromecastWrapper chromecastWrapper;
    private RemoteMediaClient.Listener simpleListener;
    private SimpleDialog continueFromLastPositionDialog;
    /**
     * Last bitrate the player reported. onBitrateChanged compares new values against it, and the
     * pause, buffering and stop events carry it.
     */
    private long oldBitrate;
    /**
     * Tag of the fragment currently in video_container. getCurrentFragment, setHasNext, setHasPrev
     * and isFragmentAlreadyAdded all look the fragment up by this tag. A null tag, or a tag with
     * no fragment behind it, gives an EmptyPlayerStateUpdateListener.
     */
    private String fragmentTag;
    /**
     * Set by the current fragment and cleared in onNewIntent. When a cast session fails or ends,
     * the session callbacks use it to enable the fragment's buttons again.
     */
    private ButtonsStateListener buttonsStateListener;
    private Item currentItem;
    /**
     * Taken from ARG_CONTINUE_PLAY. When true, playVideo reads the saved position and starts from
     * it without asking, bypassing the continue-or-start-over dialog.
     */
    private boolean isDeeplinkContinuePlay;
    /**
     * Set in onBackPressed so that the onPause that follows skips the mediaPaused event, because
     * mediaStop has just been sent; onResume clears it.
     */
    private boolean isBackPressed;
    private NetworkChangeReceiver networkChangeReceiver;
    private long maxBitrate;
    /**
     * Kept so that openFragment adds a fragment only on a fresh start. When the activity is
     * recreated, the FragmentManager restores the previous fragments itself.
     */
    private Bundle savedInstanceState;
    private PlaybackPresenter presenter;
    /**
     * Link of the item handed to initPlayer. While it is non-null, onResume treats the screen as
     * having content and resumes or hands off playback. startCasting may rewrite it with a
     * language segment for multi-audio live items.
     */
    private String playLink;
    private boolean isOffhook;
    /**
     * Audio language in use before the latest switch. isAudioLanguageChanged compares it with the
     * facade's current language, subtitle analytics report it, and startCasting converts it to its
     * short name in place.
     */
    private String oldLanguage;
    /**
     * Registered in onCreate and onStart and dropped in onStop, so calls pause playback only while
     * the screen is started.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Calls that arrive before any item or player exists are ignored, so nothing is
            // resumed that never started.
            if (currentItem == null) {
                return;
            }
            if (playerFacade == null) {
                return;
            }
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // The playing state is recorded at the first ring, so that returning to idle
                // resumes only if the video was playing before the call.
                playerFacade.setPlayingBeforeAction(isPlaying());
                isCalling = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                isCalling = false;
            }
            // The off-hook flag is kept so onResume does not restart playback while a call is
            // still in progress.
            isOffhook = state == TelephonyManager.CALL_STATE_OFFHOOK;
            // Playback pauses while the phone rings or a call is active, and resumes once the
            // state goes back to idle.
            if (state == TelephonyManager.CALL_STATE_RINGING || isOffhook) {
                playerFacade.pause();
            } else {
                resumePlaybackContent();
            }
        }
    };
    private String itemId;
    /**
     * True between RINGING and IDLE. onPause skips overwriting playingBeforeAction while it is
     * set, so the state recorded at the ring survives the pause caused by the call screen.
     */
    private boolean isCalling;
    private AudioManager audioManager;
    /**
     * Regaining focus does nothing here: playback that paused on a focus loss waits for an
     * explicit resume.
     */
    private OnAudioFocusChangeListener focusChangeListener = new OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (playerFacade != null) {
                    playerFacade.pause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (audioManager != null) {
                    int currentAudioMode = audioManager.getMode();
                    if (currentAudioMode == AudioManager.MODE_RINGTONE ||
                            currentAudioMode == AudioManager.MODE_IN_CALL) {
                        if (playerFacade != null) {
                            playerFacade.pause();
                        }
                    }
                }
            }

        }
    };
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, normally the main thread. onPause, STATE_ENDED and initPlayer clear its
     * callbacks.
     */
    private Handler updatePositionHandler = new Handler();
    /**
     * Ids of the non-live items played in this screen, in order. loadPrevVideo steps back through
     * it and onBackPressed opens its first entry; onNewIntent replaces it with an empty list.
     */
    private SeasonPlaylist seasonPlaylist = new SeasonPlaylist();
    /**
     * HLS mime type sent to the cast receiver for live and VOD loads alike.
     */
    private String currentMimeType = "application/x-mpegURL";
    /**
     * Playback mode and error reason for the current item, handed in by the presenter through
     * playVideo or playVideoPreview. PREVIEW turns casting off in isChromecastAlive and makes
     * writeSpentTime count seconds. onPlayerState reads it without a null check, so it must be set
     * before the player reports a state.
     */
    private ItemPlayData itemPlayData;
    /**
     * Start point in ms. It comes from the ARG_POSITION int extra, from a saved entry state or
     * from the continue dialog, and it is also reported through mediaStart in setStartPosition.
     */
    private long startPosition;
    /**
     * One-second preview timer. Once it has been disposed, resumePlaybackContent refuses to
     * restart playback; onStartNewVideo disposes it and sets it back to null.
     */
    private DisposableObserver<Long> timerObserver;
    private String defaultAudioLanguage;
    /**
     * Watched ms carried over from before the last seek. calculatePlayDelta adds it to the
     * distance played since analyticsTimeStamp.
     */
    private long timeDeltaDuration = 0L;
    /**
     * Position in ms from which the current stretch of watching is measured. Seeks, new items,
     * dialog choices and each report from updaterPosition move it.
     */
    private long analyticsTimeStamp = 0;
    /**
     * Every DELAY ms, while the player is prepared and playing, reports the watched delta and
     * stores preview seconds. It then moves the stamp to the current position and clears the
     * carried delta, so the next report counts only new watching. It reposts itself even while
     * paused and keeps ticking until the handler's callbacks are removed.
     */
    private Runnable updaterPosition = new Runnable() {
        public void run() {
            Logger.debug("Spent_time", "method calling");
            if (isPrepared && isPlaying()) {
                long logDataDuration = calculatePlayDelta();
                Logger.debug("Spent_time", "Item id: " + itemId + "  write spent time: " + logDataDuration);
                analyticsHelper.updateTrackingEvent(logDataDuration, getCurrentPosition(), currentItemId(), currentItemId(), currentItemId());
                // Must run before the stamp moves, because writeSpentTime measures the same delta
                // through calculatePlayDelta.
                writeSpentTime();
                analyticsTimeStamp = (int) getCurrentPosition();
                timeDeltaDuration = 0;
            }
            updatePositionHandler.postDelayed(this, DELAY);
        }
    };

    /**
     * Opens the player for an item without auto-play.
     */
    public static void start(Context context, Item item) {
        start(context, item, false);
    }

    /**
     * ARG_AUTO_PLAY_STATE is read in onCreate and stored in the facade's playback info.
     * onNewIntent does not read it.
     */
    public static void start(Context context, Item item, boolean autoPlay) {
        Intent starter = new Intent(context, PlayerActivity.class);
        starter.putExtra(ARG_ITEM, item);
        starter.putExtra(ARG_AUTO_PLAY_STATE, autoPlay);
        // An existing PlayerActivity is reused, which sends the new item through onNewIntent
        // instead of creating a second player.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * ARG_TRAILER makes onCreate load from the Item object itself, and makes playVideo swap the
     * video link for the item's preview. Without CLEAR_TOP this opens a new player screen.
     */
    public static void startTrailer(Context context, Item item) {
        Intent starter = new Intent(context, PlayerActivity.class);
        starter.putExtra(ARG_ITEM, item);
        starter.putExtra(ARG_TRAILER, true);
        context.startActivity(starter);
    }

    /**
     * Plays the last watched channel, stored in user preferences. The drawer position goes with
     * the intent, and onBackPressed returns it as the result under the same key; the request code
     * is 0.
     */
    public static void startLive(Activity context, int position) {
        Intent starter = new Intent(context, PlayerActivity.class);
        starter.putExtra("drawerPosition", position);
        starter.putExtra(ARG_ITEM_ID, MobileApplication.getApplication().getUserPreference().getLastWatchedChannelId());
        context.startActivityForResult(starter, 0);
    }

    public static void start(Context context, String itemId) {
        Intent starter = getStartIntent(context, itemId);
        context.startActivity(starter);
    }

    /**
     * Only the id is passed; the presenter fetches the item and its play data.
     */
    public static Intent getStartIntent(Context context, String itemId) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(ARG_ITEM_ID, itemId);
        return intent;
    }

    /**
     * lang becomes defaultAudioLanguage and makePlay becomes isDeeplinkContinuePlay. CLEAR_TOP
     * sends the link to a running player through onNewIntent.
     */
    public static Intent getDeepLinkIntent(Context context, String contentId, String lang, boolean makePlay) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARG_ITEM_ID, contentId);
        intent.putExtra(ARG_CONTINUE_PLAY, makePlay);
        intent.putExtra(ARG_LANG, lang);
        return intent;
    }

    @Override
    protected View onCreateInternal() {
        return getLayoutInflater().inflate(R.layout.activity_player, null);
    }

    /**
     * The player screen is full screen, without a toolbar.
     */
    @Override
    public Toolbar getToolBar() {
        return null;
    }

    /**
     * Sensor landscape lets the device turn between the two landscape sides but never to portrait.
     */
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * The order matters here. Window flags come before super.onCreate, the views are bound after
     * it, the presenter and facade exist before any load, and the cast wrapper exists before
     * isChromecastAlive is first asked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // A window feature must be requested before any content is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UIUtils.hideNavigations(this);
        super.onCreate(savedInstanceState);
        // ButterKnife looks views up in the activity's content, which exists only after
        // super.onCreate.
        ButterKnife.bind(this);
        // Needed before initPlayerFacade, which reads the preferred subtitle and audio languages
        // from it.
        preferencesWrapper = MobileApplication.getApplication().getUserPreference();
        TextAdapter.setDefaultAndroidTypeface(getWindow().getDecorView());
        presenter = initializePresenter();
        networkChangeReceiver = new NetworkChangeReceiver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Built before the extras are read, because the auto-play flag goes into the facade's
        // playback info and every load passes isChromecastAlive.
        initPlayerFacade();
        initChromecast();

        startPosition = getIntent().getIntExtra(ARG_POSITION, 0);
        Bundle extras = getIntent().getExtras();
        if (extras != null &&
                (extras.containsKey(ARG_ITEM) || extras.containsKey(ARG_ITEM_ID))) {
            if (extras.containsKey(ARG_ITEM)) {
                currentItem = (Item) extras.getSerializable(ARG_ITEM);
            }

            if (extras.containsKey(ARG_CONTINUE_PLAY)) {
                isDeeplinkContinuePlay = getIntent().getBooleanExtra(ARG_CONTINUE_PLAY, false);
            }
            if (extras.containsKey(ARG_AUTO_PLAY_STATE)) {
                boolean autoPlayState = extras.getBoolean(ARG_AUTO_PLAY_STATE);
                playerFacade.getPlaybackInfo().setAutoplay(autoPlayState);
            }
            // The explicit ARG_ITEM_ID wins over the serialized item's own id; for example, an
            // intent with both an item and "42" loads "42".
            String itemId = null;
            if (extras.containsKey(ARG_ITEM_ID)) {
                itemId = getIntent().getStringExtra(ARG_ITEM_ID);
            } else if (currentItem != null) {
                itemId = currentItem.getId();
            }
            if (extras.containsKey(ARG_LANG)) {
                defaultAudioLanguage = extras.getString(ARG_LANG);
            }

            // A trailer loads from the full Item object, so the presenter sees its preview link.
            // The item is marked not-free only after that request.
            if (extras != null && extras.containsKey(ARG_TRAILER)) {
                if (extras.getBoolean(ARG_TRAILER)) {
                    presenter.loadVideo(this.currentItem, getDefaultAudioLanguage(), isChromecastAlive(), null, false);
                    this.currentItem.setNotFree(false);
                }
            } else if (itemId != null) {
                presenter.loadVideo(itemId, getDefaultAudioLanguage(), isChromecastAlive(), false);
            }

        }
        // A live entry that names no channel (the side menu's Live TV) opens the live screen, which
        // picks the channel itself: the last watched, the default or the first free one.
        if (savedInstanceState == null && currentItem == null && getIntent().getStringExtra(ARG_ITEM_ID) == null) {
            // The fragment replaces the container here, before the live screen starts any
            // playback.
            setFragment(liveFragment(LivePlayerFragment.NO_ID, false), fragmentTag);
        }

        // Requests lasting focus on the music stream; focusChangeListener pauses when focus is
        // lost.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        TelephonyManager telephonyManager = null;
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // getSystemService can return null on devices without telephony, so call listening is
        // skipped there. onStart registers the listener again.
        if (null != telephonyManager) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Runs last, once fingerprintView is bound.
        initFingerprint();
    }

    /**
     * oldLanguage starts equal to the facade's audio language, so isAudioLanguageChanged is false
     * until the user switches tracks. videoRenderersState is the same object the settings dialog
     * later reads track lists from.
     */
    @Override
    public void initPlayerFacade() {
        playerFacade = new PlayerFacade(this, exoPlayer);
        playerStatsView.setPlayerStatsReader(playerFacade);
        playerFacade.setCurrentSubtitlesLanguage(preferencesWrapper.getPreferredSubtitlesLanguage());
        playerFacade.setCurrentAudioLanguage(getDefaultAudioLanguage());
        oldLanguage = getDefaultAudioLanguage();
        playerFacade.setSubtitlesColor(exoPlayer);
        playerFacade.setStateListener(this);
        videoRenderersState = playerFacade.getVideoRenderersState();
        playerFacade.onCreate();
    }

    @Override
    public boolean isPlayerFacadeInitialized() {
        return playerFacade != null && playerFacade.isPlayerInitialized();
    }

    @Override
    public void share() {
        if (currentItem != null) {
            SharingHelper.share(getBaseActivity(), currentItem);
        }
    }

    /**
     * Remaining preview time in ms, from the preview timer, goes to the current fragment. With no
     * fragment, the empty listener takes it.
     */
    @Override
    public void setPreviewProgress(long remains) {
        getCurrentFragment().setPreviewProgress(remains);
    }

    /**
     * INVISIBLE rather than GONE, so showing and hiding the stats never shifts the layout.
     */
    @Override
    public void togglePlayerStats() {
        if (playerStatsView == null) {
            return;
        }
        if (playerStatsView.getVisibility() == View.VISIBLE) {
            playerStatsView.setVisibility(View.INVISIBLE);
        } else {
            playerStatsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Orientation and view size are set before super.onResume, and the back flag is cleared so the
     * next pause is reported again. The stats reader and state listener are attached again because
     * onPause and onStop removed them.
     */
    @Override
    protected void onResume() {
        setOrientationDependOnViewMode();
        updateViewSize();
        isBackPressed = false;
        chromecastWrapper.onResume();
        super.onResume();
        if (playerFacade != null) {
            playerFacade.setStateListener(this);
            playerStatsView.setPlayerStatsReader(playerFacade);
        }
        // Only when a link was loaded. A live cast session takes over by releasing the local
        // player. Otherwise playback resumes, unless a call is still off-hook.
        if (playLink != null && playerFacade != null) {
            if (chromecastWrapper.isChromecastAlive()) {
                playerFacade.pause();
                playerFacade.releasePlayer();
            } else if (!isOffhook) {
                resumePlaybackContent();
            }
        }
        // The else branch is reached while casting, in preview, or before play data exists. There,
        // cast media that has ended closes the screen, except for an episode, which can go on to
        // the next one.
        if (!isChromecastAlive() && itemPlayData != null && itemPlayData.getPlaybackMode() != PlaybackMode.PREVIEW) {
            getCurrentFragment().onStopChromecast();
        } else if (chromecastWrapper.isEnd() && currentItem != null && !currentItem.getType().equals("item_mov_episode")) {
            finish();
            return;
        }
        fingerprintView.resume();
    }

    /**
     * Call listening resumes here after onStop dropped it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Reached when a CLEAR_TOP start finds this screen running. The old item's analytics are
     * closed and its player released before the new load, and the season list starts over.
     * setIntent is not called, so getIntent() still returns the launching intent, which the
     * ARG_TRAILER check in playVideo and the drawerPosition checks read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        buttonsStateListener = null;
        releasePlayer();
        onStartNewVideo();
        seasonPlaylist = new SeasonPlaylist();
        if (intent.getExtras() != null && intent.getExtras().containsKey(ARG_ITEM_ID)) {
            itemId = intent.getStringExtra(ARG_ITEM_ID);
            // A null ARG_ITEM_ID value falls back to the id of the item already playing.
            presenter.loadVideo(itemId == null ? currentItem.getId() : itemId, getDefaultAudioLanguage(), isChromecastAlive(), false);
        } else if (intent.getExtras() != null && intent.getExtras().containsKey(ARG_ITEM)) {
            releasePlayer();
            Item item = (Item) intent.getExtras().getSerializable(ARG_ITEM);
            if (item != null) {
                itemId = item.getId();
                presenter.loadVideo(item.getId(), getDefaultAudioLanguage(), isChromecastAlive(), false);
            }
        }
    }

    /**
     * While a call rings, the listener has already recorded the playing state, so it is not
     * overwritten here. The position updater stops, and the facade and presenter are told of the
     * pause.
     */
    @Override
    protected void onPause() {
        if (!isCalling) {
            playerFacade.setPlayingBeforeAction(isPlaying());
        }
        chromecastWrapper.onPause();
        playerStatsView.removePlayerStatsReader();
        super.onPause();
        // After a back press, mediaStop has already closed this view, so no pause event is sent.
        if (!isBackPressed) {
            analyticsHelper.mediaPaused(currentItem, getCurrentPosition(), ContentType.film, playLink, playerFacade.getTotalBytes(), oldBitrate, 0.0, maxBitrate, isChromecastAlive(), "", 0.0, bitrateSwitches, maxBitrate);
        }
        updatePositionHandler.removeCallbacksAndMessages(null);
        playerFacade.onPause();
        presenter.onPlayerPaused();
    }

    /**
     * The player is released on every stop. Coming back rebuilds it through onResume,
     * resumePlaybackContent and initPlayer or start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onMoveToBackground();
        }
        focusChangeListener = null;
        audioManager = null;
        playerFacade.setStateListener(null);
        playerFacade.releasePlayer();
        fingerprintView.stop();

        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Cast wrapper, receiver, dialog listener, presenter, player, ad view and preview timer are
     * each released once here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerStatsView != null) {
            playerStatsView.removePlayerStatsReader();
        }
        chromecastWrapper.onDestroy();
        chromecastWrapper = null;
        simpleListener = null;
        focusChangeListener = null;
        audioManager = null;
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(networkChangeReceiver);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.setListener(null);
        }
        presenter.dispose();
        playerFacade.setStateListener(null);
        playerFacade.releasePlayer();
        pauseAdvertisingProcess();
        if (timerObserver != null) {
            timerObserver.dispose();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The play link is stored under ARG_LINK.
        outState.putString(ARG_LINK, this.playLink);
    }

    /**
     * The activity handles a key first; only unhandled keys reach the PlayerView and its controls.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event) || exoPlayer.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Applied again on every focus gain, because dialogs and system gestures bring the
            // bars back. With IMMERSIVE_STICKY, bars shown by a swipe hide again by themselves.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 10 returns the chosen Item, which plays with a fresh availability
            // check; cancelling that request leaves the player through onBackPressed.
            if (requestCode == 10) {
                Item item = (Item) data.getSerializableExtra(PlayerActivity.ARG_ITEM);
                playVideo(item,
                        MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator().canPlayItem(item));
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 10) {
            onBackPressed();
        }
    }

    /**
     * Preview seconds are written first and the back flag set, so the coming onPause sends no
     * pause event. Tracking then stops with the delta and completion state, and mediaStop closes
     * the view.
     */
    @Override
    public void onBackPressed() {
        writeSpentTime();
        isBackPressed = true;
        analyticsHelper.stopTrackingEvent(calculatePlayDelta(), getCurrentPosition(), isComplete(),
                playerFacade.getPlaybackInfo(), currentItemId(), currentItemId(), currentItemId(), MobileApplication.getApplication().getUserPreference().getIsGuestUser());
        mediaStop();
        hidePlaybackProgress();
        // A VOD item goes back to its info screen. The first id in the season list is used when
        // there is one, so after several episodes the screen opens for the one played first.
        if (ItemUtils.isVideoOnDemand(currentItem)) {
            finish();
            MovieInfoActivity.start(this, seasonPlaylist.getFirst() != null ? seasonPlaylist.getFirst() : currentItem.getId());
        } else {
            // A live screen opened from the drawer returns the drawer position as its result, so
            // the caller can restore the menu entry.
            if (null != getIntent().getExtras()) {
                if (getIntent().getExtras().containsKey("drawerPosition")) {
                    Intent intent = new Intent();
                    int drawerPosition = getIntent().getExtras().getInt("drawerPosition");

                    Bundle bundle = new Bundle(1);
                    bundle.putInt("drawerPosition", drawerPosition);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Restarts playback after a pause, a call or a return from the background. It does nothing
     * when the item has no link or metadata yet, when the preview timer has been disposed, or
     * while casting.
     */
    private void resumePlaybackContent() {
        if (currentItem != null && (currentItem.getVideoLink() == null
                || currentItem.getMetadataXml() == null)) {
            return;
        }
        if (timerObserver != null
                && timerObserver.isDisposed()) {
            return;
        }
        if (isChromecastAlive()) {
            return;
        }
        analyticsHelper.mediaResume(currentItem, getCurrentPosition(), ContentType.film, playerFacade.getTotalBytes(), bitrateSwitches, 0.0, (double) oldBitrate, playerFacade.getCurrentAudioLanguage(), maxBitrate, playLink, null);
        playerFacade.onResume();
        // VOD continues from the facade's own resume point, and only if it was playing before the
        // interruption. Other items are played again from their stored play data, and with no item
        // the last watched channel is loaded.
        if (ItemUtils.isVideoOnDemand(currentItem)) {
            if (!playerFacade.isPlayingBeforeAction()) {
                playerFacade.pause();
            } else {
                playerFacade.continuePlay();
            }
        } else if (currentItem != null) {
            playVideo(currentItem, itemPlayData);
        } else {
            loadVideo(MobileApplication.getApplication().getUserPreference().getLastWatchedChannelId());
        }
    }

    /**
     * Adds a fragment only on a fresh start. If a fragment with the current tag exists, it is
     * updated in place; otherwise one is chosen by item type, and an unknown type adds none. Each
     * branch also sets the error text that showPlaybackError will show.
     */
    private void openFragment() {
        BaseFragment fragment = null;
        if (savedInstanceState == null) {
            if (isFragmentAlreadyAdded()) {
                getCurrentFragment().updateItem(currentItem);
            } else {
                switch (currentItem.getType()) {
                    case "item_live":
                    case "item_live_virtual":
                        fragment = liveFragment(currentItem.getId(), currentItem.isExclusive());
                        break;
                    case "item_multiview":
                    case "item_stream":
                        fragment = MultiViewFragment.newInstance(currentItem);
                        fragmentTag = MultiViewFragment.TAG;
                        break;
                    case "item_mov_episode":
                        errorMessage.setText(R.string.video_error);
                        fragment = FullVideoPlayerFragment.newInstance(currentItem);
                        fragmentTag = FullVideoPlayerFragment.TAG;
                        // For an episode, the presenter is asked up front whether a next episode
                        // exists, so the next button can be set.
                        presenter.checkNextVideo(currentItem.getId(), currentItem);
                        break;
                    case "item_mov_vod":
                    case "item_preview":
                        errorMessage.setText(R.string.video_error);
                        fragment = FullVideoPlayerFragment.newInstance(currentItem);
                        fragmentTag = FullVideoPlayerFragment.TAG;
                        break;
                    default:
                        break;
                }
                if (fragment != null) {
                    setFragment(fragment, fragmentTag);
                }
            }
        }
    }

    /**
     * Entry point for a loaded item. It releases the old player, applies the trailer swap, records
     * the id and resets the analytics stamp. It then starts in one of five ways: deep-link
     * position, recent and saved-position check for VOD, casting, a language change, or from 0.
     * currentItem changes only when the item has a link.
     */
    public void playVideo(Item item, ItemPlayData itemPlayData) {
        releasePlayer();
        this.itemPlayData = itemPlayData;

        // The trailer swap drops the metadata and plays the preview link as an "item_preview" that
        // is free to watch.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(PlayerActivity.ARG_TRAILER) &&
                getIntent().getExtras().getBoolean(PlayerActivity.ARG_TRAILER) &&
                item.getPreview() != null) {
            item.setMetadataXml(null);
            item.setType("item_preview");
            item.setVideoLink(item.getPreview());
            item.setNotFree(false);
        }
        if (!item.getType().equals("item_live")) {
            seasonPlaylist.add(item.getId());
        }
        analyticsTimeStamp = 0;
        // Live and episode items ask initPlayer for the live-or-episode form of the player.
        boolean isLiveOrEpisode = item.getType().equals("item_live") || item.getType().equals("item_mov_episode");

        if (item.getVideoLink() != null) {
            initPlayer(item, isLiveOrEpisode);

            // The saved position is used only if more than one second of the item remains;
            // otherwise startPosition keeps its value. Either way the player seeks and starts once
            // the read succeeds. If the read fails, nothing starts.
            if (isDeeplinkContinuePlay) {
                MobileApplication.getApplication().getServiceLocator().getUserData().readEntryState(String.valueOf(item.getIntId()), item.getId(), new EntryStateCallback() {
                    @Override
                    public void onSuccess(List<StateEntry> entryList) {
                        if (!entryList.isEmpty()) {
                            long position = entryList.get(0).getLocation();
                            if (!isVideoEnded(getDuration(), position)) {
                                setStartPosition(position);
                                analyticsTimeStamp = startPosition;
                            }
                        }
                        seekTo((int) startPosition);
                        playerFacade.start();

                        if (isChromecastAlive()) {
                            startCasting((int) startPosition, item);
                        }
                    }

                    @Override
                    public void onError() {
                        Logger.debug("PlayerActivity", "Failed to read entry state");
                    }
                });
            } else {
                // A VOD item with unchanged audio goes through the recent and saved-position
                // check, which may show the continue dialog. itemId is cleared first so a later
                // load does not reuse it.
                if ((item != null && ItemUtils.isVideoOnDemand(item)
                        || itemId != null && ItemUtils.isVideoOnDemand(item))
                        && !isAudioLanguageChanged()) {
                    itemId = null;
                    checkCNConsumption(String.valueOf(item.getIntId()), item.getId());
                } else if (isChromecastAlive()) {
                    startCasting((int) getCurrentPosition(), item);
                } else if (isAudioLanguageChanged()) {
                    start();
                } else {
                    startDefaultPlayer();
                }
            }
            currentItem = item;
        }
        // Seeking, settings and similar rights are limited unless the mode is NORMAL.
        getCurrentFragment().limitedRights(!PlaybackMode.NORMAL.equals(itemPlayData.getPlaybackMode()));
        getCurrentFragment().updateItem(currentItem);
    }

    /**
     * previewFrom and previewTo are positions in ms. Seeking happens only for a different item, so
     * a repeat call for the same item keeps its position. The timer then stops playback at
     * endTime.
     */
    public void playVideoPreview(Item item, int startTime, int endTime, ItemPlayData itemsPlayData) {
        releasePlayer();
        itemPlayData = itemsPlayData;
        if (!item.getType().equals("item_live")) {
            seasonPlaylist.add(item.getId());
        }
        initPlayer(item, true);
        if (!item.equals(currentItem)) {
            setStartPosition(startTime);
            seekTo(startTime);
            analyticsTimeStamp = startTime;
        }
        currentItem = item;
        playerFacade.start();
        startTimer(endTime);

        // Previews never cast (isChromecastAlive is false in PREVIEW), so the fragment is shown
        // the local state with limited rights.
        getCurrentFragment().onStopChromecast();
        getCurrentFragment().limitedRights(true);
    }

    /**
     * The delta is reset and the link and not-prepared state are stored even when the facade is
     * not resumed. onResume then picks the item up through resumePlaybackContent. The updater is
     * re-posted so its first report comes DELAY ms after the new player.
     */
    private void initPlayer(Item item, boolean isLiveOrEpisode) {
        timeDeltaDuration = 0;
        playLink = item.getVideoLink();
        isPrepared = false;
        if (!playerFacade.isResumed()) {
            return;
        }
        playerFacade.initializePlayer(item, isLiveOrEpisode, getExoMediaManager(item));
        // The new player stays paused unless the previous one was playing, so a pause survives a
        // reload.
        if (!playerFacade.isPlayingBeforeAction()) {
            playerFacade.pause();
        }
        updatePositionHandler.removeCallbacksAndMessages(null);
        updatePositionHandler.postDelayed(updaterPosition, DELAY);
    }

    /**
     * Each new next episode is checked in turn, so the button reflects whether one more follows.
     * The resume point is cleared so it starts at its beginning.
     */
    @Override
    public void setNextVideo(Item nextEpisode) {
        presenter.checkNextVideo(nextEpisode.getId(), nextEpisode);
        playerFacade.clearResumePosition();
        setEnabledButtonsControls(true);
    }

    @Override
    public void setPreviousVideo(Item prev) {
        setHasPrev(seasonPlaylist.hasPrevious(prev.getId()));
        playerFacade.clearResumePosition();
        setEnabledButtonsControls(true);
    }

    /**
     * When the item type changes, the old fragment is removed, so openFragment adds one of the
     * right kind instead of updating the old one.
     */
    @Override
    public void openControl(Item item) {
        if (currentItem != null &&
                !item.getType().equals(currentItem.getType())) {
            removeFragmentByTag(fragmentTag);
        }
        currentItem = item;
        if (continueFromLastPositionDialog != null) {
            continueFromLastPositionDialog.dismiss();
            continueFromLastPositionDialog = null;
        }
        openFragment();
        loadPreroll(item);
    }

    /**
     * The factory club's live screen for the channel (NO_ID: the screen picks it), exclusive for an
     * exclusive channel or screen; the extras of an exclusive screen go with it.
     */
    private BaseFragment liveFragment(String channelId, boolean exclusive) {
        errorMessage.setText(R.string.channel_error);
        fragmentTag = LivePlayerFragment.TAG;
        // The intent's extras are copied, so adding the channel id and analytics data leaves the
        // intent unchanged.
        Bundle liveArgs = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        liveArgs.putString(LivePlayerFragment.ARG_CHANNEL_ID, channelId);
        liveArgs.putParcelable(BaseAnalyticsFragment.ARG_ANALYTICS_DATA, new AnalyticsData.Builder()
                .setScreenType("get_channels").setScreenId(channelId).build());
        net.belbetec.core.BaseFragmentFactory fragmentFactory = MobileApplication.getApplication().getFactoryClub().getFragmentFactory();
        // The exclusive fragment is used when either the channel or the screen type marks it
        // exclusive.
        return exclusive || "screen_tv_ex".equals(liveArgs.getString("ITEM_SCREEN_TYPE"))
                ? fragmentFactory.getExclusiveLiveVideoFragment(liveArgs) : fragmentFactory.getLiveVideoFragment(liveArgs);
    }

    /**
     * commitAllowingStateLoss lets this run even after the state was saved. Clearing the tag makes
     * getCurrentFragment return the empty listener until the next fragment is set.
     */
    private void removeFragmentByTag(String fragmentTag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            this.fragmentTag = null;
        }
    }

    /**
     * Another app takes over the item, and this screen closes.
     */
    @Override
    public void openApp(Item item) {
        ((AppUtil) MobileApplication.getApplication().getServiceLocator().getAppUtil()).runApplication(this, item);
        finish();
    }

    /**
     * Leaves casting and stops local playback, then shows the error view and dialog on the main
     * looper, because load errors can arrive on another thread. The dialog is built once and then
     * reused until a button clears it.
     */
    public void showPlaybackError() {
        if (isChromecastAlive()) {
            onStopChromecast();
        }
        if (isPlaying()) {
            releasePlayer();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            errorView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            if (errorDialog == null) {
                errorDialog = new DialogBuilder(PlayerActivity.this)
                        .setTitle(getString(android.R.string.dialog_alert_title))
                        .setMessage(getString(R.string.message_dialog_timeout))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButtonText(R.string.dialog_retry_button_retry)
                        .setPositiveClickListener(dialog -> {
                            // Retry reloads the current item and marks it as playing-before, so it
                            // starts once loaded.
                            hideError();
                            loadVideo(currentItem);
                            playerFacade.setPlayingBeforeAction(true);
                            dialog.dismiss();
                            errorDialog = null;
                        }, "retry").setNegativeClickListener(dialog -> {
                            dialog.dismiss();
                            errorDialog = null;
                            Bundle bundle = getIntent().getExtras();
                            // A drawer launch with no item falls back to the live screen that
                            // picks its own channel. VOD or no item leaves the screen; a live item
                            // reopens its fragment on the last watched channel.
                            if (bundle != null && bundle.containsKey("drawerPosition") &&
                                    currentItem == null) {
                                errorMessage.setText(R.string.channel_error);
                                LivePlayerFragment fragment = LivePlayerFragment.newInstance("no_id");
                                fragmentTag = LivePlayerFragment.TAG;
                                setFragment(fragment, fragmentTag);
                            } else if (currentItem == null || ItemUtils.isVideoOnDemand(currentItem)) {
                                onBackPressed();
                            } else {
                                openFragment();
                                loadVideo(MobileApplication.getApplication().getUserPreference().getLastWatchedChannelId());
                            }
                        }, "cancel").build();
            }
            errorDialog.show();
        });
    }

    @Override
    public void showNextVideoError() {
        setHasNext(false);
    }

    @Override
    public void showErrorToast() {
        Toast.makeText(this, R.string.next_episode_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hidePlaybackError() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showPlaybackProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlaybackProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Built only once. Failed starts and resumes re-enable the buttons and rebuild local playback.
     * Ending and ended sessions hand the receiver's position back to the local player. Started and
     * resumed sessions store the session and attach to it.
     */
    private void initChromecast() {
        if (chromecastWrapper == null) {
            chromecastWrapper = new ChromecastWrapper(this);
            chromecastWrapper.setSessionManager(new SimpleSessionManager() {
                @Override
                public void onSessionStartFailed(CastSession session, int error) {
                    if (buttonsStateListener != null) {
                        buttonsStateListener.enableButtons(true);
                    }
                    onStopChromecast();
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int error) {
                    if (buttonsStateListener != null) {
                        buttonsStateListener.enableButtons(true);
                    }
                    onStopChromecast();
                }

                @Override
                public void onSessionEnding(CastSession session) {
                    if (itemPlayData != null && itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW) {
                        return;
                    }
                    RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
                    if (remoteMediaClient != null) {
                        // A receiver that is buffering is neither playing nor paused, and it still
                        // counts as playing, so local playback continues.
                        playerFacade.setPlayingBeforeAction(remoteMediaClient.isPlaying() || !remoteMediaClient.isPaused());
                        playerFacade.updateResumePosition((int) remoteMediaClient.getApproximateStreamPosition());
                    }
                    super.onSessionEnding(session);
                }


                @Override
                public void onSessionEnded(CastSession session, int error) {
                    if (itemPlayData != null && itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW) {
                        return;
                    }
                    RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
                    if (buttonsStateListener != null) {
                        buttonsStateListener.enableButtons(true);
                    }
                    if (remoteMediaClient != null) {
                        playerFacade.updateResumePosition((int) remoteMediaClient.getApproximateStreamPosition());
                    }
                    onStopChromecast();
                    getCurrentFragment().activeMultiLanguage(false);
                }

                @Override
                public void onSessionStarted(CastSession session, String sessionId) {
                    chromecastWrapper.setCastSession(session);
                    appConnected(session.getRemoteMediaClient());
                }

                @Override
                public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    chromecastWrapper.setCastSession(session);
                    appConnected(session.getRemoteMediaClient());
                }

                // A progress listener updates the facade's resume point every 1000 ms while
                // casting. If the receiver already has media, or the continue dialog is open, only
                // the UI switches to casting. Otherwise casting starts at the later position:
                // receiver 0 and local 90,000 ms start it at 90,000.
                private void appConnected(RemoteMediaClient remoteMediaClient) {
                    if (itemPlayData != null && itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW) {
                        return;
                    }
                    remoteMediaClient.addProgressListener((position, duration) ->
                            playerFacade.updateResumePosition(position), 1000);
                    if (continueFromLastPositionDialog != null
                            || (remoteMediaClient.isPlaying() || remoteMediaClient.isPaused())) {
                        onStartChromecast();
                    } else {
                        startCasting(Math.max(remoteMediaClient.getApproximateStreamPosition(), getCurrentPosition()), currentItem);
                    }
                }
            });
            // When cast media ends, the fragment is told, unless loadNextVideo set isVideoLoading;
            // that flag is cleared once the receiver plays again.
            simpleListener = new SimpleListener() {
                @Override
                public void onStatusUpdated() {
                    super.onStatusUpdated();
                    if (chromecastWrapper == null || chromecastWrapper.getRemoteMediaClient() == null) {
                        return;
                    }
                    if (chromecastWrapper.isEnd() && !isVideoLoading) {
                        getCurrentFragment().onEnd();
                    } else if (chromecastWrapper.isPlaying()) {
                        isVideoLoading = false;
                    }
                }
            };
            chromecastWrapper.setListener(simpleListener);
        }
    }

    /**
     * The dialog is built once, but its listener is set again on every call, and onPlayerState
     * calls this on every state change.
     */
    private void setupSettingsDialog() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new PlayerSettingBottomSheetDialog(this);
        }
        bottomSheetDialog.setListener(new PlayerSettingBottomSheetDialog.OnDialogSettingListener() {
            @Override
            public void onSubtitlesChanged(String value) {
                // The "disabled" entry is also written back to the dialog's subtitle setting.
                if (value.equals(getString(R.string.disabled))) {
                    bottomSheetDialog.setSubtitlesType(value);
                }
                analyticsHelper.mediaSubtitleSwitched(oldLanguage, value, currentItem, ContentType.film);
                playerFacade.setCurrentSubtitlesLanguage(value);
                playerFacade.overrideSubtitleLanguage(value);
            }

            // The facade may adjust the requested height. A result of -1 is also written to the
            // dialog and the renderer state, and progress stays visible until the player reports
            // ready.
            @Override
            public void onQualityChanged(VideoTrack value) {
                if (!playerFacade.isPlayerInitialized()) {
                    return;
                }
                playerFacade.setCurrentResolution(value.getHeight());
                int resolution = playerFacade.getCurrentResolution();
                if (resolution == -1) {
                    bottomSheetDialog.setQualityType(resolution);
                    videoRenderersState.setCurrentQuality(resolution);
                }
                playerFacade.overrideQuality(resolution);
                progressView.setVisibility(View.VISIBLE);
            }

            // A new language resets startPosition and the analytics stamp. For items where
            // isFromAis holds, the language is part of the load, so the item is loaded again;
            // other items switch the audio track inside the running stream.
            @Override
            public void onAudioChanged(String value) {
                if (!playerFacade.isPlayerInitialized()) {
                    return;
                }
                startPosition = 0;
                analyticsTimeStamp = 0;
                oldLanguage = playerFacade.getCurrentAudioLanguage();
                analyticsHelper.audioChanged(currentItem, oldLanguage, value, getCurrentPosition());
                if (isFromAis()) {
                    playerFacade.setPlayerNeedsSource(true);
                    playOldContent(value);
                    videoRenderersState.setCurrentAudioTrack(value);
                    bottomSheetDialog.setAudioType(value);
                    playerFacade.setCurrentAudioLanguage(value);
                } else {
                    // While casting, a new language reloads the item and sends the receiver its link
                    // in the new language, then releases the local player.
                    if (isChromecastAlive()) {
                        playerFacade.setPlayerNeedsSource(true);
                        playerFacade.releasePlayer();
                        loadVideo(currentItem, value);
                        MediaInfo mediaInfo = new MediaInfo.Builder(LanguageHelperKt.replaceLinkLanguage(currentItem.getVideoLink(),
                                LanguageHelperKt.getShortLanguageName(PlayerActivity.this, value)))
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                                .setContentType(currentMimeType)
                                .setMetadata(MediaInfoHelper.buildMediaMetadata(currentItem)).build();
                        chromecastWrapper.getRemoteMediaClient().load(mediaInfo);
                        onStartChromecast();
                        playerFacade.start();
                        releasePlayer();
                        onStartNewVideo();
                    } else {
                        playerFacade.overrideAudioTrack(LanguageHelperKt.getShortLanguageName(PlayerActivity.this, value));
                        playerFacade.setCurrentAudioLanguage(value);
                    }
                }
            }

            @Override
            public void onDialogClosed() {
                getCurrentFragment().onDialogClosed();
            }
        });
    }

    @Override
    public void loadVideo() {
        // The language goes with the local load only for isFromAis items. A cast load always
        // carries the short language name and the cast flag set to true.
        String language = !isFromAis() ? null : LanguageHelperKt.getShortLanguageName(this, defaultAudioLanguage);
        if (chromecastWrapper.isChromecastAlive()) {
            presenter.loadVideo(currentItem, LanguageHelperKt.getShortLanguageName(this, defaultAudioLanguage), true, false);
        } else {
            presenter.loadVideo(currentItem, language, false);
        }
    }

    public void playOldContent(String language) {
        presenter.loadVideo(currentItem, !isFromAis() ? null : language,
                chromecastWrapper.isChromecastAlive(), false);
    }

    /**
     * True only for the two supplier names listed. For them, loads carry a language argument, and
     * the audio menu comes from the item's own multiAudio list.
     */
    public boolean isFromAis() {
        return currentItem != null && currentItem.getMediaSupplier() != null &&
                (currentItem.getMediaSupplier().equals("AIS") || currentItem.getMediaSupplier().equals("Belbetec"));
    }

    /**
     * Refuses to play when offline, when the play data holds an error reason (the preview timer
     * sets TIME_LEFT) or while the facade is not resumed. A prepared player resumes and reports;
     * otherwise the player is built first.
     */
    public void start() {
        if (!NetUtil.isConnected(this)) {
            return;
        }
        if (itemPlayData != null && itemPlayData.getErrorReason() != null) {
            return;
        }
        if (!playerFacade.isResumed()) {
            return;
        }
        if (playerFacade.isPlayerInitialized() && isPrepared) {
            if (!playerFacade.isPlaying()) {
                analyticsHelper.mediaResume(currentItem, getCurrentPosition(), ContentType.film, playerFacade.getTotalBytes(), bitrateSwitches, 0.0, (double) oldBitrate, playerFacade.getCurrentAudioLanguage(), maxBitrate, playLink, null);
            }
            analyticsHelper.updateTrackingEvent(calculatePlayDelta(), getCurrentPosition(), currentItemId(), currentItemId(), currentItemId());
        } else {
            playerFacade.initializePlayer(currentItem, getExoMediaManager(currentItem));
        }
        playerFacade.start();
        progressView.setVisibility(View.GONE);

    }

    /**
     * The pause event goes out only while the facade is resumed, so pauses caused by leaving the
     * screen are reported by onPause alone.
     */
    public void pause() {
        if (playerFacade.isResumed()) {
            analyticsHelper.mediaPaused(currentItem, getCurrentPosition(), ContentType.film, playLink, playerFacade.getTotalBytes(), oldBitrate, 0.0, maxBitrate, isChromecastAlive(), "", 0.0, bitrateSwitches, maxBitrate);
        }
        if (playerFacade != null && playerFacade.isPlayerInitialized()) {
            playerFacade.pause();
        }
    }

    /**
     * Duration comes from the cast receiver first, then the local player, then the item's stored
     * duration, and is 0 when none is known.
     */
    @Override
    public long getDuration() {
        if (isChromecastAlive() && chromecastWrapper.getRemoteMediaClient() != null) {
            return chromecastWrapper.getRemoteMediaClient().getStreamDuration();
        }
        if (playerFacade != null && playerFacade.isPlayerInitialized()) {
            return playerFacade.getDuration();
        } else {
            if (currentItem != null && currentItem.getDuration() != null) {
                return currentItem.getDuration();
            }
        }
        return 0;
    }

    /**
     * While casting without a local player, the receiver's estimate is used. Otherwise each call
     * also stores the facade's resume point, and a negative position reads as 0.
     */
    @Override
    public long getCurrentPosition() {
        if (isChromecastAlive()) {
            if (chromecastWrapper.getRemoteMediaClient() != null && !playerFacade.isPlayerInitialized()) {
                return chromecastWrapper.getRemoteMediaClient().getApproximateStreamPosition();
            }
            return playerFacade.getCurrentPosition();
        } else if (playerFacade == null) {
            return 0;
        }

        playerFacade.updateResumePosition();
        return playerFacade.getCurrentPosition() >= 0 ?
                playerFacade.getCurrentPosition() : 0;
    }

    /**
     * The watched delta before the seek is carried over, and the stamp jumps to the target, so the
     * skipped stretch is not counted. With stamp 10,000 and position 40,000, the carry becomes
     * 30,000; after a seek to 100,000, playing to 110,000 gives a delta of 40,000.
     */
    @Override
    public void seekTo(int time) {
        timeDeltaDuration = calculatePlayDelta();
        analyticsHelper.updateTrackingEvent(calculatePlayDelta(), time, currentItemId(), currentItemId(), currentItemId());
        analyticsTimeStamp = time;
        playerFacade.seekTo(time);
    }

    /**
     * Counts as playing if either the local player or a live cast receiver is playing.
     */
    @Override
    public boolean isPlaying() {
        return playerFacade.isPlaying() || (isChromecastAlive() && chromecastWrapper.isPlaying());
    }

    public boolean isBuffering() {
        return playerFacade.getPlayerState() == Player.STATE_BUFFERING;
    }

    @Override
    public boolean isComplete() {
        return playerFacade.getPlayerState() == Player.STATE_ENDED;
    }

    @Override
    public long getBufferPercentage() {
        return playerFacade.getBufferPercentage();
    }

    @Override
    public int getPlayerState() {
        return playerFacade.getPlayerState();
    }

    /**
     * The dialog exists only after the first player state, when setupSettingsDialog has run.
     */
    public void showSettings() {
        bottomSheetDialog.show();
    }

    @Override
    public void showSubtitles() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.clickSubtitles();
        }
    }

    @Override
    public void showMultiLanguage() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.clickAudio();
        }
    }

    @Override
    public void showQuality() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.clickQuality();
        }
    }

    /**
     * Needs an item and a non-empty link. For a multi-audio live item the language is written into
     * the link: ".../index.m3u8" with "eng" becomes ".../indexGCAST_eng.m3u8", and a link that
     * already has the segment gets its language replaced. VOD kinds cast from the given position.
     */
    @Override
    public void startCasting(long position, Item item) {
        if (item != null && playLink != null && !playLink.isEmpty()) {
            switch (item.getType()) {
                case "item_live":
                case "item_stream":
                case "item_multiview":
                case "item_live_virtual":
                    if (item.isMultiAudio()) {
                        oldLanguage = LanguageHelperKt.getShortLanguageName(this, oldLanguage);
                        if (playLink.contains("indexGCAST_")) {
                            playLink = LanguageHelperKt.replaceLinkLanguage(playLink, oldLanguage);
                            item.setVideoLink(playLink);
                        } else {
                            // String.replace rewrites every "index" in the link, not only the
                            // first one.
                            playLink = playLink.replace("index",
                                    "indexGCAST_" + oldLanguage);
                            item.setVideoLink(playLink);
                        }
                    }
                    chromecastWrapper.startCastingLive(item, currentMimeType, playLink, (int) getDuration());
                    break;
                case "item_mov_vod":
                case "item_mov_episode":
                case "item_preview":
                    chromecastWrapper.startCastingVod(item, currentMimeType, playLink, position, (int) getDuration());
                    break;
                default:
                    break;
            }
            onStartChromecast();
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadVideo(String itemId) {
        presenter.loadVideo(itemId, getDefaultAudioLanguage(), isChromecastAlive(), false);
    }

    @Override
    public void loadVideo(Item item) {
        loadVideo(item, getDefaultAudioLanguage());
    }

    /**
     * currentItem is set first, because isFromAis reads it to decide whether the language is sent
     * at all.
     */
    @Override
    public void loadVideo(Item item, String language) {
        currentItem = item;
        language = isFromAis() ? LanguageHelperKt.getShortLanguageName(this, language) : null;
        presenter.loadVideo(item, language, chromecastWrapper.isChromecastAlive(), false);
    }

    private boolean isVideoLoading;

    /**
     * Closes the current item's analytics and releases the player before the presenter loads the
     * next item. The previous button turns on, since the current item becomes the previous one,
     * and the controls stay disabled until the next item's callbacks enable them.
     */
    @Override
    public void loadNextVideo() {
        if (isChromecastAlive()) {
            isVideoLoading = true;
        }
        onStartNewVideo();
        showPlaybackProgress();
        playerFacade.releasePlayer();
        presenter.loadNextVideoItem(currentItem, getDefaultAudioLanguage());
        setHasPrev(true);
        setEnabledButtonsControls(false);
    }

    /**
     * The presenter loads only when the season list holds an id before this one.
     */
    @Override
    public void loadPrevVideo(String id) {
        onStartNewVideo();
        showPlaybackProgress();
        playerFacade.releasePlayer();
        if (seasonPlaylist.hasPrevious(id)) {
            presenter.loadPrevVideoItem(seasonPlaylist.getPrevious(id), getDefaultAudioLanguage(), currentItem);
        }
        setEnabledButtonsControls(false);
    }

    @Override
    public void changeResizeMode(int resizeMode) {
        playerFacade.changeResizeMode(resizeMode);
    }

    /**
     * False whenever play data is missing or in PREVIEW mode, so previews and items still loading
     * always play locally.
     */
    @Override
    public boolean isChromecastAlive() {
        return chromecastWrapper != null && chromecastWrapper.isChromecastAlive() &&
                itemPlayData != null && itemPlayData.getPlaybackMode() != PlaybackMode.PREVIEW;
    }

    @Override
    public String getChromecastName() {
        // Without a live session, the fixed label is shown.
        return isChromecastAlive() ? chromecastWrapper.getChromecastName() : "Chromecast";
    }

    @Override
    public void exit() {
        onBackPressed();
    }

    /**
     * A null message keeps the type-specific text set in openFragment.
     */
    @Override
    public void showError(String message) {
        analyticsHelper.appError(message, null);
        if (message != null) {
            errorMessage.setText(message);
        }
        showPlaybackError();
    }

    @Override
    public void hideError() {
        hidePlaybackError();
    }

    @Override
    public void hideProgress() {
        hidePlaybackProgress();
    }

    /**
     * ARG_LANG, when given, wins over the preference; otherwise the preferred language is
     * converted to ISO3 once and cached.
     */
    public String getDefaultAudioLanguage() {
        if (defaultAudioLanguage == null) {
            defaultAudioLanguage = LanguageHelperKt.getLanguageISO3
                    (preferencesWrapper.getPreferredAudioLanguage());
        }
        return this.defaultAudioLanguage;
    }

    /**
     * Closes tracking for the outgoing item. An ended item reports position 1 and complete; any
     * other reports its current position and incomplete. Then the carried delta, resume point,
     * audio language and preview timer are reset for the next item.
     */
    @Override
    public void onStartNewVideo() {
        writeSpentTime();
        if (!isComplete()) {
            analyticsHelper.stopTrackingEvent(calculatePlayDelta(), getCurrentPosition(),
                    false, playerFacade.getPlaybackInfo(), currentItemId(), currentItemId(), currentItemId(), MobileApplication.getApplication().getUserPreference().getIsGuestUser());
        } else {
            analyticsHelper.stopTrackingEvent(calculatePlayDelta(), 1, true, playerFacade.getPlaybackInfo(), currentItemId(), currentItemId(), currentItemId(), MobileApplication.getApplication().getUserPreference().getIsGuestUser());
        }
        timeDeltaDuration = 0;
        playerFacade.clearResumePosition();
        oldLanguage = getDefaultAudioLanguage();
        playerFacade.setCurrentAudioLanguage(getDefaultAudioLanguage());
        if (timerObserver != null) {
            timerObserver.dispose();
            timerObserver = null;
        }
    }

    @Override
    public void releasePlayer() {
        // Calls the facade only when a player exists; softReleasePlayer calls it unconditionally.
        if (playerFacade != null && playerFacade.isPlayerInitialized()) {
            playerFacade.releasePlayer();
        }
    }

    @Override
    public void setQualityType(int quality) {
        if (playerFacade != null && playerFacade.getVideoRenderersState() != null) {
            playerFacade.getVideoRenderersState().setCurrentQuality(quality);
            playerFacade.setCurrentResolution(quality);
        }
    }

    @Override
    public void setButtonsStateListener(ButtonsStateListener buttonsStateListener) {
        this.buttonsStateListener = buttonsStateListener;
    }

    /**
     * The multi-language button needs at least two audio tracks; quality and subtitles need a
     * non-empty list.
     */
    private void resetButtons() {
        getCurrentFragment().activeMultiLanguage(videoRenderersState.getAudioTracks().size() > 1);
        getCurrentFragment().activeQuality(!videoRenderersState.getQuality().isEmpty());
        getCurrentFragment().activeSubtitles(!videoRenderersState.getSubtitles().isEmpty());
    }

    /**
     * When the local player becomes ready while casting, it is dropped, so only the receiver
     * plays.
     */
    private void checkChromecast() {
        if (isChromecastAlive() && playerFacade != null && playerFacade.isPlayerInitialized()) {
            playerFacade.pause();
            playerFacade.releasePlayer();
        }
    }

    /**
     * Each state first makes sure the settings dialog exists. Outside casting, the buttons follow
     * the track lists, or preview rights are applied. Then the state drives the progress view, the
     * analytics and the fragment.
     */
    @Override
    public void onPlayerState(int state) {
        setupSettingsDialog();
        if (!isChromecastAlive()) {
            if (itemPlayData.getPlaybackMode() != PlaybackMode.PREVIEW) {
                resetButtons();
            } else {
                getCurrentFragment().limitedRights(itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW);
            }
        }
        switch (state) {
            case Player.STATE_IDLE:
                getCurrentFragment().onIdle();
                break;
            case Player.STATE_BUFFERING:
                showPlaybackProgress();
                if (!isFinishing()) {
                    analyticsHelper.mediaBufferingStart(currentItem, ContentType.film, getCurrentPosition(), String.valueOf(oldBitrate));
                }
                getCurrentFragment().onBuffering();
                break;
            case Player.STATE_READY:
                analyticsHelper.initializePlayerState(currentItem, getCurrentPosition(),
                        bitrateSwitches, playerFacade.getTotalBytes(),
                        buildMediaViewData(),
                        playerFacade.getPlaybackInfo());
                hideProgress();
                checkChromecast();
                analyticsHelper.mediaBufferingComplete(currentItem, getCurrentPosition(), ContentType.film, String.valueOf(oldBitrate));

                if (playerFacade != null && playerFacade.isPlayerInitialized()) {
                    // The first ready state after initPlayer sends mediaPlay, starts tracking if
                    // already playing and tells the presenter; later ready states, such as after
                    // buffering, skip this.
                    if (!isPrepared) {
                        analyticsHelper.mediaPlay(currentItem, getCurrentPosition(), ContentType.film);
                        if (isPlaying()) {
                            analyticsHelper.startTrackingEvent(getCurrentPosition());
                        }
                        presenter.onPlayerStarted(currentItem);
                        isPrepared = true;
                    }
                    // The surface is shown again here, because onLoadError and showError hide it.
                    exoPlayer.getVideoSurfaceView().setVisibility(View.VISIBLE);
                    getCurrentFragment().onReady();
                    initializeBottomSheetDialogData();
                    progressView.setVisibility(View.GONE);
                }

                break;
            // An ended item sends a complete tracking stop and mediaStop, and the position updater
            // halts until initPlayer posts it again.
            case Player.STATE_ENDED:
                analyticsHelper.stopTrackingEvent(calculatePlayDelta(), getCurrentPosition(),
                        true, playerFacade.getPlaybackInfo(), currentItemId(), currentItemId(), currentItemId(), MobileApplication.getApplication().getUserPreference().getIsGuestUser());
                mediaStop();
                getCurrentFragment().onEnd();
                updatePositionHandler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
    }

    /**
     * The status is "freemium" unless the item fails the user's class check and has no offers. In
     * that case it is "paid" when the item lists products, else "free". View mode is "preview"
     * only in PREVIEW.
     */
    @NonNull
    private MediaViewData buildMediaViewData() {
        String viewMode = itemPlayData != null &&
                itemPlayData.getPlaybackMode().equals(PlaybackMode.PREVIEW) ? "preview" : "full";
        MobileApplication application = MobileApplication.getApplication();
        ItemAvailabilityValidator availabilityValidator = application.getServiceLocator().getItemAvailabilityValidator();
        List<String> itemOffers = currentItem.getOffers();
        List<String> itemProducts = currentItem.getProducts();
        boolean notPaidOffers = !availabilityValidator.checkClasses(currentItem,
                application.getBackendDataState().getClasses()) &&
                (itemOffers == null || itemOffers.isEmpty());
        String subscriptionStatus = "freemium";
        if (notPaidOffers) {
            if (itemProducts != null && !itemProducts.isEmpty()) {
                subscriptionStatus = "paid";
            } else {
                subscriptionStatus = "free";
            }
        }
        MediaViewData mediaViewData = new MediaViewData();
        mediaViewData.setSubscriptionStatus(subscriptionStatus);
        mediaViewData.setViewMode(viewMode);
        return mediaViewData;
    }

    /**
     * For items where isFromAis holds, the audio list comes from the item's multiAudio names.
     * Other items re-apply the chosen subtitle and audio tracks to the player and then fill the
     * dialog from the renderer state.
     */
    private void initializeBottomSheetDialogData() {
        bottomSheetDialog.setAudioType(playerFacade.getCurrentAudioLanguage());
        String currentSubtitlesLanguage = playerFacade.getCurrentSubtitlesLanguage();

        if (isFromAis()) {
            videoRenderersState.setAudioTracks(LanguageHelperKt.getFullLanguageNames(this, currentItem.getMultiAudio()));
            bottomSheetDialog.setAudioLanguage(currentItem.getMultiAudio());
            bottomSheetDialog.setAudioType(playerFacade.getCurrentAudioLanguage());
            bottomSheetDialog.setQualityType(videoRenderersState.getCurrentQuality());
        } else {
            if (isPlayerFacadeInitialized()) {
                playerFacade.overrideSubtitleLanguage(currentSubtitlesLanguage);
                playerFacade.overrideAudioTrack(playerFacade.getCurrentAudioLanguage());
            }
            bottomSheetDialog.setSubtitlesLanguage(videoRenderersState.getSubtitles());
            bottomSheetDialog.setAudioLanguage(videoRenderersState.getAudioTracks());
            bottomSheetDialog.setAudioType(videoRenderersState.getCurrentAudioTrack());
            bottomSheetDialog.setQualityType(videoRenderersState.getCurrentQuality());
            bottomSheetDialog.setSubtitlesType(videoRenderersState.getCurrentSubtitlesTrack());
        }
        bottomSheetDialog.setVideoResolutions(videoRenderersState.getQuality());

        resetButtons();
    }

    public void onLoadError(final Throwable error) {
        // A BehindLiveWindowException from ExoPlayer, raised when playback falls behind the live
        // window, is reported and answered with a position discontinuity at 0 instead of an error
        // screen.
        if (error instanceof BehindLiveWindowException) {
            analyticsHelper.appError(analyticsHelper.getErrorItem(error, 0), null);
            playerFacade.onPositionDiscontinuity(0);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                exoPlayer.getVideoSurfaceView().setVisibility(View.INVISIBLE);
                showPlaybackError();
            });

        }

        // An HTTP status error is also reported as a media error with the code 998.
        if (error instanceof HttpDataSource.InvalidResponseCodeException) {
            analyticsHelper.mediaError(currentItem, analyticsHelper.getErrorItem
                    (error, 998), ContentType.film, String.valueOf(getCurrentPosition()));
        }
    }

    /**
     * A state with no subtitle track takes the facade's current subtitle language.
     */
    @Override
    public void onTrackChanged(VideoRenderersState currentState) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.setAudioType(currentState.getCurrentAudioTrack());
            bottomSheetDialog.setQualityType(currentState.getCurrentQuality());
            bottomSheetDialog.setSubtitlesType(currentState.getCurrentSubtitlesTrack());
        }
        if (currentState.getCurrentSubtitlesTrack() == null) {
            currentState.setCurrentSubtitlesTrack(playerFacade.getCurrentSubtitlesLanguage());
        }
    }

    /**
     * The analytics event is sent only when the bitrate changes to a positive value. From 0 to
     * 2,000,000 sends one; a repeat of 2,000,000 only increments the counter.
     */
    @Override
    public void onBitrateChanged(long actualBitrate, long maxBitrate) {
        bitrateSwitches++;
        if (oldBitrate != actualBitrate) {
            if (actualBitrate > 0) {
                analyticsHelper.bitrateChanged(currentItem, getCurrentPosition(), oldBitrate,
                        actualBitrate, maxBitrate);
            }
        }
        // The max bitrate is kept, and it is reported in mediaStop.
        this.maxBitrate = maxBitrate;
        oldBitrate = actualBitrate;
    }

    /**
     * The player is released before finish, so no playback continues while the screen closes.
     */
    @OnClick(R.id.activity_player_close)
    public void onClickClose() {
        playerFacade.releasePlayer();
        finish();
    }

    @Override
    public void showError(Throwable error) {
        analyticsHelper.appError(analyticsHelper.getErrorItem(error, 0), null);
        error.printStackTrace();
        exoPlayer.getVideoSurfaceView().setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        showPlaybackError();
    }

    public void reportError(String message) {

    }

    /**
     * A start position of 0 reports the current position instead. Two offer events follow: one for
     * the item's offers (true) and one for its products (false), each with the user's expiry data.
     */
    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
        long position = startPosition == 0 ? (int) getCurrentPosition() : startPosition;

        analyticsHelper.mediaStart(currentItem, position, ContentType.film, maxBitrate, playerFacade.getTotalBytes());
        MobileApplication application = MobileApplication.getApplication();
        ItemAvailabilityValidator availabilityValidator = application.getServiceLocator().getItemAvailabilityValidator();
        analyticsHelper.productOfferPlayedOn(currentItem,
                availabilityValidator.userExpireDataForItem(currentItem.getOffers(), application.getBackendDataState().getOffers()),
                ContentType.film, true);

        analyticsHelper.productOfferPlayedOn(currentItem,
                availabilityValidator.userExpireDataForItem(currentItem.getProducts(), application.getBackendDataState().getProducts()),
                ContentType.film, false);
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
        }
    }

    /**
     * Compares the language in use before the last switch with the facade's current one.
     */
    public boolean isAudioLanguageChanged() {
        return !oldLanguage.equals(playerFacade.getCurrentAudioLanguage());
    }

    /**
     * An item not yet in the user's recent list is added and starts from 0. One already there has
     * its saved position checked; an error starts from 0.
     */
    private void checkCNConsumption(String mediaId, String itemIdString) {
        MobileApplication.getApplication().getServiceLocator().getUserData().checkRecent(Long.valueOf(mediaId), new CheckFavoritesCallback() {
            @Override
            public void onSuccess(boolean inRecent) {
                if (inRecent) {
                    checkConsumption(mediaId, itemIdString);
                } else {
                    MobileApplication.getApplication().getServiceLocator().getUserData().addToRecent(Long.valueOf(mediaId), itemIdString);
                    startDefaultPlayer();
                }
            }

            @Override
            public void onError() {
                startDefaultPlayer();
            }
        });
    }

    /**
     * A saved position with more than a second left pauses playback and offers to continue. An
     * empty state, an ended item or a read error starts from 0.
     */
    private void checkConsumption(String mediaId, String itemIdString) {
        MobileApplication.getApplication().getServiceLocator().getUserData().readEntryState(mediaId, itemIdString, new EntryStateCallback() {
            @Override
            public void onSuccess(List<StateEntry> entryList) {
                if (!entryList.isEmpty()) {
                    long position = entryList.get(0).getLocation();
                    if (!isVideoEnded(getDuration(), position)) {
                        playerFacade.pause();
                        showLastPositionDialog(position);
                    } else startDefaultPlayer();
                } else startDefaultPlayer();
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "Failed to read entry state");
                startDefaultPlayer();
            }
        });
    }

    /**
     * Ticks once a second on the io scheduler and is observed on the main thread. onStart shows
     * the remaining time at once. Calling onComplete directly pauses and updates the fragment, and
     * dispose then stops the ticks.
     */
    @SuppressLint("CheckResult")
    private void startTimer(long endPosition) {
        if (timerObserver != null) {
            timerObserver.dispose();
        }
        timerObserver = new DisposableObserver<Long>() {
            @Override
            public void onStart() {
                setPreviewProgress(endPosition - getCurrentPosition());
            }

            @Override
            public void onNext(Long tick) {
                if (itemPlayData != null && itemPlayData.getPlaybackMode() == PlaybackMode.CAN_NOT_PLAY) {
                    setPreviewProgress(0);
                    onComplete();
                }
                // When the item is no longer in PREVIEW, for example after a purchase, the timer
                // stops without pausing.
                if (itemPlayData != null && itemPlayData.getPlaybackMode() != PlaybackMode.PREVIEW) {
                    dispose();
                }
                // Ticks while paused, buffering or idle are skipped, so only playing time runs the
                // preview down.
                if (!isPlayerFacadeInitialized() || isBuffering() || !isPlaying() ||
                        playerFacade.getPlayerState() == Player.STATE_IDLE) {
                    return;
                }
                // With end 120,000 and position 90,000, the fragment shows 30,000 left. Reaching
                // the end sets TIME_LEFT, which makes start() refuse to play.
                if (endPosition <= getCurrentPosition()) {
                    setPreviewProgress(0);
                    itemPlayData.setErrorReason(ErrorReason.TIME_LEFT);
                    onComplete();
                } else {
                    setPreviewProgress(endPosition - getCurrentPosition());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                pause();
                hideProgress();
                getCurrentFragment().updateItem(currentItem);
                getCurrentFragment().updateItemPlayData(itemPlayData);
                dispose();
            }
        };
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(timerObserver);
    }

    /**
     * Starting from 0 also sends mediaStart. The cast wrapper is created if it is missing, because
     * isChromecastAlive decides between casting and the local player.
     */
    private void startDefaultPlayer() {
        setStartPosition(0);
        analyticsTimeStamp = startPosition;
        if (chromecastWrapper == null) {
            chromecastWrapper = new ChromecastWrapper(this);
        }
        if (isChromecastAlive()) {
            startCasting(0, currentItem);
        } else {
            seekTo(0);
            playerFacade.start();
        }
    }

    /**
     * Pauses whichever player runs. A finishing screen or a position of at most 1 skips the
     * dialog. The dialog is built once: continue seeks to the saved position, start over plays
     * from 0, and both clear the field and tell the fragment.
     */
    private void showLastPositionDialog(long position) {
        if (isChromecastAlive()) {
            chromecastWrapper.pausePlayback();
        } else {
            playerFacade.pause();
        }
        if (isFinishing() || position <= 1) {
            startDefaultPlayer();
            return;
        }

        // Less than 1% of the duration left: start from the beginning
        if (currentItem != null && currentItem.getDuration() != null &&
                currentItem.getDuration() != 0 && position / 1000 + currentItem.getDuration() * 0.01 > currentItem.getDuration()) {
            // A 3600 s item saved at 3,570,000 ms gives 3570 + 36 = 3606, which is above 3600, so
            // it starts over.
            startDefaultPlayer();
            return;
        }
        if (continueFromLastPositionDialog == null) {
            continueFromLastPositionDialog = new DialogBuilder(this)
                    .setMessage(getString(R.string.film_from_position))
                    .setTitle(null)
                    .setPositiveClickListener(dialog -> {
                        setStartPosition(position);
                        analyticsTimeStamp = startPosition;
                        if (isChromecastAlive()) {
                            startCasting((int) position, currentItem);
                        } else {
                            seekTo((int) position);
                            playerFacade.start();
                        }
                        continueFromLastPositionDialog = null;
                        getCurrentFragment().onDialogClosed();
                    }, "continue").setNegativeClickListener(dialog -> {
                        setStartPosition(0);
                        analyticsTimeStamp = startPosition;
                        startDefaultPlayer();
                        continueFromLastPositionDialog = null;
                        getCurrentFragment().onDialogClosed();
                    }, "start_over").build();
        }
        continueFromLastPositionDialog.show();
    }

    /**
     * Never returns null: a missing fragment yields the empty listener, and a fragment without the
     * interface throws.
     */
    protected PlayerStateUpdateListener getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            if (fragment instanceof PlayerStateUpdateListener) {
                return (PlayerStateUpdateListener) fragment;
            } else {
                throw new NullPointerException("Need to implement PlayerStateUpdateListener");
            }
        } else
            return new EmptyPlayerStateUpdateListener();
    }

    @Override
    public void setHasNext(boolean hasNext) {
        // Enables the controls first, because loadNextVideo disabled them while loading.
        setEnabledButtonsControls(true);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            if (fragment instanceof NextEpisodeListener) {
                ((NextEpisodeListener) getSupportFragmentManager().findFragmentByTag(fragmentTag)).onHasNext(hasNext);
            } else
                Logger.debug(TAG, "setHasNext: Need to implement NextEpisodeListener");
        }
    }

    private void setHasPrev(boolean hasPrev) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            if (fragment instanceof NextEpisodeListener) {
                ((NextEpisodeListener) getSupportFragmentManager().findFragmentByTag(fragmentTag)).onHasPrevious(hasPrev);
            } else
                Logger.debug(TAG, "setHasNext: Need to implement NextEpisodeListener");
        }
    }

    /**
     * replace drops whatever fragment the container held, and commitAllowingStateLoss lets this
     * run after the state was saved.
     */
    private void setFragment(Fragment fragment, String fragmentTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.video_container, fragment, fragmentTag)
                .commitAllowingStateLoss();
    }

    /**
     * The local player is rebuilt only for an item with a link whose play data is NORMAL or not
     * yet known.
     */
    private void onStopChromecast() {
        getCurrentFragment().onStopChromecast();
        if (currentItem != null && !TextUtils.isEmpty(currentItem.getVideoLink())) {
            if (itemPlayData == null || itemPlayData.getPlaybackMode() == PlaybackMode.NORMAL) {
                getCurrentFragment().updateItem(currentItem);
                playerFacade.initializePlayer(currentItem, getExoMediaManager(currentItem));
            }
        }
    }

    private void onStartChromecast() {
        getCurrentFragment().onStartChromecast(chromecastWrapper.getChromecastName());
    }

    private boolean isFragmentAlreadyAdded() {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag) != null;
    }

    /**
     * The counters reset only when the stop event is actually sent.
     */
    private void mediaStop() {
        if (currentItem != null && currentItem.getVideoLink() != null) {
            analyticsHelper.mediaStop(currentItem, getCurrentPosition(), playerFacade.getTotalBytes(),
                    bitrateSwitches, maxBitrate, getDuration(), playLink, isChromecastAlive(), 0.0, 0.0, String.valueOf(oldBitrate), 0, null);
            bitrateSwitches = 0;
            maxBitrate = 0;
        }
    }

    private String currentItemId() {
        return currentItem != null ? currentItem.getId() : null;
    }

    /**
     * Each call gets the media manager registered for the item id, with a new storage carrying
     * that id.
     */
    private ExoMediaManager getExoMediaManager(Item item) {
        StaticMediaDataStorage storage = new StaticMediaDataStorage();
        storage.setItemId(item.getId());
        return ExoMediaManager.getInstance(item.getId(), storage);
    }

    /**
     * The forward distance from the stamp plus the carried delta. Stamp 30,000, position 45,000
     * and carry 5,000 give 20,000; a position behind the stamp counts 0 plus the carry.
     */
    private long calculatePlayDelta() {
        return ((getCurrentPosition() < analyticsTimeStamp ?
                analyticsTimeStamp : getCurrentPosition()) - analyticsTimeStamp) + timeDeltaDuration;
    }

    /**
     * With frequency 0 the fingerprint shows at most once per 86,400,000 ms since the stored date;
     * any other frequency shows it on every creation.
     */
    private void initFingerprint() {
        boolean isFingerprintEnabled = MobileApplication.getApplication().getConfigPreference()
                .getLoadConfiguration().getFeature().fingerprint();
        if (isFingerprintEnabled) {
            Fingerprint fingerprint = MobileApplication.getApplication().getBackendDataState().getFingerprint();
            if (fingerprint != null && fingerprint.isOn()) {
                if (fingerprint.getFrequency() == 0) {
                    MobileUserPreference userPreference = MobileApplication.getApplication().getUserPreference();
                    long diff = MILLISECONDS.convert(1, DAYS);
                    if (userPreference.getFingerprintLastUsingDate() + diff < System.currentTimeMillis()) {
                        fingerprintView.initFingerprint(fingerprint, MobileApplication.getApplication().getSessionPreference().getPrivateId());
                        userPreference.setFingerprintLastUsingDate(System.currentTimeMillis());
                    }
                } else {
                    fingerprintView.initFingerprint(fingerprint, MobileApplication.getApplication().getSessionPreference().getPrivateId());
                }
            }
        }
    }

    /**
     * Only previews count. The delta is cut to whole seconds, so 14,999 ms adds 14 to the stored
     * total.
     */
    private void writeSpentTime() {
        if (itemPlayData == null) {
            return;
        }
        if (itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW) {
            long spentSeconds = calculatePlayDelta() / 1000;
            MobileUserPreference userPreference = MobileApplication.getApplication().getUserPreference();
            userPreference.setPreviewLastUsingDate(System.currentTimeMillis());
            userPreference.setPreviewSpendTime(userPreference.getPreviewSpendTime() + spentSeconds);
        }
    }

    /**
     * Only the full video fragment has these controls; live and multiview fragments ignore the
     * call.
     */
    @Override
    public void setEnabledButtonsControls(boolean isEnabled) {
        PlayerStateUpdateListener fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof FullVideoPlayerFragment) {
            ((FullVideoPlayerFragment) fragment).setEnabledButtonsControls(isEnabled);
        }
    }

    /**
     * Less than 1000 ms left counts as ended: duration 60,000 with position 59,500 is ended. With
     * an unknown duration of 0, only a position up to 1000 counts.
     */
    private boolean isVideoEnded(long duration, long position) {
        if (duration != 0) {
            return duration - position < 1000;
        }
        return position <= 1000;
    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }

    @Override
    public void onPlayerError(Throwable error) {

    }

    @Override
    public void onRetryDialogCancelled() {

    }

    @Override
    public void purchaseVideo(Item item) {

    }

    @Override
    public void start(String itemId) {

    }

    // PlaybackView and PlayerControlListener members in the form the current screens call them.

    // The presenter hands on its reload flag (false on every first load); the two-argument forms
    // decide themselves whether the player starts, so a first load plays.
    @Override
    public void playVideo(Item item, ItemPlayData playData, boolean playWhenReady) {
        playVideo(item, playData);
    }

    @Override
    public void playVideoPreview(Item item, int previewFrom, int previewTo, ItemPlayData playData, boolean playWhenReady) {
        playVideoPreview(item, previewFrom, previewTo, playData);
    }

    /**
     * The flag is not used; this resumes or builds the player like start().
     */
    @Override
    public void start(boolean fromPrev) {
        start();
    }

    @Override
    public void initPlaying(boolean fromPrev) {
        start(fromPrev);
    }

    @Override
    public void pause(boolean isNeedReportStateChange) {
        pause();
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void stop() {
        releasePlayer();
    }

    /**
     * Unlike releasePlayer, this calls the facade without checking that a player exists.
     */
    @Override
    public void softReleasePlayer() {
        playerFacade.releasePlayer();
    }

    @Override
    public void clearResumePosition() {
        playerFacade.clearResumePosition();
    }

    /**
     * Only a stream of known length can be sought.
     */
    @Override
    public boolean canSeek() {
        return playerFacade != null && playerFacade.getDuration() > 0;
    }

    @Override
    public void finishPlayerActivity() {
        finish();
    }

    @Override
    public void onBackPressedByControl() {
        onBackPressed();
    }

    @Override
    public View getExoPlayer() {
        return exoPlayer;
    }

    /**
     * Recomputed on each call, so it follows the current item and play mode.
     */
    @Override
    public MediaViewData getMediaViewData() {
        return buildMediaViewData();
    }

    /**
     * The main video waits while the preroll plays.
     */
    @Override
    public void handleMainVideoBeforePreroll() {
        pause();
    }

    @Override
    public void pauseAdvertisingProcess() {
        if (advertisingView != null) {
            advertisingView.stop();
        }
    }

    /**
     * The item's pre-roll: with the config's pre-roll switch for the item's kind (vod, live) on and
     * its zone in the backend's advertising config, within the hourly limit and the zone's frequency,
     * the ad loads in advertisingView and the main video waits until the ad view hides.
     */
    private void loadPreroll(Item item) {
        // VOD items use the VOD zone, and only the exact "item_live" type uses the live zone; any
        // other type gets no zone and no pre-roll.
        String zone = ItemUtils.isVideoOnDemand(item) ? Zone.VOD : "item_live".equals(item.getType()) ? Zone.LIVE : null;
        MobileApplication application = MobileApplication.getApplication();
        Advertising switches = application.getConfig().getFeature().getAdvertising();
        AdvertisingConfig config = application.getBackendDataState().getAdvertising();
        AdsPerHourService adsPerHourService = application.getAdsPerHourService();
        Level level = Level.fromString(application.getSessionPreference().getAdLevel());
        MobileAdvertisingViewAdapter adapter = new MobileAdvertisingViewAdapter(this, config, level, zone);
        // Any one of these ends the request: no zone, no hourly service, the hourly limit reached,
        // or the manager refusing for the zone's switch and frequency.
        if (zone == null || adsPerHourService == null || !adsPerHourService.shouldShow()
                || !new AdvertisingManager(config, application.getServiceLocator().getBaseAdvertisingFrequencyService(), level, adapter)
                .shouldShowAd(switches.isPreroleEnabled(zone), zone, false, AdvertisingRollType.PREROLL)) {
            return;
        }
        advertisingView.setAdsPerHourService(adsPerHourService);
        advertisingView.setMidRollEnabled(switches.isMidroleEnabled(zone));
        // Package and provider stay null; body parameters and headers come from the zone and the
        // pre-roll type.
        advertisingView.setVastRequestDataProviderCallback(new VastRequestDataProviderCallback() {
            @Override
            public String getPackage() {
                return null;
            }

            @Override
            public String getProvider() {
                return null;
            }

            @Override
            public Map<String, String> getVASTBodyParams() {
                return VastParamsUtil.getVASTBodyParams(zone, AdvertisingRollType.PREROLL);
            }

            @Override
            public Map<String, String> getVASTHeaders() {
                return VastParamsUtil.getVASTHeaders(zone);
            }
        });
        // Showing the ad pauses the main video. Hiding it tells the presenter, then starts the
        // main video again.
        advertisingView.setCallback(new AdvertisingCallback() {
            @Override
            public void onShowAdvertising() {
                pause();
            }

            @Override
            public void onHideAdvertising() {
                presenter.notifyAdvertisingDisabled();
                start();
            }
        });
        // The presenter learns of the ad before it loads.
        presenter.notifyAdvertisingTriggered();
        advertisingView.loadAdvertising(adapter, AdvertisingRollType.PREROLL);
    }

    @Override
    public void showConcurrencyError() {
        showPlaybackError();
    }

    @Override
    public void showPlaybackError(String currError) {
        showError(currError);
    }

    @Override
    public void reportError(String errorType, Item item) {
        reportError(errorType);
    }

    /**
     * Replaces the item without reloading, so the running stream continues.
     */
    @Override
    public void updateChannelItem(Item item) {
        currentItem = item;
    }

    /**
     * When the preview time is over, playback stops where it is.
     */
    @Override
    public void updateTimeOver(boolean isPassed) {
        if (isPassed) {
            pause();
        }
    }

    @Override
    public Boolean isVertical() {
        // Only the exact portrait setting counts, not sensor or reverse portrait.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onLoadError(Throwable error, String errorCode) {
        onLoadError(error);
    }

    public boolean isFromAisOrBelbetec() {
        return isFromAis();
    }

    public boolean isPlayerInForeground() {
        // True in the STARTED and RESUMED states.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public void pauseVideo() {
        pause();
    }

    public void continuePlayVideo() {
        start();
    }

    /**
     * The app comes back to the player screen: playback goes on.
     */
    public void resumeApp() {
        start();
    }

    public boolean isRemoteMediaClientReady() {
        // A wrapper without a remote client is not ready.
        return chromecastWrapper != null && chromecastWrapper.getRemoteMediaClient() != null;
    }

    public boolean isSyncMode() {
        return MobileApplication.getApplication().isSyncMode();
    }

    /**
     * Whether the screen was opened from a link that continues playback.
     */
    public boolean isDeeplink() {
        return isDeeplinkContinuePlay;
    }

    /**
     * Shows or hides the note that the app is in sync mode.
     */
    public void showSyncMessage(boolean show) {
        View syncMessage = findViewById(R.id.syncTextView);
        if (syncMessage != null) {
            syncMessage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The presenter that drives playback for this screen; a product's player screen supplies its
     * own.
     */
    protected PlaybackPresenter initializePresenter() {
        return new PlaybackPresenter(this);
    }

    /**
     * The player screen is landscape; a subclass for another view mode picks its own orientation.
     */
    protected void setOrientationDependOnViewMode() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Lays the current video fragment out for this screen's orientation.
     */
    protected void updateViewSize() {
        PlayerStateUpdateListener fragment = getCurrentFragment();
        if (fragment instanceof FullVideoPlayerFragment) {
            ((FullVideoPlayerFragment) fragment).onHorizontalPlayer();
        }
    }

    /**
     * Drops the saved resume point, so the next item plays from its start.
     */
    public void clearPlaybackState() {
        playerFacade.clearResumePosition();
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Told when the player screen goes to the background.
     */
    public interface LifecycleListener {
        void onMoveToBackground();
    }

    /**
     * Told with true when a cast session fails to start or resume, or has ended.
     */
    public interface ButtonsStateListener {
        void enableButtons(boolean enable);
    }
}
