/*
 * Visible-position lookups for a RecyclerView whose layout manager is a LinearLayoutManager,
 * including subclasses such as GridLayoutManager, since the safe cast accepts them; everything
 * else comes from BaseRecyclerViewAutoPlayManager. With any other layout manager each lookup
 * yields -1.
 */
package net.belbetec.autoplay.ui.manager.recycler.load

import android.app.Activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler

class LinearRecyclerViewAutoPlayManager(
    var rv: RecyclerView,
    autoPlayHandler: BaseAutoPlayViewHandler, activity: Activity
) : BaseRecyclerViewAutoPlayManager(rv, autoPlayHandler, activity) {

    override fun findLastVisibleItemPosition(): Int {
        return (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
    }

    override fun findFirstVisibleItemPosition(): Int {
        return (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
    }

    /**
     * Only the reported item and the one before it are tried: reported 4 with isVisible(4) false
     * and isVisible(3) true gives 3. Without a LinearLayoutManager, lastPos is -1, so -1 and -2
     * are the positions checked.
     */
    override fun findLastCompletelyVisibleItemPosition(): Int {
        val lastPos = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: -1
        if (isVisible(lastPos)) {
            return lastPos
        }
        if (isVisible(lastPos - 1)) {
            return lastPos - 1
        }
        return -1
    }

    override fun findFirstCompletelyVisibleItemPosition(): Int {
        return (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1
    }
}
