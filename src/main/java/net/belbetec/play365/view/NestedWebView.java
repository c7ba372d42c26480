/*
 * Turns the WebView's own vertical drags into nested scrolling steps. Each touch event is copied
 * and shifted by how far the view has moved in the window during the gesture, and a move is
 * handled in three stages: the parent may consume part of the drag first, the page scrolls with
 * what is left, and whatever the page did not scroll is offered back to the parent. lastY and
 * nestedOffsetY carry state between the events of one gesture and nestedOffsetY is reset on each
 * down.
 */
package net.belbetec.play365.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView (the live chat) that takes part in nested scrolling: a vertical drag is offered to the
 * scrolling parent first, and what the parent leaves scrolls the page.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Out-arrays the helper fills on each dispatch; index 1 holds the vertical value, the view's
     * shift in the window or the pixels the parent consumed.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private final NestedScrollingChildHelper childHelper;
    /**
     * Y of the last handled event, corrected for window shifts so the next delta is measured in
     * the same frame.
     */
    private int lastY;
    private int nestedOffsetY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The copy is what gets offset, so the caller's event keeps its coordinates; the copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        // The event is shifted by what the parent has scrolled so far in this gesture.
        event.offsetLocation(0, nestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up; e.g. lastY 500 and eventY 480 give
                // 20, and if the parent consumes 15 only 5 remain for the page.
                int deltaY = lastY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    // scrollOffset[1] is how far the parent moved this view in the window, so
                    // lastY and the copy are shifted to keep in step with the moved view.
                    lastY = eventY - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                } else {
                    lastY = eventY;
                }
                int oldScrollY = getScrollY();
                result = super.onTouchEvent(event);
                // What the page did not scroll itself is handed on to the parent.
                int scrolledY = getScrollY() - oldScrollY;
                // dyUnconsumed is the drag the page did not scroll; in the example above, if the
                // page scrolls 3 of the remaining 5, the parent is offered 2.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                lastY = eventY;
                // Opens a vertical nested scroll so the following moves can reach a parent.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            // Any other action, including up, cancel and extra-pointer events, ends the nested
            // scroll after the page has seen the event.
            default:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Called by the View constructor before the helper exists.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Reports false while the helper has not been created yet.
        return childHelper != null && childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // These overrides hand each call to the helper, which tracks the parent chosen when the
        // nested scroll started.
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
