/*
 * Defines how the downloads screen and its presenter talk to each other. The view shows the full
 * list or an empty state, and can also refresh or remove a single item. The presenter receives the
 * download, pause, resume and delete actions for one item.
 */
package net.belbetec.play365.downloads

import net.belbetec.core.Base365View
import net.belbetec.downloader.data.PendingDownloadItem
import net.belbetec.downloader.data.VideoDownloadItem

interface DownloadsContract {
    interface View: Base365View  {

        fun showDownloads(videoDownloadItems: List<PendingDownloadItem<VideoDownloadItem>>)

        fun showNoDownloads()

        /**
         * Lets the view redraw one item after a status or progress change without reloading the
         * whole list.
         */
        fun updateItem(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>)

        fun deleteItem(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>)

    }

    interface Presenter {

        fun download(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>)

        fun pause(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>)

        fun resume(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>)

        fun delete(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>)

    }
}
