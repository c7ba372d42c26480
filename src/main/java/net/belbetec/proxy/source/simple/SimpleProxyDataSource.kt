/*
 * Turns a local request into a network fetch by appending the request's remote URI to a fixed base
 * URL and passing the result to a NetworkDataSource. The nested factory builds one such source per
 * call, with a fresh network source.
 */
package net.belbetec.proxy.source.simple

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.network.NetworkDataSource
import net.belbetec.proxy.source.response.DataSourceResponse

open class SimpleProxyDataSource(
	protected val baseUrl: String,
	protected val networkDataSource: NetworkDataSource
): DataSource {
	override fun provideData(localUrl: LocalUri): DataSourceResponse {
		return networkDataSource.provideData("$baseUrl${localUrl.remoteUri}")
	}

	class SimpleProxyFactory(private val networkDataSourceFactory: NetworkDataSource.Factory):
		DataSource.Factory<DataSource> {

		override fun create(
			baseRemoteUrl: String,
			baseLocalUrl: String,
			masterPlayListUrl: String
		): DataSource {
			// Only baseRemoteUrl is used; the local and master playlist URLs are ignored.
			return SimpleProxyDataSource(baseRemoteUrl, networkDataSourceFactory.create())
		}

	}
}
