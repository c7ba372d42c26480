/*
 * Shows a browse screen: a looping banner carousel with autoplay in a collapsing header, a row of
 * tabs whose pages are section fragments, and a header advertising view that can take over the
 * screen. After the view is created, BrowsePresenter loads the screen categories. showItems then
 * starts the section load, shows the head advertisement if there is one and fills the banner
 * pager. showSections receives the grid and builds the tabs from its non-banner categories.
 * Lifecycle callbacks, app bar offset listeners and advertising callbacks share the binding, the
 * autoplay manager and flags such as fragmentInForeground, isRinging and isAdWebViewOpened to
 * start and stop the slideshow and the ad. While an ad runs without interaction, onShowAdvertising
 * and toBlockUI lock the toolbar, tabs, banner swipes and navigation drawer until
 * onHideAdvertising or enableControls release them.
 */
package net.belbetec.lib.gui.browse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.belbetec.advertising.BaseAdvertisingFrequencyService;
import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.MobileAdvertisingViewAdapter;
import net.belbetec.advertising.ad_per_hour.AdsPerHourService;
import net.belbetec.advertising.core.AdvertisingManager;
import net.belbetec.advertising.core.BlockNavListener;
import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.core.MobileTargetParametersProvider;
import net.belbetec.advertising.core.TargetParametersProvider;
import net.belbetec.advertising.core.VastRequestDataProviderCallback;
import net.belbetec.advertising.enums.AdvertState;
import net.belbetec.advertising.view.AdvertisingCallback;
import net.belbetec.advertising.view.AdvertisingRollType;
import net.belbetec.advertising.view.AdvertisingView;
import net.belbetec.advertising.view.HomeAdvertisingView;
import net.belbetec.advertising.view.InteractionAdListener;
import net.belbetec.api.response.General.AutoPlayInfo;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingItem;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.category.GetScreenCategoriesResponse;
import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.app.widget.banner.BannerPagerAdapter;
import net.belbetec.app.widget.banner.BannerView;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.autoplay.AutoPlayManager;
import net.belbetec.autoplay.ui.AutoPlayContainer;
import net.belbetec.autoplay.ui.AutoPlayUtils;
import net.belbetec.autoplay.ui.AutoPlayViewEventListener;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.autoplay.ui.SimpleAutoPlayEventListener;
import net.belbetec.autoplay.ui.manager.viewpager.base.IViewPagerAutoPlayManager;
import net.belbetec.autoplay.ui.manager.viewpager.factory.ViewPagerAutoPlayManagerFactory;
import net.belbetec.autoplay.ui.manager.viewpager.load.ViewPagerAutoPlayManager;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.core.analytic.AnalyticsAdDataHelper;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.config.api.Feature;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentBrowseBinding;
import net.belbetec.lib.dialog.BlockbusterDialog;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.ToolBarFragment;
import net.belbetec.lib.gui.browser.BrowserActivity;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.gui.grid.banner.BannerItemPresenter;
import net.belbetec.lib.gui.grid.banner.BannerItemView;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.gui.grid.section.HeaderGridSectionFragment;
import net.belbetec.lib.gui.grid.section.SectionActivity;
import net.belbetec.lib.gui.main.base.MainActivity;
import net.belbetec.lib.gui.sub_categories.SubCategoriesFragment;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.VastParamsUtil;
import net.belbetec.lib.util.analytics.AnalyticScrollListener;
import net.belbetec.lib.util.analytics.AnalyticsAdCallbackImpl;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.logger.Logger;
import net.belbetec.player.ViewMode;

/**
 * Serves as the view for BrowsePresenter (categories, sections, loading, errors) and for
 * BannerItemPresenter (banner links that need extra loading). It is also the callback, listener
 * and VAST data provider of the header advertising view, so the ad view calls back here to show,
 * hide, pause and resume.
 */
public class BrowseFragment extends BaseAnalyticsFragment implements BrowseView, BannerItemView, ToolBarFragment, AdvertisingCallback, HomeAdvertisingView.BrowseAdvertListener, VastRequestDataProviderCallback {
    private static final String TAG = "BrowseFragment";
    /**
     * Argument key for the screen link. onCreate reads it, and the same link is passed to both
     * loadScreenCategories and loadSections.
     */
    public static final String ARG_LINK = "arg_link";

    private BrowsePresenter presenter;
    private BannerItemPresenter bannerItemPresenter;

    private FragmentBrowseBinding binding;
    private String link;
    private String sortBy;
    private BannerView bannerView;
    private WebImageView bannerImage;
    private TabLayout tabLayout;
    /**
     * Interval passed to the banner slideshow when the current banner gives no positive autoplay
     * duration. It is copied from the banner group in showItems and handed to
     * startGallerySlideShow unchanged.
     */
    private long bannerCallGap;
    /**
     * Banner list after autoplay preparation and before it is repeated for looping. Its size is
     * the indicator's real count and the base of the starting pager position.
     */
    private ArrayList<Item> bannerItems;
    /**
     * Holds the last value passed to toBlockUI, so callers of isShouldBlockUi can tell whether an
     * ad currently locks the screen.
     */
    private boolean shouldBlockUi;
    private TabsAdapter tabsAdapter;
    /**
     * Handed to the advertising view as its target parameters in launchAdvertising. The content
     * page listener sets its content type to the selected tab's category type, so an ad loaded
     * afterwards carries that tab's type.
     */
    private TargetParametersProvider parametersProvider = new MobileTargetParametersProvider();
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    private BlockNavListener blockNavListener;

    private boolean isTablet;
    /**
     * Header size in pixels, computed once in onCreate. It is used for the header layout params
     * and for the size of every banner page.
     */
    private int headerWidth;
    private int headerHeight;

    /**
     * Drives autoplay of banner videos and listens to both the banner pager and the app bar
     * offset. It is created in onViewCreated and released and cleared in onDestroyView.
     */
    private IViewPagerAutoPlayManager viewPagerAutoPlayManager;

    /**
     * Set by the process lifecycle observer. The audio focus listener clears isRinging only while
     * this is false.
     */
    private boolean isAppOnBackground;
    /**
     * True between onResume and onPause. Both app bar offset listeners ignore changes while it is
     * false, so scrolling of a paused fragment does not touch the slideshow, the toolbar color or
     * the ad.
     */
    private boolean fragmentInForeground;

    /**
     * Set when an ad click opens the in-app browser. The next onResume then resumes the same ad
     * instead of closing and re-showing it, and it resets the flag.
     */
    private boolean isAdWebViewOpened;

    /**
     * Advertising item from the head of the categories response. It is kept so that onResume and
     * the foreground observer can show the ad again later.
     */
    private AdvertisingItem adItem;

    private AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();

