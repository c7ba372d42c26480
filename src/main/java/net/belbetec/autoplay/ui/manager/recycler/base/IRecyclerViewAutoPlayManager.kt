/*
 * Abstract base for auto-play managers attached to a RecyclerView: one object serves as the scroll
 * listener, the child attach-state listener and a ViewAutoPlayManager. Subclasses supply the
 * visible-position lookups for their layout manager, and release() drops the playback-state
 * listener.
 */
package net.belbetec.autoplay.ui.manager.recycler.base

import androidx.recyclerview.widget.RecyclerView

import net.belbetec.autoplay.ui.BaseAutoPlayView
import net.belbetec.autoplay.ui.manager.base.ViewAutoPlayManager

abstract class IRecyclerViewAutoPlayManager : RecyclerView.OnScrollListener(),
    ViewAutoPlayManager, RecyclerView.OnChildAttachStateChangeListener {
    var itemPlaybackStateListener: BaseAutoPlayView.PlaybackStateListener? = null
    var columnsCount = 3

    override fun release() {
        itemPlaybackStateListener = null
    }

    abstract fun findLastVisibleItemPosition(): Int
    abstract fun findFirstVisibleItemPosition(): Int
    abstract fun findLastCompletelyVisibleItemPosition(): Int
    abstract fun findFirstCompletelyVisibleItemPosition(): Int
    abstract fun notifyPlaybleHolders()
}
