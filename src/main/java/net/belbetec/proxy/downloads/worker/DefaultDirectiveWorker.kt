/*
 * Downloads queued directives one at a time on a single background thread. Callers insert
 * directives at the front or back of a queue guarded by `lock` and get back an enqueued id. The
 * run loop takes the next directive, turns it into tasks through `TasksProvider` and loads the
 * tasks one by one through `ContentLoader` and `RetryErrorHandler`. Worker-wide pause and shutdown
 * use in-memory flags under the same lock, while per-directive pause and delete are statuses in
 * `DirectiveStorage` that the loop re-reads. Results go to listeners keyed by enqueued id, which
 * is found through the directive's externalMediaId.
 */
package net.belbetec.proxy.downloads.worker

import java.util.concurrent.ConcurrentHashMap
import net.belbetec.proxy.core.None
import net.belbetec.proxy.core.Option
import net.belbetec.proxy.core.Some
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.DirectiveLoadingState
import net.belbetec.proxy.downloads.DirectiveStatus
import net.belbetec.proxy.downloads.downloader.DownloadObservable
import net.belbetec.proxy.downloads.errorhandler.RetryErrorHandler
import net.belbetec.proxy.downloads.loader.ContentLoader
import net.belbetec.proxy.downloads.loader.Task
import net.belbetec.proxy.downloads.loader.TasksProvider
import net.belbetec.proxy.downloads.storage.Item
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.directive.DirectiveStorage
import net.belbetec.proxy.downloads.storage.hls.MediaType
import timber.log.Timber

