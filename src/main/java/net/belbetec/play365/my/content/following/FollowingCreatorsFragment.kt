/*
 * Shows followed creators as a horizontal, paged row of circles under a header and opens a
 * creator's channel when one is clicked. refresh stores a RefreshCallback and asks the presenter
 * to reload, and hideProgress then ends the caller's refresh through that callback. Each circle's
 * click goes to the presenter, and openDetailsChannel pushes the channel screen.
 * showFollowingCreators picks the header text and shows or hides the header and spacer depending
 * on whether creators arrived.
 */
package net.belbetec.play365.my.content.following

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.net.lib_play365.R
import net.belbetec.core.adapter.RendererRecyclerViewAdapter
import net.belbetec.core.adapter.SpaceDecorator
import net.belbetec.core.adapter.holders.creator.circle.CreatorCircleViewHolder
import net.belbetec.core.adapter.holders.creator.circle.CreatorCircleViewRenderer
import net.belbetec.core.adapter.model.creator.CreatorCircleViewModel
import net.belbetec.core.pagination.PaginationFragment
import net.belbetec.logger.Logger
import net.belbetec.play365.my.content.following.interactor.FollowingCreatorsInteractor
import net.belbetec.play365.video.channel.ChannelFragment

open class FollowingCreatorsFragment : PaginationFragment<FollowingCreatorsPresenter>(),
    FollowingCreatorsContract.View {

    /**
     * These are looked up in onViewCreated. Until then they are null, and the header updates below
     * do nothing.
     */
    private var textFollowing: TextView? = null
    private var followingSpace: Space? = null
    private var callback: RefreshCallback? = null

    /**
     * The callback is stored before the reload starts so hideProgress can reach it. It is kept
     * afterwards, so later hideProgress calls also stop this caller's refresh.
     */
    fun refresh(callback: RefreshCallback) {
        this.callback = callback
        presenter.refreshFollowingData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_following_creators, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textFollowing = view.findViewById(R.id.textFollowing)
        followingSpace = view.findViewById(R.id.followingSpace)
        initializeRecyclerView()
    }

    override fun createPresenter(): FollowingCreatorsPresenter {
        return FollowingCreatorsPresenter(this, FollowingCreatorsInteractor(), getQuery())
    }

    override fun makeAdapter(): RendererRecyclerViewAdapter {
        val rendererRecyclerViewAdapter = RendererRecyclerViewAdapter()
        // Reads onCreatorCircleClick once, so this adapter keeps a single listener instance.
        rendererRecyclerViewAdapter.registerRenderer(CreatorCircleViewRenderer(onCreatorCircleClick))
        return rendererRecyclerViewAdapter
    }


    override fun openDetailsChannel(creator: String, query: String, title: String) {
        // creator receives the clicked circle's providerId.
        navigation?.addScreen(ChannelFragment.newInstance(creator, query, title))
    }

    protected val onCreatorCircleClick: CreatorCircleViewHolder.CreatorItemClickListener
        /**
         * Each read of this property builds a new listener. A click is logged and forwarded to the
         * presenter with providerId as the creator.
         */
        protected get() = object : CreatorCircleViewHolder.CreatorItemClickListener {
            override fun onItemClick(
                position: Int,
                providerId: String,
                query: String,
                title: String
            ) {
                Logger.debug(TAG, "Creator Item was clicked: position: $position, id: $providerId")
                presenter.onChannelItemClicked(
                    providerId,
                    query,
                    title
                )
            }
        }

    override fun hideProgress() {
        // Nothing happens if refresh was never called, since no callback is set.
        callback?.stopRefresh()
    }

    override fun showFollowingCreators(
        creators: List<CreatorCircleViewModel>,
        clearPrevious: Boolean,
        hasSubscriptions: Boolean
    ) {
        // The header text is chosen even when the list turns out empty and the header is then
        // hidden.
        if (hasSubscriptions) {
            textFollowing?.text = resources.getString(R.string.following_text)
        } else {
            textFollowing?.text = resources.getString(R.string.recommended_channels_text)

        }
        // An empty list hides the header and spacer and clears the adapter's earlier items (only
        // the first page is ever loaded, and the presenter passes false for an empty one).
        if (creators.isEmpty()) {
            followingSpace?.visibility = android.view.View.GONE
            textFollowing?.visibility = android.view.View.GONE
            showItems(creators)
        } else {
            followingSpace?.visibility = android.view.View.VISIBLE
            textFollowing?.visibility = android.view.View.VISIBLE
            // For example, four creators with clearPrevious true replace the row, while with false
            // they are appended after the items already shown.
            if (clearPrevious) {
                showItems(creators)
            } else {
                addNewItems(creators)
            }
        }
    }

    protected open fun initializeRecyclerView() {
        // The row is horizontal, and only the horizontal spacing comes from a dimension resource.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpaceDecorator(object : SpaceDecorator.Margin {
            override fun horizontalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.space_fragment_my365)
            }

            override fun verticalMargin(): Int {
                // Keeps the interface's default vertical spacing.
                return super.verticalMargin()
            }
        }))
    }

    companion object {
        @JvmStatic
        fun newInstance(query: String): FollowingCreatorsFragment {
            // Always creates the base class and sets only ARG_QUERY.
            val fragment = FollowingCreatorsFragment()
            val args = Bundle()
            args.putString(ARG_QUERY, query)
            fragment.arguments = args
            return fragment
        }
    }
}
