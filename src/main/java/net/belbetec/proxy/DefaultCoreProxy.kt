/*
 * Maps each issued local link to a data source and routes later requests to it. issueLocalLink
 * builds either a cache-only source over fresh HLS storage or one from the configured factory, and
 * stores it in a concurrent map under the link's uniqueGroupGuid. Every handle overload ends in a
 * lookup in that map, so a link must be issued first or a DATA_SOURCE_NOT_FOUND error response
 * comes back. DefaultBuilder assembles the default chain of network, local storage, failover and
 * metadata factories and obtains the instance through the companion holder.
 */
package net.belbetec.proxy

import android.content.Context
import android.net.Uri

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.Pair

import net.belbetec.proxy.configuration.ConfigurationFileChanger
import net.belbetec.proxy.downloads.parser.hls.HlsParser
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.hls.HlsItem
import net.belbetec.proxy.downloads.storage.hls.HlsStorage
import net.belbetec.proxy.generator.LocalLinkGenerator
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.content.ContentBasedHlsDataSource
import net.belbetec.proxy.source.failover.FailOverCachedDataSource
import net.belbetec.proxy.source.local.BitrateSubstitutingLocalDataSource
import net.belbetec.proxy.source.local.CacheOnlyXmlDataSource
import net.belbetec.proxy.source.local.CompositeLocalDataSource
import net.belbetec.proxy.source.local.ConfiguredLocalDataSource
import net.belbetec.proxy.source.local.LocalDataSource
import net.belbetec.proxy.source.local.LocalDataSourceType
import net.belbetec.proxy.source.local.SingleBitrateLocalDataSource
import net.belbetec.proxy.source.metadata.MetadataDataSource
import net.belbetec.proxy.source.metadata.XmlMetadataDataSource
import net.belbetec.proxy.source.network.OkHttpNetworkDataSource
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.ResponseCode
import net.belbetec.proxy.source.simple.SimpleProxyDataSource
import net.belbetec.proxy.source.simple.SimpleProxyTransformerDataSource
import net.belbetec.proxy.utils.SingletonHolder3Arg

