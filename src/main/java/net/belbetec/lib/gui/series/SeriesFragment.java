/*
 * Shows one series. When its view is created it reads item id, sub id and share flag from its
 * arguments and starts a load through SeriesPresenter, which calls back showLoading, showData,
 * hideLoading or showError. showData keeps the response head for the title and for sharing, sets
 * the header backdrop, swaps episode posters for backdrops, and builds one pager tab per grid
 * category through TabsAdapter. It then preselects the tab matching the sub id and adds long-click
 * share listeners to the tabs. The share button stays disabled until a head exists, and a share
 * request passed in the arguments fires once after the first data.
 */
package net.belbetec.lib.gui.series;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentSeriesBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.gui.grid.section.HeaderGridSectionFragment;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.logger.Logger;

public class SeriesFragment extends BaseAnalyticsFragment implements SeriesView {

    private FragmentSeriesBinding binding;
    public final static String TAG = "SeriesActivity";
    /**
     * Set in onCreate, which runs before onViewCreated applies it to the header view.
     */
    private int headerHeight;
    private SeriesPresenter presenter;
    private TabsAdapter tabsAdapter;
    private String itemId;
    private String itemSub;
    /**
     * Null until the first non-null showData, so onResume, setTitle and sharing depend on the load
     * having finished.
     */
    private GetScreenGridResponse.Head head;
    /**
     * Cleared after the first automatic share so later data deliveries do not open the share sheet
     * again.
     */
    private boolean isShare;
    public static final String SHARE_KEY = "share_key";

