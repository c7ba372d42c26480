/*
 * One favorites tab that shows the items of a single type in a grid. The type comes from the
 * ARG_TYPE argument set in newInstance. getData takes the current id list from the hosting
 * FavoritesActivity and passes type and ids to FavoritePresenter, which calls back showItems,
 * showEmpty and the progress methods. The activity starts a reload through loadItems whenever new
 * ids arrive.
 */
package net.belbetec.app.gui.grid.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.List;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.gui.grid.base.BaseGridFragment;
import net.belbetec.app.util.ItemTypeHelper;
import net.belbetec.app.util.analytics.AnalyticsDataHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class FavoritesFragment extends BaseGridFragment implements FavoriteView {

    private static final String TAG = "FavoritesFragment";

    private static final String ARG_TYPE = "arg_type";

    private FavoritePresenter presenter;

    @BindView(R.id.fragment_favorites_progress)
    FrameLayout progress;

    private String type;

    public static FavoritesFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(args);
        Logger.debug(TAG, "instance created");
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        // Read before super.onViewCreated, so type is already set while the base class's
        // onViewCreated runs.
        type = getArguments().getString(ARG_TYPE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        // The presenter is null if initPresenter never ran.
        if (presenter != null)
            presenter.dispose();
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        // Analytics screen data is set on every resume with the title "section_favorites" and an
        // empty screen id and type.
        AnalyticsDataHelper.getInstance().setAnalyticsData(new AnalyticsData.Builder()
                .setScreenTitle("section_favorites")
                .setScreenId("")
                .setScreenType("")
                .build());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_favorites;
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initPresenter");
        presenter = new FavoritePresenter(this);
    }

    /**
     * Entry point used by FavoritesActivity.showItems; it always requests the progress indicator.
     */
    public void loadItems() {
        getData(true);
    }

    @Override
    protected void getData(boolean showingProgress) {
        FavoritesActivity activity = (FavoritesActivity) getActivity();
        // Before the activity has received any ids, getItems is null, so the tab shows its empty
        // state instead of querying the cache.
        if (activity != null && activity.getItems() != null && presenter != null) {
            presenter.getFavorites(type, activity.getItems());
            // Results are posted through the main-thread scheduler, so they arrive only after this
            // call returns, and hideProgress then follows this showProgress.
            showProgress();
        } else {
            hideProgress();
            showEmpty();
        }
    }

    @Override
    public void showItems(List<Item> items) {
        // Uses the column count from ItemTypeHelper and a fixed 1.48 coefficient with the
        // three-argument overload.
        showItems(items, ItemTypeHelper.getFavoritesColumns(), 1.48);
    }

    @Override
    public void showItems(List<Item> items, int spanCount, double coeff) {
        super.showItems(items, spanCount, coeff);
        // Progress is hidden after the base class has laid out the items.
        hideProgress();
    }

    @Override
    public void onRetryDialogCancelled() {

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
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable throwable) {
        // The error is reported to analytics first, then its localized message is shown through
        // the string overload.
        AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(throwable, 0));
        showError(throwable.getLocalizedMessage());
    }
}
