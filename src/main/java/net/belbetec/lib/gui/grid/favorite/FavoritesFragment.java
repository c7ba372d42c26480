/*
 * Shows one tab of the favorites grid, limited to the item type passed in ARG_TYPE. The parent
 * FavoritesActivity holds the fetched favorites, either as the list from getItems or as full items
 * from getItemItems. getData and getItemData hand whichever one is present to FavoritePresenter,
 * and the results come back through showItems. Before display, the results are merged with the
 * static FavoritesTempHolder, which records favorites added or removed while the screen is open,
 * and filtered to this tab's type. The holder is created in onViewCreated and cleared in
 * onDestroyView.
 */
package net.belbetec.lib.gui.grid.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.databinding.FragmentFavoritesBinding;
import net.belbetec.lib.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class FavoritesFragment extends BaseGridFragment implements FavoriteView {

    private static final String TAG = "FavoritesFragment";

    //region === Fields ===============================================================================
    public static final String ARG_TYPE = "arg_type";

    /**
     * Created in initPresenter and disposed in onDestroy; getData and getItemData skip the request
     * while it is null.
     */
    private FavoritePresenter presenter;
    private FragmentFavoritesBinding binding;

    /**
     * Item type this page shows; getItemsListForDisplay drops every item whose getType is null or
     * differs from it.
     */
    private String type;
    //endregion

    //region === AndroidUtil ==========================================================================

    @Override
    protected View onCreateViewInternal(final LayoutInflater inflater, final ViewGroup container) {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        // getArguments must be non-null here; FavoritesViewPagerAdapter.getItem builds each page
        // with a bundle holding ARG_TYPE.
        type = getArguments().getString(ARG_TYPE);
        super.onViewCreated(view, savedInstanceState);
        // createInstance keeps an existing holder, so pages created side by side share one holder
        // and the edits it records.
        FavoritesTempHolder.createInstance();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // binding is only set in onCreateViewInternal, so before that there is no recycler or
        // empty view and null is returned.
        if(binding != null) {
            return binding.fragmentBaseGrid.fragmentGridRecycler;
        }
        return null;
    }

    @Override
    protected TextView getEmptyTextView() {
        if(binding != null) {
            return binding.fragmentBaseGrid.fragmentContentEmpty;
        }
        return null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        Logger.debug(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The holder is static and shared by all pages, so the first page whose view is destroyed
        // clears the pending edits for every page.
        FavoritesTempHolder.deleteInstance();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();

        // presenter stays null if initPresenter never ran, so it is only disposed when it exists.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initPresenter");
        presenter = new FavoritePresenter(this, AnalyticsDataHelper.getInstance().getAnalyticsData());
    }

    /**
     * Called by the parent activity once its list is available, so the page requests favorites for
     * that list.
     */
    public void loadItems() {
        getData(true);
    }

    /**
     * Used when the activity has received full items rather than the list returned by getItems.
     */
    public void loadItemItems() {
        Logger.debug(TAG, "loadItemItems -> invoked from parent Activity");
        getItemData();
    }
    //endregion

    @Override
    protected void getData(boolean forceNetwork) {
        // A list from getItems takes priority, then full items from getItemItems; with a detached
        // activity or neither list, the page shows the empty state at once instead of waiting.
        FavoritesActivity activity = (FavoritesActivity) getActivity();
        if (activity != null && activity.getItems() != null && presenter != null) {
            presenter.getFavorites(type, activity.getItems());
            showProgress();
        } else if (activity != null && activity.getItemItems() != null) {
            // The activity got the full items before this page was created.
            getItemData();
        } else {
            hideProgress();
            this.showEmpty();
        }
    }

    private void getItemData() {
        FavoritesActivity activity = (FavoritesActivity) getActivity();
        // The same fallback as getData: without an activity, its items or a presenter, the page
        // shows the empty state rather than a progress view that nothing would hide.
        if (activity != null && activity.getItemItems() != null && presenter != null) {
            showProgress();
            presenter.getFavoritesItems(type, activity.getItemItems());
        } else {
            hideProgress();
            this.showEmpty();
        }
    }

    //region === FavoriteView =========================================================================
    @Override
    public void showItems(final List<Item> items, String screenId, String screenType) {
        // Columns come from ItemTypeHelper; the default item aspect ratio is passed to the grid.
        this.showItems(items, ItemTypeHelper.getFavoritesColumns(), FlexGridSectionAdapter.DEFAULT_ASPECT_RATIO, screenId, screenType);
    }

    /**
     * Keeps items added to or removed from favorites while the screen is shown,
     * so they can be merged into the list loaded from the server.
     */
    public static class FavoritesTempHolder {
        /**
         * Single shared instance, null outside the span between a page's onViewCreated and
         * onDestroyView.
         */
        private static FavoritesTempHolder favoritesTempHolder = null;
        /**
         * Items favorited during the session, newest first because setTempItem inserts at index 0.
         */
        private List<Item> tempItemsToAddList;
        /**
         * Items unfavorited during the session, in the order they were removed.
         */
        private List<Item> tempItemsToRemoveList;

        private FavoritesTempHolder() {
        }

        public static FavoritesTempHolder getInstanceOrNull() {
            return favoritesTempHolder;
        }

        private static void createInstance() {
            if (favoritesTempHolder == null) {
                favoritesTempHolder = new FavoritesTempHolder();
            }
        }

        private static void deleteInstance() {
            favoritesTempHolder = null;
        }

        private List<Item> getTempItemsToAddList() {
            return tempItemsToAddList;
        }

        private List<Item> getTempItemsToRemoveList() {
            return tempItemsToRemoveList;
        }

        private void nullifyTempItemsLists() {
            tempItemsToAddList = null;
            tempItemsToRemoveList = null;
        }

        private boolean containsInToAddList(Item item) {
            return (FavoritesTempHolder.getItemIndexInList(item, tempItemsToAddList) != -1);
        }

        private boolean containsInToRemoveList(Item item) {
            return (FavoritesTempHolder.getItemIndexInList(item, tempItemsToRemoveList) != -1);
        }

        /**
         * Linear scan matching by getId with equals, so entries in itemsList must have non-null
         * ids; a null or empty list gives -1. Example: looking for id 7 in a list with ids [5, 7]
         * returns 1.
         */
        private static int getItemIndexInList(Item item, List<Item> itemsList) {
            if (itemsList == null || itemsList.isEmpty()) {
                return -1;
            }

            for (int i = 0; i < itemsList.size(); i++) {
                if (itemsList.get(i).getId().equals(item.getId())) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * After each call the id is in the add list and not in the remove list, so the two lists
         * never hold the same id; adding an already added item again keeps its original position.
         */
        public void setTempItem(Item item) {
            if (tempItemsToAddList == null) {
                tempItemsToAddList = new LinkedList<>();
            }
            if (getItemIndexInList(item, tempItemsToAddList) == -1) {
                tempItemsToAddList.add(0, item);
            }

            int removeListIndex = getItemIndexInList(item, tempItemsToRemoveList);
            if (getItemIndexInList(item, tempItemsToRemoveList) != -1) {
                tempItemsToRemoveList.remove(removeListIndex);
            }
        }

        /**
         * Mirror of setTempItem: the id ends up only in the remove list, so toggling an item back
         * and forth leaves just its last state.
         */
        public void removeTempItem(Item item) {
            if (tempItemsToRemoveList == null) {
                tempItemsToRemoveList = new ArrayList<>();
            }
            if (getItemIndexInList(item, tempItemsToRemoveList) == -1) {
                tempItemsToRemoveList.add(item);
            }

            int addListIndex = getItemIndexInList(item, tempItemsToAddList);
            if (getItemIndexInList(item, tempItemsToAddList) != -1) {
                tempItemsToAddList.remove(addListIndex);
            }
        }
    }

    /**
     * Builds the list shown on the page: pending additions first, then the server items. It skips
     * duplicate ids, items of another type or with no type, and any id in the remove list. Example
     * where all items match the type: additions [C], server [A, C, B], removals [B] give [C, A],
     * because the server copy of C is a duplicate.
     */
    private List<Item> getItemsListForDisplay(List<Item> items) {
        List<Item> resultList = new ArrayList<>();
        final FavoritesTempHolder tempHolder = FavoritesTempHolder.getInstanceOrNull();
        final List<Item> tempItemsToAddList = tempHolder != null ? tempHolder.getTempItemsToAddList() : null;
        boolean hasItemsToAddInHolder = (tempHolder != null && tempItemsToAddList != null && !tempItemsToAddList.isEmpty());

        // Holds the remove list and its emptiness check, computed once in the constructor and
        // reused for every candidate item.
        class ManageResultListHelper {
            List<Item> itemsTempForRemove;
            private boolean hasItemsToRemoveInHolder;

            ManageResultListHelper() {
                this.itemsTempForRemove = tempHolder != null ? tempHolder.getTempItemsToRemoveList() : null;
                this.hasItemsToRemoveInHolder = (tempHolder != null && itemsTempForRemove != null && !itemsTempForRemove.isEmpty());
            }

            void checkAndSetItemToResultList(Item item) {
                // The duplicate check rescans resultList for every candidate, so the merge cost
                // grows with the square of the item count.
                if (FavoritesTempHolder.getItemIndexInList(item, resultList) == -1
                        && item.getType() != null && item.getType().equals(type)
                        && !(hasItemsToRemoveInHolder && FavoritesTempHolder.getItemIndexInList(item, itemsTempForRemove) != -1)) {
                    resultList.add(item);

                }
            }
        }

        final ManageResultListHelper manageResultListHelper = new ManageResultListHelper();

        if (hasItemsToAddInHolder) {
            for (Item item : tempHolder.getTempItemsToAddList()) {
                manageResultListHelper.checkAndSetItemToResultList(item);
            }
        }

        if (items != null && !items.isEmpty()) {
            for (Item item :items) {
                manageResultListHelper.checkAndSetItemToResultList(item);
            }
        }

        return resultList;
    }

    @Override
    public void showItems(final List<Item> items, int columns, double itemRatio, String screenId, String screenType) {
        // Inherited flag, set before super.showItems so that it is in effect during that call.
        isOldGridWithNewItemsDesign = true;
        // Progress is hidden only after the merged list has been handed to the grid.
        super.showItems(getItemsListForDisplay(items), columns, itemRatio, screenId, screenType);
        this.hideProgress();
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress");
        // binding is dereferenced without a check, so progress calls must only come while the view
        // exists.
        binding.fragmentFavoritesProgress.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress");
        binding.fragmentFavoritesProgress.getRoot().setVisibility(View.GONE);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(final Throwable throwable) {
        // Shows the throwable's localized message through the String overload of showError.
        this.showError(throwable.getLocalizedMessage());
    }
    //endregion

    @Override
    public void onRetryDialogCancelled() {
    }
}
