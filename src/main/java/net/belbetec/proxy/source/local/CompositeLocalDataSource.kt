/*
 * Picks one of three storage-backed data sources for each request, according to the
 * LocalDataSourceType it is given. The factory builds all three sub-sources up front from the same
 * base remote, base local and master playlist URLs and wraps them. A single instance can therefore
 * serve any type without further setup.
 */
package net.belbetec.proxy.source.local

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.local.LocalDataSourceType.BITRATE_SUBSTITUTING
import net.belbetec.proxy.source.local.LocalDataSourceType.LOCAL
import net.belbetec.proxy.source.local.LocalDataSourceType.SINGLE_BITRATE
import net.belbetec.proxy.source.response.DataSourceResponse

class CompositeLocalDataSource(private val localDataSource: LocalDataSource,
                               private val singleBitrateLocalDataSource: SingleBitrateLocalDataSource,
                               private val bitrateSubstitutingLocalDataSource: BitrateSubstitutingLocalDataSource) : ConfiguredLocalDataSource {

    /**
     * A request with no type goes to singleBitrateLocalDataSource; for example, a plain
     * provideData(url) call ends up there.
     */
    override fun provideData(localUrl: LocalUri): DataSourceResponse = provideData(localUrl, SINGLE_BITRATE)

    override fun provideData(localUrl: LocalUri, localDataSourceType: LocalDataSourceType): DataSourceResponse {
        // The when is used as an expression over the enum, so adding a LocalDataSourceType value
        // fails to compile until a branch for it is added here.
        return when (localDataSourceType) {
            LOCAL -> localDataSource.provideData(localUrl)
            SINGLE_BITRATE -> singleBitrateLocalDataSource.provideData(localUrl)
            BITRATE_SUBSTITUTING -> bitrateSubstitutingLocalDataSource.provideData(localUrl)
        }
    }

    class CompositeLocalDataSourceFactory(private val localDataSourceFactory: LocalDataSource.LocalDataSourceFactory,
                                          private val singleBitrateLocalDataSourceFactory: SingleBitrateLocalDataSource.SingleBitrateLocalDataSourceFactory,
                                          private val bitrateSubstitutingLocalDataSourceFactory: BitrateSubstitutingLocalDataSource.BitrateSubstitutingLocalDataSourceFactory) : DataSource.Factory<ConfiguredLocalDataSource> {

        /**
         * Each sub-factory receives the same three URLs, and whether it uses them is decided
         * inside that factory.
         */
        override fun create(baseRemoteUrl: String, baseLocalUrl: String, masterPlayListUrl: String): ConfiguredLocalDataSource {
            return CompositeLocalDataSource(
                localDataSourceFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl),
                singleBitrateLocalDataSourceFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl),
                bitrateSubstitutingLocalDataSourceFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl)
            )
        }
    }
}
