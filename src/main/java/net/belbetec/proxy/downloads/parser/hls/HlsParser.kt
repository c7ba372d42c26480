/*
 * Adapts the ExoPlayer HLS playlist parser to the Parser interface, turning its multivariant or
 * media playlist into this package's own HlsMasterPlayList or HlsMediaPlayList. Library formats
 * and segments are copied field by field into HlsUrl and Segment values, so callers never handle
 * library types.
 */
package net.belbetec.proxy.downloads.parser.hls

import android.net.Uri

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser

import java.io.IOException
import java.io.InputStream

import net.belbetec.proxy.downloads.parser.Parser

class HlsParser : Parser<HlsPlayList> {

    /**
     * Created on the first parse and then reused by every later call on this instance.
     */
    private val parser by lazy { HlsPlaylistParser() }

    @Throws(IOException::class)
    override fun parse(baseUri: String, inputStream: InputStream): HlsPlayList {
        val playlist = parser.parse(Uri.parse(baseUri), inputStream)
        if (playlist is HlsMultivariantPlaylist) {
            val variants = playlist.variants.map { libraryUrlToOur(it.url, it.format) }
            // Audio and subtitle renditions without a URL are dropped, whereas every variant is
            // kept.
            val audios = playlist.audios.mapNotNull { r -> r.url?.let { libraryUrlToOur(it, r.format) } }
            val subtitles = playlist.subtitles.mapNotNull { r -> r.url?.let { libraryUrlToOur(it, r.format) } }
            return HlsMasterPlayList(baseUri, variants, audios, subtitles)
        }

        if (playlist is HlsMediaPlaylist) {
            val segments = playlist.segments.map { librarySegmentToOur(it) }
            return HlsMediaPlayList(baseUri, segments)
        }

        // Any other playlist kind ends in a ParsingException instead of a null result.
        throw ParsingException("Couldn't parse the given stream as hls media.")
    }

    private fun libraryUrlToOur(url: Uri, format: Format): HlsUrl {
        return HlsUrl(
                url.toString(),
                format.label,
                format.bitrate,
                format.codecs,
                format.language)
    }

    private fun librarySegmentToOur(segment: HlsMediaPlaylist.Segment): Segment {
        return Segment(
                segment.url,
                segment.title,
                segment.durationUs,
                segment.fullSegmentEncryptionKeyUri)
    }
}
