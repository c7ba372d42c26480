/*
 * Shows a paginated, single-column list of creators with autoplay previews, created through
 * newInstance with a query and title. The presenter gets the query and receives the follow and
 * item clicks that the adapter's creator renderers forward; it can call back openDetailsChannel to
 * push a ChannelFragment. The fragment listens on the application data bus for subscription events
 * and redraws the matching row. The autoplay manager is built in onViewCreated, gets the
 * child-attach listener in onResume, loses it in onPause and is released in onDestroyView, so that
 * order must hold.
 */
package net.belbetec.play365.creators

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.net.lib_play365.R
import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler
import net.belbetec.autoplay.ui.manager.recycler.base.IRecyclerViewAutoPlayManager
import net.belbetec.autoplay.ui.manager.recycler.factory.RecyclerViewAutoPlayManagerFactory
import net.belbetec.core.Play365Application
import net.belbetec.core.adapter.CreatorsRecyclerViewAdapter
import net.belbetec.core.adapter.SpaceDecorator
import net.belbetec.core.adapter.holders.advertising.AdvertisingViewHolder
import net.belbetec.core.adapter.holders.advertising.AdvertisingViewHolderRenderer
import net.belbetec.core.adapter.holders.creator.content.CreatorAutoPlayViewHolderRenderer
import net.belbetec.core.adapter.holders.creator.content.CreatorViewHolder
import net.belbetec.core.adapter.holders.creator.content.CreatorViewHolderRenderer
import net.belbetec.core.adapter.holders.creator.content.autoplay.CreatorAutoPlayViewHolder
import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.data.bus.BaseDataBusObserver
import net.belbetec.core.pagination.PaginationFragment
import net.belbetec.core.subscription.model.BaseSubscriptionViewModel
import net.belbetec.core.subscription.model.SubscriptionDataBusEvent
import net.belbetec.logger.Logger
import net.belbetec.play365.creators.interactor.CreatorsInteractor
import net.belbetec.play365.video.channel.ChannelFragment

private const val TAG: String = "CreatorsPlay365Fragment"
/**
 * Bundle key for the query. The title goes under the literal key "ARG_TITLE" instead.
 */
private const val ARG_QUERY = "ARG_QUERY"

class CreatorsFragment : PaginationFragment<CreatorsPresenter>(), CreatorsContract.View, BaseDataBusObserver<SubscriptionDataBusEvent> {

    /**
     * Null before onViewCreated and after onDestroyView. onViewCreated and onResume dereference it
     * with !!, so they throw if loadManager returned null.
     */
    private var autoPlayListenerManager: IRecyclerViewAutoPlayManager? = null

    /**
     * Set only by showItems, not by addNewItems. Reading it before the first showItems throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items:List<BaseItemModel>

    companion object {
        @JvmStatic
        fun newInstance(query: String, title: String) =
            CreatorsFragment().apply {
                // Query and title live in the arguments bundle, which Android restores when the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_QUERY, query)
                    putString("ARG_TITLE", title)
                }
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only SubscriptionDataBusEvent instances reach notifyEventPublished. The registration is
        // removed in onDestroyView.
        Play365Application.getApplication().dataBus.subscribe(1, this) { event ->
            if (event is SubscriptionDataBusEvent) {
                notifyEventPublished(event)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pagination_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // Throws ClassCastException if the application's autoPlayManager365 is not a
        // BaseAutoPlayViewHandler. columnsCount = 1 matches the vertical LinearLayoutManager.
        autoPlayListenerManager = RecyclerViewAutoPlayManagerFactory.loadManager(recyclerView, Play365Application.getApplication().autoPlayManager365 as BaseAutoPlayViewHandler, activity)?.apply {
            columnsCount = 1
        }
        // Registered as a scroll listener so the manager can track which holders are visible while
        // scrolling.
        recyclerView.addOnScrollListener(autoPlayListenerManager!!)
        // The margins are read from dimension resources each time the decorator asks for them.
        recyclerView.addItemDecoration(SpaceDecorator(object : SpaceDecorator.Margin {
            override fun horizontalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.margin_horizontal_view_holder_creator)
            }

            override fun verticalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.margin_vertical_view_holder_creator)
            }
        }))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onResume() {
        super.onResume()
        autoPlayListenerManager?.setUserVisibleHint(userVisibleHint)
        // Paired with onPause, which clears the listeners again, so the manager is attached only
        // while the fragment is resumed.
        recyclerView.addOnChildAttachStateChangeListener(autoPlayListenerManager!!)
    }

    override fun onPause() {
        super.onPause()
        autoPlayListenerManager?.setUserVisibleHint(false)
        // This removes every child attach listener on the RecyclerView, not only the manager's.
        recyclerView.clearOnChildAttachStateChangeListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        autoPlayListenerManager?.release()
        // Nulling the field after release makes the later ?. calls, including a pending
        // notifyAutoplay post, do nothing.
        autoPlayListenerManager = null
        Play365Application.getApplication().dataBus.unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        autoPlayListenerManager?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Built with this view, a new CreatorsInteractor and the query.
     */
    override fun createPresenter(): CreatorsPresenter = CreatorsPresenter(this, CreatorsInteractor(), query)

