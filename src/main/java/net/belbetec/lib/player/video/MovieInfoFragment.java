/*
 * Shows the detail page for one video item and sends the user on to playback, purchase, casting,
 * sharing or favorites. The item id comes from the arguments. The presenter loads that id and
 * calls back into showInfo, which starts the related and favorite loads and asks the availability
 * validator for an ItemPlayData; that result decides whether the main button plays or subscribes.
 * Opening a related item pushes the current id onto itemsStack, and onBackPressed pops it back.
 * startPlayer picks Chromecast, YouTube or the player activity, and the cast and player-activity
 * paths first read the saved watch position through two chained user-data lookups. The flags
 * isPlayerAlreadyOpening and isFragmentResumed together keep repeated taps from opening a second
 * player.
 */
package net.belbetec.lib.player.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.response.General.ItemHead;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.app.widget.snap.GravitySnapHelper;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.app.BackNavigation;
import net.belbetec.core.config.ConfigPreference;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.sync3side.SyncUtil;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.core.util.playback.playback.ErrorReason;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.cast.ChromecastWrapper;
import net.belbetec.lib.cast.SimpleSessionManager;
import net.belbetec.lib.databinding.FragmentMovieInfoBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.dialog.SyncDialog;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.gui.grid.adapter.SpacesItemDecoration;
import net.belbetec.lib.gui.grid.favorite.FavoritesFragment;
import net.belbetec.lib.gui.purchase.PurchaseActivity;
import net.belbetec.lib.player.PlaybackPresenter;
import net.belbetec.lib.player.YouTubePlaybackView;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.UserUtilsKt;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.StateEntry;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;

/**
 * Acts as the view side of MovieInfoPresenter, takes part in back navigation, and receives clicks
 * from the related-items adapter, all on the same shared item and play state.
 */
