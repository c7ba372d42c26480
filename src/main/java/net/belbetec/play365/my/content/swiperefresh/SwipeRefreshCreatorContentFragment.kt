/*
 * Shows creator content in a list with an empty-state message in its place when nothing arrives.
 * refresh stores a RefreshCallback and asks the presenter to reload, and hideProgress later calls
 * stopRefresh on that callback. The tab title comes from the arguments or setTitleTab and picks a
 * liked-list empty message. The fragment throws on attach unless its parent fragment implements
 * OnFragmentInteractionListener.
 */
package net.belbetec.play365.my.content.swiperefresh

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentCreatorContentBinding

import net.belbetec.play365.my.content.CreatorContentFragment
import net.belbetec.play365.my.content.following.RefreshCallback
import net.belbetec.play365.my.content.model.CreatorsContentViewModel
import net.belbetec.play365.util.Utils

/**
 * Bundle key shared by newInstance and onCreate, so both must use this same constant.
 */
const val ARG_TITLE_TAB = "ARG_TITLE_TAB"
const val TAG = "SwipeRefreshCreatorContentFragment"

class SwipeRefreshCreatorContentFragment : CreatorContentFragment() {

    private lateinit var binding: FragmentCreatorContentBinding
    /**
     * Null when no title was passed, in which case likedEmptyMessage is empty.
     */
    private var titleTab: String? = null
    private var interactionListener: OnFragmentInteractionListener? = null
    /**
     * Null until refresh is first called, so hideProgress does nothing before then.
     */
    private var callback: RefreshCallback? = null

    fun getTitleTab(): String? {
        return titleTab
    }

    fun setTitleTab(titleTab: String?) {
        this.titleTab = titleTab
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentCreatorContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The title is read from the arguments before the base onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.run {
            titleTab = getString(ARG_TITLE_TAB)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Stops the pull-to-refresh indicator through the stored callback instead of using a progress
     * view.
     */
    override fun hideProgress() {
        callback?.stopRefresh()
    }

    private val likedEmptyMessage: String
        get() = if (Utils.containsIgnoreCase(titleTab, "like")) {
            resources.getString(R.string.empty_like_list_message)
        } else ""


    override fun showView(model: CreatorsContentViewModel, clearPrevious: Boolean) {
        // An empty result hides the list and shows the message when clearPrevious is true or
        // nothing is shown yet; an empty next page keeps the items already shown.
        if (model.items.isEmpty() && (clearPrevious || adapter.itemCount == 0)) {
            binding.messageEmptyView.visibility = View.VISIBLE

            if (likedEmptyMessage.isNotEmpty()) {
                binding.messageEmptyView.text = likedEmptyMessage
            }
            recyclerView.visibility = View.GONE
        } else {
            binding.messageEmptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE

            // showItems replaces the adapter contents on a fresh load, and addNewItems appends the
            // next page.
            if (clearPrevious) {
                showItems(model.items)
            } else {
                addNewItems(model.items)
            }
        }
    }

    /**
     * Throws a RuntimeException when the parent fragment is missing or does not implement the
     * listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is OnFragmentInteractionListener) {
            interactionListener = parentFragment as OnFragmentInteractionListener?
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * The callback is kept before reloading so that a later hideProgress can stop this refresh.
     */
    fun refresh(callback: RefreshCallback) {
        this.callback = callback
        presenter.onPullToRefresh()
    }

    /**
     * Drops the parent listener so it is not held after detach.
     */
    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }

    companion object {
        /**
         * Stores the query and the nullable tab title as arguments; onCreate reads the title back
         * under ARG_TITLE_TAB.
         */
        @JvmStatic
        fun newInstance(query: String, titleTab: String?): SwipeRefreshCreatorContentFragment {
            val fragment = SwipeRefreshCreatorContentFragment()
            val args = Bundle()
            args.putString("ARG_QUERY", query)
            args.putString(ARG_TITLE_TAB, titleTab)
            fragment.arguments = args
            return fragment
        }
    }
}