internal class DefaultDirectiveWorker(
    private val contentLoader: ContentLoader,
    private val storage: Storage<out Item<ItemMetadata>>,
    private val directiveStorage: DirectiveStorage,
    private val tasksProvider: TasksProvider
) : Thread(), DirectiveWorker {

    /**
     * Written under `lock`. While true, both `poll` and `pollTask` wait on the lock, and only
     * `startFromPause` clears it.
     */
    @Volatile
    private var isPaused = false

    /**
     * Set by `shutdown` and never cleared. Once true, `poll` and `pollTask` return None, which
     * ends the run loop.
     */
    @Volatile
    private var isTerminated = false

    /**
     * The directive taken by the last `poll`, reset at the start of every `poll`. This lets
     * `isDownloading` report a directive that is no longer in the queue but is still being loaded.
     */
    private var currentDirective: Directive? = null

    private val errorHandler = RetryErrorHandler()

    /**
     * Pending directives. Index 0 runs next, `addDirectiveToTop` inserts at 0 and
     * `addDirectiveToBottom` inserts at the current size.
     */
    private val directives by lazy { ArrayList<Directive>() }
    /**
     * Tasks of the directive being loaded. `addTasks` fills it, `pollTask` drains it from the
     * front, and pause, delete or failure clear it so the next directive starts from an empty
     * list.
     */
    private val tasks by lazy { ArrayList<Task>() }

    /**
     * Monitor for both lists, `currentDirective` and the flags. The worker waits on it and callers
     * notify it after changing queue or flag state.
     */
    private val lock = Object()

    /**
     * Listener maps keyed by enqueued id. The callbacks are invoked on the worker thread.
     */
    private val onDirectiveFinishedListeners by lazy { ConcurrentHashMap<Long, DownloadObservable.OnDirectiveFinishedListener>() }
    private val onDirectivePausedListeners by lazy { ConcurrentHashMap<Long, DownloadObservable.OnDirectivePausedListener>() }
    private val onDirectiveFailedListeners by lazy { ConcurrentHashMap<Long, DownloadObservable.OnDirectiveFailedListener>() }
    private val onFileDownloadedListeners by lazy { ConcurrentHashMap<Long, DownloadObservable.OnFileDownloadedListener>() }
    private val onFailedToDownloadFileListeners by lazy { ConcurrentHashMap<Long, DownloadObservable.OnFailedToDownloadFileListener>() }

    private val enqueuedIdProvider by lazy { DatabaseEnqueuedIdProvider(directiveStorage) }

    /**
     * Maps externalMediaId to the id from its latest enqueue. Enqueuing the same media again
     * overwrites the entry, so callbacks then reach the listeners of the newer id.
     */
    private val directiveToEnqueueId by lazy { ConcurrentHashMap<String, Long>() }

    /**
     * The thread starts as soon as the instance is built. Property initializers above have already
     * run, and the lazy ones are created on first use.
     */
    init {
        start()
    }

    override fun execute(directive: Directive): Long = addDirectiveToTop(directive)

    override fun addDirectiveToTop(directive: Directive): Long {
        Timber.v("Adding directive to top: ${directive.localUri.localRelativeUri}")
        // Position 0 puts the directive ahead of all queued ones, but it does not interrupt the
        // directive currently loading.
        return async(directive, 0)
    }

    override fun addDirectiveToBottom(directive: Directive): Long {
        Timber.v("Adding directive to bottom: ${directive.localUri.localRelativeUri}")
        // directives.size is read under the same lock that async holds while inserting at that
        // index.
        return synchronized(lock) { async(directive, directives.size) }
    }

    override fun isDownloading(directive: Directive): Boolean {
        return synchronized(lock) { directives.contains(directive) || currentDirective == directive }
    }

    /**
     * Only records DELETED. The loop acts on it after the next successful task of that directive
     * or when its task run ends, and then calls `delete(directive)`.
     */
    override fun delete(enqueuedId: Long) {
        Timber.v("Pausing directive: $enqueuedId")
        directiveStorage.updateStatus(enqueuedId, DirectiveStatus.DELETED)
    }

    /**
     * Removes the stored files for the directive's local uri and then its record. The run loop
     * calls this for a directive found DELETED.
     */
    override fun delete(directive: Directive) {
        Timber.v("Pausing directive: ${directive.externalMediaId}")
        storage.remove(directive.localUri)
        directiveStorage.delete(directive)
    }

    override fun resumeDownload(enqueuedId: Long) {
        Timber.v("Resuming directive: $enqueuedId")
        // Reloads the directive by id and appends it, so an unknown id does nothing. It does not
        // clear `isPaused`.
        directiveStorage.get(enqueuedId)?.let { addDirectiveToBottom(it) }
    }

    override fun pauseDownload(enqueuedId: Long) {
        Timber.v("Pausing directive: $enqueuedId")
        // Per-directive pause through storage, seen after the next successful task. Unlike
        // `pauseWork`, other directives keep running.
        directiveStorage.updateStatus(enqueuedId, DirectiveStatus.PAUSED)
    }

    /**
     * Blocks while `cannotWork` holds, then removes and returns the head of the queue, or None to
     * end the run loop.
     */
    private fun poll(): Option<Directive> = synchronized(lock) {
        // Cleared before waiting so `isDownloading` stops matching the directive just handled.
        currentDirective = null
        while (cannotWork()) {
            lock.wait()
        }

        // Termination wins even if directives are still queued.
        if (isTerminated || directives.isEmpty()) {
            return None()
        }
        directives[0].apply {
            directives.removeAt(0)
            currentDirective = this
            Timber.v("Polling directive: ${localUri.localRelativeUri}")
        }.let { return Some(it) }
    }

    /**
     * Waits only on pause. It returns None when terminated or when the task list is empty, which
     * ends `runTasks`.
     */
    private fun pollTask(): Option<Task> = synchronized(lock) {
        while (isPaused) {
            lock.wait()
        }

        if (isTerminated || tasks.isEmpty()) {
            Timber.v("Terminated or tasks is empty")
            return None()
        }

        tasks[0].apply {
            tasks.removeAt(0)
            Timber.v("Polling task: $fileName")
        }.let { return Some(it) }
    }

    /**
     * For example, paused gives true regardless. Not paused with both lists empty and not
     * terminated also gives true. Terminated and not paused gives false, so `poll` proceeds to
     * return None.
     */
    private fun cannotWork() = (directives.isEmpty() && tasks.isEmpty() && !isTerminated) || isPaused

    /**
     * The whole body holds `lock`, so the worker, even once notified, cannot take this directive
     * before its id mapping and stored record exist. While paused no notify is sent, and
     * `startFromPause` wakes the worker later.
     */
    private fun async(directive: Directive, position: Int): Long = synchronized(lock) {
        directives.add(position, directive)
        if (!isPaused) {
            lock.notify()
        }
        val enqueuedId = enqueuedIdProvider.provideEnqueuedId(directive)
        directiveToEnqueueId[directive.externalMediaId] = enqueuedId
        directiveStorage.put(directive, enqueuedId)
        enqueuedId
    }

    override fun startWork() = startFromPause()

    private fun startFromPause() {
        Timber.v("Starting from pause.")
        synchronized(lock) {
            isPaused = false
            // Wakes the worker whether it waits in `poll` or `pollTask`, since both wait on this
            // one monitor.
            lock.notify()
        }
    }

    /**
     * Sets the flag only. A task already loading completes, and the worker stops at its next
     * `poll` or `pollTask`.
     */
    override fun pauseWork() {
        synchronized(lock) {
            Timber.v("Pausing...")
            isPaused = true
        }
    }

    override fun shutdown() {
        synchronized(lock) {
            Timber.v("Shutdown...")
            isTerminated = true
            // Wakes a worker waiting in `poll` for an empty queue so it can see the flag and exit.
            lock.notify()
        }
    }

    /**
     * Appends under `lock` because `pollTask` removes from the same list.
     */
    private fun addTasks(collection: Collection<Task>) {
        synchronized(lock) {
            Timber.v("Added tasks: ${collection.size}")
            tasks.addAll(collection)
        }
    }

    override fun run() {
        while (true) {
        val directive = poll()
        if (directive !is Some) return
            try {
                addTasks(tasksProvider.provideTasks(directive.value))
                // The task list is empty before `addTasks`, so `tasks.size` here is the number of
                // tasks provided. For example, 10 tasks give `tasksCount` 10.
                runTasks(directive.value, tasks.size)

                // The stored status decides the outcome. A missing status throws and is handled by
                // the catch below.
                val directiveStatus = directiveStorage.loadStatusFor(directive.value)!!
                when (directiveStatus) {
                    DirectiveStatus.DELETED -> {
                        onDirectivePaused(directive.value)
                        delete(directive.value)
                    }

                    DirectiveStatus.PAUSED -> {
                        onDirectivePaused(directive.value)
                    }

                    // `runTasks` already reported the failure through `sendDirectiveFailed`.
                    DirectiveStatus.FAILED -> {
                    }

                    else -> {
                        // Any other status, including one left unchanged by the task run, is
                        // treated as finished.
                        onDirectiveFinished(directive.value)
                        directiveStorage.updateStatus(directive.value, DirectiveStatus.DOWNLOADED)
                    }
                }
                // The loop then takes the next directive, and the thread exits once poll returns
                // None. That happens after shutdown, or when nothing is queued and the thread is
                // woken while not paused.
            } catch (ex: Exception) {
                // Any exception reports the directive failed with code 500 and an empty message if
                // none exists, then stores FAILED.
                if (ex.localizedMessage == null) {
                    onDirectiveFailed(directive.value, "", 500)
                } else {
                    onDirectiveFailed(directive.value, ex.localizedMessage!!, 500)
                }
                directiveStorage.updateStatus(directive.value, DirectiveStatus.FAILED)
            }
        }
    }

    private fun runTasks(directive: Directive, tasksCount: Int) {
        while (true) {
        val task = pollTask()
        if (task !is Some) return
            Timber.v("Loading task: ${task.value.fileName}")
            try {
                // The first load result and a lambda that loads again are passed in, so the retry
                // decision stays inside `RetryErrorHandler`.
                val loadResult =
                    errorHandler.handle(contentLoader.load(task.value)) { contentLoader.load(task.value) }
                when (loadResult.isOk) {
                    true -> {
                        // `tasks.size` is read after `pollTask` removed this task. With 10 tasks,
                        // the first success reports 9 left of 10.
                        onFileDownloaded(directive, task.value.fileName, tasks.size, tasksCount)
                        updateChunkLoaded(task, directive, tasksCount)

                        // continue with the next task unless the directive was paused or deleted meanwhile
                        when (directiveStorage.loadStatusFor(directive)!!) {
                            DirectiveStatus.PAUSED, DirectiveStatus.DELETED -> {
                                // pause and skip remaining tasks
                                tasks.clear()
                                return
                            }

                            else -> {
                                // the loop takes the next task
                            }
                        }
                    }

                    // A load that did not succeed after retries fails the whole directive and
                    // stops its remaining tasks.
                    false -> {
                        sendDirectiveFailed(
                            directive,
                            loadResult.errorMessage,
                            loadResult.errorCode,
                            task
                        )
                        return
                    }
                }
            } catch (ex: Exception) {
                // Covers exceptions from loading or from the status check, both reported with code
                // 500.
                sendDirectiveFailed(directive, ex.localizedMessage ?: "", 500, task)
                Timber.e(ex)
                return
            }
        }
    }

    /**
     * Reports directive and file failure and stores FAILED, which `run` then leaves alone. It
     * clears the remaining tasks so none carry over to the next directive.
     */
    private fun sendDirectiveFailed(
        directive: Directive,
        errorMessage: String,
        errorCode: Int,
        task: Some<Task>
    ) {
        onDirectiveFailed(directive, errorMessage, errorCode)
        onFileFailed(directive, task.value.fileName, errorMessage, errorCode)
        directiveStorage.updateStatus(directive, DirectiveStatus.FAILED)
        tasks.clear()
    }

    /**
     * Progress counts every finished task, not only video chunks, but it is stored only when the
     * finished task is CHUNK_VIDEO. For example, with `tasksCount` 10 and 6 tasks left, progress
     * is 4.
     */
    private fun updateChunkLoaded(task: Some<Task>, directive: Directive, tasksCount: Int) {
        when (task.value.fileType) {
            MediaType.CHUNK_VIDEO -> {
                val progress = tasksCount - tasks.size
                directiveStorage.update(directive, progress)
            }

            else -> { //do nothing
            }
        }
    }

    /**
     * The callback helpers below share one lookup. They map the directive's externalMediaId to its
     * enqueued id, then find the listener registered for that id, and nothing is called if there
     * is none.
     */
    private fun onDirectivePaused(directive: Directive) {
        onDirectivePausedListeners[directiveToEnqueueId[directive.externalMediaId]]?.onDirectivePaused(
            directive
        )
    }

    private fun onDirectiveFinished(directive: Directive) {
        onDirectiveFinishedListeners[directiveToEnqueueId[directive.externalMediaId]]?.onDirectiveFinished(
            directive
        )
    }

    private fun onDirectiveFailed(directive: Directive, errorMessage: String, errorCode: Int) {
        onDirectiveFailedListeners[directiveToEnqueueId[directive.externalMediaId]]?.onDirectiveFailed(
            directive,
            errorMessage,
            errorCode
        )
    }

    private fun onFileDownloaded(
        directive: Directive,
        fileName: String,
        filesLeft: Int,
        allFilesCount: Int
    ) {
        onFileDownloadedListeners[directiveToEnqueueId[directive.externalMediaId]]?.onFileDownloaded(
            directive,
            fileName,
            filesLeft,
            allFilesCount
        )
    }

    private fun onFileFailed(
        directive: Directive,
        fileName: String,
        errorMessage: String,
        errorCode: Int
    ) {
        onFailedToDownloadFileListeners[directiveToEnqueueId[directive.externalMediaId]]?.onFailedToDownloadFile(
            directive,
            fileName,
            errorMessage,
            errorCode
        )
    }

    override fun addOnDirectiveFinishedListener(
        enqueuedId: Long,
        onDirectiveFinishedListener: DownloadObservable.OnDirectiveFinishedListener
    ) {
        // A second registration for the same id replaces the first, so there is one listener per
        // id and kind.
        onDirectiveFinishedListeners[enqueuedId] = onDirectiveFinishedListener
    }

    override fun removeOnDirectiveFinishedListener(enqueuedId: Long) {
        onDirectiveFinishedListeners -= enqueuedId
    }

    override fun addOnDirectivePausedListener(
        enqueuedId: Long,
        onDirectivePausedListener: DownloadObservable.OnDirectivePausedListener
    ) {
        onDirectivePausedListeners[enqueuedId] = onDirectivePausedListener
    }

    override fun removeOnDirectivePausedListener(enqueuedId: Long) {
        onDirectivePausedListeners -= enqueuedId
    }

    override fun addOnDirectiveFailedListener(
        enqueuedId: Long,
        onDirectiveFailedListener: DownloadObservable.OnDirectiveFailedListener
    ) {
        onDirectiveFailedListeners[enqueuedId] = onDirectiveFailedListener
    }

    override fun removeOnDirectiveFailedListener(enqueuedId: Long) {
        onDirectiveFailedListeners -= enqueuedId
    }

    override fun addOnFileDownloadedListener(
        enqueuedId: Long,
        onFileDownloadedListener: DownloadObservable.OnFileDownloadedListener
    ) {
        onFileDownloadedListeners[enqueuedId] = onFileDownloadedListener
    }

    override fun removeOnFileDownloadedListener(enqueuedId: Long) {
        onFileDownloadedListeners -= enqueuedId
    }

    override fun addOnFailedToDownloadFileListener(
        enqueuedId: Long,
        onFailedToDownloadFileListener: DownloadObservable.OnFailedToDownloadFileListener
    ) {
        onFailedToDownloadFileListeners[enqueuedId] = onFailedToDownloadFileListener
    }

    override fun removeOnFailedToDownloadFileListener(enqueuedId: Long) {
        onFailedToDownloadFileListeners -= enqueuedId
    }

    /**
     * Empties four of the five listener maps and leaves `onDirectivePausedListeners` as it is.
     */
    override fun clearListeners() {
        onDirectiveFinishedListeners.clear()
        onDirectiveFailedListeners.clear()
        onFileDownloadedListeners.clear()
        onFailedToDownloadFileListeners.clear()
    }

    /**
     * Null when storage has no state for the media. Otherwise `loadedFilesSize` is filled in from
     * the file storage.
     */
    override fun loadState(externalMediaId: String): DirectiveLoadingState? =
        directiveStorage.getState(externalMediaId)?.apply {
            loadedFilesSize = storage.getLoadedFilesSize(externalMediaId)
        }

    override fun loadState(): List<DirectiveLoadingState> =
        directiveStorage.getAll().onEach {
            it.apply {
                loadedFilesSize = storage.getLoadedFilesSize(it.externalMediaId)
            }
        }
}
