/*
 * Contract for rewriting a data source response, given the local URI that requested it.
 */
package net.belbetec.proxy.source.transformer

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.response.DataSourceResponse

interface DataSourceResponseTransformer {
	fun transform(parentUri: LocalUri, dataSourceResponse: DataSourceResponse): DataSourceResponse
}
