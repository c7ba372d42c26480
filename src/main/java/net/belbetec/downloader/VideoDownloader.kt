/*
 * Keeps a list of video downloads in a local database and drives a long-term downloader that
 * fetches each video through a local proxy web server. The public calls (post, postExisted,
 * resume, pause, delete, findById, downloads, clear) wrap their work in RxJava Single or
 * Completable, so the database and downloader work runs only when subscribed. Each download is
 * keyed by the id returned when its directive is appended. Listeners are registered per id, and
 * the row stores that id next to the media id. Downloader callbacks go to a single-thread
 * executor, which reloads the row by media id, saves a new status or percentage, and pushes the
 * item to the updates stream.
 */
package net.belbetec.downloader

import android.content.Context
import android.net.Uri

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Single

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import net.belbetec.downloader.data.PendingDownloadItem
import net.belbetec.downloader.data.VideoDownloadItem
import net.belbetec.downloader.data.local.CreatorEntity
import net.belbetec.downloader.data.local.DownloadItemDao
import net.belbetec.downloader.data.local.DownloadItemEntity
import net.belbetec.downloader.data.local.DownloadItemWithCreator
import net.belbetec.downloader.data.local.DownloaderDatabase
import net.belbetec.proxy.CoreProxy
import net.belbetec.proxy.DefaultCoreProxy
import net.belbetec.proxy.RemoteVideoFileUri
import net.belbetec.proxy.downloads.BitRate
import net.belbetec.proxy.downloads.BitRateEnum
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.downloader.DefaultCompositeDownloader
import net.belbetec.proxy.downloads.downloader.DefaultCoreDownloader
import net.belbetec.proxy.downloads.downloader.DownloadObservable
import net.belbetec.proxy.server.DefaultWebServer
import net.belbetec.proxy.utils.SingletonHolder3Arg

/**
 * The two constructor times are offsets in milliseconds. Every save sets the row's expiration to
 * now() plus expirationTime and its reload expiration to now() plus reloadExpirationTime. Shared
 * instances come from the companion's SingletonHolder3Arg.
 */
