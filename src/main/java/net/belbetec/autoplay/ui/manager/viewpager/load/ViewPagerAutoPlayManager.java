/*
 * Drives auto-play for the pages of a banner ViewPager in response to page selection, visibility
 * hints and AppBarLayout offset changes. Each event looks up a page through the adapter. If that
 * page is an AutoPlayContainer, its auto-play view is subscribed to or unsubscribed from the
 * shared BaseAutoPlayViewHandler. Starting also registers this manager as the view's attach-state
 * listener, so a view that leaves the window is unsubscribed and cleaned up without a stop call.
 * Starting is skipped while AutoPlayPrefs has auto-play turned off.
 */
package net.belbetec.autoplay.ui.manager.viewpager.load;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import net.belbetec.autoplay.prefs.AutoPlayPrefs;
import net.belbetec.autoplay.ui.AutoPlayContainer;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.autoplay.ui.manager.viewpager.base.IViewPagerAutoPlayManager;
import net.belbetec.logger.Logger;

public class ViewPagerAutoPlayManager extends IViewPagerAutoPlayManager {

    private static final String TAG = "ViewPagerAutoPlayManager";

    private BaseAutoPlayViewHandler autoPlayManager;
    private ViewPager bannerViewPager;
    /**
     * When true, onOffsetChanged returns at once, so app bar scrolling neither starts nor stops
     * playback.
     */
    private boolean stopHandlingOnOffsetChanged = false;

    public ViewPagerAutoPlayManager(ViewPager bannerViewPager, BaseAutoPlayViewHandler autoPlayManager) {
        this.autoPlayManager = autoPlayManager;
        this.bannerViewPager = bannerViewPager;
        Logger.autoPlayDebug(TAG, "instance created");
    }

    @Override
    public void release() {
        Logger.autoPlayDebug(TAG, "release");
        super.release();
    }

    @Override
    public void stopAutoPlayPlayback(int position) {
        Logger.autoPlayDebug(TAG, "stopAutoPlayPlayback -> try to stop playback: " + position);

        PagerAdapter adapter = bannerViewPager.getAdapter();
        // A pager without an adapter makes this a no-op, and the page object is acted on only when
        // it is an AutoPlayContainer.
        if (adapter != null) {
            Object view = adapter.instantiateItem(bannerViewPager, position);

            if (view instanceof AutoPlayContainer) {
                Logger.autoPlayDebug(TAG, "pauseBannerPlayback: " + position);

                AutoPlayContainer autoPlayContainer = (AutoPlayContainer) view;
                BaseAutoPlayView baseAutoPlayView = autoPlayContainer.getAutoPlayView();
                // This undoes the setup from startAutoPlayPlayback. The attach listener is removed
                // before unsubscribing, so a later detach of this view no longer reaches
                // onViewDetachedFromWindow. This path passes false to unsubscribe, whereas the
                // detach path passes true.
                baseAutoPlayView.removeOnAttachStateChangeListener(this);
                autoPlayContainer.setViewPlaybackStateListener(null);
                autoPlayManager.unsubscribe(baseAutoPlayView, false);
            }
        }
    }

