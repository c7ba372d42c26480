/*
 * Kinds of HLS resource: playlists, then chunk lists and chunks for each track type, and keys.
 */
package net.belbetec.proxy.downloads.storage.hls

enum class MediaType {
    PLAYLIST,
    CHUNK_LIST_VIDEO,
    CHUNK_LIST_AUDIO,
    CHUNK_LIST_SUBTITLES,
    CHUNK_VIDEO,
    CHUNK_AUDIO,
    CHUNK_SUBTITLES,
    KEY
}
