/*
 * Builds one sub-category row: a title and "see more" header above a horizontal list of items,
 * with phone or tablet spacers. The constructor inflates the layout, picks spacers, calls init,
 * and then creates one autoplay manager that listens to scrolling of the inner list; later init
 * calls replace the adapter and layout manager but keep that manager. showData applies the
 * promoted flag set beforehand to the header, sizes the inner list, and hands items and link to
 * setItems. The inner adapter signals through OnBindViewHoldersCompleted when binding ends, which
 * notifies autoplay only while it is enabled, and the inner scroll position is saved to and
 * restored from this view's own Bundle.
 */
package net.belbetec.lib.gui.sub_categories.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.autoplay.ui.AutoPlayUtils;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.autoplay.ui.manager.recycler.base.IRecyclerViewAutoPlayManager;
import net.belbetec.autoplay.ui.manager.recycler.factory.RecyclerViewAutoPlayManagerFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class SubCategoryView extends ConstraintLayout {

    private final static String TAG = "SubCategoryView";
    private RecyclerView itemsRecyclerView;
    private SubCategoryItemsRecyclerAdapter adapter;
    private TextView title;
    private TextView seeMore;

    private Space topSpace;
    private Space topTabletSpace;
    private Space bottomSpace;
    private Space bottomTabletSpace;


    /**
     * Set only by showData and returned by getType for the "see more" intent.
     */
    private String type;

    //save-restore Scroll state for SubCategoryData items
    private Bundle bundleRecyclerViewState;
    private final static String KEY_RECYCLER_STATE = "KEY_RECYCLER_STATE";
    /**
     * Starts empty and is replaced by reference in setItems; the playback listener prepares
     * whatever list is here at the time.
     */
    private List<Item> items = new ArrayList<>();


    /**
     * Read by showData, so setIsPromoted has to be called before showData for the header and
     * adapter to match.
     */
    private boolean isPromoted;

    private String sortBy;
    /**
     * The last link given to setItems, after any "foryou" normalization.
     */
    private String link;

    /**
     * Created once in the constructor and attached as a scroll listener of itemsRecyclerView.
     */
    private IRecyclerViewAutoPlayManager autoPlayListenerManager;

    //region Autoplay Module
    private boolean isAutoplayEnabled = true;
    /**
     * Passed to every adapter built by init; isAutoplayEnabled is checked when the callback fires,
     * so setAutoplayEnabled(false) suppresses later notifications.
     */
    private final OnBindViewHoldersCompleted onBindViewHoldersCompleted = () -> {
        Logger.debug(TAG, "notifyPlaybleHolders --> autoplay enabled = " + isAutoplayEnabled);
        if(isAutoplayEnabled) {
            autoPlayListenerManager.notifyPlaybleHolders();
        }
    };

    public interface OnBindViewHoldersCompleted {

        void onCompleteBindViewHolders();
    }
    //endregion

    public SubCategoryView(Context context, int width, int height, Activity activity) {
        super(context);

        // attachToRoot is true, so the inflated views become children of this view and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_sub_category, this, true);
        LayoutParams params = new LayoutParams(width, height);
        setLayoutParams(params);

        itemsRecyclerView = findViewById(R.id.rv_sub_items);
        title = findViewById(R.id.tv_sub_title);
        seeMore = findViewById(R.id.tv_sub_see_more);

        topSpace = findViewById(R.id.topSpace);
        topTabletSpace = findViewById(R.id.topTabletSpace);
        bottomSpace = findViewById(R.id.bottomSpace);
        bottomTabletSpace = findViewById(R.id.bottomTabletSpace);

        // Exactly one of each phone/tablet pair of spacers is VISIBLE, giving a different vertical
        // gap on tablets.
        if (DisplayUtil.isTablet()) {
            topSpace.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.GONE);
            topTabletSpace.setVisibility(View.VISIBLE);
            bottomTabletSpace.setVisibility(View.VISIBLE);
        } else {
            topSpace.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);
            topTabletSpace.setVisibility(View.GONE);
            bottomTabletSpace.setVisibility(View.GONE);
        }

        // init runs first, so the inner list already has its adapter and layout manager when the
        // autoplay manager is built on it.
        init();

        autoPlayListenerManager = RecyclerViewAutoPlayManagerFactory
                .loadManager(itemsRecyclerView,
                        MobileApplication.getApplication().getServiceLocator().getAutoPlayManager(),
                        activity
                );

        // One column, matching the single horizontal row of items.
        autoPlayListenerManager.setColumnsCount(1);
        autoPlayListenerManager.setItemPlaybackStateListener(getAutoPlayPlaybackStateListener());
        itemsRecyclerView.addOnScrollListener(autoPlayListenerManager);
    }

    /**
     * Each call replaces the adapter and a new layout manager starts at the first item; the screen
     * id and type are read from AnalyticsDataHelper at call time.
     */
    public void init() {
        adapter = new SubCategoryItemsRecyclerAdapter(getContext(),
                1,
                AnalyticsDataHelper.getInstance().getAnalyticsData().getScreenId(),
                AnalyticsDataHelper.getInstance().getAnalyticsData().getScreenType(),
                onBindViewHoldersCompleted);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        itemsRecyclerView.setLayoutManager(layoutManager);
        itemsRecyclerView.setAdapter(adapter);
        itemsRecyclerView.setNestedScrollingEnabled(false);
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {

        this.sortBy = sortBy;
    }

    /**
     * Keeps the inner list's state under KEY_RECYCLER_STATE, overwriting anything saved before.
     */
    public void saveRecyclerViewState() {

        if (bundleRecyclerViewState == null) {
            bundleRecyclerViewState = new Bundle();
        }

        Parcelable listState = null;
        RecyclerView.LayoutManager layoutManager = itemsRecyclerView.getLayoutManager();

        if (layoutManager != null) {
            listState = layoutManager.onSaveInstanceState();
            bundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, listState);
        }
    }

    public void restoreRecyclerViewState() {

        if (bundleRecyclerViewState != null) {
            // If the bundle exists but nothing was saved, listState is null and is still passed to
            // onRestoreInstanceState.
            Parcelable listState = bundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);

            RecyclerView.LayoutManager layoutManager = itemsRecyclerView.getLayoutManager();

            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(listState);
            }
        }
    }

    //region Autoplay Module
    public void setAutoplayEnabled(boolean autoplayEnabled) {
        isAutoplayEnabled = autoplayEnabled;
    }
    //endregion

    public void hideRowHead() {
        title.setVisibility(GONE);
        seeMore.setVisibility(GONE);
    }

    private void showRowHead() {
        title.setVisibility(VISIBLE);
        seeMore.setVisibility(VISIBLE);
    }

    /**
     * Writes straight into the current adapter, so the value is lost on the next init and has to
     * be set again after it.
     */
    public void setScreenIdToAdapter(String screenId) {
        if (adapter != null) {
            adapter.currentSubCatId = screenId;
        }
    }

    public void setScreenTypeToAdapter(String screenType) {
        if (adapter != null) {
            adapter.currentSubCatType = screenType;
        }
    }

    public void setIsPromoted(boolean isPromoted) {
        this.isPromoted = isPromoted;
    }

    /**
     * The promoted flag must already be set; for example, isPromoted true hides both title and
     * "see more" and is passed to the adapter before initLayoutParams.
     */
    public void showData(List<Item> items, String link, String itemImageShape, String typeOfSubLink, Integer subcategoryViewHeight) {
        type = typeOfSubLink;

        if (isPromoted) {
            hideRowHead();
        } else {
            showRowHead();
        }

        adapter.setItemImageShape(itemImageShape);

        // A null height falls back to the adapter's card height, so an empty loading row keeps its
        // size; a value such as MATCH_PARENT is used unchanged.
        int subcategoryViewHeightFinal = subcategoryViewHeight == null
                ? adapter.getSubcategoryCardHeight()
                : subcategoryViewHeight;
        ViewGroup.LayoutParams layoutParams = itemsRecyclerView.getLayoutParams();
        layoutParams.height = subcategoryViewHeightFinal;
        itemsRecyclerView.setLayoutParams(layoutParams);
        adapter.setPromoted(isPromoted);
        // Runs after the image shape, height and promoted flag are set on the adapter.
        adapter.initLayoutParams();

        setItems(items, link);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSeeMore() {
        return seeMore;
    }

    public void setItems(List<Item> items, String link) {

        // The same list is prepared for autoplay before the adapter receives it.
        this.items = items;

        if (adapter != null) {
            AutoPlayUtils.prepareAutoPlayItems(items,
                    MobileApplication.getApplication().getServiceLocator().getAutoPlayManager());

            adapter.setItems(items);
        }

        this.link = link;

        // Any link containing "foryou", such as "lists/foryou/7", becomes just "foryou"; a null
        // link stays null.
        if (link != null && link.contains("foryou")) {
            this.link = "foryou";
        }
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public IRecyclerViewAutoPlayManager getAutoPlayListenerManager() {
        return autoPlayListenerManager;
    }

    private BaseAutoPlayView.PlaybackStateListener getAutoPlayPlaybackStateListener() {
        return new BaseAutoPlayView.PlaybackStateListener() {
            @Override
            public void onPlaybackStarted() {
                Logger.debug(TAG, "AutoPlayCarouselView.PlaybackStateListener.onPlaybackStarted invoked");

                // Each time playback starts, the current items are prepared again.
                AutoPlayUtils.prepareAutoPlayItems(items,
                        MobileApplication.getApplication().getServiceLocator().getAutoPlayManager());
            }

            @Override
            public void onPlaybackEnded(boolean completed, boolean autoRestart) {
                Logger.debug(TAG, "AutoPlayCarouselView.PlaybackStateListener.onPlaybackEnded invoked");
            }
        };
    }

    public List<Item> getItems() {
        return items;
    }
}