    /**
     * Tracks when the whole app goes to background or foreground. On return to foreground the pending
     * advertising is shown again if its view is hidden.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onMoveToBackground() {
            isAppOnBackground = true;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onMoveToForeground() {
            isAppOnBackground = false;
            if (adItem != null && adItem.getZoneName() != null && binding.fragmentBrowseAdvertisingView != null) {
                if (binding.fragmentBrowseAdvertisingView.getVisibility() != View.VISIBLE) {
                    AnalyticsAdDataHelper.getInstance().setZone(adItem.getZoneName());
                    showAdvertising(adItem);
                }
            }
        }
    };

    /**
     * True while the ad was paused because the phone is ringing or in a call. While it is set, the
     * toolbar offset listener does not forward scroll percentages to presenter.onAdScrolled.
     */
    boolean isRinging;
    /**
     * Registered with the AudioManager in onResume and abandoned in onStop, so focus changes are
     * only handled while the fragment is started.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {

            if (binding.fragmentBrowseAdvertisingView == null) {
                return;
            }

            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Ringtone and in-call modes both count as a call. The ad is paused only if it is
            // visible, so a hidden ad leaves isRinging unchanged.
            if (am != null && (am.getMode() == AudioManager.MODE_RINGTONE || am.getMode() == AudioManager.MODE_IN_CALL)) {
                if (binding.fragmentBrowseAdvertisingView.isVisible()) {
                    isRinging = true;
                    binding.fragmentBrowseAdvertisingView.pause();
                }
            } else if (binding.fragmentBrowseAdvertisingView.isVisible() && !isAppOnBackground) {
                isRinging = false;
            }
        }
    };

    public BrowseFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        // Every later method reads views through this binding without checking it, so they rely on
        // the view hierarchy existing when they run.
        binding = FragmentBrowseBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setHasOptionsMenu(true);

        // isTablet is cached here and used for the banner padding and the toolbar hiding during
        // ads. Other places still ask DisplayUtil directly.
        isTablet = DisplayUtil.isTablet();

        headerWidth = DisplayUtil.getScreenWidth();
        // Phones get a square header (width divided by 1). Tablets divide by 4.8; for example, a
        // width of 1920 gives a height of 400.
        headerHeight = (int) (DisplayUtil.getScreenWidth() / (DisplayUtil.isTablet() ? 4.8F : 1f));
        Logger.debug(TAG, "onCreate -> header width: " + headerWidth + ", header height: " + headerHeight);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle or onCreate throws.
        link = getArguments().getString(ARG_LINK);
        sortBy = getArguments().getString("personalized");

        Logger.debug(TAG, "onCreate -> link: " + link);
        // Added here and removed in onDestroy, so it outlives the view. Its resume handler reads
        // the binding, which only exists between onCreateView and onDestroyView.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.debug(TAG, "onViewCreated");

        // Exactly one of the three tab layouts is made visible and stored in tabLayout: the tablet
        // one on tablets, the screen one when the activity's ARG_VIEW_TYPE extra is "screen", and
        // the default one otherwise.
        if (DisplayUtil.isTablet()) {
            binding.fragmentBrowseTabs.setVisibility(View.GONE);
            binding.fragmentScreenBrowseTabs.setVisibility(View.GONE);

            binding.fragmentBrowseTabletTabs.setVisibility(View.VISIBLE);
            tabLayout = binding.fragmentBrowseTabletTabs;
        } else {
            String viewType = getActivity().getIntent().getStringExtra("ARG_VIEW_TYPE");
            if ("screen".equals(viewType)) {
                // Screen mode also gives the collapsing toolbar a solid background color.
                binding.collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.bg_toolbar));
                binding.fragmentBrowseTabs.setVisibility(View.GONE);

                binding.fragmentScreenBrowseTabs.setVisibility(View.VISIBLE);
                binding.fragmentBrowseTabletTabs.setVisibility(View.GONE);
                tabLayout = binding.fragmentScreenBrowseTabs;
            } else {
                binding.fragmentBrowseTabletTabs.setVisibility(View.GONE);
                binding.fragmentScreenBrowseTabs.setVisibility(View.GONE);

                binding.fragmentBrowseTabs.setVisibility(View.VISIBLE);
                tabLayout = binding.fragmentBrowseTabs;
            }
        }

        bannerImage = view.findViewById(R.id.banner_image);

        LinearLayout.LayoutParams barBannerViewLayoutParams = new LinearLayout.LayoutParams(headerWidth, headerHeight);
        binding.fragmentBrowseHeader.setLayoutParams(barBannerViewLayoutParams);

        // On tablets the banner pager gets a quarter of the screen width as padding on each side,
        // and clipToPadding is turned off. For example, at a width of 1920 each side gets 480, the
        // centered page is 960 wide and the neighbours peek in at the edges.
        int horizontalPaddingForViewPagerOfBanners = isTablet ? DisplayUtil.getScreenWidth() / 4 : 0;
        binding.fragmentBrowseBannerViewpager.setClipToPadding(false);
        binding.fragmentBrowseBannerViewpager.setPadding(horizontalPaddingForViewPagerOfBanners, 0, horizontalPaddingForViewPagerOfBanners, 0);
        // Keeps three banner pages on each side of the current one alive, so neighbouring banners
        // are ready when the slideshow moves.
        binding.fragmentBrowseBannerViewpager.setOffscreenPageLimit(3);
        Logger.debug(TAG, "onViewCreated -> set up BANNER view pager and its properties. view pager padding horizontal: " + horizontalPaddingForViewPagerOfBanners);

        // Tabs are created from the pager adapter's page titles, so they appear only once
        // showSections sets the TabsAdapter.
        tabLayout.setupWithViewPager(binding.fragmentBrowseContentViewpager);
        Logger.debug(TAG, "onViewCreated -> set up CONTENT view pager and its properties");

        // Kept in a field because showSections calls onPageSelected(0) on it directly to set up
        // the first tab.
        onPageChangeListener = getContentPageChangeListener();
        binding.fragmentBrowseContentViewpager.addOnPageChangeListener(onPageChangeListener);
        // Only created here; onResume attaches it to the app bar on each resume.
        onOffsetChangedListener = getBannerOffsetListener();

        AutoPlayManager autoPlayManager = MobileApplication.getApplication().getServiceLocator().getAutoPlayManager();
        // The autoplay manager watches the banner pager. Its mute, unmute and playback-end events
        // restart or force the slideshow through the two listeners set below.
        viewPagerAutoPlayManager = ViewPagerAutoPlayManagerFactory.loadManager(binding.fragmentBrowseBannerViewpager, autoPlayManager);
        viewPagerAutoPlayManager.setAutoPlayViewEventListener(getAutoPlayViewEventListener());
        viewPagerAutoPlayManager.setAutoPlayPlaybackStateListener(getAutoPlayViewPlaybackStateListener());

        // The fragment supplies VAST data, browse events and ad callbacks to the advertising view,
        // and the application's ads-per-hour service limits how often it shows.
        binding.fragmentBrowseAdvertisingView.setVastRequestDataProviderCallback(this);
        binding.fragmentBrowseAdvertisingView.setAdsPerHourService(getAdsPerHourService());
        binding.fragmentBrowseAdvertisingView.setBrowseAdvertListener(this);
        binding.fragmentBrowseAdvertisingView.setCallback(this);
        binding.fragmentBrowseAdvertisingView.setAnalyticsCallback(new AnalyticsAdCallbackImpl());

        // An ad click with an empty or null URL does nothing. Otherwise the ad is paused before
        // the browser opens, and the flag lets onResume resume it rather than restart it.
        binding.fragmentBrowseAdvertisingView.setClickListener(url -> {
            if (url != null && !url.isEmpty()) {
                isAdWebViewOpened = true;
                binding.fragmentBrowseAdvertisingView.pause();
                BrowserActivity.start(getContext(), url);
            }
        });
        Logger.debug(TAG, "onViewCreated -> set up view pager autoplay manager");

        setUpToolBar();

        // Both presenters report back to this fragment. loadScreenCategories ends in showItems,
        // which starts the section load that ends in showSections.
        presenter = new BrowsePresenter(this, getAnalyticsData());
        presenter.loadScreenCategories(link);

        bannerItemPresenter = new BannerItemPresenter(this, getAnalyticsData());
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentInForeground = true;
        Logger.debug(TAG, "onResume");

        // Ad analytics are reset to this screen on every resume: item and type are cleared, and
        // screen data come from the fragment's analytics data.
        AnalyticsAdDataHelper analyticsAdDataHelper = AnalyticsAdDataHelper.getInstance();
        analyticsAdDataHelper.setItemId(null);
        analyticsAdDataHelper.setType(null);
        analyticsAdDataHelper.setScreenId(getAnalyticsData().getScreenId());
        analyticsAdDataHelper.setScreenType(getAnalyticsData().getScreenType());
        // Ad level is the session's value upper-cased, or null when there is no session preference
        // or level.
        analyticsAdDataHelper.setAdLevel(MobileApplication.getApplication().getSessionPreference() != null && MobileApplication.getApplication().getSessionPreference().getAdLevel() != null ? MobileApplication.getApplication().getSessionPreference().getAdLevel().toUpperCase() : null);
        if (adItem != null) {
            analyticsAdDataHelper.setZone(adItem.getZoneName());
        }

        // Both offset listeners are attached on each resume. The autoplay manager's offset
        // handling is switched back on first, after onPause switched it off.
        binding.appBar.addOnOffsetChangedListener(onOffsetChangedListener);

        if (viewPagerAutoPlayManager != null && viewPagerAutoPlayManager instanceof ViewPagerAutoPlayManager) {
            ((ViewPagerAutoPlayManager) viewPagerAutoPlayManager).setStopHandlingOnOffsetChanged(false);
        }
        binding.appBar.addOnOffsetChangedListener(viewPagerAutoPlayManager);

        boolean isAdvertisingDisplayed = false;

        // Returning through the back stack, and not from an ad's browser page, closes whatever ad
        // was on screen and shows the stored ad item again through the full frequency checks.
        if (getActivity() != null && ((BaseActivity) getActivity()).isRestoredFromBackStack() &&
                !isAdWebViewOpened) {
            binding.fragmentBrowseAdvertisingView.closeAdvertising();
            binding.fragmentBrowseAdvertisingView.setAdvertisingViewPaused(false);

            if (adItem != null && adItem.getZoneName() != null) {
                AnalyticsAdDataHelper.getInstance().setZone(adItem.getZoneName());
                showAdvertising(adItem);
                isAdvertisingDisplayed = true;
            }
        } else {
            // Any other resume unpauses and resumes the current ad where it stopped, then clears
            // the browser flag.
            binding.fragmentBrowseAdvertisingView.setAdvertisingViewPaused(false);
            binding.fragmentBrowseAdvertisingView.resume();

            //reassign flag
            isAdWebViewOpened = false;
        }

        // A playing ad takes over through onShowAdvertising, which stops the slideshow. Otherwise
        // the banner slideshow and autoplay start again.
        if (binding.fragmentBrowseAdvertisingView.isPlaying()) {
            onShowAdvertising();
        } else {
            startBannerSlideShow();
            setUserVisibleHint(true);

            // Covers a back-stack return where the first branch did not show an ad. The stored ad
            // is shown if the ad view is not already visible.
            if (!isAdvertisingDisplayed && getActivity() != null && ((BaseActivity) getActivity()).isRestoredFromBackStack()) {
                if (adItem != null && adItem.getZoneName() != null) {

                    if (!binding.fragmentBrowseAdvertisingView.isVisible()) {
                        AnalyticsAdDataHelper.getInstance().setZone(adItem.getZoneName());
                        showAdvertising(adItem);
                    }

                }
            }

        }
        // Audio focus is requested so that ringing and calls reach focusChangeListener while the
        // fragment is started.
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        ((BaseActivity) getActivity()).setRestoredFromBackStack(false);
        if (MobileApplication.getApplication().getUserPreference() != null) {
            binding.fragmentBrowseAdvertisingView.setLanguage(MobileApplication.getApplication().getUserPreference().getUserInterfaceLanguage());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentInForeground = false;
        Logger.debug(TAG, "onPause");
        // Marks the browse fragment as paused in the application and registers this instance
        // there, so other code can reach it after it leaves the screen.
        MobileApplication.getApplication().browseFragmentIsPaused = true;
        MobileApplication.getApplication().setBrowseFragment(this);

        // While paused, the autoplay manager stops reacting to app bar offsets, and the ad,
        // slideshow and autoplay are all paused.
        if (viewPagerAutoPlayManager != null && viewPagerAutoPlayManager instanceof ViewPagerAutoPlayManager) {
            ((ViewPagerAutoPlayManager) viewPagerAutoPlayManager).setStopHandlingOnOffsetChanged(true);
        }

        binding.fragmentBrowseAdvertisingView.pause();
        binding.fragmentBrowseAdvertisingView.setAdvertisingViewPaused(true);
        binding.fragmentBrowseBannerViewpager.stopGallerySlideShow();
        setUserVisibleHint(false);
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();
        // Focus is abandoned here, pairing with the request in onResume.
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(focusChangeListener);
        }
        // The ad is no longer marked paused-and-visible, so adPause state does not carry over the
        // stop.
        binding.fragmentBrowseAdvertisingView.setPausedAndVisible(false);
        binding.fragmentBrowseAdvertisingView.pause();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView. Remove listeners and dispose presenters");
        // Page-change and tab listeners and the ad callbacks are detached, and every ad is stopped
        // before the views go away, so no callback reaches the destroyed binding.
        binding.fragmentBrowseBannerViewpager.clearOnPageChangeListeners();
        binding.fragmentBrowseContentViewpager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        binding.fragmentBrowseAdvertisingView.setCallback(null);
        binding.fragmentBrowseAdvertisingView.setAnalyticsCallback(null);
        binding.fragmentBrowseAdvertisingView.stopAndSkipAllAds();
        binding.fragmentBrowseAdvertisingView.setAdvertState(AdvertState.STOP);

        // The presenters are disposed and the autoplay manager is released and cleared after
        // super.onDestroyView.
        super.onDestroyView();
        presenter.dispose();
        bannerItemPresenter.dispose();
        viewPagerAutoPlayManager.release();
        viewPagerAutoPlayManager = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the addObserver in onCreate.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }

    public AdvertisingView getAdView() {
        return binding.fragmentBrowseAdvertisingView;
    }

    public boolean isShouldBlockUi() {
        return shouldBlockUi;
    }

    private AdsPerHourService getAdsPerHourService() {
        return MobileApplication.getApplication().getAdsPerHourService();
    }

    /**
     * Shows an ad only if there is a context, a session preference and a backend state other than
     * the stub. The ads-per-hour limit, refreshed from the application, must also allow it, and
     * AdvertisingManager must approve the zone under the configured ad level and frequency
     * service. Any failed check returns without loading.
     */
    private void showAdvertising(AdvertisingItem adItem) {
        MobileApplication mobileApplication = MobileApplication.getApplication();
        MobileBackendDataState backendDataState = mobileApplication.getBackendDataState();
        AmsSessionPreferences sessionPreference = mobileApplication.getSessionPreference();

        if (getContext() == null) {
            return;
        }
        // The ad view gets the minimum header height before any check, so it is set even when no
        // ad ends up loading.
        binding.fragmentBrowseAdvertisingView.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.min_header_height));

        if (backendDataState != null && sessionPreference != null && backendDataState != BackendDataState.getStab()) {
            AdsPerHourService adsPerHourService = getAdsPerHourService();
            // The hourly limit is refreshed from the application before shouldShow is asked, so a
            // changed limit applies right away.
            adsPerHourService.setLimitAdsPerHour(mobileApplication.getLimitAdsPerHour());
            if (!adsPerHourService.shouldShow()) {
                return;
            }

            Feature feature = mobileApplication.getConfig().getFeature();

            AdvertisingConfig advertisingConfig = mobileApplication.getBackendDataState().getAdvertising();
            BaseAdvertisingFrequencyService advertisingFrequencyService = mobileApplication.getServiceLocator().getBaseAdvertisingFrequencyService();
            Level level = Level.fromString(sessionPreference.getAdLevel());

            // The view adapter and the manager get the same config, level and zone, so the
            // manager's decision and the loaded ad refer to the same zone.
            MobileAdvertisingViewAdapter baseAdvertisingViewAdapter = new MobileAdvertisingViewAdapter(
                    getContext(),
                    advertisingConfig,
                    Level.fromString(sessionPreference.getAdLevel()),
                    adItem.getZoneName());

            AdvertisingManager manager = new AdvertisingManager(
                    advertisingConfig,
                    advertisingFrequencyService,
                    level,
                    baseAdvertisingViewAdapter);

            // Zone A enablement comes from the feature config. The false and 0 arguments are fixed
            // for the browse screen.
            if (manager.shouldShowAd(feature.getAdvertising().isZoneAEnabled(),
                    adItem.getZoneName(), false, 0)) {
                launchAdvertising(baseAdvertisingViewAdapter);
            }
        }
    }

    private void launchAdvertising(BaseAdvertisingViewAdapter baseAdvertisingViewAdapter) {
        // Loads with the current target parameters, including the selected tab's content type. The
        // view stays GONE here; onShowAdvertising is what makes it VISIBLE.
        binding.fragmentBrowseAdvertisingView.setTargetParameters(parametersProvider);
        binding.fragmentBrowseAdvertisingView.loadAdvertising(baseAdvertisingViewAdapter, 0);
        binding.fragmentBrowseAdvertisingView.setVisibility(View.GONE);

    }

    public void setBlockNavListener(BlockNavListener blockNavListener) {
        this.blockNavListener = blockNavListener;
    }

    /**
     * The listener is optional; without one, blocking the UI leaves the navigation drawer as it
     * is.
     */
    private void blockNavDrawer(BlockNavListener blockNavListener, boolean blockUi) {
        if (blockNavListener != null) {
            blockNavListener.blockNavigationDrawer(blockUi);
        }
    }

    /**
     * instantiateItem on the current position returns the page object the adapter created there,
     * which BannerPagerAdapter makes a BannerView.
     */
    private BannerView getBannerView() {
        PagerAdapter adapter = binding.fragmentBrowseBannerViewpager.getAdapter();
        return (BannerView) adapter.instantiateItem(binding.fragmentBrowseBannerViewpager, binding.fragmentBrowseBannerViewpager.getCurrentItem());
    }

    /**
     * Scales only the alpha and keeps the RGB. For example, BLACK (alpha 255) with ratio 0.5 gives
     * alpha round(127.5) = 128; ratio 0 gives fully transparent.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, "setUserVisibleHint -> visible to user: " + isVisibleToUser);
        viewPagerAutoPlayManager.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles the categories response. It first starts the section load, then shows the head ad,
     * then fills the banner pager. With no banner group, or an empty one, the whole header
     * container is hidden and no pager adapter is set.
     */
    @Override
    public void showItems(GetScreenCategoriesResponse response) {
        Logger.debug(TAG, "showItems");
        presenter.loadSections(link);
        List<ScreenItem> screenItems = response.getItems();
        // The ad item is stored before it is shown, so it stays available for later resumes even
        // if the checks in showAdvertising reject it now.
        if (response.getHead() != null && response.getHead().getAdvertisingItem() != null) {
            adItem = response.getHead().getAdvertisingItem();
            AnalyticsAdDataHelper.getInstance().setZone(adItem.getZoneName());
            showAdvertising(adItem);
        }

        ScreenItem bannersGroup = getBanner(screenItems);

        if (bannersGroup == null || bannersGroup.getItems().isEmpty()) {
            Logger.debug(TAG, "showItems -> banners is empty. hide banner view");
            binding.fragmentBrowseHeaderContainer.setVisibility(View.GONE);
            return;
        }
        Logger.debug(TAG, "showItems -> banners is not empty. show it");
        // Autoplay preparation may change the items; the returned list is cast to ArrayList.
        bannerItems = (ArrayList) AutoPlayUtils.prepareAutoPlayItems(bannersGroup.getItems(), MobileApplication.getApplication().getServiceLocator().getAutoPlayManager());
        binding.indicator.setRealCount(bannerItems.size());
        // the banner list is repeated so the pager can loop in both directions
        ArrayList<Item> items = new ArrayList<>();
        // With 3 banners the adapter holds 300 pages, and the indicator still counts 3 through
        // setRealCount.
        for (int i = 0; i < 100; i++) {
            items.addAll(bannerItems);
        }

        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(getContext(), items);
        pagerAdapter.setOnClickListener(getBannerItemClickListener());
        pagerAdapter.setHeaderHeight(headerHeight);
        pagerAdapter.setHeaderWidth(headerWidth);
        bannerCallGap = bannersGroup.getCallGap();

        // items is empty only when the prepared banner list is empty, and then the indicator is
        // hidden.
        if (items.isEmpty()) {
            binding.indicator.setVisibility(View.GONE);
        } else {
            binding.indicator.setVisibility(View.VISIBLE);
        }
        // bannerView is taken right after the adapter is set, from the page at position 0, before
        // the jump below. onShowAdvertising uses its size.
        binding.fragmentBrowseBannerViewpager.setAdapter(pagerAdapter);
        bannerView = getBannerView();
        // Starts in the 50th copy, near the middle. For 3 banners the position is 147, which is
        // banner 0, leaving 147 pages to the left and 152 to the right.
        binding.fragmentBrowseBannerViewpager.setCurrentItem(bannerItems.size() * 49);
        startBannerSlideShow();

        // The page-change listeners are added after the jump, so that initial move does not count
        // as a user scroll in analytics.
        binding.fragmentBrowseBannerViewpager.addOnPageChangeListener(getBannerPageChangeListener());
        binding.fragmentBrowseBannerViewpager.addOnPageChangeListener(viewPagerAutoPlayManager);
        binding.indicator.setViewPager(binding.fragmentBrowseBannerViewpager);
    }

    /**
     * Builds the tabs from the grid response. A null response, no items, or only banner groups
     * leave the tabs unchanged. In a SectionActivity the activity title comes from the grid head,
     * in the alternative language when there is one.
     */
    @Override
    public void showSections(GetScreenGridResponse response) {
        Logger.debug(TAG, "showSections");
        if (response == null) {
            return;
        }
        if (getActivity() instanceof SectionActivity) {
            GetScreenGridResponse.Head head = response.getHead();
            DefaultLanguageAdapter languageAdapter = new DefaultLanguageAdapter(head.alternativeLanguage, head.title);
            getActivity().setTitle(languageAdapter.getTitle());
        }
        List<GridCategory> items = response.getItems();
        List<GridCategory> sections = new ArrayList<>();
        if (items.isEmpty()) {
            return;
        }

        // Banner groups are shown in the header by showItems, so they are left out of the tabs.
        for (int i = 0; i < items.size(); i++) {
            if (!"banner_group".equals(items.get(i).getType())) {
                sections.add(items.get(i));
            }
        }

        if (sections.isEmpty()) {
            return;
        }

        // TabsAdapter may remove guest-only sections or add a placeholder to this list in place,
        // so sections afterwards holds the pages actually shown.
        tabsAdapter = new TabsAdapter(getChildFragmentManager(), sections);

        binding.fragmentBrowseContentViewpager.setAdapter(tabsAdapter);
        // The content listener is called by hand for page 0, so the first tab gets the same setup
        // as later selections: visible hint, analytics scroll listener and ad content type.
        onPageChangeListener.onPageSelected(0);
        Logger.debug(TAG, "showSections -> section content items size: " + sections.size());

        // Once there are tabs, the header collapses while scrolling and exits until collapsed.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.collapsingToolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        binding.collapsingToolbar.setLayoutParams(params);

        // Every tab gets an inflated TextView as its custom view, with a text size for tablet,
        // screen mode or default. The cast requires custom_tab to have a TextView as its root.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);

            if (DisplayUtil.isTablet()) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.section_tablet_tab_text_size));
            } else {
                String viewType = getActivity().getIntent().getStringExtra("ARG_VIEW_TYPE");
                if ("screen".equals(viewType)) {
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.section_increased_tab_text_size));

                    // In screen mode the selected tab is bold and unselected tabs return to normal
                    // weight.
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            TextView text = (TextView) tab.getCustomView();
                            if (text != null) {
                                text.setTypeface(text.getTypeface(), Typeface.BOLD);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            TextView text = (TextView) tab.getCustomView();
                            if (text != null) {
                                text.setTypeface(Typeface.create(text.getTypeface(), Typeface.NORMAL));
                            }
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }


                    });
                } else {
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.section_tab_text_size));
                }
            }

            tabLayout.getTabAt(i).setCustomView(tab);
        }
        // The tab already selected gets no onTabSelected call, so in screen mode it is made bold
        // here by hand.
        String viewType = getActivity().getIntent().getStringExtra("ARG_VIEW_TYPE");
        if ("screen".equals(viewType)) {
            TextView textView = (TextView) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView();
            if (textView != null) {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }
        }

        Logger.debug(TAG, "showSections -> items is empty. disable header scrolling");
    }

    /**
     * Restarts the slideshow timer for the current banner. No adapter means no banners, and it
     * returns. An autoplay banner with a positive duration, when the user enabled autoplay, uses
     * duration plus delay times 1000; for example, 10 and 2 give 12000. Every other case uses
     * bannerCallGap unchanged.
     */
    private void startBannerSlideShow() {
        BannerPagerAdapter adapter = (BannerPagerAdapter) binding.fragmentBrowseBannerViewpager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The current page is looked up through the adapter, which returns the page that already
        // exists for that position.
        BannerView bannerView = (BannerView) adapter.instantiateItem(binding.fragmentBrowseBannerViewpager, binding.fragmentBrowseBannerViewpager.getCurrentItem());
        MobileUserPreference mobileUserPreference = MobileApplication.getApplication().getUserPreference();
        boolean isInstanceOfAutoPlayItem = bannerView instanceof AutoPlayContainer;
        boolean isAutoPlayEnabledPreference = mobileUserPreference.isAutoPlayEnabled();
        if (isInstanceOfAutoPlayItem && isAutoPlayEnabledPreference) {
            AutoPlayInfo autoPlayInfo = ((AutoPlayContainer) bannerView).getAutoPlayView().getAutoPlayInfo();
            long duration = autoPlayInfo.getDuration();
            if (duration > 0) {
                long dur = duration + autoPlayInfo.getDelay();
                binding.fragmentBrowseBannerViewpager.startGallerySlideShow(dur * 1000);
                Logger.navigation(TAG, "startBannerSlideShow -> showing duration: " + dur * 1000);
                return;
            }
        }
        binding.fragmentBrowseBannerViewpager.startGallerySlideShow(bannerCallGap);
        Logger.navigation(TAG, "startBannerSlideShow -> showing duration: " + bannerCallGap);
    }

    /**
     * Only a MainActivity host gets the browse toolbar as its action bar, with a menu icon as the
     * home indicator. Other hosts hide the toolbar and status bar strip. The title is set again to
     * its current value after the action bar changes.
     */
    private void setUpToolBar() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            binding.toolBar.inflateMenu(R.menu.menu_browse);
            //configure action bar
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            appCompatActivity.setSupportActionBar(binding.toolBar);
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                Logger.debug(TAG, "init -> set up action bar");
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                activity.setTitle(activity.getTitle());
            }
            if (viewPagerAutoPlayManager != null && viewPagerAutoPlayManager instanceof ViewPagerAutoPlayManager) {
                ((ViewPagerAutoPlayManager) viewPagerAutoPlayManager).setStopHandlingOnOffsetChanged(false);
            }
            // Added here as well as in onResume, so the autoplay manager receives offset changes
            // from the first layout on.
            binding.appBar.addOnOffsetChangedListener(viewPagerAutoPlayManager);

            // Fades the toolbar and status bar to black as the header collapses, and passes the
            // collapse fraction to the presenter while the ad is visible and no call paused it.
            binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                if (fragmentInForeground) {
                    // Fraction collapsed: for a range of 600 and an offset of -300 it is 0.5. A
                    // range of 0 gives NaN at offset 0 and Infinity otherwise.
                    float percentage = ((float) Math.abs(verticalOffset) / binding.appBar.getTotalScrollRange());

                    if (binding.fragmentBrowseAdvertisingView != null) {
                        if (binding.fragmentBrowseAdvertisingView.getVisibility() == View.VISIBLE && !isRinging) {
                            presenter.onAdScrolled(percentage, DisplayUtil.isTablet());
                        }
                    }
                    Logger.debug(TAG, "% before *: " + percentage);
                    // Doubled, so the bars are fully black by half collapse: 0.5 becomes alpha 1,
                    // and 0.25 becomes 0.5.
                    percentage = percentage * 2f;
                    // NaN becomes 0 (transparent bars) when the banner pager has pages. Otherwise
                    // NaN, like any value above 1, becomes 1 (solid black).
                    if (binding.fragmentBrowseBannerViewpager.getAdapter() != null && binding.fragmentBrowseBannerViewpager.getAdapter().getCount() > 0 && Double.isNaN(percentage)) {
                        percentage = 0f;
                    } else if (percentage > 1f || Double.isNaN(percentage)) {
                        percentage = 1;
                    }
                    Logger.debug(TAG, "appBarLayout -> onOffsetChanged, percentage = " + percentage);
                    int startColor = getColorWithAlpha(Color.BLACK, percentage);
                    binding.toolBar.setBackgroundColor(startColor);
                    binding.statusBar.setBackgroundColor(startColor);
                }
            });
        } else {
            binding.toolBar.setVisibility(View.GONE);
            binding.statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the indicator on the selected banner, logs each move as a banners scroll, and restarts
     * the slideshow timer for the new banner only while the fragment is resumed.
     */
    private ViewPager.OnPageChangeListener getBannerPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int currentPosition = binding.fragmentBrowseBannerViewpager.getCurrentItem();
                binding.indicator.setCurrentItem(currentPosition);
                Logger.navigation(TAG, "BannerPageChangeListener -> banner page selected: " + currentPosition);
                analyticsHelper.userInteraction(getAnalyticsData(), "banners", "scroll", "position- " + currentPosition);
                if (isResumed()) {
                    startBannerSlideShow();
                }
            }
        };
    }

    /**
     * Opens a clicked banner. Clicks are ignored while banner user actions are disabled during an
     * ad. Type "item" opens the link in the browser. A link starting with /play/ or containing
     * "section" goes through AppRouter. A link containing /screen/ goes through showData. Anything
     * else is looked up by bannerItemPresenter. The link must not be null unless the type is
     * "item".
     */
    private BannerPagerAdapter.OnBannerClickListener getBannerItemClickListener() {
        return (view, item) -> {
            if (!binding.fragmentBrowseBannerViewpager.isUserActionsEnabled()) {
                return;
            }
            analyticsHelper.userInteraction(getAnalyticsData(), "banners", "click", "item_id-" + item.getId());
            analyticsHelper.bannerClick(item, getAnalyticsData());
            Logger.navigation(TAG, "BannerItemClickListener -> banner item clicked. Resolve click");
            String type = item.getType();
            String link = item.getLink();

            Logger.navigation(TAG, "BannerItemClickListener -> link: " + link);
            if ("item".equals(type)) {
                BrowserActivity.start(getContext(), link);
            } else if (link.startsWith("/play/") || link.contains("section")) {
                new AppRouter(getContext()).open(item, getAnalyticsData(), true);
            } else if (link.contains("/screen/")) {
                showData(item);
            } else {
                bannerItemPresenter.loadInfo(link);
            }
        };
    }

    /**
     * Moves the visible hint and the analytics scroll listener from the previous tab's page to the
     * newly selected one, and sets the ad content type. prevPosition starts at 0, so the first
     * call treats page 0 as both previous and current.
     */
    private ViewPager.OnPageChangeListener getContentPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            private int prevPosition;
            private AnalyticScrollListener analyticsScrollListener = new AnalyticScrollListener(getAnalyticsData(), "grid");

            @Override
            public void onPageSelected(int position) {
                Logger.navigation(TAG, "Content Page Selected -> position: " + position);

                // The previous page is looked up among the pages the pager holds before it is
                // hidden; it is null when the pager has already destroyed it.
                ScrollableHelper.ScrollableContainer prevContainer = tabsAdapter.getPage(prevPosition);

                final int currentposition = position;
                // neighbour pages are hidden a bit later, when the pager has settled
                new Handler().postDelayed(() -> {
                    SubCategoriesFragment subCategoriesFragment;
                    HeaderGridSectionFragment headerGridSectionFragment;
                    try {
                        // One second later the left neighbour's page, if the pager still holds it,
                        // loses its visible hint. A page whose scrollable view is null throws at
                        // scrollBy, and the catch ends that step.
                        if (currentposition > 0) {
                            ScrollableHelper.ScrollableContainer scrollableContainer = tabsAdapter.getPage(currentposition - 1);
                            if (scrollableContainer instanceof SubCategoriesFragment) {
                                subCategoriesFragment = (SubCategoriesFragment) scrollableContainer;
                                subCategoriesFragment.setUserVisibleHint(false);
                                View currentView = subCategoriesFragment.getScrollableView();
                                currentView.scrollBy(0, 0);
                            } else if (scrollableContainer instanceof HeaderGridSectionFragment) {
                                headerGridSectionFragment = (HeaderGridSectionFragment) scrollableContainer;
                                headerGridSectionFragment.setUserVisibleHint(false);
                                View currentView = headerGridSectionFragment.getScrollableView();
                                currentView.scrollBy(0, 0);
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }

                    try {
                        // The right neighbour is handled only while currentposition is below size
                        // minus 2; with 5 tabs that means positions 0 to 2.
                        if (currentposition < tabsAdapter.items.size() - 2) {
                            if (tabsAdapter.getPage(currentposition + 1) instanceof SubCategoriesFragment) {
                                subCategoriesFragment = (SubCategoriesFragment) tabsAdapter.getPage(currentposition + 1);
                                subCategoriesFragment.setUserVisibleHint(false);
                                View currentView = subCategoriesFragment.getScrollableView();
                                currentView.scrollBy(0, 0);
                            } else if (tabsAdapter.getPage(currentposition + 1) instanceof HeaderGridSectionFragment) {
                                headerGridSectionFragment = (HeaderGridSectionFragment) tabsAdapter.getPage(currentposition + 1);
                                headerGridSectionFragment.setUserVisibleHint(false);
                                View currentView = headerGridSectionFragment.getScrollableView();
                                currentView.scrollBy(0, 0);
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }
                }, 1000);

                // Only the two grid fragment types carry a visible hint; other page types are
                // skipped.
                if (prevContainer instanceof HeaderGridSectionFragment || prevContainer instanceof SubCategoriesFragment) {
                    ((BaseGridFragment) prevContainer).setUserVisibleHint(false);
                }
                // The analytics scroll listener is one instance that moves with the selection, so
                // it is removed from the old RecyclerView before being added to the new one.
                View prevScrollableView = prevContainer != null ? prevContainer.getScrollableView() : null;
                if (prevScrollableView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) prevScrollableView;
                    recyclerView.removeOnScrollListener(analyticsScrollListener);
                }
                // getGridCategory indexes the adapter list, so position must be within the
                // adapter's count.
                GridCategory gridCategory = tabsAdapter.getGridCategory(position);
                parametersProvider.setContentType(gridCategory.getType());
                // instantiateItem on the selected position reuses the cached page or creates it,
                // so the current page always exists here, unlike the neighbours looked up with
                // getPage.
                ScrollableHelper.ScrollableContainer currContainer = (ScrollableHelper.ScrollableContainer)
                        tabsAdapter.instantiateItem(binding.fragmentBrowseContentViewpager, position);

                if (currContainer instanceof SubCategoriesFragment || currContainer instanceof HeaderGridSectionFragment) {
                    ((BaseGridFragment) currContainer).setUserVisibleHint(true);
                    View currScrollableView = currContainer.getScrollableView();
                    if (currScrollableView != null) {
                        // A scroll of zero is issued on the current page's scrollable view.
                        currScrollableView.scrollBy(0, 0);
                    }
                }
                View currScrollableView = currContainer.getScrollableView();
                if (currScrollableView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) currScrollableView;
                    recyclerView.addOnScrollListener(analyticsScrollListener);
                }

                // Remembered so the next selection can find this page again through getPage.
                prevPosition = position;
                analyticsHelper.userInteraction(getAnalyticsData(), "controls", "click", "position-" + position);
            }
        };
    }

    /**
     * Starts and stops the banner slideshow with the header's collapse state. Offset 0 is fully
     * expanded and restarts the slideshow only after a collapse. An offset at or beyond the scroll
     * range stops it. Offsets in between ask the current grid page to refresh its playable
     * holders.
     */
    private AppBarLayout.OnOffsetChangedListener getBannerOffsetListener() {
        return new AppBarLayout.OnOffsetChangedListener() {
            // Starts true, so the first offset of 0 does not start a second slideshow after
            // onResume already started one.
            private boolean isExpanded = true;
            private Handler handler = new Handler();

            @Override
            public void onOffsetChanged(AppBarLayout layout, int vertical) {
                if (!fragmentInForeground) {
                    return;
                }
                Logger.debug(TAG, "onOffsetChanged: SCROLL" + vertical);
                if (vertical == 0) {
                    if (!isExpanded) {
                        startBannerSlideShow();
                    }
                    isExpanded = true;
                } else if (Math.abs(vertical) >= binding.appBar.getTotalScrollRange()) {
                    isExpanded = false;
                    binding.fragmentBrowseBannerViewpager.stopGallerySlideShow();
                } else if (tabsAdapter != null && !tabsAdapter.items.isEmpty()) {
                    ScrollableHelper.ScrollableContainer currCont = (ScrollableHelper.ScrollableContainer) tabsAdapter.instantiateItem(binding.fragmentBrowseContentViewpager, binding.fragmentBrowseContentViewpager.getCurrentItem());
                    if (currCont instanceof HeaderGridSectionFragment) {
                        HeaderGridSectionFragment headerGridSectionFragment = (HeaderGridSectionFragment) currCont;
                        // The refresh is posted to the main thread, so it runs after the current
                        // layout pass.
                        handler.post(headerGridSectionFragment::notifyPlaybleHolders);
                    } else if (currCont instanceof SubCategoriesFragment) {
                        SubCategoriesFragment subCategoriesFragment = (SubCategoriesFragment) currCont;
                        handler.post(subCategoriesFragment::notifyPlaybleHolders);
                    }
                }

                Logger.navigation(TAG, "Banner Offset Changed -> expanded: " + isExpanded);
            }

        };
    }

    /**
     * Muting or unmuting a banner restarts the slideshow timer for the current banner.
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

    /**
     * Playback that ended without completing forces the slideshow on; completed playback leaves
     * advancing to the slideshow timer already running.
     */
    private BaseAutoPlayView.PlaybackStateListener getAutoPlayViewPlaybackStateListener() {
        return new BaseAutoPlayView.PlaybackStateListener() {
            @Override
            public void onPlaybackStarted() {

            }

            @Override
            public void onPlaybackEnded(boolean backPressed, boolean playbackCompleted) {
                if (binding.fragmentBrowseBannerViewpager == null) {
                    return;
                }
                Logger.navigation(TAG, "AutoPlayViewPlaybackStateListener -> playback was ended");
                if (!playbackCompleted) {
                    binding.fragmentBrowseBannerViewpager.forceStartGallerySlideShow();
                }
            }
        };
    }

    @Override
    public void showLoading() {
        Logger.navigation(TAG, "show loading");
        // The loading overlay is shown and hidden through its root view.
        if (binding.fragmentBrowseLoadingLayout != null)
            binding.fragmentBrowseLoadingLayout.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        Logger.navigation(TAG, "hide loading");
        if (binding.fragmentBrowseLoadingLayout != null)
            binding.fragmentBrowseLoadingLayout.getRoot().setVisibility(View.GONE);
    }

    /**
     * Moving the child to index 0 makes its parent draw it first, behind its siblings. A view
     * without a parent is left alone.
     */
    private void sendViewToBack(final View child) {
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (null != parent) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }

    @Override
    public void adPause(boolean isDialogOpen) {
        if (binding.fragmentBrowseAdvertisingView == null) {
            return;
        }

        if (binding.fragmentBrowseAdvertisingView.isPlaying()) {
            binding.fragmentBrowseAdvertisingView.setPausedAndVisible(true);
            binding.fragmentBrowseAdvertisingView.pause(true);
        }
    }

    @Override
    public void adPlay() {
        if (binding.fragmentBrowseAdvertisingView != null && !binding.fragmentBrowseAdvertisingView.isPlaying()) {
            binding.fragmentBrowseAdvertisingView.setPausedAndVisible(false);
            binding.fragmentBrowseAdvertisingView.resume();
        }
    }

    @Override
    public void showBlockbusterDialog(String message) {
        BlockbusterDialog dialog = new BlockbusterDialog(message);

        if (dialog.shouldBeShown()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.content, dialog);
            transaction.commit();
        }
    }

    /**
     * Returns the first item of type banner_group, or null when there is none.
     */
    private ScreenItem getBanner(List<ScreenItem> items) {
        for (ScreenItem item : items) {
            if ("banner_group".equals(item.getType())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Pager adapter for the content tabs. Each category becomes one page whose fragment type
     * depends on the category type. Created pages are cached by position, so listeners can reach
     * them without creating new ones.
     */
    private class TabsAdapter extends FragmentPagerAdapter {
        private static final String TAG = "BrowseFragment.TabsAdapter";

        private List<GridCategory> items;
        /**
         * Holds the pages the pager currently has, keyed by position. It is filled by
         * instantiateItem and emptied by destroyItem.
         */
        private SparseArray<ScrollableHelper.ScrollableContainer> containers = new SparseArray<>();

        public TabsAdapter(FragmentManager fm, List<GridCategory> items) {
            super(fm);
            this.items = items;
            if (isCurrentUserGuest()) {
                // Recent and favorites sections are removed for guest users. The loop walks
                // backwards so removals do not shift indices that have not been checked yet. If
                // only such sections were present, the placeholder rule below fills the list.
                for (int i = items.size() - 1; i >= 0; i--) {
                    String value = items.get(i).getType();
                    if ("section_special_recent".equalsIgnoreCase(value)
                            || "section_special_recent_vod".equalsIgnoreCase(value)
                            || "section_special_recent_live".equalsIgnoreCase(value)
                            || "section_special_favorites".equalsIgnoreCase(value)
                            || "section_special_favorites_vod".equalsIgnoreCase(value)
                            || "section_special_favorites_live".equalsIgnoreCase(value)
                    ) {
                        this.items.remove(i);
                    }
                }
            }
            // An empty list gets a placeholder "empty_category" entry, so the pager always has at
            // least one page. The list passed in is changed in place, both here and by the guest
            // filter above.
            if (items.isEmpty()) {
                GridCategory gridCategory = new GridCategory();
                gridCategory.setType("empty_category");
                items.add(gridCategory);
            }
            Logger.navigation(TAG, "instance created");
        }

        /**
         * Recent and favorite types, in all, live and vod variants, get a special section fragment
         * with aspect ratio, column count and a section_type filter. "category" gets a
         * SubCategoriesFragment with the category's items. Every other type, null included, gets a
         * HeaderGridSectionFragment.
         */
        @Override
        public Fragment getItem(int position) {
            Logger.navigation(TAG, "getItem -> position: " + position);

            // the fragment shown depends on the category type
            GridCategory gridCategory = items.get(position);

            // Aspect ratio and column count are derived from the category before the type is
            // known, and only the special and category pages use them.
            double aspectRatio = ItemTypeHelper.getAspectRatio(gridCategory);
            int columnsCount = ItemTypeHelper.getColumns(gridCategory);
            MobileApplication mobileApplication = MobileApplication.getApplication();
            MobileFragmentFactory fragmentFactory = (MobileFragmentFactory) mobileApplication.getFactoryClub().getFragmentFactory();
            List<Item> gridItems = gridCategory.getItems();
            Bundle args = new Bundle();

            String type = gridCategory.getType();
            if (type != null) {
                switch (type) {
                    case "section_special_recent":
                        Logger.navigation(TAG, "getItem -> return RecentSectionFragment");
                        args.putDouble("section_aspect_ratio", aspectRatio);
                        args.putInt("section_columns_count", columnsCount);
                        args.putString("section_type", "all");
                        return fragmentFactory.getRecentSectionFragment(args);
                    case "section_special_recent_live":
                        Logger.navigation(TAG, "getItem -> return RecentSectionFragment");
                        args.putDouble("section_aspect_ratio", aspectRatio);
                        args.putInt("section_columns_count", columnsCount);
                        args.putString("section_type", "live");
                        return fragmentFactory.getRecentSectionFragment(args);
                    case "section_special_recent_vod":
                        Logger.navigation(TAG, "getItem -> return RecentSectionFragment");
                        args.putDouble("section_aspect_ratio", aspectRatio);
                        args.putInt("section_columns_count", columnsCount);
                        args.putString("section_type", "vod");
                        return fragmentFactory.getRecentSectionFragment(args);
                    case "section_special_favorites":
                        Logger.navigation(TAG, "getItem -> return getFavoriteSectionFragment");
                        args.putDouble("section_aspect_ratio", aspectRatio);
                        args.putInt("section_columns_count", columnsCount);
                        args.putString("section_type", "all");
                        return fragmentFactory.getFavoriteSectionFragment(args);
                    case "section_special_favorites_vod":
                        Logger.navigation(TAG, "getItem -> return getFavoriteSectionFragment");
                        args.putDouble("section_aspect_ratio", aspectRatio);
                        args.putInt("section_columns_count", columnsCount);
                        args.putString("section_type", "item_mov_episode_and_vod");
                        return fragmentFactory.getFavoriteSectionFragment(args);
                    case "section_special_favorites_live":
                        Logger.navigation(TAG, "getItem -> return getFavoriteSectionFragment");
                        args.putDouble("section_aspect_ratio", aspectRatio);
                        args.putInt("section_columns_count", columnsCount);
                        args.putString("section_type", "live");
                        return fragmentFactory.getFavoriteSectionFragment(args);
                    case "category":
                        Logger.navigation(TAG, "getItem -> return getSubcategoriesFragment");
                        SubCategoriesFragment subCategoriesFragment = (SubCategoriesFragment) fragmentFactory.getSubcategoriesFragment(args);
                        subCategoriesFragment.setGridCategory(gridCategory);
                        // When the application allows sorting, the items go in as received;
                        // otherwise ItemUtils.sortItems arranges them by the column count first.
                        if (MobileApplication.getApplication().isAllowToSort()) {
                            subCategoriesFragment.setSection(gridItems, columnsCount, aspectRatio);
                        } else {
                            subCategoriesFragment.setSection(ItemUtils.sortItems(gridItems, columnsCount), columnsCount, aspectRatio);
                        }
                        return subCategoriesFragment;
                    default:
                        break;
                }
            }
            HeaderGridSectionFragment headerGridSectionFragment = (HeaderGridSectionFragment) fragmentFactory.getHeaderGridSectionFragment(args);
            headerGridSectionFragment.setGridCategory(gridCategory);
            Logger.navigation(TAG, "getItem -> return HeaderGridSectionFragment");

            return headerGridSectionFragment;
        }

        /**
         * With no user preference the user is treated as not a guest, so the recent and favorite
         * sections stay.
         */
        protected boolean isCurrentUserGuest() {
            if (MobileApplication.getApplication().getUserPreference() != null) {
                return MobileApplication.getApplication().getUserPreference().getIsGuestUser();
            }
            return false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public GridCategory getGridCategory(int position) {
            return items.get(position);
        }

        /**
         * The title comes from DefaultLanguageAdapter, which picks between the category title and
         * its alternative-language title.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            GridCategory category = items.get(position);
            DefaultLanguageAdapter languageAdapter = new DefaultLanguageAdapter(category.getAlternativeLanguage(), category.getTitle());
            return languageAdapter.getTitle();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Logger.navigation(TAG, "instantiateItem");
            // Fragments are cached by position, so repeated lookups return the same instance
            // without going back to the fragment manager. destroyItem drops the entry, so the
            // pager's next call recreates the page.
            Object item = containers.get(position);
            if (item == null) {
                Logger.navigation(TAG, "instantiateItem -> fragment was not in cache before. Create it and save in cache");
                // Every page the factory returns must implement ScrollableContainer, or this cast
                // fails.
                item = super.instantiateItem(container, position);
                containers.put(position, (ScrollableHelper.ScrollableContainer) item);
            } else {
                Logger.navigation(TAG, "instantiateItem -> fragment was in cache before. Return it");
            }
            return item;
        }

        /**
         * The page the pager holds at the position, or null once the pager has destroyed it.
         * Listeners look pages up here: instantiateItem outside the pager's own update would attach
         * a destroyed page's fragment again, a page the pager measures but never lays out.
         */
        @Nullable
        ScrollableHelper.ScrollableContainer getPage(int position) {
            return containers.get(position);
        }

        /**
         * The cache entry goes first, so getPage returns null for this position as soon as the
         * pager drops it.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Logger.navigation(TAG, "destroyItem -> position: " + position);
            containers.remove(position);
            super.destroyItem(container, position, object);
        }

    }

    /**
     * Exposes the host activity to the banner presenter.
     */
    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    /**
     * Reports the error to analytics, then shows it in a dialog using the exception's localized
     * message, or the generic error string when that message is null or empty.
     */
    @Override
    public void showError(Throwable e) {
        analyticsHelper.appError(analyticsHelper.getErrorItem(e, 0), null);

        String message;

        if (e.getLocalizedMessage() != null && !e.getLocalizedMessage().isEmpty()) {
            message = e.getLocalizedMessage();
        } else {
            message = getActivity().getString(R.string.error);
        }

        SimpleDialog simpleDialog = new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getActivity().getString(android.R.string.dialog_alert_title))
                .setMessage(message).build();

        simpleDialog.show();
        Logger.debug(TAG, "showError: " + message);
    }

    @Override
    public void showData(Item item) {
        new AppRouter(getContext()).open(item, getAnalyticsData());
    }

    @Override
    public void onAdvertisingPaused(boolean userPaused) {
        if (userPaused) {
            MobileApplication.getApplication().getServiceLocator().getAutoPlayManager().resume();
        }
    }

    @Override
    public void onAdvertisingStartedLoading() {

    }

    @Override
    public void onAdvertisingResumed() {
        if (MobileApplication.getApplication().getServiceLocator().getAutoPlayManager() != null) {
            MobileApplication.getApplication().getServiceLocator().getAutoPlayManager().pause();
        }
    }

    @Override
    public void onAdvertisingError() {

    }

    /**
     * Hands the header to the ad: the autoplay manager stops reacting to offsets, the slideshow
     * and autoplay stop, and the ad view becomes visible. In landscape the ad is sized from the
     * current banner, or from half the screen width and the pager height, or from half the width
     * at a fixed ratio; for a width of 1080 that gives 540 by 224.
     */
    @Override
    public void onShowAdvertising() {
        Logger.debug(TAG, "onShowAdvertising");
        if (viewPagerAutoPlayManager != null && viewPagerAutoPlayManager instanceof ViewPagerAutoPlayManager) {
            ((ViewPagerAutoPlayManager) viewPagerAutoPlayManager).setStopHandlingOnOffsetChanged(true);
        }

        binding.fragmentBrowseBannerViewpager.stopGallerySlideShow();
        setUserVisibleHint(false);

        AutoPlayManager autoPlayManager = MobileApplication.getApplication().getServiceLocator().getAutoPlayManager();
        if (autoPlayManager != null) {
            autoPlayManager.pause();
        }

        binding.fragmentBrowseAdvertisingView.setVisibility(View.VISIBLE);

        if (binding.fragmentBrowseAdvertisingView.getViewMode() == ViewMode.LANDSCAPE_MODE) {
            Logger.debug(TAG, "onShowAdvertising: LANDSCAPE_MODE");
            if (bannerView != null && bannerView.getHeight() != 0 && bannerView.getWidth() != 0) {
                binding.fragmentBrowseAdvertisingView.updateLandscapePerformance(bannerView.getWidth(), bannerView.getHeight());
            } else if (binding.fragmentBrowseBannerViewpager != null && binding.fragmentBrowseBannerViewpager.getHeight() != 0) {
                binding.fragmentBrowseAdvertisingView.updateLandscapePerformance(DisplayUtil.getScreenSize().x / 2, binding.fragmentBrowseBannerViewpager.getHeight());
            } else {
                int width = DisplayUtil.getScreenSize().x / 2;
                binding.fragmentBrowseAdvertisingView.updateLandscapePerformance(width, (int) (width * 0.41640625));
            }
        }

        // Only when the ad reports no interaction is the UI locked and the toolbar scroll
        // disabled; on tablets the toolbar is also hidden.
        binding.fragmentBrowseAdvertisingView.blockOtherUi(new InteractionAdListener() {
            @Override
            public void onWithoutInteraction() {
                toBlockUI(true);
                allowToolbarScroll(false);
                if (isTablet) {
                    binding.toolBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Banner swipes are disabled even without the lock, which also makes banner clicks return
        // early.
        allowViewPagerScroll(false);
    }

    /**
     * Locks or unlocks the screen around the ad. Locking first disables app bar dragging. Both
     * directions switch the transparent overlay, tab touches, the navigation drawer and the tab
     * layout's touch handling together.
     */
    private void toBlockUI(boolean shouldBlockUi) {
        Logger.debug(TAG, "toBlockUI " + shouldBlockUi);
        if (shouldBlockUi) {
            changeAppBarParams();
        }
        binding.transparentLayer.setVisibility(shouldBlockUi ? View.VISIBLE : View.GONE);
        allowTabsClick(!shouldBlockUi);
        if (shouldBlockUi) {
            // The overlay is given match_parent params when it is shown, so it covers the whole
            // layout.
            binding.transparentLayer.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        }
        blockNavDrawer(blockNavListener, shouldBlockUi);
        this.shouldBlockUi = shouldBlockUi;

        // The touch listener returns the flag it was given, so the tab layout consumes touches
        // while locked and passes them on once unlocked.
        tabLayout.setOnTouchListener((v, event) -> shouldBlockUi);
    }

    /**
     * <p>The method that disables dragging of AppBarLayout and its child views</p>
     */
    private void changeAppBarParams() {
        // Assumes the app bar's layout params carry an AppBarLayout.Behavior; the drag callback
        // set here is not undone by toBlockUI(false).
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }

    /**
     * The view is moved to the end of its parent's child order, so it draws above its siblings. A
     * view without a parent is left alone.
     */
    protected void bringMeToFront(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            viewParent.bringChildToFront(view);
        }
    }

    /**
     * Reverses onShowAdvertising. Toolbar and status bar are brought to the front and shown, the
     * slideshow, visibility hint and autoplay restart, the UI and scrolling are unlocked, offset
     * handling is restored, and the ad view is hidden. A current SubCategoriesFragment page is
     * then asked to refresh its playable holders.
     */
    @Override
    public void onHideAdvertising() {
        Logger.debug(TAG, "onHideAdvertising");
        bringMeToFront(binding.toolBar);
        bringMeToFront(binding.statusBar);

        binding.toolBar.setVisibility(View.VISIBLE);
        binding.statusBar.setVisibility(View.VISIBLE);

        startBannerSlideShow();
        setUserVisibleHint(true);

        AutoPlayManager autoPlayManager = MobileApplication.getApplication().getServiceLocator().getAutoPlayManager();
        if (autoPlayManager != null) {
            autoPlayManager.resume();
        }

        toBlockUI(false);
        allowToolbarScroll(true);
        allowViewPagerScroll(true);

        if (viewPagerAutoPlayManager != null && viewPagerAutoPlayManager instanceof ViewPagerAutoPlayManager) {
            ((ViewPagerAutoPlayManager) viewPagerAutoPlayManager).setStopHandlingOnOffsetChanged(false);
        }
        // Attached again here, next to the listener already added in setUpToolBar and onResume.
        binding.appBar.addOnOffsetChangedListener(viewPagerAutoPlayManager);

        binding.fragmentBrowseAdvertisingView.setVisibility(View.GONE);

        if (tabsAdapter != null) {
            ScrollableHelper.ScrollableContainer currContainer = (ScrollableHelper.ScrollableContainer) tabsAdapter.instantiateItem(
                    binding.fragmentBrowseContentViewpager,
                    binding.fragmentBrowseContentViewpager.getCurrentItem());

            if (currContainer instanceof SubCategoriesFragment) {
                Handler handler = new Handler();
                handler.post(((SubCategoriesFragment) currContainer)::notifyPlaybleHolders);
            }
        }
    }

    /**
     * <p>The method that allows to enable/disable dragging of AppBarLayout and its child views</p>
     *
     * @param allow flag that is used to allow or disable dragging
     */
    private void allowToolbarScroll(boolean allow) {
        if (binding.collapsingToolbar != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.collapsingToolbar.getLayoutParams();
            if (allow) {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                // Allowing scroll also unlocks the UI, so enabling the toolbar never leaves the
                // overlay in place.
                toBlockUI(false);
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            }
            binding.collapsingToolbar.setLayoutParams(params);
        }
    }

    /**
     * <p>The method that allows to enable/disable banner view pager scrolling</p>
     *
     * @param allowScroll flag that is used to allow scrolling
     */
    private void allowViewPagerScroll(boolean allowScroll) {
        binding.fragmentBrowseBannerViewpager.setUserActionsEnabled(allowScroll);
    }

    /**
     * Assumes the tab layout's first child is the LinearLayout strip holding one view per tab.
     * Each tab view consumes touches while clicks are not allowed.
     */
    private void allowTabsClick(boolean allowClick) {
        LinearLayout tabLayoutChild = ((LinearLayout) tabLayout.getChildAt(0));
        for (int i = 0; i < tabLayoutChild.getChildCount(); i++) {
            View child = tabLayoutChild.getChildAt(i);
            child.setOnTouchListener((v, event) -> !allowClick);
        }
    }

    @Override
    public void enableControls() {
        allowToolbarScroll(true);
        toBlockUI(false);
    }

    @Override
    public Map<String, String> getVASTHeaders() {
        return VastParamsUtil.getVASTHeaders("home");
    }

    @Override
    public Map<String, String> getVASTBodyParams() {
        return VastParamsUtil.getVASTBodyParams("home", AdvertisingRollType.PREROLL);
    }

    @Override
    public String getPackage() {
        return null;
    }

    @Override
    public String getProvider() {
        return null;
    }

    @Override
    public void adLoadTimeout() {
    }

    @Override
    public void onRetryDialogCancelled() {
    }
}
