package net.belbetec.proxy.utils

/**
 * [SingletonHolder] for a creator of two arguments.
 */
open class SingletonHolder2Arg<out T : Any, in A, in B>(creator: (A, B) -> T) {
    private var creator: ((A, B) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg0: A, arg1: B): T {
        // Lock-free fast path; @Volatile makes a published instance fully visible here.
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // Arguments of every later call are ignored once an instance exists.
                val created = creator!!(arg0, arg1)
                instance = created
                creator = null
                created
            }
        }
    }
}
