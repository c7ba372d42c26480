/*
 * Runs the full-screen live TV screen. It shows the channel list, a genre or section drawer, an
 * EPG pager and on-screen controls over a player owned by the host activity, which must implement
 * PlayerControlListener and is reached through that interface and through PlayerActivity casts.
 * Channel data flows from LivePlayerPresenter into showChannelsList, which picks a channel with
 * getChannelPosition and openChannel and hands it to playChannel; playChannel checks availability,
 * moves currentChannel through updateItem, and then either asks the activity to load video or
 * sends the play-data error to the subscribe handler router. The shared fields currentChannel,
 * itemId, itemPlayData, isHidden and videoIsPaused are read and written along all these paths, so
 * itemId has to stay in step with currentChannel. Two handlers run timed work, one auto-hiding the
 * controls and one ticking EPG progress each second after onReady, and both queues are cleared on
 * pause and stop.
 */
package net.belbetec.lib.player.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.response.channels.GenreItem;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.widget.scroll.LinearLayoutManagerWithSmoothScroller;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsAdDataHelper;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.config.ConfigPreference;
import net.belbetec.core.preference.UserPreference;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.core.util.playback.playback.ErrorReason;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentLivePlayerBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.dialog.SyncDialog;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.gui.epg.grid.EpgGridActivity;
import net.belbetec.lib.gui.purchase.PurchaseActivity;
import net.belbetec.lib.gui.purchase.SubscribeDialog;
import net.belbetec.lib.gui.search.SearchActivity;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.player.PlayerActivity;
import net.belbetec.lib.player.PlayerControlListener;
import net.belbetec.lib.player.PlayerStateUpdateListener;
import net.belbetec.lib.player.live.item_validator.DefaultItemAvailabilityValidator;
import net.belbetec.lib.player.live.item_validator.ItemAvailabilityValidator;
import net.belbetec.lib.player.live.item_validator.SyncAvailabilityValidator;
import net.belbetec.lib.player.live.mode.PlaybackModeHandler;
import net.belbetec.lib.player.live.mode.SubscribePlaybackModeHandler;
import net.belbetec.lib.player.live.mode.router.PlaybackModeHandlerRouter;
import net.belbetec.lib.player.video.ViewAnimator;
import net.belbetec.lib.util.AppUtil;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.NSTimeUtils;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Full screen player fragment for playing live tv content.
 */
