/*
 * Shows a category as a vertical list of rows, each a SubCategoryView that loads its own items on
 * demand through the presenter, and starts or stops item autoplay as rows come into view.
 * setGridCategory must be called before the view is created, because onViewCreated asks the
 * presenter to load the category; the presenter then calls setSection and startLoadItems to build
 * the adapter. Autoplay is re-evaluated on resume, on scroll-state changes and two seconds after
 * the page becomes visible, and it is stopped on pause or when the page is hidden.
 */
package net.belbetec.lib.gui.sub_categories;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.gui.sub_categories.view.SubCategoryView;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.lib.util.language.LanguageAdapter;
import net.belbetec.logger.Logger;

public class SubCategoriesFragment extends BaseGridFragment implements ScrollableHelper.ScrollableContainer {

    public static final String ARG_ITEM = "item_arg";
    private static final String TAG = "SubCategoriesFragment";
    private RecyclerView.LayoutManager layoutManager;
    private GridCategory gridCategory;
    private SubCategoriesFragmentPresenter presenter;
    private SubCategoriesRecyclerAdapter subCategoriesRecyclerAdapter;
    /**
     * The lambda reads presenter only when a row asks for data, so it works even though presenter
     * is assigned later in initPresenter; each request passes the row and the link that row needs.
     */
    private SubCategoriesRecyclerAdapter.DataRequest dataRequest = (subCategoryView, link) -> presenter.loadItems(link, subCategoryView);
    /**
     * Created lazily the first time the page becomes visible and used only for the delayed
     * autoplay start.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        LanguageHelperKt.updateLanguage(getContext());
        // gridCategory must already be set through setGridCategory; the presenter fetches its
        // items and later calls back setSection and startLoadItems on the main thread.
        presenter.loadSubCategories(gridCategory);
    }


    @Override
    public void onPause() {
        // Playback stops and the adapter saves its row state before super.onPause; the adapter
        // stays null until startLoadItems has run, hence the null checks here and in onResume.
        stopAutoPlay();

        if (subCategoriesRecyclerAdapter != null) {
            subCategoriesRecyclerAdapter.saveRecyclerViewState();
        }

        super.onPause();
        Logger.debug(TAG, "onPause");
    }


    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        // Restarts autoplay for visible rows, then restores the row state saved in onPause.
        notifyAutoPlay();

        if (subCategoriesRecyclerAdapter != null) {
            subCategoriesRecyclerAdapter.restoreRecyclerViewState();
        }
    }


    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");

        // Drops any notifyAutoPlay still queued by setUserVisibleHint so it cannot run against a
        // destroyed view; the handler is null if the page was never visible.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (handler == null) {
                handler = new Handler();
            }

            // Each time the page becomes visible, another notifyAutoPlay is queued 2000 ms later,
            // which lets the pager settle before row visibility is measured; becoming hidden stops
            // playback at once.
            handler.postDelayed(this::notifyAutoPlay, 2000);
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Walks only the rows currently attached to the RecyclerView, stopping playback at every item
     * index of each row and turning its autoplay flag off; a row with an empty item list gets
     * neither call.
     */
    public void stopAutoPlay() {
        if (getRecyclerView() != null) {
            final int count = getRecyclerView().getChildCount();
            for (int i = 0; i < count; i++) {
                final SubCategoriesRecyclerAdapter.ViewHolder vh = (SubCategoriesRecyclerAdapter.ViewHolder) getRecyclerView().getChildViewHolder(getRecyclerView().getChildAt(i));
                final SubCategoryView view = (SubCategoryView) vh.itemView;
                for (int j = 0; j < view.getItems().size(); j++) {
                    view.getAutoPlayListenerManager().stopAutoPlayPlayback(j);
                    view.setAutoplayEnabled(false);
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SubCategoriesFragmentPresenter(this);
    }

    /**
     * Stores the list and layout figures in fields inherited from BaseGridFragment; items may be
     * null, which the log reports as size 0 and which startLoadItems accepts.
     */
    public void setSection(List<Item> items, int columnsCount, double aspectRatio) {
        Logger.debug(TAG, "setSection -> columns count: " + columnsCount + ", aspect ratio: " + aspectRatio + "items list size: " + (items != null ? items.size() : 0));
        this.columnsCount = columnsCount;
        this.aspectRatio = aspectRatio;
        this.items = items;
    }

    public void startLoadItems() {
        // A new adapter is created on every call, so cache entries held by an earlier adapter are
        // not carried over.
        subCategoriesRecyclerAdapter = new SubCategoriesRecyclerAdapter(getContext(), dataRequest, items, getActivity());

        if (items != null && !items.isEmpty()) {
            // добавляем первичные категории
            for (Item item : items) {
                // Each top-level item is registered under its link with its promoted flag and a
                // title that DefaultLanguageAdapter picks from the item's alternative-language
                // data.
                LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(), item.getTitle(), item.getDescription());
                PromotedHolder promotedHolder = new PromotedHolder(ItemUtils.isPromoted(item), languageAdapter.getTitle());
                subCategoriesRecyclerAdapter.addItemsToSubMap(item.getLink(), promotedHolder);
            }
        }

        layoutManager = new LinearLayoutManager(getContext());

        if (getRecyclerView() != null) {
            getRecyclerView().setHasFixedSize(true);
            getRecyclerView().setLayoutManager(layoutManager);
            getRecyclerView().setAdapter(subCategoriesRecyclerAdapter);
            // Every scroll-state change (drag start, settling, idle) re-runs notifyAutoPlay, so
            // rows scrolled into view start playing and rows scrolled out stop; onScrolled is left
            // empty, so nothing runs per scrolled pixel.
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    notifyAutoPlay();
                }


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) { }
            });
        }
    }

    @Override
    public RecyclerView getScrollableView() {
        return getRecyclerView();
    }


    @Override
    public void notifyPlaybleHolders() {
        notifyAutoPlay();
    }

    /**
     * Visible rows, as judged by isViewVisible, get their playable holders notified and autoplay
     * enabled; other attached rows are stopped item by item, as in stopAutoPlay.
     */
    @Override
    public void notifyAutoPlay() {
        if (getRecyclerView() != null) {
            final int count = getRecyclerView().getChildCount();
            for (int i = 0; i < count; i++) {
                final SubCategoriesRecyclerAdapter.ViewHolder vh = (SubCategoriesRecyclerAdapter.ViewHolder) getRecyclerView().getChildViewHolder(getRecyclerView().getChildAt(i));
                final SubCategoryView view = (SubCategoryView) vh.itemView;
                if (isViewVisible(view)) {
                    Logger.debug(TAG, "notifyPlaybleHolders | view title = " + view.getTitle().getText());
                    view.getAutoPlayListenerManager().notifyPlaybleHolders();
                    view.setAutoplayEnabled(true);
                } else {
                    for (int j = 0; j < view.getItems().size(); j++) {
                        Logger.debug(TAG, "stopAutoPlayPlayback | view title = " + view.getTitle().getText());
                        view.getAutoPlayListenerManager().stopAutoPlayPlayback(j);
                        view.setAutoplayEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    protected void getData(boolean forceNetwork) {
    }

    public void setGridCategory(GridCategory gridCategory) {
        this.gridCategory = gridCategory;
        // iType is taken from the category type, so gridCategory must not be null here.
        this.iType = gridCategory.getType();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress() {
    }
}
