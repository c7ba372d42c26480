/*
 * Immutable StorageResponse that returns the data, code and message it was constructed with,
 * unchanged.
 */
package net.belbetec.proxy.downloads.storage

class GenericStorageResponse<T>(
    private val data: T,
    private val code: StorageResponseCode,
    private val message: String
): StorageResponse<T> {
    override fun data(): T {
        return data
    }

    override fun responseCode(): StorageResponseCode {
        return code
    }

    override fun message(): String {
        return message
    }
}
