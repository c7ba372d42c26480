/*
 * Displays the user's recently viewed items in a grid, optionally narrowed to one content type. On
 * each resume it reads the recent item ids from user data. When they differ from the last ids
 * read, it asks the presenter for the matching items. Items reach showItems, either from the
 * callback or from the presenter through the view interface. showItems filters them by the
 * section_type argument and passes them to the base grid. Playback state entries handed back
 * through saveStateEntries are kept and applied to the current items through the presenter.
 */
package net.belbetec.lib.gui.grid.section;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentSectionRecentBinding;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.gui.grid.recent.RecentSectionFragmentView;
import net.belbetec.lib.gui.grid.recent.RecentSectionPresenter;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.StateEntry;
import net.belbetec.userdata.callbacks.ReadRecentCallback;

public class RecentSectionFragment extends BaseGridFragment implements RecentSectionFragmentView, ScrollableHelper.ScrollableContainer {

    private static final String TAG = "RecentSectionFragment";

    public static final String ARG_TYPE = "section_type";
    public static final String ARG_COLUMNS_COUNT = "section_columns_count";
    public static final String ARG_ASPECT_RATIO = "section_aspect_ratio";

    private String typeOfContent;

    private FragmentSectionRecentBinding binding;
    private RecentSectionPresenter presenter;

    /**
     * Last recent-id list read in onResume. It is compared against each new read so the grid
     * reloads only when the ids change. It is null until the first read.
     */
    private List<Long> dataIds;

    /**
     * Playback state entries last passed to saveStateEntries, and null before that.
     */
    private List<StateEntry> stateEntries;

    @Override
    protected RecyclerView getRecyclerView() {
        // Null until onCreateViewInternal has inflated the binding.
        return binding != null ? binding.fragmentBaseGrid.fragmentGridRecycler : null;
    }

    @Override
    protected TextView getEmptyTextView() {
        if (binding != null) {
            return binding.fragmentBaseGrid.fragmentContentEmpty;
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        // The arguments bundle must be present. A missing column or ratio key yields 0 or 0.0,
        // while ARG_TYPE must be set because showItems switches on it.
        this.columnsCount = getArguments().getInt(ARG_COLUMNS_COUNT);
        this.aspectRatio = getArguments().getDouble(ARG_ASPECT_RATIO);
        typeOfContent = getArguments().getString(ARG_TYPE);

        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        super.onViewCreated(view, savedInstanceState);

        // Reads playback state through the presenter and assumes initPresenter has already created
        // it.
        presenter.readEntryState(MobileApplication.getApplication().getServiceLocator().getUserData());
        isOldGridWithNewItemsDesign = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");

        MobileApplication.getApplication().getServiceLocator().getUserData().readRecent(new ReadRecentCallback() {
            @Override
            public void onSuccess(List<Long> data) {
                // Skips the result when the callback arrives after the fragment has been detached.
                if (isAdded()) {
                    // The grid reloads only on a change. Ids [5, 9] read twice trigger one load.
                    // The first resume compares against null, so it loads. A null result always
                    // reloads and stores null.
                    if (data == null || !data.equals(dataIds)) {
                        Logger.debug(TAG, "onResume.readRecent.onSuccess -> recent was fetched");
                        dataIds = data;
                        getData(true);
                    }
                }
            }

            @Override
            public void onSuccessItems(List<Item> data, boolean isFromCache) {
                Logger.debug(TAG, "onResume onSuccessItems -> recent was fetched");
                // An empty list shows the empty text instead of an empty grid.
                if (data.isEmpty()) {
                    showEmpty();
                } else {
                    showItems(data, screenId, screenType);
                }
            }

            @Override
            public void onError() {
                // Failures are only logged, and the grid keeps whatever it showed before.
                Logger.debug(TAG, "onResume.readRecent.onError -> Error corrupted while fetching data");
            }
        });
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        super.onDestroyView();
        // The null check covers a view destroyed before initPresenter ran.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initialize presenter");
        presenter = new RecentSectionPresenter(this, AnalyticsDataHelper.getInstance().getAnalyticsData());
    }

    @Override
    protected void getData(boolean forceNetwork) {
        Logger.debug(TAG, "getData -> start fetching data");
        // The first argument is always null here; the forceNetwork flag is not passed on.
        presenter.getRecent(null, dataIds);
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentSectionRecentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void showItems(List<Item> items, String screenId, String screenType) {
        Logger.navigation(TAG, "showItems -> show items");

        // Copies all items, then removes those whose type differs. Iterating the original list
        // avoids modifying the list being looped over. With section_type "vod" and item types
        // [item_mov_vod, item_live], only the first item remains. TYPE_ALL or any unlisted type
        // keeps every item.
        List<Item> filteredItems = new ArrayList<>();
        String itemType = null;
        switch (typeOfContent) {
            case Type.TYPE_VOD:
                itemType = "item_mov_vod";
                break;
            case Type.TYPE_LIVE:
                itemType = "item_live";
                break;
            case Type.TYPE_ALL:
            default:
                break;
        }

        filteredItems.addAll(items);

        if (itemType != null) {
            for (Item item : items) {
                if (!item.getType().equals(itemType)) {
                    filteredItems.remove(item);
                }
            }
        }

        // Stored in the base field even when nothing is drawn, so later state entries can still
        // update these items.
        super.items = new ArrayList<>(filteredItems);

        // Rendering waits for an attached fragment with an existing recycler.
        if (isAdded() && getRecyclerView() != null) {
            Logger.debug(TAG, "showItems -> take only VOD and show it");
            super.showItems(filteredItems, columnsCount, aspectRatio, screenId, screenType);
        }
    }

    @Override
    public List<StateEntry> getStateEntries() {
        return stateEntries;
    }

    @Override
    public void saveStateEntries(List<StateEntry> stateEntries) {
        Logger.debug(TAG, "saveStateEntries -> update playback state/position list in fragment");
        this.stateEntries = stateEntries;

        // State arriving before the first items is only kept, not applied.
        if (items != null) {
            presenter.updatePositions(stateEntries, items);
        }
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress, hide recycler");
        // Depends on the inflated binding, like hideProgress.
        getRecyclerView().setVisibility(View.INVISIBLE);
        binding.fragmentRecentProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress, show recycler");
        getRecyclerView().setVisibility(View.VISIBLE);
        binding.fragmentRecentProgress.setVisibility(View.GONE);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(@NonNull Throwable throwable) {
        // Passes the message to the string overload inherited from the base.
        showError(throwable.getLocalizedMessage());
    }

    /**
     * Cancelling the retry dialog needs no action here.
     */
    @Override
    public void onRetryDialogCancelled() {
    }

    /**
     * Holds the accepted values of ARG_TYPE, which are compared in showItems.
     */
    public class Type {
        public static final String TYPE_ALL = "all";
        public static final String TYPE_VOD = "vod";
        public static final String TYPE_LIVE = "live";
    }
}
