/*
 * Declares the view and presenter roles of a paged creator-content list, which the fragment
 * implements as the view.
 */
package net.belbetec.play365.my.content

import net.belbetec.core.pagination.PaginationView
import net.belbetec.play365.my.content.model.CreatorsContentViewModel

interface CreatorContentContract {

    interface View : PaginationView {
        fun showView(model: CreatorsContentViewModel, clearPrevious: Boolean)
        fun showEmptyView()
        fun hideProgress()
        fun openVideoPage(query: String, title: String, usePreviousRelated: Boolean)
    }

    interface Presenter {
        fun onPullToRefresh()
        /**
         * The fragment's item click passes the clicked item's query in as id.
         */
        fun openVideoPage(id: String, title: String, usePreviousRelated: Boolean)
    }
}
