/*
 * Lazily builds a single T from the first argument it receives and returns that same instance to
 * every later caller, whatever argument they pass, using double-checked locking.
 */
package net.belbetec.downloader

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    /**
     * Volatile lets the unlocked fast path see a fully published instance.
     */
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }

        return synchronized(this) {
            val existingUnderLock = instance
            if (existingUnderLock != null) {
                existingUnderLock
            } else {
                val created = creator!!(arg)
                instance = created
                // Dropping the lambda frees what it captured. It is never called again, because
                // instance is set first.
                creator = null
                created
            }
        }
    }
}
