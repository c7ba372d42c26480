/*
 * Hosts the recently watched screen as tabs in a view pager and keeps the data its RecentFragment
 * pages display. onCreate starts two requests through RecentActivityPresenter: one for the recent
 * list and one for the stored playback state entries. When results arrive through the
 * RecentActivityView callbacks, the activity stores them and tells every page that already exists
 * to reload. The getters expose the stored data. An optional tab index from the intent is applied
 * once results are shown.
 */
package net.belbetec.lib.gui.grid.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivityRecentBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsActivity;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.StateEntry;

public class RecentActivity extends BaseAnalyticsActivity implements RecentActivityView {

    //region === Fields ===============================================================================
    private static final String TAG = "RecentActivity";
    /**
     * Intent extra holding the tab index to open; without it tabIndex stays 0, the first tab.
     */
    public static final String KEY_SCREEN = "key_screen";

    private ActivityRecentBinding binding;

    private RecentActivityPresenter presenter;
    /**
     * Set by showItems; null until the recent list arrives.
     */
    private List<Long> items;
    /**
     * Set by showItemItems when the recent data arrives as full items; null until then.
     */
    private List<Item> itemItems;
    /**
     * Playback state entries from readEntryState; null until that request succeeds.
     */
    private List<StateEntry> stateEntries;
    private RecentViewPagerAdapter adapter;
    private int tabIndex;
    //endregion

    //region === Init =================================================================================
    public static void start(final Context context) {
        final AnalyticsData analyticsData = AnalyticsConverter.convertToAnalyticsData("recent");
        final Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_ANALYTICS_DATA", analyticsData);

        // The target class is resolved through getStartClass from the activity factory rather than
        // naming RecentActivity directly.
        Intent intent = new Intent(context, getStartClass());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static Class getStartClass() {
        return ((MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory()).getRecentActivityClass();
    }
    //endregion

    //region === AndroidUtil ==========================================================================
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // The recent request starts before the adapter is set up; if results arrive that early,
        // showItems stores them and skips the page refresh because adapter is still null.
        this.presenter = new RecentActivityPresenter(this, getAnalyticsData());
        this.presenter.getRecent(MobileApplication.getApplication().getServiceLocator().getUserData());
        this.setTitle(getString(R.string.settings_recent));

        this.enableBackButton();
        adapter = new RecentViewPagerAdapter(this);
        // Keeps up to two pages on each side of the current one alive, so their fragments stay
        // reachable through getFragmentAt when data arrives.
        binding.activityRecentContentViewpager.setOffscreenPageLimit(2);
        binding.activityRecentContentViewpager.setAdapter(adapter);
        binding.activityRecentTabLayout.setupWithViewPager(binding.activityRecentContentViewpager);

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_SCREEN)) {
            tabIndex = getIntent().getExtras().getInt(KEY_SCREEN);
            Logger.debug(TAG, "onCreate -> tab index from intent: " + tabIndex);
        }

        // Second request, for playback state. Both requests share one progress view that is
        // switched on and off, not counted, so whichever request finishes first hides it.
        presenter.readEntryState(MobileApplication.getApplication().getServiceLocator().getUserData());
    }

    @Override
    protected View onCreateInternal() {
        this.binding = ActivityRecentBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public Toolbar getToolBar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        if (this.presenter != null) {
            this.presenter.dispose();
        }
    }

    @Override
    public void showItems(final List<Long> items) {
        // The list is copied, so later changes to the presenter's list do not reach the pages;
        // items must be non-null.
        this.items = new ArrayList<>(items);
        Logger.debug(TAG, "showItems -> items size: " + this.items.size());
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Pages not yet created come back null and are skipped; the stored list stays
                // available through getItems.
                RecentFragment recentFragment = (RecentFragment) adapter.getFragmentAt(i);
                if (recentFragment != null) {
                    recentFragment.loadItems();
                }
            }
        }
        // Tab 0 is selected by default, so only another index needs selecting; an index with no
        // matching tab is ignored.
        if (tabIndex != 0 && binding.activityRecentTabLayout != null && binding.activityRecentTabLayout.getTabAt(tabIndex) != null) {
            Logger.debug(TAG, "showItems -> select tab: " + tabIndex);
            binding.activityRecentTabLayout.getTabAt(tabIndex).select();
        }
    }

    @Override
    public void showItemItems(final List<Item> items) {
        // Unlike showItems, this keeps the list by reference rather than copying it.
        this.itemItems = items;
        Logger.debug(TAG, "showItems -> items size: " + this.itemItems.size());
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                RecentFragment recentFragment = (RecentFragment) adapter.getFragmentAt(i);
                if (recentFragment != null) {
                    recentFragment.loadItemItems();
                }
            }
        }
        if (tabIndex != 0 && binding.activityRecentTabLayout != null && binding.activityRecentTabLayout.getTabAt(tabIndex) != null) {
            Logger.debug(TAG, "showItems -> select tab: " + tabIndex);
            binding.activityRecentTabLayout.getTabAt(tabIndex).select();
        }
    }

    @Override
    public void saveStateEntries(List<StateEntry> stateEntries) {
        this.stateEntries = stateEntries;
    }

    public List<StateEntry> getStateEntries() {
        return this.stateEntries;
    }

    public List<Long> getItems() {
        return this.items;
    }

    public List<Item> getItemItems() {
        return this.itemItems;
    }
    //endregion

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "showItems -> show progress");
        // INVISIBLE rather than GONE keeps the tab container's space in the layout while the
        // progress shows.
        this.binding.activityRecentTabContainer.setVisibility(View.INVISIBLE);
        this.binding.activityRecentProgressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "showItems -> hide progress");
        this.binding.activityRecentTabContainer.setVisibility(View.VISIBLE);
        this.binding.activityRecentProgressContainer.setVisibility(View.GONE);
    }
}
