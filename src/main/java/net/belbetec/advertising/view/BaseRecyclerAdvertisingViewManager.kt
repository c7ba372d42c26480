/*
 * Pauses advertising view holders in a RecyclerView when they leave the completely visible range.
 * Subclasses supply the first and last completely visible positions. Three events lead to
 * pauseItemAt: the scroll state becoming idle, a child detaching from the window, and an explicit
 * visibility hint from the host. Only holders that are AdvertisingViewContainer are acted on;
 * every other holder is ignored.
 */
package net.belbetec.advertising.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.belbetec.logger.Logger

abstract class BaseRecyclerAdvertisingViewManager(private val recyclerView: RecyclerView) :
    RecyclerView.OnScrollListener(), RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Tag for every log line written by this class.
     */
    private val TAG = "RecyclerAdvertisingViewManager"

    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun onChildViewAttachedToWindow(view: View) {
        //do nothing yet
    }



    /**
     * With false, each completely visible item is paused; with true, the same positions go to
     * resumeItemAt.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Logger.advertisingDebug(TAG, "setUserVisibilityHint -> visible to user: $isVisibleToUser")
        val first = findFirstCompletelyVisibleItemPosition()
        val last = findLastCompletelyVisibleItemPosition()
        // An inverted range, e.g. first 5 and last 3, skips the loop entirely; first 2 and last 4
        // touches positions 2, 3 and 4.
        if (first <= last) {
            for (i in first..last) {
                if (isVisibleToUser) {
                    resumeItemAt(i)
                } else {
                    pauseItemAt(i)
                }
            }
        }
    }

    private fun pauseItemAt(position: Int) {
        // findViewByPosition gives null for positions with no laid-out view, so such items are
        // skipped without any call.
        val view: View? = recyclerView.layoutManager?.findViewByPosition(position)
        view?.also {
            val viewHolder = recyclerView.getChildViewHolder(it)
            // The pause is sent only when the holder is an AdvertisingViewContainer.
            if (viewHolder is AdvertisingViewContainer) {
                Logger.advertisingDebug(TAG, "AdvertisingViewContainer -> pause")
                viewHolder.pause()
            }
        }
    }

    private fun resumeItemAt(position: Int) {
    }

    /**
     * A detaching child is paused by the position the layout manager reports for its view; with no
     * layout manager nothing happens.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        val viewHolderPosition = recyclerView.layoutManager?.getPosition(view)
        viewHolderPosition?.also {
            pauseItemAt(it)
        }
    }

    /**
     * RecyclerView.OnScrollListener
     */

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state starts a pass, so nothing runs while the list is being dragged or is
        // settling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Logger.advertisingDebug(TAG, "onScrollStateChanged -> SCROLL_STATE_IDLE")
            notifyPlayableItems()
        }
    }

    abstract fun findFirstCompletelyVisibleItemPosition(): Int

    abstract fun findLastCompletelyVisibleItemPosition(): Int

    /**
     * Walks every adapter item, not only the laid-out ones. Example: 10 items with visible range
     * 2..4 send 2, 3 and 4 to resumeItemAt, and 0, 1 and 5..9 to pauseItemAt, which does nothing
     * for items that have no view.
     */
    private fun notifyPlayableItems() {
        val first = findFirstCompletelyVisibleItemPosition()
        val last = findLastCompletelyVisibleItemPosition()
        Logger.advertisingDebug(TAG, "notifyPlayableItems $first - $last")
        var itemCount = recyclerView.layoutManager?.itemCount as Int
        for (itemCountIndex in 0 until itemCount) {
            if (itemCountIndex in first..last) {
                Logger.advertisingDebug(TAG, "notifyPlayableItems -> visible $itemCountIndex")
                resumeItemAt(itemCountIndex)
            } else {
                Logger.advertisingDebug(TAG, "notifyPlayableItems -> invisible $itemCountIndex")
                pauseItemAt(itemCountIndex)
            }
        }
    }
}
