/*
 * Double-checked lazy initialization: the volatile instance is read without a lock, and only a
 * miss locks the holder, checks again and runs the creator.
 */
package net.belbetec.proxy.utils

/**
 * Holds one lazily created instance; the creator runs once, with the argument of the first call.
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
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
                // Clearing the creator frees what it captured; instance is already set, so no call
                // reaches it again.
                creator = null
                created
            }
        }
    }
}