@SuppressWarnings({"ALL", "CodeBlock2Expr"})
public class LivePlayerFragment extends BaseAnalyticsFragment implements LivePlayerView,
        ChannelsRecyclerAdapter.ItemClickListener, PlayerStateUpdateListener, PlayerActivity.ButtonsStateListener {

    // Sentinel sent as the channel-id argument when playback was refused during sync. onCreate
    // replaces it with NO_ID and opens the sync dialog instead of treating it as a channel id.
    public static final String CANT_PLAY_DURING_SYNC = "CANT_PLAY_DURING_SYNC";
    public static final String ANALYTICS_SCREEN_ID = "live";
    public static final String ANALYTICS_CONTEXT = "live";

    // Marker for "no channel chosen". itemId holds it until a channel plays, and
    // getChannelPosition, showChannelsList and onActivityResult branch on it to choose between a
    // stored id and the play-mode rules.
    public static final String NO_ID = "no_id";
    /**
     * Play mode for get default channel using {@link LivePlayerPresenter#getDefaultChannelID()}.
     */
    private static final String PLAY_MODE_ENFORCE = "enforce";
    /**
     * Play mode for get recent watched channel using {@link #getLastWatchedChannelId()}.
     */
    private static final String PLAY_MODE_RECENT = "recent";
    public static final String TAG = "LivePlayerFragment";

    // Puts the channel id in the arguments. onCreate reads it back under ARG_CHANNEL_ID, falling
    // back to NO_ID, and dereferences the arguments without a null check, so creating the fragment
    // through this factory meets that precondition.
    public static LivePlayerFragment newInstance(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CHANNEL_ID, channelId);
        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    // Argument key for an error message. When it is present, onViewCreated marks the play data
    // with a subscribe error, and playChannel resolves that error through the subscribe handler
    // before it plays.
    public static final String ARG_ERROR_MSG = "arg_error_msg";
    // Milliseconds shared by every slide and fade in hideControls and showControls, so the
    // translation and alpha animations end together.
    private static final long ANIMATE_TIME = 300L;
    protected Item currentChannel;
    // Id of the channel to open or of the one playing. NO_ID or an empty string means none.
    // playChannel and updateItem overwrite it, and onSubscriptionCancelled and onActivityResult
    // reset it to NO_ID.
    protected String itemId;
    public static final String ARG_CHANNEL_ID = "arg_channel_id";
    // Message code for the once-a-second EPG progress tick. MessageHandler passes any other code
    // to the base Handler.
    private static final int SHOW_PROGRESS = 2;
    // Debounce window in milliseconds for the search, subtitle, language, quality and share
    // clicks. They all share lastClickTime, so a click on one of them also blocks the others for
    // 350 ms.
    private static final int MIN_CLICK_DELAY = 350;
    // With this many EPG programs or fewer, showEpgList swallows pager touches so the user cannot
    // swipe.
    private static final int DEFAULT_EPG_ITEMS_COUNT = 2;
    protected FragmentLivePlayerBinding binding;
    protected ChannelsRecyclerAdapter adapter;
    protected PlayerControlListener playerControlListener;
    // Set once the preview countdown reaches zero in setPreviewProgress. updateItem clears it for
    // each newly selected channel.
    protected boolean isPreviewTimeEnded;
    // True while the subscribe handler's dialog is up. resolvePlayDataError sets it;
    // dismissSubscribeDialog and the subscription success and cancel paths clear it. Because of
    // this flag, dismiss reaches the router only after a dialog was opened.
    protected boolean isDialogOpen;
    // Availability result for the item being played. playChannel, openChannel and
    // updateItemPlayData replace it; canPlayChannel and resolvePlayDataError read it, and
    // resolvePlayDataError needs it non-null.
    protected ItemPlayData itemPlayData;
    protected AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator()
            .getAnalyticsHelper();
    protected LiveControlsChannelListener channelListener;
    protected PlaybackModeHandlerRouter playbackModeHandlerRouter;
    protected LivePlayerPresenter presenter;
    // Work to run once after the next relogin broadcast. The receiver runs it and then sets it to
    // null, so a later relogin does not repeat it.
    protected Runnable reloginRunnable;
    // Deferred play request, run at the end of onViewCreated. playItem swaps in a self-clearing
    // runnable; the default does nothing.
    protected Runnable onViewCreatedRunnable = () -> {
    };
    private BroadcastReceiver reloginBroadcastReciever;
    // Tells showChannelsList that the next list is a relogin reload. It then checks that itemId is
    // still among the offered channels before it plays anything.
    private boolean contentLoadedOnRelogin;
    private LivePagerAdapter livePagerAdapter;
    // True while the controls are hidden. changeControlsState uses it to choose between hide and
    // show, and the channel pane's open event shows controls only when it is set.
    private boolean isHidden;
    // Auto-hide delay in milliseconds, from the user's controller timeout in seconds; for example,
    // 5 becomes 5000. It stays 0 when there is no user preference, and the hide callback then
    // fires on the next message loop pass.
    private int controlsTimeout;
    private boolean isFavorite;
    private SimpleDialog loginDialog;
    private MediaRouter mediaRouter;
    // Current player resize mode. clickResizeButton moves it through the cycle, and
    // updateResizeMode sends it to the player again.
    private int currentType = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    // Elapsed-realtime stamp of the last accepted debounced click, compared with MIN_CLICK_DELAY.
    private long lastClickTime = 0;
    // Records that openSyncDialog paused playback. The dialog's OK button or a later free, non-DRM
    // channel in updateItem resumes it, and updateProgress keeps pausing the video while it is
    // set.
    private boolean videoIsPaused;
    private boolean isLimitedRights = false;
    private Item currentEpgItem;
    private SectionsLiveRecyclerAdapter sectionsLiveRecyclerAdapter;
    private LinearLayoutManagerWithSmoothScroller linearLayoutManager;

    // Deferred EPG reload for the current channel. onReady posts it on messageHandler and removes
    // it first, so repeated ready events leave one pending load.
    private Runnable postLoadEpg = this::postEpg;

    private SyncDialog syncDialog;
    private Handler handler;

    // Holds the fragment through a WeakReference so queued progress ticks do not keep a destroyed
    // fragment in memory. onPause and onStop empty its queue, which stops the tick loop.
    private Handler messageHandler = new MessageHandler(this);

    // One runnable instance, so postDelayed and removeCallbacks refer to the same object when the
    // auto-hide timer is restarted or cancelled.
    private Runnable changeControlsStateCallback = this::changeControlsState;

    // Reads sync mode from the application on each call. The same listener is handed to the
    // channel adapter, and onResume and onItemClick use it to decide on sync dialogs.
    private OnSyncPeriodListener onSyncPeriodListener = () -> ((MobileApplication) getActivity().getApplication())
            .isSyncMode();

    // Keeps the guest Chromecast button's dimming in step with route discovery. It is registered
    // in onStart and removed in onStop.
    private MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            // For guests, a new route lights the button fully at once. A removed route triggers a
            // full rescan, because other matching routes may remain.
            if (MobileApplication.getApplication().getUserPreference() != null
                    && MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                binding.chromecastGuestButton.setAlpha(1f);
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            updateChromecastGuestButton();
        }
    };

    public Item getCurrentEpgItem() {
        return currentEpgItem;
    }

    protected AppCompatTextView getChannelNumberText() {
        return binding.fragmentLiveChannelNumber;
    }

    protected RecyclerView getChannelsRecyclerView() {
        return binding.fragmentLiveChannelsRecycler;
    }

    @Override
    protected View onCreateViewInternal(final LayoutInflater inflater, final ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = FragmentLivePlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaRouter = MediaRouter.getInstance(getContext());

        // Applies the chosen app language to both the fragment context and the activity, so
        // strings built later match it.
        LanguageHelperKt.updateLanguage(getContext());
        LanguageHelperKt.updateLanguage(getActivity());

        // Created in onCreate on the main thread and used only for the auto-hide timer.
        // stopHideControlsCallback tolerates it being null before this point.
        handler = new Handler();

        itemId = getArguments().getString(ARG_CHANNEL_ID, NO_ID);

        // The sync sentinel is not a real channel, so it becomes NO_ID, and the channel list later
        // picks a channel allowed during sync.
        if (CANT_PLAY_DURING_SYNC.equals(itemId)) {
            itemId = NO_ID;
            openSyncDialog();
        }
        itemPlayData = new ItemPlayData();
        adapter = new ChannelsRecyclerAdapter(new ArrayList<>());
        adapter.setItemClickListener(this);
        adapter.setOnSyncPeriodListener(onSyncPeriodListener);
        // The presenter exists before the view does. Its content load is started in onViewCreated,
        // once binding is ready for the results.
        presenter = (LivePlayerPresenter) initializePresenter();
        final UserPreference userPreference = MobileApplication.getApplication().getUserPreference();
        if (userPreference != null) {
            // The preference gives seconds; the timer needs milliseconds.
            controlsTimeout = userPreference.getPlayerControllerTimeout() * 1000;
        }

        isPreviewTimeEnded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cast dimming and the sync banner each time the screen returns, since route
        // availability and sync mode can change while it is in the background.
        updateChromecastGuestButton();
        if (getActivity() != null && getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) getActivity())
                    .showSyncMessage(onSyncPeriodListener.isSyncMode());
        }

        // Re-enables the EPG grid button that clickShowEPGGrid disabled when it launched the grid,
        // which had blocked a second launch.
        binding.fragmentLiveButtonEpgGrid.setEnabled(true);

        // Fallback when onAttach has not kept the listener. A host without the interface is a
        // programming error and fails here.
        if (playerControlListener == null) {
            if (getActivity() instanceof PlayerControlListener) {
                playerControlListener = (PlayerControlListener) getActivity();
            } else {
                throw new NullPointerException("Activity must implement PlayerControlListener");
            }
        }

        // An error reason left from earlier means playback was refused, so the player is released
        // instead of being left running behind the error UI.
        if (itemPlayData != null && itemPlayData.getErrorReason() != null) {
            playerControlListener.releasePlayer();
        }

        if (getActivity().getApplication() instanceof MobileApplication) {
            if (!onSyncPeriodListener.isSyncMode()) {
                // The sync dialog is no longer relevant once sync mode has ended.
                removeSyncDialogIfExists();
            }
        }
        if (syncDialog != null) {
            syncDialog.redraw(2);
        }
    }

    // Sets the guest button to full alpha if any known route matches the cast selector, otherwise
    // to 0.4. With no config preference the selector is null, and the alpha is left as it is.
    private void updateChromecastGuestButton() {
        MediaRouteSelector mediaRouteSelector = getChromecastSelector();
        if (mediaRouteSelector != null) {
            boolean availableRoutes = false;
            for (MediaRouter.RouteInfo route : mediaRouter.getRoutes()) {
                if (route.matchesSelector(mediaRouteSelector)) {
                    availableRoutes = true;
                    break;
                }
            }
            binding.chromecastGuestButton.setAlpha(availableRoutes ? 1f : 0.4f);
        }
    }

    // Builds a selector for the receiver id in the loaded configuration. It returns null when
    // there is no config preference, which callers read as "skip Chromecast".
    private MediaRouteSelector getChromecastSelector() {
        ConfigPreference configPreference = MobileApplication.getApplication().getConfigPreference();
        if (configPreference != null) {
            return new MediaRouteSelector.Builder()
                    .addControlCategory(
                            CastMediaControlIntent.categoryForCast(
                                    configPreference.getLoadConfiguration().getCommon().getChromecastId()))
                    .build();
        }
        return null;
    }

    private void setupChromecast() {
        if (PlayApplication.getApplication().getConfig().getPlayer().getChromecast()) {
            if (MobileApplication.getApplication().getUserPreference() != null && MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                updateChromecastGuestButton();
                binding.fragmentLiveRouteButton.setVisibility(View.INVISIBLE);
                binding.chromecastGuestButtonContainer.setVisibility(View.VISIBLE);
                binding.chromecastGuestButton.setVisibility(View.VISIBLE);
                binding.chromecastGuestButton.setOnClickListener(v -> showLoginDialog());
            } else {
                binding.chromecastGuestButton.setVisibility(View.GONE);
                binding.fragmentLiveRouteButton.setVisibility(View.VISIBLE);
                binding.chromecastGuestButtonContainer.setVisibility(View.GONE);
                CastButtonFactory.setUpMediaRouteButton(getActivity(), binding.fragmentLiveRouteButton);
            }
            binding.fragmentLiveRouteButton.setOnClickListener(view ->
                    binding.fragmentLiveRouteButton.setTag(getResources().getString(R.string.cast_button_is_clicked)));
        }
    }

    // Asks the host activity to log in again as a real user, then closes the guest login prompt.
    // The reload itself happens in the relogin receiver registered in onViewCreated.
    protected void onPrepareForRelogin() {
        ((BaseActivity) getActivity()).reloginWithRealUser(true);
        /* Hide AlertDialog for non-authorized (guest) user */
        if (loginDialog != null) {
            /* Release the player before dismissing the login dialog. */
            if (playerControlListener != null) {
                playerControlListener.releasePlayer();
            }
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    // Shows at most one login prompt. The field stays set until a button clears it, so repeated
    // taps on guest-restricted buttons do not stack dialogs.
    private void showLoginDialog() {
        if (loginDialog == null) {
            /* Show AlertDialog for non-authorized (guest) user */
            loginDialog = new SimpleDialog.DialogBuilder(getActivity())
                    .setTitle(getString(R.string.login_required_do_you_want_to_login))
                    .setPositiveButtonText(R.string.yes)
                    .setPositiveClickListener(dialog -> {
                        if (getActivity() instanceof BaseActivity) {
                            /*
                             * Log in as a real user; content is reloaded when the relogin broadcast arrives.
                             */
                            onPrepareForRelogin();
                        }
                    }, "ok")
                    .setNegativeButtonText(R.string.no)
                    .setNegativeClickListener(dialog -> {
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                            loginDialog = null;
                        }
                    }, "cancel")
                    .build();
            loginDialog.show();
        }
    }

    /**
     * Initialize UI components.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver clears the stored resume position so the reloaded channel starts fresh. It
        // sets contentLoadedOnRelogin so showChannelsList checks the channel is still offered,
        // reloads both sections, and runs any pending reloginRunnable once.
        reloginBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clear the stored resume position before reloading the content.
                if (playerControlListener != null) {
                    playerControlListener.clearResumePosition();
                }
                contentLoadedOnRelogin = true;
                presenter.loadContent(Arrays.asList(getString(R.string.all), getString(R.string.favorites)));

                if (reloginRunnable != null) {
                    reloginRunnable.run();
                    reloginRunnable = null;
                }
            }
        };
        IntentFilter reloginIntentFilter = new IntentFilter("ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE");
        // Registered on the activity here and unregistered in onDestroyView, so the receiver lives
        // exactly as long as the view.
        getActivity().registerReceiver(reloginBroadcastReciever, reloginIntentFilter);

        playbackModeHandlerRouter = configurePlaybackModeRouter();

        // Track buttons start disabled until enableButtons(true) or the active callbacks turn them
        // on for the loaded stream.
        enableButtons(false);

        binding.slidingChannelSectionLayout.setSliderFadeColor(Color.TRANSPARENT);
        binding.fragmentLiveMenuButton.setIconAnimated(false);
        binding.fragmentLiveButtonHome.setIconAnimated(false);
        binding.fragmentLiveButtonSearch.setIconAnimated(false);
        binding.fragmentLiveButtonFilter.setOnClickListener(v -> clickFilter());

        binding.fragmentLiveButtonEpgGrid.setOnClickListener(v -> clickShowEPGGrid());
        binding.fragmentLiveSubtitlesButton.setOnClickListener(v -> clickSubtitles());
        binding.fragmentLiveMultiLanguageButton.setOnClickListener(v -> clickLanguage());
        binding.fragmentLiveQualityButton.setOnClickListener(v -> clickQuality());

        // A tap on any of these containers toggles the controls between shown and hidden.
        binding.controlContainer.setOnClickListener(v -> clickVideoArea());
        binding.fragmentLiveLeftDrawer.setOnClickListener(v -> clickVideoArea());
        binding.fragmentLiveControlContainer.setOnClickListener(v -> clickVideoArea());
        binding.fragmentLiveRecyclerLayout.setOnClickListener(v -> clickVideoArea());
        binding.slidingChannelSectionLayout.setOnClickListener(v -> clickVideoArea());
        binding.fragmentLiveBottomLayout.setOnClickListener(v -> clickVideoArea());

        binding.fragmentLiveAddToFavoritesImage.setOnClickListener(v -> clickFavorite());
        binding.fragmentLiveShare.setOnClickListener(v -> clickShare());
        binding.fragmentLivePlayerStats.setOnClickListener(v -> clickPlayerStats());
        binding.fragmentLiveResize.setOnClickListener(v -> clickResizeButton());


        binding.fragmentLiveButtonSearch.setOnMenuButtonClickListener(v -> {
            Logger.navigation(TAG, "fragmentLiveSearchButton: is clicked");
            // Debounce: a second tap within MIN_CLICK_DELAY of any debounced click is dropped.
            if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_CLICK_DELAY) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            SearchActivity.start(getActivity(), "item_live", "search_screen_id");
        });


        binding.fragmentLiveMenuButton.setOnMenuButtonClickListener(v -> {
            // Ignored while the controls are hidden, so a tap on the invisible menu button does
            // nothing.
            if (isHidden) {
                return;
            }
            Logger.debug("CONTROLS", "fragmentLiveMenuButton: " + isHidden);
            recreateHideControlsCallback();
            analyticsHelper.userInteraction(getAnalyticsData(), "button", "click", "menuButton");
            changeMenuButtonsState();
        });

        binding.fragmentLiveButtonHome.setOnMenuButtonClickListener(v -> {
            if (playerControlListener != null) {
                playerControlListener.onBackPressedByControl();
            }
            // The listener is told first so it can record that the control closed the player, then
            // the activity finishes.
            getActivity().finish();
        });

        linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
        binding.fragmentLiveChannelsRecycler.setLayoutManager(linearLayoutManager);

        binding.fragmentLiveChannelsRecycler.setAdapter(adapter);
        binding.fragmentLiveChannelsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging the channel list counts as activity, so the auto-hide timer restarts.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    recreateHideControlsCallback();
                }
            }
        });

        // Loads content with the localized titles of the "all" and "favorites" sections. The
        // presenter answers through showChannelsList, showSectionsList and the related callbacks.
        presenter.loadContent(Arrays.asList(getString(R.string.all), getString(R.string.favorites)));
        setupChromecast();

        // isHidden is forced true so that the next changeControlsState shows the controls on first
        // display and starts the auto-hide timer, provided a channel listener is set and no ad is
        // showing.
        isHidden = true;
        binding.previewTitle.setText(binding.previewTitle.getText());

        changeControlsState();
        binding.slidingChannelSectionLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(@NonNull View panel, float slideOffset) {
                if (channelListener != null && !channelListener.isAdsShowing()) {
                    // Moves the preview-time block down in proportion to the slide. For example, a
                    // 40 px title text size at offset 0.5 gives 40 × 2 × 0.5 = 40 px. Nothing
                    // moves while an ad is showing.
                    binding.navigationPreviewTimeContainer.setTranslationY(binding.previewTitle.getTextSize() * (2 * slideOffset));
                }
            }

            @Override
            public void onPanelOpened(@NonNull View panel) {
                if (isHidden) {
                    if (channelListener != null && !channelListener.isAdsShowing()) {
                        showControls();
                    }
                }
            }

            @Override
            public void onPanelClosed(@NonNull View panel) {
            }
        });
        // Runs a play request that playItem queued before the view existed.
        onViewCreatedRunnable.run();

        // Any error message in the arguments, whether it matches the known text or not, sets the
        // subscribe reason; playChannel later resolves it.
        if (getArguments() != null && getArguments().getString(ARG_ERROR_MSG) != null) {
            final String errorMsg = getArguments().getString(ARG_ERROR_MSG);
            switch (errorMsg) {
                case "Can not watch. Content not part of the viewer products.":
                    itemPlayData.setErrorReason(ErrorReason.SUBSCRIBE);
                    break;
                default:
                    itemPlayData.setErrorReason(ErrorReason.SUBSCRIBE);
                    break;
            }
        }
    }

    public void removeSyncDialogIfExists() {
        // Dismiss and drop the sync dialog if it is shown
        if (syncDialog != null) {
            syncDialog.dismiss();
            syncDialog = null;
        }
    }

    @Override
    public void onSync(short status) {
        super.onSync(status);
        // Re-read the favorite state after syncing
        if (presenter != null) {
            // The favorite state may have changed on the server, so the current channel's favorite
            // flag is read again.
            presenter.readFavorite(currentChannel);
        }
        // Guest status may change after sync, so the cast buttons are rebuilt.
        setupChromecast();
        ((PlayerActivity) getActivity()).showSyncMessage(getActivity().getApplication() instanceof MobileApplication && ((MobileApplication) getActivity().getApplication()).isSyncMode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement PlayerControlListener. The fragment registers itself for
        // button-state updates, and anything else fails fast.
        if (context instanceof PlayerControlListener) {
            playerControlListener = (PlayerControlListener) context;
            playerControlListener.setButtonsStateListener(this);
        } else {
            throw new NullPointerException("Activity must implement PlayerControlListener");
        }
        // Built here because subscribePlaybackModeHandler calls requireContext, which needs the
        // fragment attached. onViewCreated builds the router again.
        playbackModeHandlerRouter = configurePlaybackModeRouter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending progress ticks, EPG reloads and the auto-hide callback, so nothing touches
        // the views while the screen is paused.
        messageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Discovery is requested only when a selector exists. onStop removes the callback, pairing
        // with this call.
        MediaRouteSelector chromecastSelector = getChromecastSelector();
        if (chromecastSelector != null) {
            mediaRouter.addCallback(chromecastSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }
        updateChromecastGuestButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        messageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        mediaRouter.removeCallback(mediaRouterCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Record the end of the ad zap time
        MobileApplication.getApplication().getServiceLocator().getBaseAdvertisingZapTimeService()
                .setTimeEnd(SystemClock.elapsedRealtime());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. Without it, the activity would keep a
        // receiver tied to a destroyed view.
        getActivity().unregisterReceiver(reloginBroadcastReciever);
        dismissSubscribeDialog();
        presenter.dispose();
        stopHideControlsCallback();
    }

    public void dismissSubscribeDialog() {
        // The router is dismissed only when resolvePlayDataError actually opened a dialog, and the
        // flag is cleared first.
        if (playbackModeHandlerRouter != null && isDialogOpen) {
            isDialogOpen = false;
            playbackModeHandlerRouter.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopHideControlsCallback();
    }

    /**
     * Handles results of the started activities.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On success, a sync-blocked pick from the EPG grid opens the sync dialog. Otherwise a
        // result for request 1, which purchaseItem uses, plays the returned item.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("EPG_GRID_NOT_FREE_CHANNEL_CLICKED_DURING_SYNC", false)) {
                openSyncDialog();
            } else {
                if (requestCode == 1 && data != null) {
                    if (data.getSerializableExtra("arg_item") == null) {
                        return;
                    }

                    playChannel((Item) data.getSerializableExtra("arg_item"),
                            false);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled result that carries an item is reported to analytics as a declined
            // premium play; a cancel without one is ignored.
            if (data == null) {
                return;
            }
            if (data.getSerializableExtra("arg_item") == null) {
                return;
            }
            analyticsHelper.tryPlayPremium(getAnalyticsData(), (Item) data.getSerializableExtra("arg_item"),
                    "cancel", "cancel", getServer());
        } else {
            // Any other result code resets the choice, and openChannel picks a channel by the
            // play-mode rules.
            currentChannel = null;
            itemId = NO_ID;
            openChannel(false);
        }
    }

    public MediaRouteButton getMediaRouteButton() {
        return binding.fragmentLiveRouteButton;
    }

    // Opening the section pane stops auto-hide so the controls stay while the user browses.
    // Closing the pane does not restart the timer; the next interaction does.
    void clickFilter() {
        if (!binding.slidingChannelSectionLayout.isOpen()) {
            binding.slidingChannelSectionLayout.openPane();
            stopHideControlsCallback();
        } else {
            binding.slidingChannelSectionLayout.closePane();
        }
    }

    public void closeSectionsPane() {
        binding.slidingChannelSectionLayout.closePane();
    }

    /**
     * Start EPG Grid activity to select a new Channel
     *
     * @param position index of selected tab. 0 == channels tab, 1 == favorites tab.
     */
    public void startEpgGridActivity(int position) {
        // Passes an empty id when no channel is playing.
        EpgGridActivity.start(this, currentChannel != null ? currentChannel.getId() : "", position);
    }

    public void clickShowEPGGrid() {

        // The local player is released and ad processing paused before the grid opens, so nothing
        // plays behind it.
        playerControlListener.releasePlayer();
        int position = 0;
        if (binding.fragmentLiveLeftDrawerRecycler.getAdapter() != null) {
            // Opens the grid on the section tab that is active in the drawer, or on tab 0 when no
            // drawer adapter is set.
            position = ((SectionsLiveRecyclerAdapter) binding.fragmentLiveLeftDrawerRecycler.getAdapter()).getActivePosition();
        }
        playerControlListener.pauseAdvertisingProcess();
        startEpgGridActivity(position);
        binding.fragmentLiveButtonEpgGrid.setEnabled(false);
    }

    /**
     * Plays channel when selected from adapter
     */
    @Override
    public void onItemClick(View view, int position) {
        // Starts the sync class and stamps the click time for playback analytics before it
        // validates the click.
        Logger.debug(TAG, "onItemClick -> position: " + position);
        PlayApplication.getApplication().getServiceLocator().getSyncClass().start();
        AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());

        recreateHideControlsCallback();
        // Positions past the end of the current list are ignored, which guards against clicks
        // arriving after a list swap.
        if (position > adapter.getItems().size() - 1) {
            return;
        }
        Item item = adapter.getItems().get(position);

        // During sync, paid or DRM channels are refused with the sync dialog and do not play.
        if (onSyncPeriodListener.isSyncMode() && item != null && (item.isNotFree() || item.isDrm())) {
            openSyncDialog();
        } else {
            item.setContext(ANALYTICS_CONTEXT);
            // Clicking the playing channel does nothing.
            if (item.getId().equals(currentChannel != null ? currentChannel.getId() : null)) {
                return;
            }

            // YouTube items open outside this player, so live playback is paused.
            if (ItemUtils.isYouTube(item)) {
                new AppRouter(getActivity()).open(item, getAnalyticsData());
                if (channelListener != null) {
                    channelListener.pauseLive();
                }
                return;
            }

            // App-type items launch an external application and pause live. Any other type gets an
            // ad launch followed by normal playback.
            switch (item.getType()) {
                case "item_live_virtual_app":
                case "item_app":
                    ((AppUtil) MobileApplication.getApplication().getServiceLocator().getAppUtil())
                            .runApplication(getContext(), item);
                    if (channelListener != null) {
                        channelListener.pauseLive();
                    }
                    break;
                default:
                    if (channelListener != null) {
                        channelListener.launchAdvertisement();
                    }
                    playChannel(item, false);
            }
        }
    }

    // The toggle hides the controls if they are shown, so the subtitle picker opens over a clear
    // screen.
    public void clickSubtitles() {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_CLICK_DELAY) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        changeControlsState();
        playerControlListener.showSubtitles();
    }

    void clickLanguage() {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_CLICK_DELAY) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // While casting, the language picker opens only after the remote media client is ready.
        if (getActivity() instanceof PlayerActivity) {
            if (((PlayerActivity) getActivity()).isChromecastAlive()
                    && !((PlayerActivity) getActivity()).isRemoteMediaClientReady()) {
                return;
            }
        }
        changeControlsState();
        playerControlListener.showMultiLanguage();
    }

    void clickQuality() {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_CLICK_DELAY) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        changeControlsState();
        playerControlListener.showQuality();
    }

    void clickVideoArea() {
        changeControlsState();
    }

    void clickFavorite() {
        // Guests are asked to log in first. Otherwise the favorite state toggles and the matching
        // analytics event is sent, and the favorites list is requested again so the drawer section
        // updates.
        if (MobileApplication.getApplication().getUserPreference() != null && MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
            showLoginDialog();
            return;
        }
        if (!isFavorite) {
            presenter.addToFavorites(currentChannel);
            analyticsHelper.setFavorite(currentChannel, CMSDKTypes.ContentType.film, getAnalyticsData());
        } else {
            presenter.deleteFromFavorites(currentChannel);
            analyticsHelper.setUnFavorite(currentChannel, CMSDKTypes.ContentType.film, getAnalyticsData());
        }
        // update favorites list
        presenter.getFavorites();
    }

    void clickShare() {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_CLICK_DELAY) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (playerControlListener != null) {
            playerControlListener.share();
        }
    }

    void clickPlayerStats() {
        if (playerControlListener != null) {
            playerControlListener.togglePlayerStats();
        }
    }

    void clickResizeButton() {
        // Each click cycles fit, fill, fixed height, fixed width, then back to fit. Any other value
        // leaves the mode unchanged but still reapplies it.
        switch (currentType) {
            case AspectRatioFrameLayout.RESIZE_MODE_FIT:
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                setResizeButtonIcon(R.drawable.ic_ar_fill);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FILL");
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FILL:
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                setResizeButtonIcon(R.drawable.ic_ar_height);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_HEIGHT");
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
                setResizeButtonIcon(R.drawable.ic_ar_width);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_WIDTH");
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                setResizeButtonIcon(R.drawable.ic_ar_crop);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIT");
                break;
            default:
                break;
        }
        playerControlListener.changeResizeMode(currentType);
    }

    /**
     * Reapplies the current resize mode.
     */
    public void updateResizeMode() {
        playerControlListener.changeResizeMode(currentType);
    }

    public void initChannelListener(LiveControlsChannelListener listener) {
        channelListener = listener;
    }

    // onCreate casts the result to LivePlayerPresenter, so any override must return that type.
    public BasePresenter initializePresenter() {
        return new LivePlayerPresenter(this, getAnalyticsData());
    }

    // Wraps the subscribe handler in the router that resolvePlayDataError invokes and
    // dismissSubscribeDialog dismisses.
    protected PlaybackModeHandlerRouter configurePlaybackModeRouter() {
        SubscribePlaybackModeHandler subscribePlaybackModeHandler = subscribePlaybackModeHandler();
        return new PlaybackModeHandlerRouter(subscribePlaybackModeHandler);
    }

    @Override
    public void showEpgList(List<Item> items) {
        // An empty list leaves the pager untouched; showEmptyEPG is the presenter's path for that
        // case.
        Logger.debug(TAG, "showEpgList -> items size: " + items.size());
        if (!items.isEmpty()) {
            livePagerAdapter = new LivePagerAdapter(getActivity(), items, currentChannel.getTitle());

            binding.fragmentLiveViewpager.setClipToPadding(false);
            binding.fragmentLiveViewpager.invalidate();
            binding.fragmentLiveViewpager.setAdapter(livePagerAdapter);
            // Selects the program on air now, or the first one if none matches, both as
            // currentEpgItem and as the visible page.
            currentEpgItem = livePagerAdapter.getItem(getCurrentProgram(items));
            binding.fragmentLiveViewpager.setCurrentItem(getCurrentProgram(items));
            if (items.size() <= DEFAULT_EPG_ITEMS_COUNT) {
                binding.fragmentLiveViewpager.setOnTouchListener((view, motionEvent) -> true);
            } else {
                binding.fragmentLiveViewpager.setOnTouchListener(null);
            }

            // Each page scroll restarts the auto-hide timer. This listener is added on every call.
            binding.fragmentLiveViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    recreateHideControlsCallback();
                }
            });
        }
    }

    private void postEpg() {
        presenter.loadEPG(currentChannel);
    }

    // Returns the seconds elapsed in the current program and sets progress on a 0–1000 scale. For
    // example, a 10:00–11:00 program at 10:15 gives 900 × 1000 / 3600 = 250.
    private int updateProgress() {
        Logger.debug(TAG, "updateProgress");
        if (videoIsPaused) {
            ((PlayerActivity) getBaseActivity()).pauseVideo();
            return 0;
        }
        // Nothing is computed until an EPG item, a player listener and a pager adapter all exist.
        if (currentEpgItem == null || playerControlListener == null || livePagerAdapter == null) {
            return 0;
        }
        Date programStartTime = currentEpgItem.getProgramStartTime();
        Date programEndTime = currentEpgItem.getProgramEndTime();
        int currentTimeInSeconds = NSTimeUtils.getCurrentTimeInSeconds();
        int startTimeInSeconds = NSTimeUtils.getTimeInSeconds(programStartTime);
        int intervalInSeconds = NSTimeUtils.getTimeIntervalInSeconds(programStartTime, programEndTime);

        int timePassed = currentTimeInSeconds - startTimeInSeconds;

        // Guards against division by zero for programs with no length.
        if (intervalInSeconds > 0) {
            long value = (timePassed * 1000L) / intervalInSeconds;
            setProgress((int) value);
            // Advances to the adapter's current program only when the ratio is exactly 1000.
            if (value == 1000) {
                int currentProgram = livePagerAdapter.getCurrentProgram();
                currentEpgItem = livePagerAdapter.getItem(currentProgram);
                binding.fragmentLiveViewpager.setCurrentItem(currentProgram, true);
                livePagerAdapter.notifyDataSetChanged();
            }
        }
        // The cast binds before the multiplication, and the result is scaled by ten onto the same
        // 0–1000 scale; for example, 45 becomes 450.
        setSecondaryProgress((int) playerControlListener.getBufferPercentage() * 10);
        return timePassed;
    }

    private void setProgress(int progress) {
        Logger.debug(TAG, "setProgress -> progress: " + progress);
        if (binding.fragmentLiveViewpager == null) {
            return;
        }
        // The pager page showing the program on air carries the "current_view" tag, and only its
        // progress bar is updated.
        View currentViewWithTag = binding.fragmentLiveViewpager.findViewWithTag("current_view");
        if (currentViewWithTag != null) {
            ProgressBar progressBar = currentViewWithTag.findViewById(R.id.channel_progress);
            progressBar.setProgress(progress);
            progressBar.setIndeterminate(false);
            progressBar.invalidate();
        }
    }

    private void setSecondaryProgress(int progress) {
        Logger.debug(TAG, "setSecondaryProgress -> progress: " + progress);
        View currentViewWithTag = binding.fragmentLiveViewpager.findViewWithTag("current_view");
        if (currentViewWithTag != null) {
            ProgressBar progressBar = currentViewWithTag.findViewById(R.id.channel_progress);
            progressBar.setSecondaryProgress(progress);
            progressBar.setIndeterminate(false);
        }
    }

    // Returns the index of the first program whose start–end interval contains now, or 0 when none
    // does.
    private int getCurrentProgram(List<Item> itemList) {
        final int listSize = itemList.size();
        for (int i = 0; i < listSize; i++) {
            Item currentItem = itemList.get(i);
            Date startTime = currentItem.getProgramStartTime();
            Date endTime = currentItem.getProgramEndTime();
            if (NSTimeUtils.checkCurrentTimeBetweenInterval(startTime, endTime)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void showChannelsList(List<Item> items, boolean isFromCache) {
        // After relogin make sure the current channel is still in the list
        if (contentLoadedOnRelogin) {
            contentLoadedOnRelogin = false;
            boolean allowed = false;
            for (Item item : items) {
                if (item.getId().equals(itemId)) {
                    allowed = true;
                    break;
                }
            }
            if (!allowed) {
                MobileApplication.getApplication().showStartScreen();
                return;
            }
        }
        adapter.updateItems(items);

        // Need a free channel when sync mode is enabled and itemId is not present
        if (((MobileApplication) getActivity().getApplication()).isSyncMode() && (itemId.equals(NO_ID) || itemId.equals(""))) {
            Logger.debug(TAG, "openSyncDialog 2");
            int syncChannelPosition = getChannelPosition(new SyncAvailabilityValidator());
            Item item = syncChannelPosition >= 0 && syncChannelPosition < items.size() ? items.get(syncChannelPosition) : null;
            if (item == null) {
                openSyncDialog();
                showBlackScreen();
                return;
            } else {
                itemId = item.getId();
            }
        }
        // The adapter was just filled with this list, so its position for itemId indexes the same
        // items.
        Item channel = items.get(adapter.getItemPositionById(itemId));

        //If there is an id open this channel
        int channelPosition;
        // A known id plays directly and is highlighted. With NO_ID, openChannel applies the
        // play-mode rules and returns the position it chose, or a negative value.
        if (!itemId.equals(NO_ID)) {
            //Get position of channel based on Id
            channelPosition = items.indexOf(channel);
            playChannel(channel, false);
            adapter.setActivePosition(adapter.getItems().get(channelPosition), channelPosition);
        } else {
            channelPosition = openChannel(false);
        }

        // A negative position means no playable channel, so the list is not scrolled and
        // screen-ready analytics are not sent.
        if (channelPosition < 0) {
            return;
        }
        // Scroll so that the channel above the current one stays visible.
        final int finalChannelPosition = channelPosition;
        // For example, position 5 scrolls to 4, and position 0 stays at 0.
        binding.fragmentLiveChannelsRecycler.post(
                // This is needed to make sure recycler view is up to date
                () -> binding.fragmentLiveChannelsRecycler.scrollToPosition(finalChannelPosition != 0 ? finalChannelPosition - 1 : finalChannelPosition)
        );

        // Sends screen-ready analytics, marking whether the list came from cache.
        onScreenReady(isFromCache);
    }

    // Hides the spinner and releases the player so the screen stays dark behind the sync dialog.
    private void showBlackScreen() {
        hideLoading();
        if (playerControlListener != null) {
            playerControlListener.releasePlayer();
        }
    }

    @Override
    public void updateChannelData() {
        // Reopens a channel by the play-mode rules, which keep itemId first when it is set.
        openChannel(false);
    }

    @Override
    public void showGenresList(List<GenreItem> items) {
        GenresRecyclerAdapter genresRecyclerAdapter = new GenresRecyclerAdapter(getActivity(), items);
        binding.fragmentLiveLeftDrawerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tapping a genre scrolls the channel list to the first channel, in list order, whose
        // number is at or above the genre's start. For example, start 100 over channels 95, 101,
        // 102 lands on 101 at offset 0.
        genresRecyclerAdapter.setClickListener((view, position) -> {
            recreateHideControlsCallback();
            for (Item item : adapter.getItems()) {
                if (item.getChannelId() >= genresRecyclerAdapter.getItem(position).getStartChannelId()) {
                    linearLayoutManager.scrollToPositionWithOffset(adapter.getItems().indexOf(item), 0);
                    break;
                }
            }
        });
        binding.fragmentLiveLeftDrawerRecycler.setAdapter(genresRecyclerAdapter);
    }

    /**
     * set categories list and set event to categories
     *
     * @param items list of categories
     */
    @Override
    public void showSectionsList(final List<GridCategory> items) {
        sectionsLiveRecyclerAdapter = new SectionsLiveRecyclerAdapter(getActivity(), items);
        binding.fragmentLiveLeftDrawerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tapping a section fills the channel list with that section's items. The category whose
        // id equals the tapped view's tag is used, or the category at that position if no id
        // matches.
        sectionsLiveRecyclerAdapter.setClickListener((view, position) -> {
            // Guests who tap the section titled like the localized favorites string, compared
            // ignoring case, get the login prompt and the list stays as it is.
            if (MobileApplication.getApplication().getUserPreference() != null && MobileApplication.getApplication().getUserPreference().getIsGuestUser() && getString(R.string.favorites).equalsIgnoreCase(items.get(position).getTitle())) {
                showLoginDialog();
            } else {
                recreateHideControlsCallback();
                GridCategory item = getItemById(items, view.getTag().toString());
                adapter.updateItems(item != null ? item.getItems() : items.get(position).getItems());
            }
        });
        binding.fragmentLiveLeftDrawerRecycler.setAdapter(sectionsLiveRecyclerAdapter);
    }

    // Linear search by id; returns null when no category matches.
    private GridCategory getItemById(List<GridCategory> items, String id) {
        for (GridCategory gridCategory : items) {
            if (gridCategory.getId().equals(id)) {
                return gridCategory;
            }
        }
        return null;
    }

    @Override
    public void hideLoading() {
        if (playerControlListener != null) {
            playerControlListener.hideProgress();
        }
    }

    /**
     * Show error text if player has been reported an error.
     */
    @Override
    public void showError() {
        if (playerControlListener != null) {
            playerControlListener.showError(getString(R.string.channel_error));
        }
    }

    @Override
    public void hideError() {
        if (playerControlListener != null) {
            playerControlListener.hideError();
        }
    }

    @Override
    public void showEmptyEPG() {
        binding.fragmentLiveViewpager.setVisibility(View.GONE);
        binding.emptyEpgLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyEPG() {
        binding.fragmentLiveViewpager.setVisibility(View.VISIBLE);
        binding.emptyEpgLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFavorites(List<Item> items) {
        // Builds the favorites section from the fresh list.
        GridCategory favorites = new GridCategory();
        favorites.setTitle(getString(R.string.favorites));
        favorites.setId("-2"); //hardcode
        favorites.setItems(items);

        if (sectionsLiveRecyclerAdapter != null) {
            // Replaces the drawer entry at index 1, and reloads the channel list only while that
            // entry is the active section.
            sectionsLiveRecyclerAdapter.replaceItem(1, favorites);
            //actual favorites list
            if (sectionsLiveRecyclerAdapter.getActivePosition() == 1) {
                adapter.updateItems(items);
            }
        }
    }

    @Override
    public void setZoneName(final String zoneName) {
        if (channelListener != null) {
            channelListener.setZoneName(zoneName);
        }
    }

    @Override
    public void passZoneName(String zoneName) {
        if (channelListener != null) {
            // When the activity was opened from the EPG, only the zone name is passed on.
            // Otherwise advertising starts for the zone, but only if the channel listener has no
            // zone yet, which avoids starting ads twice.
            if (getActivity() != null
                    && getActivity().getIntent() != null
                    && getActivity().getIntent().getExtras() != null
                    && getActivity().getIntent().getExtras().getBoolean("arg_is_from_epg")) {
                channelListener.setZoneName(zoneName);
            } else {
                if (channelListener.getZoneName() == null) {
                    channelListener.showAdvertising(zoneName);
                }
            }
        }
    }

    /**
     * Change favorite state.
     *
     * @param favorite true if favorite channel
     */
    @Override
    public void onFavoriteState(boolean favorite) {
        // Stores the state that clickFavorite reads, and swaps the icon between the favorite and
        // add-to-favorites drawables.
        isFavorite = favorite;
        final VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(),
                isFavorite ? R.drawable.ic_favorite : R.drawable.ic_add_to_favorites, null);

        final Drawable wrapDrawable = DrawableCompat.wrap(vectorDrawableCompat);
        binding.fragmentLiveAddToFavoritesImage.setImageDrawable(wrapDrawable);
    }

    protected void updateAnalyticsData(String screenType, String screenId) {

        // Replaces the fragment's analytics data with one built from just the screen type and id.
        applyAnalyticsData(new AnalyticsData.Builder().setScreenType(screenType).setScreenId(screenId).build());
    }

    public void openSyncDialog() {
        // Only one sync dialog exists at a time. removeSyncDialogIfExists or its OK button clears
        // the field.
        if (syncDialog != null) {
            return;
        }
        LanguageHelperKt.updateLanguage(getActivity());

        // Paid or DRM channels, or no channel at all, pause the video. videoIsPaused records this
        // so OK can resume it.
        if (currentChannel == null || currentChannel.isNotFree() || currentChannel.isDrm()) {
            ((PlayerActivity) getBaseActivity()).pauseVideo();
            videoIsPaused = true;
        }

        syncDialog = new SyncDialog.DialogBuilder(getActivity())
                .setPositiveClickListener(dialog -> {
                    if (videoIsPaused) {
                        ((PlayerActivity) getBaseActivity()).continuePlayVideo();
                        videoIsPaused = false;
                    }
                    syncDialog.dismiss();
                    syncDialog = null;
                }, "ok")
                .build();
        syncDialog.show();
    }

    // Plays the first channel that can play normally and marks it active. If there is none, it
    // returns without playing.
    private void openFreeChannel() {
        List<Item> items = adapter.getItems();
        int channelPosition = firstFreeChannelPosition(items);
        if (channelPosition < 0) {
            Logger.debug(TAG, "openChannel -> firstFreeChannelPosition: " + channelPosition);
            return;
        }
        playChannel(items.get(channelPosition), false);
        adapter.setActivePosition(adapter.getItems().get(channelPosition), channelPosition);
    }

    // Plays a channel through checks in a fixed order: the sync gate first, then the error
    // argument, media and analytics setup, the availability check, the same-channel early return,
    // the state update through updateItem, and finally loading video or resolving the error.
    // isAdShowed stops the last-channel save when the call follows an ad.
    protected void playChannel(Item item, boolean isAdShowed) {
        Logger.debug(TAG, "playChannel");
        // During sync, a channel the sync validator refuses opens the sync dialog. If the screen
        // came from the EPG, the last-watched channel, or else the presenter's default, plays
        // instead when it passes the same validator, so the nested call clears this gate.
        if (((MobileApplication) getActivity().getApplication()).isSyncMode() && !new SyncAvailabilityValidator().validate(item)) {
            openSyncDialog();
            Intent intent = getActivity().getIntent();
            boolean isFromEpg = intent != null && intent.getExtras() != null
                    && intent.getExtras().getBoolean("arg_is_from_epg", false);
            if (isFromEpg) {
                String defaultChannelId = getLastWatchedChannelId() != null ? getLastWatchedChannelId() : presenter.getDefaultChannelID();
                Item fallbackChannel = getChannelByID(adapter.getItems(), defaultChannelId);
                if (fallbackChannel != null && fallbackChannel != item
                        && new SyncAvailabilityValidator().validate(fallbackChannel)) {
                    playChannel(fallbackChannel, false);
                }
            }
            return;
        }
        if (getArguments() != null && getArguments().getString(ARG_ERROR_MSG) != null) {
            // The error set from the ARG_ERROR_MSG argument is resolved before the new channel is
            // evaluated.
            resolvePlayDataError(item);
        }

        itemId = item.getId();
        BaseItemAvailabilityValidator itemValidator = PlayApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        // Seeds the per-item media analytics storage with the click time, id, subscription status
        // and type, and registers it with ExoMediaManager under the item id.
        StaticMediaDataStorage mediaDataStorage = new StaticMediaDataStorage();
        mediaDataStorage.setClickPlayButtonTime(System.currentTimeMillis());
        mediaDataStorage.setItemId(item.getId());
        mediaDataStorage.setSubscriptionStatus(itemValidator.getSubscriptionStatus(item));
        mediaDataStorage.setItype(item.getType());
        ExoMediaManager.getInstance(item.getId(), mediaDataStorage);

        // Analytics
        if (item.isExclusive()) {
            updateAnalyticsData("exclusive_tv", itemId);
        } else {
            updateAnalyticsData("get_channels", itemId);
        }

        // Availability is computed before the same-channel check, so re-selecting the playing
        // channel refreshes its play data and can-not-play UI without restarting playback.
        itemPlayData = MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator().canPlayItem(item);

        updateCanNotPlayUI(item);

        if (currentChannel != null && currentChannel.getId().equals(item.getId())) {
            Logger.debug(TAG, "items are equal");
            return;
        }
        // Track buttons turn off until the new stream reports its tracks.
        enableButtons(false);
        // A playable channel is saved as last watched, unless this call follows an ad. updateItem
        // repeats the canPlay check when it saves.
        if (!isAdShowed && canPlayChannel(item)) {
            setLastChannel(item, itemId);
        }
        updateItem(item);
        highlightCurrentChannel(item);

        // Playable channels clear the old error, notify the listener and load. Premium ones are
        // also reported to analytics first. Others show the can-not-play UI and go to the
        // subscribe handler.
        if (itemPlayData.getPlaybackMode() != PlaybackMode.CAN_NOT_PLAY) {
            itemPlayData.setErrorReason(null);
            playerControlListener.updateChannelItem(item);
            playerControlListener.onStartNewVideo();

            if (!item.isFree()) {
                analyticsHelper.tryPlayPremium(getAnalyticsData(), item,
                        "ok", "cancel", getServer());
            }
            if (playerControlListener != null) {
                playerControlListener.loadVideo(item);
            }
        } else {
            updateCanNotPlayUI(item);
            resolvePlayDataError(item);
        }

        if (channelListener != null) {
            // Live ad timing is paused whichever branch ran.
            channelListener.pauseLive();
        }
    }

    private void updateCanNotPlayUI(Item item) {
        // Shows the "time is over" title and tells the player the item cannot play, so it shows
        // the expired state.
        if (itemPlayData.getPlaybackMode() == PlaybackMode.CAN_NOT_PLAY) {
            binding.previewTimeIsOverTitle.setVisibility(View.VISIBLE);
            playerControlListener.updateChannelItem(item);
            playerControlListener.updateTimeOver(true);
        }
    }

    protected void setLastChannel(Item item, String itemId) {
        // Skips channels that cannot play, so the last watched id refers to a playable channel.
        if (canPlayChannel(item)) {
            Logger.debug(TAG, "setLastChannel -> channel saved as last");
            MobileApplication.getApplication().getUserPreference().setLastWatchedChannelId(itemId);
        }
    }

    protected boolean canPlayChannel(Item item) {
        // True only for a non-null item whose play data exists, is not CAN_NOT_PLAY and has no
        // subscribe error. Other error reasons still allow play.
        boolean canPlay = item != null
                && (itemPlayData != null && itemPlayData.getPlaybackMode() != PlaybackMode.CAN_NOT_PLAY)
                && (itemPlayData.getErrorReason() == null || itemPlayData.getErrorReason() != ErrorReason.SUBSCRIBE);
        Logger.debug(TAG, "canPlayChannel -> can play: " + canPlay);
        return canPlay;
    }

    /**
     * @return id of the last watched channel.
     */
    protected String getLastWatchedChannelId() {
        return MobileApplication.getApplication().getUserPreference().getLastWatchedChannelId();
    }

    public int getChannelPosition(ItemAvailabilityValidator itemPlayValidator) {
        // Honors itemId when it is set.
        return getChannelPosition(itemPlayValidator, false);
    }

    /**
     * Return position of first channel for playing.
     */
    public int getChannelPosition(ItemAvailabilityValidator itemPlayValidator, boolean ignoreCurrent) {
        // Returns the list position of the channel to open, or -1 when none qualifies. Without a
        // user preference, it asks the activity to resume the app and returns 0.
        List<Item> channels = adapter.getItems();

        if (MobileApplication.getApplication().getUserPreference() == null) {
            ((PlayerActivity) getBaseActivity()).resumeApp();
            return 0;
        }

        // A set itemId wins unless ignoreCurrent is true. The result is -1 when no channel has
        // that id.
        if (!itemId.equals(NO_ID) && !ignoreCurrent) {
            return channels.indexOf(getChannelByID(channels, itemId));
        }

        String playMode = presenter.getPlayMode();

        // With no play mode, the last watched channel is used if an id is stored, even when it is
        // not in the list, which gives -1. Otherwise the first free channel is used.
        if (playMode == null) {
            if (getLastWatchedChannelId() != null) {
                return channels.indexOf(getChannelByID(channels, getLastWatchedChannelId()));
            } else {
                return firstFreeChannelPosition(channels);
            }
        }

        switch (playMode) {
            // "recent" tries the last watched channel, then the presenter's default, then the
            // first free one. Each candidate must pass the given validator, and -1 means all were
            // refused.
            case PLAY_MODE_RECENT:
                if (getLastWatchedChannelId() != null && itemPlayValidator.validate(adapter.getItemPositionById(getLastWatchedChannelId()), channels)) {
                    return channels.indexOf(getChannelByID(channels, getLastWatchedChannelId()));
                } else if (presenter.getDefaultChannelID() != null && itemPlayValidator.validate(adapter.getItemPositionById(presenter.getDefaultChannelID()), channels)) {
                    return channels.indexOf(getChannelByID(channels, presenter.getDefaultChannelID()));
                }
                return itemPlayValidator.validate(firstFreeChannelPosition(channels), channels) ? firstFreeChannelPosition(channels) : -1;

            // "enforce" swaps the first two steps: the presenter's default comes before the last
            // watched channel, and the first free channel is the final candidate.
            case PLAY_MODE_ENFORCE:
                if (presenter.getDefaultChannelID() != null && itemPlayValidator.validate(adapter.getItemPositionById(presenter.getDefaultChannelID()), channels)) {
                    return channels.indexOf(getChannelByID(channels, presenter.getDefaultChannelID()));
                } else if (getLastWatchedChannelId() != null && itemPlayValidator.validate(adapter.getItemPositionById(getLastWatchedChannelId()), channels)) {
                    return channels.indexOf(getChannelByID(channels, getLastWatchedChannelId()));
                } else {
                    return itemPlayValidator.validate(firstFreeChannelPosition(channels), channels) ? firstFreeChannelPosition(channels) : -1;
                }
            default:
                // Unknown modes skip the validator and take the first free channel.
                return firstFreeChannelPosition(channels);
        }
    }

    /**
     * Open first channel by playMode.
     *
     * @see #openChannel(boolean, boolean)
     */
    public int openChannel(boolean isAdShowing) {
        // Honors itemId when it is set.
        return openChannel(isAdShowing, false);
    }

    /**
     * Open first channel by playMode and isAdShowing flag.
     *
     * @param isAdShowed to check if episode needs to be launched again or not
     */
    public int openChannel(boolean isAdShowed, boolean ignoreCurrent) {
        // Returns the position that was played, or a negative value when nothing could play; an
        // empty or null list gives -1.
        Logger.debug(TAG, "openChannel");
        List<Item> channels = adapter.getItems();
        if (channels == null || channels.isEmpty()) {
            return -1;
        }
        MobileApplication app = MobileApplication.getApplication();
        // Candidates are checked with DefaultItemAvailabilityValidator.
        int channelPosition = getChannelPosition(new DefaultItemAvailabilityValidator(), ignoreCurrent);
        Item item = channelPosition >= 0 && channelPosition < channels.size() ? channels.get(channelPosition) : null;

        // fall back to the current channel
        if (item == null && currentChannel != null) {
            // If no candidate was found but a channel is playing, the playing channel is looked up
            // in the current list and used.
            item = currentChannel;
            channelPosition = channels.indexOf(getChannelByID(channels, item.getId()));
        }
        if (item != null) {
            item.setContext(ANALYTICS_CONTEXT);
            itemPlayData = app.getServiceLocator().getItemAvailabilityValidator().canPlayItem(item);
            Logger.debug(TAG, "openChannel -> channel: " + item.getId());
        }

        // canPlayChannel is false for a null item, so item.getId is reached only when an item
        // exists. Unplayable channels, unknown positions, and the channel that just showed an ad
        // are all replaced by the first free channel.
        if (!canPlayChannel(item) || channelPosition < 0
                || (isAdShowed && currentChannel != null && currentChannel.getId().equals(item.getId()))) {
            channelPosition = firstFreeChannelPosition(adapter.getItems());
            if (channelPosition < 0) {
                Logger.debug(TAG, "openChannel -> firstFreeChannelPosition: " + channelPosition);
                return channelPosition;
            }
        }
        // playChannel returns early for the channel already playing, but the adapter still marks
        // the position active.
        playChannel(channels.get(channelPosition), isAdShowed);
        adapter.setActivePosition(channels.get(channelPosition), channelPosition);
        Logger.debug(TAG, "openChannel -> channelPosition: " + channelPosition);
        return channelPosition;
    }

    /**
     * Searches and then returns a particular channel by its ID.
     *
     * @param channels the comprehensive list of all the channels.
     * @param ID       the identifier for the channel to be searched.
     * @return the found channel object.
     */
    private Item getChannelByID(List<Item> channels, String ID) {
        if (ID == null) {
            return null;
        }
        for (Item channel : channels) {
            if (ID.equals(channel.getId())) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Change state of menu buttons
     */
    private void changeMenuButtonsState() {
        // Toggles the floating menu: an open menu closes, and anything else opens it.
        if (binding != null && binding.fragmentLiveMenuButton.isOpened()) {
            closeMenuButton();
        } else {
            openMenuButton();
        }
    }

    // Closing shows the share button and puts the menu icon back; opening hides share and shows
    // the close icon. The two methods mirror each other.
    private void closeMenuButton() {
        if (binding != null) {
            binding.fragmentLiveShare.setVisibility(View.VISIBLE);
            binding.fragmentLiveMenuButton.close(false);
            Drawable drawableMenu = AppCompatResources.getDrawable(getBaseActivity(), R.drawable.ic_menu);
            binding.fragmentLiveMenuButton.getMenuIconView().setImageDrawable(drawableMenu);
            binding.fragmentLiveMenuButton.getMenuButton().setButtonSize(1);
            binding.fragmentLiveMenuButton.setButtonSize(1);
        }
    }

    private void openMenuButton() {
        if (binding != null) {
            binding.fragmentLiveShare.setVisibility(View.GONE);
            binding.fragmentLiveMenuButton.open(true);
            Drawable drawableClose = AppCompatResources.getDrawable(getBaseActivity(), R.drawable.ic_close);
            binding.fragmentLiveMenuButton.getMenuIconView().setImageDrawable(drawableClose);
            binding.fragmentLiveMenuButton.getMenuButton().setButtonSize(0);
            binding.fragmentLiveMenuButton.setButtonSize(0);
        }
    }

    private void changeControlsState() {
        // Any pending auto-hide is cancelled first. When there is no binding, no channel listener,
        // or an ad is showing, the toggle stops there, leaving the timer off.
        stopHideControlsCallback();
        if (binding == null) {
            return;
        }
        if (channelListener == null || channelListener.isAdsShowing()) {
            return;
        }
        if (!isHidden) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void viewEnabled(boolean isEnabled) {
    }

    @Override
    public void hideControlsLive() {
        hideControls();
    }

    // Slides each control off its nearest edge by its own size, fades them out, and hides the tool
    // group. The block given to start stops the auto-hide timer.
    public void hideControls() {
        isHidden = true;
        ViewAnimator.putOn(binding.fragmentLiveBottomLayout)
                .animate()
                .start(() -> {
                    stopHideControlsCallback();
                    isHidden = true;
                })
                .end(this::closeMenuButton)
                .translationY((float) binding.fragmentLiveBottomLayout.getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveMenuButton)
                .translationY((float) -binding.fragmentLiveMenuButton.getMenuButton().getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveShare)
                .translationX((float) binding.fragmentLiveShare.getWidth() * 2)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveChannelsRecycler)
                .translationY((float) -binding.fragmentLiveChannelsRecycler.getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveButtonSearch)
                .translationY((float) -binding.fragmentLiveButtonSearch.getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(binding.chromecastGuestButtonContainer)
                .translationY((float) -(binding.fragmentLiveRouteButton.getHeight() + DisplayUtil.dpToPx(12)))
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveRouteButton)
                .translationY((float) -(binding.fragmentLiveRouteButton.getHeight() + DisplayUtil.dpToPx(12)))
                .duration(ANIMATE_TIME)
                .andAnimate(binding.toolButtonGroup)
                .translationX((float) binding.toolButtonGroup.getWidth())
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveLeftDrawerRecycler)
                .translationX((float) -binding.fragmentLiveLeftDrawerRecycler.getWidth())
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveButtonHome)
                .translationY((float) -binding.fragmentLiveButtonHome.getWidth())
                .duration(ANIMATE_TIME);
        // setFillAfter keeps each view at zero alpha after the fade, since a view animation does
        // not change the view's own alpha.
        changeViewTransparencyAnimation(binding.fragmentLiveBottomLayout, 1, 0);
        changeViewTransparencyAnimation(binding.fragmentLiveChannelsRecycler, 1, 0);
        changeViewTransparencyAnimation(binding.fragmentLiveMenuButton, 1, 0);
        changeViewTransparencyAnimation(binding.navigationPreviewTimeContainer, 1, 0);
        changeViewTransparencyAnimation(binding.fragmentLiveButtonSearch, 1, 0);
        changeViewTransparencyAnimation(binding.chromecastGuestButtonContainer, 1, 0);
        changeViewTransparencyAnimation(binding.fragmentLiveRouteButton, 1, 0);
        changeViewTransparencyAnimation(binding.fragmentLiveLeftDrawerRecycler, 1, 0);
        changeViewTransparencyAnimation(binding.toolButtonGroup, 1, 0);
        changeViewTransparencyAnimation(binding.fragmentLiveButtonHome, 1, 0);
        // GONE removes the tool group from touch handling after it slides away.
        binding.toolButtonGroup.setVisibility(View.GONE);
    }

    public void showControls() {
        /* This is to prevent doubling when calling the showControls() method */
        if (!isHidden) {
            return;
        }
        isHidden = true;
        // Slides every control back to translation 0 while fading it in. The block given to start
        // marks the controls as shown and starts the auto-hide timer.
        ViewAnimator.putOn(binding.fragmentLiveBottomLayout)
                .animate()
                .translationY(0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveMenuButton)
                .translationY((float) -binding.fragmentLiveMenuButton.getMenuButton().getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveShare)
                .translationX((float) binding.fragmentLiveShare.getWidth(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveChannelsRecycler)
                .translationY((float) -binding.fragmentLiveChannelsRecycler.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveButtonHome)
                .translationY((float) -binding.fragmentLiveButtonHome.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveButtonSearch)
                .translationY((float) -binding.fragmentLiveButtonSearch.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.chromecastGuestButtonContainer)
                .translationY((float) -binding.fragmentLiveRouteButton.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveRouteButton)
                .translationY((float) -binding.fragmentLiveRouteButton.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.toolButtonGroup)
                .translationX((float) binding.toolButtonGroup.getWidth(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentLiveLeftDrawerRecycler)
                .translationX(0)
                .duration(ANIMATE_TIME)
                .start(() -> {
                    startHideControlsCallback();
                    isHidden = false;
                });

        changeViewTransparencyAnimation(binding.fragmentLiveBottomLayout, 0, 1);
        changeViewTransparencyAnimation(binding.fragmentLiveChannelsRecycler, 0, 1);
        changeViewTransparencyAnimation(binding.fragmentLiveMenuButton, 0, 1);
        changeViewTransparencyAnimation(binding.navigationPreviewTimeContainer, 0, 1);
        changeViewTransparencyAnimation(binding.fragmentLiveButtonHome, 0, 1);
        changeViewTransparencyAnimation(binding.fragmentLiveButtonSearch, 0, 1);
        changeViewTransparencyAnimation(binding.chromecastGuestButtonContainer, 0, 1);
        changeViewTransparencyAnimation(binding.fragmentLiveRouteButton, 0, 1);
        changeViewTransparencyAnimation(binding.fragmentLiveLeftDrawerRecycler, 0, 1);
        changeViewTransparencyAnimation(binding.toolButtonGroup, 0, 1);
        binding.toolButtonGroup.setVisibility(View.VISIBLE);
    }

    /**
     * This method creates transparency animation.
     *
     * @param view     View which animate
     * @param fromAlfa from alfa
     * @param toAlfa   to alfa
     */
    private void changeViewTransparencyAnimation(View view, float fromAlfa, float toAlfa) {
        // Fades a view between two alpha values over ANIMATE_TIME and holds the end value
        // afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlfa, toAlfa);
        alphaAnimation.setDuration(ANIMATE_TIME);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    // Called on each user interaction, so the hide countdown starts again from the full timeout.
    private void recreateHideControlsCallback() {
        stopHideControlsCallback();
        startHideControlsCallback();
    }

    public void stopHideControlsCallback() {
        if (handler != null) {
            handler.removeCallbacks(changeControlsStateCallback);
        }
    }

    private void startHideControlsCallback() {
        // After controlsTimeout the toggle runs, and it hides the controls when they are shown.
        handler.postDelayed(changeControlsStateCallback, controlsTimeout);
    }

    /* Implementation of PlayerStateUpdateListener */

    @Override
    public void onReady() {
        // Once the player is ready, the error is hidden, the progress tick loop starts, and an EPG
        // reload is scheduled one second later, replacing any pending reload.
        hideError();
        messageHandler.sendEmptyMessage(SHOW_PROGRESS);
        messageHandler.removeCallbacks(postLoadEpg);
        messageHandler.postDelayed(postLoadEpg, 1000);
    }

    @Override
    public void onStartChromecast(String deviceName) {
        // Without a current channel there is no poster to show, so casting is ignored here.
        if (currentChannel == null) {
            return;
        }
        // Local playback is released, the cast placeholder shows the channel poster in grayscale
        // (saturation 0) with the device name, and the resize and track buttons are disabled.
        playerControlListener.setButtonsStateListener(this);
        playerControlListener.releasePlayer();
        binding.fragmentLiveCastPlaceholder.setVisibility(View.VISIBLE);
        setViewEnable(binding.fragmentLiveResize, false);

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        binding.fragmentLiveCastPlaceholderImage.setColorFilter(filter);
        binding.fragmentLiveCastPlaceholderImage.setImage(currentChannel.getPoster());
        binding.fragmentLiveCastText.setText(String.format(getString(R.string.cast_from), deviceName));
        enableButtons(false);
        hideLoading();
    }

    @Override
    public void onStopChromecast() {
        // Hides the placeholder and re-enables resize. Track buttons wait for the player's active
        // callbacks.
        binding.fragmentLiveCastPlaceholder.setVisibility(View.GONE);
        setViewEnable(binding.fragmentLiveResize, true);
    }

    @Override
    public void activeSubtitles(boolean flag) {
    }

    @Override
    public void activeQuality(boolean flag) {
        // The bound button can be null in a layout that lacks it, so the call is skipped.
        if (binding.fragmentLiveQualityButton == null) return;
        setViewEnable(binding.fragmentLiveQualityButton, flag);
    }

    @Override
    public void activeMultiLanguage(boolean flag) {
        if (binding.fragmentLiveMultiLanguageButton == null) return;
        setViewEnable(binding.fragmentLiveMultiLanguageButton, flag);
    }

    @Override
    public void controlsSetVisibilityGone() {
    }

    @Override
    public void controlsSetVisibilityVisible() {
    }

    @Override
    public void updateItem(Item item) {
        dismissSubscribeDialog();
        if (currentChannel != null && item != null && item.getId().equals(currentChannel.getId())) {
            return;
        }
        item.setContext(ANALYTICS_CONTEXT);
        currentChannel = item;
        // Continue play video when free channel is opened
        if (videoIsPaused && item != null && item.isFree() && !currentChannel.isDrm()) {
            ((PlayerActivity) getBaseActivity()).continuePlayVideo();
            videoIsPaused = false;
        }
        // Keeps itemId in step with currentChannel.
        itemId = currentChannel.getId();
        isPreviewTimeEnded = false;
        if (channelListener != null) {
            // Tells the channel listener about the new channel and allows ads again.
            channelListener.pauseAdShowing(false);
            channelListener.passActualItem(currentChannel);
        }
        AnalyticsAdDataHelper analyticsDataHelper = AnalyticsAdDataHelper.getInstance();
        analyticsDataHelper.setItemId(currentChannel.getId());
        analyticsDataHelper.setScreenId(currentChannel.getId());
        analyticsDataHelper.setScreenType("player");
        binding.fragmentLiveChannelImage.setImage(item.getPoster());
        // Preview and expired indicators belong to the previous channel, so they are hidden.
        binding.previewTimeRemainingGroup.setVisibility(View.GONE);
        binding.previewTimeIsOverTitle.setVisibility(View.GONE);
        binding.fragmentLiveChannelNumber.setText(String.valueOf(item.getChannelId()));
        presenter.loadEPG(item);
        presenter.addToRecent(item.getIntId(), item.getId());
        // While casting, the placeholder is refreshed for the new channel.
        if (playerControlListener != null && playerControlListener.isChromecastAlive()) {
            onStartChromecast(playerControlListener.getChromecastName());
        }
        showCurrentChannel();
        setLastChannel(item, item.getId());
        presenter.readFavorite(currentChannel);
        applyAnalyticsData(new AnalyticsData.Builder().setScreenId(item.getId()).setScreenType("get_channels").build());
    }

    private void showCurrentChannel() {
        markChannelById(adapter.getItemPositionById(currentChannel.getId()));
    }

    private void highlightCurrentChannel(Item item) {
        markChannelById(adapter.getItemPositionById(item.getId()));
    }

    private void markChannelById(int itemPositionById) {
        // Marks the position active, then scrolls after layout when the position is at or outside
        // the visible edges. For example, with rows 3 to 8 visible, 3, 8 and 12 scroll, and 5 does
        // not.
        adapter.setActivePosition(currentChannel, itemPositionById);

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.fragmentLiveChannelsRecycler.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        Logger.debug(TAG, "updateItem -> itemPositionById: " + itemPositionById + " firstVisibleItemPosition: " + firstVisibleItemPosition + " lastVisibleItemPosition: " + lastVisibleItemPosition);
        if (itemPositionById <= firstVisibleItemPosition || itemPositionById >= lastVisibleItemPosition) {
            binding.fragmentLiveChannelsRecycler.post(() -> {
                if (binding.fragmentLiveChannelsRecycler != null) {
                    binding.fragmentLiveChannelsRecycler.smoothScrollToPosition(itemPositionById);
                }
            });
        }
    }

    @Override
    public boolean isPlaybackAllowed() {
        // Playback is never blocked by this fragment.
        return true;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void reportError(final String value) {
    }

    @Override
    public void showError(Throwable error) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onRetryDialogCancelled() {
    }

    @Override
    public void onDialogClosed() {
    }

    @Override
    public boolean isDialogOpen() {
        return isDialogOpen;
    }

    @Override
    public void onVerticalPlayer() {

    }

    @Override
    public void onHorizontalPlayer() {

    }

    @Override
    public void limitedRights(boolean flag) {
        // Shows the preview countdown only for limited-rights items.
        isLimitedRights = flag;
        binding.previewTimeRemainingGroup.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPreviewProgress(long timeLeft) {
        // timeLeft is in milliseconds, negative values show as zero, and an hour or more adds the
        // hour field. For example, 3725000 shows 01:02:05, 125000 shows 02:05, and -5000 shows
        // 00:00.
        binding.textViewPreviewTime.setText(DurationFormatUtils.formatDuration(
                timeLeft < 0 ? 0 : timeLeft,
                (timeLeft / 3600000 > 0) ? "HH:mm:ss" : "mm:ss"));
        if (timeLeft <= 0) {
            isPreviewTimeEnded = true;
        }
    }

    @Override
    public void updateItemPlayData(ItemPlayData playData) {
        // During sync, only NORMAL play data is accepted, so paid content cannot bring up the
        // subscribe flow.
        if (((MobileApplication) getActivity().getApplication()).isSyncMode() && !PlaybackMode.NORMAL.equals(playData.getPlaybackMode())) {
            return;
        }
        this.itemPlayData = playData;

        // Any error reason in the new data goes to the subscribe handler for the current channel.
        resolvePlayDataError(currentChannel);
        Logger.debug(TAG, "updateItemPlayData: " + String.valueOf(playData.getErrorReason()));
    }

    @Override
    public void playItem(Item item) {
        // Defers playback to the end of onViewCreated. The runnable swaps itself for a no-op
        // before playing, so it runs once; if the view already exists, it waits for the next
        // onViewCreated.
        onViewCreatedRunnable = () -> {
            onViewCreatedRunnable = () -> {
            };
            playChannel(item, false);
        };
    }

    /**
     * Releases the player and lets the playback mode router handle the play data error.
     */
    private void resolvePlayDataError(Item item) {
        // Does nothing without an error reason or an item. Otherwise it releases the player, stops
        // ads, marks the dialog open so dismissSubscribeDialog can close it, and lets the router
        // act on the play data.
        if (itemPlayData.getErrorReason() != null && item != null) {
            playerControlListener.releasePlayer();
            if (channelListener != null) {
                channelListener.stopAdOnLive(true);
            }
            isDialogOpen = true;
            playbackModeHandlerRouter.invoke(item, itemPlayData);
        }
    }

    protected void purchaseItem(Item item) {
        // Reports the purchase attempt, then opens purchase with request code 1, which
        // onActivityResult uses to play the bought item.
        Logger.debug(TAG, "purchaseItem -> item: " + item.getId());

        analyticsHelper.tryPlayPremium(getAnalyticsData(), item,
                "purchase", "purchase", getServer());

        startActivityForResult(
                PurchaseActivity.getStartIntent(getActivity(), item,
                        getAnalyticsData().getScreenId(), getAnalyticsData().getScreenType()), 1);
    }

    @Override
    public void enableButtons(boolean enabled) {
        // activeSubtitles is empty here, so only the quality and language buttons follow the flag.
        activeSubtitles(enabled);
        activeQuality(enabled);
        activeMultiLanguage(enabled);
    }

    private void setResizeButtonIcon(int iconId) {
        binding.fragmentLiveResize.setImageResource(iconId);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    /**
     * Return the first channel that response canPlayItem -> PlaybackMode.NORMAL
     *
     * @param items list of channels
     * @return position of channel in channels list.
     */
    private int firstFreeChannelPosition(List<Item> items) {
        // Returns the first index whose play mode is NORMAL. A null or empty list gives -1; with
        // no match it returns getDefaultChannelPosition, which is -1 unless a subclass overrides
        // it.
        net.belbetec.lib.util.playback.ItemAvailabilityValidator itemPlayValidator = MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        if (items == null || items.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            ItemPlayData itemPlayData = itemPlayValidator.canPlayItem(item);
            PlaybackMode playbackMode = itemPlayData.getPlaybackMode();
            if (PlaybackMode.NORMAL.equals(playbackMode)) {
                return i;
            }
        }
        return getDefaultChannelPosition();
    }

    protected int getDefaultChannelPosition() {
        return -1;
    }

    protected void onScreenReady(boolean isFromCache) {
        // Reports screen-ready with the cached flag and the stored screen-open time.
        analyticsHelper.screenReady(getAnalyticsData(), getAnalyticsData().getScreenType(),
                isFromCache, AnalyticsDataHelper.getInstance().getOpenScreenTime());
    }

    protected String getServer() {
        return DistributorHandler.Companion.getActualUrl();
    }

    protected SubscribePlaybackModeHandler subscribePlaybackModeHandler() {
        // When the subscribe handler reports, the spinner is hidden, and live ads and playback are
        // stopped so nothing plays under its UI.
        PlaybackModeHandler.HandlerListener subscribeListener = () -> {
            hideLoading();
            if (channelListener != null) {
                channelListener.pauseLive();
                channelListener.stopAdOnLive(true);
            }
        };

        // requireContext throws if the fragment is not attached. Both callers run after attach.
        return new SubscribePlaybackModeHandler(requireContext(), subscribeListener, subscribeHandlerCallback());
    }

    protected AnalyticsData buildAnalyticData(@Nullable final String screenId,
                                              @Nullable final String screenType) {
        return new AnalyticsData.Builder().setScreenId(screenId).setScreenType(screenType).build();
    }

    protected void sendTryPlayPremium(final @Nullable String screenId,
                                      final @Nullable String screenType) {
        if (currentChannel != null) {
            // The analytics screen type comes from the channel's type, and the screenType argument
            // is sent as both action labels.
            AnalyticsData analyticsData = buildAnalyticData(screenId, currentChannel.getType());
            analyticsHelper.tryPlayPremium(analyticsData, currentChannel,
                    screenType, screenType, getServer());
        }
    }

    public void onSubscriptionCancelled() {
        // Clears the dialog flag, stops ads, reports the declined purchase and forgets the
        // channel. A later openChannel then chooses again instead of assuming the refused one.
        isDialogOpen = false;
        if (channelListener != null) {
            channelListener.stopAdOnLive(true);
        }
        sendTryPlayPremium("live", "purchase");
        currentChannel = null;
        itemId = NO_ID;

        // When the static flag on ItemUtils is set, the cancel also leaves the screen through the
        // activity's back handling.
        if (ItemUtils.isNotPLayItems) {
            getActivity().onBackPressed();
        }
    }

    private SubscribeDialog.Callback subscribeHandlerCallback() {
        return new SubscribeDialog.Callback() {
            @Override
            public void onSuccess(Item item) {
                // For guests, purchase waits for a relogin. The runnable runs when the relogin
                // broadcast arrives and checks the current channel again.
                if (MobileApplication.getApplication().getUserPreference() != null && MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                    if (getActivity() instanceof BaseActivity) {
                        reloginRunnable = new Runnable() {
                            @Override
                            public void run() {
                                final net.belbetec.lib.util.playback.ItemAvailabilityValidator itemAvailabilityValidator =
                                        MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
                                final ItemPlayData updatedItemPlayData =
                                        itemAvailabilityValidator.canPlayItem(currentChannel);
                                // Still not NORMAL after relogin, so the purchase flow opens.
                                // Otherwise the channel plays again.
                                if (updatedItemPlayData.getPlaybackMode() != PlaybackMode.NORMAL) {
                                    isDialogOpen = false;
                                    if (channelListener != null) {
                                        channelListener.stopAdOnLive(true);
                                        channelListener.pauseLive();
                                        channelListener.passSubscribeFlag(true);
                                    }
                                    binding.previewTimeIsOverTitle.setVisibility(View.VISIBLE);
                                    analyticsHelper.tryPlayPremium(new AnalyticsData.Builder()
                                                    .setScreenId(ANALYTICS_SCREEN_ID)
                                                    .setScreenType(item.getType())
                                                    .build(), item,
                                            "purchase", "purchase", getServer());
                                    sendTryPlayPremium("live", "purchase");
                                    purchaseItem(item);
                                } else {
                                    // currentChannel is cleared first so the same-channel checks
                                    // in playChannel and updateItem do not skip replaying it.
                                    final Item playedItem = currentChannel;
                                    currentChannel = null;
                                    playChannel(playedItem, false);
                                }
                            }
                        };
                    }
                } else {
                    // Logged-in users go straight to purchase. Ads and live are stopped, the
                    // channel listener gets the subscribe flag, and the expired title is shown.
                    isDialogOpen = false;
                    if (channelListener != null) {
                        channelListener.stopAdOnLive(true);
                        channelListener.pauseLive();
                        channelListener.passSubscribeFlag(true);
                    }
                    binding.previewTimeIsOverTitle.setVisibility(View.VISIBLE);
                    analyticsHelper.tryPlayPremium(new AnalyticsData.Builder()
                                    .setScreenId(ANALYTICS_SCREEN_ID)
                                    .setScreenType(item.getType())
                                    .build(), item,
                            "purchase", "purchase", getServer());
                    sendTryPlayPremium("live", "purchase");
                    purchaseItem(item);
                }
            }

            @Override
            public void onCancelled(Item item) {
                onSubscriptionCancelled();
            }
        };
    }

    // Lets the adapter and this fragment ask for sync mode without holding the application.
    interface OnSyncPeriodListener {
        boolean isSyncMode();
    }

    /**
     * Periodically updates the progress of the current EPG program.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<LivePlayerFragment> controllerReference;

        MessageHandler(LivePlayerFragment livePlayerFragment) {
            controllerReference = new WeakReference<>(livePlayerFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LivePlayerFragment livePlayerFragment = controllerReference.get();
            // Skips ticks once the fragment is collected or has no player listener, which also
            // ends the loop because no new message is sent.
            if (livePlayerFragment == null || livePlayerFragment.playerControlListener == null) {
                return;
            }

            if (msg.what != SHOW_PROGRESS) {
                super.handleMessage(msg);
                return;
            }
            livePlayerFragment.updateProgress();
            // The progress is in whole seconds, so the next tick comes one second later.
            sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000);
        }
    }

}
