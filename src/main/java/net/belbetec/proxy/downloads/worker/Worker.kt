/*
 * Lifecycle contract for starting, pausing and shutting down work.
 */
package net.belbetec.proxy.downloads.worker

interface Worker {

    fun startWork()
    fun pauseWork()
    fun shutdown()
}
