package net.belbetec.play365.downloads

import net.belbetec.downloader.data.PendingDownloadItem
import net.belbetec.downloader.data.VideoDownloadItem

/**
 * Callback for editing a download item.
 */
interface OnDownloadItemEditListener {
    fun onDownloadItemEdit(item: PendingDownloadItem<VideoDownloadItem>)
}
