/*
 * Immutable bundle of local URI, media id, lifetime, bitrate, chunk numbers and force-load flag.
 */
package net.belbetec.proxy.downloads

import net.belbetec.proxy.LocalUri

data class Directive(
    val localUri: LocalUri,
    val externalMediaId: String,
    val timeToLive: Long,
    val bitrate: BitRate,
    val chunkNumbersRange: List<Int>,
    val isForceLoad: Boolean
)
