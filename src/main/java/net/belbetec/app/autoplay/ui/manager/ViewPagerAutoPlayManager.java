/*
 * Drives autoplay for the banners of a LoopViewPager: the current page's BaseAutoPlayView is
 * subscribed to the shared handler when shown and unsubscribed when it leaves. Page selection,
 * app-bar offset changes and the visibility hint each call start or stop for the current item, and
 * page selection first stops the two neighbouring pages. Starting registers this object as the
 * view's attach-state listener, so a later detach unsubscribes the view and removes the listeners
 * added at start. Pages are obtained through the adapter's instantiateItem for the given position.
 */
package net.belbetec.app.autoplay.ui.manager;

import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.belbetec.app.autoplay.ui.AutoPlayContainer;
import net.belbetec.app.autoplay.ui.AutoPlayViewEventListener;
import net.belbetec.app.autoplay.ui.BaseAutoPlayView;
import net.belbetec.app.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.app.widget.LoopViewPager;
import net.belbetec.app.widget.banner.AutoPlayBannerView;
import net.belbetec.app.widget.banner.BannerPagerAdapter;
import net.belbetec.app.widget.banner.BannerView;
import net.belbetec.logger.Logger;

public class ViewPagerAutoPlayManager implements ViewAutoPlayManager, ViewPager.OnPageChangeListener, AppBarLayout.OnOffsetChangedListener {

  private static final String TAG = "ViewPagerAutoPlayManager";
  private BaseAutoPlayViewHandler autoPlayManager;
  private LoopViewPager bannerViewPager;
  private AutoPlayViewEventListener autoPlayViewEventListener;
  private BaseAutoPlayView.PlaybackStateListener autoPlayPlaybackStateListener;

  public ViewPagerAutoPlayManager(LoopViewPager viewPager, BaseAutoPlayViewHandler autoPlayManager) {
    this.autoPlayManager = autoPlayManager;
    this.bannerViewPager = viewPager;
    Logger.debug(TAG, "instance created");
  }

  /**
   * Only the listeners are cleared; the pager and handler stay referenced.
   */
  public void release() {
    Logger.debug(TAG, "release");
    autoPlayViewEventListener = null;
    autoPlayPlaybackStateListener = null;
  }

  public void setAutoPlayViewEventListener(AutoPlayViewEventListener autoPlayViewEventListener) {
    this.autoPlayViewEventListener = autoPlayViewEventListener;
  }

  public void setAutoPlayPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener autoPlayPlaybackStateListener) {
    this.autoPlayPlaybackStateListener = autoPlayPlaybackStateListener;
  }

  @Override
  public void stopAutoPlayPlayback(int position) {
    Logger.debug(TAG, "stopAutoPlayPlayback -> try to stop playback: " + position);
    BannerPagerAdapter adapter = (BannerPagerAdapter) bannerViewPager.getAdapter();
    if (adapter != null) {
      // The casts require the adapter's pages to be BannerView and every AutoPlayContainer page to
      // be an AutoPlayBannerView.
      BannerView bannerView = (BannerView) adapter.instantiateItem(bannerViewPager, position);
      if (bannerView instanceof AutoPlayContainer) {
        Logger.debug(TAG, "pauseBannerPlayback: " + position);
        BaseAutoPlayView autoPlayView = ((AutoPlayContainer) bannerView).getAutoPlayView();
        // Removing this listener first keeps a later detach from running onViewDetachedFromWindow
        // for a view that is already stopped.
        autoPlayView.removeOnAttachStateChangeListener(this);
        ((AutoPlayBannerView) bannerView).setViewPlaybackStateListener(null);
        autoPlayManager.unsubscribe(autoPlayView);
      }
    }
  }

  @Override
  public void startAutoPlayPlayback(int position) {
    Logger.debug(TAG, "startAutoPlayPlayback -> try to start playback: " + position);
    BannerPagerAdapter adapter = (BannerPagerAdapter) bannerViewPager.getAdapter();
    if (adapter != null) {
      BannerView bannerView = (BannerView) adapter.instantiateItem(bannerViewPager, position);
      if (bannerView instanceof AutoPlayContainer) {
        Logger.debug(TAG, "startBannerPlayback: " + position);
        BaseAutoPlayView autoPlayView = ((AutoPlayContainer) bannerView).getAutoPlayView();
        autoPlayView.addOnAttachStateChangeListener(this);
        // The event listener is added only when one is set; onViewDetachedFromWindow removes it
        // again.
        if (autoPlayViewEventListener != null) {
          autoPlayView.addAutoPlayViewEventListener(autoPlayViewEventListener);
        }
        ((AutoPlayBannerView) bannerView).setViewPlaybackStateListener(autoPlayPlaybackStateListener);
        autoPlayManager.subscribe(autoPlayView);
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Only the current page is affected; neighbouring pages are left as they are.
    int currentItem = bannerViewPager.getCurrentItem();
    Logger.debug(TAG, "setUserVisibleHint -> isVisibleToUser: " + isVisibleToUser);
    if (isVisibleToUser) {
      startAutoPlayPlayback(currentItem);
    } else {
      stopAutoPlayPlayback(currentItem);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    Logger.debug(TAG, "onPageSelected -> position: " + position);
    int currentItem = bannerViewPager.getCurrentItem();
    // The first two entries are treated as the pages on either side of the current one and are
    // stopped before the new page starts.
    int[] surroundItem = bannerViewPager.surroundAdapterItemPositions();
    int neighbour1 = surroundItem[0];
    int neighbour2 = surroundItem[1];
    stopAutoPlayPlayback(neighbour1);
    stopAutoPlayPlayback(neighbour2);
    Rect refMeasure = new Rect();
    // The global visible rect is the unclipped on-screen part, so its height reaches the pager
    // height only when nothing is cut off; a 400 px pager showing 300 px does not start.
    bannerViewPager.getGlobalVisibleRect(refMeasure);
    int height = refMeasure.bottom - refMeasure.top;
    if (height >= bannerViewPager.getHeight()) {
      Logger.debug(TAG, "onPageSelected -> banner is fully visible");
      startAutoPlayPlayback(currentItem);
    } else {
      Logger.debug(TAG, "onPageSelected -> banner is NOT fully visible");
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    int currentItem = bannerViewPager.getCurrentItem();
    // Offset 0 means the app bar is fully expanded; any other offset stops the current banner.
    if (verticalOffset == 0) {
      Logger.debug(TAG, "onOffsetChanged: verticalOffset == 0 -> startAutoPlayPlayback");
      startAutoPlayPlayback(currentItem);
    } else {
      Logger.debug(TAG, "onOffsetChanged: verticalOffset > 0 stopAutoPlayPlayback");
      stopAutoPlayPlayback(currentItem);
    }

  }

  @Override
  public void onViewAttachedToWindow(View view) {
    Logger.debug(TAG, "onViewAttachedToWindow");
  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    Logger.debug(TAG, "onViewDetachedFromWindow");
    BaseAutoPlayView bannerView = (BaseAutoPlayView) view;
    autoPlayManager.unsubscribe(bannerView);
    bannerView.removeAutoPlayViewEventListener(autoPlayViewEventListener);
    bannerView.removeOnAttachStateChangeListener(this);
  }
}
