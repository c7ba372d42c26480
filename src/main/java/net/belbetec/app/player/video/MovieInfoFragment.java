/*
 * Shows the detail screen for one movie item whose id comes in through the fragment arguments. A
 * presenter loads the item, and this fragment, acting as its view, fills in the title, year,
 * duration, poster, backdrop, description, favorite state and a horizontal list of related items.
 * The play and subscribe controls are wired from the item's availability result, so a tap starts
 * the local player, casts, opens a purchase screen or shows a preview-time dialog. Opening a
 * related item pushes the current id onto a stack, and back pops that stack to reload the earlier
 * item before the activity handles back itself. The fields item and itemPlayData are set in
 * showInfo, and the play, favorite and share handlers read them.
 */
package net.belbetec.app.player.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.Gravity;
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

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.MobileAdvertisingViewAdapter;
import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.view.AdvertisingView;
import net.belbetec.api.response.General.ItemHead;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.cast.ChromecastWrapper;
import net.belbetec.app.cast.SimpleSessionManager;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.grid.adapter.SpacesItemDecoration;
import net.belbetec.app.gui.purchase.PurchaseActivity;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.player.PlaybackPresenter;
import net.belbetec.app.player.PlayerActivity;
import net.belbetec.app.player.YouTubePlaybackView;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.SharingHelper;
import net.belbetec.app.util.analytics.AnalyticsDataHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.util.playback.ErrorReason;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.app.util.playback.PlaybackMode;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.app.widget.snap.GravitySnapHelper;
import net.belbetec.logger.Logger;

/**
 * Serves both as the presenter's view callback target and as the related list's click listener, so
 * presenter results and taps on related items both end up in this class.
 */
public class MovieInfoFragment extends BaseFragment implements MovieInfoView, RelatedRecyclerAdapter.ItemClickListener {

    public static final String TAG = "MovieInfoFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_ITEM_ID = "ARG_ITEM_ID";
    private static final String ARG_ITEM_SHARE = "arg_item_share";
    /**
     * Request code for the purchase screen; onActivityResult checks it to refresh the buttons
     * after a successful purchase.
     */
    private static final int REQUEST_OPEN_PURCHASE_CATEGORIES = 10;

    @BindView(R.id.back) protected AppCompatImageButton backButton;
    @BindView(R.id.fragment_movie_info_scroll_description) protected NestedScrollView contentLayout;
    @BindView(R.id.fragment_movie_info_description) protected ExpandableTextView descriptionText;
    @BindView(R.id.fragment_movie_info_read_more) protected TypefaceTextView fragmentMovieInfoReadMore;
    @BindView(R.id.fragment_movie_info_subscribe_button) protected Button btnSubscribeOrPlay;
    @BindView(R.id.fragment_movie_info_play_trailer) protected Button btnPlayTrailer;
    @BindView(R.id.fragment_movie_info_thumbnail_image) protected WebImageView thumbnailImage;
    @BindView(R.id.fragment_movie_info_thumbnail_image_overlay) protected ImageView playButton;
    @BindView(R.id.fragment_movie_info_progress) protected FrameLayout progressView;
    @BindView(R.id.fragment_movie_info_title_text) protected TypefaceTextView fragmentMovieInfoTitleText;
    @BindView(R.id.fragment_movie_info_closed_captions) protected ImageView fragmentMovieInfoClosedCaptions;
    @BindView(R.id.fragment_movie_info_sound_state_image) protected ImageView fragmentMovieInfoSound;
    @BindView(R.id.fragment_movie_info_add_to_favorites_layout) protected LinearLayout addToFavoritesLayout;
    @BindView(R.id.fragment_movie_info_add_to_favorites_textview) protected TypefaceTextView addToFavoritesText;
    @BindView(R.id.fragment_movie_info_add_to_favorites_image) protected ImageView addToFavoritesImage;
    @BindView(R.id.fragment_movie_info_year_text) protected TypefaceTextView yearText;
    @BindView(R.id.fragment_movie_info_related_recycler) protected RecyclerView fragmentMovieInfoRelatedRecycler;
    @BindView(R.id.fragment_movie_info_duration) protected TypefaceTextView fragmentMovieInfoDuration;
    @BindView(R.id.fragment_movie_info_related_block) protected LinearLayout fragmentMovieInfoRelatedBlock;
    @BindView(R.id.fragment_movie_info_poster_image_container) protected CardView posterImageContainer;
    @BindView(R.id.fragment_movie_info_poster_image) protected WebImageView fragmentMovieInfoPosterImage;
    @BindView(R.id.chromecast_button) protected MediaRouteButton chromecastButton;
    @BindView(R.id.fragment_movie_share) protected AppCompatImageButton shareButton;
    @BindView(R.id.fragment_movie_info_main_container) protected FrameLayout mainContainer;
    @BindView(R.id.fragment_movie_info_error_view) protected RelativeLayout errorView;
    @BindView(R.id.fragment_movie_info_cast_progress) protected FrameLayout castProgress;
    @BindView(R.id.advertising) protected AdvertisingView advertisingView;
    private RelatedRecyclerAdapter relatedRecyclerAdapter;
    /**
     * Availability result for the shown item, replaced on every showInfo; onPlayClicked and
     * startPlayer decide from it between playing, casting and purchasing.
     */
    private ItemPlayData itemPlayData;
    private MovieInfoPresenter presenter;
    /**
     * Currently displayed item in the current translation; it is null until the presenter first
     * delivers one through showInfo.
     */
    private ItemHead item;
    //new items stack for moving back through episodes and related movies(needed when user wants to move back after clicking on episodes of seasons)
    private Stack<String> itemsStack;
    /**
     * Kept so that opening a new time dialog dismisses the previous one, and so that onDetach can
     * dismiss it.
     */
    private SimpleDialog timeDeficiencyDialog;

