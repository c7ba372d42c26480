package net.belbetec.app.widget.scrollablelayout;

import android.view.View;

/**
 * Ties a collapsing header to the scrolling content of the page shown under it.
 */
public class ScrollableHelper {

    /**
     * A page whose scrolling view (list, grid, scroll view) the header follows.
     */
    public interface ScrollableContainer {

        /**
         * The view whose scrolling the header tracks for this page.
         */
        View getScrollableView();
    }
}
