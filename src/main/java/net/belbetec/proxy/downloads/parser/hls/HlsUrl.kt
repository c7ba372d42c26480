/*
 * One playlist URL with its optional label, codecs and language, plus its bitrate.
 */
package net.belbetec.proxy.downloads.parser.hls

data class HlsUrl(
        val url: String,
        val label: String?,
        val bitrate: Int,
        val codecs: String?,
        val language: String?)
