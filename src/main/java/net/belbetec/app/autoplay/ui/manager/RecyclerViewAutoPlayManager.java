/*
 * Starts and stops autoplay for the items of a RecyclerView that uses a FlexboxLayoutManager, by
 * subscribing or unsubscribing each item's BaseAutoPlayView with a shared BaseAutoPlayViewHandler.
 * The scroll becoming idle, child attach and detach, and the visibility hint each resolve adapter
 * positions to view holders that implement AutoPlayContainer. An item is subscribed only if its
 * view lies strictly inside the window's visible frame. Items in a band just outside the
 * completely visible range are stopped. A Handler defers the start that follows a true visibility
 * hint, and release() cancels it and drops every reference.
 */
package net.belbetec.app.autoplay.ui.manager;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import net.belbetec.app.autoplay.ui.AutoPlayContainer;
import net.belbetec.app.autoplay.ui.BaseAutoPlayView;
import net.belbetec.app.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.logger.Logger;

public class RecyclerViewAutoPlayManager extends RecyclerView.OnScrollListener implements ViewAutoPlayManager,
        RecyclerView.OnChildAttachStateChangeListener {

  private static final String TAG = "RecyclerViewAutoPlayManager";
  /**
   * The handler that plays subscribed views; it is null after release().
   */
  private BaseAutoPlayViewHandler autoPlayManager;
  private RecyclerView recyclerView;
  /**
   * Width of the band of positions stopped on each side of the completely visible range in
   * notifyPlaybleHolders; with 3, three positions before and three after are stopped.
   */
  private int columnsCount = 3;
  /**
   * Set on each container when it starts and cleared when it stops.
   */
  private BaseAutoPlayView.PlaybackStateListener itemPlaybackStateListener;
  /**
   * Read inside the delayed action, so a false hint that arrives during the 500 ms delay prevents
   * the start.
   */
  private boolean isVisibleToUser = false;
  /**
   * The pending delayed start, cleared when it runs or in release().
   */
  private Runnable action;
  private Handler handler;

  public RecyclerViewAutoPlayManager(RecyclerView recyclerView, BaseAutoPlayViewHandler autoPlayManager) {
    this.recyclerView = recyclerView;
    this.autoPlayManager = autoPlayManager;
    handler = new Handler();
    Logger.debug(TAG, "instance created");
  }

  public void release() {
    // Pending posts are removed first, so a queued action cannot run against the fields cleared
    // below.
    handler.removeCallbacksAndMessages(null);
    handler = null;
    action = null;

    recyclerView = null;

    autoPlayManager = null;
    itemPlaybackStateListener = null;
  }

  public void setColumnsCount(int columnsCount) {
    this.columnsCount = columnsCount;
  }

  public void setItemPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener itemPlaybackStateListener) {
    this. itemPlaybackStateListener = itemPlaybackStateListener;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // If there is no layout manager, the method returns before isVisibleToUser is updated.
    FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
    if (layoutManager == null) {
      return;
    }

    Logger.debug(TAG, "setUserVisibleHint: " + isVisibleToUser);
    this.isVisibleToUser = isVisibleToUser;
    if (isVisibleToUser) {

      // start playback of the completely visible items after a short delay
      action = () -> {
        // Positions are read when the action runs, not when it is posted, so they reflect the
        // layout after the delay.
        int firstCompletelyVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();

        Logger.debug(TAG, "setUserVisibleHint -> firstCompletelyVisiblePos: " + firstCompletelyVisiblePos +
                "; lastCompletelyVisiblePos: " + lastCompletelyVisiblePos);
        if (this.isVisibleToUser) {
          startItemsRangePlayback(firstCompletelyVisiblePos, lastCompletelyVisiblePos);
        }
        // Each true hint posts a new action without cancelling earlier ones; the first action to
        // run removes all queued posts.
        if (handler != null) {
          handler.removeCallbacksAndMessages(null);
        }
        action = null;
      };
      handler.postDelayed(action, 500);
    } else {
      // When hidden, every visible item is stopped, including partly visible ones; the end is
      // lastItem + 1 because stopItemsRangePlayback excludes its end, so visible items 4..9 stop
      // 4..9.
      int firstItem = layoutManager.findFirstVisibleItemPosition();
      int lastItem = layoutManager.findLastVisibleItemPosition();
      Logger.debug(TAG, "setUserVisibleHint -> first item: " + firstItem + "; last: " + lastItem);
      stopItemsRangePlayback(firstItem, lastItem + 1);
    }
  }

  @Override
  public void stopAutoPlayPlayback(int position) {
    Logger.debug(TAG, "stopAutoPlayPlayback -> try to stop playback: " + position);
    FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
    // Positions with no laid-out view, such as those in the bands past either end of the visible
    // range, give null and are only logged.
    View viewByPosition = layoutManager.findViewByPosition(position);
    if (viewByPosition != null) {
      RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(viewByPosition);
      if (viewHolder instanceof AutoPlayContainer) {
        AutoPlayContainer viewHolderAutoPlayView = (AutoPlayContainer) viewHolder;
        Logger.debug(TAG, "stopAutoPlayPlayback -> position: " + position + " unsubscribe: " + viewHolderAutoPlayView.getAutoPlayView().getAutoPlayId());
        stopPlayback(viewHolderAutoPlayView);
      }
    } else {
      Logger.debug(TAG, "stopAutoPlayPlayback -> viewByPosition == null");
    }
  }

  @Override
  public void startAutoPlayPlayback(int position) {
    Logger.debug(TAG, "startAutoPlayPlayback -> try to start playback: " + position);
    FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
    View viewByPosition = layoutManager.findViewByPosition(position);
    // Positions without a laid-out view are skipped, as in stopAutoPlayPlayback.
    if (viewByPosition == null) {
      Logger.debug(TAG, "startAutoPlayPlayback -> viewByPosition == null");
      return;
    }
    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(viewByPosition);
    if (viewHolder instanceof AutoPlayContainer) {
      Logger.debug(TAG, "startAutoPlayPlayback -> item is autoplay: " + position);
      // The container may still be stopped there if its view fails the window-frame check.
      playCompletelyVisibleElement((AutoPlayContainer) viewHolder);
    }
  }

  @Override
  public void onViewAttachedToWindow(View view) {

  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    // Assumes the attached view is a BaseAutoPlayView; it only logs.
    Logger.debug(TAG, "onViewDetachedFromWindow unsubscribe: " + ((BaseAutoPlayView) view).getAutoPlayId());
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    switch (newState) {
      // Playback is re-evaluated only once scrolling has stopped; dragging and settling only log,
      // so items are not started and stopped during a scroll.
      case RecyclerView.SCROLL_STATE_IDLE:
        Logger.debug("onScrollStateChanged", "SCROLL_STATE_IDLE");
        notifyPlaybleHolders();
        break;

      case RecyclerView.SCROLL_STATE_DRAGGING:
        Logger.debug("onScrollStateChanged", "SCROLL_STATE_DRAGGING");
        break;

      case RecyclerView.SCROLL_STATE_SETTLING:
        Logger.debug("onScrollStateChanged", "SCROLL_STATE_SETTLING");
        break;
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }

  /**
   * Starts the completely visible items and then stops the partly visible items on either side.
   * With columnsCount 3 and completely visible items 6..11, items 3..5 and 12..14 are stopped.
   */
  public void notifyPlaybleHolders() {

    if (recyclerView == null) {
      return;
    }
    FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
    if (layoutManager == null) {
      return;
    }

    int firstCompletelyVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
    int lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();

    Logger.debug(TAG, "notifyPlaybleHolders firstCompletelyVisiblePos: " + firstCompletelyVisiblePos);
    Logger.debug(TAG, "notifyPlaybleHolders lastCompletelyVisiblePos: " + lastCompletelyVisiblePos);

    startItemsRangePlayback(firstCompletelyVisiblePos, lastCompletelyVisiblePos);

    // If neither completely visible position is valid (both -1, e.g. no item fits fully), every
    // visible position is stopped instead of the side bands.
    if (firstCompletelyVisiblePos >= 0 || lastCompletelyVisiblePos >= 0) {
      // With columnsCount 3 and first = 1, this stops positions -2..0.
      stopItemsRangePlayback(firstCompletelyVisiblePos - columnsCount, firstCompletelyVisiblePos);
      stopItemsRangePlayback(lastCompletelyVisiblePos + 1, lastCompletelyVisiblePos + columnsCount + 1);
    } else {
      int first = layoutManager.findFirstVisibleItemPosition();
      int last = layoutManager.findLastVisibleItemPosition();
      for (int i = first; i <= last; i++) {
        stopAutoPlayPlayback(i);
      }
    }
  }

  /**
   * Half-open range [firstIndex, lastIndex), which is empty when lastIndex <= firstIndex.
   */
  private void stopItemsRangePlayback(int firstIndex, int lastIndex) {
    for (int i = firstIndex; i < lastIndex; i++) {
      stopAutoPlayPlayback(i);
    }
  }

  /**
   * Inclusive on both ends; nothing starts if either position is negative.
   */
  private void startItemsRangePlayback(int firstCompletelyVisiblePos, int lastCompletelyVisiblePos) {
    if (firstCompletelyVisiblePos >= 0 && lastCompletelyVisiblePos >= 0) {
      for (int i = firstCompletelyVisiblePos; i <= lastCompletelyVisiblePos; i++) {
        startAutoPlayPlayback(i);
      }
    }
  }

  /**
   * Visibility is checked again against the window frame, and a view that fails is actively
   * stopped rather than left as it was. A holder that is itself a PlaybackStateListener is
   * registered on its view before subscribing, and the item listener is set after.
   */
  private void playCompletelyVisibleElement(AutoPlayContainer viewHolderAutoPlayView) {
    BaseAutoPlayView autoPlayView = viewHolderAutoPlayView.getAutoPlayView();
    boolean isCompletelyVisible = isViewCompletelyVisibleInParent(viewHolderAutoPlayView.getView(), recyclerView);
    if (isCompletelyVisible) {
      Logger.debug(TAG, "playCompletelyVisibleElement subscribe: " + autoPlayView.getAutoPlayId());
      if (viewHolderAutoPlayView instanceof BaseAutoPlayView.PlaybackStateListener) {
        viewHolderAutoPlayView.getAutoPlayView().setViewPlaybackStateListener((BaseAutoPlayView.PlaybackStateListener) viewHolderAutoPlayView);
      }
      autoPlayManager.subscribe(autoPlayView);
      viewHolderAutoPlayView.setViewPlaybackStateListener(itemPlaybackStateListener);

    } else {
      Logger.debug(TAG, "playCompletelyVisibleElement view: " + autoPlayView.getAutoPlayId() + " is not completely visible");
      stopPlayback(viewHolderAutoPlayView);
    }
  }

  /**
   * Reverses playCompletelyVisibleElement by unsubscribing and then clearing both listeners.
   */
  private void stopPlayback(AutoPlayContainer viewHolderAutoPlayView) {
    BaseAutoPlayView autoPlayView = viewHolderAutoPlayView.getAutoPlayView();
    autoPlayManager.unsubscribe(autoPlayView);
    viewHolderAutoPlayView.setViewPlaybackStateListener(null);
    viewHolderAutoPlayView.getAutoPlayView().setViewPlaybackStateListener(null);
  }

  /**
   * Only the vertical axis is checked, and the comparisons are strict. With a frame of top 0 and
   * bottom 1920, a view at top 100 with height 600 ends at 700 and counts as visible. A view at
   * top 0, or any view with zero height, does not.
   */
  private boolean isViewCompletelyVisibleInParent(View params, View mRecyclerView) {
    int[] recyclerPathCoordinates = new int[2];
    params.getLocationInWindow(recyclerPathCoordinates);

    Rect frameRect = new Rect();
    mRecyclerView.getWindowVisibleDisplayFrame(frameRect);

    boolean isActive = false;
    if (params.getHeight() > 0) {
      int top = recyclerPathCoordinates[1];
      int bottom = top + params.getHeight();
      isActive = top > frameRect.top && bottom < frameRect.bottom;
    }
    Logger.debug(TAG, "is View Completely Visible In Parent : " + isActive);
    return isActive;
  }

  @Override
  public void onChildViewAttachedToWindow(View view) {
    int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
    Logger.debug(TAG, "onChildViewAttachedToWindow -> childAdapterPosition: " + childAdapterPosition);
    // Adapter position 0 and -1 (no position) are skipped; the start itself uses the layout
    // position.
    if (childAdapterPosition > 0) {
      startAutoPlayPlayback(recyclerView.getChildLayoutPosition(view));
    }
  }

  @Override
  public void onChildViewDetachedFromWindow(View view) {
    int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
    Logger.debug(TAG, "onChildViewDetachedFromWindow -> childAdapterPosition: " + childAdapterPosition);

    // A detached holder is unsubscribed whether or not it was visible, so no view keeps playing
    // off screen.
    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
    if (viewHolder instanceof AutoPlayContainer) {
      AutoPlayContainer viewHolderAutoPlayView = (AutoPlayContainer) viewHolder;
      stopPlayback(viewHolderAutoPlayView);
    }
  }
}
