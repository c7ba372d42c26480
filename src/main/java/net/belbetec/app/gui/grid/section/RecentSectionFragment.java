/*
 * Shows recently watched items, filtered to video on demand, in a grid whose column count and
 * aspect ratio come from the arguments. On each resume it reads the recent id list from the app's
 * user data and reloads through RecentSectionPresenter only when that list has changed. The
 * presenter also supplies playback state entries, which are stored here and applied to the last
 * loaded items through updatePositions. The progress bar and the grid swap visibility while
 * loading.
 */
package net.belbetec.app.gui.grid.section;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.analytics.userdata.ReadRecentCallback;
import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.gui.grid.base.BaseGridFragment;
import net.belbetec.app.gui.grid.recent.RecentSectionFragmentView;
import net.belbetec.app.gui.grid.recent.RecentSectionPresenter;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.logger.Logger;

public class RecentSectionFragment extends BaseGridFragment implements RecentSectionFragmentView,
        ScrollableHelper.ScrollableContainer {

    private static final String TAG = "RecentSectionFragment";

    private static final String ARG_COLUMNS_COUNT = "section_columns_count";
    private static final String ARG_ASPECT_RATIO = "section_aspect_ratio";
    @BindView(R.id.fragment_recent_progress)
    ProgressBar progress;
    private RecentSectionPresenter presenter;

    /**
     * Latest playback state entries from the presenter, returned by getStateEntries.
     */
    private List<StateEntry> stateEntries;
    /**
     * Last recent id list; compared on each resume to skip reloads when it has not changed.
     */
    private List<Long> dataIds;

    public static RecentSectionFragment newInstance(int columnsCount, double aspectRatio) {
        RecentSectionFragment fragment = new RecentSectionFragment();

        Bundle args = new Bundle(2);
        args.putInt(ARG_COLUMNS_COUNT, columnsCount);
        args.putDouble(ARG_ASPECT_RATIO, aspectRatio);
        fragment.setArguments(args);

        Logger.debug(TAG, "newInstance -> instance created. columns count: " + columnsCount + "aspect ratio: " + aspectRatio);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");

        // Relies on arguments being present, which newInstance always sets; columnsCount and
        // aspectRatio are assigned before super.onViewCreated runs.
        columnsCount = getArguments().getInt(ARG_COLUMNS_COUNT);
        aspectRatio = getArguments().getDouble(ARG_ASPECT_RATIO);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        super.onViewCreated(view, savedInstanceState);

        // Reads playback state once per view creation; the result comes back through
        // saveStateEntries.
        presenter.readEntryState(NSApplication.getUserData());
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume");

        NSApplication.getUserData().readRecent(new ReadRecentCallback() {
            @Override
            public void onSuccess(List<Long> dataIds) {
                // The callback can arrive after the fragment has been detached, so nothing is done
                // unless it is still added.
                if (isAdded()) {
                    // List.equals is order-sensitive, so a stored [5, 9] against a fetched [9, 5]
                    // reloads. A null result also reloads on every resume, since null is stored
                    // and checked first.
                    if (dataIds == null || !dataIds.equals(RecentSectionFragment.this.dataIds)) {
                        Logger.debug(TAG, "onResume.readRecent.onSuccess -> recent was fetched");

                        RecentSectionFragment.this.dataIds = dataIds;
                        getData(true);
                    }
                }
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "onResume.readRecent.onError -> Error corrupted while fetching data");
            }
        });
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");

        super.onDestroyView();

        // Guarded against a null presenter before disposing.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_section_recent;
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initialize presenter");

        presenter = new RecentSectionPresenter(this);
    }

    @Override
    protected void getData(boolean force) {
        Logger.debug(TAG, "getData -> start fetching data");

        // The force flag is ignored; the presenter always gets the stored ids, with null as its
        // first argument.
        presenter.getRecent(null, dataIds);
    }

    @Override
    public void onRetryDialogCancelled() {

    }

    @Override
    public void showItems(List<Item> allItems) {
        Logger.navigation(TAG, "showItems -> show items");

        // The full, unfiltered list is copied into items, so state updates cover every recent
        // item, not only the VOD ones.
        this.items = new ArrayList<>(allItems);

        // When the fragment is detached or has no view, the items are stored but not rendered.
        if (isAdded() && recyclerView != null) {
            List<Item> vodItems = new ArrayList<>();

            for (Item one : allItems) {
                if (ItemUtils.isVideoOnDemand(one)) {
                    vodItems.add(one);
                }
            }

            Logger.debug(TAG,"showItems -> take only VOD and show it");
            // Only items that ItemUtils.isVideoOnDemand accepts reach the grid.
            super.showItems(vodItems, columnsCount, aspectRatio);
        }
    }

    @Override
    public List<StateEntry> getStateEntries() {
        return stateEntries;
    }

    @Override
    public void saveStateEntries(List<StateEntry> list) {
        Logger.debug(TAG, "saveStateEntries -> update playback state/position list in fragment");

        this.stateEntries = list;

        // Before the first load, items is null, so the entries are only stored until then.
        if (items != null) {
            presenter.updatePositions(list, items);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress, hide recycler");

        recyclerView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress, show recycler");

        recyclerView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable throwable) {
        // The error goes to analytics with code 0 before it is shown to the user.
        AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(throwable, 0));
        showError(throwable.getLocalizedMessage());
    }
}
