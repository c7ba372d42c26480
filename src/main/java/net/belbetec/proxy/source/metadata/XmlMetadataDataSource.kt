/*
 * Wraps a failover proxy source whose servers come from XML metadata, building it lazily on the
 * first request and again after any response that is not OK. provideData holds the lock only while
 * it decides whether to rebuild; it then serves outside the lock. Each failed response increments
 * a shared error counter, and the method recurses until the counter reaches the retry limit. Until
 * a metadata location is known, init builds a source straight from the base URL. Once
 * provideMetadata or a configuration file request sets pendingLocalUri, init runs call on a
 * one-thread executor instead, which fetches and parses the metadata and makes one proxied source
 * per listed server.
 */
package net.belbetec.proxy.source.metadata

import java.util.concurrent.Callable
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.configuration.ConfigurationFileChanger
import net.belbetec.proxy.downloads.parser.xml.XmlMetadataParser
import net.belbetec.proxy.generator.LocalLinkGenerator
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.failover.FailOverProxyDataSource
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.ResponseCode
import net.belbetec.proxy.source.simple.SimpleProxyDataSource

import timber.log.Timber

/**
 * [DataSource] implementation that will create underlying [FailOverProxyDataSource]
 * based on received metadata from [MetadataDataSource.provideMetadata].
 */
