/*
 * Drives auto-play for RecyclerView items. Scroll-idle events, visibility hints and child
 * attach/detach events work out which adapter positions are completely visible. Holders that
 * implement AutoPlayContainer in that range are started, and neighbouring, hidden or detached ones
 * are stopped. A start is a check posted to the shared Handler that subscribes the view to the
 * BaseAutoPlayViewHandler only if it is still fully inside the window frame when the check runs; a
 * stop unsubscribes it and clears both playback listeners. Subclasses supply the four position
 * lookups for their layout manager.
 */
package net.belbetec.autoplay.ui.manager.recycler.load;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.belbetec.autoplay.prefs.AutoPlayPrefs;
import net.belbetec.autoplay.ui.AutoPlayContainer;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.autoplay.ui.manager.recycler.base.IRecyclerViewAutoPlayManager;
import net.belbetec.logger.Logger;
import net.belbetec.utils.DisplayUtil;

public abstract class BaseRecyclerViewAutoPlayManager extends IRecyclerViewAutoPlayManager {
    private BaseAutoPlayViewHandler autoPlayManager;
    private Handler handler;
    private Runnable action;
    /**
     * Last hint passed to setUserVisibleHint. The delayed start reads it when it runs, so a hide
     * that arrives within the delay keeps that start from playing anything.
     */
    private boolean isVisibleToUser = false;
    protected RecyclerView recyclerView;
    private Activity activity;

    protected BaseRecyclerViewAutoPlayManager(RecyclerView recyclerView, BaseAutoPlayViewHandler autoPlayManager, Activity activity) {
        this.recyclerView = recyclerView;
        this.autoPlayManager = autoPlayManager;
        // The no-argument Handler binds to the looper of the constructing thread, so every posted
        // check runs on that thread.
        this.handler = new Handler();
        this.activity = activity;
        Logger.autoPlayDebug("ViewAutoPlayManager", "instance created");
    }

    @Override
    public void release() {
        super.release();
        // Drops every pending post, both the delayed start and the queued per-item checks. Methods
        // that use the nulled fields must not be called after release.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        action = null;
        recyclerView = null;
        autoPlayManager = null;
    }

    @Override
    public abstract int findLastVisibleItemPosition();

    @Override
    public abstract int findFirstCompletelyVisibleItemPosition();

    @Override
    public abstract int findLastCompletelyVisibleItemPosition();

