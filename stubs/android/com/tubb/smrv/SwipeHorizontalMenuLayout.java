// Stand-in for SwipeHorizontalMenuLayout (com.tubb.smrv, not served by the registry): a row whose
// content view (id smContentView) slides left under a horizontal swipe to uncover the menu view
// (id smMenuViewRight) lying at its right edge; a short swipe springs back.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Content and menu are taken by child order, first and second. The library finds them by the
     * ids smContentView and smMenuViewRight, so children in another order work there but not here.
     */
    private View contentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View menuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = menuView();
        if (menu != null) {
            // The menu sits at the right edge, below the content drawn over it.
            int width = menu.getMeasuredWidth();
            menu.layout(getWidth() - width, 0, getWidth(), menu.getMeasuredHeight());
            menu.setTranslationZ(-1f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View menu = menuView();
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = contentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = content == null ? 0 : content.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = contentView();
        View menu = menuView();
        if (content == null || menu == null) {
            return super.onTouchEvent(ev);
        }
        int menuWidth = menu.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = content.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = startTranslation + ev.getX() - downX;
                content.setTranslationX(Math.max(-menuWidth, Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu's width the menu stays open, else the row closes.
                boolean open = content.getTranslationX() < -menuWidth / 2f;
                content.animate().translationX(open ? -menuWidth : 0).start();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