    @Override
    public void startAutoPlayPlayback(int position) {
        Logger.autoPlayDebug(TAG, "startAutoPlayPlayback -> try to start playback: " + position);

        PagerAdapter adapter = bannerViewPager.getAdapter();
        if (adapter != null) {
            Object view = adapter.instantiateItem(bannerViewPager, position);

            // Both conditions must hold. The preference is read on every call, so toggling it
            // takes effect at the next start.
            if (view instanceof AutoPlayContainer && AutoPlayPrefs.isAutoPlayEnabled(bannerViewPager.getContext().getApplicationContext())) {
                Logger.autoPlayDebug(TAG, "startBannerPlayback: " + position);

                AutoPlayContainer autoPlayContainer = (AutoPlayContainer) view;
                BaseAutoPlayView baseAutoPlayView = autoPlayContainer.getAutoPlayView();
                baseAutoPlayView.addOnAttachStateChangeListener(this);

                // The event listener is optional and is attached only when one is set;
                // onViewDetachedFromWindow removes it again.
                if (getAutoPlayViewEventListener() != null) {
                    baseAutoPlayView.addAutoPlayViewEventListener(getAutoPlayViewEventListener());
                }

                autoPlayContainer.setViewPlaybackStateListener(getAutoPlayPlaybackStateListener());
                autoPlayManager.subscribe(baseAutoPlayView);

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        int position = bannerViewPager.getCurrentItem();

        Logger.autoPlayDebug(TAG, "setUserVisibleHint -> isVisibleToUser: " + isVisibleToUser);

        if (isVisibleToUser) {
            startAutoPlayPlayback(position);
        } else {
            stopAutoPlayPlayback(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.autoPlayDebug(TAG, "onPageSelected -> position: " + position);

        int currentItem = bannerViewPager.getCurrentItem();
        int[] surroundAdapterItemPositions = surroundAdapterItemPositions(bannerViewPager);

        // Stops the previous and next pages first, then the pages two steps away. Only indexes 1
        // and 2 wrap, so with 5 pages and current item 1, index 0 is -1. Any exception from these
        // calls is swallowed and skips the remaining stops.
        try {
            stopAutoPlayPlayback(surroundAdapterItemPositions[1]);
            stopAutoPlayPlayback(surroundAdapterItemPositions[2]);

            stopAutoPlayPlayback(surroundAdapterItemPositions[0]);
            stopAutoPlayPlayback(surroundAdapterItemPositions[3]);
        } catch (Exception e) {
            //ignore
        }

        Rect bounds = new Rect();
        bannerViewPager.getGlobalVisibleRect(bounds);

        // Starts only when the pager's whole height is on screen. getGlobalVisibleRect clips to
        // the visible area, so a pager partly scrolled away yields a shorter rect and nothing
        // starts.
        if (bounds.bottom - bounds.top >= bannerViewPager.getHeight()) {
            Logger.autoPlayDebug(TAG, "onPageSelected -> banner is fully visible");
            startAutoPlayPlayback(currentItem);
        } else {
            Logger.autoPlayDebug(TAG, "onPageSelected -> banner is NOT fully visible");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setStopHandlingOnOffsetChanged(boolean stopHandlingOnOffsetChanged) {
        this.stopHandlingOnOffsetChanged = stopHandlingOnOffsetChanged;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        if (stopHandlingOnOffsetChanged) {
            return;
        }

        int position = bannerViewPager.getCurrentItem();

        // An offset of 0 means the app bar is fully expanded, which starts the current page; any
        // other offset stops it.
        if (verticalOffset == 0) {

            Logger.autoPlayDebug(TAG, "onOffsetChanged: verticalOffset == 0 -> startAutoPlayPlayback");
            startAutoPlayPlayback(position);

        } else {

            Logger.autoPlayDebug(TAG, "onOffsetChanged: verticalOffset > 0 stopAutoPlayPlayback");
            stopAutoPlayPlayback(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Logger.autoPlayDebug(TAG, "onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Logger.autoPlayDebug(TAG, "onViewDetachedFromWindow");

        // Only views registered in startAutoPlayPlayback reach this method, and those are
        // BaseAutoPlayView instances, so the cast holds.
        BaseAutoPlayView baseAutoPlayView = (BaseAutoPlayView) v;
        autoPlayManager.unsubscribe(baseAutoPlayView, true);
        baseAutoPlayView.removeAutoPlayViewEventListener(getAutoPlayViewEventListener());
        baseAutoPlayView.removeOnAttachStateChangeListener(this);
    }

    /**
     * Returns four indexes around the current item. Index 1 is the previous page and index 2 the
     * next, both wrapping at the ends; index 0 is one before index 1 and index 3 one after index
     * 2, with no wrapping. With 5 pages and current item 4, the result is 1=3, 2=0, 0=2, 3=1. An
     * adapter must be set, because getCount is called without a null check.
     */
    public int[] surroundAdapterItemPositions(ViewPager bannerViewPager) {
        int currentItem = bannerViewPager.getCurrentItem();
        int[] surroundItems = new int[4];

        int endCountAdapterElements = bannerViewPager.getAdapter().getCount() - 1;
        int startCountAdapterElements = 0;

        surroundItems[2] = currentItem >= endCountAdapterElements ? startCountAdapterElements : currentItem + 1;
        surroundItems[1] = currentItem > 0 ? currentItem - 1 : endCountAdapterElements;

        surroundItems[0] = surroundItems[1] - 1;
        surroundItems[3] = surroundItems[2] + 1;

        return surroundItems;
    }
}
