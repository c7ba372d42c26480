/*
 * Decides where a horizontally scrolling linear list comes to rest so that an item lines up with
 * one padded edge. findSnapView picks the item nearest that edge, or none at either end of the
 * list. calculateDistanceToFinalSnap returns how far to scroll so that item's edge meets the
 * padded edge. Both ask isStart, which turns the gravity into the left or right edge for the
 * current layout direction, and both share one cached OrientationHelper. A layout manager that
 * does not scroll horizontally gets LinearSnapHelper's choice of view and a zero distance.
 */
package net.belbetec.app.widget.snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item lines up with its start (Gravity.START) or end
 * (Gravity.END) edge, instead of the centre as LinearSnapHelper does.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    /**
     * Any value other than Gravity.START or Gravity.LEFT is treated as the end edge.
     */
    private final int gravity;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            if (isStart(layoutManager)) {
                // Distance from the item's decorated left edge to the inner edge of the left
                // padding; e.g. an item starting at 130 px with 16 px padding gives 114 px to
                // scroll.
                out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            } else {
                // Right-edge case, negative when the item ends short of the padded right edge: an
                // end at 300 against 344 gives -44.
                out[0] = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
            }
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        boolean start = isStart(layoutManager);
        // The partly visible item nearest the snap edge is the candidate.
        int position = start ? linearLayoutManager.findFirstVisibleItemPosition()
                : linearLayoutManager.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        // At either end of the list nothing snaps, so the last items can be reached.
        boolean atEnd = start ? linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                : linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        if (atEnd) {
            return null;
        }
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        // The edge item snaps in when at least half of it shows, else the next one does.
        if (start) {
            int visible = helper.getDecoratedEnd(child) - helper.getStartAfterPadding();
            // E.g. a 200 px item with 90 px past the padded left edge is under half shown, so the
            // item at position + 1 is returned; findViewByPosition gives null if that item is not
            // laid out.
            return visible >= helper.getDecoratedMeasurement(child) / 2 ? child
                    : layoutManager.findViewByPosition(position + 1);
        } else {
            int visible = helper.getEndAfterPadding() - helper.getDecoratedStart(child);
            // Mirror case on the right edge: an item under half shown hands the snap to the one
            // before it.
            return visible >= helper.getDecoratedMeasurement(child) / 2 ? child
                    : layoutManager.findViewByPosition(position - 1);
        }
    }

    private boolean isStart(RecyclerView.LayoutManager layoutManager) {
        boolean rtl = layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        boolean start = gravity == Gravity.START || gravity == Gravity.LEFT;
        // RTL swaps the sides, so Gravity.START snaps to the right edge there.
        return rtl ? !start : start;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the cached helper belongs to a different layout manager, e.g. after the
        // RecyclerView is given a new one.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
