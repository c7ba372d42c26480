/*
 * Drives the live-TV player screen: a channel list, a side pane of sections or genres, a swipeable
 * programme guide for the playing channel with a progress bar, and overlay controls that hide on
 * their own. Playback itself is delegated to the host activity through PlayerControlListener, and
 * LivePlayerPresenter loads channels, sections, guide data and favourites, answering through the
 * LivePlayerView callbacks. Startup asks the presenter for sections and channels; showChannelsList
 * then picks the requested or last channel, and playChannel runs the availability validator into
 * itemPlayData before it either loads the video or opens a subscribe or preview-time dialog. Two
 * handlers carry timed work: handler holds the auto-hide timer, messageHandler the once-a-second
 * progress tick and the delayed guide reload. onPause and onStop clear both.
 */
package net.belbetec.app.player.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.belbetec.api.response.channels.GenreItem;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.R;
import net.belbetec.app.app.AppRouter;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.common.fab.FloatingActionButton;
import net.belbetec.app.gui.common.fab.FloatingActionMenu;
import net.belbetec.app.gui.epg.grid.EpgGridActivity;
import net.belbetec.app.gui.purchase.PurchaseActivity;
import net.belbetec.app.gui.purchase.SubscribeDialog;
import net.belbetec.app.gui.search.SearchActivity;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.player.PlayerActivity;
import net.belbetec.app.player.PlayerControlListener;
import net.belbetec.app.player.PlayerStateUpdateListener;
import net.belbetec.app.player.video.ViewAnimator;
import net.belbetec.app.util.AppUtil;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.NSTimeUtils;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.util.playback.ErrorReason;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.app.util.playback.PlaybackMode;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.app.widget.scroll.LinearLayoutManagerWithSmoothScroller;
import net.belbetec.logger.Logger;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Serves as the presenter's view, the channel adapter's click listener, the player state listener
 * and the activity's buttons-state listener. onAttach registers it for that last role.
 */
