/*
 * Shows the user's video downloads in a list, or an empty-state view when there are none. The
 * fragment builds a DownloadsPresenter from the shared VideoDownloader and passes itself in as the
 * view, so the list is filled and changed through the show, update and delete methods below.
 * Tapping an entry opens the video page for its local file. Editing an entry opens an actions
 * dialog whose result comes back in onActivityResult, with pendingActionItem holding the chosen
 * entry in between. A delete goes through a second confirmation dialog before the presenter is
 * asked to remove the item.
 */
package net.belbetec.play365.downloads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.net.lib_play365.R
import net.belbetec.core.Base365Fragment
import net.belbetec.downloader.Downloader
import net.belbetec.downloader.VideoDownloader
import net.belbetec.downloader.data.PendingDownloadItem
import net.belbetec.downloader.data.VideoDownloadItem
import net.belbetec.logger.Logger
import net.belbetec.play365.video.video.VideoPageFragment

const val TAG = "DownloadsFragment"

class DownloadsFragment : Base365Fragment<DownloadsPresenter>(), DownloadsContract.View,
    OnItemClickListener<PendingDownloadItem<VideoDownloadItem>>, OnDownloadItemEditListener {
    /**
     * Assigned in onCreateView, so the show methods must not run before the view exists, or the
     * lateinit access throws.
     */
    private lateinit var downloadsView: RecyclerView
    private lateinit var noDownloadsView: View
    /**
     * Created with the fragment rather than the view, and only attached to the RecyclerView in
     * showDownloads.
     */
    private val downloadsAdapter: DownloadsAdapter = DownloadsAdapter(mutableListOf())
    /**
     * Set when the actions dialog opens and read again when the delete confirmation returns, so
     * both dialogs act on the same entry.
     */
    private var pendingActionItem: PendingDownloadItem<VideoDownloadItem>? = null

    override fun createPresenter(): DownloadsPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        val downloader: Downloader<VideoDownloadItem> = VideoDownloader.getInstance(
            context!!,
            VideoDownloader.DEFAULT_EXPIRATION_TIME,
            VideoDownloader.DEFAULT_RELOAD_EXPIRATION_TIME
        )
        return DownloadsPresenter(this, downloader)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_downloads, container, false).apply {
        downloadsView = findViewById(R.id.downloads_view)!!
        noDownloadsView = findViewById(R.id.no_downloads)!!
        val animator = DefaultItemAnimator()
        // With change animations off, the notifyItemChanged calls from addOrUpdate rebind the row
        // in place without the default cross-fade.
        animator.supportsChangeAnimations = false
        downloadsView.itemAnimator = animator
    }

    override fun showNoDownloads() {
        noDownloadsView.visibility = View.VISIBLE
        downloadsView.visibility = View.GONE
    }

    override fun showDownloads(downloads: List<PendingDownloadItem<VideoDownloadItem>>) {
        noDownloadsView.visibility = View.GONE
        downloadsView.visibility = View.VISIBLE
        // add merges by key, so a repeated showDownloads replaces matching entries instead of
        // duplicating them.
        downloadsAdapter.add(downloads)
        downloadsView.adapter = downloadsAdapter
    }

    override fun onDownloadItemEdit(item: PendingDownloadItem<VideoDownloadItem>) {
        val manager = fragmentManager
        // The dialog is built from the item's current status.
        val dialogFragment = DownloadItemActionsDialogFragment.newInstance(item.status)
        // The target fragment and request key route the dialog's result back to onActivityResult
        // here.
        dialogFragment.setTargetFragment(this, DOWNLOAD_ACTIONS_REQUEST_KEY)
        dialogFragment.show(manager!!, "")
        pendingActionItem = item
    }

    override fun onClick(item: PendingDownloadItem<VideoDownloadItem>, view: View) {
        Logger.debug(TAG, "onClick")

        // A null creator name is passed as an empty string, and the video is played from the
        // item's local URL.
        val videoFragment = VideoPageFragment.newInstance(
            item.downloadItem.creatorId,
            item.downloadItem.creatorName ?: "",
            false,
            false,
            "",
            "",
            item.localUrl,
            null,
            -1,
            null,
            false
        )
        // If navigation is null, the tap does nothing.
        navigation?.addScreen(videoFragment)
    }

    override fun updateItem(item: PendingDownloadItem<VideoDownloadItem>) {
        downloadsAdapter.addOrUpdate(item)
    }

    override fun deleteItem(item: PendingDownloadItem<VideoDownloadItem>) {
        downloadsAdapter.remove(item)
        // For example, removing the only remaining item leaves a count of 0, so the list is
        // swapped for the empty view.
        if (downloadsAdapter.itemCount == 0) {
            showNoDownloads()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled dialog, or a result with no pending item, is ignored.
        if (pendingActionItem != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DOWNLOAD_ACTIONS_REQUEST_KEY -> {
                    // Action codes returned by the download item actions dialog
                    val action = data?.getIntExtra("result_action", 0)
                    when {
                        // Download and reload both start a download.
                        action == DownloadItemActionsDialogFragment.DOWNLOAD_ITEM_RESULT || action == DownloadItemActionsDialogFragment.RELOAD_ITEM_RESULT ->
                            presenter.download(pendingActionItem!!)
                        action == DownloadItemActionsDialogFragment.PAUSE_ITEM_RESULT ->
                            presenter.pause(pendingActionItem!!)
                        action == DownloadItemActionsDialogFragment.RESUME_ITEM_RESULT ->
                            presenter.resume(pendingActionItem!!)
                        // Delete does not remove anything yet. The confirmation's result returns
                        // under CONFIRM_DELETE_VIDEO_REQUEST_KEY.
                        action == DownloadItemActionsDialogFragment.DELETE_ITEM_RESULT ->
                            showDeleteConfirmation()
                    }
                }
                // Acts on the item saved when the actions dialog opened.
                CONFIRM_DELETE_VIDEO_REQUEST_KEY -> presenter.delete(pendingActionItem!!)
            }
        }
    }

    private fun showDeleteConfirmation() {
        val manager = fragmentManager
        val msg = getString(R.string.dialog_confirmation_delete)
        val fragment = ConfirmationDialog.newInstance(msg)
        fragment.setTargetFragment(this, CONFIRM_DELETE_VIDEO_REQUEST_KEY)
        fragment.show(manager!!, "")
    }

    companion object {
        /**
         * These distinguish the two dialogs' results in onActivityResult.
         */
        const val DOWNLOAD_ACTIONS_REQUEST_KEY = 101
        const val CONFIRM_DELETE_VIDEO_REQUEST_KEY = 102

        @JvmStatic
        fun newInstance(title: String): DownloadsFragment {
            val fragment = DownloadsFragment()
            val args = Bundle()
            // Stored in the arguments Bundle, so the title is restored when the framework
            // recreates the fragment.
            args.putString("ARG_TITLE", title)
            fragment.arguments = args
            return fragment
        }
    }

    interface ItemUniqueKey<T> {

        fun itemKey(item: T): String
    }

    /**
     * Declared as an inner class so each view holder can receive the fragment as its click and
     * edit listener.
     */
    inner class DownloadsAdapter(private val items: MutableList<PendingDownloadItem<VideoDownloadItem>>) : RecyclerView.Adapter<DownloadItemViewHolder>() {
        /**
         * Rule: every key maps to the current index of its item in items.
         */
        private val lookupTable: MutableMap<String, Int>
        private val itemUniqueKey: ItemUniqueKey<PendingDownloadItem<VideoDownloadItem>> = object : ItemUniqueKey<PendingDownloadItem<VideoDownloadItem>> {
            // Items with the same externalMediaId count as one entry, so a later one replaces the
            // earlier one.
            override fun itemKey(item: PendingDownloadItem<VideoDownloadItem>): String = item.downloadItem.externalMediaId
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.download_item, parent, false)
            return DownloadItemViewHolder(
                itemView,
                this@DownloadsFragment,
                this@DownloadsFragment
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: DownloadItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        fun add(items: List<PendingDownloadItem<VideoDownloadItem>>) {
            for (item in items) {
                add(item)
            }
            // The per-item add sends no notifications, so one full refresh follows the whole
            // batch.
            notifyDataSetChanged()
        }

        fun add(item: PendingDownloadItem<VideoDownloadItem>) {
            item.let {
                val itemKey: String = itemUniqueKey.itemKey(it)
                // Example: with items [A, B], adding B' with B's key overwrites index 1. Adding C
                // appends it at index 2 and records 2.
                if (lookupTable.containsKey(itemKey)) {
                    val position = lookupTable[itemKey]!!
                    items[position] = it
                } else {
                    items.add(it)
                    lookupTable[itemKey] = items.size - 1
                }
            }
        }

        fun addOrUpdate(item: PendingDownloadItem<VideoDownloadItem>) {
            item.let {
                val itemKey: String = itemUniqueKey.itemKey(it)
                if (lookupTable.containsKey(itemKey)) {
                    val position = lookupTable[itemKey]!!
                    items[position] = it
                    // Only the changed row is rebound, unlike the batch add, which refreshes
                    // everything.
                    notifyItemChanged(position)
                } else {
                    items.add(it)
                    lookupTable[itemKey] = items.size - 1
                    notifyItemInserted(items.size - 1)
                }
            }
        }

        fun remove(item: PendingDownloadItem<VideoDownloadItem>) {
            item.let {
                val itemKey: String = itemUniqueKey.itemKey(it)
                if (lookupTable.containsKey(itemKey)) {
                    val position = lookupTable[itemKey]!!
                    // Later items shift down by one, so their stored indices are stale until
                    // updateLookUpTable runs.
                    items.removeAt(position)
                    lookupTable.remove(itemKey)
                    updateLookUpTable()
                    // The position was read before removal, so the adapter is told which old row
                    // disappeared. An unknown key changes nothing.
                    notifyItemRemoved(position)
                }
            }
        }

        /**
         * Example: removing A from [A, B, C] makes this rewrite B to 0 and C to 1. It costs one
         * pass over the list.
         */
        private fun updateLookUpTable() {
            for (i in 0 until items.size) {
                lookupTable[itemUniqueKey.itemKey(items[i])] = i
            }
        }

        init {
            // Runs after the property initializers above, so the map exists before any add or
            // remove is called.
            lookupTable = mutableMapOf()
        }
    }
}
