/*
 * Contract for mapping a directive to an enqueue id as a Long.
 */
package net.belbetec.proxy.downloads.worker

import net.belbetec.proxy.downloads.Directive

interface EnqueuedIdProvider {

    fun provideEnqueuedId(directive: Directive): Long
}