public class LivePlayerFragment extends BaseFragment implements LivePlayerView,
        ChannelsRecyclerAdapter.ItemClickListener, PlayerStateUpdateListener, PlayerActivity.ButtonsStateListener {

    public static final String TAG = "LivePlayerFragment";
    /**
     * Bundle key written by newInstance and read in onViewCreated.
     */
    public static final String ARG_CHANNEL_ID = "arg_channel_id";
    /**
     * Sentinel itemId meaning no channel was requested. showChannelsList then falls back to
     * openLastChannel, and the second-screen dialog resets itemId to it.
     */
    public static final String NO_ID = "no_id";

    @BindView(R.id.fragment_live_player_stats)
    FloatingActionButton btnPlayerStats;
    @BindView(R.id.fragment_live_share)
    FloatingActionButton btnShare;
    @BindView(R.id.fragment_live_button_epg_grid)
    FloatingActionButton openEpgButton;
    @BindView(R.id.fragment_live_control_container)
    ConstraintLayout liveControlLayout;
    @BindView(R.id.tool_button_group)
    Group buttonsBar;
    @BindView(R.id.control_container)
    ConstraintLayout controlContainer;
    @BindView(R.id.fragment_live_quality_button)
    ImageView buttonQuality;
    @BindView(R.id.fragment_live_subtitles_button)
    ImageView buttonSubtitles;
    @BindView(R.id.fragment_live_multi_language_button)
    ImageView buttonMultiLanguage;
    @BindView(R.id.fragment_live_bottom_layout)
    ConstraintLayout fragmentLiveBottomLayout;
    @BindView(R.id.fragment_live_channel_number)
    TypefaceTextView channelNumberText;
    @BindView(R.id.fragment_live_channel_image)
    WebImageView fragmentLiveChannelImage;
    @BindView(R.id.fragment_live_add_to_favorites_image)
    FloatingActionButton addToFavoritesImage;
    @BindView(R.id.fragment_live_recycler_layout)
    ConstraintLayout fragmentLiveRecyclerLayout;
    @BindView(R.id.empty_epg_layout)
    TypefaceTextView emptyLayout;
    @BindView(R.id.fragment_live_channels_recycler)
    RecyclerView channelsRecyclerView;
    @BindView(R.id.fragment_live_left_drawer_recycler)
    RecyclerView sectionRecyclerView;
    @BindView(R.id.fragment_live_menu_button)
    FloatingActionMenu fragmentLiveMenuButton;
    @BindView(R.id.sliding_channel_section_layout)
    SlidingPaneLayout slidingPaneLayout;
    @BindView(R.id.fragment_live_button_search)
    FloatingActionMenu fragmentLiveSearchButton;
    @BindView(R.id.fragment_live_resize)
    ImageView resizeButton;
    @BindView(R.id.fragment_live_cast_placeholder)
    RelativeLayout castPlaceholder;
    @BindView(R.id.fragment_live_cast_text)
    TextView castText;
    @BindView(R.id.fragment_live_cast_placeholder_image)
    WebImageView castPlaceholderImage;
    @BindView(R.id.fragment_live_viewpager)
    ViewPager fragmentLiveViewpager;
    @BindView(R.id.fragment_live_left_drawer)
    LinearLayout leftDrawerSections;
    @BindView(R.id.navigation_preview_time_container)
    ConstraintLayout previewTimeContainer;
    @BindView(R.id.preview_title)
    TextView previewTitle;
    @BindView(R.id.preview_time_remaining_group)
    Group previewTimeRemainingGroup;
    @BindView(R.id.preview_time_is_over_title)
    TextView previewTimeIsOverTextView;
    @BindView(R.id.text_view_preview_time)
    TextView textViewPreviewTime;
    @BindView(R.id.fragment_live_route_button)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.fragment_live_button_home)
    FloatingActionMenu homeButton;

    /**
     * Validator result for the channel being played. Its playback mode and error reason drive
     * canPlayChannel, resolvePlayDataError and preview reporting. onViewCreated sets it to an
     * empty instance so reads before the first play do not hit null.
     */
    private ItemPlayData itemPlayData;
    private SimpleDialog subscribeDialog;
    private SimpleDialog timeDeficiencyDialog;
    /**
     * Created in onViewCreated and used only for the auto-hide callback. startHideControlsCallback
     * dereferences it without a check, so no show animation may finish before the view is created.
     */
    private Handler handler;
    /**
     * Holds the fragment only weakly (see MessageHandler) and carries the SHOW_PROGRESS loop and
     * postLoadEpg.
     */
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Reads currentChannel when it runs, not when it is posted, so a reload always targets the
     * channel current at that moment.
     */
    private Runnable postLoadEpg = () -> this.presenter.loadEPG(this.currentChannel);
    /**
     * The message what-code for the self-rescheduling progress tick.
     */
    private static final int SHOW_PROGRESS = 2;

    /**
     * Duration in milliseconds shared by every slide and fade of the controls.
     */
    private static final long ANIMATE_TIME = 300;

    /**
     * With this many guide entries or fewer, showEpgList makes the pager consume all touches so it
     * cannot be swiped.
     */
    private static final int DEFAULT_EPG_ITEMS_COUNT = 2;

    /**
     * Set only by updateItem. Cancel paths reset it to null so that a following playChannel for
     * the same channel is not skipped as a repeat.
     */
    private Item currentChannel;
    private String itemId;
    /**
     * Posted with a controlsTimeout delay. When it fires it toggles the controls, which normally
     * hides them.
     */
    private Runnable changeControlsStateCallback = () -> changeControlsState();

    /**
     * Tells changeControlsState which way to go next: true means show, false means hide. Each
     * animation's end flips it, so it is the pending direction rather than the visible state.
     */
    private boolean isShow;

    private ChannelsRecyclerAdapter adapter;
    private LinearLayoutManagerWithSmoothScroller linearLayoutManager;
    private SectionsLiveRecyclerAdapter sectionsLiveRecyclerAdapter;

    private LivePlayerPresenter presenter;
    private LivePagerAdapter livePagerAdapter;

    /**
     * Auto-hide delay in milliseconds, converted from the preference's seconds in onViewCreated.
     */
    private int controlsTimeout;
    private boolean isFavorite;

    private Item currentEpgItem;
    /**
     * Resize mode index in the range 0 to 3, cycled by clickResizeButton and passed to
     * changeResizeMode.
     */
    private int currentType = 0;
    private PlayerControlListener playerControlListener;

    public LivePlayerFragment () {

    }

    /**
     * Bundle.getString with a default maps both a missing key and a null channelId to NO_ID when
     * onViewCreated reads it back, so passing null means "play the last channel".
     */
    public static LivePlayerFragment newInstance (String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CHANNEL_ID, channelId);

        LivePlayerFragment loginFragment = new LivePlayerFragment();
        loginFragment.setArguments(bundle);

        return loginFragment;
    }

    @Override
    public void onResume () {
        super.onResume();
        // clickShowEPGGrid disables this button when it launches the grid. Coming back re-enables
        // it.
        openEpgButton.setEnabled(true);
        // Recovers the listener from the activity if onAttach has not supplied it, and fails fast
        // when the host lacks the interface.
        if (playerControlListener == null) {
            if (getActivity() instanceof PlayerControlListener)
                this.playerControlListener = (PlayerControlListener) getActivity();
            else {
                throw new NullPointerException("Activity must implement PlayerControlListener");
            }
        }
        // A pending error reason means a subscribe or preview-time dialog is in force, so playback
        // is released again on return instead of resuming behind it.
        if (itemPlayData != null && itemPlayData.getErrorReason() != null) {
            playerControlListener.releasePlayer();
        }
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        // Registration happens before the view exists, which is why the activeQuality and
        // activeMultiLanguage callbacks check their views for null.
        if (context instanceof PlayerControlListener) {
            this.playerControlListener = (PlayerControlListener) context;
            playerControlListener.setButtonsStateListener(this);
        } else {
            throw new NullPointerException("Activity must implement PlayerControlListener");
        }

    }

    @Override
    public int getLayoutResource () {
        return R.layout.fragment_live_player;
    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before changeControlsState below, because showControls' completion posts the
        // auto-hide timer on this handler.
        handler = new Handler();
        // Quality and language buttons stay disabled until the player reports them usable through
        // the ButtonsStateListener callbacks.
        enableButtons(false);

        // Requires arguments to have been set, as newInstance does. A bare constructor leaves
        // bundle null here.
        Bundle bundle = getArguments();
        itemId = bundle.getString(ARG_CHANNEL_ID, NO_ID);
        itemPlayData = new ItemPlayData();

        slidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);
        fragmentLiveMenuButton.setIconAnimated(false);
        homeButton.setIconAnimated(false);

        fragmentLiveSearchButton.setIconAnimated(false);
        fragmentLiveSearchButton.setOnMenuButtonClickListener(v -> SearchActivity.start(getActivity()));

        fragmentLiveMenuButton.setOnMenuButtonClickListener(v -> {
            recreateHideControlsCallback();
            changeMenuButtonsState();
        });

        homeButton.setOnMenuButtonClickListener(v -> playerControlListener.exit());

        adapter = new ChannelsRecyclerAdapter(new ArrayList<>());
        adapter.setItemClickListener(this);

        linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
        channelsRecyclerView.setLayoutManager(linearLayoutManager);

        channelsRecyclerView.setAdapter(adapter);
        channelsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged (RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    recreateHideControlsCallback();
                }
            }
        });

        presenter = new LivePlayerPresenter(this);

        // Index 0 is "all" and index 1 is favourites. showFavorites replaces index 1 and checks
        // active position 1, so this order must hold.
        presenter.loadSections(Arrays.asList(getString(R.string.all), getString(R.string.favorites)));
        presenter.loadChannels();

        // Preference seconds become milliseconds, for example 5 becomes 5000.
        controlsTimeout = new PreferencesWrapper(getContext()).getPlayerControllerTimeout() * 1000;
        CastButtonFactory.setUpMediaRouteButton(getActivity(), mediaRouteButton);

        // With isShow true, changeControlsState animates the controls in. The animation's end then
        // sets isShow to false and starts the hide timer.
        isShow = true;
        // Runs once per freshly inflated view, so the ": " suffix is added to the layout's text
        // only once.
        previewTitle.setText(previewTitle.getText() + ": ");
        changeControlsState();

        slidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide (@NonNull View panel, float slideOffset) {
                // Pushes the preview-time box down as the pane opens: the offset runs from 0 to 1
                // and the shift from 0 to twice the text size. With 40 px text, a half-open pane
                // (0.5) shifts it 40 px.
                previewTimeContainer.setTranslationY(previewTitle.getTextSize() * (2 * slideOffset));
            }

            @Override
            public void onPanelOpened (@NonNull View panel) {
                // Opening the pane while the controls are in their hidden state brings them back.
                if (isShow)
                    showControls();
            }

            @Override
            public void onPanelClosed (@NonNull View panel) {
            }
        });
    }

    @Override
    public void onBuffering () {

    }

    @Override
    public void onIdle () {

    }

    @Override
    public void onEnd () {

    }

    @Override
    public void onReady () {
        // The player is ready, so any earlier channel error message no longer applies.
        hideError();

        // Starts the progress tick, which then reschedules itself through MessageHandler.
        messageHandler.sendEmptyMessage(SHOW_PROGRESS);

        // Removing first collapses repeated ready events into one reload, one second after the
        // last of them.
        messageHandler.removeCallbacks(postLoadEpg);
        messageHandler.postDelayed(postLoadEpg, 1000);
    }

    @Override
    public void onPause () {
        super.onPause();
        // The null token clears every pending message and runnable, which stops the progress loop,
        // the guide reload and the hide timer.
        messageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Reports the preview position of a limited-playback channel before the screen goes away.
        sendCurrentChannelPreviewInfo();
    }

    @Override
    public void onStop () {
        super.onStop();
        messageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Persists the playing channel so openLastChannel can resume it next time.
        setLastChannel();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Dismissing here keeps dialogs from outliving the view they were shown over.
        if (subscribeDialog != null) {
            subscribeDialog.dismiss();
        }
        if (timeDeficiencyDialog != null) {
            timeDeficiencyDialog.dismiss();
        }
        // Stops the presenter's pending work, so no view callback arrives after the views are
        // gone.
        presenter.dispose();
        stopHideControlsCallback();
    }

    @Override
    public void onDetach () {
        super.onDetach();
        stopHideControlsCallback();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the purchase started by purchaseItem. On success the returned
        // "arg_item" is played.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    Item item = (Item) data.getSerializableExtra("arg_item");
                    playChannel(item);
                    break;
            }
        } else {
            // Any result other than OK, including cancel, falls back to the last playable channel.
            openLastChannel();
        }

        // A cancelled purchase that still returns its item is recorded as a "cancel" premium
        // attempt.
        if (resultCode == Activity.RESULT_CANCELED) {

            if (data == null)
                return;

            if (data.getSerializableExtra("arg_item") == null)
                return;

            Item flurryItem = (Item) data.getSerializableExtra("arg_item");
            AnalyticsHelper.tryPlayPremium(flurryItem, "cancel");
        }
    }

    @Override
    public void showEpgList (List<Item> epgItems) {
        // An empty list changes nothing here. showEmptyEPG is the presenter's separate route for
        // that case.
        if (!epgItems.isEmpty()) {
            // A new adapter is built on every call, with the channel title passed for its pages.
            livePagerAdapter = new LivePagerAdapter(getActivity(), epgItems, currentChannel.getTitle());
            fragmentLiveViewpager.setClipToPadding(false);
            fragmentLiveViewpager.invalidate();
            fragmentLiveViewpager.setAdapter(livePagerAdapter);

            // The programme airing now, or entry 0 if none is, becomes both the tracked item for
            // the progress bar and the visible page.
            currentEpgItem = livePagerAdapter.getItem(getCurrentProgram(epgItems));
            fragmentLiveViewpager.setCurrentItem(getCurrentProgram(epgItems));

            // Two or fewer entries lock the pager by swallowing touches. Longer lists restore
            // normal swiping.
            if (epgItems.size() <= DEFAULT_EPG_ITEMS_COUNT) {
                fragmentLiveViewpager.setOnTouchListener((v, event) -> true);
            } else {
                fragmentLiveViewpager.setOnTouchListener(null);
            }
            fragmentLiveViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
                    // Swiping through programmes counts as user activity and restarts the hide
                    // countdown.
                    recreateHideControlsCallback();
                }
            });
        }
    }

    /**
     * Keeps only a weak reference, so a pending tick does not keep a dead fragment in memory. Once
     * the fragment is gone, or has no listener, the loop stops because no further message is sent.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<LivePlayerFragment> controllerReference;

        MessageHandler(LivePlayerFragment playerFragment) {
            controllerReference = new WeakReference<>(playerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayerFragment view = controllerReference.get();
            if (view == null || view.playerControlListener == null) {
                return;
            }

            switch (msg.what) {
                case SHOW_PROGRESS: {
                    // The returned elapsed seconds are not used further here.
                    int pos = view.updateProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    // Reschedules itself one second later, since pos is in whole seconds of the
                    // programme.
                    sendMessageDelayed(msg, 1000);
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Progress uses a 0–1000 scale. A programme from 20:00 to 21:00 lasts 3600 s; at 20:15
     * position is 900 and pos is 1000*900/3600 = 250. The product is formed as long so large
     * elapsed values do not overflow int. Returns the elapsed seconds, or 0 when a guide item,
     * listener or adapter is missing.
     */
    private int updateProgress() {
        int position = 0;
        if (currentEpgItem != null && playerControlListener != null && livePagerAdapter != null) {
            Date startDate = currentEpgItem.getProgramStartTime();
            Date finishDate = currentEpgItem.getProgramEndTime();
            position = NSTimeUtils.getCurrentTimeInSeconds() - NSTimeUtils.getTimeInSeconds(startDate);
            int duration = NSTimeUtils.getTimeIntervalInSeconds(startDate, finishDate);
            // A zero or negative duration leaves the main bar untouched but still updates the
            // buffer bar.
            if (duration > 0) {
                long pos = 1000L * position / duration;
                setProgress((int) pos);
                // For a 3600 s programme, elapsed 3600 to 3603 s all give exactly 1000, and 3604
                // gives 1001. Only at exactly 1000 does the pager move to the adapter's current
                // programme and refresh.
                if (pos == 1000) {
                    int currentItem = livePagerAdapter.getCurrentProgram();
                    currentEpgItem = livePagerAdapter.getItem(currentItem);
                    fragmentLiveViewpager.setCurrentItem(currentItem, true);
                    livePagerAdapter.notifyDataSetChanged();
                }
            }
            // Buffer percent is scaled to the same 0–1000 range, so 35% becomes 350.
            int percent = (int) playerControlListener.getBufferPercentage();
            setSecondaryProgress(10 * percent);
        }
        return position;
    }

    private void setProgress(int progress) {
        if (fragmentLiveViewpager == null) {
            return;
        }
        // Only the pager child tagged "current_view" has its bar updated. If no child carries the
        // tag, nothing happens.
        View currentView = fragmentLiveViewpager.findViewWithTag("current_view");
        if (currentView != null) {
            final ProgressBar progressBar = currentView.findViewById(R.id.channel_progress);
            progressBar.setProgress(progress);
            progressBar.setIndeterminate(false);
            progressBar.invalidate();
        }
    }

    private void setIndeterminate(boolean indeterminate) {
        View currentView = fragmentLiveViewpager.findViewWithTag("current_view");
        if (currentView != null) {
            final ProgressBar progressBar = currentView.findViewById(R.id.channel_progress);
            progressBar.setIndeterminate(indeterminate);
        }
    }

    private void setSecondaryProgress(int secondaryProgress) {
        View currentView = fragmentLiveViewpager.findViewWithTag("current_view");
        if (currentView != null) {
            final ProgressBar progressBar = currentView.findViewById(R.id.channel_progress);
            progressBar.setSecondaryProgress(secondaryProgress);
            progressBar.setIndeterminate(false);
        }
    }

    /**
     * Linear scan that returns the first entry whose start-to-end interval contains now. It falls
     * back to 0 when none does, for example when every entry has already ended.
     */
    private int getCurrentProgram(List<Item> epgItems) {
        int epgItemsSize = epgItems.size();
        for (int i = 0; i < epgItemsSize; i++) {
            Item epgItem = epgItems.get(i);
            if (NSTimeUtils.checkCurrentTimeBetweenInterval(epgItem.getProgramStartTime(), epgItem.getProgramEndTime())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void showChannelsList (List<Item> items) {
        adapter.updateItems(items);
        int activeChannelPosition;

        // A requested channel is looked up by id in the adapter, made current with updateItem and
        // marked active. Otherwise the last channel is opened and played.
        if (!itemId.equals(NO_ID)) {
            int channel = adapter.getItemPositionById(itemId);
            Item channelItem = items.get(channel);
            activeChannelPosition = items.indexOf(channelItem);
            updateItem(channelItem);
            adapter.setActivePosition(adapter.getItems().get(activeChannelPosition), activeChannelPosition);
        } else {
            activeChannelPosition = openLastChannel();
        }

        // A negative position comes from openLastChannel when the list is empty or no free channel
        // exists, so there is nothing to scroll to.
        if (activeChannelPosition < 0) {
            return;
        }

        final int finalActiveChannelPosition = activeChannelPosition;
        // Posted so the scroll runs after the new items are laid out. The null check covers a view
        // cleared in the meantime.
        channelsRecyclerView.post(() -> {
            if (channelsRecyclerView == null)
                return;
            // Scrolls to the row above the active one so the previous channel stays in sight:
            // active 5 scrolls to 4, while active 0 stays at 0.
            channelsRecyclerView.scrollToPosition(finalActiveChannelPosition != 0 ? finalActiveChannelPosition - 1 : finalActiveChannelPosition);
        });
    }

    @Override
    public void showError(Throwable throwable) {
    }

    @Override
    public void showGenresList (List<GenreItem> list) {
        GenresRecyclerAdapter genresRecyclerAdapter = new GenresRecyclerAdapter(getActivity(), list);
        sectionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Jumps to the first channel whose number is at least the genre's start number. With
        // channels 101, 150, 205 and a genre starting at 200, it scrolls to 205. If none
        // qualifies, it does not scroll.
        genresRecyclerAdapter.setClickListener((v, position) -> {
            recreateHideControlsCallback();
            for (Item item : adapter.getItems()) {
                if (item.getChannelId() >= genresRecyclerAdapter.getItem(position).getStartChannelId()) {
                    linearLayoutManager.scrollToPositionWithOffset(adapter.getItems().indexOf(item), 0);
                    break;
                }
            }
        });
        sectionRecyclerView.setAdapter(genresRecyclerAdapter);
    }

    @Override
    public void showSectionsList (List<GridCategory> list) {
        sectionsLiveRecyclerAdapter = new SectionsLiveRecyclerAdapter(getActivity(), list);
        sectionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Choosing a section swaps the channel list to that section's items. The playing channel
        // is left as it is.
        sectionsLiveRecyclerAdapter.setClickListener((v, position) -> {
            recreateHideControlsCallback();
            adapter.updateItems(list.get(position).getItems());
        });
        sectionRecyclerView.setAdapter(sectionsLiveRecyclerAdapter);
    }

    @Override
    public void hideLoading () {
        if (playerControlListener != null)
            playerControlListener.hideProgress();
    }

    @Override
    public void showError () {
        if (playerControlListener != null)
            playerControlListener.showError(getString(R.string.channel_error));
    }

    @Override
    public void hideError () {
        if (playerControlListener != null)
            playerControlListener.hideError();
    }

    @Override
    public void showEmptyEPG () {
        fragmentLiveViewpager.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyEPG () {
        fragmentLiveViewpager.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFavorites (List<Item> items) {
        // Rebuilt as a category with id "-2" and placed at index 1, the favourites slot set up in
        // onViewCreated.
        GridCategory favorites = new GridCategory();
        favorites.setTitle(getString(R.string.favorites));
        favorites.setId("-2");
        favorites.setItems(items);

        // Before the sections adapter exists the result is dropped. When favourites is the active
        // section, the visible channel list is refreshed too.
        if (sectionsLiveRecyclerAdapter != null) {
            sectionsLiveRecyclerAdapter.replaceItem(1, favorites);
            if (sectionsLiveRecyclerAdapter.getActivePosition() == 1)
                adapter.updateItems(items);
        }
    }

    @Override
    public void onFavoriteState (boolean isFavorite) {
        // clickFavorite reads this flag to choose between adding and deleting.
        this.isFavorite = isFavorite;
        final Drawable favoriteDrawable;
        if (isFavorite) {
            favoriteDrawable =
                    DrawableCompat.wrap(VectorDrawableCompat.create(getResources(), R.drawable.ic_favorite, null));
        } else {
            favoriteDrawable =
                    DrawableCompat.wrap(VectorDrawableCompat.create(getResources(), R.drawable.ic_add_to_favorites, null));
        }

        addToFavoritesImage.setImageDrawable(favoriteDrawable);
    }

    @Override
    public void onItemClick (View view, int position) {
        recreateHideControlsCallback();

        // Clicks at or past the end of the current list are ignored.
        if (position > adapter.getItems().size()-1) {
            return;
        }

        Item item = adapter.getItems().get(position);

        // Items that ItemUtils.isYouTube accepts go to AppRouter, and app-type items are launched
        // as applications. Neither reaches the player.
        if (ItemUtils.isYouTube(item)) {
            new AppRouter(getActivity()).open(item);
            return;
        }

        switch (item.getType()) {
            case "item_app":
            case "item_live_virtual_app":
                AppUtil.runApplication(getContext(), item);
                break;
            default:
                playChannel(item);
        }
    }

    private void playChannel (Item item) {
        // itemId is recorded even for a repeat selection of the playing channel.
        itemId = item.getId();

        // Reports the outgoing channel's preview position while currentChannel and itemPlayData
        // still describe it.
        sendCurrentChannelPreviewInfo();

        // Re-selecting the channel already playing does nothing further. Note that the buttons
        // keep their current state in that case.
        if (currentChannel != null && currentChannel.getId().equals(item.getId())) {
            return;
        }
        enableButtons(false);
        // Runs before itemPlayData is replaced, so it saves the outgoing channel judged by its own
        // play data.
        setLastChannel();

        itemPlayData = NSApplication.getApplication().getAvailabilityValidator().canPlayItem(item);

        // Only a channel that is not blocked by SUBSCRIBE becomes current and gets its guide
        // loaded.
        if (canPlayChannel(item)) {
            updateItem(item);
        }

        if (itemPlayData.getPlaybackMode() != PlaybackMode.CAN_NOT_PLAY) {
            // Playable modes clear any error reason, so onResume and resolvePlayDataError see no
            // pending error.
            itemPlayData.setErrorReason(null);
            playerControlListener.onStartNewVideo();

            if (!item.isFree()) {
                AnalyticsHelper.tryPlayPremium(item, "ok");
            }

            if (playerControlListener != null) {
                playerControlListener.loadVideo(item);
            }
        } else {
            // CAN_NOT_PLAY leads to the dialog matching the error reason, after the player is
            // released.
            resolvePlayDataError(item);
        }
    }

    private void sendCurrentChannelPreviewInfo () {
        // Only non-NORMAL playback modes, meaning limited or preview playback, have their position
        // reported.
        if (currentChannel != null && itemPlayData.getPlaybackMode() != PlaybackMode.NORMAL) {
            presenter.sendPreviewInfo(currentChannel.getId(), playerControlListener.getCurrentPosition());
        }
    }

    private void setLastChannel () {
        // Only a channel not blocked by SUBSCRIBE is saved as the last channel.
        if (canPlayChannel(currentChannel)) {
            NSGlobals.getInstance().setLastChannel(this.currentChannel.getId());
        }
    }

    /**
     * Simplifies to: item and play data are non-null, and either the mode is not CAN_NOT_PLAY or
     * the error reason is not SUBSCRIBE. So false comes only from CAN_NOT_PLAY together with
     * SUBSCRIBE, or from a null argument.
     */
    private boolean canPlayChannel (Item item) {
        return item != null && itemPlayData != null && (itemPlayData.getPlaybackMode() != PlaybackMode.CAN_NOT_PLAY ||
                itemPlayData.getErrorReason() == null ||
                itemPlayData.getErrorReason() != null && itemPlayData.getErrorReason() != ErrorReason.SUBSCRIBE);
    }

    private void subscribeChannel (final Item item) {
        if (subscribeDialog != null) {
            subscribeDialog.dismiss();
        }

        // Marking SUBSCRIBE first makes canPlayChannel reject this item from here on, so
        // setLastChannel and openLastChannel skip it.
        itemPlayData.setErrorReason(ErrorReason.SUBSCRIBE);
        // When isAISCustomer() is true and isFBB() is false, the user gets the purchase dialog.
        // Everyone else gets the second-screen notice.
        if (NSGlobals.getInstance().isAISCustomer() && !NSGlobals.getInstance().isFBB()) {
            subscribeDialog = new SubscribeDialog(new SubscribeDialog.Callback() {
                @Override
                public void onSuccess (Item item) {
                    purchaseItem(item);
                }

                @Override
                public void onCancelled (Item item) {
                    AnalyticsHelper.tryPlayPremium(item, "cancel");
                    // Clearing the current channel keeps openLastChannel's playChannel from
                    // treating the last channel as a repeat and returning early.
                    currentChannel = null;
                    hideLoading();
                    openLastChannel();
                }
            }).build(getContext(), item);
        } else {
            AnalyticsHelper.tryPlayPremium(item, "second_screen");
            subscribeDialog = buildSecondScreenPurchaseDialog();
        }
        subscribeDialog.show();
    }

    private void purchaseItem (Item item) {
        AnalyticsHelper.tryPlayPremium(item, "purchase");
        // Request code 10 is matched in onActivityResult to play the purchased item.
        startActivityForResult(PurchaseActivity.getStartIntent(getActivity(), item), 10);
    }

    public SimpleDialog buildSecondScreenPurchaseDialog () {
        return new SimpleDialog.DialogBuilder(getBaseActivity())
                .setTitle(null)
                .setMessage(getString(R.string.second_screen_purchase_dialog_text))
                .setPositiveClickListener(dialog -> {
                    // Clearing itemId and currentChannel lets openLastChannel start playback
                    // afresh, and the buttons disabled by playChannel are enabled again.
                    itemId = NO_ID;
                    enableButtons(true);
                    this.currentChannel = null;
                    openLastChannel();
                })
                .build();
    }

    private void showTimeDeficiencyDialog (@StringRes int messageRes,
                                           @StringRes int titleRes) {
        // Swaps the remaining-time label for the "time is over" text.
        previewTimeIsOverTextView.setVisibility(View.VISIBLE);
        previewTimeRemainingGroup.setVisibility(View.GONE);
        if (timeDeficiencyDialog != null)
            timeDeficiencyDialog.dismiss();

        timeDeficiencyDialog = new SimpleDialog.DialogBuilder(getContext())
                .setTitle(getContext().getString(titleRes))
                .setMessage(getContext().getString(messageRes))
                .setPositiveClickListener(dialog -> {
                    playerControlListener.hideProgress();
                    timeDeficiencyDialog = null;
                })
                .setNeutralButtonText(R.string.non_ais_preview_remaining_dialog_info_button_text)
                .setNeutralClickListener(dialog -> {
                    // The neutral button branches three ways: a purchase dialog for isFBB() users,
                    // the purchase activity for other isAISCustomer() users, and otherwise a store
                    // page in BrowserActivity built from the access token. Except for the isFBB()
                    // case, playback returns to the last channel.
                    NSGlobals nsGlobals = NSGlobals.getInstance();
                    if (nsGlobals.isAISCustomer()) {
                        if (nsGlobals.isFBB()) {
                            subscribeDialog = buildSecondScreenPurchaseDialog();
                            subscribeDialog.show();
                        } else {
                            purchaseItem(currentChannel);
                            openLastChannel();
                        }
                    } else {
                        String accessToken = NSGlobals.getInstance().getAccessToken();
                        String redirectUrl = getResources().getString(R.string.vdo_store_url_access_token, accessToken);
                        startActivity(BrowserActivity.getStartIntent(getContext(), redirectUrl));
                        openLastChannel();
                    }

                    // Both buttons clear the field, so later code never dismisses a dialog that is
                    // already closed.
                    timeDeficiencyDialog = null;
                })
                .build();
        timeDeficiencyDialog.show();
    }

    /**
     * Plays the saved last channel, or row 0 when none is saved, and returns the position played.
     * If that channel is blocked by SUBSCRIBE, it uses the adapter's first free channel instead,
     * returning that negative value when there is none. Returns -1 for an empty list.
     */
    private int openLastChannel () {
        int position;
        String lastChannelId = NSGlobals.getInstance().getLastChannel();
        if (lastChannelId == null) {
            position = 0;
        } else {
            position = adapter.getItemPositionById(lastChannelId);
        }

        List<Item> items = adapter.getItems();
        if (items == null || items.isEmpty()) {
            return -1;
        }

        Item item = items.get(position);
        // Validated here only for the canPlayChannel check. playChannel validates its item again.
        itemPlayData = NSApplication.getApplication().getAvailabilityValidator().canPlayItem(item);

        if (!canPlayChannel(item)) {
            position = adapter.firstFreeChannelPosition();
            if (position < 0) {
                return position;
            }
        }

        playChannel(items.get(position));
        adapter.setActivePosition(items.get(position), position);

        return position;
    }

    private void changeMenuButtonsState () {
        if (!fragmentLiveMenuButton.isOpened()) {
            openMenuButton();
        } else {
            closeMenuButton();
        }
    }

    private void closeMenuButton () {
        if (btnShare != null) {
            btnShare.setVisibility(View.VISIBLE);
        }

        // Closed state uses button size 1 and the menu icon, and shows the share button again,
        // which openMenuButton hid.
        fragmentLiveMenuButton.close(false);
        Drawable menuDrawable =
                AppCompatResources.getDrawable(getBaseActivity(), R.drawable.ic_menu);
        fragmentLiveMenuButton.getMenuIconView().setImageDrawable(menuDrawable);
        fragmentLiveMenuButton.getMenuButton().setButtonSize(1);
        fragmentLiveMenuButton.setButtonSize(1);
    }

    private void openMenuButton () {
        if (btnShare != null) {
            btnShare.setVisibility(View.GONE);
        }

        fragmentLiveMenuButton.open(true);
        Drawable closeDrawable =
                AppCompatResources.getDrawable(getBaseActivity(), R.drawable.ic_close);
        fragmentLiveMenuButton.getMenuIconView().setImageDrawable(closeDrawable);
        fragmentLiveMenuButton.getMenuButton().setButtonSize(0);
        fragmentLiveMenuButton.setButtonSize(0);
    }

    private void changeControlsState () {
        // Cancels a pending auto-hide first, so the timer cannot toggle again right after a manual
        // toggle.
        stopHideControlsCallback();

        // A null layout means the view is gone, so there is nothing to animate.
        if (fragmentLiveBottomLayout == null) {
            return;
        }

        if (!isShow) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Slides each control off its nearest edge by its own size while fading it out: the bottom bar
     * down by its height, the channel list up by its height, the section list left by its width.
     * The preview box only fades.
     */
    private void hideControls () {
        ViewAnimator
                .putOn(fragmentLiveBottomLayout)
                .animate()
                .translationY(fragmentLiveBottomLayout.getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(fragmentLiveMenuButton)
                .translationY(-fragmentLiveMenuButton.getMenuButton().getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(btnShare)
                .translationX(btnShare.getWidth() * 2)
                .duration(ANIMATE_TIME)
                .andAnimate(channelsRecyclerView)
                .translationY(-channelsRecyclerView.getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(fragmentLiveSearchButton)
                .translationY(-fragmentLiveSearchButton.getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(mediaRouteButton)
                .translationY(-(mediaRouteButton.getHeight() + DisplayUtil.dpToPx(12.0F)))
                .duration(ANIMATE_TIME)
                .andAnimate(buttonsBar)
                .translationX(buttonsBar.getWidth())
                .duration(ANIMATE_TIME)
                .andAnimate(sectionRecyclerView)
                .translationX(-sectionRecyclerView.getWidth())
                .duration(ANIMATE_TIME)
                .andAnimate(homeButton)
                .translationY(-homeButton.getWidth())
                .duration(ANIMATE_TIME)
                .start(() -> {
                    // Flips the pending direction so the next toggle shows the controls, and
                    // closes the menu if it was open.
                    isShow = true;
                    stopHideControlsCallback();
                    closeMenuButton();
                });

        changeViewTransparencyAnimation(fragmentLiveBottomLayout, 1, 0);
        changeViewTransparencyAnimation(channelsRecyclerView, 1, 0);
        changeViewTransparencyAnimation(fragmentLiveMenuButton, 1, 0);
        changeViewTransparencyAnimation(previewTimeContainer, 1, 0);
        changeViewTransparencyAnimation(fragmentLiveSearchButton, 1, 0);
        changeViewTransparencyAnimation(mediaRouteButton, 1, 0);
        changeViewTransparencyAnimation(sectionRecyclerView, 1, 0);
        changeViewTransparencyAnimation(buttonsBar, 1, 0);
        changeViewTransparencyAnimation(homeButton, 1, 0);

        buttonsBar.setVisibility(View.GONE);
    }

    /**
     * Slides every control back to zero offset while fading it in.
     */
    private void showControls () {
        ViewAnimator
                .putOn(fragmentLiveBottomLayout)
                .animate()
                .translationY(0)
                .duration(ANIMATE_TIME)
                .andAnimate(fragmentLiveMenuButton)
                .translationY(-fragmentLiveMenuButton.getMenuButton().getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(btnShare)
                .translationX(btnShare.getWidth(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(channelsRecyclerView)
                .translationY(-channelsRecyclerView.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(homeButton)
                .translationY(-homeButton.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(fragmentLiveSearchButton)
                .translationY(-fragmentLiveSearchButton.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(mediaRouteButton)
                .translationY(-mediaRouteButton.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(buttonsBar)
                .translationX(buttonsBar.getWidth(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(sectionRecyclerView)
                .translationX(0)
                .duration(ANIMATE_TIME)
                .start(() -> {
                    // Arms the auto-hide and flips isShow to false, so when controlsTimeout passes
                    // the toggle hides the controls.
                    startHideControlsCallback();
                    isShow = false;
                });

        changeViewTransparencyAnimation(fragmentLiveBottomLayout, 0, 1);
        changeViewTransparencyAnimation(channelsRecyclerView, 0, 1);
        changeViewTransparencyAnimation(fragmentLiveMenuButton, 0, 1);
        changeViewTransparencyAnimation(previewTimeContainer, 0, 1);
        changeViewTransparencyAnimation(homeButton, 0, 1);
        changeViewTransparencyAnimation(fragmentLiveSearchButton, 0, 1);
        changeViewTransparencyAnimation(mediaRouteButton, 0, 1);
        changeViewTransparencyAnimation(sectionRecyclerView, 0, 1);
        changeViewTransparencyAnimation(buttonsBar, 0, 1);

        buttonsBar.setVisibility(View.VISIBLE);
    }

    private void changeViewTransparencyAnimation (View view, float startValue, float endValue) {
        AlphaAnimation fadeAnimation = new AlphaAnimation(startValue, endValue);
        fadeAnimation.setDuration(ANIMATE_TIME);
        // An AlphaAnimation does not change the view's own alpha, so fill-after is what keeps the
        // faded-out or faded-in result once it ends.
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    /**
     * Called on user interaction to restart the full countdown from now.
     */
    private void recreateHideControlsCallback () {
        stopHideControlsCallback();
        startHideControlsCallback();
    }

    private void stopHideControlsCallback () {
        if (handler != null) {
            handler.removeCallbacks(changeControlsStateCallback);
        }
    }

    private void startHideControlsCallback () {
        handler.postDelayed(changeControlsStateCallback, controlsTimeout);
    }

    @OnClick (2131362146)
    public void clickFilter () {
        // Opening the pane cancels auto-hide, so the controls stay up while the pane is open.
        if (!slidingPaneLayout.isOpen()) {
            slidingPaneLayout.openPane();
            stopHideControlsCallback();
        } else {
            slidingPaneLayout.closePane();
        }
    }

    @OnClick (R.id.fragment_live_button_epg_grid)
    public void clickShowEPGGrid () {
        // The player is released before the grid opens. The grid gets the current channel id, ""
        // when there is none, and the active section, 0 when no adapter is set.
        playerControlListener.releasePlayer();
        int currentSection = sectionRecyclerView.getAdapter() != null ?
                ((SectionsLiveRecyclerAdapter)sectionRecyclerView.getAdapter()).getActivePosition() : 0;
        EpgGridActivity.start(getActivity(), currentChannel != null ? currentChannel.getId() : "", currentSection);
        // Stays disabled until onResume enables it again.
        openEpgButton.setEnabled(false);
    }


    @OnClick (R.id.fragment_live_resize)
    public void clickResizeButton () {
        // Cycles 0→3→2→1→0. The icon and log name the mode switched to, so from 0 one tap gives 3
        // (fill) and a second gives 2.
        switch (currentType) {
            case 0:
                setResizeButtonIcon(R.drawable.ic_ar_fill);
                currentType = 3;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FILL");
                break;
            case 1:
                setResizeButtonIcon(R.drawable.ic_ar_crop);
                currentType = 0;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIT");
                break;
            case 2:
                setResizeButtonIcon(R.drawable.ic_ar_width);
                currentType = 1;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_WIDTH");
                break;
            case 3:
                setResizeButtonIcon(R.drawable.ic_ar_height);
                currentType = 2;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_HEIGHT");
                break;
        }

        playerControlListener.changeResizeMode(currentType);
    }

    @OnClick({
            R.id.text_view_preview_time,
            R.id.fragment_live_cast_text,
            R.id.fragment_live_channel_number,
            R.id.fragment_live_channels_recycler,
            R.id.fragment_live_cast_placeholder_image,
            R.id.slidingpanelayout_dragView
    })
    public void clickVideoArea () {
        // A tap on any of these views toggles the controls.
        changeControlsState();
    }

    @OnClick (R.id.fragment_live_add_to_favorites_image)
    public void clickFavorite () {
        if (!isFavorite) {
            // The isFavorite flag last set by onFavoriteState picks adding or removing. The
            // favourites list is then requested again in either case.
            presenter.addToFavoritesElveTo(currentChannel);

            AnalyticsHelper.setFavorite(currentChannel, CMSDKTypes.ContentType.film);
        } else {
            presenter.deleteFromFavoritesElveTo(currentChannel);

            AnalyticsHelper.setUnFavorite(currentChannel, CMSDKTypes.ContentType.film);
        }

        presenter.getFavorites();
    }

    @OnClick(R.id.fragment_live_share)
    public void clickShare()
    {
        if(playerControlListener != null){
            playerControlListener.share();
        }
    }

    @OnClick(R.id.fragment_live_player_stats)
    public void clickPlayerStats() {
        if (playerControlListener != null)
            playerControlListener.togglePlayerStats();
    }

    @OnClick (R.id.fragment_live_subtitles_button)
    public void clickSubtitles () {
        changeControlsState();
        playerControlListener.showSubtitles();
    }

    @OnClick (R.id.fragment_live_multi_language_button)
    public void clickLanguage () {
        changeControlsState();
        playerControlListener.showMultiLanguage();
    }

    @OnClick (R.id.fragment_live_quality_button)
    public void clickQuality () {
        changeControlsState();
        playerControlListener.showQuality();
    }

    @Override
    public void onStartChromecast (String chromecastName) {
        // Without a current channel there is no poster to show, so the event is ignored.
        if (currentChannel == null) {
            return;
        }
        playerControlListener.setButtonsStateListener(this);
        // The local player is released because playback moves to the cast device.
        playerControlListener.releasePlayer();
        castPlaceholder.setVisibility(View.VISIBLE);

        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns the poster greyscale behind the "cast from" text.
        matrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(matrix);
        castPlaceholderImage.setColorFilter(colorMatrixFilter);

        castPlaceholderImage.setImage(currentChannel.getPoster());
        castText.setText(String.format(getString(R.string.cast_from), chromecastName));
        enableButtons(false);
        hideLoading();
    }

    @Override
    public void onStopChromecast () {
        castPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void activeQuality (boolean active) {
        // May be called through the listener registered in onAttach before the views are bound,
        // hence the null check.
        if (buttonQuality == null) {
            return;
        }
        setViewEnable(buttonQuality, active);
    }

    @Override
    public void activeMultiLanguage (boolean active) {
        if (buttonMultiLanguage == null) {
            return;
        }
        setViewEnable(buttonMultiLanguage, active);
    }

    @Override
    public void activeSubtitles (boolean active) {

    }

    @Override
    public void reportError (String message) {

    }

    @Override
    public void onDialogClosed () {

    }

    @Override
    public void onRetryDialogCancelled () {

    }

    @Override
    public void updateItem (Item item) {
        // Re-sending the current channel is a no-op. Otherwise the poster, number, guide, recent
        // list, active row and favourite state all follow the new channel.
        if (currentChannel != null && item != null && item.getId().equals(currentChannel.getId())) {
            return;
        }
        this.currentChannel = item;

        fragmentLiveChannelImage.setImage(item.getPoster());

        previewTimeRemainingGroup.setVisibility(View.GONE);
        previewTimeIsOverTextView.setVisibility(View.GONE);

        channelNumberText.setText(String.valueOf(item.getChannelId()));
        presenter.loadEPG(item);
        presenter.addToRecent(item.getIntId());
        // If a cast session is already running, the cast placeholder is shown for the new channel
        // at once.
        if (playerControlListener != null && playerControlListener.isChromecastAlive()) {
            onStartChromecast(playerControlListener.getChromecastName());
        }

        adapter.setActivePosition(this.currentChannel, adapter.getItemPositionById(this.currentChannel.getId()));
        presenter.readFavorite(this.currentChannel);
    }

    @Override
    public void viewEnabled (boolean enabled) {

    }

    @Override
    public void limitedRights (boolean active) {
        // Shows the remaining-preview-time group while playback is limited.
        previewTimeRemainingGroup.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPreviewProgress (long msec) {
        // Negative times show as zero, and the format gains hours from one hour up: 3,725,000 ms
        // shows "01:02:05" and 125,000 ms shows "02:05".
        textViewPreviewTime.setText(DurationFormatUtils.formatDuration((msec < 0) ? 0 : msec, msec / (1000 * 60 * 60) > 0 ? "HH:mm:ss" : "mm:ss"));
    }

    @Override
    public void updateItemPlayData (ItemPlayData itemPlayData) {
        // Play data replaced from outside triggers the matching dialog for the current channel,
        // then reports the preview position.
        this.itemPlayData = itemPlayData;
        resolvePlayDataError(currentChannel);
        sendCurrentChannelPreviewInfo();
    }

    private void resolvePlayDataError (Item item) {
        // With no error reason, playback continues untouched.
        if (itemPlayData.getErrorReason() == null) {
            return;
        }

        // The player is released before any dialog. Error reasons other than those listed below
        // only release it.
        playerControlListener.releasePlayer();

        switch (itemPlayData.getErrorReason()) {
            case TIME_LEFT:
            case BECOME_AIS:
                showTimeDeficiencyDialog(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user,
                        R.string.non_ais_preview_remaining_dialog_title);
                break;
            case SUBSCRIBE:
                subscribeChannel(item);
                break;
        }
    }

    private void showPreviewTimeFinishedDialog () {
        // The message depends on isAISCustomer(), while the title is always the same.
        showTimeDeficiencyDialog(NSGlobals.getInstance().isAISCustomer() ? R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user :
                        R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_non_ais_user,
                R.string.non_ais_preview_remaining_dialog_title);
    }

    @Override
    public void enableButtons (boolean enable) {
        // activeSubtitles is empty, so only the quality and language buttons change.
        activeSubtitles(enable);
        activeQuality(enable);
        activeMultiLanguage(enable);
    }

    private void setResizeButtonIcon (@DrawableRes int res) {
        Drawable playDrawable =
                DrawableCompat.wrap(VectorDrawableCompat.create(getResources(), res, null));
        resizeButton.setImageDrawable(playDrawable);
    }

    @Override
    public void showLoading () {

    }

    @Override
    public Activity getBaseActivity () {
        return getActivity();
    }
}