    @Override
    public abstract int findFirstVisibleItemPosition();

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Returns before storing the hint, so without a layout manager the flag keeps its previous
        // value.
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        Logger.autoPlayDebug("ViewAutoPlayManager", "setUserVisibleHint: " + visible);
        isVisibleToUser = visible;
        if (visible) {
            // Positions are read when the action runs, 500 ms after the post, so they reflect the
            // layout at that moment rather than at the call.
            action = () -> {
                int firstCompletelyVisiblePos = findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisiblePos = findLastCompletelyVisibleItemPosition();
                Logger.autoPlayDebug("ViewAutoPlayManager", "setUserVisibleHint -> firstCompletelyVisiblePos: " + firstCompletelyVisiblePos +
                        "; lastCompletelyVisiblePos: " + lastCompletelyVisiblePos);

                if (isVisibleToUser) {
                    startItemsRangePlayback(firstCompletelyVisiblePos, lastCompletelyVisiblePos);
                }
                // Removes only this action, so the item posts from playCompletelyVisibleElement
                // still run.
                if (handler != null) {
                    handler.removeCallbacks(action);
                }
                action = null;
            };
            handler.postDelayed(action, 500);
        } else {
            int firstVisiblePos = findFirstVisibleItemPosition();
            int lastVisiblePos = findLastVisibleItemPosition();

            Logger.autoPlayDebug("ViewAutoPlayManager",
                    "setUserVisibleHint -> first item: " + firstVisiblePos +
                            "; last: " + lastVisiblePos);

            // stopItemsRangePlayback treats its end as exclusive, so the +1 includes the last
            // visible item; for first 3 and last 7 it stops 3 through 7.
            stopItemsRangePlayback(firstVisiblePos, lastVisiblePos + 1);
        }
    }

    /**
     * A view counts as visible when it is shown and its global visible rect overlaps a rect the
     * size of the whole display.
     */
    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        // The display size comes from system resources, so the rect covers the full display, not
        // just this window.
        final Rect screen = new Rect(0, 0, Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels);
        return actualPosition.intersect(screen) && view.isShown();
    }

    @Override
    public void stopAutoPlayPlayback(int position) {
        Logger.autoPlayDebug("ViewAutoPlayManager", "stopAutoPlayPlayback -> try to stop playback: " + position);
        // Requires a layout manager to be set; there is no null check here.
        View viewByPosition = recyclerView.getLayoutManager().findViewByPosition(position);
        if (viewByPosition != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(viewByPosition);
            // Holders that are not AutoPlayContainer have nothing to play and are skipped
            // silently.
            if (holder instanceof AutoPlayContainer) {
                AutoPlayContainer container = ((AutoPlayContainer) holder);
                Logger.autoPlayDebug("ViewAutoPlayManager", "stopAutoPlayPlayback -> position: " + position + " unsubscribe: " + container.getAutoPlayView().getAutoPlayId());
                stopPlayback(container);
            }
        } else {
            Logger.autoPlayDebug("ViewAutoPlayManager", "stopAutoPlayPlayback -> viewByPosition == null");
        }
    }

    @Override
    public void startAutoPlayPlayback(int position) {
        Logger.autoPlayDebug("ViewAutoPlayManager", "startAutoPlayPlayback -> try to start playback: " + position);
        // findViewByPosition gives null for a position that has no laid-out view, and then nothing
        // is started.
        View viewsByPosition = recyclerView.getLayoutManager().findViewByPosition(position);
        RecyclerView.ViewHolder holder = viewsByPosition != null ? recyclerView.getChildViewHolder(viewsByPosition) : null;
        if (holder instanceof AutoPlayContainer) {
            Logger.autoPlayDebug("ViewAutoPlayManager", "startAutoPlayPlayback -> item is autoplay: " + position);
            playCompletelyVisibleElement(((AutoPlayContainer) holder));
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state recalculates playback, so starts and stops wait until scrolling has
        // stopped; dragging and settling only log.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                Logger.autoPlayDebug("onScrollStateChanged", "SCROLL_STATE_IDLE");
                notifyPlaybleHolders();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Logger.autoPlayDebug("onScrollStateChanged", "SCROLL_STATE_DRAGGING");
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Logger.autoPlayDebug("onScrollStateChanged", "SCROLL_STATE_SETTLING");
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void notifyPlaybleHolders() {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        int firstCompletelyVisiblePos = findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisiblePos = findLastCompletelyVisibleItemPosition();

        Logger.autoPlayDebug("ViewAutoPlayManager", "notifyPlaybleHolders firstCompletelyVisiblePos: " + firstCompletelyVisiblePos);
        Logger.autoPlayDebug("ViewAutoPlayManager", "notifyPlaybleHolders lastCompletelyVisiblePos: " + lastCompletelyVisiblePos);

        // Starts are posted and run later, while the stops below run at once; a started item
        // therefore still gets its visibility re-checked after the stops.
        startItemsRangePlayback(firstCompletelyVisiblePos, lastCompletelyVisiblePos);

        // If no item is completely visible, every partly visible item is stopped, with the loop
        // bounds re-read on each pass. Otherwise the row above and two rows below are stopped: if
        // getColumnsCount() returns 2, first is 4 and last is 9, positions 2 and 3 and then 10
        // through 12 are stopped.
        if (firstCompletelyVisiblePos < 0 && lastCompletelyVisiblePos < 0) {
            for (int pos = findFirstVisibleItemPosition(); pos <= findLastVisibleItemPosition(); pos++) {
                stopAutoPlayPlayback(pos);
            }
        } else {
            //stop the row above
            stopItemsRangePlayback(firstCompletelyVisiblePos - getColumnsCount(), firstCompletelyVisiblePos);
            //stop the rows below
            stopItemsRangePlayback(lastCompletelyVisiblePos + 1, lastCompletelyVisiblePos + getColumnsCount() + getColumnsCount());
        }
    }


    /**
     * The end is exclusive and the range is empty when start is not below end. Negative positions
     * are still passed to stopAutoPlayPlayback.
     */
    private void stopItemsRangePlayback(int startPos, int endPos) {
        for (int pos = startPos; pos < endPos; pos++) {
            stopAutoPlayPlayback(pos);
        }
    }

    /**
     * The end is inclusive, and nothing starts if either bound is negative, so (-1, 5) starts no
     * item.
     */
    private void startItemsRangePlayback(int startPos, int endPos) {
        if (startPos >= 0 && endPos >= 0) {
            for (int pos = startPos; pos <= endPos; pos++) {
                startAutoPlayPlayback(pos);
            }
        }
    }

    private void playCompletelyVisibleElement(AutoPlayContainer container) {
        // The preference is read on every call. When auto-play is off, nothing is subscribed and
        // nothing is stopped here.
        if (AutoPlayPrefs.isAutoPlayEnabled(activity.getApplicationContext())) {
            // The check is deferred to the handler, so visibility is judged from the view's
            // position when the posted message runs rather than at the call.
            handler.post(() -> {
                BaseAutoPlayView autoPlayItem = container.getAutoPlayView();
                boolean isCompletelyVisible = isViewCompletelyVisibleInParent(container.getContainerView(), recyclerView) && container.getContainerView().isShown();
                if (isCompletelyVisible) {
                    Logger.autoPlayDebug("ViewAutoPlayManager", "playCompletelyVisibleElement subscribe: " + autoPlayItem.getAutoPlayId());
                    // The container is set as its own view's listener before subscribing, and the
                    // container then receives the listener from getItemPlaybackStateListener().
                    if (container instanceof BaseAutoPlayView.PlaybackStateListener) {
                        container.getAutoPlayView().setViewPlaybackStateListener((BaseAutoPlayView.PlaybackStateListener) container);
                    }
                    autoPlayManager.subscribe(autoPlayItem);
                    container.setViewPlaybackStateListener(getItemPlaybackStateListener());
                } else {
                    Logger.autoPlayDebug("ViewAutoPlayManager", "playCompletelyVisibleElement view: " + autoPlayItem.getAutoPlayId() + " is not completely visible");
                    // A container that is only partly visible is actively unsubscribed, not just
                    // left alone.
                    stopPlayback(container);
                }
            });
        }
    }

    private void stopPlayback(AutoPlayContainer container) {
        BaseAutoPlayView autoPlayItem = container.getAutoPlayView();
        autoPlayManager.unsubscribe(autoPlayItem, false);
        // Clearing both listeners undoes what playCompletelyVisibleElement set on a successful
        // start.
        container.setViewPlaybackStateListener(null);
        container.getAutoPlayView().setViewPlaybackStateListener(null);
    }

    // The view counts as completely visible when its vertical extent lies strictly inside the visible window frame.
    private boolean isViewCompletelyVisibleInParent(View view, View layout) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect window = new Rect();
        layout.getWindowVisibleDisplayFrame(window);
        boolean isCompletelyVisible = false;
        // A view with zero height is never completely visible. With a frame top of 80 and bottom
        // of 1920, a view at y 80 with height 300 fails because 80 is not greater than 80, while
        // the same view at y 81 passes since 381 is below 1920.
        if (view.getHeight() > 0) {
            int bottomPos = location[1] + view.getHeight();
            isCompletelyVisible = (location[1] > window.top && bottomPos < window.bottom);
        }
        Logger.autoPlayDebug("ViewAutoPlayManager", "is View Completely Visible In Parent : " + isCompletelyVisible);
        return isCompletelyVisible;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Casts v to BaseAutoPlayView, so it must only be registered on such views. It only logs
        // and does not change any subscription.
        Logger.autoPlayDebug("ViewAutoPlayManager", "onViewDetachedFromWindow unsubscribe: " + ((BaseAutoPlayView) v).getAutoPlayId());
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        Logger.autoPlayDebug("ViewAutoPlayManager", "onChildViewAttachedToWindow -> childAdapterPosition: " + childAdapterPosition);
        // Starts only when the view has an adapter position and the recycler view's system UI
        // visibility flags are non-zero. The start uses the layout position.
        if (childAdapterPosition != RecyclerView.NO_POSITION && recyclerView.getSystemUiVisibility() != 0) {
            startAutoPlayPlayback(recyclerView.getChildLayoutPosition(view));
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Logger.autoPlayDebug("ViewAutoPlayManager", "onChildViewDetachedFromWindow -> childAdapterPosition: " + recyclerView.getChildAdapterPosition(view));
        // A view that leaves the window is unsubscribed and its listeners are cleared, whatever
        // its visibility was.
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof AutoPlayContainer) {
            stopPlayback(((AutoPlayContainer) holder));
        }
    }

    private Point getScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the metrics of the activity's default display, so the activity's window manager
        // must be available.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Logger.autoPlayDebug("ViewAutoPlayManager", "getScreenSize -> width in px: $width, px in height: $height");
        return new Point(width, height);
    }

    /**
     * Looks the view up in order: by adapter position, then by a tag equal to the position, then
     * through the layout manager.
     */
    protected boolean isVisible(int position) {
        RecyclerView.ViewHolder holderByPosition = recyclerView.findViewHolderForAdapterPosition(position);
        View view = holderByPosition != null ? holderByPosition.itemView : null;
        if (view == null) {
           view = recyclerView.findViewWithTag(String.valueOf(position));
        }
        if (view == null) {
            if (recyclerView.getLayoutManager() != null) {
                view = recyclerView.getLayoutManager().findViewByPosition(position);
            }
        }
        if (null == view) {
            return false;
        }
        int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);
        Rect offsetVisible = new Rect();
        recyclerView.getHitRect(offsetVisible);
        // Because && binds tighter than ||, the item is visible when its bottom on screen is above
        // the display height and it is shown, or, on a tablet, when isVisible(View) holds. With
        // top 1700, height 300 and screen height 1920, the sum 2000 fails the first test, so the
        // result depends on the tablet fallback.
        return locationOnScreen[1] + view.getHeight() < getScreenSize().y && view.isShown() || (DisplayUtil.isTablet(view.getContext()) && isVisible(view));
    }
}
