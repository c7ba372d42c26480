package net.belbetec.downloader

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import net.belbetec.downloader.data.PendingDownloadItem

/**
 * Interface for interaction with download service
 */
interface Downloader<T : DownloadItem> {

    /**
     * Adds new or modified item to download list
     */
    fun post(downloadItem: T): Single<PendingDownloadItem<T>>

    /**
     * Adds new or modified item to download list
     */
    fun postExisted(pendingDownloadItem: PendingDownloadItem<T>): Single<PendingDownloadItem<T>>

    /**
     * Pauses download of item
     */
    fun pause(pendingDownloadItem: PendingDownloadItem<T>): Single<PendingDownloadItem<T>>

    /**
     * Pauses whole download process
     */
    fun pause()

    /**
     * Resumes download of item
     */
    fun resume(pendingDownloadItem: PendingDownloadItem<T>): Single<PendingDownloadItem<T>>

    /**
     * Resumes whole download process
     */
    fun resume()

    /**
     * Terminates all downloads
     */
    fun terminate()

    /**
     * Deletes item from data source
     */
    fun delete(pendingDownloadItem: PendingDownloadItem<T>): Completable

    /**
     * May use to clear device memory from files of items in data source
     */
    fun clear(): Completable

    /**
     * Emits each item whenever its download state changes.
     */
    fun listenForUpdates(): Flowable<PendingDownloadItem<T>>

    /**
     * Returns the current download list once, not a stream.
     */
    fun downloads(): Single<List<PendingDownloadItem<T>>>

    /**
     * Looks up a pending item by its external media id.
     */
    fun findById(externalMediaId: String): Single<PendingDownloadItem<T>>
}
