/*
 * Converts between a duration in seconds and an absolute epoch time in milliseconds.
 */
package net.belbetec.proxy.downloads.storage

import java.util.concurrent.TimeUnit

fun Long.plusCurrentTimeMillis(): Long {
    return System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(this)
}

/**
 * The result is negative once the time has passed, e.g. one second ago gives -1.
 */
fun Long.minusCurrentTimeMillis(): Long {
    return TimeUnit.MILLISECONDS.toSeconds(this - System.currentTimeMillis())
}
