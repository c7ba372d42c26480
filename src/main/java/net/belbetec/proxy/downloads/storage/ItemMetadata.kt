/*
 * Describes a stored item by its media type and string key-value pairs.
 */
package net.belbetec.proxy.downloads.storage

import net.belbetec.proxy.downloads.storage.hls.MediaType

interface ItemMetadata {
    fun type(): MediaType
    fun values(): Map<String, String>
}
