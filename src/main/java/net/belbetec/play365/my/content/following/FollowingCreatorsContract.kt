/*
 * Declares the view and presenter roles for a paged list of followed creators, and the click that
 * opens a channel's details screen.
 */
package net.belbetec.play365.my.content.following

import net.belbetec.core.adapter.model.creator.CreatorCircleViewModel
import net.belbetec.core.pagination.PaginationView

interface FollowingCreatorsContract {

    interface View : PaginationView {
        /**
         * Callers that omit hasSubscriptions get true, which selects the following header.
         */
        fun showFollowingCreators(
            creators: List<CreatorCircleViewModel>,
            clearPrevious: Boolean, hasSubscriptions: Boolean = true
        )

        fun openDetailsChannel(creator: String, query: String, title: String)
        fun hideProgress()
    }


    interface Presenter {
        fun onChannelItemClicked(creator: String, query: String, title: String)
    }
}
