/*
 * Five directive states; from maps a stored ordinal back, and an unknown index throws.
 */
package net.belbetec.proxy.downloads

enum class DirectiveStatus {
    DOWNLOADING,
    PAUSED,
    DOWNLOADED,
    FAILED,
    DELETED;

    companion object {
        fun from(index: Int): DirectiveStatus {
            return values().find { it.ordinal == index } ?: throw IllegalStateException("Unknown directive status")
        }
    }
}
