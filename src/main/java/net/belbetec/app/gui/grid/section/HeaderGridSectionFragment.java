/*
 * Grid fragment that shows items handed to it instead of loading them. setSection stores the
 * items, column count and aspect ratio in the base fields, and getData renders them. There is no
 * presenter, and the progress callbacks do nothing. The grid's RecyclerView is exposed to
 * ScrollableHelper as the scrolling view.
 */
package net.belbetec.app.gui.grid.section;

import android.view.View;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.grid.base.BaseGridFragment;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.logger.Logger;

public class HeaderGridSectionFragment extends BaseGridFragment implements ScrollableHelper.ScrollableContainer {

    private static final String TAG = "HeaderGridSectionFragment";

    public static HeaderGridSectionFragment newInstance() {
        return new HeaderGridSectionFragment();
    }

    public HeaderGridSectionFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initPresenter -> presenter is not needed");
    }

    @Override
    protected void getData(boolean force) {
        Logger.debug(TAG, "getData");

        // Renders whatever setSection stored last; before setSection is called, these are the base
        // class defaults.
        showItems(items, columnsCount, aspectRatio);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Should run before getData; items must not be null because the log line calls items.size().
     */
    public void setSection(List<Item> items, int columnsCount, double aspectRatio) {
        Logger.debug(TAG, "setSection -> columns count: " + columnsCount
                + ", aspect ratio: " + aspectRatio
                + "items list size: " + items.size());

        this.columnsCount = columnsCount;
        this.aspectRatio = aspectRatio;
        this.items = items;
    }
}
