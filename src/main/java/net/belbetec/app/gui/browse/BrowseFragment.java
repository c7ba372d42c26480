/*
 * Builds a browse screen with a collapsing header that holds a looping banner pager and, below it,
 * tabs over a pager of grid sections. onViewCreated creates the presenters and asks for the screen
 * categories. showItems then fills the banner pager and asks for the sections, and showSections
 * fills the tabs. App bar offset listeners are added in onResume and removed in onPause. They
 * start and stop the banner slideshow, tint the status bar and update the header state of the
 * current grid. TabsAdapter keeps one fragment per position so these listeners can reach the live
 * tab fragment.
 */
package net.belbetec.app.gui.browse;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.api.response.General.AutoPlayInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.R;
import net.belbetec.app.app.AppRouter;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.autoplay.AutoPlayManager;
import net.belbetec.app.autoplay.ui.AutoPlayContainer;
import net.belbetec.app.autoplay.ui.AutoPlayUtils;
import net.belbetec.app.autoplay.ui.AutoPlayViewEventListener;
import net.belbetec.app.autoplay.ui.BaseAutoPlayView;
import net.belbetec.app.autoplay.ui.SimpleAutoPlayEventListener;
import net.belbetec.app.autoplay.ui.manager.ViewPagerAutoPlayManager;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.app.gui.grid.banner.BannerItemPresenter;
import net.belbetec.app.gui.grid.banner.BannerItemView;
import net.belbetec.app.gui.grid.section.HeaderGridSectionFragment;
import net.belbetec.app.gui.grid.section.RecentSectionFragment;
import net.belbetec.app.gui.grid.section.SectionActivity;
import net.belbetec.app.gui.main.MainActivity;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.ItemTypeHelper;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.analytics.AnalyticScrollListener;
import net.belbetec.app.util.analytics.AnalyticsConverter;
import net.belbetec.app.util.analytics.AnalyticsDataHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.util.language.DefaultLanguageAdapter;
import net.belbetec.app.widget.LoopViewPager;
import net.belbetec.app.widget.TypefaceTabLayout;
import net.belbetec.app.widget.banner.BannerPagerAdapter;
import net.belbetec.app.widget.banner.BannerView;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.logger.Logger;

import viewpagerindicator.IconPageIndicator;

public class BrowseFragment extends BaseFragment implements BrowseView, BannerItemView {

    private static final String TAG = "BrowseFragment";
    /**
     * Bundle key under which newInstance stores the link and onCreate reads it back.
     */
    private static final String ARG_LINK = "arg_link";
    private BrowsePresenter presenter;
    private BannerItemPresenter bannerItemPresenter;

    // TODO add correct parameters
    private int headerWidth;
    /**
     * On tablets the header is the screen width divided by 4.8, on phones it equals the width, so
     * a 1080-pixel phone gets a 1080x1080 header and a 1920-pixel tablet gets 1920x400.
     */
    private int headerHeight;
    private String link;

    private AnalyticsData analyticsData;

    /**
     * Slide interval taken from the banner screen item. It stays 0 until showItems sets it, and
     * startBannerSlideShow passes it unchanged whenever no autoplay duration applies.
     */
    private long bannerCallGap;
    /**
     * Created in onViewCreated and set to null in onDestroyView. setUserVisibleHint dereferences
     * it, so that method relies on being called while the view exists.
     */
    private ViewPagerAutoPlayManager viewPagerAutoPlayManager;

    /**
     * Built once per view and kept in a field so that onPause removes the same instance that
     * onResume added.
     */
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;

    @BindView(R.id.fragment_browse_banner_viewpager)
    LoopViewPager bannerViewPager;

    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;

    @BindView(R.id.fragment_browse_content_viewpager)
    ViewPager contentViewPager;

    @BindView(R.id.fragment_browse_tabs)
    TypefaceTabLayout tabLayout;

    @BindView(R.id.fragment_browse_loading_layout)
    FrameLayout loadingLayout;

    @BindView(R.id.fragment_browse_header)
    View header;

    @BindView(R.id.fragment_browse_header_container)
    View headerContainer;

