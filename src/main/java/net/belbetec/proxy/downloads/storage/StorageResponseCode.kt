/*
 * Numeric status codes for storage operations, grouped by their hundreds digit: 11xx through 15xx.
 */
package net.belbetec.proxy.downloads.storage

enum class StorageResponseCode(val code: Int) {
    INSUFFICIENT_MEMORY(1101),
    INCORRECT_ITEM_TO_SAVE(1102),

    MEDIA_SAVED(1201),
    MEDIA_REMOVED(1202),

    MEDIA_STORED(1301),
    MEDIA_METADATA(1302),

    MEDIA_NOT_FOUND(1401),
    MEDIA_METADATA_NOT_FOUND(1402),

    FAILED_TO_SAVE_MEDIA(1501),
    FAILED_TO_REMOVE_MEDIA(1502)
}
