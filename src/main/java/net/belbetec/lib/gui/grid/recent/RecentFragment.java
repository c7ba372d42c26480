/*
 * Shows one tab of recently viewed items in a grid, with the tab's content type taken from the
 * ARG_TYPE argument. Data comes from the host RecentActivity. An id list goes to RecentPresenter
 * for an asynchronous cache lookup, or a full item list is filtered synchronously. The presenter
 * reports back through showItems, showEmpty and the progress methods. Playback state entries are
 * also read from the host, so the fragment must live inside RecentActivity or a subclass of it.
 */
package net.belbetec.lib.gui.grid.recent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.databinding.FragmentRecentBinding;
import net.belbetec.lib.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.StateEntry;

public class RecentFragment extends BaseGridFragment implements RecentView, FlexGridSectionAdapter.ItemClickListener {

    /**
     * Bundle key for the item type string; RecentViewPagerAdapter puts it when it creates each
     * page.
     */
    public static final String ARG_TYPE = "arg_type";

    private static final String TAG = "RecentFragment";

    private FragmentRecentBinding binding;
    private RecentPresenter presenter;

    private String type;

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentRecentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        // Arguments must be set, or this throws. type is assigned before the base call so that
        // anything the call runs already sees it.
        type = getArguments().getString(ARG_TYPE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // Null until onCreateViewInternal has inflated the binding.
        return binding != null ? binding.fragmentBaseGrid.fragmentGridRecycler : null;
    }

    @Override
    protected TextView getEmptyTextView() {
        return binding != null ? binding.fragmentBaseGrid.fragmentContentEmpty : null;
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();

        if (isFragmentVisibleToUser) {
            // Posting defers notifyPlaybleHolders to a later pass of this thread's message loop,
            // after the resume call has returned.
            new Handler().post(this::notifyPlaybleHolders);
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        super.onDestroyView();

        if (presenter != null) {
            // Disposing stops pending cache loads and clears the presenter's view, so no result
            // reaches this destroyed view.
            presenter.dispose();
        }
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initialize presenter");
        presenter = new RecentPresenter(this, AnalyticsDataHelper.getInstance().getAnalyticsData());
    }

    @Override
    public void showItems(List<Item> items, String screenId, String screenType) {
        // Set before the base overload runs, which also gets the column count from
        // ItemTypeHelper.getRecentColumns().
        isOldGridWithNewItemsDesign = true;
        // The default item aspect ratio is passed through to the base grid unchanged.
        showItems(items, ItemTypeHelper.getRecentColumns(), FlexGridSectionAdapter.DEFAULT_ASPECT_RATIO, screenId, screenType);
    }

    @Override
    public List<StateEntry> getStateEntries() {
        // Also called on an io thread from RecentPresenter's cache source; the cast needs a
        // RecentActivity host.
        return ((RecentActivity) getActivity()).getStateEntries();
    }

    public void loadItems() {
        Logger.debug(TAG, "loadItems -> invoked from parent Activity");
        // Called by the parent activity; it goes through getData's three-way choice.
        getData(true);
    }

    public void loadItemItems() {
        Logger.debug(TAG, "loadItemItems -> invoked from parent Activity");
        getItemData();
    }

    @Override
    protected void getData(boolean forceNetwork) {
        Logger.debug(TAG, "get data");

        RecentActivity activity = (RecentActivity) getActivity();

        // The id list wins when present, but if presenter is still null control falls to the
        // full-list branch. Ids with a ready presenter start an async lookup; no ids but full
        // items filter locally; neither shows the empty state.
        if (activity.getItems() != null && presenter != null) {
            presenter.getRecent(type, activity.getItems());
            this.showProgress();
        } else if (activity.getItemItems() != null) {
            // The activity got the full items before this page was created (onCreate starts the load).
            getItemData();
        } else {
            this.hideProgress();
            this.showEmpty();
        }
    }

    private void getItemData() {
        Logger.debug(TAG, "getItemData");

        RecentActivity activity = (RecentActivity) getActivity();

        // Also needs presenter; without one the page shows empty even though items exist.
        if (activity.getItemItems() != null && presenter != null) {
            this.showProgress();
            // Runs synchronously; presenter.showItems hides the progress again before it returns.
            presenter.showItems(type, activity.getItemItems());
        } else {
            this.hideProgress();
            this.showEmpty();
        }
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress");
        // binding must already be inflated, because unlike the getters above there is no null
        // check here.
        binding.fragmentRecentProgress.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress");
        binding.fragmentRecentProgress.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void onRetryDialogCancelled() {
        // Not used.
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable error) {
        // Forwards the localized message to the base class's String overload.
        this.showError(error.getLocalizedMessage());
    }

}
