/*
 * Rewrites playlist text so that remote links point at the local proxy. For HTML-typed responses,
 * the body is read once and parsed as HLS against the parent URI. Every URL the parser reports is
 * then replaced in the raw text with a link from the LocalLinkGenerator. Responses of other types
 * pass through untouched.
 */
package net.belbetec.proxy.source.transformer

import java.io.InputStream
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.hls.HlsMasterPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsMediaPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsPlayList
import net.belbetec.proxy.generator.LocalLinkGenerator
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceResponseMimeType
import net.belbetec.proxy.source.response.DataSourceStringResponse

/**
 *	Заменяем удалённые URI в HLS-плейлистах (варианты, аудио, субтитры,
 *	сегменты и ключи шифрования) на локальные URI.
 */
class DataSourceRemoteToLocalUriTransformer(
	private val linkGenerator: LocalLinkGenerator,
	private val baseLocalUri: String,
	private val parser: Parser<HlsPlayList>
) : DataSourceResponseTransformer {

	override fun transform(
		parentUri: LocalUri,
		dataSourceResponse: DataSourceResponse
	): DataSourceResponse {
		if (dataSourceResponse.mimeType() == DataSourceResponseMimeType.TEXT_HTML.type) {
			val inputStream: InputStream = dataSourceResponse.body()!!
			val inputString: String = inputStream.bufferedReader().use { it.readText() }
			var replaced: String = inputString
			val playlist =
				parser.parse(parentUri.uri, inputString.byteInputStream())
			// Variant, audio and subtitle URLs of a master playlist are rewritten relative to the
			// parent URI. Segment and key URLs of a media playlist get the plain local relative
			// URI.
			if (playlist is HlsMasterPlayList) {
				playlist.variants.forEach {
					replaced = replaceRemoteUriByLocal(it.url, replaced, parentUri)

				}
				playlist.audios.forEach {
					replaced = replaceRemoteUriByLocal(it.url, replaced, parentUri)

				}
				playlist.subtitles.forEach {
					replaced = replaceRemoteUriByLocal(it.url, replaced, parentUri)
				}
			} else if (playlist is HlsMediaPlayList) {
				playlist.segments.forEach {
					replaced = replaceRemoteUriByLocal(it.url, replaced)
					// Encryption key URIs are rewritten only when present; segments without a key
					// skip this step.
					if (it.fullSegmentEncryptionKeyUri != null) {
						replaced = replaceRemoteUriByLocal(it.fullSegmentEncryptionKeyUri, replaced)
					}
				}
			}
			return DataSourceStringResponse(replaced, dataSourceResponse.responseStatus())
		}
		return dataSourceResponse
	}

	private fun replaceRemoteUriByLocal(
		remoteUri: String,
		transformed: String,
		parentUri: LocalUri
	): String {
		val localUri: LocalUri = linkGenerator.generate(baseLocalUri, remoteUri)
		// Joins the parent and generated local URIs, then drops everything up to the first slash:
		// "a/b/c.m3u8" becomes "b/c.m3u8", and "/b/c" becomes "b/c".
		return transformed.replace(remoteUri, linkGenerator.concat(parentUri, localUri)
			.localRelativeUriWithGetParams.split("/")
			.drop(1)
			.joinToString(separator = "/"))
	}

	private fun replaceRemoteUriByLocal(
		remoteUri: String,
		transformed: String
	): String {
		val localUri: String = linkGenerator.generate(baseLocalUri, remoteUri).localRelativeUriWithGetParams
		// String.replace swaps every occurrence of the remote text, not just whole lines.
		return transformed.replace(remoteUri, localUri)
	}

}
