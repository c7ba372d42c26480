/*
 * Serves HLS content from local storage and, for a video chunk list, rewrites the playlist so that
 * segments missing from storage can be taken from another chunk list of the same group. Serving a
 * chunk list parses it, records each segment name's position in chunkNameToPosition, loads the
 * group's other chunk lists and inserts discontinuity tags where the source of consecutive
 * segments changes. A later request for a segment absent from storage is resolved through that map
 * by looking up the chunk at the same position in the group. The map is instance state, so a chunk
 * list must be served before its segments can be substituted.
 */
package net.belbetec.proxy.source.local

import net.belbetec.proxy.source.DataSource.Factory
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.hls.HlsMediaPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsPlayList
import net.belbetec.proxy.downloads.storage.Item
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.StorageResponse
import net.belbetec.proxy.downloads.storage.StorageResponseCode
import net.belbetec.proxy.downloads.storage.hls.MediaType
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceStreamResponse
import net.belbetec.proxy.source.response.ResponseCode

import timber.log.Timber

class BitrateSubstitutingLocalDataSource(
    private val storage: Storage<out Item<out ItemMetadata>>
    , private val parser: Parser<HlsPlayList>
) : DataSource {

    /**
     * Each create call returns a new source sharing the factory's storage and parser; the three
     * URL arguments are ignored.
     */
    class BitrateSubstitutingLocalDataSourceFactory(
        private val storage: Storage<out Item<out ItemMetadata>>
        , private val parser: Parser<HlsPlayList>
    ) : Factory<BitrateSubstitutingLocalDataSource> {

        override fun create(
            baseRemoteUrl: String
            , baseLocalUrl: String
            , masterPlayListUrl: String
        ) = BitrateSubstitutingLocalDataSource(storage, parser)
    }

    private var mediaPlayListUri: LocalUri? = null
    private val discontinuityTag = "#EXT-X-DISCONTINUITY"
    private val getParamsRegex = Regex("")

    /**
     * Maps a segment file name to its index in the chunk list that listed it; it is never cleared,
     * so names from earlier lists stay until the same name is recorded again.
     */
    private val chunkNameToPosition = mutableMapOf<String, Int>()

    override fun provideData(localUrl: LocalUri): DataSourceResponse {
        val storageResponse = storage.get(localUrl)
        when (storageResponse.responseCode()) {
            StorageResponseCode.MEDIA_NOT_FOUND -> {
                Timber.v("File ${localUrl.localRelativeUri} " +
                        "doesn't exist in the storage.")
                // A missing file is substituted only if its name was recorded from a served chunk
                // list; otherwise the NO_CONTENT error is returned.
                return if (chunkNameToPosition.containsKey(localUrl.resourceName)) {
                    replaceChunkIfExist(localUrl)
                } else {
                    dataSourceErrorResponse()
                }
            }
            else -> {
                val storageItem = storageResponse.data()
                // Only video chunk lists are rewritten; any other found item, segments included,
                // is streamed as stored.
                return if (storageItem.metadata()?.type() == MediaType.CHUNK_LIST_VIDEO) {
                    mediaPlayListUri = localUrl
                    val playListText = readText(storageItem)
                    val list = parsePlayList(playListText, localUrl.uri)
                    cacheChunksNames(list)

                    // Each related list is parsed with the localUri from its own metadata as base
                    // URI, which insertDiscontinuityTag later uses to check storage for that
                    // list's segments.
                    val chunkLists = loadRelatedChunksLists(localUrl)
                        .map {
                            parsePlayList(readText(it.data()),
                                it.data().metadata()?.values()!!.getValue("localUri"))
                        }
                    val taggedPlayList = insertDiscontinuityTag(
                        playListText, list, chunkLists)
                    DataSourceStreamResponse(
                        taggedPlayList.byteInputStream(),
                        taggedPlayList.length.toLong(),
                        ResponseCode.OK.code,
                        storageItem.metadata()!!.values().getValue("mimeType"))
                } else {
                    storageItemToResponse(storageItem)
                }
            }

        }
    }

    private fun replaceChunkIfExist(localUrl: LocalUri): DataSourceResponse {
        // The position recorded for the segment name picks the chunk within the request's group; a
        // MEDIA_NOT_FOUND answer becomes the NO_CONTENT error.
        val chunkResponse = storage.findChunkByUniqueGroupId(
            localUrl.uniqueGroupGuid
            , chunkNameToPosition[localUrl.resourceName]!!
        )
        if (chunkResponse.responseCode() == StorageResponseCode.MEDIA_NOT_FOUND) {
            return dataSourceErrorResponse()
        }
        Timber.v("File ${localUrl.localRelativeUri} was replaced with an alternate.")

        return storageItemToResponse(chunkResponse.data())
    }

    // All chunk lists of the group except the requested one
    private fun loadRelatedChunksLists(localUrl: LocalUri): MutableList<StorageResponse<out Item<out ItemMetadata>>> {
        val chunksLists = storage.findAllChunksLists(localUrl.uniqueGroupGuid)
            .toMutableList()
        // Scanning from the end means that, if several lists share the requested relative URI, the
        // last one is removed.
        val iterator = chunksLists.listIterator(chunksLists.size)

        var index = -1
        while (iterator.hasPrevious()) {
            if (iterator.previous().data().metadata()?.values()?.get("localUri") == localUrl.localRelativeUri) {
                // After previous(), nextIndex() is the index of the element just returned.
                index = iterator.nextIndex()
                break
            }
        }

        chunksLists.removeAt(index)
        return chunksLists
    }

    private fun cacheChunksNames(hlsPlaylist: HlsMediaPlayList) {
        // The index is the segment's position in this playlist, later used to pick the segment at
        // the same position in the other chunk lists.
        hlsPlaylist.segments.forEachIndexed { index, segment ->
            chunkNameToPosition[getParamsRegex.replace(
                segment.url.split("/").last(), "")] = index
        }
    }

    // Marks each switch between local, alternate and missing chunks with a discontinuity tag
    private fun insertDiscontinuityTag(
        main: String
        , hlsPlaylist: HlsMediaPlayList
        , chunksListsMedia: List<HlsMediaPlayList>)
            : String {
        var taggedPlayList = main
        val localUri = getParamsRegex.replace(hlsPlaylist.baseUri, "")
            .trim(*charArrayOf())

        // altWrong means the previous segment came from another list, mainWrong means it was found
        // nowhere, and both false means it was local; for segments local, alternate, alternate,
        // local, tags go before the second and fourth.
        var mainWrong = false
        var altWrong = false

        for (segment in hlsPlaylist.segments) {
            val chunkName = getParamsRegex.replace(
                segment.url.split("/").last(), "")
            val index = chunkNameToPosition[chunkName]!!

            if (storage.isExist(chunkName, localUri)) {
                if (mainWrong || altWrong) {
                    // String.replace changes every occurrence of the segment URL in the text, not
                    // only this segment's line.
                    taggedPlayList = taggedPlayList.replace(
                        segment.url
                        , "$discontinuityTag\n${segment.url}"
                    )
                    altWrong = false
                    mainWrong = false
                    continue
                }
            } else {
                var wasReplaced = false

                // Lists are tried in the order storage returned them; the first whose segment at
                // the same index is stored wins.
                for (media in chunksListsMedia) {
                    val chunk = getParamsRegex.replace(
                        media.segments[index].url, "")
                        .split("/").last()

                    if (storage.isExist(chunk, getParamsRegex.replace(media.baseUri, "").trim(*charArrayOf()))) {
                        if (!altWrong) {
                            taggedPlayList = taggedPlayList.replace(
                                segment.url
                                , "$discontinuityTag\n${segment.url}"
                            )
                            altWrong = true
                            mainWrong = false
                        }

                        wasReplaced = true
                        break
                    }
                }

                // Reached when no list holds the segment; only the first of a run of such segments
                // gets a tag, including a run that starts the playlist.
                if (!wasReplaced && !mainWrong) {
                    taggedPlayList = taggedPlayList.replace(
                        segment.url
                        , "$discontinuityTag\n${segment.url}"
                    )
                    mainWrong = true
                    altWrong = false
                }
            }
        }

        return taggedPlayList
    }

    /**
     * The parser's result must be an HlsMediaPlayList, otherwise the cast throws
     * ClassCastException.
     */
    private fun parsePlayList(playListText: String, url: String): HlsMediaPlayList {
        return parser.parse(url
            , playListText.byteInputStream()) as HlsMediaPlayList
    }


    private fun readText(item: Item<out ItemMetadata>): String {
        // use closes the reader, and with it the item's stream, once the text has been read.
        return item.data().bufferedReader().use { it.readText() }
    }

    private fun dataSourceErrorResponse(): DataSourceErrorResponse {
        return DataSourceErrorResponse(ResponseCode.NO_CONTENT.status, ResponseCode.NO_CONTENT.code)
    }

    /**
     * Streams the item's own data with its stored length; metadata must exist and contain
     * mimeType, otherwise this throws.
     */
    private fun storageItemToResponse(storageItem: Item<out ItemMetadata>): DataSourceStreamResponse {
        return DataSourceStreamResponse(
            storageItem.data(), storageItem.length(), ResponseCode.OK.code
            , storageItem.metadata()!!.values().getValue("mimeType"))
    }
}
