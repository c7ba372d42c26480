/*
 * A vertical or horizontal linear layout manager whose smooth scrolls bring the target item's
 * center to the center of the list, rather than just into view, at a fixed speed. Each
 * smoothScrollToPosition call creates a new CenterSmoothScroller aimed at the given position.
 */
package net.belbetec.app.gui.epg.grid;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CenterLayoutManager extends LinearLayoutManager {

  /**
   * Time to scroll one inch; dividing by densityDpi gives milliseconds per pixel, e.g. 50 / 320 ≈
   * 0.156 ms per pixel on a 320 dpi screen.
   */
  public static final float MILLISECONDS_PER_INCH = 50f;

  public CenterLayoutManager(Context context) {
    super(context);
  }

  public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public CenterLayoutManager(Context context,
                             AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView,
                                     RecyclerView.State state,
                                     int position) {

    LinearSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }

  private static class CenterSmoothScroller extends LinearSmoothScroller {

    CenterSmoothScroller(Context context) {
      super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    @Override
    public int calculateDtToFit(int viewStart,
                                int viewEnd,
                                int boxStart,
                                int boxEnd,
                                int snapPreference) {

      // Gives the distance from the view's center to the box's center and ignores snapPreference.
      // Example: box 0..1000 has center 500, and view 800..1000 has center 900, so the result is
      // -400, moving the view back 400 px. Integer division rounds odd sizes down.
      return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
  }
}