class DefaultCoreProxy(
        private val localLinkGenerator: LocalLinkGenerator,
        dataSourceFactory: DataSource.Factory<out ConfiguredLocalDataSource>,
        private val configurationFileChanger: ConfigurationFileChanger
) : CoreProxy {

    /**
     * Drops the out projection so the field has one concrete type; DefaultBuilder.from copies it
     * back into its own field.
     */
    private val dataSourceFactory = dataSourceFactory as DataSource.Factory<ConfiguredLocalDataSource>

    private val urlRegex = Regex("(https|http)://(.*?)/")

    /**
     * The constructor reference is handed to the three-argument holder, and DefaultBuilder.build
     * obtains the instance through its getInstance.
     */
    companion object : SingletonHolder3Arg<DefaultCoreProxy, LocalLinkGenerator, DataSource.Factory<out ConfiguredLocalDataSource>, ConfigurationFileChanger>(::DefaultCoreProxy) {

        const val CONNECTION_TIMEOUT_IN_SECONDS = 5L

        const val GENERAL_REQUEST_TIMEOUT_IN_SECONDS = 5L
    }

    /**
     * Keyed by LocalUri.uniqueGroupGuid; nothing in this class removes entries, so a source stays
     * registered once issued.
     */
    private val dataSources: ConcurrentHashMap<String, ConfiguredLocalDataSource> by lazy { ConcurrentHashMap<String, ConfiguredLocalDataSource>() }

    override fun issueLocalLink(uri: RemoteVideoFileUri, baseLocalUrl: String, context: Context): LocalUri {
        // The rewritten URI only feeds link generation; the cache-only check and data source
        // creation below use the unmodified uri.uri.
        val changedUri = configurationFileChanger.changeFromUrl(uri.uri)

        val localUri = localLinkGenerator.generate(baseLocalUrl, changedUri)

        // Cache-only links get new HlsStorage from the given context on every call, with a
        // composite local source as the server-response creator; other links use the injected
        // factory. In both branches a URL without a scheme-host-slash prefix makes find return
        // null and !! throws.
        val dataSource = if (isCacheOnly(uri.uri)) {
            val storage = HlsStorage.HlsStorageBuilder(context).build()
            val serverResponseDataSourceCreator =
                    CompositeLocalDataSource.CompositeLocalDataSourceFactory(
                            LocalDataSource.LocalDataSourceFactory(storage),
                            SingleBitrateLocalDataSource.SingleBitrateLocalDataSourceFactory(storage, HlsParser()),
                            BitrateSubstitutingLocalDataSource.BitrateSubstitutingLocalDataSourceFactory(storage, HlsParser()))
                            .create(urlRegex.find(uri.uri)!!.value, baseLocalUrl, uri.uri)
            CacheOnlyXmlDataSource(storage, serverResponseDataSourceCreator, HlsParser())
        } else dataSourceFactory.create(urlRegex.find(uri.uri)!!.value, baseLocalUrl, uri.uri)

        // putIfAbsent keeps the first source for a group: reissuing a link whose uniqueGroupGuid
        // already exists discards the source just built, and requests keep reaching the earlier
        // one.
        dataSources.putIfAbsent(localUri.uniqueGroupGuid, dataSource)

        return localUri
    }

    /**
     * Presence alone decides, since Uri.getQueryParameter returns null only when the key is
     * absent, so ?isCacheOnly with an empty value still counts.
     */
    private fun isCacheOnly(url: String): Boolean = Uri.parse(url).getQueryParameter("isCacheOnly") != null

    override fun handle(url: String): DataSourceResponse {
        return handle(localLinkGenerator.parse(url))
    }

    override fun handle(localUri: LocalUri): DataSourceResponse {
        return handle(localUri, LocalDataSourceType.BITRATE_SUBSTITUTING)
    }

    override fun handle(url: String, localDataSourceType: LocalDataSourceType): DataSourceResponse {
        return handle(localLinkGenerator.parse(url), localDataSourceType)
    }

    /**
     * Every overload ends here; the containsKey check guards getValue, which throws
     * NoSuchElementException for an unknown key.
     */
    override fun handle(localUrl: LocalUri, localDataSourceType: LocalDataSourceType): DataSourceResponse {
        return if (dataSources.containsKey(localUrl.uniqueGroupGuid)) {

            val dataSource = dataSources.getValue(localUrl.uniqueGroupGuid)

            dataSource.provideData(localUrl, localDataSourceType)

        } else {
            DataSourceErrorResponse("Data source is not found", ResponseCode.DATA_SOURCE_NOT_FOUND.code)
        }
    }

    override fun provideMetadataDataSource(localUri: LocalUri): MetadataDataSource? {
        // Returns null both for a link never issued and for a registered source that is not a
        // MetadataDataSource.
        return if (dataSources.containsKey(localUri.uniqueGroupGuid) && dataSources.getValue(localUri.uniqueGroupGuid) is MetadataDataSource) {
            dataSources.getValue(localUri.uniqueGroupGuid) as MetadataDataSource
        } else null
    }

    /**
     * Each builder creates its own HlsStorage from the context at construction, but build uses it
     * only when no factory was supplied.
     */
    class DefaultBuilder(context: Context) : CoreProxy.Builder<DefaultCoreProxy, ConfiguredLocalDataSource> {

        var localLinkGenerator: LocalLinkGenerator = LocalLinkGenerator.defaultGenerator()

        val storage: Storage<HlsItem<ItemMetadata>> = HlsStorage.HlsStorageBuilder(context).build()

        private var dataSourceFactory: DataSource.Factory<out ConfiguredLocalDataSource>? = null

        private var requestTimeOut = Pair(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)

        private var connectionTimeOut = Pair(GENERAL_REQUEST_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)

        /**
         * Copies only the factory and link generator; because a factory is now set, timeouts given
         * to this builder no longer take effect in build.
         */
        override fun from(proxy: DefaultCoreProxy): CoreProxy.Builder<DefaultCoreProxy, ConfiguredLocalDataSource> {
            this.dataSourceFactory = proxy.dataSourceFactory
            this.localLinkGenerator = proxy.localLinkGenerator
            return this
        }

        override fun withRequestTimeout(timeout: Long, timeUnit: TimeUnit): CoreProxy.Builder<DefaultCoreProxy, ConfiguredLocalDataSource> {
            this.requestTimeOut = Pair(timeout, timeUnit)
            return this
        }

        override fun withConnectionTimeout(timeout: Long, timeUnit: TimeUnit): CoreProxy.Builder<DefaultCoreProxy, ConfiguredLocalDataSource> {
            this.connectionTimeOut = Pair(timeout, timeUnit)
            return this
        }

        override fun withDataSourceFactory(factory: DataSource.Factory<out ConfiguredLocalDataSource>): CoreProxy.Builder<DefaultCoreProxy, ConfiguredLocalDataSource> {
            this.dataSourceFactory = factory
            return this
        }

        override fun build(): CoreProxy {
            // Timeouts and storage matter only on this path. The assembled factory is stored in
            // the field, so a second build reuses it.
            if (dataSourceFactory == null) {
                val networkDataSourceFactory = OkHttpNetworkDataSource.OkHttpDataSourceFactory(connectionTimeOut, requestTimeOut)
                val localDataSourceFactory = CompositeLocalDataSource.CompositeLocalDataSourceFactory(
                        LocalDataSource.LocalDataSourceFactory(storage),
                        SingleBitrateLocalDataSource.SingleBitrateLocalDataSourceFactory(storage, HlsParser()),
                        BitrateSubstitutingLocalDataSource.BitrateSubstitutingLocalDataSourceFactory(storage, HlsParser()))
                // Wraps the local factory in a failover source whose other side is an XML metadata
                // source combining a plain network proxy, a transformer over content-based HLS and
                // the same local factory.
                dataSourceFactory = FailOverCachedDataSource.FailOverCachedDataSourceFactory(
                        localDataSourceFactory,
                        XmlMetadataDataSource.MetadataDataSourceFactory(
                                localLinkGenerator,
                                SimpleProxyDataSource.SimpleProxyFactory(networkDataSourceFactory),
                                SimpleProxyTransformerDataSource.SimpleProxyTransformerDataSourceFactory(
                                        ContentBasedHlsDataSource.ContentBasedDataSourceFactory(networkDataSourceFactory), localLinkGenerator),
                                localDataSourceFactory)
                )
            }

            // Always pairs the factory with the HLS configuration file changer; which instance
            // comes back is decided by the companion holder.
            return DefaultCoreProxy.getInstance(localLinkGenerator, dataSourceFactory!!, ConfigurationFileChanger.hlsConfigurationFileChanger())
        }

    }

}
