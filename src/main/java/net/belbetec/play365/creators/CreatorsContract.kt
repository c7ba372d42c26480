/*
 * Pairs the paginated creators view with its presenter: the presenter loads pages, handles channel
 * and follow clicks, and asks the view to open channel details.
 */
package net.belbetec.play365.creators

import net.belbetec.core.pagination.PaginationView

interface CreatorsContract {
    interface View : PaginationView {

        fun openDetailsChannel(creator: String, query: String, title: String)
    }

    interface Presenter {
        fun requestCreators(currentPosition: Int)
        fun onChannelItemPressed(creator: String?, query: String?, title: String?)
        fun onSubscriptionButtonClicked(position: Int, providerId: String?)
    }
}
