/*
 * Plays a campaign of video ads over a host player and arms the timer for the next mid-roll
 * campaign. loadAdvertising and showMidroll set how many ads the campaign holds and start a
 * metadata load. onAdvertisingLoaded and processAdvertising store the result, set up the skip
 * controls and start playback. onPlaybackStarted reports analytics and starts a once-a-second skip
 * countdown. skip and playback end count the ad as shown, then either move on through playNext or
 * end the campaign through stopPlayback, which calls scheduleNextAdShow to arm a pausable mid-roll
 * timer. The count pair displayedAdvertising/advertisingToDisplay, advertState, rollType,
 * timeHandler and midrollTimer are the state these paths share.
 */
package net.belbetec.advertising.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.exoplayer2.Player;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.R;
import net.belbetec.advertising.ad_per_hour.AdsPerHourService;
import net.belbetec.advertising.analytics.TrackingEvent;
import net.belbetec.advertising.core.AdPreloadingService;
import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.CountDownTimerPausable;
import net.belbetec.advertising.core.TargetParametersProvider;
import net.belbetec.advertising.core.VolumePrefsObject;
import net.belbetec.advertising.enums.AdvertState;
import net.belbetec.advertising.enums.LiveMode;
import net.belbetec.advertising.prefs.UserPrefs;
import net.belbetec.advertising.progress_ad.ProgressAdHandler;
import net.belbetec.advertising.progress_ad.ProgressAdLayout;
import net.belbetec.advertising.util.NetUtils;
import net.belbetec.advertising.util.Util;
import net.belbetec.advertising.util.VideoTrackLoader;
import net.belbetec.hlsloader.LoaderUtils;
import net.belbetec.logger.Logger;
import net.belbetec.player.VideoPlayer;
import net.belbetec.player.VideoPlayerListener;
import net.belbetec.player.ViewMode;

/**
 * Listens to the player, to background preloading of extra media tracks, and to connectivity
 * changes, which it gets after resume() subscribes it and stops getting after pause(boolean)
 * unsubscribes it.
 */
public class AdvertisingView extends BaseAdvertisingView implements VideoPlayerListener, VideoTrackLoader.LoadingListener, NetUtils.ConnectivityListener {

    private static final String TAG = "AdvertisingView";
    /**
     * When true, pause and skip leave the progress handler's skipped flag alone, so the progress
     * bar keeps its state while the paused ad stays on screen.
     */
    private boolean isPausedAndVisible = false;
    /**
     * Set to AD_PLAYER_FOCUS_ON when the volume button is tapped and when a mid-roll is about to
     * load.
     */
    protected PlayerAdvertisingView.StateClickAd stateClickAd = null;

    /**
     * Seconds left before the skip button is enabled; updateSkipButton counts it down once a
     * second, and zero means skipping is allowed.
     */
    private long timeToSkip = 0;
    /**
     * Set by pause(boolean) and cleared by resume().
     */
    private boolean isVideoPaused = false;
    /**
     * Makes onPlaybackStarted report adShow once per ad: cleared after the report, set again each
     * time the next ad is queued or playback stops.
     */
    private boolean shouldSendAdShowEvent = true;
    private FrameLayout layoutCount;
    protected Button buttonFullScr;
    private ImageView separatorDot;
    private String currentLanguage;
    /**
     * Written by videoFreezingCallback; while true, a lost connection closes the ads at once
     * instead of waiting for the next buffering state.
     */
    private boolean isVideoFrost;
    private boolean showVideoBackdrop;
    private AppCompatImageView imgSelectorVolume;
    /**
     * Downloads every media file after the first one, so later ads in a campaign can play from
     * local paths reported through onVideoTrackLoaded.
     */
    private VideoTrackLoader videoTrackLoader;
    /**
     * While true, a loaded or fallback ad is stored and its UI prepared, but playVideo is not
     * called.
     */
    private boolean isAdvertisingViewPaused;
    /**
     * Optional fallback source: onAdvertisingError plays its preloaded ad in place of a failed
     * one, and scheduleNextAdShow asks it to preload the next one.
     */
    private AdPreloadingService adFiller;
    protected UserPrefs prefs;

    public void setShowVideoBackdrop(boolean showVideoBackdrop) {
        this.showVideoBackdrop = showVideoBackdrop;
    }

    protected TextView textProgressView;
    protected TextView midrollLiveProgressView;
    protected ProgressAdLayout progressAdLayout;
    /**
     * Drives progressAdLayout; created the first time a position is reported and reused for later
     * ads.
     */
    private ProgressAdHandler handler;

    protected RelativeLayout controlsLayout;
    protected LinearLayout btnVolume;
    protected ViewGroup btnSkip;
    private AppCompatTextView btnSkipText;
    protected ViewGroup btnOpenWebsite;
    private AppCompatTextView btnOpenSiteText;

    protected AppCompatImageView imgBackdrop;
    protected AppCompatTextView orderTitle;
    private AppCompatTextView adTextView;
    private State state = State.IDLE;

    /**
     * Main-thread handler for the skip countdown. While it is non-null the countdown is running,
     * so processAdvertising does not reset timeToSkip; stopTimeUpdater and both pause paths remove
     * its callbacks and null it.
     */
    private Handler timeHandler;

    /**
     * Counts down to the next mid-roll; null when none is armed. onMidrollTimerCancelled cancels
     * and nulls it, so the next launch builds a fresh timer.
     */
    protected CountDownTimerPausable midrollTimer;
    protected AdsPerHourService perHourService;
    protected LiveMode viewLiveMode;
    protected int rollType;
    /**
     * Remembers a pause request even when no timer exists, so a timer built later starts paused
     * instead of running.
     */
    private boolean isMidRollPaused = false;
    private boolean isMidRollEnabled;
    /**
     * Duration from the last position update; seekAdToPosition uses it to compute the remaining
     * time.
     */
    private long currentDuration = 0;
    private LinearLayout layoutSkip;

    protected AdvertState advertState;
    /**
     * Run on every buffering state and at playback end. It is a no-op by default; onDisconnected
     * swaps in closeAdvertising and onConnected restores the no-op.
     */
    private Runnable handleBufferingCommand = () -> {
    };
    /**
     * Records whether video has frozen; a freeze while the device reports no connection closes the
     * ads immediately.
     */
    private IVideoFreezingCallback videoFreezingCallback = isVideoFrost -> {
        this.isVideoFrost = isVideoFrost;
        if (!LoaderUtils.isConnected(getContext()) && isVideoFrost) {
            closeAdvertising();
        }
    };

    private OnVolumeChangeStateListener onVolumeChangeStateListener;

    /**
     * Seconds used for the last mid-roll delay; canShowMidRoll refuses to resume the timer while
     * it is zero.
     */
    private int deltaTime;

    /**
     * Width handed to the progress layout to scale the bar; subclasses may return a different
     * width.
     */
    protected int getMaxWidth() {
        return getWidth();
    }

