/*
 * Shows one tab of the recent screen, the items of one type, as a grid. The type comes from the
 * fragment arguments, and the id list and state entries are read from the host RecentActivity, so
 * the fragment only works inside that activity. getData starts RecentPresenter's cache lookup when
 * ids exist and shows the empty state otherwise, and the activity calls loadItems again once the
 * ids have arrived. The presenter calls back through the RecentView and progress methods to fill
 * the grid.
 */
package net.belbetec.app.gui.grid.recent;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.List;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.app.gui.grid.base.BaseGridFragment;
import net.belbetec.app.util.ItemTypeHelper;
import net.belbetec.app.util.analytics.AnalyticsDataHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class RecentFragment extends BaseGridFragment implements RecentView, FlexGridSectionAdapter.ItemClickListener {

    private static final String TAG = "RecentFragment";
    private static final String ARG_TYPE = "arg_type";

    @BindView(R.id.fragment_recent_progress)
    FrameLayout progress;
    private RecentPresenter presenter;
    /**
     * Item type for this tab, read from the arguments in onViewCreated and passed to the cache
     * lookup.
     */
    private String type;

    /**
     * The type goes into the argument bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static RecentFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        RecentFragment fragment = new RecentFragment();
        fragment.setArguments(args);
        Logger.debug(TAG, "instance created");
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        // Read before super.onViewCreated, so that anything the base class starts from there
        // already sees the type.
        type = getArguments().getString(ARG_TYPE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();

        // Records the recent section as the current screen, with an empty id and type, each time
        // the page comes back to the foreground.
        AnalyticsDataHelper.getInstance().setAnalyticsData(new AnalyticsData.Builder()
                .setScreenTitle("section_recent")
                .setScreenId("")
                .setScreenType("")
                .build());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_recent;
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        super.onDestroyView();
        // Disposing clears the presenter's view, so a pending cache result is not emitted to a
        // fragment whose views are gone.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initialize presenter");
        presenter = new RecentPresenter(this);
    }

    @Override
    public void showItems(List<Item> content) {
        // Uses the column count from ItemTypeHelper to lay out the grid.
        showItems(content, ItemTypeHelper.getRecentColumns(), 1.48);
    }

    @Override
    public List<StateEntry> getStateEntries() {
        // Casts the host to RecentActivity, so the entries are null until the activity's state
        // request succeeds.
        return ((RecentActivity) getActivity()).getStateEntries();
    }

    public void loadItems() {
        Logger.debug(TAG, "loadItems -> invoked from parent Activity");
        // Passes true for disableRouteError.
        getData(true);
    }

    @Override
    protected void getData(boolean disableRouteError) {
        Logger.debug(TAG, "get data");

        RecentActivity activity = (RecentActivity) getActivity();
        // Ids that are still null mean the activity's request has not answered yet, so the page
        // shows the empty state until loadItems runs again.
        if (activity.getItems() != null && presenter != null) {
            presenter.getRecent(type, activity.getItems());
            showProgress();
        } else {
            hideProgress();
            showEmpty();
        }
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress");
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress");
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onRetryDialogCancelled() {

    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable throwable) {
        // Logs the error to analytics with code 0 before showing the message to the user.
        AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(throwable, 0));
        String errorMessage = throwable.getLocalizedMessage();
        showError(errorMessage);
    }
}
