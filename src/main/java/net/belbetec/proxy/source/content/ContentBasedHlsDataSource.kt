/*
 * Serves HLS resources through a proxy by mapping each local request to a remote URL, using the
 * parsed master playlist plus the media playlists fetched so far. Every request goes through
 * provideData under one lock. It first fetches and parses the master playlist if that has not
 * happened yet. It then answers requests for the master itself, or looks the path up in the model.
 * Otherwise it falls back to the superclass fetch, parsing any playlist it receives and filing it
 * under variants, audios or subtitles. Until the initialization flag is set, model lookups return
 * null and fetched playlists are not recorded.
 */
package net.belbetec.proxy.source.content

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.hls.HlsMasterPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsMediaPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsParser
import net.belbetec.proxy.downloads.parser.hls.HlsPlayList
import net.belbetec.proxy.extensions.doActionIfOk
import net.belbetec.proxy.extensions.getFilenameFromUrl
import net.belbetec.proxy.extensions.isHlsPlaylist
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.network.NetworkDataSource
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.ResponseCode
import net.belbetec.proxy.source.simple.SimpleProxyDataSource

import timber.log.Timber

class ContentBasedHlsDataSource(
    baseUrl: String,
    networkDataSource: NetworkDataSource,
    private val masterPlayListRemoteUrl: String,
    internal val parser: Parser<HlsPlayList>
) : SimpleProxyDataSource(baseUrl, networkDataSource) {

    /**
     * Assigned only together with setting isMasterPlayListInitialized, so every read is guarded by
     * that flag to avoid an uninitialized lateinit access.
     */
    private lateinit var hlsModel: HlsMasterPlayList
    private val isMasterPlayListInitialized = AtomicBoolean(false)

    /**
     * Media playlists fetched through the fallback path, grouped by which master playlist entry
     * their base URI filename matched; their segments and key URIs serve later lookups.
     */
    private val variants = ArrayList<HlsMediaPlayList>()
    private val audios = ArrayList<HlsMediaPlayList>()
    private val subtitles = ArrayList<HlsMediaPlayList>()
    /**
     * Serializes whole requests, so lazy initialization, model lookups and list appends in
     * provideData never interleave across threads.
     */
    private val reentrantLock = ReentrantLock()

    override fun provideData(localUrl: LocalUri): DataSourceResponse {
        reentrantLock.withLock {
            try {
                // A failed initialization leaves the flag false, so initialization is retried on
                // every later request until it succeeds.
                if (!isMasterPlayListInitialized.get()) {
                    Timber.d("Master playlist $masterPlayListRemoteUrl is not initialized! Trying to init...")
                    initMasterPlayList()
                }

                Timber.d("Master playlist $masterPlayListRemoteUrl is initialized!")

                // Query parameters are dropped before matching against the model
                val remoteUriWithoutParameters = localUrl.remoteUri.split("?")[0]

                return if (masterPlayListRemoteUrl.contains(remoteUriWithoutParameters)) {
                    networkDataSource.provideData(masterPlayListRemoteUrl)
                } else {
                    Timber.d("Trying find ${localUrl.resourceName} in the model...")

                    val fileRemoteUrlFromModel = getFileRemoteUrlFromModel(remoteUriWithoutParameters)

                    if (fileRemoteUrlFromModel != null) {
                        networkDataSource.provideData(fileRemoteUrlFromModel)
                    } else {
                        Timber.d("Could not find requested ${localUrl.resourceName} in the model.")
                        // Unknown resources are still served, and a playlist fetched here becomes
                        // part of the model for later requests.
                        loadMediaAndAddToModel(localUrl)
                    }
                }
            } catch (e: Exception) {
                // Any exception, including a null body or a failed cast, is turned into an
                // INTERNAL_ERROR response instead of propagating.
                Timber.e(e)
                return DataSourceErrorResponse(
                    "Failed to provide data.",
                    ResponseCode.INTERNAL_ERROR.code
                )
            }
        }
    }

    private fun initMasterPlayList() {
        Timber.d("Trying to init $masterPlayListRemoteUrl...")

        try {
            val response =
                networkDataSource.provideData(masterPlayListRemoteUrl)
            // The flag is set only after the parse and cast to HlsMasterPlayList succeed; a parser
            // exception or a non-master result is caught below and leaves the flag false.
            response.doActionIfOk {
                hlsModel = parser.parse(masterPlayListRemoteUrl, response.body()!!) as HlsMasterPlayList
                isMasterPlayListInitialized.set(true)
                Timber.d("$masterPlayListRemoteUrl initialized successfully")
            }
        } catch (e: Exception) {
            Timber.e("Couldn't init master playlist. ${e.message}")
        }
    }

    private fun loadMediaAndAddToModel(localUrl: LocalUri): DataSourceResponse {
        Timber.d("Trying to load ${localUrl.resourceName} and save it to the model.")

        // The response is returned unchanged whatever happens to the model, so segments and keys
        // pass straight through.
        val response = super.provideData(localUrl)
        response.doActionIfOk {
            if (localUrl.resourceName.isHlsPlaylist()) {
                // The playlist is parsed with the local URI as its base. Results that are not
                // media playlists, such as a nested master, are ignored.
                val mediaPlaylist = parser.parse(localUrl.uri, response.body()!!)
                if (mediaPlaylist is HlsMediaPlayList) {
                    addChunkList(mediaPlaylist, localUrl.resourceName)
                }
            }
        }
        return response
    }

    /**
     * Files the playlist under the first master category (variants, then audios, then subtitles)
     * whose entry URL contains the filename of the playlist's base URI. It is dropped silently if
     * nothing matches. Fetching the same playlist twice appends it twice.
     */
    internal fun addChunkList(chunkList: HlsMediaPlayList, fileName: String) {

        if (!isMasterPlayListInitialized.get()) {
            Timber.d("$fileName was not added to the model. Master playlist has not been initialized!")
            return
        }

        hlsModel.variants.find { it.url.contains(chunkList.baseUri.getFilenameFromUrl()) }
            ?.let {
                variants.add(chunkList)
                Timber.d("Video chunklist $fileName added to the model.")
                return
            }

        hlsModel.audios.find { it.url.contains(chunkList.baseUri.getFilenameFromUrl()) }
            ?.let {
                audios.add(chunkList)
                Timber.d("Audio chunklist $fileName added to the model.")
                return
            }

        hlsModel.subtitles.find { it.url.contains(chunkList.baseUri.getFilenameFromUrl()) }
            ?.let {
                subtitles.add(chunkList)
                Timber.d("Subtitles chunklist $fileName added to the model.")
                return
            }
    }

    /**
     * Returns the first model URL that contains the request path, searching in a fixed order.
     * Master video entries come first, then video segments and keys, then audio entries, segments
     * and keys, then subtitle entries, segments and keys. Because matching is by substring, a
     * short path such as "seg1.ts" also matches "seg10.ts" in whichever list is searched first.
     */
    private fun getFileRemoteUrlFromModel(remoteUriWithoutParameters: String): String? {

        if (!isMasterPlayListInitialized.get()) {
            return null
        }

        hlsModel.variants.forEach {
            if (it.url.contains(remoteUriWithoutParameters)) {
                Timber.d("Video chunklist was found in the model. URL: ${it.url}")
                return it.url
            }
        }

        variants.forEach { variant ->
            variant.segments.forEach {
                if (it.url.contains(remoteUriWithoutParameters)) {
                    Timber.d("Video chunk was found in the model. URL: ${it.url}")
                    return it.url
                }

                // Encryption key URIs are matched too, so key requests resolve to their remote
                // location like segments do.
                if (it.fullSegmentEncryptionKeyUri != null) {
                    if (it.fullSegmentEncryptionKeyUri!!.contains(remoteUriWithoutParameters)) {
                        Timber.d("Video key was found in the model. URL: ${it.fullSegmentEncryptionKeyUri}")
                        return it.fullSegmentEncryptionKeyUri
                    }
                }
            }
        }

        hlsModel.audios.forEach {
            if (it.url.contains(remoteUriWithoutParameters)) {
                Timber.d("Audio chunklist was found in the model. URL: ${it.url}")
                return it.url
            }
        }

        audios.forEach { audio ->
            audio.segments.forEach {
                if (it.url.contains(remoteUriWithoutParameters)) {
                    Timber.d("Audio chunk was found in the model. URL: ${it.url}")
                    return it.url
                }

                if (it.fullSegmentEncryptionKeyUri != null) {
                    if (it.fullSegmentEncryptionKeyUri!!.contains(remoteUriWithoutParameters)) {
                        Timber.d("Audio key was found in the model. URL: ${it.fullSegmentEncryptionKeyUri}")
                        return it.fullSegmentEncryptionKeyUri
                    }
                }
            }
        }

        hlsModel.subtitles.forEach {
            if (it.url.contains(remoteUriWithoutParameters)) {
                Timber.d("Subtitles chunklist was found in the model. URL: ${it.url}")
                return it.url
            }
        }

        subtitles.forEach { subtitles ->
            subtitles.segments.forEach {
                if (it.url.contains(remoteUriWithoutParameters)) {
                    Timber.d("Subtitles chunk was found in the model. URL: ${it.url}")
                    return it.url
                }

                if (it.fullSegmentEncryptionKeyUri != null) {
                    if (it.fullSegmentEncryptionKeyUri!!.contains(remoteUriWithoutParameters)) {
                        Timber.d("Subtitles key was found in the model. URL: ${it.fullSegmentEncryptionKeyUri}")
                        return it.fullSegmentEncryptionKeyUri
                    }
                }
            }
        }

        // Null sends provideData to the superclass fallback fetch.
        return null
    }

    /**
     * Each created source gets its own network source from the factory and its own HlsParser, so
     * no model state is shared between instances.
     */
    class ContentBasedDataSourceFactory(
        private val networkDataSourceFactory: NetworkDataSource.Factory
    ) : DataSource.Factory<ContentBasedHlsDataSource> {

        override fun create(
            baseRemoteUrl: String,
            baseLocalUrl: String,
            masterPlayListUrl: String
        ): ContentBasedHlsDataSource =
            ContentBasedHlsDataSource(
                baseRemoteUrl,
                networkDataSourceFactory.create(),
                masterPlayListUrl,
                HlsParser()
            )
    }
}
