/*
 * Download item states, stored by ordinal, so reordering the constants changes what stored ids
 * mean.
 */
package net.belbetec.downloader

enum class ItemStatus {
    DOWNLOADING,
    PAUSED,
    FAILED,
    DOWNLOADED,
    EXPIRED,
    DELETED;

    companion object {
        fun fromId(id: Int): ItemStatus {
            // Any id outside 0..5 throws.
            return values().find { it.ordinal == id } ?: throw IllegalStateException("Undefined " +
                    "status.")
        }
    }
}
