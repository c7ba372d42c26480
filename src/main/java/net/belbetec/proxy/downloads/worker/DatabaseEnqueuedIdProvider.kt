/*
 * Assigns enqueue ids to directives. It reuses an id found in storage, and otherwise draws from a
 * counter seeded once from the stored maximum.
 */
package net.belbetec.proxy.downloads.worker

import java.util.concurrent.atomic.AtomicLong

import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.storage.directive.DirectiveStorage

class DatabaseEnqueuedIdProvider(private val directiveStorage: DirectiveStorage) : EnqueuedIdProvider {

    private lateinit var enqueuedId: AtomicLong

    override fun provideEnqueuedId(directive: Directive): Long {
        synchronized(this) {
            // Seeding under the lock runs the maximum lookup only once: a stored maximum of 41
            // starts the counter at 42, and no maximum starts it at 0.
            if (!::enqueuedId.isInitialized) {
                val maxEnqueuedId = directiveStorage.findMaxEnqueuedId()
                enqueuedId = AtomicLong(if (maxEnqueuedId == null) 0 else maxEnqueuedId + 1)
            }
        }
        val enqueuedId = directiveStorage.findEnqueuedId(directive)
        // getAndIncrement gives each draw a distinct value even when calls overlap.
        return enqueuedId ?: this.enqueuedId.getAndIncrement()
    }
}
