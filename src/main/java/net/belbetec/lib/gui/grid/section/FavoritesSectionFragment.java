/*
 * Shows the user's favorite items in a grid, keeping only the content type given in the arguments.
 * On each resume it reads the favorite ids from the user-data service. When the ids come back null
 * or differ from the last list seen, it stores them and has FavoriteSectionPresenter load
 * favorites by those ids. Items reach the grid through showItems, which the read callback's
 * onSuccessItems also calls when the list is not empty. showItems filters the items against the
 * allowed item types before passing them to the base grid. The recycler doubles as the scrollable
 * view for an enclosing scrollable layout.
 */
package net.belbetec.lib.gui.grid.section;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentSectionFavoriteBinding;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.gui.grid.favorite.FavoriteSectionFragmentView;
import net.belbetec.lib.gui.grid.favorite.FavoriteSectionPresenter;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.callbacks.ReadFavoritesCallback;

public class FavoritesSectionFragment extends BaseGridFragment implements FavoriteSectionFragmentView, ScrollableHelper.ScrollableContainer {

    private static final String TAG = "FavoritesSectionFragment";

    /**
     * Argument keys read in onViewCreated; ARG_TYPE holds one of the Type values that showItems
     * filters by.
     */
    public static final String ARG_COLUMNS_COUNT = "section_columns_count";
    public static final String ARG_ASPECT_RATIO = "section_aspect_ratio";
    public static final String ARG_TYPE = "section_type";

    private FragmentSectionFavoriteBinding binding;

    private String typeOfContent;

    private FavoriteSectionPresenter presenter;

    /**
     * Last favorite id list read in onResume. Each new read is compared with it so the grid
     * reloads only when the ids change, and getData passes it to the presenter.
     */
    private List<Long> dataIds;

    /**
     * Values for ARG_TYPE. TYPE_MOV_EPISODE also serves as an item type string matched in
     * showItems, and TYPE_ALL turns filtering off.
     */
    public class Type {
        public static final String TYPE_MOV_EPISODE_AND_VOD = "item_mov_episode_and_vod";
        public static final String TYPE_MOV_EPISODE = "item_mov_episode";
        public static final String TYPE_VOD = "vod";
        public static final String TYPE_LIVE = "live";
        public static final String TYPE_ALL = "all";
    }

