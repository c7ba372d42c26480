package net.belbetec.proxy.downloads.downloader

import net.belbetec.proxy.downloads.Directive

/**
 * Per-directive control keyed by the ID returned on enqueue; unknown IDs are ignored instead of
 * raising errors.
 */
interface DirectiveLifecycle {


    /**
     * Pause specified [Directive] download.
     * If there's no [Directive] with specified [enqueuedId] or such [Directive]
     * is already on pause, then nothing will happen.
     *
     * @param enqueuedId id which was given on enqueuing [Directive]
     */
    fun pauseDownload(enqueuedId: Long)

    /**
     * Resume specified [Directive] download.
     * If there's no [Directive] with specified [enqueuedId] or such [Directive]
     * is in progress already, then nothing will happen.
     *
     * @param enqueuedId id which was given on enqueuing [Directive]
     */
    fun resumeDownload(enqueuedId: Long)

    /**
     * Delete [Directive] with specified [enqueuedId] from tasks queue.
     * If there's no [Directive] with that [enqueuedId] then nothing will happen
     *
     * @param enqueuedId id which was given on enqueuing [Directive]
     */
    fun delete(enqueuedId: Long)

    /**
     * Delete the specified [Directive] from tasks queue.
     * Works only if the [Directive.state] is not [State.IN_PROGRESS] or [State.COMPLETED]
     * @param directive specified [Directive] to delete.
     */
    fun delete(directive: Directive)

    /**
     * Returns true if the specified [Directive] is downloading by DirectiveWorker
     * If there's no such directive in downloads storage -
     * then always false will be returned
     *
     * @param directive specified [Directive] to be checked
     * @return true if [Directive.state] is [State.IN_PROGRESS]
     */
    fun isDownloading(directive: Directive): Boolean

}
