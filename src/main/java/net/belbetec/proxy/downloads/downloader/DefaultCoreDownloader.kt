/*
 * Adapts a DirectiveWorker to the CoreDownloader interfaces: every queueing, lifecycle, state and
 * listener call goes unchanged to the one worker passed in. DefaultBuilder assembles a worker when
 * none is supplied, wiring an HLS content loader, an HLS storage, a database-backed directive
 * storage and an XML tasks provider that wraps an HLS tasks provider. A worker set through
 * withDirectiveWorker replaces the default for every later build call.
 */
package net.belbetec.proxy.downloads.downloader

import android.content.Context

import net.belbetec.proxy.CoreProxy
import net.belbetec.proxy.configuration.ConfigurationFileChanger
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.DirectiveLoadingState
import net.belbetec.proxy.downloads.loader.hls.HlsContentLoader
import net.belbetec.proxy.downloads.loader.hls.HlsTasksProvider
import net.belbetec.proxy.downloads.loader.xml.XmlTasksProvider
import net.belbetec.proxy.downloads.parser.hls.HlsParser
import net.belbetec.proxy.downloads.parser.xml.XmlMetadataParser
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.directive.DatabaseDirectiveStorage
import net.belbetec.proxy.downloads.storage.directive.DirectiveDatabase
import net.belbetec.proxy.downloads.storage.hls.HlsItem
import net.belbetec.proxy.downloads.storage.hls.HlsStorage
import net.belbetec.proxy.downloads.worker.DefaultDirectiveWorker
import net.belbetec.proxy.downloads.worker.DirectiveWorker
import net.belbetec.proxy.generator.LocalLinkGenerator