    public FavoritesSectionFragment() {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        // The grid settings are read before super.onViewCreated; getArguments() is dereferenced
        // directly, so a fragment created without arguments throws here.
        this.columnsCount = getArguments().getInt(ARG_COLUMNS_COUNT);
        this.aspectRatio = getArguments().getDouble(ARG_ASPECT_RATIO);
        this.typeOfContent = getArguments().getString(ARG_TYPE);
        // getRecyclerView returns null until onCreateViewInternal has set the binding, so this
        // line relies on the view already being inflated.
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        super.onViewCreated(view, savedInstanceState);
        this.isOldGridWithNewItemsDesign = true;
    }

    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // Favorites are read again on every resume, so changes made on other screens appear when
        // the user returns here.
        MobileApplication.getApplication().getServiceLocator().getUserData().readFavorites(new ReadFavoritesCallback() {
            @Override
            public void onSuccess(List<Long> dataIds) {
                // The callback can arrive after the fragment is detached; isAdded keeps a detached
                // fragment from reloading.
                if (isAdded()) {
                    // A null result always reloads and stores null, while an equal list is
                    // skipped. For example, ids [1, 2] after [1, 2] do nothing, but [1, 2, 3]
                    // triggers getData.
                    if (dataIds == null || !dataIds.equals(FavoritesSectionFragment.this.dataIds)) {
                        Logger.debug(TAG, "onResume.readFavorites.onSuccess -> Favorites was fetched");
                        FavoritesSectionFragment.this.dataIds = dataIds;
                        getData(true);
                    }
                }
            }

            @Override
            public void onSuccessItems(List<Item> items, boolean fromCache) {
                Logger.debug(TAG, "onResume readFavorites.onSuccessItems -> Favorites was fetched");
                // An empty list shows the empty text instead of an empty grid; items is
                // dereferenced, so it must be non-null.
                if (items.isEmpty()) {
                    showEmpty();
                } else {
                    showItems(items, screenId, screenType);
                }
            }

            @Override
            public void onError() {
                // On error nothing changes, and whatever grid was shown before stays on screen.
                Logger.debug(TAG, "onResume.readFavorites.onError -> Error corrupted while fetching data");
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
        this.presenter = new FavoriteSectionPresenter(
                FavoritesSectionFragment.this,
                AnalyticsDataHelper.getInstance().getAnalyticsData()
        );
    }

    /**
     * forceNetwork is ignored; the presenter always loads by the cached dataIds, which may still
     * be null before the first read.
     */
    @Override
    protected void getData(boolean forceNetwork) {
        Logger.debug(TAG, "getData -> start fetching data");
        presenter.getFavorites(null, dataIds);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // Null once the binding is gone, which is why showItems checks the recycler before
        // drawing.
        return binding != null ? binding.fragmentBaseGrid.fragmentGridRecycler : null;
    }

    @Override
    protected TextView getEmptyTextView() {
        return binding != null ? binding.fragmentBaseGrid.fragmentContentEmpty : null;
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup root) {
        // Inflated with attachToRoot false, so the returned root view is attached by the caller.
        binding = FragmentSectionFavoriteBinding.inflate(inflater, root, false);
        return binding.getRoot();
    }

    @Override
    public void showItems(List<Item> items, String screenId, String screenType) {
        Logger.navigation(TAG, "showItems -> show items");

        // Keep only the item types allowed for this content type
        List<Item> itemsFilter = new ArrayList<>();
        String[] allowTypes = null;

        // A switch on a null String throws, so typeOfContent must be set. TYPE_ALL and any
        // unlisted value leave allowTypes null, which keeps every item.
        switch (typeOfContent) {
            case Type.TYPE_MOV_EPISODE_AND_VOD:
                allowTypes = new String[]{Type.TYPE_MOV_EPISODE, "item_mov_vod"};
                break;
            case Type.TYPE_ALL:
                break;

            case Type.TYPE_LIVE:
                allowTypes = new String[]{"item_live"};
                break;

            case Type.TYPE_MOV_EPISODE:
                allowTypes = new String[]{Type.TYPE_MOV_EPISODE};
                break;

            case Type.TYPE_VOD:
                allowTypes = new String[]{"item_mov_vod"};
                break;
        }

        // Removals go to this copy while the loop walks the original list, so the list being
        // iterated is never modified.
        itemsFilter.addAll(items);

        if (allowTypes != null) {
            for (Item loopItem : items) {
                boolean removeItem = true;

                for (String type : allowTypes) {
                    // Example with TYPE_MOV_EPISODE_AND_VOD: an item of type item_live matches
                    // neither allowed string and is removed, while item_mov_vod stays. getType()
                    // must be non-null.
                    if (loopItem.getType().equals(type)) {
                        removeItem = false;
                        break;
                    }
                }

                if (removeItem) {
                    itemsFilter.remove(loopItem);
                }
            }
        }

        // The filtered list is stored in the base items field before the view check, so it is kept
        // even when the view cannot draw yet.
        this.items = new ArrayList<>(itemsFilter);

        if (isAdded() && getRecyclerView() != null) {
            Logger.debug(TAG, "showItems -> take only VOD and show it");
            // Hands the filtered list to the base grid with the column count and aspect ratio read
            // from the arguments.
            showItems(itemsFilter, this.columnsCount, this.aspectRatio, screenId, screenType);
        }
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress, hide recycler");
        // Progress swaps the visibility of the recycler and the spinner, and both calls need a
        // live binding.
        getRecyclerView().setVisibility(View.GONE);
        binding.fragmentFavoriteProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress, show recycler");
        getRecyclerView().setVisibility(View.VISIBLE);
        binding.fragmentFavoriteProgress.setVisibility(View.GONE);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable throwable) {
        // Uses the string overload with the throwable's localized message.
        showError(throwable.getLocalizedMessage());
    }

    @Override
    public void onRetryDialogCancelled() {

    }
}
