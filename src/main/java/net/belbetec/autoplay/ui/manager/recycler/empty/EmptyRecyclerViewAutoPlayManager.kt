/*
 * Do-nothing RecyclerView auto-play manager: every position lookup returns -1, meaning no visible
 * item, and all scroll, attach and playback callbacks are ignored, so auto-play stays inactive
 * wherever it is used.
 */
package net.belbetec.autoplay.ui.manager.recycler.empty

import android.view.View

import net.belbetec.autoplay.ui.manager.recycler.base.IRecyclerViewAutoPlayManager

open class EmptyRecyclerViewAutoPlayManager : IRecyclerViewAutoPlayManager() {
    /**
     * -1 is the same value the layout-specific managers return when the RecyclerView's layout
     * manager is of another type.
     */
    override fun findLastVisibleItemPosition(): Int {
        return -1
    }

    override fun findFirstVisibleItemPosition(): Int {
        return -1
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return -1
    }

    override fun findFirstCompletelyVisibleItemPosition(): Int {
        return -1
    }

    override fun notifyPlaybleHolders() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {}
    override fun startAutoPlayPlayback(position: Int) {}
    override fun stopAutoPlayPlayback(position: Int) {}
    override fun onViewAttachedToWindow(v: View) {}
    override fun onViewDetachedFromWindow(v: View) {}
    override fun onChildViewAttachedToWindow(view: View) {}
    override fun onChildViewDetachedFromWindow(view: View) {}

    override fun release() {
        super.release()
    }
}