    @BindView(R.id.indicator)
    IconPageIndicator indicator;

    @BindView(R.id.fragment_browse_scrollable_layout)
    CoordinatorLayout scrollableLayout;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    private PreferencesWrapper preferencesWrapper;

    /**
     * Null until showSections runs. The offset listener checks for null, while checkHeaderState
     * and the content page listener use it directly.
     */
    private TabsAdapter tabsAdapter;

    public BrowseFragment() {
    }

    /**
     * The link goes into the arguments Bundle rather than a field, so it is still there when the
     * fragment is recreated. onCreate reads it back.
     */
    public static BrowseFragment newInstance(String link) {
        BrowseFragment fragment = new BrowseFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_LINK, link);
        fragment.setArguments(bundle);

        Logger.debug(TAG, "instance created");

        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_browse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        setHasOptionsMenu(true);

        headerWidth = DisplayUtil.getScreenWidth();
        // Width 1080 on a phone divides by 1f, giving 1080. On a 1920-wide tablet, 1920 / 4.8
        // gives 400.
        headerHeight = (int) (DisplayUtil.getScreenWidth() / (DisplayUtil.isTablet() ? 4.8f : 1f));
        Logger.debug(TAG, "onCreate -> header width: " + headerWidth + ", header height: " + headerHeight);

        // getArguments is only populated when the fragment was built through newInstance.
        link = getArguments().getString(ARG_LINK);
        Logger.debug(TAG, "onCreate -> link: " + link);

