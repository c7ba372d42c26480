/*
 * Same double-checked scheme as SingletonHolder, with a creator taking two arguments.
 */
package net.belbetec.proxy.utils

/**
 * [SingletonHolder] for a creator of two arguments.
 */
open class SingletonHolder2Arg<out T : Any, in A, in B>(creator: (A, B) -> T) {
    private var creator: ((A, B) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg0: A, arg1: B): T {
        val existing = instance
        if (existing != null) {
            return existing
        }

        return synchronized(this) {
            val existingUnderLock = instance
            if (existingUnderLock != null) {
                existingUnderLock
            } else {
                // Only the first call's arguments reach the creator; later calls get the stored
                // instance whatever arguments they pass.
                val created = creator!!(arg0, arg1)
                instance = created
                creator = null
                created
            }
        }
    }
}