class DefaultCoreDownloader(private val tasksWorker: DirectiveWorker) : CoreDownloader,
    DirectiveLifecycle,
    DownloadObservable {

    /**
     * Adds the directive at the bottom of the worker queue; the listener and per-ID lifecycle
     * methods below expect the returned ID as their key.
     */
    override fun append(directive: Directive): Long {
        return tasksWorker.addDirectiveToBottom(directive)
    }

    /**
     * Adds the directive at the top of the worker queue, with the same ID contract as append.
     */
    override fun prepend(directive: Directive): Long {
        return tasksWorker.addDirectiveToTop(directive)
    }

    /**
     * Whole-queue resume maps to starting the worker; pause and terminate below map to pausing it
     * and shutting it down.
     */
    override fun resumeDownload() {
        tasksWorker.startWork()
    }

    override fun pauseDownload() {
        tasksWorker.pauseWork()
    }

    /**
     * The builder that created this worker keeps it, so a later build from that builder wraps the
     * same shut-down worker.
     */
    override fun terminate() {
        tasksWorker.shutdown()
    }

    /**
     * Null, as the provider interface allows, when the worker knows nothing for that external
     * media ID.
     */
    override fun loadState(externalMediaId: String): DirectiveLoadingState? {
        return tasksWorker.loadState(externalMediaId)
    }

    /**
     * Returns the worker's list for all directives, alongside the single-media-ID lookup above.
     */
    override fun loadState(): List<DirectiveLoadingState> {
        return tasksWorker.loadState()
    }

    /**
     * The ID comes from append or prepend; registration and the timing of callbacks are left
     * entirely to the worker.
     */
    override fun addOnDirectiveFailedListener(
        enqueuedId: Long,
        onDirectiveFailedListener: DownloadObservable.OnDirectiveFailedListener
    ) {
        tasksWorker.addOnDirectiveFailedListener(enqueuedId, onDirectiveFailedListener)
    }

    override fun addOnDirectiveFinishedListener(
        enqueuedId: Long,
        onDirectiveFinishedListener: DownloadObservable.OnDirectiveFinishedListener
    ) {
        tasksWorker.addOnDirectiveFinishedListener(enqueuedId, onDirectiveFinishedListener)
    }

    override fun addOnDirectivePausedListener(
        enqueuedId: Long,
        onDirectivePausedListener: DownloadObservable.OnDirectivePausedListener
    ) {
        tasksWorker.addOnDirectivePausedListener(enqueuedId, onDirectivePausedListener)
    }

    override fun addOnFailedToDownloadFileListener(
        enqueuedId: Long,
        onFailedToDownloadFileListener: DownloadObservable.OnFailedToDownloadFileListener
    ) {
        tasksWorker.addOnFailedToDownloadFileListener(enqueuedId, onFailedToDownloadFileListener)
    }

    override fun addOnFileDownloadedListener(
        enqueuedId: Long,
        onFileDownloadedListener: DownloadObservable.OnFileDownloadedListener
    ) {
        tasksWorker.addOnFileDownloadedListener(enqueuedId, onFileDownloadedListener)
    }

    /**
     * Clears listeners of every kind through the worker, unlike the per-ID remove methods below.
     */
    override fun clearListeners() {
        tasksWorker.clearListeners()
    }

    override fun delete(enqueuedId: Long) {
        tasksWorker.delete(enqueuedId)
    }

    override fun delete(directive: Directive) {
        tasksWorker.delete(directive)
    }

    override fun isDownloading(directive: Directive): Boolean {
        return tasksWorker.isDownloading(directive)
    }

    override fun pauseDownload(enqueuedId: Long) {
        tasksWorker.pauseDownload(enqueuedId)
    }

    override fun removeOnDirectiveFailedListener(enqueuedId: Long) {
        tasksWorker.removeOnDirectiveFailedListener(enqueuedId)
    }

    override fun removeOnDirectiveFinishedListener(enqueuedId: Long) {
        tasksWorker.removeOnDirectiveFinishedListener(enqueuedId)
    }

    override fun removeOnDirectivePausedListener(enqueuedId: Long) {
        tasksWorker.removeOnDirectivePausedListener(enqueuedId)
    }

    override fun removeOnFailedToDownloadFileListener(enqueuedId: Long) {
        tasksWorker.removeOnFailedToDownloadFileListener(enqueuedId)
    }

    override fun removeOnFileDownloadedListener(enqueuedId: Long) {
        tasksWorker.removeOnFileDownloadedListener(enqueuedId)
    }

    override fun resumeDownload(enqueuedId: Long) {
        tasksWorker.resumeDownload(enqueuedId)
    }

    /**
     * Context, proxy and base URL are used only while assembling the default worker and its
     * storage.
     */
    class DefaultBuilder(
        private val context: Context,
        private val coreProxy: CoreProxy,
        private val baseLocalUrl: String
    ) : CoreDownloader.Builder {

        /**
         * One generator instance is passed to the content loader, the directive storage and both
         * tasks providers.
         */
        private var localLinkGenerator: LocalLinkGenerator = LocalLinkGenerator.defaultGenerator()
        private var directiveWorker: DirectiveWorker? = null
        /**
         * Built in init and given to both the content loader and the worker, so they share one
         * storage object.
         */
        private val storage: Storage<HlsItem<ItemMetadata>>

        override fun withDirectiveWorker(directiveWorker: DirectiveWorker): CoreDownloader.Builder {
            this.directiveWorker = directiveWorker
            return this
        }

        override fun build(): CoreDownloader {
            // The default worker is created once and reused by later builds
            if (directiveWorker == null) {
                // The XML tasks provider wraps an HLS tasks provider with its own HlsParser;
                // directive records go through the DAO of DirectiveDatabase.getInstance(context).
                directiveWorker = DefaultDirectiveWorker(
                    HlsContentLoader(coreProxy, storage, localLinkGenerator),
                    storage,
                    DatabaseDirectiveStorage(
                        DirectiveDatabase.getInstance(context).directiveDao,
                        localLinkGenerator
                    ),
                    XmlTasksProvider(
                        baseLocalUrl,
                        localLinkGenerator,
                        XmlMetadataParser(),
                        coreProxy,
                        ConfigurationFileChanger.hlsConfigurationFileChanger(),
                        HlsTasksProvider(coreProxy, HlsParser(), localLinkGenerator)
                    )
                )
            }
            // Non-null because the branch above fills it; each build returns a new wrapper around
            // the same worker.
            return DefaultCoreDownloader(directiveWorker!!)
        }

        /**
         * Runs at construction, so the HLS storage is built even when a custom worker is later
         * supplied and the storage goes unused.
         */
        init {
            storage = HlsStorage.HlsStorageBuilder(context).build()
        }
    }
}
