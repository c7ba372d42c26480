/*
 * Wraps another DataSource so that each response it returns passes through a response transformer
 * before reaching the caller. The factory creates the inner source from a wrapped factory, passing
 * it the same three URLs. It pairs that source with a chain holding a single remote-to-local URI
 * rewriter, bound to the local base URL and a new HlsParser.
 */
package net.belbetec.proxy.source.simple

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.generator.LocalLinkGenerator
import net.belbetec.proxy.downloads.parser.hls.HlsParser
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.transformer.DataSourceChainingTransformer
import net.belbetec.proxy.source.transformer.DataSourceRemoteToLocalUriTransformer
import net.belbetec.proxy.source.transformer.DataSourceResponseTransformer

class SimpleProxyTransformerDataSource(
	private val dataSource: DataSource,
	private val responseTransformer: DataSourceResponseTransformer
): DataSource {
	override fun provideData(localUrl: LocalUri): DataSourceResponse {
		// The inner source is queried first; the transformer gets the same localUrl as its parent
		// URI, which the rewriter uses to build links for master playlists.
		return responseTransformer.transform(localUrl, dataSource.provideData(localUrl))
	}

	class SimpleProxyTransformerDataSourceFactory(
		dataSourceFactory: DataSource.Factory<out DataSource>,
		private val localLinkGenerator: LocalLinkGenerator
	): DataSource.Factory<DataSource> {
		/**
		 * Unchecked cast from an out-projected factory so that create can be called with a
		 * DataSource result; generic erasure means it is not checked at runtime.
		 */
		private val dataSourceFactory: DataSource.Factory<DataSource> = dataSourceFactory as DataSource.Factory<DataSource>
		override fun create(
			baseRemoteUrl: String,
			baseLocalUrl: String,
			masterPlayListUrl: String
		): DataSource {
			return SimpleProxyTransformerDataSource(
				dataSourceFactory.create(baseRemoteUrl, baseLocalUrl, masterPlayListUrl),
				DataSourceChainingTransformer(
					listOf(
						DataSourceRemoteToLocalUriTransformer(
							localLinkGenerator,
							baseLocalUrl,
							HlsParser()
						)
					)
				)
			)
		}
	}
}
