/*
 * Turns one download directive for an HLS stream into the list of download tasks for it.
 * provideTasks fetches the directive's playlist through coreProxy from the LOCAL source and parses
 * it. A media playlist becomes a chunk-list task followed by chunk and key tasks. A master
 * playlist becomes a playlist task, then one variant chosen by bitrate is fetched and expanded
 * into its chunks, and each audio and subtitle rendition is fetched and expanded the same way.
 * Each playlist or chunk address is turned into a LocalUri with linkGenerator.parse and then
 * joined to a base with concat, and any response that is not OK is passed over through
 * doActionIfOk, which leaves fewer tasks rather than failing.
 */
package net.belbetec.proxy.downloads.loader.hls

import java.io.InputStream

import net.belbetec.proxy.CoreProxy
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.loader.Task
import net.belbetec.proxy.downloads.loader.TasksProvider
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.hls.HlsMasterPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsMediaPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsUrl
import net.belbetec.proxy.downloads.parser.hls.Segment
import net.belbetec.proxy.downloads.storage.hls.MediaType.CHUNK_AUDIO
import net.belbetec.proxy.downloads.storage.hls.MediaType.CHUNK_LIST_AUDIO
import net.belbetec.proxy.downloads.storage.hls.MediaType.CHUNK_LIST_SUBTITLES
import net.belbetec.proxy.downloads.storage.hls.MediaType.CHUNK_LIST_VIDEO
import net.belbetec.proxy.downloads.storage.hls.MediaType.CHUNK_SUBTITLES
import net.belbetec.proxy.downloads.storage.hls.MediaType.CHUNK_VIDEO
import net.belbetec.proxy.downloads.storage.hls.MediaType.KEY
import net.belbetec.proxy.downloads.storage.hls.MediaType.PLAYLIST
import net.belbetec.proxy.extensions.doActionIfOk
import net.belbetec.proxy.generator.LocalLinkGenerator
import net.belbetec.proxy.source.local.LocalDataSourceType.LOCAL

import timber.log.Timber

/**
 * Keeps no state beyond its three collaborators, so each provideTasks call builds its task lists
 * from scratch.
 */
