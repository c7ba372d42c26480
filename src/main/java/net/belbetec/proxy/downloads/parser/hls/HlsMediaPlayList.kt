/*
 * Holds a media playlist's ordered segments beside its base URI.
 */
package net.belbetec.proxy.downloads.parser.hls

data class HlsMediaPlayList(
        override val baseUri: String,
        val segments: List<Segment>) : HlsPlayList(baseUri)
