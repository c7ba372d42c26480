/*
 * Starts a page load when a RecyclerView with a LinearLayoutManager comes to rest near the end of
 * its items. The callback's loading flag blocks overlapping requests, and the callback receives
 * the last visible position.
 */
package net.belbetec.core.adapter.pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.belbetec.core.adapter.RendererRecyclerViewAdapter

class PaginationScrollListener(private val loadingListener: LoadingListenerCallback,
                               private val paginationMargin: Int) : RecyclerView.OnScrollListener() {

    /**
     * Uses a margin of five, so a load starts within five items of the end.
     */
    constructor(loadingListener: LoadingListenerCallback) : this(loadingListener, 5)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Testing only at rest runs the check once per scroll, not per frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        recyclerView.layoutManager?.takeIf { it is LinearLayoutManager }?.let {
            // Any adapter other than RendererRecyclerViewAdapter makes this cast throw.
            val adapter = recyclerView.adapter as RendererRecyclerViewAdapter

            val linearLayoutManager = it as LinearLayoutManager
            val visibleItemCount = linearLayoutManager.childCount
            val totalItemCount = adapter.itemCount
            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            // Example: with 20 items, margin 5, first visible 12 and 4 children, 16 >= 15, so a
            // load starts. The check on the first position skips the case where it returns -1.
            if (!loadingListener.isLoading() &&
                visibleItemCount + firstVisibleItemPosition >= totalItemCount - paginationMargin
                && firstVisibleItemPosition >= 0) {
                loadingListener.loadPaginationData(lastVisibleItemPosition, false)
            }
        }
    }

    interface LoadingListenerCallback {

        fun isLoading() : Boolean

        fun loadPaginationData(currentPosition: Int, forceNetwork: Boolean)

        fun onPageDataLoaded(successful: Boolean)
    }
}
