/*
 * Shows a creator's content as a vertical, paged video list and opens a video page when an item is
 * clicked. The fragment builds its presenter with getQuery() and draws items through one video
 * renderer, and each click goes to the presenter. openVideoPage is the view callback that pushes
 * the next video page. When the fragment is launched with cached content, onCreate first restores
 * the related-videos count, the first related id and the reuse flag, and openVideoPage later
 * forwards these to that page.
 */
package net.belbetec.play365.my.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentCreatorContentBinding
import net.belbetec.core.adapter.RendererRecyclerViewAdapter
import net.belbetec.core.adapter.SpaceDecorator
import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.content.video.VideoViewHolderRenderer
import net.belbetec.core.pagination.PaginationFragment
import net.belbetec.logger.Logger
import net.belbetec.play365.my.content.interactor.CreatorContentInteractor
import net.belbetec.play365.my.content.model.CreatorsContentViewModel
import net.belbetec.play365.video.video.VideoPageFragment

open class CreatorContentFragment : PaginationFragment<CreatorContentPresenter>(), CreatorContentContract.View {

    private lateinit var binding: FragmentCreatorContentBinding
    /**
     * Count of videos already played from the related list, or -1 when no cached content was
     * passed. openVideoPage hands the next page this value plus one, so 2 becomes 3 and the
     * default -1 becomes 0.
     */
    protected var relatedVideosWatched = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Related-videos state is only restored when cached content was passed in
            val creatorsContentViewModel =
                it.getSerializable("ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA") as CreatorsContentViewModel?
            if (creatorsContentViewModel != null) {
                // These lines read the presenter after super.onCreate, so it must exist by then.
                // The fields set here feed openVideoPage when it reuses related content.
                presenter.creatorsContentCacheViewModel = creatorsContentViewModel
                relatedVideosWatched = it.getInt("ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED", -1)
                presenter.firstRelatedId = it.getString("ARG_FIRST_RELATED_ID")
                // A missing flag reads as false from the Bundle.
                presenter.setUsePreviousRelated(it.getBoolean("ARG_USE_SAME_RELATED"))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        binding = FragmentCreatorContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    open fun initRecyclerView() {
        // The list is vertical, and the decorator takes its spacing in pixels from two dimension
        // resources.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpaceDecorator(object : SpaceDecorator.Margin {
            override fun horizontalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.horizontal_space_fragment_creator_contentRecyclerView)
            }

            override fun verticalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.space_fragment_creator_contentRecyclerView)
            }
        }))
    }

    /**
     * newInstance is where the query is stored under ARG_QUERY in the arguments.
     */
    override fun createPresenter(): CreatorContentPresenter {
        return CreatorContentPresenter(
            this,
            CreatorContentInteractor(),
            getQuery()
        )
    }

    override fun makeAdapter(): RendererRecyclerViewAdapter {
        val rendererRecyclerViewAdapter = RendererRecyclerViewAdapter()
        // Registers only the video renderer, wired to the click listener below.
        rendererRecyclerViewAdapter.registerRenderer(
            VideoViewHolderRenderer(
                getOnCreatorContentClickListener()
            )
        )
        return rendererRecyclerViewAdapter
    }

    private fun getOnCreatorContentClickListener(): OnItemClickListener {
        return object : OnItemClickListener {
            override fun onItemClick(position: Int, query: String, title: String) {
                Logger.debug(
                    TAG,
                    "Creator Content Item was clicked: position: $position, id: $query"
                )
                // The clicked item's query goes on as the id with reuse set to false, so this
                // click path never asks to carry the cached related content forward.
                presenter.openVideoPage(
                    query,
                    title,
                    false
                )
            }
        }
    }

    override fun showView(model: CreatorsContentViewModel, clearPrevious: Boolean) {
        val isEmpty = model.items.isEmpty();
        // Empty data on a fresh load, or with nothing shown yet, hides the list and shows the
        // message without touching the adapter, so earlier items stay in it.
        if (isEmpty && (clearPrevious || adapter.itemCount == 0)) {
            binding.messageEmptyView.visibility = android.view.View.VISIBLE
            recyclerView.visibility = android.view.View.GONE
        } else {
            binding.messageEmptyView.visibility = android.view.View.GONE
            recyclerView.visibility = android.view.View.VISIBLE
            // With clearPrevious true the shown items are replaced, and with false they are
            // appended. An empty page that arrives while items are shown therefore just adds
            // nothing.
            if (clearPrevious) {
                showItems(model.items)
            } else {
                addNewItems(model.items)
            }
        }
    }

    override fun showEmptyView() {}

    override fun openVideoPage(query: String, title: String, usePreviousRelated: Boolean) {
        // Cached content, the first related id and the incremented count go forward only when
        // related content is reused. Otherwise the page gets null, -1 and null.
        val creatorsContentViewModel = if (usePreviousRelated)
            presenter.nextCreatorsContentCacheViewModel
        else
            null
        val videoPageFragment =
            VideoPageFragment.newInstance(
                query,
                title,
                callFromUploads = true,
                isLive = false,
                "",
                "",
                "",
                creatorsContentViewModel,
                videosWatched = if (usePreviousRelated) relatedVideosWatched + 1 else -1,
                firstRelatedId = if (usePreviousRelated) presenter.firstRelatedId else null,
                useSameRelated = usePreviousRelated
            )

        // Does nothing when no navigation is attached.
        navigation?.addScreen(videoPageFragment)
    }

    override fun hideProgress() {
        Logger.debug(TAG, "hideView")
    }

    companion object {
        @JvmStatic
        fun newInstance(query: String): CreatorContentFragment {
            val fragment = CreatorContentFragment()
            val args = Bundle()
            args.putString(ARG_QUERY, query)
            fragment.arguments = args
            return fragment
        }
    }
}
