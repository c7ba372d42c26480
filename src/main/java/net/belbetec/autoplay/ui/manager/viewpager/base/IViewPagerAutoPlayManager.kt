/*
 * Abstract base for auto-play managers driven by a ViewPager: it listens for page changes and
 * AppBarLayout offset changes, and holds an event listener and a playback-state listener that
 * release() sets back to null.
 */
package net.belbetec.autoplay.ui.manager.viewpager.base

import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout

import net.belbetec.autoplay.ui.AutoPlayViewEventListener
import net.belbetec.autoplay.ui.BaseAutoPlayView
import net.belbetec.autoplay.ui.manager.base.ViewAutoPlayManager

abstract class IViewPagerAutoPlayManager : ViewAutoPlayManager, ViewPager.OnPageChangeListener,
    AppBarLayout.OnOffsetChangedListener {
    var autoPlayViewEventListener: AutoPlayViewEventListener? = null
    var autoPlayPlaybackStateListener: BaseAutoPlayView.PlaybackStateListener? = null
    override fun release() {
        autoPlayViewEventListener = null
        autoPlayPlaybackStateListener = null
    }
}
