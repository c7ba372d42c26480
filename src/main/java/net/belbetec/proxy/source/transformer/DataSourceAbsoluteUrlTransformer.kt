/*
 * For responses typed as HTML text, reads the whole body as a string and removes every occurrence
 * of the configured base URL. Any other response is returned unchanged.
 */
package net.belbetec.proxy.source.transformer

import java.io.InputStream
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceResponseMimeType
import net.belbetec.proxy.source.response.DataSourceStringResponse

class DataSourceAbsoluteUrlTransformer(private val baseUrl: String): DataSourceResponseTransformer {
	override fun transform(
		parentUri: LocalUri,
		dataSourceResponse: DataSourceResponse
	): DataSourceResponse {
		if (dataSourceResponse.mimeType() == DataSourceResponseMimeType.TEXT_HTML.type) {
			val inputStream: InputStream = dataSourceResponse.body()!!
			val inputString: String = inputStream.bufferedReader().use { it.readText() }
				.replace(baseUrl, "")
			return DataSourceStringResponse(
				inputString,
				dataSourceResponse.responseStatus()
			)
		}
		return dataSourceResponse
	}

}
