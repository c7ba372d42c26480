/*
 * A ViewPager that loops. It wraps the caller's adapter and converts between inner and real
 * positions, so public methods and the outer listener see only real positions. When a scroll
 * settles on a boundary page, the internal listener jumps without animation to the matching real
 * page. A handler-driven slideshow moves forward one page per interval; touches restart its timer
 * and detaching stops it. Page scrolls are set by reflection to a fixed 500 ms.
 */
package net.belbetec.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class LoopViewPager extends ViewPager {

    /**
     * Default slideshow delay of 7 seconds, also used whenever a non-positive interval is passed.
     */
    private final long DEFAULT_INTERVAL_MS = 7000;
    private Handler mHandler = new Handler();
    private Runnable mUpdateTimeTask;
    private long mInterval = DEFAULT_INTERVAL_MS;
    private static final boolean DEFAULT_BOUNDARY_CASHING = true;
    private LoopPagerAdapterWrapper mAdapter;
    private OnPageChangeListener mOuterPageChangeListener;
    private boolean mBoundaryCaching = DEFAULT_BOUNDARY_CASHING;
    private final int directScrollBanners = -1;

    /**
     * When false, touches are neither handled nor intercepted and do not restart the slideshow
     * timer.
     */
    private boolean userActionsEnabled = true;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending advance so the handler does not page a view that has been detached.
        stopGallerySlideShow();
    }

    public static class MyScroller extends Scroller {
        public MyScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so every scroll, including swipe settling and
            // slideshow steps, takes 500 ms.
            super.startScroll(startX, startY, dx, dy, 500);
        }
    }

    /*
     * This is used to obtain proper ordering for sliding left and right.
     *
     * Number line below is the position where each letter is in the viewpager
     *
     *        0        1        2        3        4
     *
     *        d        a        b        c        d
     *
     * getOffscreenPageLimit() == 1, note that it doesn't matter what this value is
     *
     * -1       0        1        2        3        4        5
     *
     * c        d        a        b        c        d        a
     *
     */
    public static int toRealPosition(int position, int count) {

        // Example with count 4: position 0 becomes -1, then 3 (d); position 5 becomes 4, then 4 %
        // 4 = 0 (a); position 2 becomes 1 (b).
        position = position - 1;
        if (position < 0) {
            position += count;
        } else {
            position = position % count;
        }

        return position;
    }

    /**
     * If set to true, the boundary views (i.e. first and last) will never be destroyed
     * This may help to prevent "blinking" of some views
     */
    public void setBoundaryCaching(boolean flag) {
        // The flag is stored so that a later setAdapter applies it to the new wrapper too.
        mBoundaryCaching = flag;
        if (mAdapter != null) {
            mAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every adapter is wrapped. The jump to real item 0 without animation places the pager on
        // the first real page rather than a boundary copy.
        mAdapter = new LoopPagerAdapterWrapper(adapter);
        mAdapter.setBoundaryCaching(mBoundaryCaching);
        super.setAdapter(mAdapter);
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's own adapter rather than the wrapper, or null when none has been
        // set.
        return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mAdapter != null ? (mAdapter.toRealPosition(super.getCurrentItem())) : 0;
    }

    /**
     * Neighbours wrap around. With 4 pages, position 0 gives {3, 1} and position 3 gives {2, 0}; a
     * single page gives {0, 0}. Needs an adapter to have been set.
     */
    public int[] surroundAdapterItemPositions() {
        int position = getCurrentItem();
        int lastPosition = mAdapter.getRealCount() - 1;
        int left = position > 0 ? position - 1 : lastPosition;
        int right = position < lastPosition ? position + 1 : 0;
        return new int[]{left, right};
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Converts the real item to its inner position; an adapter must already be set.
        super.setCurrentItem(mAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Skips the call when the pager is already on that real item; otherwise it scrolls there
        // smoothly.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is only stored; the internal listener stays registered with the superclass
        // and forwards real positions to it.
        mOuterPageChangeListener = listener;
    }

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Registers the internal listener directly on the superclass, since the override above
        // only stores outer listeners.
        super.setOnPageChangeListener(onPageChangeListener);
        this.setHorizontalFadingEdgeEnabled(false);
        setMyScroller();
        // Moves forward one page, then removes any other queued copy and posts itself again, so
        // only one advance is pending at a time.
        mUpdateTimeTask = new Runnable() {
            public void run() {
                setCurrentItem(getCurrentItem() + 1, true);
                stopGallerySlideShow();
                mHandler.postDelayed(this, mInterval);
            }
        };
    }

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        // A value of -1 means no callback has arrived yet.
        private float mPreviousOffset = -1;
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {

            int realPosition = mAdapter.toRealPosition(position);
            // Forwards only a change of real position, so the jump from a boundary copy to its
            // real page is not reported twice.
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (mAdapter == null) {
                return;
            }

            int realPosition = mAdapter.toRealPosition(position);

            // Two callbacks in a row with zero offset on the first or last inner page mean the
            // scroll has settled on a boundary copy, so the pager jumps to its real twin.
            if (positionOffset == 0
                    && mPreviousOffset == 0
                    && (position == 0 || position == mAdapter.getCount() - 1)) {
                setCurrentItem(realPosition, false);
            }

            mPreviousOffset = positionOffset;
            if (mOuterPageChangeListener != null) {
                // On the last real page, offsets toward the wrapped-around page are not forwarded.
                // Past halfway the listener gets page 0 with no offset; before that it gets the
                // last page with no offset.
                if (realPosition != mAdapter.getRealCount() - 1) {
                    mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        mOuterPageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        mOuterPageChangeListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (mAdapter != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);
                // Once idle on a boundary copy, the pager jumps without animation to the real page
                // it mirrors.
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (userActionsEnabled) {
            // Each handled touch pushes the next automatic advance a full interval away.
            startGallerySlideShow(mInterval);
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (userActionsEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * A positive interval is stored and also used by later touch restarts. A zero or negative
     * interval falls back to the default. Without an adapter nothing is scheduled.
     */
    public void startGallerySlideShow(long interval) {
        if (getAdapter() != null) {
            if (interval > 0) {
                mInterval = interval;
                stopGallerySlideShow();
                mHandler.postDelayed(mUpdateTimeTask, mInterval);
            } else {
                startGallerySlideShow();
            }
        }
    }

    public void startGallerySlideShow() {
        if (getAdapter() != null) {
            mInterval = DEFAULT_INTERVAL_MS;
            stopGallerySlideShow();
            mHandler.postDelayed(mUpdateTimeTask, mInterval);
        }
    }

    public void forceStartGallerySlideShow() {
        if (getAdapter() != null) {
            mInterval = DEFAULT_INTERVAL_MS;
            stopGallerySlideShow();
            // Advances right away, then keeps the default interval for each later step.
            mHandler.postDelayed(mUpdateTimeTask, 0);
        }
    }

    public void stopGallerySlideShow() {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    private void setMyScroller() {
        try {
            Class<?> viewpager = ViewPager.class;
            // Replaces the private scroller field of ViewPager. If the field cannot be found or
            // set, the error is printed and the stock scroller stays in place.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new MyScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserActionsEnabled(boolean enabled) {
        this.userActionsEnabled = enabled;
    }

    public boolean isUserActionsEnabled() {
        return userActionsEnabled;
    }
}