    override fun makeAdapter(): CreatorsRecyclerViewAdapter {
        // One renderer each for plain creator rows, autoplay creator rows and advertising rows,
        // each with its own click listener.
        val adapter = CreatorsRecyclerViewAdapter()
        adapter.registerRenderer(CreatorViewHolderRenderer(getOnCreatorItemClickListener()))
        adapter.registerRenderer(CreatorAutoPlayViewHolderRenderer(getOnCreatorAutoPlayItemClickListener()))
        adapter.registerRenderer(AdvertisingViewHolderRenderer(getOnAdvertisingItemClickListener()))
        return adapter
    }

    /**
     * Advertising clicks are only logged and trigger no navigation.
     */
    private fun getOnAdvertisingItemClickListener(): AdvertisingViewHolder.AdvertisingItemClickListener {
        return object : AdvertisingViewHolder.AdvertisingItemClickListener {
            override fun onAdvertisingClicked(url: String) {
                Logger.debug(TAG, "Advertising was clicked, url: $url")
            }

            override fun onItemClick(position: Int, id: String, title: String) {
                Logger.debug(TAG, "OnAdvertisingItemClickListener Item was clicked: position: $position, id:$id")
            }
        }
    }

    private fun getOnCreatorAutoPlayItemClickListener(): CreatorAutoPlayViewHolder.CreatorItemClickListener {
        return object : CreatorAutoPlayViewHolder.CreatorItemClickListener {
            override fun onFollowButtonClicked(position: Int, providerId: String?) {
                Logger.debug(TAG, "Follow Button was clicked: position: $position, id: $providerId")
                // The presenter handles the follow action. The row updates later when a
                // SubscriptionDataBusEvent arrives through notifyEventPublished.
                presenter.onSubscriptionButtonClicked(position, providerId)
            }

            override fun onItemClick(position: Int, creator: String?, query: String?, title: String) {
                Logger.debug(TAG, "OnCreatorAutoPlayItemClickListener Item was clicked: position: $position, id:\$ id")
                // The presenter can answer with openDetailsChannel.
                presenter.onChannelItemPressed(creator, query, title)
            }
        }
    }

    private fun getOnCreatorItemClickListener(): CreatorViewHolder.CreatorItemClickListener {
        return object : CreatorViewHolder.CreatorItemClickListener {
            override fun onSoundButtonClicked(position: Int, id: String?, isOnBeforeClick: Boolean) {
                // Sound toggles are only logged here.
                Logger.debug(TAG, "Sound button was clicked: position: $position, id: $id, isOnBeforeClick: $isOnBeforeClick")
            }

            override fun onFollowButtonClicked(position: Int, providerId: String?) {
                Logger.debug(TAG, "Follow Button was clicked: position: $position, id: $providerId")
                presenter.onSubscriptionButtonClicked(position, providerId)
            }

            override fun onItemClick(position: Int, creator: String?, query: String?, title: String?) {
                Logger.debug(TAG, "Item was clicked: position: $position, id:\$ id")
                presenter.onChannelItemPressed(creator, query, title)
            }
        }
    }

    override fun openDetailsChannel(creator: String, query: String, title: String) {
        val channelFragment = ChannelFragment.newInstance(creator, query, title)
        // If navigation is null, the call is skipped and no screen opens.
        navigation?.addScreen(channelFragment)
    }

    override fun notifyEventPublished(event: SubscriptionDataBusEvent) {
        Log.d(TAG, "notifyEventPublished")
        // Adapter items that are not a BaseSubscriptionViewModel are skipped before any providerId
        // is compared. Only the first match is updated.
        for ((index, vm) in adapter.items.withIndex()) {
            var subModel = vm as? BaseSubscriptionViewModel ?: continue
            // The model's providerId is matched against the event id. Because the loop returns
            // after the first update, later rows with the same providerId stay stale.
            if (subModel.providerId == event.id) {
                Log.d(TAG, "entered")
                if (subModel is BaseSubscriptionViewModel) {
                    subModel.subscription = event.subscription
                }
                // index comes from adapter.items, so it is the adapter position that needs
                // rebinding.
                adapter.notifyItemChanged(index)
                return
            }
        }
    }

    override fun addNewItems(items: List<BaseItemModel>) {
        super.addNewItems(items)
        notifyAutoplay()
    }

    override fun showItems(items: List<BaseItemModel>) {
        super.showItems(items)
        this.items = items
        notifyAutoplay()
    }

    private fun notifyAutoplay() {
        // Handler() binds to the calling thread's looper, here the main thread. The scan therefore
        // runs after the current message, giving the new rows a chance to be laid out before the
        // manager looks for playable holders.
        with(Handler()) {
            post {
                autoPlayListenerManager?.notifyPlaybleHolders()
            }
        }
    }
}
