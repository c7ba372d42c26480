package net.belbetec.proxy.downloads.downloader

import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.worker.DirectiveWorker

/**
 * Adds queue placement to lifecycle, listener and state access; every enqueue call returns the ID
 * that the per-directive listener and lifecycle methods expect.
 */
interface CoreDownloader : DownloadLifeCycle,
    DownloadObservable,
    DirectiveLifecycle,
    DirectivesLoadingStateProvider {

    /**
     * Concatenates specified [directive] at the end of tasks queue if that [directive] is not already
     * in queue and there isn't the same directive being in state [net.belbetec.proxy.downloads.State.COMPLETED]
     *
     * @param directive directive to append
     * @return ID of enqueued or placed to high priority directive or [net.belbetec.proxy.downloads.Directive.INVALID_ID]
     *         if directive already exists in downloads storage
     */
    fun append(directive: Directive): Long

    /**
     * Concatenates specified [directive] at the start of tasks queue.
     * If directive already exists in queue then it will be moved to the start of the queue,
     * If there's the same directive in downloads storage then nothing will happen.
     *
     * @param directive directive to prepend
     * @return ID of enqueued or placed to high priority directive
     */
    fun prepend(directive: Directive): Long

    /**
     * Lets callers supply their own DirectiveWorker; without one, the implementation builds a
     * default worker.
     */
    interface Builder {

        fun withDirectiveWorker(directiveWorker: DirectiveWorker): Builder

        fun build(): CoreDownloader
    }
}
