/*
 * Plain HLS item that holds a stream, an optional length and optional metadata as passed in;
 * data() returns the same stream object on every call.
 */
package net.belbetec.proxy.downloads.storage.hls

import java.io.InputStream

class HlsMediaItem(
    private val data: InputStream,
    private val length: Long?,
    private val hlsMedia: HlsMedia?
) : HlsItem<HlsMedia> {

    override fun metadata(): HlsMedia? {
        return hlsMedia
    }

    override fun length(): Long? {
        return length
    }

    override fun data(): InputStream {
        return data
    }
}
