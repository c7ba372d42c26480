/*
 * Drives a search screen: debounced typing in the search field asks the presenter for suggestions,
 * while the search button, the keyboard's search action or a tapped suggestion run a full search
 * through performSearch. The presenter answers through the View callbacks, which fill two
 * RecyclerViews (results and suggestions) or push a channel or video screen. Focus on the search
 * field is the shared switch: losing it hides the keyboard and the suggestions, and gaining it
 * with an empty field asks for initial suggestions. The binding is created in onCreateView and
 * must exist before onViewCreated and every callback runs.
 */
package net.belbetec.play365.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.widget.RxTextView
import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentSearchBinding

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import net.belbetec.core.Base365Fragment
import net.belbetec.core.adapter.RendererRecyclerViewAdapter
import net.belbetec.core.adapter.SpaceDecorator
import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.content.search.CreatorContentSearchResultViewHolderRenderer
import net.belbetec.core.adapter.holders.creator.search.CreatorSearchResultViewHolderRenderer
import net.belbetec.core.adapter.holders.creator.search.CreatorSearchSuggestionViewHolderRenderer
import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.adapter.model.creator.SearchSuggestionViewModel
import net.belbetec.core.app.BackNavigation
import net.belbetec.logger.Logger
import net.belbetec.play365.search.interactor.SearchPlay365Interactor
import net.belbetec.play365.search.model.SearchPlay365ViewModel
import net.belbetec.play365.util.hideKeyboard
import net.belbetec.play365.video.channel.ChannelFragment
import net.belbetec.play365.video.video.VideoPageFragment

/**
 * Log tag for the Logger.debug calls in the click listeners and performSearch.
 */
private const val TAG = "SearchPlay365Fragment"

