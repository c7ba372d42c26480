/*
 * Applies the transformers in list order, each receiving the previous output and the same parent
 * URI; an empty list returns the input response as is.
 */
package net.belbetec.proxy.source.transformer

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.response.DataSourceResponse

class DataSourceChainingTransformer(private val transformers: List<DataSourceResponseTransformer>): DataSourceResponseTransformer  {

	override fun transform(
		parentUri: LocalUri,
		dataSourceResponse: DataSourceResponse
	): DataSourceResponse {
		var result: DataSourceResponse = dataSourceResponse
		transformers.forEach {
			result = it.transform(parentUri, result)
		}
		return result
	}

}
