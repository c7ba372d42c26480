/*
 * Same double-checked scheme as SingletonHolder, with a creator taking three arguments.
 */
package net.belbetec.proxy.utils

/**
 * [SingletonHolder] for a creator of three arguments.
 */
open class SingletonHolder3Arg<out T : Any, in A, in B, in C>(creator: (A, B, C) -> T) {
    private var creator: ((A, B, C) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg0: A, arg1: B, arg2: C): T {
        val existing = instance
        if (existing != null) {
            return existing
        }

        // The lock is taken only while instance is still null; the second check inside stops two
        // racing first calls from both running the creator.
        return synchronized(this) {
            val existingUnderLock = instance
            if (existingUnderLock != null) {
                existingUnderLock
            } else {
                val created = creator!!(arg0, arg1, arg2)
                instance = created
                creator = null
                created
            }
        }
    }
}
