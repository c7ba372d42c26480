/*
 * Keeps only the variant whose bitrate equals maxBitrate in a master playlist. It ignores the
 * incoming response body and instead reads the master playlist stream supplied at construction.
 * For each other variant, it deletes the EXT-X-STREAM-INF line and the URL text. The result
 * carries the fixed status passed in.
 */
package net.belbetec.proxy.source.transformer

import java.io.InputStream
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.hls.HlsMasterPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsUrl
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceStringResponse

class DataSourceSingleBitrateTransformer(
	private val parser: Parser<HlsPlayList>,
	private val maxBitrate: Long,
	private val masterPlayListStream: InputStream,
	private val responseStatus: Int
): DataSourceResponseTransformer {
	/**
	 * The bitrate fills %s, and the regex then matches the rest of that tag line plus one
	 * whitespace character, which for a line ending in "\n" is the newline itself.
	 */
	private val chunkListHeader: String = "(#EXT-X-STREAM-INF:BANDWIDTH=%s(.*\\s))"

	override fun transform(
		parentUri: LocalUri,
		dataSourceResponse: DataSourceResponse
	): DataSourceResponse {
		// The stream is read to the end and closed by use on the first call.
		val inputString: String = masterPlayListStream.bufferedReader().use { it.readText() }
		val masterPlayList: HlsPlayList = parser.parse(parentUri.uri, inputString.byteInputStream())
		var transformed: String = inputString
		if (masterPlayList is HlsMasterPlayList) {
			for (hlsUrl in masterPlayList.variants) {
				// Bitrate is widened to Long before comparing; if no variant equals maxBitrate,
				// every variant is removed.
				if (hlsUrl.bitrate.toLong() != maxBitrate) {
					transformed = deleteChunkListWithBitrate(hlsUrl, transformed)
				}
			}
		}
		return DataSourceStringResponse(transformed, responseStatus)
	}

	private fun deleteChunkListWithBitrate(hlsUrl: HlsUrl, masterPlayList: String): String {
		val chunkList = String.format(chunkListHeader, hlsUrl.bitrate)
		// After the tag line, every occurrence of the variant URL is also removed.
		return masterPlayList.replace(
			Regex(
				chunkList
			), ""
		)
			.replace(hlsUrl.url, "")
	}
}
