/*
 * Reads the completely visible range from a FlexboxLayoutManager. When the RecyclerView uses
 * another layout manager or has none, both ends come back as -1.
 */
package net.belbetec.advertising.view

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

class FlexboxRecyclerAdvertisingViewManager(recyclerView: RecyclerView) :
    BaseRecyclerAdvertisingViewManager(recyclerView) {

    override fun findFirstCompletelyVisibleItemPosition(): Int {
        return (getRecyclerView().layoutManager as? FlexboxLayoutManager)?.findFirstCompletelyVisibleItemPosition()
            ?: -1
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return (getRecyclerView().layoutManager as? FlexboxLayoutManager)?.findLastCompletelyVisibleItemPosition()
            ?: -1
    }
}
