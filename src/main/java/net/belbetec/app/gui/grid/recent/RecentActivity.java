/*
 * Shows the user's recent items as a tabbed pager of RecentFragment pages and holds the data those
 * pages read. onCreate asks RecentActivityPresenter for the recent id list and for the playback
 * state entries; both answers arrive through the RecentActivityView callbacks and are kept in
 * fields. When the ids arrive, showItems tells each live page to reload, and each page then pulls
 * the ids and state entries back through getItems and getStateEntries. Each request shows the
 * progress container and hides it again when it finishes.
 */
package net.belbetec.app.gui.grid.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.logger.Logger;

public class RecentActivity extends BaseActivity implements RecentActivityView {

    private static final String TAG = "RecentActivity";

    /**
     * Intent extra holding the tab index to select once the items have arrived.
     */
    public static final String KEY_SCREEN = "key_screen";

    @BindView(R.id.recent_activity_parent_layout)
    View parentLayout;
    @BindView(R.id.activity_recent_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.activity_recent_content_viewpager)
    ViewPager contentViewPager;
    @BindView(R.id.activity_recent_tab_container)
    LinearLayout tabContainer;
    @BindView(R.id.activity_recent_progress_container)
    LinearLayout progressContainer;
    private RecentViewPagerAdapter adapter;
    private RecentActivityPresenter presenter;
    /**
     * Stays null until the first showItems call, and pages treat null as nothing to show.
     */
    private List<Long> items;
    /**
     * Stays null until the entry state request succeeds, so pages may see null.
     */
    private List<StateEntry> stateEntries;
    /**
     * Defaults to 0, the first tab, when no KEY_SCREEN extra is given.
     */
    private int tabIndex;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recent;
    }

    /**
     * Carries no KEY_SCREEN extra, so the first tab stays selected.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RecentActivity.class);
        context.startActivity(starter);
    }

    public static Intent getIntent(Context context, int position) {
        Intent intent = new Intent(context, RecentActivity.class);
        intent.putExtra(KEY_SCREEN, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        parentLayout.setBackgroundColor(UiConfig.getBackgroundCardColor());

        presenter = new RecentActivityPresenter(this);
        // The id request starts before the adapter exists, which is why showItems checks the
        // adapter for null.
        presenter.getRecent(NSApplication.getUserData());

        setTitle(getString(R.string.settings_recent));

        enableBackButton();

        adapter = new RecentViewPagerAdapter(this);
        // Keeps up to two pages on each side of the current one alive, so more pages have a
        // fragment for showItems to reach.
        contentViewPager.setOffscreenPageLimit(2);
        contentViewPager.setAdapter(adapter);
        tabLayout.setBackgroundColor(UiConfig.getMainColor());
        tabLayout.setupWithViewPager(contentViewPager);

        // getExtras returns null when the intent has no extras, so both levels are checked before
        // reading the index.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(KEY_SCREEN)) {
                tabIndex = getIntent().getExtras().getInt(KEY_SCREEN);
                Logger.debug(TAG, "onCreate -> tab index from intent: " + tabIndex);
            }
        }

        presenter.readEntryState(NSApplication.getUserData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public void showItems(List<Long> items) {
        // Copies the list so that later changes to the caller's list do not reach what the pages
        // read.
        this.items = new ArrayList<>(items);

        Logger.debug(TAG, "showItems -> items size: " + this.items.size());
        if (adapter != null) {
            // Pages that have no fragment yet come back as null and are skipped.
            for (int i = 0, size = adapter.getCount(); i < size; i++) {
                RecentFragment fragmentAt = (RecentFragment) adapter.getFragmentAt(i);
                if (fragmentAt != null) {
                    fragmentAt.loadItems();
                }
            }
        }

        // Index 0 is already selected by default, and getTabAt returns null for an index beyond
        // the tab count, so in either case no tab is selected.
        if (tabIndex != 0 && tabLayout != null) {
            if (tabLayout.getTabAt(tabIndex) != null) {
                Logger.debug(TAG, "showItems -> select tab: " + tabIndex);
                tabLayout.getTabAt(tabIndex).select();
            }
        }
    }

    @Override
    public void saveStateEntries(List<StateEntry> content) {
        stateEntries = content;
    }

    public List<StateEntry> getStateEntries() {
        return stateEntries;
    }

    public List<Long> getItems() {
        return items;
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "showItems -> show progress");
        // The tabs are hidden while data loads and shown again by hideProgress.
        tabContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "showItems -> hide progress");
        tabContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }
}