        // Read by startBannerSlideShow to decide whether autoplay timing may drive the slideshow.
        preferencesWrapper = new PreferencesWrapper(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");

        header.setLayoutParams(new LinearLayout.LayoutParams(headerWidth, headerHeight));

        // On tablets a quarter of the screen width is padded on each side. With clipToPadding off,
        // the current banner fills the middle half and its neighbours show at the edges. On a 1920
        // screen that is 480 pixels per side and a 960-pixel page.
        int padding = DisplayUtil.isTablet() ? DisplayUtil.getScreenWidth() / 4 : 0;

        bannerViewPager.setBackgroundColor(UiConfig.getMainColor());
        bannerViewPager.setClipToPadding(false);
        bannerViewPager.setPadding(padding, 0, padding, 0);
        // Keeps one banner page on each side alive, which the padded layout shows.
        bannerViewPager.setOffscreenPageLimit(1);
        Logger.debug(TAG, "onViewCreated -> set up BANNER view pager and its properties. " +
                "view pager padding horizontal: " + padding);

        tabLayout.setBackgroundColor(UiConfig.getMainColor());
        tabLayout.setTabTextColors(UiConfig.getTextButtonColor(), UiConfig.getTextButtonSelectedColor());
        // Tabs take their titles from the content pager's adapter, which is only set later in
        // showSections.
        tabLayout.setupWithViewPager(contentViewPager);
        Logger.debug(TAG, "onViewCreated -> set up CONTENT view pager and its properties");

        // Added once per view. onDestroyView removes it together with the other content pager
        // listeners.
        contentViewPager.addOnPageChangeListener(getContentPageChangeListener());

        onOffsetChangedListener = getBannerOffsetListener();

        AutoPlayManager autoPlayManager = NSApplication.getApplication().getAutoPlayManager();
        // The autoplay manager wraps the banner pager. It also listens to app bar offsets from
        // onResume and to banner page changes once showItems has attached an adapter.
        viewPagerAutoPlayManager = new ViewPagerAutoPlayManager(bannerViewPager, autoPlayManager);
        viewPagerAutoPlayManager.setAutoPlayViewEventListener(getAutoPlayViewEventListener());
        viewPagerAutoPlayManager.setAutoPlayPlaybackStateListener(getAutoPlayViewPlaybackStateListener());
        Logger.debug(TAG, "onViewCreated -> set up view pager autoplay manager");

        // The presenters are made with the view, as onDestroyView disposes them. Their results
        // arrive later through showItems.
        presenter = new BrowsePresenter(this);
        // Starts the chain loadScreenCategories, showItems, loadSections, showSections.
        presenter.loadScreenCategories(link);

        bannerItemPresenter = new BannerItemPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");

        // Both offset listeners are only registered between onResume and onPause. While paused,
        // collapsing the header neither stops the slideshow nor updates the header state.
        appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
        appBarLayout.addOnOffsetChangedListener(viewPagerAutoPlayManager);

        Activity currentActivity = getActivity();
        if (currentActivity instanceof MainActivity) {
            // The status bar fades to black over the first half of the scroll range. With a range
            // of 400 and an offset of -100, alpha is 100/400*2 = 0.5, giving black at alpha 128.
            // At offset -200 or beyond, alpha is clamped to 1.
            appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
                float alpha = Math.abs(verticalOffset) / (float) appBarLayout1.getTotalScrollRange() * 2f;
                alpha = alpha > 1f ? 1f : alpha;
                Logger.debug(TAG, "appBarLayout -> onOffsetChanged, percentage = " + alpha);

                int color = getColorWithAlpha(Color.BLACK, alpha);
                ((MainActivity) currentActivity).getStatusBarContainer().setBackgroundColor(color);
            });
        }

        // On the first resume no banner adapter exists yet, so this returns early. showItems
        // starts the slideshow once banners arrive.
        startBannerSlideShow();

        // Forwards visibility to the autoplay manager through the override below. onPause sends
        // false.
        setUserVisibleHint(true);
    }

    /**
     * Scales the colour's own alpha by ratio and keeps its red, green and blue. For black (alpha
     * 255) and ratio 0.5, the alpha becomes round(127.5) = 128. The caller clamps ratio to at most
     * 1.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int newColor;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");

        appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
        appBarLayout.removeOnOffsetChangedListener(viewPagerAutoPlayManager);

        bannerViewPager.stopGallerySlideShow();

        setUserVisibleHint(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, "setUserVisibleHint -> visible to user: " + isVisibleToUser);

        // Keeps autoplay in step with the fragment's visibility, both from the lifecycle calls
        // here and from any outside caller.
        viewPagerAutoPlayManager.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView. Remove listeners and dispose presenters");

        // Listeners are cleared before super.onDestroyView while the bound views are still
        // referenced. This also drops the tab listener that setupWithViewPager added.
        bannerViewPager.clearOnPageChangeListeners();
        contentViewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();

        super.onDestroyView();

        presenter.dispose();
        bannerItemPresenter.dispose();
        // Released after the presenters are disposed, then nulled so the manager is not held past
        // the view.
        viewPagerAutoPlayManager.release();
        viewPagerAutoPlayManager = null;
    }

    @Override
    public void showItems(List<ScreenItem> screenItems) {
        Logger.debug(TAG, "showItems");

        // Request and response are both reported when the screen items arrive.
        AnalyticsHelper.screenRequest(AnalyticsDataHelper.getInstance().getAnalyticsData());
        AnalyticsHelper.screenResponse(AnalyticsDataHelper.getInstance().getAnalyticsData());

        ScreenItem bannerScreenItem = getBanner(screenItems);
        // No "banner_group" entry, or one with no items, hides the whole header container instead
        // of showing an empty pager.
        if (bannerScreenItem == null || bannerScreenItem.getItems().isEmpty()) {
            Logger.debug(TAG, "showItems -> banners is empty. hide banner view");

            if (getActivity() instanceof MainActivity) {
                // Inside this check the expression always yields VISIBLE, so the spacer view is
                // shown in MainActivity and left as laid out elsewhere.
                view.setVisibility(getActivity() instanceof MainActivity ? View.VISIBLE : View.GONE);
            }
            headerContainer.setVisibility(View.GONE);

        } else {
            Logger.debug(TAG, "showItems -> banners is not empty. show it");

            // Banner items pass through AutoPlayUtils with the app's autoplay manager before the
            // adapter gets them.
            List<Item> autoPlayItems = AutoPlayUtils.prepareAutoPlayItems(
                    bannerScreenItem.getItems(),
                    NSApplication.getApplication().getAutoPlayManager());

            BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), autoPlayItems);
            adapter.setOnClickListener(getBannerItemClickListener());

            // Stored before startBannerSlideShow, which falls back to it.
            bannerCallGap = bannerScreenItem.getCallGap();

            // The adapter must be set before startBannerSlideShow, which returns early when the
            // pager has no adapter.
            bannerViewPager.setAdapter(adapter);
            startBannerSlideShow();
            bannerViewPager.addOnPageChangeListener(getBannerPageChangeListener());
            bannerViewPager.addOnPageChangeListener(viewPagerAutoPlayManager);
            indicator.setViewPager(bannerViewPager);
        }

        // Sections are requested only after the screen items are handled, so showSections always
        // follows showItems.
        presenter.loadSections(link);
    }

    @Override
    public void showSections(GetScreenGridResponse gridResponse) {
        Logger.debug(TAG, "showSections");
        // A null response builds no tabs but still reports the screen as ready below.
        if (gridResponse != null) {
            // The window title is only changed when hosted in SectionActivity. The head's title
            // and alternative language go through DefaultLanguageAdapter.
            if (getActivity() instanceof SectionActivity) {
                DefaultLanguageAdapter tabAdapter =
                        new DefaultLanguageAdapter(
                                gridResponse.getHead().alternativeLanguage,
                                gridResponse.getHead().title);
                getActivity().setTitle(tabAdapter.getTitle());
            }
            List<GridCategory> contentSections = gridResponse.getItems();
            tabsAdapter = new TabsAdapter(getChildFragmentManager(), contentSections);
            contentViewPager.setAdapter(tabsAdapter);
            Logger.debug(TAG, "showSections -> section content items size: " + contentSections.size());
            // With at least one section, the collapsing toolbar gets scroll and
            // exit-until-collapsed flags, so the header scrolls away with the content down to its
            // collapsed height. With no sections the flags stay as laid out.
            if (!contentSections.isEmpty()) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                collapsingToolbarLayout.setLayoutParams(params);
                Logger.debug(TAG, "showSections -> items is empty. disable header scrolling");
            }
        }
        AnalyticsHelper.screenReady(AnalyticsDataHelper.getInstance().getAnalyticsData());
    }

    /**
     * Picks the slide interval from the current banner. It uses the autoplay duration when the
     * page is an AutoPlayContainer, autoplay is enabled in preferences and the duration is
     * positive. For duration 15 and delay 2 that gives (15 + 2) * 1000 = 17000. Any other case
     * uses bannerCallGap.
     */
    private void startBannerSlideShow() {
        BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter) bannerViewPager.getAdapter();
        if (bannerPagerAdapter == null) {
            return;
        }
        // The current banner's view comes from the adapter's instantiateItem at the pager's
        // current position.
        BannerView bannerView = (BannerView) bannerPagerAdapter.instantiateItem(bannerViewPager, bannerViewPager.getCurrentItem());
        if (bannerView instanceof AutoPlayContainer && preferencesWrapper.autoPlayEnabled()) {
            BaseAutoPlayView autoPlayView = ((AutoPlayContainer) bannerView).getAutoPlayView();
            AutoPlayInfo autoPlayInfo = autoPlayView.getAutoPlayInfo();
            if (autoPlayInfo.getDuration() > 0) {
                long showingTime = (autoPlayInfo.getDuration() + autoPlayInfo.getDelay()) * 1000L;
                bannerViewPager.startGallerySlideShow(showingTime);
                Logger.navigation(TAG, "startBannerSlideShow -> showing duration: " + showingTime);
            } else {
                bannerViewPager.startGallerySlideShow(bannerCallGap);
                Logger.navigation(TAG, "startBannerSlideShow -> showing duration: " + bannerCallGap);
            }
        } else {
            bannerViewPager.startGallerySlideShow(bannerCallGap);
            Logger.navigation(TAG, "startBannerSlideShow -> showing duration: " + bannerCallGap);
        }
    }


    /**
     * On each page change the indicator is moved and the slideshow is restarted with the new
     * page's timing. isResumed keeps a paused fragment from restarting it.
     */
    private ViewPager.OnPageChangeListener getBannerPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int currentPosition = bannerViewPager.getCurrentItem();
                indicator.setCurrentItem(currentPosition);
                Logger.navigation(TAG, "BannerPageChangeListener -> banner page selected: " + currentPosition);
                if (isResumed()) {
                    startBannerSlideShow();
                }
            }
        };
    }

    /**
     * Banner clicks are routed by content. Type "item" opens BrowserActivity. A link starting with
     * "/play/" or containing "section" goes to AppRouter with the adapter's callback. Any other
     * link is looked up through bannerItemPresenter. Each click is reported to analytics first.
     */
    private BannerPagerAdapter.OnBannerClickListener getBannerItemClickListener() {
        return (view, item, callback) -> {
            AnalyticsHelper.bannerClick(item);
            Logger.navigation(TAG, "BannerItemClickListener -> banner item clicked. Resolve click");
            String itemLink = item.getLink();

            Logger.navigation(TAG, "BannerItemClickListener -> link: " + itemLink);
            if ("item".equals(item.getType())) {
                BrowserActivity.start(getContext(), itemLink);
            } else if (itemLink.startsWith("/play/") || itemLink.contains("section")) {
                new AppRouter(getContext()).open(item, callback);
            } else {
                bannerItemPresenter.loadInfo(itemLink, callback);
            }
        };
    }

    /**
     * Moves one analytics scroll listener from the previous tab's RecyclerView to the selected
     * one. It also clears the visible hint of the previous HeaderGridSectionFragment and sets
     * analyticsData from the selected category.
     */
    private ViewPager.OnPageChangeListener getContentPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {

            // Starts at 0, so the first change treats tab 0 as the previous tab.
            private int prevPosition;

            // Built once, with the value analyticsData holds when this listener is created. The
            // same instance is then moved from tab to tab.
            AnalyticScrollListener analyticsScrollListener = new AnalyticScrollListener(analyticsData, "grid");

            @Override
            public void onPageSelected(int position) {
                Logger.navigation(TAG, "Content Page Selected -> position: " + position);

                // The previous tab's fragment comes back from TabsAdapter's cache rather than from
                // a new instance. It must implement ScrollableContainer or this cast fails.
                ScrollableHelper.ScrollableContainer frag = (ScrollableHelper.ScrollableContainer) tabsAdapter.instantiateItem(contentViewPager, prevPosition);
                if (frag instanceof HeaderGridSectionFragment) {
                    ((HeaderGridSectionFragment) frag).setUserVisibleHint(false);
                }
                View vi = frag.getScrollableView();
                if (vi instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) vi;
                    rv.removeOnScrollListener(analyticsScrollListener);
                }

                GridCategory itemType = tabsAdapter.getGridCategory(position);
                analyticsData = AnalyticsConverter.convertToAnalyticsData(itemType);
                frag = (ScrollableHelper.ScrollableContainer) tabsAdapter.instantiateItem(contentViewPager, position);
                vi = frag.getScrollableView();
                if (vi instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) vi;
                    rv.addOnScrollListener(analyticsScrollListener);
                }

                // Remembered so the next change can detach the listener from this tab.
                prevPosition = position;
            }
        };
    }

    /**
     * Only acts when the "pref_config_advertising_key" preference is true, and tells the current
     * tab's grid adapter whether it counts as on top. Every caller in this class passes true. That
     * skips both visibility checks and always calls setOnTop(false). With false, the header's
     * visibility inside the RecyclerView, tested through DisplayUtil, decides the value.
     */
    private void checkHeaderState(boolean wholeHeaderVisible) {
        boolean appAdvertisingActive = NSGlobals.getInstance().getSharedPrefs().getBoolean("pref_config_advertising_key", false);
        if (appAdvertisingActive) {
            int position = contentViewPager.getCurrentItem();
            ScrollableHelper.ScrollableContainer frag = (ScrollableHelper.ScrollableContainer) tabsAdapter.instantiateItem(contentViewPager, position);
            // Assumes the current tab's scrollable view is a RecyclerView backed by
            // FlexGridSectionAdapter. Both casts fail otherwise.
            RecyclerView rv = (RecyclerView) frag.getScrollableView();
            FlexGridSectionAdapter adapter = (FlexGridSectionAdapter) rv.getAdapter();
            if (wholeHeaderVisible || (!DisplayUtil.isViewVisibleInParent(headerContainer, rv) && !DisplayUtil.isViewVisibleInParent(headerContainer, rv, 30))) {
                if (!wholeHeaderVisible && DisplayUtil.isVisible(headerContainer) && !DisplayUtil.isViewVisibleInParent(headerContainer, rv, 70) && headerContainer.getVisibility() != View.INVISIBLE) {
                    return;
                }
                adapter.setOnTop(false);
            } else {
                adapter.setOnTop(true);
            }
        }
    }

    /**
     * Reacts to three header states. Fully expanded (offset 0) restarts the slideshow only when
     * coming back from collapsed. Fully collapsed (absolute offset at least the scroll range)
     * stops it. In between, the current HeaderGridSectionFragment is told to refresh its playable
     * holders. isExpanded starts true, so the first report at offset 0 does not restart the
     * slideshow.
     */
    private AppBarLayout.OnOffsetChangedListener getBannerOffsetListener() {
        return new AppBarLayout.OnOffsetChangedListener() {
            private boolean isExpanded = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (!isExpanded) {
                        startBannerSlideShow();
                    }
                    // TODO check it for correct operatoration!!!
                    checkHeaderState(true);
                    isExpanded = true;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    isExpanded = false;
                    bannerViewPager.stopGallerySlideShow();
                    // TODO check it for correct operatoration!!!
                    checkHeaderState(true);
                } else if (tabsAdapter != null) {
                    ScrollableHelper.ScrollableContainer currentFragment = (ScrollableHelper.ScrollableContainer)
                            tabsAdapter.instantiateItem(contentViewPager, contentViewPager.getCurrentItem());
                    if (currentFragment instanceof HeaderGridSectionFragment) {
                        ((HeaderGridSectionFragment) currentFragment).notifyPlaybleHolders();
                        // TODO check it for correct operatoration!!!
                        checkHeaderState(true);
                    }
                }
                Logger.navigation(TAG, "Banner Offset Changed -> expanded: " + isExpanded);
            }
        };
    }

    /**
     * When banner autoplay ends, successfully or not, the slideshow is forced to continue. The
     * null check covers callbacks that arrive without a banner pager.
     */
    private BaseAutoPlayView.PlaybackStateListener getAutoPlayViewPlaybackStateListener() {
        return new BaseAutoPlayView.PlaybackStateListener() {
            @Override
            public void onPlaybackStarted() {
            }

            @Override
            public void onPlaybackEnded(boolean success) {
                if (bannerViewPager != null) {
                    Logger.navigation(TAG, "AutoPlayViewPlaybackStateListener -> playback was ended");
                    bannerViewPager.forceStartGallerySlideShow();
                }
            }
        };
    }

    /**
     * Muting or unmuting restarts the slideshow so the interval is chosen again for the current
     * banner.
     */
    private AutoPlayViewEventListener getAutoPlayViewEventListener() {
        return new SimpleAutoPlayEventListener() {
            @Override
            public void onMute() {
                Logger.navigation(TAG, "AutoPlayViewEventListener -> autoplay muted");
                startBannerSlideShow();
            }

            @Override
            public void onUnMute() {
                Logger.navigation(TAG, "AutoPlayViewEventListener -> autoplay unmuted");
                startBannerSlideShow();
            }
        };
    }

    @Override
    public void showLoading() {
        Logger.navigation(TAG, "show loading");
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        Logger.navigation(TAG, "hide loading");
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the first item of type "banner_group", or null when there is none, including for an
     * empty list.
     */
    @Nullable
    private ScreenItem getBanner(List<ScreenItem> screenItems) {
        for (ScreenItem item : screenItems) {
            if ("banner_group".equals(item.getType())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onRetryDialogCancelled() {
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    /**
     * Reports the error to analytics with code 0, then shows a dialog. The message is the
     * throwable's localized message, or R.string.error when that is null or empty. The title is
     * the platform's alert title string.
     */
    @Override
    public void showError(Throwable throwable) {
        AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(throwable, 0));

        String message = (throwable.getLocalizedMessage() != null && !throwable.getLocalizedMessage().isEmpty()) ?
                throwable.getLocalizedMessage() : getActivity().getString(R.string.error);

        SimpleDialog dialog = new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getActivity().getString(android.R.string.dialog_alert_title))
                .setMessage(message)
                .build();
        dialog.show();
        Logger.debug(TAG, "showError: " + message);
    }

    /**
     * Opens the item through AppRouter, passing the autoplay flag.
     */
    @Override
    public void showData(Item item, boolean autoplay) {
        AppRouter appRouter = new AppRouter(getContext());
        appRouter.open(item, autoplay);
    }

    /**
     * Serves one tab per GridCategory. It caches each created fragment by position in a
     * SparseArray, so repeated instantiateItem calls from the listeners return that same fragment
     * until destroyItem drops it.
     */
    private class TabsAdapter extends FragmentPagerAdapter {

        private static final String TAG = "BrowseFragment.TabsAdapter";

        private List<GridCategory> items;

        private SparseArray<ScrollableHelper.ScrollableContainer> containers = new SparseArray<>();


        public TabsAdapter(FragmentManager fm, List<GridCategory> items) {
            super(fm);
            this.items = items;
            Logger.navigation(TAG, "instance created");
        }

        @Override
        public Fragment getItem(int position) {
            Logger.navigation(TAG, "getItem -> position: " + position);

            GridCategory section = items.get(position);

            double aspectRatio = ItemTypeHelper.getAspectRatio(section);
            int columns = ItemTypeHelper.getColumns(section);

            // Categories of type "area_grid_special_recent_vod" get a RecentSectionFragment built
            // from columns and aspect ratio only. Every other category gets a
            // HeaderGridSectionFragment filled with its items, sorted for the column count.
            if (section.getType().equals("area_grid_special_recent_vod")) {
                Logger.navigation(TAG, "getItem -> return RecentSectionFragment");
                return RecentSectionFragment.newInstance(columns, aspectRatio);
            } else {
                HeaderGridSectionFragment headerGridSectionFragment = HeaderGridSectionFragment.newInstance();

                List<Item> sortedItems = ItemUtils.sortItems(section.getItems(), columns);
                headerGridSectionFragment.setSection(sortedItems, columns, aspectRatio);

                Logger.navigation(TAG, "getItem -> return HeaderGridSectionFragment");

                return headerGridSectionFragment;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public GridCategory getGridCategory(int position) {
            return items.get(position);
        }

        /**
         * Tab titles go through DefaultLanguageAdapter with the category's alternative language
         * and title, as the window title does in showSections.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            GridCategory section = items.get(position);
            DefaultLanguageAdapter tabAdapter = new DefaultLanguageAdapter(section.getAlternativeLanguage(), section.getTitle());
            return tabAdapter.getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.navigation(TAG, "instantiateItem");

            // A cached entry is returned directly. Otherwise the base adapter creates or finds the
            // fragment, which must implement ScrollableContainer, and it is stored under its
            // position.
            ScrollableHelper.ScrollableContainer frag = containers.get(position);
            if (frag == null) {
                Logger.navigation(TAG, "instantiateItem -> fragment was not in cache before. Create it and save in cache");
                frag = (ScrollableHelper.ScrollableContainer) super.instantiateItem(container, position);
                containers.put(position, frag);
            } else {
                Logger.navigation(TAG, "instantiateItem -> fragment was in cache before. Return it");
            }
            return frag;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.navigation(TAG, "destroyItem -> position: " + position);
            // The entry is removed before the base call, so the next instantiateItem for this
            // position goes back through the base adapter.
            containers.remove(position);
            super.destroyItem(container, position, object);
        }
    }

}
