/*
 * Contract for storing download directives, addressable by external media id or enqueued id. It
 * provides operations to read their loading state, record loaded chunks, change status and find
 * enqueued ids.
 */
package net.belbetec.proxy.downloads.storage.directive

import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.DirectiveLoadingState
import net.belbetec.proxy.downloads.DirectiveStatus

interface DirectiveStorage {

    fun put(directive: Directive, enqueuedId: Long)

    operator fun get(externalMediaId: String): Directive?

    operator fun get(enqueuedId: Long): Directive?

    fun getState(externalMediaId: String): DirectiveLoadingState?

    fun getAll(): List<DirectiveLoadingState>

    fun delete(directive: Directive)

    /**
     * In DatabaseDirectiveStorage, chunksLoadedCount is added to the stored end of the loaded
     * range.
     */
    fun update(directive: Directive, chunksLoadedCount: Int)

    fun updateStatus(enqueuedId: Long, directiveStatus: DirectiveStatus)

    fun updateStatus(directive: Directive, directiveStatus: DirectiveStatus)

    fun loadStatusFor(directive: Directive): DirectiveStatus?

    fun findEnqueuedId(directive: Directive): Long?

    fun findMaxEnqueuedId(): Long?

}
