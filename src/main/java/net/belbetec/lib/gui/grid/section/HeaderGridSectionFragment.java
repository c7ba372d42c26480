/*
 * A grid fragment whose items are handed in from outside instead of fetched by a link. A caller
 * either passes items through setSection, or sets a GridCategory that
 * HeaderGridSectionFragmentPresenter loads when the view is created and then passes to setSection.
 * setSection stores the items, column count, aspect ratio and type in fields shared with getData
 * and onResume. It picks the item design from the type and redraws through getData. If that throws
 * a NullPointerException because the view is not ready, the call can be replayed on resume.
 */
package net.belbetec.lib.gui.grid.section;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.logger.Logger;

public class HeaderGridSectionFragment extends BaseGridFragment implements ScrollableHelper.ScrollableContainer {

    public static final String SECTION_CHANNELS = "section_channels";
    private static final String TAG = "HeaderGridSectionFragment";
    private static final String AREA_GRID = "area_grid";

    /**
     * When true, onResume replays setSection from the stored fields, passing false so a second
     * failure does not schedule yet another replay.
     */
    private boolean setSectionWhenFragmentResumed = false;
    private String itype;

    private Handler handler;

    private HeaderGridSectionFragmentPresenter presenter;

    public HeaderGridSectionFragment() {
        Logger.debug(TAG, "instance created");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        if (setSectionWhenFragmentResumed) {
            // Replays with the fields stored by the failed setSection call.
            setSection(items, columnsCount, aspectRatio, itype, false);
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initPresenter -> presenter is not needed");
        this.presenter = new HeaderGridSectionFragmentPresenter(HeaderGridSectionFragment.this);
    }

    @Override
    protected void getData(boolean forceNetwork) {
        Logger.debug(TAG, "getData");
        // Redraws from the fields set by setSection instead of loading anything; forceNetwork is
        // ignored.
        showItems(items, columnsCount, aspectRatio, screenId, screenType);
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    public void setSection(List<Item> items, int columnsCount, double aspectRatio, String itype) {
        setSection(items, columnsCount, aspectRatio, itype, true);
    }

    public void setSection(List<Item> items, int columnsCount, double aspectRatio, String itype, boolean setSectionWhenFragmentResumed) {
        Logger.debug(TAG, "setSection -> columns count: " + columnsCount + ", aspect ratio: " + aspectRatio + " items list size: " + items.size() + " itype = " + itype);
        this.columnsCount = columnsCount;
        this.aspectRatio = aspectRatio;
        this.items = items;
        this.itype = itype;
        try {
            // These three types use the old grid with the new item design, and any other type gets
            // the item decoration instead. A null itype throws here and is caught below.
            if (itype.equals(SECTION_CHANNELS) || itype.equals("section") || itype.equals(AREA_GRID)) {
                isOldGridWithNewItemsDesign = true;
            } else {
                setItemDecoration();
            }
            getData(true);
        } catch (NullPointerException e) {
            // View not ready yet; retry on resume if requested
            this.setSectionWhenFragmentResumed = setSectionWhenFragmentResumed;
        }
    }


    public void setSection(List<Item> items, int columnsCount, double aspectRatio, String itype, boolean setSectionWhenFragmentResumed, boolean showPromoTitles) {
        this.showPromoTitles = showPromoTitles;
        setSection(items, columnsCount, aspectRatio, itype, setSectionWhenFragmentResumed);
    }

    public void setSectionAndUpdate(List<Item> items, int columnsCount, double aspectRatio, String itype) {
        Logger.debug(TAG, "setSectionAndUpdate");
        setSection(items, columnsCount, aspectRatio, itype);
        // getData runs once inside setSection and again from a message posted to the current
        // thread's looper, after the current work finishes.
        new Handler().post(() -> getData(true));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // category must be set with setGridCategory before the view is created; a null category
        // fails inside the load and ends in the presenter's onError.
        presenter.loadItems(category);
    }

    private GridCategory category;

    public void setGridCategory(GridCategory category) {
        this.category = category;
        iType = category.getType();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress() {
    }

}