    /**
     * Id from the arguments; retry reloads this id, even after the user has moved on to related
     * items.
     */
    private String id;

    /**
     * One-shot share request: showInfo triggers sharing once and then clears it, and openItem can
     * set it again.
     */
    private boolean isShare;
    /**
     * Stays null if the wrapper constructor throws inside initChromecast, which is why each
     * lifecycle use checks it first.
     */
    private ChromecastWrapper chromecastWrapper;

    /**
     * Stores the id and share flag as arguments so they come back through onCreate when the system
     * recreates the fragment.
     */
    public static MovieInfoFragment newInstance(final String id, final boolean share) {
        final MovieInfoFragment fragment = new MovieInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ITEM_ID, id);
        bundle.putBoolean(ARG_ITEM_SHARE, share);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the argument id, not the id of a related item the user may be viewing now.
     */
    public String getItemId() {
        return id;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_movie_info;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_ITEM_ID);
            isShare = getArguments().getBoolean(ARG_ITEM_SHARE);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemsStack = new Stack<>();
        CastButtonFactory.setUpMediaRouteButton(getBaseActivity(), chromecastButton);
        presenter = new MovieInfoPresenter(this);
        mainContainer.setBackgroundColor(UiConfig.getMainColor());
        presenter.loadInfo(id);

