/*
 * Hosts the favorites screen, which is a tab layout bound to a ViewPager of favorite fragments. On
 * each resume it asks FavoritesActivityPresenter to read the user's favorites. The presenter calls
 * back with either an id list or an Item list; the activity stores it and tells every created
 * fragment to reload. The stored lists are exposed through getItems and getItemItems. The selected
 * page is remembered across resumes, and an optional KEY_SCREEN extra picks the tab to select once
 * data arrives.
 */
package net.belbetec.lib.gui.grid.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivityFavoritesBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsActivity;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.UserData;

public class FavoritesActivity extends BaseAnalyticsActivity implements FavoritesActivityView {

    public static final String KEY_SCREEN = "key_screen";

    private static final String TAG = "FavoritesActivity";

    private FavoritesViewPagerAdapter adapter;

    private FavoritesActivityPresenter presenter;

    private List<Long> items;

    private List<Item> itemItems;

    private ActivityFavoritesBinding binding;

    private int tabPosition;

    private int tabIndex;

    @Override
    public Toolbar getToolBar() {
        return binding.toolbarLayout.toolbar;
    }

    /**
     * Launches the screen with analytics data built for "favorites", stored under the
     * EXTRA_ANALYTICS_DATA extra. The activity class comes from the application's activity
     * factory, so a subclass can be started instead.
     */
    public static void start(Context context) {

        AnalyticsData analyticsData = AnalyticsConverter.convertToAnalyticsData("favorites");
        Bundle extras = new Bundle();
        extras.putParcelable("EXTRA_ANALYTICS_DATA", analyticsData);
        Intent intent = new Intent(context, getStartClass());
        intent.putExtras(extras);

        context.startActivity(intent);
    }

    public static Class getStartClass() {
        MobileActivityFactory factory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
        return factory.getFavoritesActivityClass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // binding is assigned only in onCreateInternal, so it must already be set when
        // super.onCreate returns for the lines below to work.
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setTitle(getString(R.string.favorites));
        enableBackButton();
        adapter = new FavoritesViewPagerAdapter(this);
        // Keeps two pages on each side of the current one alive, so neighbouring fragments stay
        // created and can be reached through getFragmentAt.
        binding.activityFavoriteContentViewpager.setOffscreenPageLimit(2);
        binding.activityFavoriteTabLayout.setupWithViewPager(binding.activityFavoriteContentViewpager);
        binding.activityFavoriteContentViewpager.setAdapter(adapter);
        presenter = new FavoritesActivityPresenter(this, getAnalyticsData());

        binding.activityFavoriteContentViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabPosition = position;
            }
        });
        // tabIndex stays 0 when the extra is missing, and showItems treats 0 as no tab to select.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_SCREEN)) {
            tabIndex = getIntent().getExtras().getInt(KEY_SCREEN);
        }

    }

    @Override
    protected View onCreateInternal() {
        binding = ActivityFavoritesBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");

        // Restores the page last reported by the page-change listener; on first start this is 0.
        if (binding.activityFavoriteContentViewpager != null)
            binding.activityFavoriteContentViewpager.setCurrentItem(tabPosition);

        // Favorites are read again on every resume; without user data nothing is requested.
        UserData userData = MobileApplication.getApplication().getServiceLocator().getUserData();
        if (userData != null)
            presenter.getFavorites(userData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");

        if (presenter != null)
            presenter.dispose();
    }

    @Override
    public void showItems(List<Long> data) {
        // List equality compares elements in order, so an unchanged list returns early and the
        // fragments are not reloaded. On the first call items is null, so the check fails and
        // loading proceeds.
        if (data.equals(items)) {
            return;
        }
        Logger.debug(TAG, "showItems -> put Id's to fragments");
        // A copy is stored so later changes to the caller's list cannot alter the stored list or
        // the next equality check.
        items = new ArrayList<>(data);
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                FavoritesFragment fragment = (FavoritesFragment) adapter.getFragmentAt(i);
                // Pages that have no fragment yet are skipped.
                if (fragment != null) {
                    fragment.loadItems();
                }
            }
        }
        // A nonzero tabIndex is selected after each changed list, provided the tab layout has a
        // tab at that index.
        if (tabIndex != 0 && binding.activityFavoriteTabLayout != null && binding.activityFavoriteTabLayout.getTabAt(tabIndex) != null) {
            Logger.navigation(TAG, "showItems -> select tab: " + tabIndex);
            binding.activityFavoriteTabLayout.getTabAt(tabIndex).select();
        }
    }

    @Override
    public void showItemItems(List<Item> data) {
        // Same flow as showItems but for Item lists: skip unchanged data, store a copy, reload
        // created fragments through loadItemItems, then select the requested tab.
        if (data.equals(itemItems)) {
            return;
        }
        Logger.debug(TAG, "showItems -> put Id's to fragments");
        itemItems = new ArrayList<>(data);
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                FavoritesFragment fragment = (FavoritesFragment) adapter.getFragmentAt(i);
                if (fragment != null) {
                    fragment.loadItemItems();
                }
            }
        }
        if (tabIndex != 0 && binding.activityFavoriteTabLayout != null && binding.activityFavoriteTabLayout.getTabAt(tabIndex) != null) {
            Logger.navigation(TAG, "showItems -> select tab: " + tabIndex);
            binding.activityFavoriteTabLayout.getTabAt(tabIndex).select();
        }
    }

    public List<Long> getItems() {
        return items;
    }

    public List<Item> getItemItems() {
        return itemItems;
    }
}