    public SeriesFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentSeriesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        // Example: on a phone with a 1080 px screen width, 1080 × 0.5625 = 607.5, which Math.round
        // turns into a header 608 px high.
        if (DisplayUtil.isTablet()) {
            headerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 16:9 header on phones
            headerHeight = Math.round(DisplayUtil.getScreenWidth() * 0.5625F);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");

        // Gives the header a fixed height inside the collapsing toolbar; on tablets WRAP_CONTENT
        // lets the image decide.
        binding.seriesFragmentHeaderView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // Tablets crop the image to fill the header, while phones fit the whole image inside the
        // 16:9 box.
        binding.seriesFragmentHeaderImage.setScaleType(DisplayUtil.isTablet() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // Keeps two pages on each side of the current one alive, so their grids are not rebuilt on
        // nearby swipes.
        binding.seriesFragmentViewPager.setOffscreenPageLimit(2);
        // The tabs mirror the pager's adapter, so they appear only once showData sets an adapter.
        binding.seriesFragmentTabLayout.setupWithViewPager(binding.seriesFragmentViewPager);

        // The fragment needs its arguments here; if it is created without a bundle, getArguments()
        // returns null and these calls throw.
        itemId = getArguments().getString(SeriesActivity.ARG_ITEM_ID);
        itemSub = getArguments().getString(SeriesActivity.ARG_SUB_ID);

        // A new presenter is created for each view and disposed in onDestroyView, so a recreated
        // view starts a fresh load.
        presenter = new SeriesPresenter(this, getAnalyticsData());
        presenter.loadSeries(itemId);

        isShare = getArguments().getBoolean(SHARE_KEY);


        // Share stays disabled until data arrives, and is disabled again on each tap
        // to block repeated share sheets.
        binding.fragmentSeriesShare.setEnabled(false);
        binding.fragmentSeriesShare.setOnClickListener(
                v -> onShare()
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // Re-enables the share button when the fragment comes back, for example after the share
        // sheet closes, but only if data has loaded.
        binding.fragmentSeriesShare.setEnabled(head != null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView");
        // Cancels any pending load and clears the presenter's view, so no callback reaches this
        // fragment after its view is gone.
        presenter.dispose();
    }

    public void onShare() {
        Logger.navigation(TAG, "fragment_series_share -> share data");
        // Disabled before sharing so repeated taps cannot open several share sheets; onResume
        // enables it again.
        binding.fragmentSeriesShare.setEnabled(false);
        SharingHelper.share(getBaseActivity(), head);
    }

    @Override
    public void showData(GetScreenGridResponse data) {
        Logger.debug(TAG, "showData");
        // A null response is ignored here; the presenter hides the loading view either way.
        if (data != null) {
            Logger.debug(TAG, "showData -> response != null. show it");
            head = data.getHead();

            if (isShare) {
                isShare = false;
                // The argument is also reset, so a fragment rebuilt from these arguments does not
                // share again.
                getArguments().putBoolean(SHARE_KEY, false);
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted 300 ms later on the main looper. getActivity() is read when the post
                // runs, not when it is scheduled.
                handler.postDelayed(() -> SharingHelper.share(getActivity(), head), 300L);
            }

            setTitle();

            binding.seriesFragmentHeaderImage.setImage(data.getHead().backdrop);
            List<GridCategory> items = data.getItems();
            Logger.navigation(TAG, "showData -> items size: " + items.size());

            prepareEpisodePoster(items);

            // A new adapter is built on every delivery, using the child fragment manager so the
            // page fragments belong to this fragment.
            tabsAdapter = new TabsAdapter(getChildFragmentManager(), items);
            binding.seriesFragmentViewPager.setAdapter(tabsAdapter);

            binding.fragmentSeriesShare.setEnabled(true);

            if (DisplayUtil.isTablet()) {
                // Skip the first draw pass of the pager once, then detach
                binding.seriesFragmentViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        binding.seriesFragmentViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }

            // The loop checks every category, so if several ids match, the last match ends up
            // selected. Example: sub id "s2" with categories [s1, s2, s3] selects tab 1.
            if (itemSub != null) {
                for (int i = 0; i <= items.size() - 1; i++) {
                    if (items.get(i).getId().equals(itemSub)) {
                        TabLayout.Tab tab = binding.seriesFragmentTabLayout.getTabAt(i);
                        if (tab!= null) {
                            tab.select();
                        }
                        Logger.navigation(TAG, "showData -> select view pager tab: " + i);
                    }
                }
            }
            // Called after the adapter is set, because the tab views are created from it.
            setTabsListeners(items);

            // The header collapses on scroll only when there are categories; with none it stays
            // fully expanded.
            if (!items.isEmpty()) {
                Logger.navigation(TAG, "showData -> data is NOT empty. Apply banner collapsing when scrolling");
                AppBarLayout.LayoutParams collapsingToolbarLayout = (AppBarLayout.LayoutParams) binding.collapsingToolbar.getLayoutParams();
                collapsingToolbarLayout.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                binding.collapsingToolbar.setLayoutParams(collapsingToolbarLayout);
            }

        }
    }

    /**
     * Null categories are skipped; each remaining category's items get backdrops in place of
     * posters.
     */
    private void prepareEpisodePoster(List<GridCategory> articleItems) {
        Logger.debug(TAG, "prepareEpisodePoster -> show backdrop instead of posters on series fragment");
        GridCategory item;
        for (int i = 0; i <= articleItems.size() - 1; i++) {
            item = articleItems.get(i);

            if (item != null) {
                ItemUtils.replacePosterByBackdrop(item.getItems());
            }
        }
    }

    /**
     * Reads the TabLayout's first child as the LinearLayout strip of tab views, and indexes it by
     * adapter position. Each long-click shares the head together with that tab's category id.
     * Returning false leaves the long click unconsumed.
     */
    public void setTabsListeners(List<GridCategory> articleItems) {
        if (articleItems != null) {
            LinearLayout tabStrip = (LinearLayout) binding.seriesFragmentTabLayout.getChildAt(0);

            for (int i = 0; i <= tabsAdapter.getCount() - 1; i++) {

                View tabView = tabStrip.getChildAt(i);

                if (tabView != null) {
                    // A final copy of the loop index, so each listener keeps its own position.
                    final int j = i;
                    tabView.setOnLongClickListener(v -> {
                        Logger.navigation(TAG, "on tab long click listener -> share data");
                        SharingHelper.share(getBaseActivity(), head, articleItems.get(j).getId());
                        return false;
                    });
                }
            }
        }
    }

    @Override
    public void showLoading() {
        Logger.navigation(TAG, "show loading");
        binding.fragmentSeriesProgress.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        Logger.navigation(TAG, "hide loading");
        binding.fragmentSeriesProgress.getRoot().setVisibility(View.GONE);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    /**
     * Reports the error to analytics with code 0, then shows an alert dialog using the error's
     * localized message.
     */
    @Override
    public void showError(Throwable error) {
        Logger.navigation(TAG, "showError -> message: " + error.getLocalizedMessage());

        AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        analyticsHelper.appError(analyticsHelper.getErrorItem(error, 0), null);
        new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getContext().getString(android.R.string.dialog_alert_title))
                .setMessage(error.getLocalizedMessage())
                .build()
                .show();
    }

    /**
     * Nothing happens when the retry dialog is cancelled.
     */
    @Override
    public void onRetryDialogCancelled() {

    }

    /**
     * Pager adapter with one page per grid category. getItem creates an empty section fragment,
     * and instantiateItem fills it with that category's items, columns, aspect ratio and type.
     */
    private static class TabsAdapter extends FragmentPagerAdapter {

        private final static String TAG = "SeriesFragment.TabsAdapter";
        private List<GridCategory> items;
        /**
         * Tracks the page fragments currently instantiated, by position, and drops each one in
         * destroyItem.
         */
        private SparseArray<ScrollableHelper.ScrollableContainer> containers = new SparseArray<>();

        private final String language;

        public TabsAdapter(FragmentManager fm, List<GridCategory> items) {
            super(fm);
            this.items = items;
            language = LanguageHelperKt.getContentPreferredLanguage();
            Logger.debug(TAG, "instance created");
        }

        @Override
        public Fragment getItem(int position) {
            Logger.debug(TAG, "getItem -> position: " + position);
            MobileFragmentFactory fragmentFactory = (MobileFragmentFactory) MobileApplication.getApplication().getFactoryClub().getFragmentFactory();
            // Created with an empty bundle; the content is supplied in instantiateItem instead.
            HeaderGridSectionFragment headerGridSectionFragment = (HeaderGridSectionFragment) fragmentFactory.getHeaderGridSectionFragment(new Bundle());
            return headerGridSectionFragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            GridCategory arrangement = items.get(position);
            // Tab titles go through DefaultLanguageAdapter using the category's alternative
            // language and title.
            return new DefaultLanguageAdapter(arrangement.getAlternativeLanguage(), arrangement.getTitle()).getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug(TAG, "instantiateItem -> position: " + position);
            GridCategory arrangement = items.get(position);
            double aspectRatio = ItemTypeHelper.getAspectRatio(arrangement);
            int columns = ItemTypeHelper.getColumns(arrangement);
            // super may return a fragment the manager already holds instead of calling getItem, so
            // the section data is reapplied on every instantiation.
            HeaderGridSectionFragment pageFragment = (HeaderGridSectionFragment) super.instantiateItem(container, position);
            containers.put(position, pageFragment);
            pageFragment.setSectionAndUpdate(arrangement.getItems(), columns, aspectRatio, arrangement.getType());
            return pageFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.debug(TAG, "destroyItem -> position: " + position);
            containers.remove(position);
            super.destroyItem(container, position, object);
        }

        public ScrollableHelper.ScrollableContainer getContainer(int position) {
            return containers.get(position);
        }
    }

    /**
     * Does nothing until head is set. It is called from showData and by the activity after popping
     * its back stack.
     */
    public void setTitle() {
        if (head != null) {
            DefaultLanguageAdapter defaultLanguageAdapter = new DefaultLanguageAdapter(head.alternativeLanguage, head.getTitle());
            getActivity().setTitle(defaultLanguageAdapter.getTitle());
        }
    }

    /**
     * The activity compares this id with a new intent's id to choose between adding and replacing.
     */
    public String getItemId() {
        return itemId;
    }
}