class SearchPlay365Fragment : Base365Fragment<SearchPlay365Presenter>(), SearchPlay365Contract.View,
    BackNavigation {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSearchBinding

    /**
     * Holds the latest list handed to showItems, the same list the results adapter received.
     */
    private var itemList: List<BaseItemModel>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navigation is nullable, so the tap does nothing when no navigation host is present.
        binding.menuButton.setOnClickListener {
            navigation?.openDrawerLayout()
        }
        binding.searchField.requestFocus()

        // Clearing focus fires the focus listener, which hides the keyboard and suggestions;
        // returning false leaves the touch unconsumed.
        binding.frameClick.setOnTouchListener { _, _ ->
            binding.searchField.clearFocus()
            false
        }

        binding.searchField.setOnEditorActionListener(getOnEditorActionListener())
        binding.searchField.setOnFocusChangeListener(getOnFocusChangeListener())

        // Dynamic search once typing pauses, only while the field is focused
        val search = RxTextView.textChanges(binding.searchField)
            .map { query -> query.toString().trim() }
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        // The debounce delivers on a background scheduler, so the query is observed on the main
        // thread, where hasFocus() is read; dropping emissions while unfocused keeps a setText
        // from a suggestion click or a cleared field after focus loss from reopening suggestions.
        search.filter {
            binding.searchField.hasFocus()
        }.subscribe {
            // The query is already trimmed, so "  " counts as empty; "ab" is ignored; "abc" starts
            // a dynamic search.
            if (it.isEmpty()) {
                presenter.onEmptySearchFieldClicked()
            } else if (it.length >= 3) {
                presenter.makeDynamicSearch(it)
            }
        }


        // frameClick starts visible; showNoResultsMessage later shows or hides it together with
        // the no-results text.
        binding.frameClick.visibility = View.VISIBLE
        binding.searchButton.setOnClickListener(getOnSearchClickListener())

        initializeRecyclerView()
        initializeSuggestionsAdapter()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop so the toolbar stays hidden only while this screen is started.
        navigation?.setToolbarVisibility(false)
    }

    override fun onStop() {
        super.onStop()
        navigation?.setToolbarVisibility(true)
    }

    private fun initializeRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = linearLayoutManager
        // Margins are read from dimension resources on each call rather than cached.
        val decorator = SpaceDecorator(object : SpaceDecorator.Margin {
            override fun horizontalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.margin_horizontal_search_result)
            }

            override fun verticalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.margin_vertical_search_result)
            }
        })
        binding.recyclerView.addItemDecoration(decorator)
        val adapter = RendererRecyclerViewAdapter()

        // The results list gets two renderers, one for content results and one for creator
        // results, each wired to a listener that forwards clicks to the presenter.
        adapter.registerRenderer(
            CreatorContentSearchResultViewHolderRenderer(getOnContentSearchResultClickListener())
        )
        adapter.registerRenderer(
            CreatorSearchResultViewHolderRenderer(getOnCreatorSearchResultClickListener())
        )

        // Fixed size means adapter changes do not trigger a re-measure of the RecyclerView; up to
        // 5 off-screen item views are kept for reuse.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setItemViewCacheSize(5)
        binding.recyclerView.adapter = adapter
    }

    private fun initializeSuggestionsAdapter() {
        val suggestionsAdapter = RendererRecyclerViewAdapter()
        suggestionsAdapter.registerRenderer(
            CreatorSearchSuggestionViewHolderRenderer(getOnSuggestionClickListener())
        )
        binding.rvSuggestions.adapter = suggestionsAdapter
    }

    override fun createPresenter(): SearchPlay365Presenter {
        return SearchPlay365Presenter(this, SearchPlay365Interactor())
    }

    override fun showItems(viewModel: SearchPlay365ViewModel) {
        // The cast depends on initializeRecyclerView having installed a
        // RendererRecyclerViewAdapter.
        val adapter = binding.recyclerView.adapter as RendererRecyclerViewAdapter
        adapter.setItems(viewModel.videoModels)
        itemList = viewModel.videoModels

        // An empty result list shows both the no-results text and frameClick; any results hide
        // both.
        if (viewModel.videoModels.isEmpty()) {
            showNoResultsMessage(true)
        } else {
            showNoResultsMessage(false)
        }
    }

    override fun showNoResultsMessage(show: Boolean) {
        if (show) {
            binding.frameClick.visibility = View.VISIBLE
            binding.tvNoSearchResults.visibility = View.VISIBLE
        } else {
            binding.frameClick.visibility = View.GONE
            binding.tvNoSearchResults.visibility = View.GONE
        }
    }

    override fun showChannelFragment(creator: String, query: String, title: String) {
        val fragment: Fragment = ChannelFragment.newInstance(creator, query, title)
        // Pushes the channel screen on top of this one through the navigation host.
        navigation?.addScreen(fragment)
    }

    override fun showVideoPageFragment(query: String, title: String, isLive: Boolean, chatUrl: String) {
        // Only query, title, isLive and chatUrl vary; every other argument is the same for each
        // video opened from search.
        val fragment = VideoPageFragment.newInstance(query, title, true, isLive, chatUrl, "",
            "", null, -1, null, false)
        navigation?.addScreen(fragment)
    }

    private fun getOnCreatorSearchResultClickListener(): CreatorSearchResultViewHolderRenderer.OnItemClickListener {
        return object : CreatorSearchResultViewHolderRenderer.OnItemClickListener {
            override fun onItemClick(
                position: Int,
                providerId: String,
                query: String,
                title: String
            ) {
                Logger.debug(TAG, "onItemClick $providerId $query $title")
                presenter.onCreatorResultClicked(providerId, query, title)
            }
        }
    }

    private fun getOnContentSearchResultClickListener(): CreatorContentSearchResultViewHolderRenderer.OnItemClickListener {
        return object : CreatorContentSearchResultViewHolderRenderer.OnItemClickListener {
            override fun onItemClick(
                position: Int,
                query: String,
                title: String
            ) {
                Logger.debug(TAG, "onItemClick $query $title")
                presenter.onVideoContentResultClicked(query, title)
            }
        }

    }

    private fun getOnSearchClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Unlike the dynamic search, this query is not trimmed, so a field holding only spaces
            // still triggers a search.
            val searchQuery = binding.searchField.text.toString()

            if (searchQuery.isNotEmpty()) {
                performSearch(searchQuery)
            } else {
                // Refocusing an empty field fires the focus listener, which asks the presenter for
                // empty-field suggestions.
                binding.searchField.requestFocus()
            }
        }
    }

    private fun getOnSuggestionClickListener(): OnItemClickListener {
        return object : OnItemClickListener {
            override fun onItemClick(position: Int, id: String, title: String) {
                // performSearch clears focus first, so the text change from setText is dropped by
                // the focus filter and does not reopen suggestions.
                performSearch(title)
                binding.searchField.setText(title)
            }
        }
    }


    private fun getOnEditorActionListener(): TextView.OnEditorActionListener {
        return TextView.OnEditorActionListener { _, actionId, _ ->
            return@OnEditorActionListener when(actionId) {
                // Only the IME search action is handled and consumed; other actions return false
                // so the default editor behaviour applies.
                EditorInfo.IME_ACTION_SEARCH -> {
                    performSearch(binding.searchField.text.toString())
                    true
                }
                else -> false
            }
        }
    }

    private fun getOnFocusChangeListener(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Losing focus hides the keyboard and the suggestion list; the clearFocus inside
                // hideSuggestionView then has no further effect.
                hideKeyboard(view)
                hideSuggestionView()
            } else {
                // Gaining focus with an empty field clears any no-results text and requests the
                // initial suggestions.
                if (binding.searchField.text?.length == 0) {
                    binding.tvNoSearchResults.visibility = View.GONE
                    presenter.onEmptySearchFieldClicked()
                }
            }
        }
    }

    /**
     * Order matters: hiding suggestions clears focus before the presenter searches, so debounced
     * emissions arriving after this are ignored.
     */
    private fun performSearch(searchQuery: String) {
        Logger.debug(TAG, "performSearch: $searchQuery")
        hideKeyboard(binding.searchField)
        hideSuggestionView()
        presenter.search(searchQuery)
    }

    override fun showSearchQueries(suggestions: List<SearchSuggestionViewModel>) {
        // Suggestions replace any no-results state, hiding frameClick and the message before the
        // list is shown.
        showNoResultsMessage(false)
        showSuggestionView()
        val adapter = binding.rvSuggestions.adapter as RendererRecyclerViewAdapter
        adapter.setItems(suggestions)
    }


    private fun showSuggestionView() {
        binding.rvSuggestions.visibility = View.VISIBLE
    }

    private fun hideSuggestionView() {
        binding.rvSuggestions.visibility = View.GONE
        // Clearing focus fires the focus listener, which hides the keyboard as well.
        binding.searchField.clearFocus()
    }

    private fun isSuggestionsViewVisible(): Boolean {
        return binding.rvSuggestions.visibility == View.VISIBLE

    }

    /**
     * Back is consumed only to close open suggestions; returning false lets the host handle back
     * normally.
     */
    override fun onBackPressed(): Boolean {
        if (isSuggestionsViewVisible()) {
            hideSuggestionView()
            return true
        }
        return false
    }
}
