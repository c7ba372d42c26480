/*
 * Declares the proxy contract: issue a local link for a remote video URI, then answer requests for
 * it, given as a parsed LocalUri or a raw string and optionally with a local data source type, and
 * expose a metadata source; a nested builder sets timeouts and the data source factory before
 * build.
 */
package net.belbetec.proxy

import android.content.Context

import java.util.concurrent.TimeUnit

import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.local.LocalDataSourceType
import net.belbetec.proxy.source.metadata.MetadataDataSource
import net.belbetec.proxy.source.response.DataSourceResponse

interface CoreProxy {

    fun handle(localUri: LocalUri): DataSourceResponse

    fun handle(localUrl: LocalUri, localDataSourceType: LocalDataSourceType): DataSourceResponse

    fun handle(url: String): DataSourceResponse

    fun handle(url: String, localDataSourceType: LocalDataSourceType): DataSourceResponse

    fun issueLocalLink(uri: RemoteVideoFileUri, baseLocalUrl: String, context: Context): LocalUri

    fun provideMetadataDataSource(localUri: LocalUri): MetadataDataSource?

    interface Builder<T : CoreProxy, M : DataSource> {

        fun withRequestTimeout(timeout: Long, timeUnit: TimeUnit): Builder<T, M>

        fun withConnectionTimeout(timeout: Long, timeUnit: TimeUnit): Builder<T, M>

        fun withDataSourceFactory(factory: DataSource.Factory<out M>): Builder<T, M>

        fun from(proxy: T): Builder<T, M>

        // Returns the base CoreProxy type rather than T.
        fun build(): CoreProxy

    }

}