class XmlMetadataDataSource(
    baseUrl: String,
    private val baseLocalUrl: String,
    private val masterPlayListUrl: String,
    private val linkGenerator: LocalLinkGenerator,
    private val simpleProxyDataSource: DataSource,
    private val proxiedFactory: DataSource.Factory<out DataSource>,
    private val localDataSourceFactory: DataSource.Factory<out DataSource>,
    private val configurationFileChanger: ConfigurationFileChanger,
    private val retries: Int = DEFAULT_RETRIES_NUMBER,
    private val retryInterval: Long = DEFAULT_RETRY_INTERVAL
) : MetadataDataSource, Callable<FailOverProxyDataSource> {

    private lateinit var failOverProxyDataSource: FailOverProxyDataSource
    /**
     * Written by call on the executor thread and read by provideData for configuration file
     * requests, so it stays unset until a metadata-based build succeeds.
     */
    private lateinit var metadata: XmlMetadataParser.Metadata
    private var parser: XmlMetadataParser = XmlMetadataParser()
    private lateinit var pendingLocalUri: LocalUri
    private val urlRegex: Regex = Regex("(https|http)://(.*?)/")
    /**
     * Keeps only the scheme, the host and the first slash after it, because the lazy group stops
     * at that slash. A base URL with no slash after the host makes the !! fail during
     * construction.
     */
    private val baseRemoteUrl: String = urlRegex.find(baseUrl)!!.value
    /**
     * Shared by provideData and the init retries. When it equals retries, provideData returns an
     * error and init throws RanOutOfRetriesException.
     */
    private var errorCounter: AtomicInteger = AtomicInteger(0)
    private var isInitialized: AtomicBoolean = AtomicBoolean(false)
    // Nothing shuts a source down, so its thread ends once idle; the next init starts another.
    private val scheduledExecutor: ScheduledExecutorService = ScheduledThreadPoolExecutor(1).apply {
        setKeepAliveTime(1, TimeUnit.SECONDS)
        allowCoreThreadTimeOut(true)
    }
    /**
     * Serialises the check-and-rebuild step, so concurrent requests do not start overlapping
     * inits.
     */
    private val reentrantLock = ReentrantLock()

    override fun provideData(localUrl: LocalUri): DataSourceResponse {
        try {
            reentrantLock.lock()
            try {
                // A configuration file URL is mapped back to the metadata location, which later
                // inits use instead of the base URL. A source built from the base URL holds no
                // metadata, so it is built again from that location.
                if (configurationFileChanger.checkUrlToBeConfigurationFile(localUrl.uri)) {
                    pendingLocalUri = linkGenerator.parse(
                        configurationFileChanger.reverseFromUrl(localUrl.uri)
                    )
                    if (!this::metadata.isInitialized) isInitialized.set(false)
                }
                // With the default retries of 3, three failed attempts bring the counter to 3, and
                // the next call returns this error. The counter is reset so that later requests
                // start over.
                if (errorCounter.get() == retries) {
                    errorCounter.set(0)
                    return DataSourceErrorResponse("Ran out of retries", ResponseCode.INTERNAL_ERROR.code)
                }
                if (!isInitialized.get()) {
                    initDataSource()
                }
            } finally {
                reentrantLock.unlock()
            }
            // A configuration file request is redirected to the playlist URL from the metadata,
            // generated under baseLocalUrl and joined onto the incoming URI.
            val dataSourceResponse = if (configurationFileChanger.checkUrlToBeConfigurationFile(localUrl.uri)) {
                failOverProxyDataSource
                    .provideData(linkGenerator.concat(localUrl, linkGenerator.generate(baseLocalUrl, metadata.playlistUrl)))
            } else {
                failOverProxyDataSource.provideData(localUrl)
            }
            // Each failure forces a rebuild and re-enters provideData. That call either succeeds,
            // resets the counter and returns, or stops at the retry check above.
            if (dataSourceResponse.responseStatus() != ResponseCode.OK.code) {
                errorCounter.getAndIncrement()
                isInitialized.set(false)
                return provideData(localUrl)
            }
            errorCounter.set(0)
            return dataSourceResponse
        } catch (t: Exception) {
            Timber.e(t)
            return DataSourceErrorResponse("Failed to provide data.", ResponseCode.INTERNAL_ERROR.code)
        }
    }

    /**
     * The first attempt runs with no delay. Later attempts go through retry with retryInterval.
     */
    private fun initDataSource() {
        try {
            init(0)
        } catch (e: RanOutOfRetriesException) {
            throw e
        } catch (e: Exception) {
            errorCounter.getAndIncrement()
            Timber.e(e)
            retry()
        }
    }

    @Throws(Exception::class)
    private fun init(interval: Long) {
        // Without a pending metadata URI, the source is built synchronously from the base URL,
        // with one local source and one proxied source.
        failOverProxyDataSource = if (!this::pendingLocalUri.isInitialized) {
            FailOverProxyDataSource(
                localDataSourceFactory
                    .create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl),
                listOf(proxiedFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl))
            )
        } else {
            // The limit is checked only on the metadata path, so this is the only place
            // RanOutOfRetriesException originates.
            if (errorCounter.get() == retries) {
                throw RanOutOfRetriesException()
            }
            // Metadata location is known: build the failover source from it on the executor.
            scheduledExecutor.schedule(this, interval, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS)
        }
        isInitialized.set(true)
    }

    @Throws(RanOutOfRetriesException::class)
    private fun retry() {
        try {
            init(retryInterval)
        } catch (e: RanOutOfRetriesException) {
            throw e
        } catch (e: Exception) {
            errorCounter.getAndIncrement()
            Timber.e(e)
            retry()
        }
    }

    @Throws(Exception::class)
    override fun call(): FailOverProxyDataSource {
        val metadataResponse = simpleProxyDataSource.provideData(pendingLocalUri)
        if (metadataResponse is DataSourceErrorResponse) {
            throw Exception("Couldn't receive XML metadata")
        }
        try {
            metadata = parser.parse(
                pendingLocalUri.uri,
                metadataResponse.body()!!
            )
        } catch (t: Throwable) {
            Timber.e(t, "Could not parse XML metadata")
            throw Exception(t)
        }
        val urlsToServers = mutableListOf<DataSource>()
        // Only the scheme and "://" are kept, so each server entry supplies the rest of its
        // origin.
        val preservedPart = Regex("(https|http)://").find(metadata.playlistUrl)!!.value
        metadata.servers.forEach {
            val providedServerUrl = "$preservedPart${it.url}"
            urlsToServers.add(
                proxiedFactory.create(
                    providedServerUrl,
                    baseLocalUrl,
                    metadata.playlistUrl.replace(
                        urlRegex.find(metadata.playlistUrl)!!.value,
                        "$preservedPart${it.url}"
                    )
                )
            )
        }
        // The local source is rooted at the origin of the metadata's playlist URL rather than at
        // the base URL.
        val dataSourceToMetadataUrl = localDataSourceFactory.create(
            urlRegex.find(metadata.playlistUrl)!!.value, baseLocalUrl, masterPlayListUrl
        )
        return FailOverProxyDataSource(dataSourceToMetadataUrl, urlsToServers)
    }

    override fun provideMetadata(localUri: LocalUri): DataSourceResponse {
        // Storing the URI switches later inits to the metadata path. The raw response is returned
        // without being parsed here.
        pendingLocalUri = localUri
        return simpleProxyDataSource.provideData(localUri)
    }

    /**
     * A factory to create corresponding [XmlMetadataDataSource].
     */
    class MetadataDataSourceFactory(
        private val linkGenerator: LocalLinkGenerator,
        private val simpleProxyFactory: SimpleProxyDataSource.SimpleProxyFactory,
        private val proxiedFactory: DataSource.Factory<out DataSource>,
        private val localDataSourceFactory: DataSource.Factory<out DataSource>,
        private val retries: Int = DEFAULT_RETRIES_NUMBER,
        private val retryInterval: Long = DEFAULT_RETRY_INTERVAL
    ) : DataSource.Factory<MetadataDataSource> {

        /**
         * Each created source gets its own simple proxy source, built from the same three URLs,
         * and an HLS configuration file changer.
         */
        override fun create(
            baseRemoteUrl: String,
            baseLocalUrl: String,
            masterPlayListUrl: String
        ): MetadataDataSource {
            return XmlMetadataDataSource(
                baseRemoteUrl,
                baseLocalUrl,
                masterPlayListUrl,
                linkGenerator,
                simpleProxyFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl),
                proxiedFactory,
                localDataSourceFactory,
                ConfigurationFileChanger.hlsConfigurationFileChanger(),
                retries,
                retryInterval
            )
        }
    }

    class RanOutOfRetriesException : Exception("Ran out of retries.")

    companion object {
        /**
         * The retry interval defaults to zero milliseconds, so retries are scheduled immediately.
         */
        private const val DEFAULT_RETRIES_NUMBER = 3
        private const val DEFAULT_RETRY_INTERVAL = 0L
    }
}