        // Any Chromecast setup failure is logged and swallowed so the rest of the screen still
        // initializes; later code checks chromecastWrapper for null.
        try {
            initChromecast();
        } catch (Exception e) {
            Logger.debug("ChromeCastException", "Exception: " );
        }
        setViewListeners();
        fragmentMovieInfoRelatedRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty; showRelatedInfo fills it after the presenter loads
        // recommendations.
        relatedRecyclerAdapter = new RelatedRecyclerAdapter(getBaseActivity(), new ArrayList<>());
        fragmentMovieInfoRelatedRecycler.addItemDecoration(new SpacesItemDecoration(getBaseActivity()));
        fragmentMovieInfoRelatedRecycler.setAdapter(relatedRecyclerAdapter);
        // Multi-touch events are not split across children, so a second finger cannot tap a
        // different related item while another one is being touched.
        fragmentMovieInfoRelatedRecycler.setMotionEventSplittingEnabled(false);
        relatedRecyclerAdapter.setItemClickListener(this);
        // Snaps the horizontal list so that after a fling an item lines up with the start edge.
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
        gravitySnapHelper.attachToRecyclerView(fragmentMovieInfoRelatedRecycler);
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getBaseActivity(), R.anim.layout_animation_from_right);
        fragmentMovieInfoRelatedRecycler.setLayoutAnimation(controller);
        // Poster width is a quarter of the screen height on tablets and a third of the screen
        // width on phones; the height keeps a 27:40 ratio, multiplied first so integer division
        // loses little, e.g. width 1080 gives w 360 and h 14400/27 = 533.
        Point point = DisplayUtil.getScreenSize();
        int w;
        if (DisplayUtil.isTablet()) {
            w = point.y / 4;
        } else {
            w = point.x / 3;
        }
        int h = w * 40 / 27;
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        fragmentMovieInfoPosterImage.setLayoutParams(params);
    }

    private void setViewListeners() {
        // Parallax: the backdrop and its play overlay move down by half the scroll offset, so they
        // scroll away at half the content speed; scrollY 200 gives a translation of 100.
        contentLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            thumbnailImage.setTranslationY(1.0f * scrollY * 0.5f);
            playButton.setTranslationY(1.0f * scrollY * 0.5f);
        });

        // Lets the fragment's own back handling (ad skipping, the item stack) consume the press
        // first, and only then passes it to the activity.
        backButton.setOnClickListener(v -> {
            if (!onBackPressed()) {
                getBaseActivity().onBackPressed();
            }
        });

        advertisingView.setClickListener(url -> BrowserActivity.start(getContext(), url));

        // Toggles the description; the expand listener below swaps the label between read less and
        // read more.
        fragmentMovieInfoReadMore.setOnClickListener(v -> {
            if (descriptionText.isExpanded()) {
                descriptionText.collapse();
            } else {
                descriptionText.expand();
            }
        });

        descriptionText.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(@NonNull ExpandableTextView view) {
                fragmentMovieInfoReadMore.setText(getLocaleString(R.string.read_less));
            }

            @Override
            public void onCollapse(@NonNull ExpandableTextView view) {
                fragmentMovieInfoReadMore.setText(getLocaleString(R.string.read_more));
            }
        });

        // Switches the icon and label at once, based on the current flag, and then asks the
        // presenter; the item's favorite flag itself changes only when onFavoritesAdded or
        // onFavoritesRemoved reports success.
        final View.OnClickListener addToFavoritesClickListener = v -> {
            if (!item.isFavorite()) {
                addToFavoritesImage.setImageResource(R.drawable.ic_favorite);
                addToFavoritesText.setText(getLocaleString(R.string.remove_to_favorites));
                presenter.addToFavoritesElveTo(item);
                AnalyticsHelper.setFavorite(item, CMSDKTypes.ContentType.film);
            } else {
                addToFavoritesImage.setImageResource(R.drawable.ic_add_to_favorites);
                addToFavoritesText.setText(getLocaleString(R.string.add_to_favorites));
                presenter.deleteFromFavoritesElveTo(item);
                AnalyticsHelper.setUnFavorite(item, CMSDKTypes.ContentType.film);
            }
        };
        addToFavoritesLayout.setOnClickListener(addToFavoritesClickListener);
    }

    @Override
    public void onResume() {
        if (chromecastWrapper != null) {
            chromecastWrapper.onResume();
        }
        super.onResume();
        // Rebuilds analytics context for the shown item, since another screen may have replaced it
        // in the meantime.
        if (item != null) {
            AnalyticsDataHelper.getInstance().createAnalyticsData(item);
        }
        btnSubscribeOrPlay.setEnabled(true);
        playButton.setEnabled(true);
        shareButton.setEnabled(true);

        advertisingView.onResume();
    }

    /**
     * Refreshes the related list and replays its slide-in animation; the cast assumes the adapter
     * set in onViewCreated.
     */
    private void updateAdapter() {
        RecyclerView.Adapter adapter = fragmentMovieInfoRelatedRecycler.getAdapter();
        if (adapter != null) {
            ((RelatedRecyclerAdapter) adapter).refreshProductsList();
            fragmentMovieInfoRelatedRecycler.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chromecastWrapper != null) {
            chromecastWrapper.onPause();
        }
        advertisingView.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OPEN_PURCHASE_CATEGORIES) {
                updateItemProductState();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            AnalyticsHelper.tryPlayPremium(item, "cancel");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (timeDeficiencyDialog != null) {
            timeDeficiencyDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.dispose();
        if (chromecastWrapper != null) {
            chromecastWrapper.onDestroy();
        }
    }

    @Override
    public void showInfoError() {
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateViewData() {
        super.updateViewData();
        showInfo(item);
    }

    @Override
    public void showRelatedInfo(final List<Item> items) {
        if (!items.isEmpty()) {
            showRelatedBlock(true);
            relatedRecyclerAdapter.addItems(ItemUtils.getCurrentTranslation(items));
            updateAdapter();
        } else {
            showRelatedBlock(false);
        }

        AnalyticsHelper.screenReady(item);
    }

    @Override
    public void showInfo(ItemHead itemHead) {
        if (itemHead == null) {
            return;
        }
        item = (ItemHead) ItemUtils.getCurrentTranslation(itemHead);
        presenter.loadRecommendations(item);
        presenter.readFavorite(item);
        descriptionText.collapse();
        fragmentMovieInfoRelatedRecycler.scrollToPosition(0);
        btnSubscribeOrPlay.setEnabled(true);
        // Cached for onPlayClicked and startPlayer; updateItemProductState computes its own copy
        // for the subscribe button.
        itemPlayData = NSApplication.getApplication().getAvailabilityValidator().canPlayItem(item);

        AnalyticsHelper.screenRequest(item);

        if (item != null) {
            String type = item.getType();
            switch (type) {
                case "item_mov_episode":
                    btnPlayTrailer.setVisibility(View.INVISIBLE);
                    break;
            }
            // The trailer button shows only when the item has a preview.
            btnPlayTrailer.setVisibility(item.getPreview() == null ? View.GONE : View.VISIBLE);
            updateItemProductState();

            fragmentMovieInfoTitleText.setText(item.getTitle());
            if (item.getYear() != null) {
                yearText.setText(String.valueOf(item.getYear()));
            } else {
                setGone(yearText);
            }

            if (!item.isSubtitles()) {
                setGone(fragmentMovieInfoClosedCaptions);
            }

            if (item == null || item.getMultiAudio().size() < 2) {
                setGone(fragmentMovieInfoSound);
            }

            // Duration is held in seconds and shown as whole minutes, truncated by TimeUnit: 5430
            // s shows as 90, not 91. Null or zero hides the field.
            if (item.getDuration() == null || item.getDuration() == 0) {
                setGone(fragmentMovieInfoDuration);
            } else {
                fragmentMovieInfoDuration.setText(String.format(Locale.getDefault(), getLocaleString(R.string.minutes), TimeUnit.MINUTES.convert(item.getDuration(), TimeUnit.SECONDS)));
            }

            if (item.getPoster() != null) {
                fragmentMovieInfoPosterImage.setImage(item.getPoster());
                final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getBaseActivity(), R.anim.layout_animation_fall_down);
                posterImageContainer.setAnimation(controller.getAnimation());
                posterImageContainer.scheduleLayoutAnimation();
            }
            // Uses the backdrop when there is one and falls back to the poster.
            thumbnailImage.setImage(item.getBackdrop() != null ? item.getBackdrop() : item.getPoster());
            descriptionText.setText(item.getDescription());
            // Read more starts hidden; the layout listener below shows it only when the
            // description is cut off.
            setGone(fragmentMovieInfoReadMore);
        }
        // After layout, an ellipsis on the last visible line means the collapsed description was
        // truncated, e.g. a 3-line limit with a longer text gives getEllipsisCount(2) > 0 and the
        // link appears. The listener is registered on each showInfo and runs on every layout pass.
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (descriptionText != null && descriptionText.getLayout() != null) {
                Layout layout = descriptionText.getLayout();
                final int lines = layout.getLineCount();
                if (lines > 0) {
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        setVisible(fragmentMovieInfoReadMore);
                    }
                }
            }
        });

        // Cleared before sharing, so a later re-render of the same item does not share again.
        if (isShare) {
            isShare = false;
            onShare();
        }

        // Ads load only when the advertising preference flag is on, using the home zone at level
        // L1.
        if (NSGlobals.getInstance().getSharedPrefs().getBoolean("pref_config_advertising_key", false)) {
            final AdvertisingConfig advertisingConfig = NSApplication.getApplication().getAdvertisingConfig();
            final MobileAdvertisingViewAdapter adapter = new MobileAdvertisingViewAdapter(getContext(), advertisingConfig, Level.L1, BaseAdvertisingViewAdapter.AdvertisingZoneEnum.HOME_ZONE);
            advertisingView.showAdvertising(adapter);
        }
    }

    /**
     * Rewires the main button from a fresh availability check. In NORMAL mode it plays and records
     * the item as recent. In any other mode it purchases or warns about preview time. The click
     * lambdas read the local availability result captured here, not the field, so a later showInfo
     * does not change them until this runs again.
     */
    private void updateItemProductState() {
        ItemPlayData itemPlayData = NSApplication.getApplication().getAvailabilityValidator().canPlayItem(item);
        if (itemPlayData.getPlaybackMode() == PlaybackMode.NORMAL) {
            btnSubscribeOrPlay.setOnClickListener(v -> {
                v.setEnabled(false);
                playButton.setEnabled(false);
                presenter.addToRecent(item);
                startPlayer(item);
            });
        } else {
            btnSubscribeOrPlay.setOnClickListener(v -> {
                btnSubscribeOrPlay.setEnabled(false);
                playButton.setEnabled(false);
                long limit = NSApplication.getApplication().getUserPreference().getPreviewSpendTime();
                // Daily preview allowance in minutes is scaled by 60 before comparison with the
                // spent time, e.g. 10 minutes gives 600; spent time of 600 or more sends the user
                // to purchase even when the reason is TIME_LEFT.
                int maxLimit = NSApplication.getApplication().getPreview().getDailyMinutes() * 60;
                if (itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW || itemPlayData.getErrorReason() == ErrorReason.BECOME_AIS || limit >= maxLimit) {
                    purchaseItem(item);
                } else if (itemPlayData.getErrorReason() == ErrorReason.TIME_LEFT) {
                    showTimeDeficiencyDialog(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user, R.string.non_ais_preview_remaining_dialog_title);
                    AnalyticsHelper.tryPlayPremium(item, "second_screen");
                }
            });
        }
        if (itemPlayData.getPlaybackMode() == PlaybackMode.NORMAL) {
            btnSubscribeOrPlay.setText(getLocaleString(R.string.play));
            btnSubscribeOrPlay.setBackgroundResource(R.drawable.trailer_button_selector);
            btnSubscribeOrPlay.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black));
        } else {
            btnSubscribeOrPlay.setText(getLocaleString(R.string.subscribe_now));
            btnSubscribeOrPlay.setBackgroundResource(R.drawable.btn_subscribe_selector);
            btnSubscribeOrPlay.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.white));
        }
        // A lock icon appears only when a subscription is required and preview mode is not
        // available; every other case shows the play icon.
        playButton.setImageResource((ErrorReason.SUBSCRIBE == itemPlayData.getErrorReason() && PlaybackMode.PREVIEW != itemPlayData.getPlaybackMode()) ? R.drawable.ic_lock_circled : R.drawable.ic_play);
    }

    /**
     * Replaces any open time dialog. The positive button re-enables the controls disabled by the
     * tap. The neutral button sends AIS customers to the purchase flow and everyone else to a
     * store page in the browser whose URL is built with the access token.
     */
    private void showTimeDeficiencyDialog(@StringRes int messageId, @StringRes int titleId) {
        if (timeDeficiencyDialog != null) {
            timeDeficiencyDialog.dismiss();
        }
        timeDeficiencyDialog = new SimpleDialog.DialogBuilder(getContext())
                .setTitle(getContext().getString(titleId))
                .setMessage(getContext().getString(messageId))
                .setPositiveClickListener(dialog -> {
                    btnSubscribeOrPlay.setEnabled(true);
                    playButton.setEnabled(true);
                })
                .setNeutralButtonText(R.string.non_ais_preview_remaining_dialog_info_button_text)
                .setNeutralClickListener(dialog -> {
                    if (NSGlobals.getInstance().isAISCustomer()) {
                        purchaseItem(item);
                    } else {
                        String accessToken = NSGlobals.getInstance().getAccessToken();
                        String vdoStoreLink = getResources().getString(R.string.vdo_store_url_access_token, accessToken);
                        startActivity(BrowserActivity.getStartIntent(getContext(), vdoStoreLink));
                        timeDeficiencyDialog.dismiss();
                    }
                })
                .build();
        timeDeficiencyDialog.show();
    }

    /**
     * FBB users get an informational dialog instead of the purchase screen; others open the
     * purchase screen for a result, so onActivityResult can refresh the button state.
     */
    private void purchaseItem(ItemHead item) {
        if (NSGlobals.getInstance().isFBB()) {
            showSecondScreenDialog();
        } else {
            AnalyticsHelper.tryPlayPremium(item, "purchase");
            startActivityForResult(PurchaseActivity.getStartIntent(getActivity(), item), REQUEST_OPEN_PURCHASE_CATEGORIES);
        }

    }

    /**
     * Its button re-enables the subscribe, trailer and play controls, which the tap that led here
     * may have disabled.
     */
    public void showSecondScreenDialog() {
        new SimpleDialog.DialogBuilder(getBaseActivity())
                .setTitle(null)
                .setMessage(getString(R.string.second_screen_purchase_dialog_text))
                .setPositiveClickListener(dialog -> {
                    btnSubscribeOrPlay.setEnabled(true);
                    btnPlayTrailer.setEnabled(true);
                    playButton.setEnabled(true);
                })
                .build()
                .show();
    }

    private void setGone(final View view) {
        view.setVisibility(View.GONE);
    }

    private void setVisible(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFavoritesAdded(final boolean isSucceed) {
        if (isSucceed) {
            item.setFavorite(true);
            addToFavoritesImage.setImageResource(R.drawable.ic_favorite);
            addToFavoritesText.setText(getLocaleString(R.string.remove_to_favorites));
        } else {
            Toast.makeText(getBaseActivity(), R.string.live_item_card_error_adding_favorite, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFavoritesRemoved(final boolean isSucceed) {
        if (isSucceed) {
            item.setFavorite(false);
            addToFavoritesImage.setImageResource(R.drawable.ic_add_to_favorites);
            addToFavoritesText.setText(getLocaleString(R.string.add_to_favorites));
        } else {
            Toast.makeText(getBaseActivity(), R.string.live_item_card_error_adding_favorite, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressView() {
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressView() {
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetryDialogCancelled() {
    }

    @Override
    public void playChromecast(Item item, int startPosition) {
        if (item.getDuration() != null) {
            long duration = item.getDuration();
            chromecastWrapper.startCastingVod(this.item, "application/x-mpegURL", item.getVideoLink(), startPosition, (int) duration);
            ChromecastWrapper.startExpandedControls(getBaseActivity(), item);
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
        new SimpleDialog.DialogBuilder(getBaseActivity())
                .setTitle(getString(android.R.string.dialog_alert_title))
                .setMessage(getString(R.string.error))
                .build()
                .show();
        playButton.setEnabled(true);
        btnSubscribeOrPlay.setEnabled(true);
    }

    @Override
    public void retryStartPlayer() {
        startPlayer(item);
    }

    @Override
    public void onFavoriteLoad(boolean isFavorite) {
        item.setFavorite(isFavorite);
        addToFavoritesImage.setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_add_to_favorites);
        addToFavoritesText.setText(getLocaleString(isFavorite ? R.string.remove_to_favorites : R.string.add_to_favorites));
    }

    @Override
    public void onFavoriteError() {
        item.setFavorite(false);
        addToFavoritesImage.setImageResource(R.drawable.ic_add_to_favorites);
        addToFavoritesText.setText(getLocaleString(R.string.add_to_favorites));
    }

    @Override
    public void showRelatedBlock(boolean show) {
        fragmentMovieInfoRelatedBlock.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        openItem(relatedRecyclerAdapter.getItem(position).getId(), false);
    }

    /**
     * Opening the item already on screen does not reload it or push the stack; it only shares when
     * asked. Otherwise the current id is pushed before loading, e.g. viewing A and tapping B
     * leaves the stack as [A] and shows B.
     */
    public void openItem(String id, boolean share) {
        //if item that we want to open is already opened
        if (item != null && item.getId().equals(id)) {
            if (share) {
                onShare();
            }
            return;
        }
        isShare = share;
        //push current item to stack
        if (item != null) {
            itemsStack.push(item.getId());
        }
        presenter.loadInfo(id);
    }

    /**
     * Returns true when the press was consumed. A visible ad always consumes it and is skipped
     * only if skippable. Otherwise a non-empty stack pops and reloads the previous item without
     * pushing the current one, so A to B to C goes back C to B to A. The related block is hidden
     * until the new recommendations arrive.
     */
    public boolean onBackPressed() {

        if (advertisingView.isVisible()) {

            if (advertisingView.canSkip()) {
                advertisingView.skip();
            }
            return true;
        }

        if (!itemsStack.isEmpty()) {
            fragmentMovieInfoRelatedBlock.setVisibility(View.GONE);
            presenter.loadInfo(itemsStack.pop());
            return true;
        }
        hideProgressView();
        return false;
    }

    @OnClick(R.id.fragment_movie_retry_button)
    public void onClickTryAgain() {
        presenter.loadInfo(id);
    }

    @OnClick(R.id.fragment_movie_info_thumbnail_image_overlay)
    public void onPlayClicked() {
        if (itemPlayData.getPlaybackMode() != PlaybackMode.CAN_NOT_PLAY) {
            btnSubscribeOrPlay.setEnabled(false);
            playButton.setEnabled(false);
            presenter.addToRecent(item);
            startPlayer(item);
        } else {
            if (itemPlayData.getErrorReason() == ErrorReason.TIME_LEFT) {
                showTimeDeficiencyDialog(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user, R.string.non_ais_preview_remaining_dialog_title);
            } else {
                purchaseItem(item);
            }
        }
    }

    @OnClick(R.id.fragment_movie_info_play_trailer)
    public void onPlayTrailer() {
        if (item.getPreview() != null) {
            PlayerActivity.startTrailer(getBaseActivity(), item);
        }
    }

    /**
     * Returns without action once the fragment is detached or has no activity. Casting is used
     * only with a live cast session and NORMAL playback, starting at position 0 with the preferred
     * audio language as an ISO 639-2 code. YouTube items go through a playback presenter with a
     * YouTube view; all others open the player activity.
     */
    private void startPlayer(Item item) {
        if (!isAdded()) {
            return;
        }

        if (getBaseActivity() == null) {
            return;
        }

        if (chromecastWrapper != null && chromecastWrapper.isChromecastAlive() && itemPlayData.getPlaybackMode() == PlaybackMode.NORMAL) {
            String audioLanguage = LanguageHelper.getLanguageISO3(new PreferencesWrapper(getBaseActivity()).getPreferredAudioLanguage());
            presenter.loadForChromecast(item, audioLanguage, 0);
        } else if (ItemUtils.isYouTube(item)) {
            PlaybackPresenter playbackPresenter = new PlaybackPresenter(new YouTubePlaybackView(getBaseActivity()));
            playbackPresenter.loadVideo(item, null);
        } else {
            PlayerActivity.start(getBaseActivity(), item);
        }
    }

    @OnClick(R.id.fragment_movie_share)
    public void onShare() {
        if (chromecastButton != null) {
            chromecastButton.setEnabled(false);
            shareButton.setEnabled(false);
        }
        AnalyticsHelper.shareItem(item);
        SharingHelper.share(getBaseActivity(), item);
    }

    /**
     * Both a newly started and a resumed cast session are handed to the wrapper, so casting always
     * uses the active session.
     */
    private void initChromecast() {
        chromecastWrapper = new ChromecastWrapper(getBaseActivity());
        chromecastWrapper.setSessionManager(new SimpleSessionManager() {
            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                super.onSessionStarted(session, sessionId);
                appConnected(session);
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                super.onSessionResumed(session, wasSuspended);
                appConnected(session);
            }

            void appConnected(CastSession castSession) {
                chromecastWrapper.setCastSession(castSession);
            }
        });
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable throwable) {
        AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(throwable, 0));
        new SimpleDialog.DialogBuilder(getBaseActivity())
                .setTitle(getBaseActivity().getString(android.R.string.dialog_alert_title))
                .setMessage(throwable.getLocalizedMessage() != null && !throwable.getLocalizedMessage().isEmpty() ? throwable.getLocalizedMessage() : getBaseActivity().getString(R.string.error))
                .build()
                .show();
    }
}
