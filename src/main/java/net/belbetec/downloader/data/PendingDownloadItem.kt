/*
 * Wraps a download item of any DownloadItem type with its posting id, expiry, status, local URL
 * and load percentage. No field can change, so the with methods return a copy that replaces one
 * value.
 */
package net.belbetec.downloader.data

import net.belbetec.downloader.DownloadItem
import net.belbetec.downloader.ItemStatus
import net.belbetec.downloader.PostingId

class PendingDownloadItem<T : DownloadItem>(
    val downloadItem: T,
    val postingId: PostingId,
    val expiresIn: Long,
    val status: ItemStatus,
    val localUrl: String,
    val percentageLoaded: Int = 0
) {

    fun withStatus(status: ItemStatus): PendingDownloadItem<T> {
        return PendingDownloadItem(downloadItem, postingId, expiresIn, status, localUrl, percentageLoaded)
    }

    /**
     * Keeps the receiver's status, so chaining after withStatus keeps both changes.
     */
    fun withPercentageLoaded(percentageLoaded: Int): PendingDownloadItem<T> {
        return PendingDownloadItem(downloadItem, postingId, expiresIn, status, localUrl, percentageLoaded)
    }
}
