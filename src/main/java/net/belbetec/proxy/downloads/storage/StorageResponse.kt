/*
 * Wraps an operation's result with a status code and message.
 */
package net.belbetec.proxy.downloads.storage

interface StorageResponse<out T> {
    fun data(): T
    fun responseCode(): StorageResponseCode
    fun message(): String
}