    /**
     * The first two characters become the locale, so language must have at least two characters or
     * substring throws. The view's context is replaced with a configured one, so later getString
     * calls on it return text in that language.
     */
    public void setLanguage(String language) {
        currentLanguage = language;
        Configuration newConfig = context.getResources().getConfiguration();
        newConfig.locale = new Locale(language.substring(0, 2));
        context = context.createConfigurationContext(newConfig);
    }

    public boolean isVideoFrost() {
        return isVideoFrost;
    }

    public AdvertisingView(Context context) {
        this(context, null);
    }

    public AdvertisingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts hidden and disabled until an ad plays; the track loader reports back to this view.
     */
    public AdvertisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.advertisingDebug(TAG, "initialize");
        setVisibility(GONE);
        setEnabled(false);
        videoTrackLoader = new VideoTrackLoader(getContext(), "advPreloading", this);
    }

    public void setPausedAndVisible(boolean pausedAndVisible) {
        isPausedAndVisible = pausedAndVisible;
    }

    @Override
    public void playVideo(List<String> links, HashMap<String, Long> mLinksRequestStartTimeMap, VideoPlayer.MediaTimeoutCallback mediaTimeoutCallback, long timeout) {
        super.playVideo(links, mLinksRequestStartTimeMap, mediaTimeoutCallback, timeout);
    }

    public TextView getCorrectTextProgressView() {
        return textProgressView;
    }

    /**
     * Posting to the view's queue lets callers on any thread update the label, and it applies the
     * text in order with other UI work.
     */
    private void updateTextProgress(TextView textView, String textToShow) {
        textView.post(() -> textView.setText(textToShow));
    }

    /**
     * Called on every position update. Example: duration 30000 and position 12000 leave 18000 ms,
     * which Util formats for the label. The progress animation starts only when it is not already
     * running; the actual position is pushed on every call so the bar stays in step with the
     * player.
     */
    private void launchProgressHandler(long duration, long position) {
        currentDuration = duration;
        String formattedTime = Util.millisIntoMinutesAndSeconds(Util.returnRemainingMills(duration, position));
        progressAdLayout.setParams(getMaxWidth(), duration);

        if (handler == null) {
            handler = new ProgressAdHandler(progressAdLayout);
        }

        if (!handler.getProgressIsWorking()) {
            Logger.debug(TAG, "check point: entered!! ");
            Logger.debug(TAG, "CHECK_DURATION passing: " + duration);
            handler.setDurationAd(duration);
            handler.startProgress();
        }
        handler.setActualProgressPosition(position);
        updateTextProgress(textProgressView, formattedTime);
    }

    /**
     * Does nothing until both the player and the progress handler exist, so it cannot seek before
     * the first position update of the first ad.
     */
    public void seekAdToPosition(long position) {
        if (videoPlayer != null && handler != null) {
            videoPlayer.seekTo(position);
            handler.setUpdatedProgressPosition(position);

            String formattedTime = Util.millisIntoMinutesAndSeconds(Util.returnRemainingMills(currentDuration, position));
            updateTextProgress(textProgressView, formattedTime);
        }
    }

    @Override
    public void onVideoPositionChanged(long position, long videoDuration) {
        // Progress is updated before super handles the position change.
        launchProgressHandler(videoDuration, position);
        super.onVideoPositionChanged(position, videoDuration);
    }

    public void setAdvertisingViewPaused(boolean advertisingViewPaused) {
        isAdvertisingViewPaused = advertisingViewPaused;
    }

    public boolean isVideoPaused() {
        return isVideoPaused;
    }

    public void setAdFiller(AdPreloadingService adFiller) {
        this.adFiller = adFiller;
    }

    @Override
    protected void inflate() {
        // Views are looked up after super.inflate() and before setupViews(), which dereferences
        // them, and before the font setup that sizes the skip, website and order texts.
        super.inflate();
        prefs = new UserPrefs(getContext().getApplicationContext());

        Logger.navigation(TAG, "inflate views");
        buttonFullScr = findViewById(R.id.button_full_scr);
        btnSkip = findViewById(R.id.advertising_btn_skip);
        btnOpenWebsite = findViewById(R.id.advertising_btn_open_website);
        orderTitle = findViewById(R.id.advertising_text_order);
        btnVolume = findViewById(R.id.advertising_btn_mute_unmute);
        btnSkipText = findViewById(R.id.advertising_btn_skip_text);
        btnOpenSiteText = findViewById(R.id.advertising_btn_open_website_text);
        adTextView = findViewById(R.id.advertising_ad_text_view);
        imgBackdrop = findViewById(R.id.advertising_img_backdrop);
        controlsLayout = findViewById(R.id.advertising_controls);
        progressAdLayout = findViewById(R.id.progress_layout);
        textProgressView = findViewById(R.id.text_progress_view);
        midrollLiveProgressView = findViewById(R.id.midroll_text_progress_view);
        layoutSkip = findViewById(R.id.advertising_layout_skip);
        layoutCount = findViewById(R.id.frame_count_advert);
        separatorDot = findViewById(R.id.separator_dot);
        imgSelectorVolume = findViewById(R.id.selector_vol);
        setupViews();
        // Texts come from the view's own context, which setLanguage may have localised.
        adTextView.setText(context.getString(R.string.ad));
        btnSkipText.setText(context.getString(R.string.skip_text));

        setFontAccordingToLocale();
    }

    private void setupViews() {
        btnVolume.setOnClickListener(volumeListener());
        btnSkip.setOnClickListener(btn -> onClickSkip());
        btnOpenWebsite.setOnClickListener(v -> onOpenWebsiteClicked());
        // An empty listener makes the view itself clickable, so taps on it are taken by this view
        // and go no further.
        setOnClickListener(view -> {

        });
    }

    /**
     * The tracking event and analytics are sent before skip() moves the campaign counter on, so
     * they refer to the ad being skipped.
     */
    void onClickSkip() {
        eventTracker.sendEvent(TrackingEvent.EVENT_SKIP);
        if (analyticsCallback != null) {
            analyticsCallback.adSkip(getCorrectAdIdForBelbetecAnalytic());
        }
        skip();
    }

    /**
     * The mute choice is stored per zone name, and only when there is a zone name and the adapter
     * has both a zone and a level.
     */
    private void saveMuteStateDependOnZone(boolean isUnmuted) {
        if (getZoneName() != null && !advertisingViewAdapter.zoneOrLevelIsNull()) {
            VolumePrefsObject.INSTANCE.putUnmutedStateToMap(getZoneName(), isUnmuted);
        }
    }

    /**
     * With a zone, the stored choice wins; with none stored, zone "home" defaults to muted and
     * every other zone to unmuted. With no zone name at all the result is unmuted.
     */
    public boolean getUnMutedVolumeDependOnZone() {
        if (getZoneName() != null) {
            return VolumePrefsObject.INSTANCE.getUnmutedStateByZoneName(getZoneName(), !getZoneName().equals("home") ? true : false);
        } else {
            return true;
        }
    }


    /**
     * Unlike muteWithoutSavingState, this records the muted choice for the zone, so the next
     * campaign in that zone starts muted.
     */
    @Override
    public void mute() {
        super.mute();
        saveMuteStateDependOnZone(false);
        btnVolume.setSelected(false);
        setVolume(0.0f);
    }

    public void muteWithoutSavingState() {
        super.mute();
        btnVolume.setSelected(false);
        setVolume(0.0f);
    }

    /**
     * An adapter volume level of 0 leaves the button unselected and the volume at 0 even though
     * unmute was asked for.
     */
    public void unmuteWithoutSavingState() {
        super.unmute(btnVolume);
        btnVolume.setSelected(advertisingViewAdapter.getVolumeLevel() != 0);
        setVolume(btnVolume.isSelected() ? advertisingViewAdapter.getVolumeLevel() : 0.0f);
    }

    public void unmute() {
        unmute(btnVolume);
    }

    /**
     * The stored state and the button's selected state both follow whether the adapter's volume
     * level is non-zero; the player gets that level, or 0 when the level is 0.
     */
    @Override
    public void unmute(View volumeButton) {
        super.unmute(volumeButton);
        saveMuteStateDependOnZone(advertisingViewAdapter.getVolumeLevel() != 0);
        volumeButton.setSelected(advertisingViewAdapter.getVolumeLevel() != 0);
        setVolume(volumeButton.isSelected() ? advertisingViewAdapter.getVolumeLevel() : 0.0f);
    }

    @Override
    protected void onOpenWebsiteClicked() {
        super.onOpenWebsiteClicked();
        Logger.navigation(TAG, "onOpenWebsiteClicked");
    }

    public void setVolumeChangeStateListener(OnVolumeChangeStateListener listener) {
        onVolumeChangeStateListener = listener;
    }

    /**
     * Toggles on the player's current volume, not on the button's state: a volume of 0 unmutes,
     * anything else mutes. The host callback is told about the tap first, and nothing changes
     * until a player exists.
     */
    private OnClickListener volumeListener() {
        return v -> {
            if (callback != null) {
                setStateAdClicked(PlayerAdvertisingView.StateClickAd.AD_PLAYER_FOCUS_ON);
                callback.onMuteClicked();
            }
            if (videoPlayer != null) {
                if (getVolume() == 0) {
                    unmute(v);
                    if (onVolumeChangeStateListener != null) {
                        onVolumeChangeStateListener.onVolumeStateChanged(true);
                    }
                } else {
                    mute();
                    if (onVolumeChangeStateListener != null) {
                        onVolumeChangeStateListener.onVolumeStateChanged(false);
                    }
                }
            }
        };
    }

    /**
     * Sizes the view to half its current width and height. The gravity is
     * Gravity.CENTER_VERTICAL.
     */
    public void setTabletSizeGrav() {
        // Width and height are read from the current layout, so calling this before the view is
        // laid out gives a size of zero.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(getWidth() / 2, getHeight() / 2);

        params.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
    }

    /**
     * Only stores the mode; getViewId reads it to choose between the fullscreen and the normal
     * layout.
     */
    public void changeViewMode(ViewMode viewMode) {
        Logger.advertisingDebug(TAG, "changeViewMode " + viewMode);
        this.viewMode = viewMode;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    @Override
    protected int getViewId() {
        if (viewMode == ViewMode.LANDSCAPE_MODE) {
            Log.d(TAG, "getViewId: LANDSCAPE");
            return R.layout.advertising_view_fullscreen;
        } else {
            Log.d(TAG, "getViewId: NOT LANDSCAPE");
            return R.layout.advertising_view;
        }
    }

    @Override
    protected void onViewClicked() {
        super.onViewClicked();
        Logger.navigation(TAG, "onViewClicked");
    }

    /**
     * Public entry to the same click handling as a tap on the ad.
     */
    public void callClick() {
        onViewClicked();
    }

    public void loadAdvertising(BaseAdvertisingViewAdapter advertisingViewAdapter, int rollType) {
        loadAdvertising(advertisingViewAdapter, null, rollType);
    }

    /**
     * Starts a pre- or post-roll campaign. A disabled adapter only hides the view, before any
     * state changes. Otherwise the method sets the analytics type, skip lock, target duration,
     * per-zone volume and ad count, then disposes any load in flight and requests fresh metadata.
     * The player starts later in onAdvertisingLoaded.
     */
    public void loadAdvertising(BaseAdvertisingViewAdapter advertisingViewAdapter, String urlUserId, int rollType) {
        // The volume button is set from the passed adapter before the field is replaced, and set
        // again below once the zone rules are applied.
        btnVolume.setSelected(advertisingViewAdapter.getVolumeLevel() != 0);
        setAdvertState(AdvertState.START);
        Log.i(TAG, "loadAdvertising");
        logZoneName("loadAdvertising");
        resetCounters();
        this.advertisingViewAdapter = advertisingViewAdapter;

        // Both the main loader and the campaign preloader get the same ad id, so events from
        // preloaded ads are reported under it.
        advertisingLoader.setAdIdFromAis(getCorrectAdIdForBelbetecAnalytic());
        campaignAdPreloader.getAdvertisingLoader().setAdIdFromAis(getCorrectAdIdForBelbetecAnalytic());

        if (this.advertisingViewAdapter.isDisable()) {
            Logger.advertisingDebug(TAG, "can't show advertising, no suitable ad level or zone.");
            if (callback != null) {
                callback.onHideAdvertising();
            }
            return;
        }

        state = State.EXECUTING;
        this.rollType = rollType;
        if (analyticsCallback != null) {
            // Pre-roll is reported as "video-pre" and every other roll type as "video-post";
            // mid-rolls set "video-mid" through the timer paths.
            if (rollType == AdvertisingRollType.PREROLL) {
                analyticsCallback.setAdType("video-pre");
            } else {
                analyticsCallback.setAdType("video-post");
            }
        }
        setLiveViewMode(LiveMode.HALF_ADVERTISING);
        Logger.advertisingDebug(TAG, "advertising url: " + this.advertisingViewAdapter.url());
        // Skip stays disabled until processAdvertising or the countdown enables it.
        btnSkip.setEnabled(false);
        TargetParametersProvider targetParametersProvider = advertisingLoader.getTargetParametersProvider();
        if (targetParametersProvider != null) {
            targetParametersProvider.setAdsDuration(rollType == AdvertisingRollType.PREROLL ? this.advertisingViewAdapter.getPreDuration() : this.advertisingViewAdapter.getPostDuration());
        }
        // Stores the zone's effective choice, so a zone with nothing stored gets its default
        // written before playback.
        saveMuteStateDependOnZone(getUnMutedVolumeDependOnZone());
        if (getUnMutedVolumeDependOnZone()) {
            btnVolume.setSelected(advertisingViewAdapter.getVolumeLevel() != 0);
            setVolume(btnVolume.isSelected() ? advertisingViewAdapter.getVolumeLevel() : 0.0f);
        } else {
            btnVolume.setSelected(false);
            setVolume(0.0f);
        }

        // The volume icon is dimmed to 40% when the adapter allows no sound at all.
        imgSelectorVolume.setAlpha(advertisingViewAdapter.getVolumeLevel() == 0 ? 0.4f : 1.0f);

        // Cleared so that the first playback start of this campaign counts once toward the
        // per-hour limit.
        adsPerHCounterAdded = false;

        int countOfVideo = rollType == AdvertisingRollType.PREROLL ? this.advertisingViewAdapter.getPreVideoCount() : this.advertisingViewAdapter.getPostVideoCount();

        advertisingToDisplay = countOfVideo;

        // The layout tagged as the home counter is shown only for more than one video; for
        // example, a count of 1 hides it. Any other counter layout is always shown.
        if (layoutCount.getTag() != null && layoutCount.getTag().equals(getResources().getString(R.string.tag_home_layout_count))) {
            layoutCount.setVisibility(countOfVideo > 1 ? VISIBLE : GONE);
        } else {
            layoutCount.setVisibility(VISIBLE);
        }

        if (callback != null) {
            callback.onAdvertisingStartedLoading();
        }
        Logger.advertisingDebug(TAG, "video count: " + advertisingToDisplay);
        advertisingLoader.dispose();

        // The timeout is given in seconds and passed in milliseconds; for example, 5 seconds
        // becomes 5000.
        advertisingLoader.load(this.advertisingViewAdapter.url(), (long) (this.advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000));
    }

    /**
     * False when no adapter has been set yet.
     */
    public boolean isDisableInteractionsEnabled(){
        return null != advertisingViewAdapter && advertisingViewAdapter.isWithoutInteraction();
    }

    /**
     * Only tells the listener when the current adapter is marked as without interaction; a null
     * listener is ignored.
     */
    public void blockOtherUi(InteractionAdListener interactionAdListener) {
        if (null == interactionAdListener) {
            return;
        }
        if (null != advertisingViewAdapter && advertisingViewAdapter.isWithoutInteraction()) {
            Logger.advertisingDebug(TAG, "blockOtherUi: isWithoutInteraction");
            interactionAdListener.onWithoutInteraction();
        }
    }

    private void logZoneName(String methodName) {
        if (advertisingViewAdapter != null) {
            Logger.advertisingDebug(TAG, " logZoneName " + methodName + " " + advertisingViewAdapter.getZoneName());
        }
    }


    @Override
    public void resume() {

        // A stopped progress animation is restarted with the skipped flag cleared, so the bar
        // continues from the current ad.
        if (handler != null && !handler.getProgressIsWorking()) {
            handler.setVideoSkipped(false);
            Logger.debug(TAG, "check point: entered!! ");
            handler.startProgress();
        }

        super.resume();
        isVideoPaused = false;
        // Only a loaded ad resumes: with none, nothing is told to give way to it.
        if (callback != null && advertising != null) {
            callback.onAdvertisingResumed();
        }
        setAdvertState(AdvertState.RESUME);
        logZoneName("resume");
        if (advertising != null) {
            Logger.advertisingDebug(TAG, "resume, advertising is loaded, resume play");
            setVisibility(View.VISIBLE);
            resumeVideo();
        } else if (rollType == AdvertisingRollType.MIDROLL) {
            if (midrollTimer != null) {
                if (canShowMidRoll()) {
                    resumeMidRoll();
                }
            } else {
                scheduleNextAdShow();
            }
        }
        NetUtils.instance(getContext()).subscribe(this);

        // The player gets the adapter's level only when the button is selected and an adapter is
        // set; otherwise it gets 0.
        setVolume(btnVolume.isSelected() && advertisingViewAdapter != null ? advertisingViewAdapter.getVolumeLevel() : 0);
    }

    public LinearLayout getBtnVolume() {
        return btnVolume;
    }

    /**
     * CONCURRENCY_ERROR is sticky against STOP and PAUSE, so a later pause or stop cannot hide the
     * error from onPlaybackStarted and scheduleNextAdShow. Any other new state overwrites it.
     */
    public void setAdvertState(AdvertState advertState) {
        if ((advertState == AdvertState.STOP && this.advertState == AdvertState.CONCURRENCY_ERROR) || advertState == AdvertState.PAUSE && this.advertState == AdvertState.CONCURRENCY_ERROR) {
            return;
        }
        Logger.advertisingDebug(TAG, "setAdvertState: " + advertState);
        this.advertState = advertState;
    }

    /**
     * Only resumes an existing timer; it never arms a new one.
     */
    public void onPlayerResumed() {
        if (midrollTimer != null) {
            Logger.advertisingDebug(TAG, "onPlayerResumed -> resume midroll timer " + midrollTimer.toString());
            if (canShowMidRoll()) {
                resumeMidRoll();
            }
        }
    }

    /**
     * Reads the adapter, so an adapter must be set before this is called.
     */
    private boolean canShowMidRoll() {
        return getDeltaTime() != 0 && advertisingViewAdapter.getMidrollAmount() > 0;
    }

    /**
     * Pauses with the caller's state and then cancels the mid-roll timer outright, whereas
     * pauseTimer keeps the timer paused so it can resume.
     */
    public void pause(AdvertState advertState) {
        if (this.handler != null) {
            if (!isPausedAndVisible) {
                this.handler.setVideoSkipped(true);
            }
        }
        setAdvertState(advertState);
        logZoneName("pause");
        Logger.advertisingDebug(TAG, "pause, pause advertising");
        pauseMidRoll();
        // A load still in flight is disposed, then the player is paused anyway.
        if (advertising == null) {
            Logger.advertisingDebug(TAG, "Advertising not loaded yet, stop loading, remove adapter");

            advertisingLoader.dispose();
        }
        Logger.advertisingDebug(TAG, "Advertising is loaded, stop playback");
        pauseVideo();
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler = null;
        }
        onMidrollTimerCancelled();
    }

    /**
     * The flag is set even when no timer exists, so launchMidRollTimer later builds the timer in a
     * paused state.
     */
    private void pauseMidRoll() {
        if (midrollTimer != null && !midrollTimer.isPaused()) {
            Logger.advertisingDebug(TAG, "pause midroll timer");
            midrollTimer.pause();
        }
        isMidRollPaused = true;
    }

    /**
     * While the host player is buffering, the timer is held paused instead, so mid-roll time does
     * not run during stalls.
     */
    private void resumeMidRoll() {
        if (callback != null && callback.isBuffering()) {
            pauseMidRoll();
            return;
        }
        if (midrollTimer != null && midrollTimer.isPaused()) {
            Logger.advertisingDebug(TAG, "start midroll timer");
            // The zone name is passed to the timer on every start.
            midrollTimer.start(advertisingViewAdapter.getZoneName());
        }
        isMidRollPaused = false;
    }

    /**
     * Marks the state STOP after the campaign ends, so scheduleNextAdShow, run by stopPlayback
     * within, still arms the next mid-roll before the stop takes effect.
     */
    public void stopAndSkipAllAds() {
        stopVideo();
        stopAllAdsInCampaign();
        setAdvertState(AdvertState.STOP);
    }

    /**
     * Uses the same steps as pause(AdvertState) but with the state fixed to PAUSE, and it keeps
     * the mid-roll timer so resume() can restart it.
     */
    private void pauseTimer() {
        setAdvertState(AdvertState.PAUSE);
        logZoneName("pause");
        Logger.advertisingDebug(TAG, "pause, pause advertising");
        pauseMidRoll();
        if (advertising == null) {
            Logger.advertisingDebug(TAG, "Advertising not loaded yet, stop loading, remove adapter");

            advertisingLoader.dispose();
        }
        Logger.advertisingDebug(TAG, "Advertising is loaded, stop playback");
        pauseVideo();
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler = null;
        }
    }

    @Override
    public void pause() {
        pause(false);
    }

    /**
     * The flag tells the host whether the pause came from the screen locking. The progress handler
     * is flagged before super.pause(), and the connectivity subscription is dropped until
     * resume().
     */
    public void pause(boolean isSystemScreenLock) {

        Logger.debug(TAG, "check advert pause: ");

        if (this.handler != null) {
            if (!isPausedAndVisible) {
                this.handler.setVideoSkipped(true);
            }
        }

        super.pause();
        pauseTimer();
        NetUtils.instance(getContext()).unsubscribe(this);
        isVideoPaused = true;
        if (callback != null) {
            callback.onAdvertisingPaused(isSystemScreenLock);
        }

    }

    /**
     * Each call counts one ad as shown and tears down the current one. Example with three ads: at
     * displayed 1 the count becomes 2, which is below 3, so playNext runs if the device is online;
     * from 2 it becomes 3, which reaches the total, so the campaign ends through super.skip() and
     * stopPlayback(). Offline, with ads left, everything closes.
     */
    @Override
    public void skip() {

        if (this.handler != null) {
            if (!isPausedAndVisible) {
                this.handler.setVideoSkipped(true);
            }
        }

        logZoneName("skip");
        Logger.advertisingDebug(TAG, "skip");
        // With no adapter nothing is counted, which also ends the loop in skipAdvertCampaign
        // without effect.
        if (advertisingViewAdapter == null) {
            return;
        }
        btnSkip.setEnabled(false);
        displayedAdvertising++;
        // Events already sent for the finished ad are forgotten, so the next ad reports its own.
        sentEventsList.clear();
        stopVideo();

        advertisingLoader.dispose();

        if (displayedAdvertising >= advertisingToDisplay) {
            super.skip();
            stopPlayback();
            Logger.advertisingDebug(TAG, " CHECKV skip if");
        } else if (LoaderUtils.isConnected(getContext())) {
            Logger.advertisingDebug(TAG, " CHECK:skip else");
            // The old countdown is stopped so the next ad's first playback start begins a new one.
            stopTimeUpdater();
            playNext();
        } else {
            closeAdvertising();
        }
    }

    /**
     * Picks the next ad source in order: a remaining link of the current ad, then a preloaded
     * campaign ad with unplayed media, then a fresh metadata load. A preloader error takes a
     * failover path instead. Offline, it behaves as a lost connection.
     */
    private void playNext() {

        if (NetUtils.instance(getContext()).isConnected()) {

            if (campaignAdPreloader.isError()) {
                campaignAdPreloader.setError(false);
                failOverAttempt();
                return;
            }

            if (hasNext()) {

                logZoneName("playNext ==> playVideo");
                Logger.advertisingDebug(TAG, "  CHECK hasNext");
                // Another ad is preloaded when the current one has no links left and at least one
                // more ad follows the next; for example, with 4 ads and 1 shown, 1 + 1 < 4 holds.
                if (!hasMoreLinks() && displayedAdvertising + 1 < advertisingToDisplay) {
                    campaignAdPreloader.preloadNextAd(this.advertisingViewAdapter.url());
                }
                shouldSendAdShowEvent = true;
                playVideo(this::onMediaTimeoutPassed, (long) (this.advertisingViewAdapter.getMediaTimeout() * 1000));
            } else {
                // The preloaded ad is used only while it has media files left that have not been
                // played.
                if (campaignAdPreloader.getAdvertising() != null && campaignAdPreloader.getAdvertising().getMediaFiles().size() > campaignAdPreloader.getAdvertising().getPlayedAdvertising()) {
                    shouldSendAdShowEvent = true;
                    advertising = campaignAdPreloader.getAdvertising();
                    eventTracker.updateAdvertising(this.advertising);
                    playVideo(advertising.getMediaFiles(), advertising.getVideoRequestStartTimeMap(), this::onMediaTimeoutPassed, (long) (this.advertisingViewAdapter.getMediaTimeout() * 1000));
                    if (!hasMoreLinks() && displayedAdvertising + 1 < advertisingToDisplay) {
                        campaignAdPreloader.preloadNextAd(this.advertisingViewAdapter.url());
                    }
                } else {
                    Logger.advertisingDebug(TAG, " CHECK: else hasNext");
                    logZoneName("playNext ==> advertisingLoader.load()");
                    // Clearing the stored ad makes the skip values below fall back to the
                    // adapter's rules for no ad, until the load finishes.
                    advertising = null;
                    shouldSendAdShowEvent = true;
                    advertisingLoader.load(this.advertisingViewAdapter.url(), (long) (this.advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000));
                    setAdvertState(AdvertState.RESUME);
                    if (displayedAdvertising + 1 < advertisingToDisplay) {
                        campaignAdPreloader.preloadNextAd(this.advertisingViewAdapter.url());
                    }
                }
            }
            // The preloaded ad is dropped after every online pass, so each preloaded ad is taken
            // at most once.
            campaignAdPreloader.setAdvertising(null);
        } else {
            onDisconnected();
        }
        // An adapter volume level of 0 forces mute and dims the icon; otherwise the button's state
        // decides.
        if (advertisingViewAdapter.getVolumeLevel() == 0) {
            btnVolume.setSelected(false);
            setVolume(0.0f);
            imgSelectorVolume.setAlpha(0.4f);
        } else {
            setVolume(btnVolume.isSelected() ? advertisingViewAdapter.getVolumeLevel() : 0.0f);
            imgSelectorVolume.setAlpha(1f);
        }
        updateOrderText();
        // Skip delay and visibility are set again for the ad now playing, since processAdvertising
        // leaves them alone while the old countdown handler is still there.
        timeToSkip = advertisingViewAdapter.getSkipAt(advertising);
        btnSkip.setVisibility(advertisingViewAdapter.canBeSkipped(advertising) ? VISIBLE : GONE);
        // The skip row is hidden only for a single ad that cannot be skipped.
        layoutSkip.setVisibility(!advertisingViewAdapter.canBeSkipped(advertising) && advertisingToDisplay <= 1 ? GONE : VISIBLE);
    }

    public boolean canSkip() {
        // True once the countdown reaches zero, or when the ad had no skip delay.
        return timeToSkip == 0;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAdvertisingLoaded(Advertising advertising) {
        Logger.advertisingDebug(TAG, " CHECK onAdvertisingLoaded");
        Logger.advertisingDebug(TAG, "onAdvertisingLoaded");
        if (advertising == null) {
            return;
        }
        if (callback != null) {
            if (callback.isDialogOpen()) {
                return;
            }
        }

        super.onAdvertisingLoaded(advertising);

        List<String> mediaFileUrls = advertising.getMediaFiles();
        if (mediaFileUrls == null || mediaFileUrls.isEmpty()) {
            Log.i(TAG, "onAdvertisingLoaded: isEmpty");
            Logger.advertisingDebug(TAG, "media files is null or empty");
            return;
        }

        for (String url : mediaFileUrls) {
            Logger.advertisingDebug(TAG, "advertising media file url: " + url);
            Logger.advertisingDebug(TAG, "advertising media SIZE" + mediaFileUrls.size());
        }
        if (processAdvertising(advertising)) {
            if (!isAdvertisingViewPaused) {
                // After a dropped connection, ads up to the interrupted one are skipped forward;
                // for example, interrupted at 2 with 0 shown, skip() runs here and playback
                // resumes from there.
                if (adsInterruptedByInternetTroubles && adNumberInterrupted > displayedAdvertising) {
                    skip();
                } else {
                    adsInterruptedByInternetTroubles = false;
                    playVideo(advertising.getMediaFiles(), advertising.getVideoRequestStartTimeMap(), this::onMediaTimeoutPassed, (long) (advertisingViewAdapter.getMediaTimeout() * 1000));
                }

                // For a single-file first ad in a longer campaign, the next campaign ad is
                // preloaded at once.
                if (advertising.getMediaFiles().size() <= 1 && displayedAdvertising == 0 && advertisingToDisplay > 1) {
                    campaignAdPreloader.preloadNextAd(this.advertisingViewAdapter.url());
                }
            }

        }
        if (this.advertising != null && this.advertising.getMediaFiles().size() > 1) {
            videoTrackLoader.cleanUp();
            // Index 0 is left to stream; only later files are downloaded for local playback.
            for (int i = 1; i < this.advertising.getMediaFiles().size(); i++) {
                videoTrackLoader.loadVideoTrack(this.advertising.getMediaFiles().get(i));
            }
        }
        // The website button is made INVISIBLE rather than GONE, so the layout keeps its space
        // when there is no usable click-through link.
        if (this.advertising == null || this.advertising.getClickThrough() == null || this.advertising.getClickThrough().size() == 0 || this.advertising.getClickThrough().get(0) == null || this.advertising.getClickThrough().get(0).isEmpty()) {
            btnOpenWebsite.setVisibility(INVISIBLE);
        } else {
            btnOpenWebsite.setVisibility(VISIBLE);
        }
    }

    /**
     * A preloaded ad's tracking is merged only when it fails on the first ad. A timeout on the
     * first ad closes the campaign, resets the state to START and arms the next mid-roll; on a
     * later ad it just skips.
     */
    private void onMediaTimeoutPassed() {
        if (campaignAdPreloader.getAdvertising() != null && displayedAdvertising == 0) {
            eventTracker.mergeAdvertising(campaignAdPreloader.getAdvertising());
        }
        eventTracker.sendEvent(TrackingEvent.EVENT_ERROR);
        if (displayedAdvertising == 0) {
            closeAdvertising();
            setAdvertState(AdvertState.START);
            scheduleNextAdShow();
        } else {
            skip();
        }
    }

    /**
     * Returns false, changing nothing, for a null ad or an empty or missing media list. Otherwise
     * it stores the ad and prepares the skip label, order text and optional backdrop; it never
     * starts playback itself.
     */
    private boolean processAdvertising(Advertising advertising) {
        if (advertising == null) {
            return false;
        }
        if (advertising.getMediaFiles() == null) {
            return false;
        }
        if (advertising.getMediaFiles().size() == 0) {
            return false;
        }
        this.advertising = advertising;

        // Runs even on the path where onAdvertisingLoaded already called super, so super sees the
        // stored ad in both the load path and the error fallback path.
        super.onAdvertisingLoaded(this.advertising);
        if (timeHandler == null) {
            timeToSkip = advertisingViewAdapter.getSkipAt(advertising);
            btnSkip.setVisibility(advertisingViewAdapter.canBeSkipped(advertising) ? VISIBLE : GONE);
            layoutSkip.setVisibility(!advertisingViewAdapter.canBeSkipped(advertising) && advertisingToDisplay <= 1 ? GONE : VISIBLE);
        }
        adTextView.setText(context.getString(R.string.ad));

        // A positive delay shows seconds such as "5s" with skip still disabled; zero enables skip
        // at once.
        if (timeToSkip > 0) {
            btnSkipText.setText((timeToSkip + "s"));
            setFontAccordingToLocale();
        } else {
            btnSkip.setEnabled(true);
            btnSkipText.setText(context.getResources().getText(R.string.skip_text));
            setFontAccordingToLocale();
        }
        updateOrderText();
        if (showVideoBackdrop) {
            advertisingViewAdapter.loadBackdrop(imgBackdrop);
        }
        return true;
    }

    /**
     * For any set language other than "tha", the skip text gets the default typeface at 15dp and
     * the website text 23dp. The order title is always 18dp. With no language set, only the title
     * changes.
     */
    private void setFontAccordingToLocale() {
        if (currentLanguage != null && !"tha".equals(currentLanguage)) {
            btnSkipText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            btnSkipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            btnOpenSiteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        }
        orderTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    /**
     * A socket timeout is also handled as a media timeout, and then the error path below still
     * runs. Roll type 2 does not notify the callback. A preloaded ad from adFiller, when one is
     * valid, replaces the failed one and plays, unless the view is paused.
     */
    @Override
    public void onAdvertisingError(Throwable t) {
        // Called without returning, so a socket timeout both runs the media-timeout handling and
        // continues to the error handling below.
        if (t instanceof SocketTimeoutException) {
            onMediaTimeoutPassed();
        }

        if (callback != null && rollType != AdvertisingRollType.POSTROLL) {
            callback.onAdvertisingError();
        }
        // A fallback ad is used only when adFiller exists and processAdvertising accepts its
        // preloaded ad; otherwise super handles the error.
        if (adFiller == null) {
            super.onAdvertisingError(t);
        } else if (!processAdvertising(adFiller.getPreloadedAdvertising())) {
            super.onAdvertisingError(t);
        } else if (!isAdvertisingViewPaused) {
            playVideo(advertising.getMediaFiles(), advertising.getVideoRequestStartTimeMap(), this::onMediaTimeoutPassed, (long) (advertisingViewAdapter.getMediaTimeout() * 1000));
        }
    }

    public void setAdsPerHourService(AdsPerHourService service) {
        perHourService = service;
    }

    public void setStateAdClicked(PlayerAdvertisingView.StateClickAd stateClickAd) {
        this.stateClickAd = stateClickAd;
    }


    /**
     * The first call after a pre-roll switches to mid-roll and waits the first-at time. Later
     * calls wait the gap time, or 0 when first-at is below 1; for example, first-at 0.5 gives 0,
     * which cancels. The delay is stored even when mid-rolls are disabled.
     */
    public void startMidrollTimer(BaseAdvertisingViewAdapter adapter) {
        advertisingViewAdapter = adapter;
        if (analyticsCallback != null) {
            analyticsCallback.setAdType("video-mid");
        }
        int seconds;
        if (rollType == AdvertisingRollType.PREROLL) {
            rollType = AdvertisingRollType.MIDROLL;
            if (analyticsCallback != null) {
                analyticsCallback.setAdType("video-mid");
            }
            seconds = (int) advertisingViewAdapter.getMidFirstAt();
        } else {
            seconds = advertisingViewAdapter.getMidFirstAt() < 1 ? 0 : (int) advertisingViewAdapter.getMidGapTime();
        }

        setDeltaTime(seconds);

        if (!isMidRollEnabled()) {
            return;
        }

        launchMidRollTimer(seconds);
    }

    /**
     * A non-positive delay or no mid-roll amount cancels any existing timer. An existing timer is
     * kept and the new delay is ignored; a new one counts seconds × 1000 ms in 1000 ms ticks, so
     * 120 becomes 120000.
     */
    private void launchMidRollTimer(int seconds) {
        if (seconds <= 0 || advertisingViewAdapter.getMidrollAmount() < 1) {
            onMidrollTimerCancelled();
            return;
        }

        if (midrollTimer == null) {
            textProgressView.setVisibility(VISIBLE);
            midrollTimer = new CountDownTimerPausable(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // perHourService must be set before the timer finishes. When the hourly limit
                    // is reached, the timer is dropped and a new one armed; otherwise the mid-roll
                    // loads and the timer is dropped.
                    if (!perHourService.shouldShow()) {
                        onMidrollTimerCancelled();
                        scheduleNextAdShow();
                    } else {
                        showMidroll();
                        onMidrollTimerCancelled();
                    }
                }
            };
        }
        // Applies the remembered pause request, so a timer built while paused does not start
        // counting.
        if (isMidRollPaused) {
            pauseMidRoll();
        } else {
            resumeMidRoll();
        }
    }

    @Override
    protected void onPlaybackStarted() {
        Logger.advertisingDebug(TAG, "onPlaybackStarted: " + advertState);
        if (advertState == AdvertState.CONCURRENCY_ERROR) {
            stopAndSkipAllAds();
            return;
        }
        Log.i(TAG, " CHECK onPlaybackStarted: ");
        Logger.advertisingDebug(TAG, " onPlaybackStarted " + advertState);
        // The concurrency check above already returned, so only PAUSE and STOP reach this branch.
        if (advertState == AdvertState.PAUSE || advertState == AdvertState.STOP || advertState == AdvertState.CONCURRENCY_ERROR) {
            pause();
            return;
        }
        Logger.debug(TAG, "CHECK COUNTER AD " + displayedAdvertising);

        Logger.advertisingDebug(TAG, "onPlaybackStarted");
        if (advertState == AdvertState.START || advertState == AdvertState.RESUME) {
            updateNumAdsShowed();
            // START always reports; RESUME reports only while the flag is set, so a resumed ad is
            // not reported twice.
            if ((advertState == AdvertState.START || shouldSendAdShowEvent) && analyticsCallback != null && advertising != null) {
                shouldSendAdShowEvent = false;
                // The index is clamped to the last file; for example, with 2 files and a played
                // count of 2 it becomes 1.
                int indexOfPlayedLink = advertising.getMediaFiles().size() > advertising.getPlayedAdvertising() ? advertising.getPlayedAdvertising() : advertising.getMediaFiles().size() - 1;
                String linkIdentifier = advertising.getMediaFiles().get(indexOfPlayedLink);
                Long requestStartTime = advertising.getVideoRequestStartTime(linkIdentifier);
                Long vastGetTime = advertising.getVastGetTime();
                // Response time is measured from the recorded request start to now on the
                // elapsed-time clock; the total is reported only when both parts are known.
                Long vastResponseTime = requestStartTime == null ? null : SystemClock.elapsedRealtime() - requestStartTime;
                Long vastTotalTime = null;
                if (vastGetTime != null && vastResponseTime != null) {
                    vastTotalTime = vastGetTime + vastResponseTime;
                }

                analyticsCallback.adShow(
                        getCorrectAdIdForBelbetecAnalytic()
                        , vastGetTime
                        , vastResponseTime
                        , vastTotalTime
                        , advertising.getDocType()
                        , advertising.getPackageName()
                        , advertising.getProvider());
            }

            super.onPlaybackStarted();
            updateVisibility(true);
            bringMeToFront();
            // Starts the countdown once per ad; later starts of the same ad find the handler
            // already set.
            if (timeHandler == null) {
                timeHandler = new Handler(Looper.getMainLooper());
                timeHandler.post(this::updateSkipButton);
            }

            if (advertising != null) {
                // The played count moves on after each start, feeding the index above and the
                // check for unplayed media in playNext.
                advertising.setPlayedAdvertising(advertising.getPlayedAdvertising() + 1);
            }
        }
        if (callback != null) {
            callback.onAdsPlaybackStarted();
        }
    }

    /**
     * Counts at most once per campaign, until loadAdvertising or showMidroll clears the flag.
     */
    protected void updateNumAdsShowed() {
        if (!adsPerHCounterAdded) {
            adsPerHCounterAdded = true;
            perHourService.updateCountNumAds();
        }
    }

    @Override
    public void onConnected() {
        handleBufferingCommand = () -> {
        };
        if (adsInterruptedByInternetTroubles) {
        }
    }

    @Override
    public void onDisconnected() {
        if (adIsPlaying) {
            adsInterruptedByInternetTroubles = true;
            adNumberInterrupted = displayedAdvertising;
        }
        if (isVideoFrost) {
            closeAdvertising();
            return;
        }
        handleBufferingCommand = this::closeAdvertising;
    }

    /**
     * Silences the player before stopping, then ends the whole campaign and tells the host to hide
     * the view.
     */
    public void closeAdvertising() {
        setVolume(0.0f);
        stopVideo();
        stopAllAdsInCampaign();
        if (callback != null) {
            callback.onHideAdvertising();
        }
    }

    @Override
    public void onPlayerStateChanged(int playbackState) {
        super.onPlayerStateChanged(playbackState);
        // 2 is the buffering state
        if (playbackState == Player.STATE_BUFFERING) {
            handleBufferingCommand.run();
        }
    }

    @Override
    protected void onPlaybackEnded() {
        Logger.advertisingDebug(TAG, "onPlaybackEnded");
        logZoneName("onPlaybackEnded");
        super.onPlaybackEnded();
        handleBufferingCommand.run();
        skip();
    }

    @Override
    public void onPlaybackError() {
        Logger.advertisingDebug(TAG, "onPlaybackError");
        eventTracker.sendEvent(TrackingEvent.EVENT_ERROR);
        if (displayedAdvertising + 1 < advertisingToDisplay) {
            if (campaignAdPreloader.getAdvertising() != null) {
                skip();
            } else {
                super.onPlaybackError();
            }
        } else {
            stopAllAdsInCampaign();
        }
    }

    protected void bringMeToFront() {
        // Brings the view above its siblings; with no parent there is nothing to reorder.
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }
        parent.bringChildToFront(this);
    }

    /**
     * Example from 3: the label shows "3s", then "2s", then "1s" a second apart, and on the fourth
     * run skip is enabled. A tick is rescheduled only while timeHandler exists, so stopTimeUpdater
     * ends the chain.
     */
    private void updateSkipButton() {
        if (timeToSkip > 0) {
            btnSkipText.setText(timeToSkip + "s");
            setFontAccordingToLocale();
            if (timeHandler != null) {
                timeHandler.postDelayed(this::updateSkipButton, 1000);
            }
            timeToSkip--;
        } else {
            btnSkip.setEnabled(true);
            btnSkipText.setText(context.getResources().getText(R.string.skip_text));
            setFontAccordingToLocale();
        }
    }

    private void showMidroll() {
        // The click state is set before the dialog check, so it changes even when a host dialog
        // stops the load.
        Logger.advertisingDebug(TAG, "timer showMidroll");
        setStateAdClicked(PlayerAdvertisingView.StateClickAd.AD_PLAYER_FOCUS_ON);

        if (callback != null) {
            if (callback.isDialogOpen()) {
                return;
            }
        }

        adsPerHCounterAdded = false;

        // The mid-roll campaign length comes from the adapter, and the per-hour flag is cleared so
        // its first start is counted.
        advertisingToDisplay = advertisingViewAdapter.getMidrollAmount();
        Logger.advertisingDebug(TAG, "midroll video count: " + advertisingToDisplay);

        resetCounters();
        advertisingLoader.dispose();
        advertisingLoader.load(advertisingViewAdapter.url(), (long) (advertisingViewAdapter.getMetadataTimeoutSeconds() * 1000));
    }

    private void stopTimeUpdater() {
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler = null;
        }
    }

    private void updateOrderText() {
        // The title gets the 1-based position and the total, for example 2 and 3 for the second of
        // three ads. It is hidden for single-ad campaigns, and the separator dot shows only when
        // both the title and the skip button are visible.
        String text = getResources().getString(R.string.advertising_backdrop_title, displayedAdvertising + 1, advertisingToDisplay);
        orderTitle.setVisibility(advertisingToDisplay <= 1 ? GONE : VISIBLE);
        layoutSkip.setVisibility(advertisingViewAdapter.canBeSkipped(advertising) || advertisingToDisplay > 1 ? VISIBLE : GONE);
        orderTitle.setText(text);

        if (orderTitle.getVisibility() == VISIBLE && btnSkip.getVisibility() == VISIBLE) {
            separatorDot.setVisibility(VISIBLE);
        } else {
            separatorDot.setVisibility(INVISIBLE);
        }
    }

    public String getOrderText() {
        return orderTitle.getText().toString();
    }

    @Override
    public void stop() {
        logZoneName("stop");
        super.stop();
    }

    public void stopAllAdsInCampaign() {
        // Setting the shown count to the total makes skip() take its final branch and end the
        // campaign.
        displayedAdvertising = advertisingToDisplay;
        skip();
        stopPlayback();
        onMidrollTimerCancelled();
        setAdvertState(AdvertState.STOP);
        Logger.advertisingDebug(TAG, "stopAllAdsInCampaign");
    }

    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        shouldSendAdShowEvent = true;
        resetCounters();
        updateVisibility(false);

        stopTimeUpdater();
        Logger.advertisingDebug(TAG, "stopPlayback");
        scheduleNextAdShow();
    }

    public AdvertState getAdvertState() {
        return advertState;
    }

    public void setLiveViewMode(LiveMode mode) {
        this.viewLiveMode = mode;
    }

    public LiveMode getLiveViewMode() {
        return viewLiveMode;
    }

    private void setDeltaTime(int time) {
        deltaTime = time;
    }

    public int getDeltaTime() {
        return deltaTime;
    }

    /**
     * Mid-roll time does not run while the host shows playback progress.
     */
    public void onShowPlaybackProgress() {
        pauseMidRoll();
    }

    public void onHidePlaybackProgress() {
        resumeMidRoll();
    }

    public void scheduleNextAdShow() {
        // Nothing is armed without an adapter, after a concurrency error, or when the adapter
        // disallows mid-rolls. The delay rules match startMidrollTimer; a STOP state or disabled
        // mid-rolls store the delay but arm no timer.
        if (advertisingViewAdapter == null || advertState == AdvertState.CONCURRENCY_ERROR || !advertisingViewAdapter.showMidroll()) {
            return;
        }

        if (adFiller != null) {
            adFiller.preloadAdvertising();
        }

        int seconds;
        if (rollType == AdvertisingRollType.PREROLL) {
            rollType = AdvertisingRollType.MIDROLL;
            if (analyticsCallback != null) {
                analyticsCallback.setAdType("video-mid");
            }
            seconds = (int) advertisingViewAdapter.getMidFirstAt();
        } else {
            seconds = advertisingViewAdapter.getMidFirstAt() < 1 ? 0 : (int) advertisingViewAdapter.getMidGapTime();
        }
        setDeltaTime(seconds);
        if (advertState != AdvertState.STOP && isMidRollEnabled) {
            launchMidRollTimer(seconds);
        }
    }

    public int getAdRollType() {
        return rollType;
    }

    public void setRollType(int rollType) {
        this.rollType = rollType;
    }

    public void onMidrollTimerPaused() {
        pauseMidRoll();
    }

    public void onMidrollTimerCancelled() {
        if (midrollTimer != null) {
            midrollTimer.cancel();
            midrollTimer = null;
        }
    }

    public void setAdsToPreRoll() {
        onMidrollTimerCancelled();
        rollType = AdvertisingRollType.PREROLL;
    }

    /**
     * Each skip counts one more ad, so skipping past the total ends the campaign on that call.
     */
    public void skipAdvertCampaign(int amountOfSkips) {
        for (int i = 0; i < amountOfSkips; i++) {
            skip();
        }
    }

    public boolean adIsNotLoadedWhileTimeout(boolean adIsLoading) {
        // True when a load is still running but the view is not visible.
        return adIsLoading && !isVisible();
    }

    @Override
    public void onVideoTrackLoaded(String preloadedLink, String localPathLink, Long requestStartTime) {
        if (advertising == null) {
            return;
        }
        advertising.updateMediaFileUrlWithLocalPath(preloadedLink, localPathLink, requestStartTime);
    }

    public boolean isMidRollEnabled() {
        return isMidRollEnabled;
    }

    public void setMidRollEnabled(boolean midRollEnabled) {
        isMidRollEnabled = midRollEnabled;
    }

    @Override
    public void onVideoTrackLoadingError(String link, Exception e) {

    }

    /**
     * Receives whether playback is currently frozen.
     */
    public interface IVideoFreezingCallback {
        void onVideoFrost(boolean isVideoFrost);
    }

    /**
     * Told true after unmuting and false after muting from the volume button.
     */
    public interface OnVolumeChangeStateListener {
        void onVolumeStateChanged(boolean isUnmuted);
    }
}
