/*
 * Visible-position lookups for a RecyclerView laid out by FlexboxLayoutManager, with the rest of
 * the auto-play behaviour inherited from BaseRecyclerViewAutoPlayManager. Each lookup reads the
 * RecyclerView's current layout manager on every call and yields -1 when it is not a
 * FlexboxLayoutManager.
 */
package net.belbetec.autoplay.ui.manager.recycler.load

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler

class FlexboxRecyclerViewAutoPlayManager(
    var rv: RecyclerView,
    autoPlayHandler: BaseAutoPlayViewHandler, activity: Activity
) : BaseRecyclerViewAutoPlayManager(rv, autoPlayHandler, activity) {

    override fun findLastVisibleItemPosition(): Int {
        return (recyclerView.layoutManager as? FlexboxLayoutManager)?.findLastVisibleItemPosition() ?: -1
    }

    override fun findFirstVisibleItemPosition(): Int {
        return (recyclerView.layoutManager as? FlexboxLayoutManager)?.findFirstVisibleItemPosition() ?: -1
    }

    /**
     * Tries only the reported item and the one before it against the base class's isVisible: if
     * Flexbox reports 7, isVisible(7) is false and isVisible(6) is true, the result is 6; if both
     * checks fail, it is -1.
     */
    override fun findLastCompletelyVisibleItemPosition(): Int {
        val lastPos = (recyclerView.layoutManager as? FlexboxLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: -1
        if (isVisible(lastPos)) {
            return lastPos
        }
        if (isVisible(lastPos - 1)) {
            return lastPos - 1
        }
        return -1
    }

    override fun findFirstCompletelyVisibleItemPosition(): Int {
        return (recyclerView.layoutManager as? FlexboxLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1
    }
}