class HlsTasksProvider(
    private val coreProxy: CoreProxy,
    private val parser: Parser<HlsPlayList>,
    private val linkGenerator: LocalLinkGenerator
) : TasksProvider {

    /**
     * Returns an empty collection when the first response is not OK, and a parsed playlist of any
     * other type adds nothing.
     */
    override fun provideTasks(directive: Directive): Collection<Task> {
        val url = directive.localUri.uri
        val response = coreProxy.handle(directive.localUri, LOCAL)
        val tasks = mutableListOf<Task>()
        response.doActionIfOk {
            val playListStream = response.body()!!
            val hlsPlaylist = parser.parse(url, playListStream)
            when (hlsPlaylist) {
                is HlsMasterPlayList -> provideFromMasterPlayList(
                    tasks,
                    directive.localUri,
                    directive,
                    hlsPlaylist
                )
                is HlsMediaPlayList -> provideFromMediaPlayList(
                    tasks,
                    directive.localUri,
                    directive,
                    hlsPlaylist
                )
            }
        }

        return tasks
    }

    /**
     * The directive's own URL is recorded as a video chunk list with no bitrate and index -1,
     * since a media playlist has no variants to choose between.
     */
    private fun provideFromMediaPlayList(
        tasks: MutableList<Task>,
        playListUrl: LocalUri,
        directive: Directive,
        hlsPlaylist: HlsMediaPlayList
    ) {
        tasks.add(
            Task(
                playListUrl.uri,
                playListUrl.resourceName,
                CHUNK_LIST_VIDEO,
                null,
                directive,
                -1
            )
        )
        // The caller passes directive.localUri as playListUrl, so chunk addresses are resolved
        // against the same playlist URL that was just recorded.
        tasks.addAll(loadChunks(directive, directive.localUri, hlsPlaylist.segments))
    }

    /**
     * The master playlist is stored as a PLAYLIST task with index -1, ahead of everything
     * loadContent adds.
     */
    private fun provideFromMasterPlayList(
        tasks: MutableList<Task>,
        playListUrl: LocalUri,
        directive: Directive,
        hlsPlaylist: HlsMasterPlayList
    ) {
        tasks.add(
            Task(
                playListUrl.uri,
                playListUrl.resourceName,
                PLAYLIST,
                null,
                directive,
                -1
            )
        )
        tasks.addAll(loadContent(directive, hlsPlaylist))
    }

    private fun loadContent(
        directive: Directive,
        hlsPlaylist: HlsMasterPlayList
    ): List<Task> {
        Timber.v("Parsing master playlist of directive ${directive.localUri.localRelativeUri}")
        // The directive's bitrate strategy receives every variant bitrate in playlist order and
        // returns the single bitrate that all later tasks are tagged with.
        val bitRate = directive.bitrate.provideBitRate(hlsPlaylist.variants.map { it.bitrate })
        // playListId is the variant's position in the master list, and it becomes the index of the
        // chunk-list task below.
        val (variant, playListId) = findVariantWithBitRate(hlsPlaylist.variants, bitRate)
        // Leading and trailing slashes are stripped from the variant address before it is parsed
        // and joined onto the master playlist's URI.
        val playListPlusMasterPlayListUrl = variant.url.trim('/')
        val playListPlusMasterPlayListUri = linkGenerator.parse(playListPlusMasterPlayListUrl)
        val playListUrl = linkGenerator.concat(directive.localUri, playListPlusMasterPlayListUri)
        // If this response is not OK the method returns an empty list, so a master playlist then
        // yields only its PLAYLIST task, with no audio or subtitles either.
        val response = coreProxy.handle(playListUrl, LOCAL)
        val tasks = mutableListOf<Task>()
        response.doActionIfOk {
            val playListContentStream: InputStream = response.body()!!
            // The cast throws a ClassCastException if the variant address parses as another master
            // playlist.
            val videoPlayList =
                parser.parse(playListUrl.uri, playListContentStream) as HlsMediaPlayList
            tasks.add(
                Task(
                    playListUrl.uri,
                    playListUrl.resourceName,
                    CHUNK_LIST_VIDEO,
                    bitRate,
                    directive,
                    playListId
                )
            )
            // Video chunks resolve against the variant's URL, while audio and subtitle playlists
            // below resolve against the master's URL and share the chosen video bitrate.
            tasks.addAll(loadChunks(directive, playListUrl, videoPlayList.segments, bitRate))
            tasks.addAll(loadAudios(directive, directive.localUri, hlsPlaylist.audios, bitRate))
            tasks.addAll(
                loadSubtitles(
                    directive,
                    directive.localUri,
                    hlsPlaylist.subtitles,
                    bitRate
                )
            )
        }
        return tasks
    }

    /**
     * bitrate stays null when called from the media-playlist path, where no variant was chosen.
     */
    private fun loadChunks(
        directive: Directive,
        baseUri: LocalUri,
        segments: List<Segment>,
        bitrate: Int? = null
    ): List<Task> {
        Timber.v("Parsing chunks of the ${directive.localUri.resourceName}")
        // chunkNumbersRange is either the single value -1 or an inclusive start and end pair. For
        // example, five segments with [-1] give 0..4, [2, 3] gives 2 and 3, and an empty playlist
        // with [-1] gives IntRange(0, -1), which is empty and yields no tasks.
        val chunksRange = lazy {
            // A single -1 stands for every segment of the playlist
            if (directive.chunkNumbersRange.size == 1 && directive.chunkNumbersRange[0] == -1) {
                IntRange(0, segments.size - 1).toList()
            } else {
                IntRange(
                    directive.chunkNumbersRange[0],
                    directive.chunkNumbersRange[1]
                ).toList()
            }
        }
        // A linked set keeps the order in which tasks were added and drops any Task equal, by its
        // equals, to one already present.
        val chunkTasks: MutableSet<Task> = linkedSetOf()
        for (chunkNum in chunksRange.value.toSet()) {
            val videoChunkPlatformUrl = segments[chunkNum].url
            val belbetecUri = linkGenerator.parse(videoChunkPlatformUrl)
            val belbetecChunkUrl = linkGenerator.concat(baseUri, belbetecUri)
            chunkTasks.add(
                Task(
                    belbetecChunkUrl.uri,
                    belbetecChunkUrl.resourceName,
                    CHUNK_VIDEO,
                    bitrate,
                    directive,
                    chunkNum
                )
            )

            // A segment with a key gets a KEY task carrying the same chunk number, placed right
            // after that segment's chunk task.
            if (segments[chunkNum].fullSegmentEncryptionKeyUri != null) {
                val keyBelbetecRelativeUrl =
                    linkGenerator.parse(segments[chunkNum].fullSegmentEncryptionKeyUri!!)
                val keyBelbetecAbsoluteUrl =
                    linkGenerator.concat(baseUri, keyBelbetecRelativeUrl)
                chunkTasks.add(
                    Task(
                        keyBelbetecAbsoluteUrl.uri,
                        keyBelbetecAbsoluteUrl.resourceName,
                        KEY,
                        bitrate,
                        directive,
                        chunkNum
                    )
                )
            }
        }

        // Copying to a list keeps the set's insertion order: each chunk comes before its key.
        return chunkTasks.toMutableList()
    }

    /**
     * Each distinct rendition playlist is fetched, recorded as an audio chunk list and expanded
     * into its segments. Its chunks are numbered from 0 within that rendition and resolved against
     * the rendition's own URL.
     */
    private fun loadAudios(
        directive: Directive,
        baseUri: LocalUri,
        audioChunkLists: List<HlsUrl>,
        bitrate: Int
    ): List<Task> {
        Timber.v("Parsing audio of the directive ${directive.localUri.resourceName}")
        val audioTasks: MutableList<Task> = mutableListOf()
        // The counter only advances inside the OK block, so failed renditions leave no gap: with
        // three renditions where the second fails, the list indices are 0 and 1.
        var audioListsCount = 0
        // toSet drops renditions equal to one already seen, so a duplicated entry is fetched only
        // once.
        for (chunkList in audioChunkLists.toSet()) {
            val playlistUri = linkGenerator.parse(chunkList.url)
            val playlistUrl = linkGenerator.concat(baseUri, playlistUri)
            val response = coreProxy.handle(playlistUrl, LOCAL)
            response.doActionIfOk {
                val playListContentStream = response.body()!!
                val audioPlayList =
                    parser.parse(playlistUrl.uri, playListContentStream) as HlsMediaPlayList
                audioTasks.add(
                    Task(
                        playlistUrl.uri,
                        playlistUrl.resourceName,
                        CHUNK_LIST_AUDIO,
                        bitrate,
                        directive,
                        audioListsCount++
                    )
                )
                audioPlayList.segments.forEachIndexed { i, segment ->
                    val audioChunkPlatformUrl = segment.url
                    val belbetecUri = linkGenerator.parse(audioChunkPlatformUrl)
                    val belbetecChunkUrl = linkGenerator.concat(playlistUrl, belbetecUri)
                    audioTasks.add(
                        Task(
                            belbetecChunkUrl.uri,
                            belbetecChunkUrl.resourceName,
                            CHUNK_AUDIO,
                            bitrate,
                            directive,
                            i
                        )
                    )
                }
            }
        }

        return audioTasks
    }

    /**
     * Follows the same steps as loadAudios, but tags the tasks as subtitle chunk lists and
     * subtitle chunks and keeps its own list counter.
     */
    private fun loadSubtitles(
        directive: Directive,
        baseUri: LocalUri,
        subtitlesChunkLists: List<HlsUrl>,
        bitrate: Int
    ): List<Task> {
        Timber.v("Parsing subtitles of the directive ${directive.localUri.resourceName}")
        val subtitlesTasks = mutableListOf<Task>()
        var subtitlesListsCount = 0
        for (chunkList in subtitlesChunkLists.toSet()) {
            val playlistUri = linkGenerator.parse(chunkList.url)
            val playlistUrl = linkGenerator.concat(baseUri, playlistUri)
            val response = coreProxy.handle(playlistUrl, LOCAL)
            response.doActionIfOk {
                val playListContentStream = response.body()!!
                val subtitlesPlayList =
                    parser.parse(playlistUrl.uri, playListContentStream) as HlsMediaPlayList
                subtitlesTasks.add(
                    Task(
                        playlistUrl.uri,
                        playlistUrl.resourceName,
                        CHUNK_LIST_SUBTITLES,
                        bitrate,
                        directive,
                        subtitlesListsCount++
                    )
                )
                subtitlesPlayList.segments.forEachIndexed { i, segment ->
                    val subtitlesChunkPlatformUrl = segment.url
                    val belbetecUri = linkGenerator.parse(subtitlesChunkPlatformUrl)
                    val belbetecChunkUrl = linkGenerator.concat(playlistUrl, belbetecUri)
                    subtitlesTasks.add(
                        Task(
                            belbetecChunkUrl.uri,
                            belbetecChunkUrl.resourceName,
                            CHUNK_SUBTITLES,
                            bitrate,
                            directive,
                            i
                        )
                    )
                }
            }
        }

        return subtitlesTasks
    }

    /**
     * Returns the chosen variant together with an index into variants, searching from the end so
     * that index marks the last variant whose bitrate equals bitRate.
     */
    private fun findVariantWithBitRate(variants: List<HlsUrl>, bitRate: Int): Pair<HlsUrl, Int> {
        val listIterator = variants.listIterator(variants.size)
        var index = -1
        while (listIterator.hasPrevious()) {
            val currentVariant = listIterator.previous()
            if (currentVariant.bitrate == bitRate) {
                // After previous(), nextIndex() equals the position of the element just returned.
                // For bitrates [800, 1200, 800] and bitRate 800, the first element met is at
                // position 2, so index is 2.
                index = listIterator.nextIndex()
                break
            }
        }

        // Without an exact match, take the variant with the smallest (signed) bitrate difference
        val variant = variants.find { it.bitrate == bitRate }
            ?: variants.minBy {
                // Because the difference is signed, the lowest bitrate wins rather than the
                // nearest one. For bitrates [500, 1000, 2000] and bitRate 1200, the differences
                // are -700, -200 and 800, so 500 is picked.
                it.bitrate - bitRate
            }
        var idx: Int = index
        if (idx == -1) {
            // Only reached with no exact match, and indexOf returns the first position whose
            // variant equals the one picked.
            idx = variants.indexOf(variant)
        }
        return variant to idx
    }
}
