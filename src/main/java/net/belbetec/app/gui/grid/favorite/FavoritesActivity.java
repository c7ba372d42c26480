/*
 * Hosts three favorites tabs in a ViewPager and asks FavoritesActivityPresenter for the user's
 * favorite ids on every resume. When a changed id list arrives in showItems, the activity keeps a
 * copy and tells each fragment the adapter currently holds to reload. The fragments read those ids
 * back through getItems. An optional KEY_SCREEN extra selects a tab once the ids have arrived.
 */
package net.belbetec.app.gui.grid.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.logger.Logger;

public class FavoritesActivity extends BaseActivity implements FavoritesActivityView {

    private static final String TAG = "FavoritesActivity";

    public static final String KEY_SCREEN = "key_screen";

    @BindView(R.id.activity_favorite_parent_layout)
    View parentLayout;
    @BindView(R.id.activity_favorite_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.activity_favorite_content_viewpager)
    ViewPager contentViewPager;

    private FavoritesViewPagerAdapter adapter;
    /**
     * Last page chosen by the user, recorded by the page listener and restored in onResume.
     */
    private int tabPosition;

    private FavoritesActivityPresenter presenter;
    private List<Long> items;
    /**
     * Tab requested through KEY_SCREEN. It stays 0 when the extra is absent, and in that case
     * showItems leaves the selection alone.
     */
    private int tabIndex;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_favorites;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FavoritesActivity.class);
        context.startActivity(intent);
    }

    /**
     * The selectedTab value is stored under KEY_SCREEN and read back in onCreate.
     */
    public static Intent getIntent(Context context, int selectedTab) {
        Intent intent = new Intent(context, FavoritesActivity.class);
        intent.putExtra(KEY_SCREEN, selectedTab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setTitle(getString(R.string.favorites));
        enableBackButton();

        parentLayout.setBackgroundColor(UiConfig.getBackgroundCardColor());
        tabLayout.setBackgroundColor(UiConfig.getMainColor());

        adapter = new FavoritesViewPagerAdapter(this);
        // With three pages, a limit of 2 lets every page stay attached at once, so showItems can
        // reach all three fragments.
        contentViewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(contentViewPager);
        contentViewPager.setAdapter(adapter);

        presenter = new FavoritesActivityPresenter(this);

        contentViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabPosition = position;
            }
        });

        // Each link is checked before reading because the activity may also be opened through
        // start(), which puts no extras.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(KEY_SCREEN)) {
            tabIndex = getIntent().getExtras().getInt(KEY_SCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        if (contentViewPager != null)
            contentViewPager.setCurrentItem(tabPosition);
        // The ids are requested on every resume, so a favorites list changed elsewhere is picked
        // up when the user returns.
        presenter.getFavorites(NSApplication.getUserData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        if (presenter != null)
            presenter.dispose();
    }

    @Override
    public void showItems(List<Long> ids) {
        // List.equals compares the elements in order. An unchanged list triggers no reload, while
        // the same ids in a new order count as a change.
        if (ids.equals(items)) {
            return;
        }
        Logger.debug(TAG, "showItems -> put Id's to fragments");
        // The stored copy is not affected by later changes to the passed list. Fragments read it
        // and the next call compares against it.
        items = new ArrayList<>(ids);
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                FavoritesFragment fragment = (FavoritesFragment) adapter.getFragmentAt(i);
                // Pages the adapter has not created yet come back null and are skipped.
                if (fragment != null) {
                    fragment.loadItems();
                }
            }
        }
        // This runs on every changed id list, so the KEY_SCREEN tab is selected again each time,
        // for example tab 2 (series) after a reload.
        if (tabIndex != 0 && tabLayout != null && tabLayout.getTabAt(tabIndex) != null) {
            Logger.navigation(TAG, "showItems -> select tab: " + tabIndex);
            tabLayout.getTabAt(tabIndex).select();
        }
    }

    /**
     * Returns null until the first id list arrives. FavoritesFragment.getData then shows its empty
     * state.
     */
    public List<Long> getItems() {
        return items;
    }
}
