package net.belbetec.proxy.downloads.storage

import java.io.InputStream

/**
 * Metadata type is covariant, so an item with a specific metadata type can be used where the base
 * metadata type is expected.
 */
interface Item<out T: ItemMetadata> {
    fun data(): InputStream
    fun metadata(): T?
    /**
     * size of the Item in bytes
     */
    fun length(): Long?
}
