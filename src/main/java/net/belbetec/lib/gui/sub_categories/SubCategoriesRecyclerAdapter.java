/*
 * Shows a vertical list of sub-category rows, each row a SubCategoryView with its own horizontal
 * list of items. Every bound item's link must already be registered through addItemsToSubMap,
 * since binding reads the row title and promoted flag from there. A row is filled from the cash
 * map when its link is present; otherwise it is shown empty and DataRequest.requestData is asked
 * to load it, with addItemsToCash being where loaded data is stored by link. Scroll positions of
 * the outer list and of visible rows are saved and restored through Bundles, attach and detach
 * switch each row's autoplay visibility, and the row's "see more" opens SectionActivity.
 */
package net.belbetec.lib.gui.sub_categories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.grid.section.SectionActivity;
import net.belbetec.lib.gui.sub_categories.view.SubCategoryView;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.UiUtils;
import net.belbetec.logger.Logger;

public class SubCategoriesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "SubCategoriesRecyclerAdapter";

    /**
     * Keyed by item link; whether the key is present decides between filling the row and
     * requesting data, so a key mapped to null leaves the row with only its title and no request.
     */
    private final HashMap<String, SubCategoriesCash> cash = new HashMap<>();
    /**
     * Keyed by item link; onBindViewHolder calls get(link) on it without a null check, so every
     * link in items needs an entry before it is bound.
     */
    private final HashMap<String, PromotedHolder> subMap = new HashMap<>();

    /**
     * In dp; phones get 8 dp of vertical padding, tablets 8 * 3 / 2 = 12 dp with integer
     * arithmetic.
     */
    private final static int VERTICAL_CARD_MARGINS = 8;


    private final DataRequest dataRequest;

    public interface DataRequest {

        void requestData(SubCategoryView view, String link);
    }

    private final Activity activity;
    private final List<Item> items;
    /**
     * Null until onAttachedToRecyclerView runs, which is why both save and restore check it first.
     */
    private RecyclerView recyclerView;

    //save-restore Scroll state for SubCategoryView items
    private Bundle bundleRecyclerViewState;
    private final static String KEY_RECYCLER_STATE = "KEY_RECYCLER_STATE";

    private final Context context;


    /**
     * Keeps the given list reference, so getItemCount follows later changes to that list made by
     * the caller.
     */
    SubCategoriesRecyclerAdapter(Context context, DataRequest dataRequest, List<Item> items, Activity activity) {
        this.items = items;
        this.context = context;
        this.dataRequest = dataRequest;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own full-width, wrap-height row; it starts INVISIBLE and only
        // becomes visible at the end of onBindViewHolder, so an unbound row is never shown.
        SubCategoryView categoryView =
                new SubCategoryView(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, activity);
        categoryView.setVisibility(View.INVISIBLE);
        return new ViewHolder(categoryView);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Logger.debug(TAG, "onAttachedToRecyclerView recyclerView " + recyclerView);

        this.recyclerView = recyclerView;

        // With clipToPadding off, rows scroll through the top and bottom padding instead of being
        // cut at it.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(
                0, DisplayUtil.isTablet() ?
                        UiUtils.convertDpToPx(context, VERTICAL_CARD_MARGINS * 3 / 2) : UiUtils.convertDpToPx(context, VERTICAL_CARD_MARGINS), 0, DisplayUtil.isTablet() ?
                UiUtils.convertDpToPx(context, VERTICAL_CARD_MARGINS * 3 / 2) : UiUtils.convertDpToPx(context, VERTICAL_CARD_MARGINS));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "onBindViewHolder position " + position);

        ViewHolder vh = (ViewHolder) holder;
        SubCategoryView categoryView = vh.view;

        Item item = items.get(position);
        String link = item.getLink();
        String subCatTitle = subMap.get(link).getTitle();
        boolean isPromoted = subMap.get(link).isPromoted();

        // init builds a fresh inner adapter and layout manager, so a recycled row keeps none of
        // the previous row's items, and the screen id and type set below land on that new adapter.
        categoryView.init();
        categoryView.setIsPromoted(isPromoted);
        categoryView.getTitle().setText(subCatTitle);


        // if cash by link exists then fill VH else empty VH
        if (cash.containsKey(link)) {

            SubCategoriesCash categoriesCash = cash.get(link);
            if (categoriesCash != null) {

                categoryView.setSortBy(categoriesCash.getSortBy());
                categoryView.setIsPromoted(isPromoted);
                // MATCH_PARENT is passed as the height, unlike the empty case below, where null
                // makes showData use the inner adapter's card height.
                categoryView.showData(categoriesCash.getItems(), categoriesCash.getLink(), categoriesCash.getItemImageShape(),
                        categoriesCash.getType(), RecyclerView.LayoutParams.MATCH_PARENT);
                categoryView.setScreenIdToAdapter(categoriesCash.getSubCatId());
                categoryView.setScreenTypeToAdapter(categoriesCash.getType());
            }
        } else {
            // The row is drawn empty at card height under its own link, and the view itself is
            // handed to requestData so the loaded data can be shown on it.
            categoryView.showData(Collections.emptyList(), link, item.getItemImageShape(), item.getType(), null);
            dataRequest.requestData(categoryView, link);
        }
        // restore state
        categoryView.restoreRecyclerViewState();

        categoryView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the outer list's state, then asks each row from the first to the last visible position
     * to save its own inner scroll; positions with no holder are skipped.
     */
    public void saveRecyclerViewState() {
        if (bundleRecyclerViewState == null) {
            bundleRecyclerViewState = new Bundle();
        }

        Parcelable listState = null;
        RecyclerView.LayoutManager layoutManager = null;

        if (recyclerView != null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        if (layoutManager != null) {
            listState = layoutManager.onSaveInstanceState();
            bundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, listState);
        }

        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                ViewHolder vh = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (vh != null) {
                    vh.view.saveRecyclerViewState();
                }
            }
        }

    }

    /**
     * Restores only the outer list; rows restore their inner lists during onBindViewHolder, and
     * nothing happens if saveRecyclerViewState has never run.
     */
    public void restoreRecyclerViewState() {

        if (bundleRecyclerViewState != null) {
            Parcelable listState = bundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);

            RecyclerView.LayoutManager layoutManager = null;
            if (recyclerView != null) {
                layoutManager = recyclerView.getLayoutManager();
            }

            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(listState);
            }
        }
    }

    void addItemsToCash(String link, SubCategoriesCash items) {

        cash.put(link, items);
    }

    public void addItemsToSubMap(String link, PromotedHolder promotedHolder) {
        subMap.put(link, promotedHolder);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * An inner class, so onClick can reach the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SubCategoryView view;

        ViewHolder(View v) {

            super(v);
            view = (SubCategoryView) v;
            // Only the "see more" label is clickable, not the whole row.
            view.getSeeMore().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The link and type come from whatever data was last shown in this row.
            Intent intent = SectionActivity.getStartIntent(context, view.getLink(), view.getType());
            // The row's autoplay manager is notified before the new screen is started.
            view.getAutoPlayListenerManager().notifyPlaybleHolders();
            // The extra is true only when sortBy is exactly "personalized"; a null sortBy gives
            // false.
            intent.putExtra("personalized", "personalized".equals(view.getSortBy()));

            intent.putExtra("IS_SUB_CATEGORY_DESIGN", true);
            intent.putExtra("IS_SEE_MORE_SCREEN", true);
            intent.putExtra("SUBCATEGORY_TITLE_ARG", view.getTitle().getText());
            // REORDER_TO_FRONT brings an already running SectionActivity to the front rather than
            // stacking another instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewHolder vh = (ViewHolder) holder;
        SubCategoryView subCategoryView = vh.view;
        Logger.debug(TAG, "onViewAttachedToWindow() title: " + subCategoryView.getTitle().getText().toString());
        // Marks the row visible to its autoplay manager while attached; the detach callback below
        // sets it back to false.
        subCategoryView.getAutoPlayListenerManager().setUserVisibleHint(true);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewHolder vh = (ViewHolder) holder;
        SubCategoryView subCategoryView = vh.view;
        Logger.debug(TAG, "onViewDetachedFromWindow() title: " + subCategoryView.getTitle().getText().toString());
        subCategoryView.getAutoPlayListenerManager().setUserVisibleHint(false);
    }
}
