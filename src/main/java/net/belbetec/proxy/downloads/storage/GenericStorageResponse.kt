package net.belbetec.proxy.downloads.storage

/**
 * Plain immutable holder that returns exactly the values it was built with.
 */
class GenericStorageResponse<T>(
    private val dataValue: T,
    private val codeValue: StorageResponseCode,
    private val messageValue: String
): StorageResponse<T> {
    override fun data(): T {
        return dataValue
    }

    override fun responseCode(): StorageResponseCode {
        return codeValue
    }

    override fun message(): String {
        return messageValue
    }
}
