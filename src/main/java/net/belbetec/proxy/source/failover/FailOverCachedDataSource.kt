/*
 * Serves a URI from a configured local source first and, when that response's status is not the OK
 * code, falls back to a metadata source, which also answers every metadata request directly. The
 * plain provideData overload routes through the typed overload with the bitrate-substituting local
 * type. The nested factory builds one local source and one XML metadata source from the same three
 * URLs and joins them into a new instance on each create call.
 */
package net.belbetec.proxy.source.failover

import net.belbetec.proxy.source.DataSource.Factory
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.local.ConfiguredLocalDataSource
import net.belbetec.proxy.source.local.LocalDataSourceType
import net.belbetec.proxy.source.metadata.MetadataDataSource
import net.belbetec.proxy.source.metadata.XmlMetadataDataSource
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.ResponseCode

class FailOverCachedDataSource(
    private var localDataSource: ConfiguredLocalDataSource
    , private var metadataDataSource: MetadataDataSource
) : FailOverDataSource(), MetadataDataSource, ConfiguredLocalDataSource {

    override fun provideData(localUrl: LocalUri): DataSourceResponse {
        return provideData(localUrl, LocalDataSourceType.BITRATE_SUBSTITUTING)
    }

    override fun provideData(localUrl: LocalUri, localDataSourceType: LocalDataSourceType)
            : DataSourceResponse {
        val localDataSourceResponse = localDataSource.provideData(localUrl, localDataSourceType)
        // Only an exact match with the OK code counts as success; any other status sends the
        // request on to the metadata source.
        if (localDataSourceResponse.responseStatus() == ResponseCode.OK.code) {
            return localDataSourceResponse
        }
            // The metadata source receives only the URI, so the requested local source type does
            // not reach it.
            return metadataDataSource.provideData(localUrl)
    }

    override fun provideMetadata(localUri: LocalUri): DataSourceResponse {
        return metadataDataSource.provideMetadata(localUri)
    }

    class FailOverCachedDataSourceFactory(
        localDataSourceFactory: Factory<out ConfiguredLocalDataSource>
        , private val xmlMetadataDataSourceFactory: XmlMetadataDataSource.MetadataDataSourceFactory
    ) : Factory<ConfiguredLocalDataSource> {

        private var localDataSourceFactory: Factory<ConfiguredLocalDataSource> = localDataSourceFactory as Factory<ConfiguredLocalDataSource>

        /**
         * Both sources are created with identical arguments, local first, then metadata.
         */
        override fun create(baseRemoteUrl: String, baseLocalUrl: String, masterPlayListUrl: String): ConfiguredLocalDataSource {
            return FailOverCachedDataSource(
                localDataSourceFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl),
                xmlMetadataDataSourceFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl)
            )
        }
    }
}