public class MovieInfoFragment extends BaseAnalyticsFragment implements MovieInfoView, BackNavigation,
        RelatedRecyclerAdapter.ItemClickListener {

    public static final String TAG = "MovieInfoFragment";

    /**
     * Resolved once when the fragment is constructed, from the application service locator.
     */
    protected AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator()
            .getAnalyticsHelper();
    protected RecyclerView relatedRecycler;
    protected Button btnSubscribeOrPlay;
    protected CardView posterImageContainer;
    protected ExpandableTextView descriptionText;
    protected AppCompatTextView yearText;
    protected AppCompatTextView fragmentMovieInfoDuration;
    protected AppCompatTextView fragmentMovieInfoReadMore;
    protected AppCompatTextView fragmentMovieInfoTitleText;
    protected AppCompatTextView addToFavoritesText;
    protected WebImageView fragmentMovieInfoPosterImage;
    protected ImageView playButton;
    protected ImageView addToFavoritesImage;
    protected ImageView fragmentMovieInfoSound;
    protected ImageView fragmentMovieInfoClosedCaptions;
    protected WebImageView thumbnailImage;
    protected NestedScrollView contentLayout;
    protected RelativeLayout errorView;
    protected FrameLayout progressView;
    protected FrameLayout castProgress;
    protected AppCompatImageButton shareButton;
    protected AppCompatImageButton backButton;
    protected MediaRouteButton chromecastButton;
    /**
     * Obtained in onCreate. It carries the route-discovery callback between onStart and onStop and
     * is read again whenever the guest cast button's alpha is recomputed.
     */
    private MediaRouter mediaRouter;

    protected RelativeLayout chromecastGuestButtonContainer;
    protected AppCompatImageView chromecastGuestButton;

    protected FrameLayout mainContainer;
    protected LinearLayout fragmentMovieInfoRelatedBlock;
    protected LinearLayout addToFavoritesLayout;
    private FragmentMovieInfoBinding binding;
    private MovieInfoPresenter presenter;
    /**
     * Stays null until updateItemProductState runs with backend data loaded, so onPlayClicked
     * returns early and startPlayer skips the cast path while it is null.
     */
    private ItemPlayData itemPlayData;
    private RelatedRecyclerAdapter relatedRecyclerAdapter;
    /**
     * Ids of the items shown before the current one, newest on top. openItem pushes onto it and
     * onBackPressed pops from it. It is recreated with each view, so the history does not outlive
     * the view.
     */
    private Stack<String> itemsStack;
    protected SimpleDialog timeDeficiencyDialog;
    private String id;
    /**
     * True only when the last availability check returned PlaybackMode.NORMAL; in sync mode this
     * lets the play overlay start playback instead of showing the sync dialog.
     */
    private boolean canPlayFree;
    /**
     * When set, the next showInfo opens the share sheet once and clears the flag, so a later
     * reload of the same item does not share again.
     */
    private boolean isShare;
    private BroadcastReceiver reloginBroadcastReciever;

    private AppCompatTextView reloadButton;
    /**
     * Run at most once, on the next relogin broadcast, and then cleared.
     */
    private Runnable reloginRunnable;

    protected ItemHead item;
    private SimpleDialog loginDialog;

    private ChromecastWrapper chromecastWrapper;
    /**
     * Set by showInfo from the presenter, and used to choose between the vertical and standard
     * player activity and to set the player's orientation extra.
     */
    private Boolean isVerticalOrientation;
    private SyncDialog syncDialog;
    /**
     * Set after a player activity launch is requested and cleared in onPause. Until the player
     * screen covers this one, further taps on the play button or overlay are ignored.
     */
    private boolean isPlayerAlreadyOpening;
    /**
     * True only between onResume and onPause; play taps are ignored while it is false.
     */
    private boolean isFragmentResumed;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MediaRouter.getInstance returns the process-wide router for this context.
        mediaRouter = MediaRouter.getInstance(getContext());

        // The arguments are optional here; without them id stays null and isShare stays false.
        if (getArguments() != null) {
            id = getArguments().getString("ARG_ITEM_ID");
            isShare = getArguments().getBoolean("arg_item_share");
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a relogin broadcast, runs the pending runnable once and then re-checks whether the
        // displayed item is restricted for the new account. A restricted item sends the app back
        // to its start screen; with no item loaded, only the runnable step runs.
        reloginBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (reloginRunnable != null) {
                    reloginRunnable.run();
                    reloginRunnable = null;
                }
                if (item == null) {
                    return;
                }
                presenter.checkItemRestricted(item.getId(), restricted -> {
                    if (restricted) {
                        Log.d(TAG, "onItemRestricted() called with: restricted = [" + restricted + "]");
                        MobileApplication.getApplication().showStartScreen();
                    }
                });
            }
        };
        // Registered on the activity for as long as the view exists; onDestroyView unregisters it,
        // and it must be registered only once per view.
        IntentFilter reloginIntentFilter = new IntentFilter("ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE");
        getActivity().registerReceiver(reloginBroadcastReciever, reloginIntentFilter);

        itemsStack = new Stack<>();
        // Views are bound before the presenter is attached and loadInfo runs, because callbacks
        // such as showProgressView and showInfo write to these fields.
        initializeView(view);
        presenter = new MovieInfoPresenter(getAnalyticsData());
        presenter.attach(this);
        presenter.loadInfo(id);
        PlayApplication.getApplication().getServiceLocator().getSyncClass().start();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one purchaseItem uses. On a successful purchase the availability
        // check runs again, so the button can switch from subscribe to play. A cancelled result
        // from any request is logged as a cancelled premium attempt.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                updateItemProductState(item);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            analyticsHelper.tryPlayPremium(getAnalyticsData(), item, "cancel", "cancel", getServer());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The selector is null when no config preference exists; in that case no route discovery
        // is requested.
        MediaRouteSelector selector = getChromecastSelector();
        if (selector != null) {
            mediaRouter.addCallback(selector, mediaRouterCallback,
                    MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }
        // Routes may have changed while the fragment was stopped, so the guest cast button's alpha
        // is recomputed.
        updateChromecastGuestButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the addCallback in onStart, so discovery runs only while the fragment is
        // started.
        mediaRouter.removeCallback(mediaRouterCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chromecastWrapper != null) {
            chromecastWrapper.onResume();
        }
        updateChromecastGuestButton();
        // Re-enables buttons that may have been disabled before the fragment was paused, for
        // example by a cast error or while the player opened.
        playButton.setEnabled(true);
        shareButton.setEnabled(true);
        // A deep link opened in sync mode shows the sync dialog once. The flag is removed from the
        // arguments, so later resumes do not show it again.
        if (getArguments().getBoolean("IS_DEEP_LINK_ARG") &&
                ((MobileApplication) getActivity().getApplication()).isSyncMode()) {
            getArguments().remove("IS_DEEP_LINK_ARG");
            openSyncDialog();
        }
        isFragmentResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentResumed = false;
        if (chromecastWrapper != null) {
            chromecastWrapper.onPause();
        }
        // Coming back from the player lands here first, so clearing the flag lets the user start
        // playback again.
        isPlayerAlreadyOpening = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A still-open purchase dialog is dismissed so that it does not stay tied to an activity
        // the fragment has left.
        if (timeDeficiencyDialog != null) {
            timeDeficiencyDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared after unregistering, so a second call does not unregister the
        // receiver twice.
        if (reloginBroadcastReciever != null && getActivity() != null) {
            getActivity().unregisterReceiver(reloginBroadcastReciever);
            reloginBroadcastReciever = null;
        }
        // Pending presenter work is disposed before detaching, so no callback reaches this view
        // after its widgets are gone.
        presenter.dispose();
        presenter.detach();
        if (chromecastWrapper != null) {
            chromecastWrapper.onDestroy();
        }
    }

    @Override
    protected View onCreateViewInternal(final LayoutInflater inflater, final ViewGroup container) {
        binding = FragmentMovieInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // The back click is logged only when an item is shown.
        if (item != null) {
            analyticsHelper.userInteraction(getAnalyticsData(), "controls", "click", "back_button");
        }
        // Walks the related-item history instead of leaving the screen. For example, after A → B →
        // C the stack holds [A, B]; back loads B and leaves [A]. The related block is hidden until
        // showRelatedInfo brings the next list. Returning true tells the caller the back press was
        // handled.
        if (!itemsStack.isEmpty()) {
            fragmentMovieInfoRelatedBlock.setVisibility(View.GONE);
            presenter.loadInfo(itemsStack.pop());
            return true;
        }
        // With no history left, false lets the activity run its own back handling.
        hideProgressView();
        return false;
    }

    @Override
    public void showInfoError() {
        // Only the spinner is hidden; the content and error views keep their current visibility.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showInfo(final ItemHead item, Boolean isVerticalOrientation) {
        this.item = item;
        this.isVerticalOrientation = isVerticalOrientation;
        presenter.loadRelated(item);
        presenter.readFavorite(this.item);
        refreshViews();
        if (this.item != null) {
            updateItemProductState(this.item);
            setViewsData(this.item);
        }
        if (isShare) {
            isShare = false;
            onShare();
        }
    }

    @Override
    public void showYouTube(ItemHead item) {
        // YouTube items open through the app router in a new screen, and this activity is finished
        // so that it does not stay behind it.
        new AppRouter(requireContext()).open(item, getAnalyticsData());
        requireActivity().finish();
    }

    @Override
    public void showRelatedInfo(final List<Item> items, boolean cache) {
        // If the list equals what the adapter already holds, nothing happens: no re-animation and
        // no second screenReady event for the same data.
        RelatedRecyclerAdapter adapter = (RelatedRecyclerAdapter) relatedRecycler.getAdapter();
        if (items != null && items.equals(adapter.getItems())) {
            return;
        }
        // A non-empty list is shown with translated titles and animated in; an empty list hides
        // the whole related block.
        if (!items.isEmpty()) {
            showRelatedBlock(true);
            adapter.addItems(ItemUtils.getCurrentTranslation(items));
            updateAdapter();
        } else {
            showRelatedBlock(false);
        }

        // The cache flag tells analytics whether this list came from cache. The open-screen time
        // is the one stored in AnalyticsDataHelper.
        analyticsHelper.screenReady(getAnalyticsData(), getAnalyticsData().getScreenType(), cache,
                AnalyticsDataHelper.getInstance().getOpenScreenTime());
    }

    private void setViewsData(final ItemHead item) {
        fragmentMovieInfoTitleText.setText(item.getTitle());

        // These views are only hidden here, based on each item's data: a year, the subtitle flag,
        // at least two audio tracks, and a non-zero duration.
        if (item.getYear() != null) {
            yearText.setText(String.valueOf(item.getYear()));
        } else {
            yearText.setVisibility(View.GONE);
        }

        if (!item.isSubtitles()) {
            fragmentMovieInfoClosedCaptions.setVisibility(View.GONE);
        }

        if (item.getMultiAudio().size() < 2) {
            fragmentMovieInfoSound.setVisibility(View.GONE);
        }

        // The duration is in seconds and TimeUnit conversion truncates to whole minutes: 5400 s
        // gives 90 and 119 s gives 1. Null or zero hides the view.
        if (item.getDuration() != null && item.getDuration() != 0) {
            fragmentMovieInfoDuration.setText(String.format(Locale.getDefault(), getString(R.string.minutes),
                    TimeUnit.MINUTES.convert(item.getDuration(), TimeUnit.SECONDS)));
        } else {
            fragmentMovieInfoDuration.setVisibility(View.GONE);
        }

        fragmentMovieInfoPosterImage.setImage(item.getPoster());
        // The poster container replays the fall-down animation each time an item is shown.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getBaseActivity(),
                R.anim.layout_animation_fall_down);
        posterImageContainer.setAnimation(controller.getAnimation());
        posterImageContainer.scheduleLayoutAnimation();
        // Falls back to the poster when the item has no backdrop.
        thumbnailImage.setImage(item.getBackdrop() != null ? item.getBackdrop() : item.getPoster());

        descriptionText.setText(item.getDescription());
        // The new description may or may not be truncated, so the read-more detection is set up
        // again.
        resetMoreLessButtonListener();
    }

    private void refreshViews() {
        // Each new item starts with its description collapsed and the related list at its first
        // position.
        descriptionText.collapse();
        relatedRecycler.scrollToPosition(0);
    }

    private void updateItemProductState(Item item) {
        MobileApplication application = MobileApplication.getApplication();

        // The check runs only once backend data is loaded and is not the stub state; otherwise
        // itemPlayData and the button keep their previous values.
        if (application.getBackendDataState() != null &&
                application.getBackendDataState() != BackendDataState.getStab()) {
            itemPlayData = application.getServiceLocator().getItemAvailabilityValidator().canPlayItem(item);
            // Only NORMAL counts as free to play; every other mode, PREVIEW or CAN_NOT_PLAY, gets
            // the subscribe style and click handling.
            if (itemPlayData.getPlaybackMode() == PlaybackMode.NORMAL) {
                canPlayFree = true;
                preparePlayButton();
            } else {
                canPlayFree = false;
                prepareSubscribeButton();
            }
            preparePlayButtonImage();
        }
    }

    private void preparePlayButtonImage() {
        // Only CAN_NOT_PLAY shows the lock. A PREVIEW item keeps the play icon on the overlay even
        // though the main button reads subscribe.
        @DrawableRes int imageResource = PlaybackMode.CAN_NOT_PLAY == itemPlayData.getPlaybackMode() ?
                R.drawable.ic_lock_circled : R.drawable.ic_play;
        playButton.setImageResource(imageResource);
    }

    private void preparePlayButton() {
        btnSubscribeOrPlay.setText(getString(R.string.play));
        btnSubscribeOrPlay.setBackgroundResource(R.drawable.trailer_button_selector);
        btnSubscribeOrPlay.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black));
        // The same button is switched between play and subscribe styles, so the lock icon and
        // padding that prepareSubscribeButton sets are reset here.
        btnSubscribeOrPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        btnSubscribeOrPlay.setPadding(0, 0, 0, 0);
        btnSubscribeOrPlay.setCompoundDrawablePadding(0);
        btnSubscribeOrPlay.setOnClickListener(v -> {
            // Taps are ignored while a player launch is pending or the fragment is not resumed.
            if (!isPlayerAlreadyOpening && isFragmentResumed) {
                item.setContext("item_page");
                AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());
                playVideo(item);
            }
        });
    }

    private boolean isGuestUser() {
        // A missing user preference counts as not a guest.
        return MobileApplication.getApplication().getUserPreference() != null &&
                MobileApplication.getApplication().getUserPreference().getIsGuestUser();
    }

    private void prepareSubscribeButton() {
        btnSubscribeOrPlay.setBackgroundResource(R.drawable.btn_subscribe_selector);
        btnSubscribeOrPlay.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.white));
        btnSubscribeOrPlay.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lock_movie, 0, 0, 0);
        // Each case has its own label and a pair of a positive start padding and a negative
        // drawable padding, which place the lock icon relative to the text. The cases are guest or
        // non-customer, the "eng" interface language, and any other language.
        if (isGuestUser() ||
                !UserUtilsKt.isAisCustomer()) {
            btnSubscribeOrPlay.setText(getString(R.string.subscribe_now_more));
            btnSubscribeOrPlay.setPadding((int) DisplayUtil.dpToPx(40), 0, 0, 0);
            btnSubscribeOrPlay.setCompoundDrawablePadding((int) DisplayUtil.dpToPx(-35));
        } else {
            btnSubscribeOrPlay.setText(getString(R.string.subscribe_now));
            if (MobileApplication.getApplication().getUserPreference() != null && MobileApplication.getApplication().getUserPreference().getUserInterfaceLanguage().equals("eng")) {
                btnSubscribeOrPlay.setPadding((int) DisplayUtil.dpToPx(10), 0, 0, 0);
                btnSubscribeOrPlay.setCompoundDrawablePadding((int) DisplayUtil.dpToPx(-5));
            } else {
                btnSubscribeOrPlay.setPadding((int) DisplayUtil.dpToPx(25), 0, 0, 0);
                btnSubscribeOrPlay.setCompoundDrawablePadding((int) DisplayUtil.dpToPx(-20));
            }
        }
        btnSubscribeOrPlay.setOnClickListener(v -> {
            // Guests are asked to log in as a real user instead of going on to a purchase.
            if (isGuestUser()) {
                showLoginDialog(true);
            } else {
                subscribeVideo();
            }
        });
    }

    private void subscribeVideo() {
        // In sync mode the sync dialog takes priority. Otherwise PREVIEW mode or the BECOME_AIS or
        // SUBSCRIBE reasons open the purchase screen, and TIME_LEFT takes the time-deficiency
        // route, which also purchases. Any other reason does nothing.
        if (((MobileApplication) getActivity().getApplication()).isSyncMode()) {
            openSyncDialog();
        } else if (itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW ||
                itemPlayData.getErrorReason() == ErrorReason.BECOME_AIS ||
                itemPlayData.getErrorReason() == ErrorReason.SUBSCRIBE) {
            purchaseItem(item);
        } else if (itemPlayData.getErrorReason() == ErrorReason.TIME_LEFT) {
            showTimeDeficiencyDialog();
        }
    }

    private void playVideo(ItemHead item) {
        // The item is recorded in the recent list before the player is chosen and started.
        presenter.addToRecent(item);
        startPlayer(item);
    }

    protected void showTimeDeficiencyDialog() {
        // Does nothing until an item is loaded; otherwise the time-deficiency case goes to the
        // same purchase screen.
        if (item != null) {
            purchaseItem(item);
        }
    }

    protected void purchaseItem(ItemHead item) {
        analyticsHelper.tryPlayPremium(getAnalyticsData(), item, "purchase", "purchase", getServer());
        // Request code 1 is the one onActivityResult checks before running the availability check
        // again.
        startActivityForResult(PurchaseActivity.getStartIntent(getActivity(), item,
                getAnalyticsData().getScreenId(), getAnalyticsData().getScreenType()),
                1);
    }

    @Override
    public void onFavoritesAdded(boolean success) {
        // The click listener has already switched the icon and label. On success the item's flag
        // is updated to match; on failure the error is logged and shown as a toast.
        if (success) {
            item.setFavorite(true);
            addToFavoritesImage.setImageResource(R.drawable.ic_favorite);
            addToFavoritesText.setText(getString(R.string.remove_to_favorites));
        } else {
            showErrorToast();
        }
    }

    @Override
    public void onFavoritesRemoved(boolean success) {
        if (success) {
            item.setFavorite(false);
            addToFavoritesImage.setImageResource(R.drawable.ic_add_to_favorites);
            addToFavoritesText.setText(getString(R.string.add_to_favorites));
        } else {
            showErrorToast();
        }
    }

    @Override
    public void showProgressView() {
        errorView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the shared bundle once the consumption lookups finish, whether they succeeded or
     * failed.
     */
    interface ConsumptionCallback {

        void onComplete(Bundle bundle);
    }

    @Override
    public void playChromecast(Item item, long position) {
        // The stream link comes from the item passed in, while language selection and casting act
        // on the displayed item. Without a cast link the generic cast error is shown.
        if (item.getChromecastLink() != null) {
            // Multi-audio items cast with DRM enabled carry the user's preferred audio language on
            // the displayed item.
            if (item.isMultiAudio() && MobileApplication.getApplication().getConfig().getPlayer().isChromecastDrm()) {
                String language = MobileApplication.getApplication().getUserPreference().getPreferredAudioLanguage();
                this.item.setSelectedLanguage(language);
            }
            // The displayed item is cast, but the link comes from the item passed in. The stream
            // is HLS and starts at the given position, with a stream duration of 0.
            chromecastWrapper.startCastingVod(this.item, "application/x-mpegURL", item.getChromecastLink(), position, 0);
            // The expanded cast controls open for the passed item, with the stored orientation.
            ChromecastWrapper.startExpandedControlsFromVod(getBaseActivity(), item, isVerticalOrientation);
        } else {
            showChromecastError();
        }
    }

    @Override
    public void showChromecastProgress() {
        playButton.setVisibility(View.GONE);
        castProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideChromecastProgress() {
        playButton.setVisibility(View.VISIBLE);
        castProgress.setVisibility(View.GONE);
    }

    @Override
    public void showChromecastError() {
        // Shows a generic error dialog, logs it with the item id if one is loaded, and re-enables
        // the play overlay.
        new SimpleDialog.DialogBuilder(getBaseActivity())
                .setTitle(getString(android.R.string.dialog_alert_title))
                .setMessage(getString(R.string.error)).build().show();
        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(
                "showChromecastError() " + getString(R.string.error), item == null ? null : item.getId());
        playButton.setEnabled(true);
    }

    @Override
    public void retryStartPlayer() {
        startPlayer(item);
    }

    @Override
    public void onRetryDialogCancelled() {
    }

    @Override
    public void onFavoriteLoad(boolean isFavorite) {
        item.setFavorite(isFavorite);
        addToFavoritesImage.setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_add_to_favorites);
        addToFavoritesText.setText(getString(isFavorite ? R.string.remove_to_favorites : R.string.add_to_favorites));
        addToFavoritesLayout.setClickable(true);
    }

    @Override
    public void onFavoriteError() {
        // The item is treated as not a favorite. This method does not change the layout's
        // clickability.
        item.setFavorite(false);
        addToFavoritesImage.setImageResource(R.drawable.ic_add_to_favorites);
        addToFavoritesText.setText(getString(R.string.add_to_favorites));
    }

    @Override
    public void showRelatedBlock(boolean show) {
        fragmentMovieInfoRelatedBlock.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        Item item = ((RelatedRecyclerAdapter) relatedRecycler.getAdapter()).getItem(position);
        String id = item.getId();
        openItem(id, false);
        getAnalyticsData().setScreenId(id);
    }

    @Override
    public void onSync(short syncStatus) {
        super.onSync(syncStatus);
        if (syncStatus != SyncUtil.SyncStatusSuccess) {
            return;
        }
        setUpChromecast();

        if (item != null) {
            showInfo(item, isVerticalOrientation);
        }
    }

    public void openItem(String id, boolean isShare) {
        // Reopening the shown item neither reloads it nor pushes it onto the history; it only
        // shares if asked. Otherwise the current id is pushed before loading, so back returns to
        // it.
        if (item != null && item.getId().equals(id)) {
            if (isShare) {
                onShare();
            }
            return;
        }
        this.isShare = isShare;
        if (item != null) {
            itemsStack.push(item.getId());
        }
        presenter.loadInfo(id);
    }

    private void onClickTryAgain() {
        // Retries the id from the fragment's arguments, not the related item shown last.
        presenter.loadInfo(id);
    }

    private void openSyncDialog() {
        // At most one sync dialog is open at a time. Its OK button clears the reference, so a
        // later call can build a new one.
        if (syncDialog == null) {
            syncDialog = new SyncDialog.DialogBuilder(getActivity())
                    .setPositiveClickListener(dialog -> {
                        syncDialog.dismiss();
                        syncDialog = null;
                    }, "ok")
                    .build();
            syncDialog.show();
        }
    }

    private void onPlayClicked() {
        // Handles a tap on the play overlay. In sync mode a non-free item shows the sync dialog.
        // With no play data yet the tap is ignored. NORMAL and PREVIEW both play; CAN_NOT_PLAY
        // with TIME_LEFT goes to purchase, and any other reason does nothing.
        final MobileApplication application = (MobileApplication) getActivity().getApplication();
        if (application.isSyncMode() && !canPlayFree) {
            openSyncDialog();
            return;
        }
        if (itemPlayData == null) {
            return;
        }
        if (itemPlayData.getPlaybackMode() != PlaybackMode.CAN_NOT_PLAY) {
            AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());
            playVideo(item);
            return;
        }

        if (itemPlayData.getErrorReason() == ErrorReason.TIME_LEFT) {
            showTimeDeficiencyDialog();
        }
    }

    private void onShare() {
        SharingHelper.share(getBaseActivity(), item);
    }

    private void initChromecast() {
        // A started or resumed cast session is handed to the wrapper. When a session is ending,
        // any remote playback is stopped first.
        chromecastWrapper = new ChromecastWrapper(getBaseActivity());
        chromecastWrapper.setSessionManager(new SimpleSessionManager() {
            @Override
            public void onSessionStarted(CastSession session, String id) {
                super.onSessionStarted(session, id);
                appConnected(session);
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                super.onSessionResumed(session, wasSuspended);
                appConnected(session);
            }

            @Override
            public void onSessionEnding(CastSession session) {
                super.onSessionEnding(session);
                if (chromecastWrapper.getRemoteMediaClient() != null) {
                    chromecastWrapper.getRemoteMediaClient().stop();
                }
            }

            void appConnected(CastSession session) {
                chromecastWrapper.setCastSession(session);
            }
        });
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(final Throwable e) {
        // The error is logged with the item id. The dialog shows the exception's localized
        // message, or the generic error text when that message is null or empty.
        analyticsHelper.appError(analyticsHelper.getErrorItem(e, 0), item == null ? null : item.getId());
        new SimpleDialog.DialogBuilder(getBaseActivity())
                .setTitle(getBaseActivity().getString(android.R.string.dialog_alert_title))
                .setMessage(e.getLocalizedMessage() != null && !e.getLocalizedMessage().isEmpty() ?
                        e.getLocalizedMessage() : getBaseActivity().getString(R.string.error)).build().show();
    }

    /**
     * First step of the consumption chain. It records whether the media is in the recent list as
     * "arg_cm_consumption" and always goes on to checkConsumption; on error the key is simply left
     * out. The media id is parsed as a long, which holds because callers pass String.valueOf of an
     * int id.
     */
    private void checkCNConsumption(String mediaId, String itemId, Bundle bundle, ConsumptionCallback callback) {
        MobileApplication.getApplication().getServiceLocator().getUserData().checkRecent(Long.valueOf(mediaId), new CheckFavoritesCallback() {
            @Override
            public void onSuccess(boolean state) {
                Logger.debug(TAG, "checkCNConsumption: onSuccess " + state);
                bundle.putBoolean("arg_cm_consumption", state);
                checkConsumption(mediaId, itemId, bundle, callback);
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "checkCNConsumption: onError");
                checkConsumption(mediaId, itemId, bundle, callback);
            }
        });
    }

    /**
     * Second step. It stores the first state entry's location as "arg_consumption", and the
     * callback runs once on both paths. With no entries or on error the key is absent, so readers
     * fall back to their default.
     */
    private void checkConsumption(String mediaId, String itemId, Bundle bundle, ConsumptionCallback callback) {
        Logger.debug(TAG, "checkConsumption: " + mediaId);
        MobileApplication.getApplication().getServiceLocator().getUserData().readEntryState(mediaId, itemId,
                new EntryStateCallback() {
                    @Override
                    public void onSuccess(List<StateEntry> state) {
                        Logger.debug(TAG, "checkConsumption: onSuccess " + state.size());
                        if (!state.isEmpty()) {
                            bundle.putLong("arg_consumption", state.get(0).getLocation());
                        }
                        callback.onComplete(bundle);
                    }

                    @Override
                    public void onError() {
                        Logger.debug(TAG, "checkConsumption: onError");
                        callback.onComplete(bundle);
                    }
                });
    }

    private void startPlayer(Item item) {
        // The fragment must still be added and have an activity; otherwise nothing is started.
        if (!isAdded()) {
            return;
        }
        Context context = getBaseActivity();
        if (context == null) {
            return;
        }

        // Casting is chosen only with a live cast session and NORMAL mode, so PREVIEW items always
        // use the local player. Without a saved position the cast starts from 0.
        if (chromecastWrapper != null && chromecastWrapper.isChromecastAlive() && itemPlayData != null
                && itemPlayData.getPlaybackMode() == PlaybackMode.NORMAL) {
            String language = MobileApplication.getApplication().getUserPreference().getPreferredAudioLanguage();

            checkCNConsumption(String.valueOf(item.getIntId()), item.getId(), new Bundle(), bundle ->
                    presenter.loadForChromecast(item, language, bundle.getLong(
                            "arg_consumption", 0L)));
        } else if (ItemUtils.isYouTube(item)) {
            // YouTube playback is skipped entirely when the config disables it.
            if (!PlayApplication.getApplication().getConfig().getPlayer().getYouTube()) {
                return;
            }
            PlaybackPresenter playbackPresenter = new PlaybackPresenter(new YouTubePlaybackView(getBaseActivity()));
            playbackPresenter.loadVideo(item, null, false);
        } else {
            openPlayerActivity(getBaseActivity(), item);
            // The flag is set right after the launch request, while startActivity waits on the
            // asynchronous consumption lookups, so taps during that wait are ignored too.
            isPlayerAlreadyOpening = true;
        }
    }

    private void openPlayerActivity(Context context, Item item) {
        // A media analytics storage is filled with the click time, item id, subscription status
        // and type, and handed to ExoMediaManager under the item id before the player starts.
        MobileActivityFactory mobileActivityFactory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
        BaseItemAvailabilityValidator baseItemAvailabilityValidator = PlayApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        StaticMediaDataStorage storage = new StaticMediaDataStorage();
        storage.setClickPlayButtonTime(System.currentTimeMillis());
        storage.setItemId(item.getId());
        storage.setSubscriptionStatus(baseItemAvailabilityValidator.getSubscriptionStatus(item));
        storage.setItype(item.getType());
        ExoMediaManager.getInstance(item.getId(), storage);
        // The stored orientation picks the vertical or standard player activity class.
        Class<?> activity = isVerticalOrientation ? mobileActivityFactory.getVerticalVodPlayerActivityClass() : mobileActivityFactory.getPlayerActivityClass();
        Intent intent = new Intent(context, activity);
        // The extras end up holding the recent flag and saved position from the lookups, plus the
        // item and the vertical flag. The activity starts only after both lookups finish.
        checkCNConsumption(String.valueOf(item.getIntId()), item.getId(), new Bundle(), bundle -> {
            item.setContext("item_page");
            bundle.putSerializable("arg_item", item);
            bundle.putBoolean("ARG_IS_VERTICAL_PLAYER", isVerticalOrientation);

            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        });
    }

    protected String getServer() {
        // The current distributor URL, sent with premium-attempt analytics.
        return DistributorHandler.Companion.getActualUrl();
    }

    private void showErrorToast() {
        // The favorite error is logged with the item id, if any, and shown as a short toast.
        MobileApplication.getApplication()
                .getServiceLocator()
                .getAnalyticsHelper()
                .appError(getActivity().getString(R.string.live_item_card_error_adding_favorite), item == null ? null : item.getId());
        Toast.makeText(getBaseActivity(), R.string.live_item_card_error_adding_favorite,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Views are bound before any setup step uses them. setUpFavourite runs after setViewListeners
     * because setOnClickListener makes the favorites layout clickable, and setUpFavourite turns
     * that off until the favorite state loads.
     */
    private void initializeView(View view) {
        backButton = view.findViewById(R.id.back);
        shareButton = view.findViewById(R.id.fragment_movie_share);
        chromecastButton = view.findViewById(R.id.chromecast_button);
        chromecastGuestButton = view.findViewById(R.id.chromecast_guest_button);
        chromecastGuestButtonContainer = view.findViewById(R.id.chromecast_guest_button_container);
        yearText = view.findViewById(R.id.fragment_movie_info_year_text);
        errorView = view.findViewById(R.id.fragment_movie_info_error_view);
        progressView = view.findViewById(R.id.fragment_movie_info_progress);
        reloadButton = view.findViewById(R.id.fragment_movie_info_try_again);
        castProgress = view.findViewById(R.id.fragment_movie_info_cast_progress);
        descriptionText = view.findViewById(R.id.fragment_movie_info_description);
        mainContainer = view.findViewById(R.id.fragment_movie_info_main_container);
        thumbnailImage = view.findViewById(R.id.fragment_movie_info_thumbnail_image);
        relatedRecycler = view.findViewById(R.id.fragment_movie_info_related_recycler);
        contentLayout = view.findViewById(R.id.fragment_movie_info_scroll_description);
        playButton = view.findViewById(R.id.fragment_movie_info_thumbnail_image_overlay);
        fragmentMovieInfoDuration = view.findViewById(R.id.fragment_movie_info_duration);
        btnSubscribeOrPlay = view.findViewById(R.id.fragment_movie_info_subscribe_button);
        fragmentMovieInfoReadMore = view.findViewById(R.id.fragment_movie_info_read_more);
        fragmentMovieInfoTitleText = view.findViewById(R.id.fragment_movie_info_title_text);
        fragmentMovieInfoSound = view.findViewById(R.id.fragment_movie_info_sound_state_image);
        fragmentMovieInfoPosterImage = view.findViewById(R.id.fragment_movie_info_poster_image);
        addToFavoritesImage = view.findViewById(R.id.fragment_movie_info_add_to_favorites_image);
        posterImageContainer = view.findViewById(R.id.fragment_movie_info_poster_image_container);
        fragmentMovieInfoRelatedBlock = view.findViewById(R.id.fragment_movie_info_related_block);
        addToFavoritesText = view.findViewById(R.id.fragment_movie_info_add_to_favorites_textview);
        addToFavoritesLayout = view.findViewById(R.id.fragment_movie_info_add_to_favorites_layout);
        fragmentMovieInfoClosedCaptions = view.findViewById(R.id.fragment_movie_info_closed_captions);

        setViewListeners();
        setUpRelatedItemsRecyclerView();
        setUpPosterSize();
        setUpChromecast();
        setUpFavourite();
    }

    private void updateChromecastGuestButton() {
        // Alpha is 1 when any known route matches the cast selector and 0.4 otherwise. Without a
        // selector the alpha is left as it is.
        MediaRouteSelector selector = getChromecastSelector();
        if (selector != null) {
            boolean routeInfoFound = false;
            for (MediaRouter.RouteInfo route : mediaRouter.getRoutes()) {
                if (route.matchesSelector(selector)) {
                    routeInfoFound = true;
                    break;
                }
            }
            chromecastGuestButton.setAlpha(routeInfoFound ? 1.0f : .4f);
        }
    }

    private MediaRouteSelector getChromecastSelector() {
        // The control category comes from the receiver app id in the loaded configuration; with no
        // config preference the result is null.
        MediaRouteSelector selector = null;
        ConfigPreference preference = MobileApplication.getApplication().getConfigPreference();
        if (preference != null) {
            selector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(
                            preference.getLoadConfiguration().getCommon().getChromecastId()))
                    .build();
        }
        return selector;
    }

    private void setUpChromecast() {
        LoadConfiguration configuration = PlayApplication.getApplication().getConfig();
        // Only when the config enables casting: guests see a placeholder that asks them to log in,
        // and other users get the real media route button. The wrapper is created whether or not
        // casting is enabled.
        if (configuration != null && configuration.getPlayer().getChromecast()) {
            if (isGuestUser()) {
                updateChromecastGuestButton();
                chromecastButton.setVisibility(View.INVISIBLE);
                chromecastGuestButtonContainer.setVisibility(View.VISIBLE);
                chromecastGuestButton.setOnClickListener(v -> showLoginDialog(false));
            } else {
                chromecastButton.setVisibility(View.VISIBLE);
                chromecastGuestButtonContainer.setVisibility(View.GONE);
                CastButtonFactory.setUpMediaRouteButton(getBaseActivity(), chromecastButton);
            }
            chromecastButton.setClickable(true);
        }

        // Any exception during wrapper creation is only logged. A failure here may leave
        // chromecastWrapper null, so its users check it first.
        try {
            initChromecast();
        } catch (Exception e) {
            Logger.debug("ChromeCastException", "Exception: " + e);
        }
    }

    private void showLoginDialog(boolean realUser) {
        // Only one login dialog exists at a time. The positive button asks a BaseActivity to
        // relogin, passing whether a real user is required, then dismisses; the negative button
        // only dismisses. Clearing the reference lets a later call build a new dialog.
        if (loginDialog == null) {
            loginDialog = new SimpleDialog.DialogBuilder(getContext())
                    .setTitle(getString(R.string.login_required_do_you_want_to_login))
                    .setPositiveButtonText(R.string.yes)
                    .setPositiveClickListener(dialog -> {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).reloginWithRealUser(realUser);
                            if (loginDialog != null) {
                                loginDialog.dismiss();
                                loginDialog = null;
                            }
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

    private void updateAdapter() {
        // The adapter refreshes its product list and the layout animation is replayed for the new
        // items.
        RelatedRecyclerAdapter adapter = (RelatedRecyclerAdapter) relatedRecycler.getAdapter();
        if (adapter != null) {
            adapter.refreshProductsList();
            relatedRecycler.scheduleLayoutAnimation();
        }
    }

    private void setUpPosterSize() {
        Point point = DisplayUtil.getScreenSize();
        int width;
        // Phones use a third of the screen width, tablets a quarter of the screen height, and the
        // height keeps a 27:40 ratio. For example, a 1080 px wide phone gives a width of 360 and a
        // height of 360*40/27 = 533, because integer division truncates. Multiplying before
        // dividing keeps that precision.
        if (!DisplayUtil.isTablet()) {
            width = point.x / 3;
        } else {
            width = point.y / 4;
        }
        int height = width * 40 / 27;
        fragmentMovieInfoPosterImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    private void setUpRelatedItemsRecyclerView() {
        // A horizontal list that snaps items to the start edge. Motion event splitting is off, so
        // two items cannot be touched at the same time.
        relatedRecycler.setLayoutManager(
                new LinearLayoutManager(getBaseActivity(), RecyclerView.HORIZONTAL, false));
        relatedRecyclerAdapter = new RelatedRecyclerAdapter(getBaseActivity(),
                new ArrayList<>(), getAnalyticsData());
        relatedRecycler.setAdapter(relatedRecyclerAdapter);
        relatedRecyclerAdapter.setItemClickListener(this);
        relatedRecycler.setMotionEventSplittingEnabled(false);
        relatedRecycler.addItemDecoration(new SpacesItemDecoration(getBaseActivity()));
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(relatedRecycler);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getBaseActivity(),
                R.anim.layout_animation_from_right);
        relatedRecycler.setLayoutAnimation(controller);
    }

    private void setViewListeners() {
        shareButton.setOnClickListener(v -> onShare());

        playButton.setOnClickListener(v -> {
            if (!isPlayerAlreadyOpening && isFragmentResumed) {
                onPlayClicked();
            }
        });

        reloadButton.setOnClickListener(v -> onClickTryAgain());
        contentLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Parallax: the thumbnail and the play overlay move by half the scroll offset,
                    // so scrolling 200 px shifts them 100 px.
                    float parallaxFactor = 0.5f;
                    thumbnailImage.setTranslationY(scrollY * parallaxFactor);
                    playButton.setTranslationY(scrollY * parallaxFactor);
                });
        // Behaves like system back: the fragment's history is used first, then the activity's own
        // back handling.
        backButton.setOnClickListener(v -> {
            if (!onBackPressed())
                getBaseActivity().onBackPressed();
        });
        fragmentMovieInfoReadMore.setOnClickListener(v -> {
            // The event is labelled by the state before the toggle, so tapping while expanded logs
            // read_less.
            PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().userInteraction(
                    getAnalyticsData(), "button", "click", descriptionText.isExpanded() ? "read_less" : "read_more");
            if (descriptionText.isExpanded()) {
                descriptionText.collapse();
            } else {
                descriptionText.expand();
            }
        });

        descriptionText.addOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                fragmentMovieInfoReadMore.setText(getString(R.string.read_less));
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                MovieInfoFragment.this.fragmentMovieInfoReadMore.setText(getString(R.string.read_more));
            }
        });

        View.OnClickListener onAddFavoritesLayoutClick = view -> {
            // Guests get the login prompt. Otherwise the icon and label flip at once, before the
            // presenter call; onFavoritesAdded and onFavoritesRemoved then confirm the result or
            // show an error. An existing favorites temp holder is updated to match.
            if (MobileApplication.getApplication().getUserPreference() != null &&
                    MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                showLoginDialog(false);
            } else if (!item.isFavorite()) {
                addToFavoritesImage.setImageResource(R.drawable.ic_favorite);
                addToFavoritesText.setText(getString(R.string.remove_to_favorites));
                presenter.addToFavorites(item);
                analyticsHelper.setFavorite(item, CMSDKTypes.ContentType.film, getAnalyticsData());
                if (FavoritesFragment.FavoritesTempHolder.getInstanceOrNull() != null)
                    FavoritesFragment.FavoritesTempHolder.getInstanceOrNull().setTempItem(item);
            } else {
                addToFavoritesImage.setImageResource(R.drawable.ic_add_to_favorites);
                addToFavoritesText.setText(getString(R.string.add_to_favorites));
                presenter.deleteFromFavorites(item);
                analyticsHelper.setUnFavorite(item, CMSDKTypes.ContentType.film, getAnalyticsData());
                if (FavoritesFragment.FavoritesTempHolder.getInstanceOrNull() != null)
                    FavoritesFragment.FavoritesTempHolder.getInstanceOrNull().removeTempItem(item);
            }
        };

        addToFavoritesLayout.setOnClickListener(onAddFavoritesLayoutClick);
        resetMoreLessButtonListener();
    }

    private void setUpFavourite() {
        addToFavoritesImage.setImageResource(R.drawable.ic_add_to_favorites);
        addToFavoritesText.setText(getString(R.string.add_to_favorites));
        addToFavoritesLayout.setClickable(false);
    }

    private void resetMoreLessButtonListener() {
        // The read-more link starts hidden. After a layout pass it is shown if the last visible
        // line has ellipsized characters, meaning the collapsed text was cut off. A missing layout
        // or zero lines leaves it hidden.
        fragmentMovieInfoReadMore.setVisibility(View.GONE);
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (descriptionText == null || descriptionText.getLayout() == null)
                return;

            Layout layout = descriptionText.getLayout();
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    fragmentMovieInfoReadMore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public String getItemId() {
        return id;
    }

    /**
     * Adding any route makes the guest placeholder fully opaque without checking the selector;
     * removing a route recomputes the alpha against the cast selector.
     */
    private MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            if (MobileApplication.getApplication().getUserPreference() != null &&
                    MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                chromecastGuestButton.setAlpha(1.0f);
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            updateChromecastGuestButton();
        }
    };
}
