/*
 * Declares the search screen's view and presenter contract: the presenter receives search text,
 * result clicks and empty-field clicks, and the view shows suggestions, results and a no-results
 * toggle, or opens a channel or video page.
 */
package net.belbetec.play365.search

import net.belbetec.core.Base365View
import net.belbetec.core.adapter.model.creator.SearchSuggestionViewModel
import net.belbetec.play365.search.model.SearchPlay365ViewModel

interface SearchPlay365Contract {

    interface View : Base365View {

        fun showSearchQueries(suggestions: List<SearchSuggestionViewModel>)

        fun showItems(viewModel: SearchPlay365ViewModel)

        fun showNoResultsMessage(show: Boolean)

        fun showChannelFragment(creator: String, query: String, title: String)

        fun showVideoPageFragment(query: String, title: String, isLive: Boolean, chatUrl: String)
    }

    interface Presenter {
        fun search(text: String)

        fun onCreatorResultClicked(creator: String, query: String, title: String)

        /**
         * Unlike showVideoPageFragment, this takes no live flag or chat URL.
         */
        fun onVideoContentResultClicked(query: String, title: String)

        fun onEmptySearchFieldClicked()
    }
}
