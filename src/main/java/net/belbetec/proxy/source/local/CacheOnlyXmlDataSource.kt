/*
 * For requests whose URI is an xml metadata file, the external media id is read from the URL query
 * and the playlist stored under that id is fetched. When storage knows a maximum bitrate for the
 * request's group guid, the stored stream is passed through DataSourceSingleBitrateTransformer
 * before it is returned. A missing entry gives a NO_CONTENT error response rather than an
 * exception.
 */
package net.belbetec.proxy.source.local

import android.net.Uri

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.hls.HlsPlayList
import net.belbetec.proxy.downloads.storage.Item
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.StorageResponseCode.MEDIA_NOT_FOUND
import net.belbetec.proxy.extensions.isXmlMetadataFile
import net.belbetec.proxy.source.local.LocalDataSourceType.SINGLE_BITRATE
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceStreamResponse
import net.belbetec.proxy.source.response.ResponseCode
import net.belbetec.proxy.source.transformer.DataSourceSingleBitrateTransformer

import timber.log.Timber

/**
 * Loads xml metadata files from the storage by their external media id; other requests go to [localDataSource].
 */
class CacheOnlyXmlDataSource(private val storage: Storage<out Item<out ItemMetadata>>,
                             private val localDataSource: ConfiguredLocalDataSource,
                             private val parser: Parser<HlsPlayList>) : ConfiguredLocalDataSource {

    /**
     * Callers who give no type get SINGLE_BITRATE, which only matters for non-xml requests that
     * are delegated to localDataSource.
     */
    override fun provideData(localUrl: LocalUri): DataSourceResponse = provideData(localUrl, SINGLE_BITRATE)

    override fun provideData(localUrl: LocalUri, localDataSourceType: LocalDataSourceType): DataSourceResponse {
        return if (localUrl.uri.isXmlMetadataFile()) {
            // The URL must carry an externalMediaId query parameter, or the !! throws a
            // NullPointerException.
            val externalMediaId = getExternalMediaIdFromUrl(localUrl.uri)!!
            val response = storage.getPlaylistByMediaId(externalMediaId)

            // Only MEDIA_NOT_FOUND is treated as an error; every other storage code is read as a
            // hit and its data is used.
            when (response.responseCode()) {
                MEDIA_NOT_FOUND -> {
                    Timber.v("File ${localUrl.localRelativeUri} doesn't exist in the storage.")
                    DataSourceErrorResponse(ResponseCode.NO_CONTENT.status, ResponseCode.NO_CONTENT.code)
                }
                else -> {
                    val storageItem = response.data()
                    // The max bitrate is looked up by the request's group guid, not by the media
                    // id used to fetch the playlist.
                    val maxBitrate = storage.findMaxBitrateForPlaylist(localUrl.uniqueGroupGuid)

                    if (maxBitrate != null) {
                        DataSourceSingleBitrateTransformer(parser, maxBitrate, storageItem.data(), ResponseCode.OK.code).transform(
                            localUrl, storageItemToResponse(storageItem))
                    } else {
                        // With no known max bitrate, the stored playlist is returned unchanged.
                        storageItemToResponse(storageItem)
                    }
                }
            }
        } else {
            localDataSource.provideData(localUrl, localDataSourceType)
        }
    }

    /**
     * The item's metadata must be non-null and must hold a mimeType entry, or the !! or getValue
     * throws.
     */
    private fun storageItemToResponse(item: Item<out ItemMetadata>): DataSourceStreamResponse {
        return DataSourceStreamResponse(
            item.data(),
            item.length(),
            ResponseCode.OK.code,
            item.metadata()!!.values().getValue("mimeType")
        )
    }

    /**
     * For example, a URL ending in ?externalMediaId=abc yields abc; getQueryParameter returns null
     * when the parameter is absent.
     */
    private fun getExternalMediaIdFromUrl(url: String): String? {
        return Uri.parse(url).getQueryParameter("externalMediaId")
    }
}
