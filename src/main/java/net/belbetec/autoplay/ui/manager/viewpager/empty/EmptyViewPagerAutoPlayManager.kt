/*
 * Implements every playback, visibility, attach, page and app bar offset callback of
 * IViewPagerAutoPlayManager with an empty body, so it can be handed wherever a manager is required
 * but nothing should play. Only release does work, and that work happens in the parent.
 */
package net.belbetec.autoplay.ui.manager.viewpager.empty

import android.view.View

import com.google.android.material.appbar.AppBarLayout

import net.belbetec.autoplay.ui.manager.viewpager.base.IViewPagerAutoPlayManager

/**
 * No-op manager for a missing pager or handler: every page and app bar event is ignored.
 */
open class EmptyViewPagerAutoPlayManager : IViewPagerAutoPlayManager() {

    override fun startAutoPlayPlayback(position: Int) {}
    override fun stopAutoPlayPlayback(position: Int) {}
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {}
    override fun onViewAttachedToWindow(v: View) {}
    override fun onViewDetachedFromWindow(v: View) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {}

    /**
     * Kept so release still clears the inherited listeners.
     */
    override fun release() {
        super.release()
    }
}
