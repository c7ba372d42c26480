/*
 * Serves stored files like LocalDataSource does, but rewrites HLS playlists to a single quality.
 * Storage is queried with the request's LocalUri, and a miss gives a NO_CONTENT error. A
 * non-playlist hit is streamed as stored. A playlist hit is passed through
 * DataSourceSingleBitrateTransformer when storage reports a maximum bitrate for the request's
 * group guid.
 */
package net.belbetec.proxy.source.local

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.hls.HlsPlayList
import net.belbetec.proxy.downloads.storage.Item
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.StorageResponseCode.MEDIA_NOT_FOUND
import net.belbetec.proxy.downloads.storage.hls.MediaType.PLAYLIST
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceStreamResponse
import net.belbetec.proxy.source.response.ResponseCode
import net.belbetec.proxy.source.transformer.DataSourceSingleBitrateTransformer

import timber.log.Timber

class SingleBitrateLocalDataSource(private val storage: Storage<out Item<out ItemMetadata>>,
                                   private val parser: Parser<HlsPlayList>) : DataSource {

    override fun provideData(localUrl: LocalUri): DataSourceResponse {
        val response = storage.get(localUrl)

        // Only MEDIA_NOT_FOUND is handled as a miss; every other response code falls through to
        // reading the item.
        when (response.responseCode()) {
            MEDIA_NOT_FOUND -> {
                Timber.v("File ${localUrl.localRelativeUri} doesn't exist in the storage.")
                return DataSourceErrorResponse(ResponseCode.NO_CONTENT.status, ResponseCode.NO_CONTENT.code)
            }
            else -> {
                val storageItem = response.data()

                // Change playlist to be with single quality
                return if (storageItem.metadata()?.type() != PLAYLIST) {
                    storageItemToResponse(storageItem)
                } else {
                    val maxBitrate = storage.findMaxBitrateForPlaylist(localUrl.uniqueGroupGuid)

                    // The transformer gets the parser, the bitrate limit, the raw playlist stream
                    // and the OK code, and it transforms the ordinary stream response built for
                    // the same item. With no known bitrate, the playlist is returned as stored.
                    if (maxBitrate != null) {
                        DataSourceSingleBitrateTransformer(parser, maxBitrate, storageItem.data(), ResponseCode.OK.code).transform(
                            localUrl, storageItemToResponse(storageItem))
                    } else {
                        storageItemToResponse(storageItem)
                    }
                }
            }
        }
    }

    /**
     * This requires non-null metadata holding a mimeType key, or the !! or getValue throws.
     */
    private fun storageItemToResponse(item: Item<out ItemMetadata>): DataSourceStreamResponse {
        return DataSourceStreamResponse(
            item.data(),
            item.length(),
            ResponseCode.OK.code,
            item.metadata()!!.values().getValue("mimeType")
        )
    }

    class SingleBitrateLocalDataSourceFactory(private val storage: Storage<out Item<out ItemMetadata>>,
                                              private val parser: Parser<HlsPlayList>) : DataSource.Factory<SingleBitrateLocalDataSource> {

        /**
         * The URLs are ignored, and each created source shares the factory's storage and parser.
         */
        override fun create(baseRemoteUrl: String, baseLocalUrl: String, masterPlayListUrl: String): SingleBitrateLocalDataSource {
            return SingleBitrateLocalDataSource(storage, parser)
        }
    }
}
