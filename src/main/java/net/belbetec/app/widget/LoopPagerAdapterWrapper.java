package net.belbetec.app.widget;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps the real adapter for LoopViewPager: it adds one page before the first and one after the
 * last (copies of the last and the first), so the pager can swipe past either end and jump back.
 * Inner positions are those the ViewPager sees, real positions those of the wrapped adapter.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter mAdapter;

    /** Boundary pages kept instead of destroyed while boundary caching is on. */
    private SparseArray<ToDestroy> mToDestroy = new SparseArray<>();

    private boolean mBoundaryCaching;

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Off by default. While off, every page, boundary or not, is destroyed at once.
     */
    void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        // Held boundary pages belong to the old data. They are dropped before the pager reloads,
        // so none is handed back afterwards.
        mToDestroy = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    /**
     * With no real pages every inner position maps to 0.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        return LoopViewPager.toRealPosition(position, realCount);
    }

    /**
     * Real 0 is inner 1, because inner 0 is the extra page before the first.
     */
    public int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    private int getRealFirstPosition() {
        return 1;
    }

    /**
     * Inner position of the last real page, equal to realCount; 3 with three pages.
     */
    private int getRealLastPosition() {
        return getRealFirstPosition() + getRealCount() - 1;
    }

    /**
     * Two extra pages: with 3 real pages the pager holds 5. Inner 1..3 are real 0..2, and inner 0
     * and 4 are the copies.
     */
    @Override
    public int getCount() {
        return getRealCount() + 2;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    public PagerAdapter getRealAdapter() {
        return mAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);

        // A boundary page held back by destroyItem is keyed by inner position. It is returned as
        // is instead of being built again.
        if (mBoundaryCaching) {
            ToDestroy toDestroy = mToDestroy.get(position);
            if (toDestroy != null) {
                mToDestroy.remove(position);
                return toDestroy.object;
            }
        }
        return mAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realFirst = getRealFirstPosition();
        int realLast = getRealLastPosition();
        // Fragment adapters get the inner position unchanged; all other adapters get the real one.
        int realPosition = (mAdapter instanceof FragmentPagerAdapter || mAdapter instanceof FragmentStatePagerAdapter)
                ? position : toRealPosition(position);

        // The first and last real pages are kept, since their copies are swapped in at the ends.
        if (mBoundaryCaching && (position == realFirst || position == realLast)) {
            mToDestroy.put(position, new ToDestroy(container, realPosition, object));
        } else {
            mAdapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        mAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The inner position is passed unmapped, unlike getPageTitle and getPageWidth.
        mAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mAdapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return mAdapter.getPageWidth(toRealPosition(position));
    }

    /** A boundary page held back from destruction. */
    static class ToDestroy {
        final ViewGroup container;
        final int position;
        final Object object;

        ToDestroy(ViewGroup container, int position, Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }
}
