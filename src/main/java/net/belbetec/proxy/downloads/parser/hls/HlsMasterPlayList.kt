/*
 * Holds a master playlist's variant, audio and subtitle URLs beside its base URI.
 */
package net.belbetec.proxy.downloads.parser.hls

data class HlsMasterPlayList(
        override val baseUri: String,
        val variants: List<HlsUrl>,
        val audios: List<HlsUrl>,
        val subtitles: List<HlsUrl>) : HlsPlayList(baseUri)