class VideoDownloader(context: Context, private val expirationTime: Long, private val reloadExpirationTime: Long) :
    Downloader<VideoDownloadItem>, DownloadObservable.OnDirectiveFailedListener, DownloadObservable.OnDirectiveFinishedListener,
    DownloadObservable.OnFailedToDownloadFileListener, DownloadObservable.OnFileDownloadedListener,
    DownloadObservable.OnDirectivePausedListener {

    private val urlRegex = "(https|http)://(.*?)/".toRegex()
    /**
     * One thread runs startup recovery, every listener callback and the global pause and resume,
     * so their reads and saves of rows never overlap one another.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private val downloaderDatabase: DownloaderDatabase = DownloaderDatabase.getInstance(context)
    private val downloadItemDao: DownloadItemDao
    private val context: Context
    private val coreProxy: CoreProxy
    private val webServer: DefaultWebServer
    private val coreDownloader: DefaultCompositeDownloader
    /**
     * Created once by listenForUpdates. Flowable.create runs its subscribe block for each
     * subscriber, so the emitter holds only the latest subscriber. While it is null, events are
     * dropped by the ?.onNext calls.
     */
    private var updatesStream: Flowable<PendingDownloadItem<VideoDownloadItem>>? = null
    private var updatesEmitter: FlowableEmitter<PendingDownloadItem<VideoDownloadItem>>? = null

    /**
     * The work runs on each subscription. For every stored row it calls issueLocalLink with the
     * row's resource URL and media id, then converts the row. Status is therefore judged against
     * the clock at that moment.
     */
    override fun downloads(): Single<List<PendingDownloadItem<VideoDownloadItem>>> = Single.fromCallable {
        downloadItemDao.loadItems().map {
            coreProxy.issueLocalLink(
                RemoteVideoFileUri(
                    it.downloadItem.resourceUrl,
                    it.downloadItem.externalMediaId
                ), webServer.serverUrl, context
            )
            convertToPendingItem(it)
        }
    }

    /**
     * Runs once on the executor from init. Because convertToPendingItem turns any row past its
     * expiration into EXPIRED, an expired row stored as DOWNLOADING is not resumed.
     */
    private fun initDownloading() {
        downloadItemDao.loadItems().map { convertToPendingItem(it) }
            .forEach {
                if (it.status == ItemStatus.DOWNLOADING) {
                    resumeUnFinishedDownloadIfNeeded(it)
                }
            }
    }

    /**
     * Builds the same directive the item would get when posted. A new one is appended only when
     * the long-term downloader reports that directive as not downloading, and in that case the row
     * is saved again under the new id.
     */
    private fun resumeUnFinishedDownloadIfNeeded(pendingItem: PendingDownloadItem<VideoDownloadItem>) {
        val directive = directiveFor(pendingItem.downloadItem)
        if (!coreDownloader.longTermDownloader().isDownloading(directive)) {
            enqueueDownload(pendingItem.downloadItem)
        }
    }

    private fun convertToPendingItem(storedItem: DownloadItemWithCreator): PendingDownloadItem<VideoDownloadItem> {
        // Expiration overrides the stored status. A row saved at t=1,000 with the 20-minute
        // default expires at 1,201,000, so a read at 1,201,000 or later reports EXPIRED whatever
        // status was stored.
        val actualStatus = if (now() >= storedItem.downloadItem.expirationTimeStamp) {
            ItemStatus.EXPIRED
        } else {
            ItemStatus.fromId(storedItem.downloadItem.status)
        }

        // The stored relative path is joined to the current server URL with "/". The local URL
        // therefore follows the server address in use at load time.
        return PendingDownloadItem(
            VideoDownloadItem(
                storedItem.downloadItem.externalMediaId,
                storedItem.downloadItem.resourceUrl,
                storedItem.downloadItem.imageUrl,
                storedItem.downloadItem.title,
                storedItem.downloadItem.description,
                storedItem.downloadItem.addedAt,
                storedItem.downloadItem.viewsNumber,
                storedItem.downloadItem.likesNumber,
                storedItem.downloadItem.dislikesNumber,
                storedItem.downloadItem.creatorLink,
                storedItem.creatorEntity.id,
                storedItem.creatorEntity.providerId,
                storedItem.creatorEntity.imageLink,
                storedItem.creatorEntity.name,
                storedItem.creatorEntity.subscription,
                storedItem.creatorEntity.followers,
                storedItem.downloadItem.duration
            ),
            PostingId(storedItem.downloadItem.enqueuedId),
            storedItem.downloadItem.expirationTimeStamp,
            actualStatus,
            webServer.serverUrl + "/" + storedItem.downloadItem.localUrl,
            storedItem.downloadItem.loadedPercentage
        )
    }

    /**
     * Wall-clock milliseconds. Every stored timestamp and every expiration check uses this clock.
     */
    private fun now(): Long = System.currentTimeMillis()

    /**
     * Each subscription appends a new directive, so subscribing twice enqueues the video twice.
     */
    override fun post(downloadItem: VideoDownloadItem): Single<PendingDownloadItem<VideoDownloadItem>> =
        Single.fromCallable {
            enqueueDownload(downloadItem)
        }

    /**
     * Appends the directive, stores the row as DOWNLOADING at 0 percent, then registers listeners
     * for the new id. The returned item expires at now() plus expirationTime, as stored.
     */
    private fun enqueueDownload(downloadItem: VideoDownloadItem): PendingDownloadItem<VideoDownloadItem> {
        val directive = directiveFor(downloadItem)
        // This id keys the listener registrations and is stored in the row as enqueuedId. Later
        // pause, resume and delete calls all target it.
        val enqueuedId = coreDownloader.longTermDownloader().append(directive)
        // The row stores the relative URI with its query parameters, while the returned item
        // carries directive.localUri.uri.
        saveOrUpdateItem(
            downloadItem,
            enqueuedId,
            ItemStatus.DOWNLOADING.ordinal,
            directive.localUri.localRelativeUriWithGetParams,
            0
        )
        // Listening starts only after the row is saved. Each callback looks the row up by media id
        // and uses !!, so the row must already exist when the first event arrives.
        listenForDirective(enqueuedId)
        return PendingDownloadItem(
            downloadItem,
            PostingId(enqueuedId),
            now() + expirationTime,
            ItemStatus.DOWNLOADING,
            directive.localUri.uri
        )
    }

    /**
     * All five events for this id are delivered to this object. Every handler below moves its work
     * onto the executor.
     */
    private fun listenForDirective(enqueuedId: Long) {
        coreDownloader.longTermDownloader().addOnDirectiveFailedListener(enqueuedId, this)
        coreDownloader.longTermDownloader().addOnDirectivePausedListener(enqueuedId, this)
        coreDownloader.longTermDownloader().addOnDirectiveFinishedListener(enqueuedId, this)
        coreDownloader.longTermDownloader().addOnFailedToDownloadFileListener(enqueuedId, this)
        coreDownloader.longTermDownloader().addOnFileDownloadedListener(enqueuedId, this)
    }

    /**
     * After removal, events for this id no longer reach this object, so the stored row stops
     * changing through callbacks.
     */
    private fun unListenForDirective(enqueuedId: Long) {
        coreDownloader.longTermDownloader().removeOnDirectiveFailedListener(enqueuedId)
        coreDownloader.longTermDownloader().removeOnDirectivePausedListener(enqueuedId)
        coreDownloader.longTermDownloader().removeOnDirectiveFinishedListener(enqueuedId)
        coreDownloader.longTermDownloader().removeOnFailedToDownloadFileListener(enqueuedId)
        coreDownloader.longTermDownloader().removeOnFileDownloadedListener(enqueuedId)
    }

    /**
     * The directive wraps the local link issued for the remote URI and media id, with a LOW bit
     * rate. The callbacks use its externalMediaId to find the stored row again.
     */
    private fun directiveFor(downloadItem: VideoDownloadItem) = Directive(
        coreProxy.issueLocalLink(
            RemoteVideoFileUri(
                downloadItem.resourceUrl,
                downloadItem.externalMediaId
            ), webServer.serverUrl, context
        ),
        downloadItem.externalMediaId, 100, BitRate.createFromEnum(BitRateEnum.LOW), listOf(-1), false
    )

    private fun saveOrUpdateItem(
        downloadItem: VideoDownloadItem,
        enqueuedId: Long,
        status: Int,
        localUrl: String,
        loadedPercentage: Int
    ) {
        // The creator is written before the item, since the item row refers to creatorId.
        downloadItemDao.insertCreator(createCreatorFromDownloadItem(downloadItem))
        val storedItem = downloadItemDao.findByExternalMediaId(downloadItem.externalMediaId)
        // Keep the original creation time when the item is already stored
        val creationTimeStamp = storedItem?.downloadItem?.creationTimeStamp ?: now()

        // Insert is called whether or not a row exists. Only creationTimeStamp is carried over
        // from the old row; expiration, reload expiration, status, URLs and percentage all come
        // from this call.
        downloadItemDao.insert(
            DownloadItemEntity(
                downloadItem.externalMediaId,
                enqueuedId,
                if (status == ItemStatus.DOWNLOADED.ordinal) createCacheOnlyLink(
                    downloadItem.resourceUrl,
                    downloadItem.externalMediaId
                ) else downloadItem.resourceUrl,
                if (status == ItemStatus.DOWNLOADED.ordinal) createCacheOnlyLink(
                    localUrl,
                    downloadItem.externalMediaId
                ) else localUrl,
                downloadItem.imageUrl,
                downloadItem.title,
                downloadItem.description,
                now() + expirationTime,
                now() + reloadExpirationTime,
                status,
                downloadItem.addedAt,
                downloadItem.viewsNumber,
                downloadItem.likesNumber,
                downloadItem.dislikesNumber,
                downloadItem.creatorLink,
                downloadItem.creatorId,
                loadedPercentage,
                creationTimeStamp,
                downloadItem.duration
            )
        )
    }

    /**
     * appendQueryParameter adds to any query already present rather than replacing it, and it
     * encodes the values.
     */
    private fun createCacheOnlyLink(remoteUrl: String, externalMediaId: String): String {
        return Uri.parse(remoteUrl)
            .buildUpon()
            .appendQueryParameter("externalMediaId", externalMediaId)
            .appendQueryParameter("isCacheOnly", "true")
            .build()
            .toString()
    }

    private fun createCreatorFromDownloadItem(downloadItem: VideoDownloadItem) =
        CreatorEntity(
            downloadItem.creatorId,
            downloadItem.creatorProviderId,
            downloadItem.creatorImageLink,
            downloadItem.creatorName,
            downloadItem.creatorSubscription,
            downloadItem.creatorFollowers,
            downloadItem.duration
        )

    /**
     * enqueueDownload saves and listens under the id of the directive it enqueues. The save that
     * follows keeps that id and brings back the item's stored percentage.
     */
    override fun postExisted(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>):
            Single<PendingDownloadItem<VideoDownloadItem>> =
        Single.fromCallable {
            // Only the new id is taken from the enqueued item. The local URL still comes from the
            // caller's item.
            val enqueuedId = enqueueDownload(pendingDownloadItem.downloadItem).postingId.enqueuedId
            // The caller's absolute local URL is stripped to its server-relative path before being
            // stored, matching the format that convertToPendingItem later prefixes with the server
            // URL.
            saveOrUpdateItem(
                pendingDownloadItem.downloadItem,
                enqueuedId,
                ItemStatus.DOWNLOADING.ordinal,
                pendingDownloadItem.localUrl.replace(urlRegex, ""),
                pendingDownloadItem.percentageLoaded
            )
            listenForDirective(enqueuedId)
            return@fromCallable PendingDownloadItem(
                pendingDownloadItem.downloadItem,
                PostingId(enqueuedId),
                now() + expirationTime,
                ItemStatus.DOWNLOADING,
                pendingDownloadItem.localUrl
            )
        }

    override fun resume(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>):
            Single<PendingDownloadItem<VideoDownloadItem>> =
        Single.fromCallable {
            // Listeners are attached before the resume, so events raised once the download
            // restarts update the row and the stream.
            listenForDirective(pendingDownloadItem.postingId.enqueuedId)
            coreDownloader.longTermDownloader().resumeDownload(pendingDownloadItem.postingId.enqueuedId)
            // The stored status changes to DOWNLOADING at once, with the item's current
            // percentage, rather than waiting for a downloader event.
            updateStatus(
                pendingDownloadItem,
                ItemStatus.DOWNLOADING
            )
        }

    override fun pause(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>):
            Single<PendingDownloadItem<VideoDownloadItem>> =
        Single.fromCallable {
            // Listeners are removed before the pause, so progress or failure events from this id
            // no longer change the row or the stream while it is paused.
            unListenForDirective(pendingDownloadItem.postingId.enqueuedId)
            coreDownloader.longTermDownloader().pauseDownload(pendingDownloadItem.postingId.enqueuedId)
            updateStatus(
                pendingDownloadItem,
                ItemStatus.PAUSED
            )
        }

    /**
     * Saves a copy of the item with the new status under the same enqueued id and percentage. Like
     * every save, it also pushes the expiration forward from now().
     */
    private fun updateStatus(
        pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>,
        itemStatus: ItemStatus
    ): PendingDownloadItem<VideoDownloadItem> {
        val copyDownloadItem = pendingDownloadItem.withStatus(itemStatus)
        // Drop scheme and host so only the server-relative path is stored
        val localUrl = pendingDownloadItem.localUrl.replace(urlRegex, "")
        saveOrUpdateItem(
            copyDownloadItem.downloadItem,
            copyDownloadItem.postingId.enqueuedId,
            itemStatus.ordinal,
            localUrl,
            pendingDownloadItem.percentageLoaded
        )
        return copyDownloadItem
    }

    /**
     * The order is: save DELETED, detach listeners, delete in the downloader, then remove the row.
     * No row is left for the media id afterwards.
     */
    override fun delete(pendingDownloadItem: PendingDownloadItem<VideoDownloadItem>): Completable =
        Completable.fromAction {
            updateStatus(pendingDownloadItem, ItemStatus.DELETED)
            unListenForDirective(pendingDownloadItem.postingId.enqueuedId)
            coreDownloader.longTermDownloader().delete(pendingDownloadItem.postingId.enqueuedId)
            downloadItemDao.delete(pendingDownloadItem.downloadItem.externalMediaId)
        }

    override fun resume() {
        // Queued on the executor, so it runs only after any callback work already waiting there.
        executorService.submit { coreDownloader.resumeDownload() }
    }

    override fun pause() {
        executorService.submit { coreDownloader.pauseDownload() }
    }

    /**
     * Stops the composite downloader, then drops every listener on both of its downloaders, not
     * just those for one id.
     */
    override fun terminate() {
        this.coreDownloader.terminate()
        this.coreDownloader.shortTermDownloader().clearListeners()
        this.coreDownloader.longTermDownloader().clearListeners()
    }

    override fun listenForUpdates(): Flowable<PendingDownloadItem<VideoDownloadItem>> {
        // The Flowable is built on the first call and every later call returns it. BUFFER keeps
        // every emitted item that the subscriber has not yet requested.
        if (updatesStream == null) {
            updatesStream = Flowable.create(
                object : FlowableOnSubscribe<PendingDownloadItem<VideoDownloadItem>> {
                    override fun subscribe(e: FlowableEmitter<PendingDownloadItem<VideoDownloadItem>>) {
                        updatesEmitter = e
                    }
                }, BackpressureStrategy.BUFFER
            )
        }
        return updatesStream!!
    }

    override fun clear(): Completable {
        // Empties every table of the download database when subscribed.
        return Completable.fromAction { downloaderDatabase.clearAllTables() }
    }

    override fun findById(externalMediaId: String): Single<PendingDownloadItem<VideoDownloadItem>> {
        // defer runs the lookup on each subscription instead of once when findById is called.
        return Single.defer {
            val storedItem = downloadItemDao.findByExternalMediaId(externalMediaId)

            if (storedItem == null) {
                // A missing id yields an error, which a caller takes as nothing stored for it.
                return@defer Single.error<PendingDownloadItem<VideoDownloadItem>>(NoSuchElementException(externalMediaId))
            }

            return@defer Single.just(convertToPendingItem(storedItem))
        }
    }

    override fun onDirectiveFailed(directive: Directive, errorMessage: String, errorCode: Int) {
        executorService.submit { sendFailedToDownloadVideo(directive) }
    }

    override fun onDirectiveFinished(directive: Directive) {
        executorService.submit {
            // The directive's media id finds the row. The DOWNLOADED save rewrites both stored
            // URLs with the cache-only parameters.
            val storedItem = downloadItemDao.findByExternalMediaId(directive.externalMediaId)
            val downloadItem = convertToPendingItem(storedItem!!)
            updatesEmitter?.onNext(updateStatus(downloadItem, ItemStatus.DOWNLOADED))
            updateStatus(downloadItem, ItemStatus.DOWNLOADED)
        }
    }

    override fun onFailedToDownloadFile(
        directive: Directive,
        fileName: String,
        errorMessage: String,
        errorCode: Int
    ) {
        executorService.submit { sendFailedToDownloadVideo(directive) }
    }

    /**
     * Reloads the row by media id and marks it FAILED. Both failure callbacks end here.
     */
    private fun sendFailedToDownloadVideo(directive: Directive) {
        executorService.submit {
            val storedItem = downloadItemDao.findByExternalMediaId(directive.externalMediaId)
            val downloadItem = convertToPendingItem(storedItem!!)
            updatesEmitter?.onNext(updateStatus(downloadItem, ItemStatus.FAILED))
            updateStatus(downloadItem, ItemStatus.FAILED)
        }
    }

    override fun onFileDownloaded(directive: Directive, fileName: String, filesLeft: Int, allFilesCount: Int) {
        executorService.submit {
            val storedItem = downloadItemDao.findByExternalMediaId(directive.externalMediaId)
            val sourceDownloadItem = convertToPendingItem(storedItem!!)
            // Progress is the share of files already downloaded
            val downloadItem = sourceDownloadItem.withPercentageLoaded(
                (100 - (filesLeft.toDouble() * 100.0) / allFilesCount).toInt()
            )
            // The new percentage is saved before it is emitted, so a reader who reacts to the
            // event finds the same value in the database.
            updateStatus(downloadItem, ItemStatus.DOWNLOADING)
            updatesEmitter?.onNext(downloadItem)
        }
    }

    override fun onDirectivePaused(directive: Directive) {

    }

    /**
     * Wraps the three-argument constructor, so callers get instances through the holder instead of
     * constructing them.
     */
    companion object : SingletonHolder3Arg<VideoDownloader, Context, Long, Long>(::VideoDownloader) {

        /**
         * 20 minutes, or 1,200,000 ms. Items reach EXPIRED this long after their last save.
         */
        val DEFAULT_EXPIRATION_TIME = TimeUnit.MINUTES.toMillis(20)

        /**
         * 15 days, or 1,296,000,000 ms.
         */
        val DEFAULT_RELOAD_EXPIRATION_TIME: Long = TimeUnit.DAYS.toMillis(15)

    }

    /**
     * Runs after the property initializers declared above it, so executorService and
     * downloaderDatabase already exist here. The composite downloader receives two separately
     * built core downloaders that share the same proxy and server URL.
     */
    init {
        this.context = context
        downloadItemDao = downloaderDatabase.downloadItemDao
        coreProxy = DefaultCoreProxy.DefaultBuilder(context).build()
        webServer = DefaultWebServer.getInstance(coreProxy)
        coreDownloader = DefaultCompositeDownloader.getInstance(
            DefaultCoreDownloader.DefaultBuilder(context, coreProxy, webServer.serverUrl)
                .build(),
            DefaultCoreDownloader.DefaultBuilder(context, coreProxy, webServer.serverUrl)
                .build()
        )
        // Submitted last, once every field is set. Running it on the executor keeps the
        // constructor from blocking and places recovery ahead of any later callback work.
        executorService.submit { initDownloading() }
    }
}
