/*
 * Records how far a directive has loaded: its chunk numbers and an optional total size of loaded
 * files.
 */
package net.belbetec.proxy.downloads

import net.belbetec.proxy.LocalUri

/**
 * loadedFilesSize is the only var, and changing it also changes equals and hashCode.
 */
data class DirectiveLoadingState(
    val externalMediaId: String,
    val uri: LocalUri,
    val bitRate: BitRate,
    val loadedChunks: List<Int>,
    var loadedFilesSize: Long?,
    val timeToLive: Long
) {
    /**
     * Prints uri.remoteUri instead of the whole LocalUri.
     */
    override fun toString(): String {
        return "DirectiveLoadingState(externalMediaId='$externalMediaId', " +
                "remoteUri=${uri.remoteUri}, " +
                "bitRate=$bitRate, " +
                "loadedChunks=$loadedChunks, " +
                "loadedFilesSize=$loadedFilesSize, " +
                "timeToLive=$timeToLive" +
                ")"
    }
}
