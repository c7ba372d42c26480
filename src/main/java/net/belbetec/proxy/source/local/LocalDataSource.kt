/*
 * Returns stored files unchanged. Storage is queried with the request's LocalUri, and a hit
 * becomes a stream response carrying the item's data, its length, the OK code and the stored mime
 * type. A miss becomes a NO_CONTENT error response.
 */
package net.belbetec.proxy.source.local

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.storage.Item
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.StorageResponseCode.MEDIA_NOT_FOUND
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceStreamResponse
import net.belbetec.proxy.source.response.ResponseCode

import timber.log.Timber

class LocalDataSource(private val storage: Storage<out Item<out ItemMetadata>>) : DataSource {

    override fun provideData(localUrl: LocalUri): DataSourceResponse {
        val response = storage.get(localUrl)

        // Only MEDIA_NOT_FOUND counts as a miss; any other code is read as a hit and its data is
        // used.
        return when (response.responseCode()) {
            MEDIA_NOT_FOUND -> {
                Timber.v("File ${localUrl.localRelativeUri} doesn't exist in the storage.")
                DataSourceErrorResponse(ResponseCode.NO_CONTENT.status, ResponseCode.NO_CONTENT.code)
            }
            else -> {
                val storageItem = response.data()
                // The item's metadata must be non-null and must contain a mimeType key, or the !!
                // or getValue throws.
                DataSourceStreamResponse(
                    storageItem.data(),
                    storageItem.length(),
                    ResponseCode.OK.code,
                    storageItem.metadata()!!.values().getValue("mimeType")
                )
            }
        }
    }

    class LocalDataSourceFactory(private val storage: Storage<out Item<out ItemMetadata>>) : DataSource.Factory<LocalDataSource> {

        /**
         * The three URLs are ignored, and every created source shares the factory's storage.
         */
        override fun create(baseRemoteUrl: String, baseLocalUrl: String, masterPlayListUrl: String): LocalDataSource {
            return LocalDataSource(storage)
        }
    }
}
