/*
 * One media segment's URL, title, duration in microseconds and optional encryption key URI.
 */
package net.belbetec.proxy.downloads.parser.hls

data class Segment(
        val url: String,
        val title: String,
        val durationUs: Long,
        val fullSegmentEncryptionKeyUri: String?
)
