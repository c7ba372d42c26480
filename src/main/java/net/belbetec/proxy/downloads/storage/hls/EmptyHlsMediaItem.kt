/*
 * Null-object HLS media item: metadata(), length() and data() all throw IllegalStateException, so
 * any read of this item fails at once.
 */
package net.belbetec.proxy.downloads.storage.hls

import java.io.InputStream

class EmptyHlsMediaItem : HlsItem<HlsMedia> {

    override fun metadata(): HlsMedia? {
        throw IllegalStateException("Empty hls media")
    }

    override fun length(): Long? {
        throw IllegalStateException("Empty hls media")
    }

    override fun data(): InputStream {
        throw IllegalStateException("Empty hls media")
    }
}
