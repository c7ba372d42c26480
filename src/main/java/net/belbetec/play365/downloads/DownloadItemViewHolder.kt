/*
 * Binds one pending video download to a list row, showing its duration, title, poster image and a
 * status line with a colour and an optional progress bar. The constructor looks up the row's views
 * once. bind then sets every value for the given item, because RecyclerView reuses the same holder
 * for different items. A tap on the row goes to onItemClickListener, and a tap on the settings
 * icon goes to onDownloadItemEditListener, which receives the same item.
 */
package net.belbetec.play365.downloads

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.net.lib_play365.R
import net.belbetec.downloader.ItemStatus
import net.belbetec.downloader.data.PendingDownloadItem
import net.belbetec.downloader.data.VideoDownloadItem

class DownloadItemViewHolder(
    parent: View,
    private val onItemClickListener: OnItemClickListener<PendingDownloadItem<VideoDownloadItem>>,
    private val onDownloadItemEditListener: OnDownloadItemEditListener) : RecyclerView.ViewHolder(parent) {

    /**
     * Each lookup is asserted non-null, so constructing the holder fails at once if the row layout
     * lacks any of these ids.
     */
    private val videoLengthText: TextView = itemView.findViewById(R.id.videoLengthTextView)!!
    private val title: TextView = itemView.findViewById(R.id.titleTextView)!!
    private val status: TextView = itemView.findViewById(R.id.statusTextView)!!
    private val posterImage: ImageView = itemView.findViewById(R.id.posterImageView)!!
    private val settingsImage: ImageView = itemView.findViewById(R.id.settingsImageView)!!
    private val downloadRate: SeekBar = itemView.findViewById(R.id.loaded_percentage_seek_bar)!!

    fun bind(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>) {
        // setOnClickListener also makes the view clickable, so the status branches below must run
        // after it to apply their own clickability.
        itemView.setOnClickListener { onItemClickListener.onClick(pendingDownloadItem, it) }
        // formatElapsedTime reads the duration as seconds, e.g. 125 becomes "02:05".
        videoLengthText.text = DateUtils.formatElapsedTime(pendingDownloadItem.downloadItem.duration)
        title.text = pendingDownloadItem.downloadItem.title
        Glide.with(posterImage).load(pendingDownloadItem.downloadItem.imageUrl)
            .into(posterImage)
        // Only a DOWNLOADED row stays clickable; the other handled statuses switch clicks off. Any
        // other status leaves the text, colour, bar and clickability from the item this recycled
        // row last showed.
        when(pendingDownloadItem.status) {
            ItemStatus.DOWNLOADING -> {
                status.text = "Downloading"
                status.setTextColor(ContextCompat.getColor(status.context, R.color.yellow_blur))
                // Removes the SeekBar's default padding so the bar spans the row edge to edge.
                downloadRate.setPadding(0, 0, 0, 0)
                downloadRate.visibility = View.VISIBLE
                // percentageLoaded is written directly as progress, so it assumes the bar's range
                // matches a percentage.
                downloadRate.progress = pendingDownloadItem.percentageLoaded
                itemView.isClickable = false
            }
            ItemStatus.PAUSED -> {
                status.text = "Paused"
                status.setTextColor(ContextCompat.getColor(status.context, R.color.yellow_blur))
                downloadRate.setPadding(0, 0, 0, 0)
                downloadRate.visibility = View.VISIBLE
                downloadRate.progress = pendingDownloadItem.percentageLoaded
                itemView.isClickable = false
            }
            ItemStatus.FAILED -> {
                status.text = "Failed"
                status.setTextColor(ContextCompat.getColor(status.context, R.color.solid_color_red_live))
                downloadRate.visibility = View.GONE
                itemView.isClickable = false
            }
            ItemStatus.DOWNLOADED -> {
                status.text = "Downloaded"
                status.setTextColor(ContextCompat.getColor(status.context, R.color.maincolor))
                downloadRate.visibility = View.GONE
                itemView.isClickable = true
            }
            ItemStatus.EXPIRED -> {
                status.text = "Expired"
                status.setTextColor(ContextCompat.getColor(status.context, R.color.solid_color_red_live))
                downloadRate.visibility = View.GONE
                itemView.isClickable = false
            }
            else -> {}
        }
        // Reassigned on every bind, so the listener always refers to the item currently shown in
        // this row.
        settingsImage.setOnClickListener {
            onDownloadItemEditListener.onDownloadItemEdit(pendingDownloadItem)
        }
    }
}
