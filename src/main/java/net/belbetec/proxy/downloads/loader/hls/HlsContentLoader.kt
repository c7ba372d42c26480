/*
 * Fetches one HLS task through the core proxy as a local data source and writes the result into
 * storage. load first refuses when storage reports zero free bytes, then asks the proxy for the
 * file. On an OK response it maps the URI with the link generator, builds a media item from the
 * task, directive and response, and puts it into storage. Proxy and storage failures both come
 * back as failed LoadResponses that carry their own codes.
 */
package net.belbetec.proxy.downloads.loader.hls

import java.io.InputStream

import net.belbetec.proxy.CoreProxy
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.loader.ContentLoader
import net.belbetec.proxy.downloads.loader.LoadResponse
import net.belbetec.proxy.downloads.loader.Task
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.StorageResponseCode
import net.belbetec.proxy.downloads.storage.hls.HlsItem
import net.belbetec.proxy.downloads.storage.hls.HlsMedia
import net.belbetec.proxy.downloads.storage.hls.HlsMediaItem
import net.belbetec.proxy.downloads.storage.hls.MediaType
import net.belbetec.proxy.extensions.returnIfOkElse
import net.belbetec.proxy.generator.LocalLinkGenerator
import net.belbetec.proxy.source.local.LocalDataSourceType
import net.belbetec.proxy.source.response.DataSourceResponse

import timber.log.Timber

class HlsContentLoader(
		private val coreProxy: CoreProxy,
		internal val storage: Storage<HlsItem<ItemMetadata>>,
		internal val linkGenerator: LocalLinkGenerator
) : ContentLoader {

	override fun load(task: Task): LoadResponse {
		val fileUri = task.fileUri
		val directive = task.directive

		// Only an exact zero stops the load. A file larger than the remaining space still goes to
		// storage, and the storage response code then decides the outcome.
		if (storage.getFreeSpaceInBytes() == 0L) {
			Timber.v("Couldn't save task ${task.fileUri} to the storage. There are no free space!")
			return LoadResponse.failedResponse("INSUFFICIENT_MEMORY", StorageResponseCode.INSUFFICIENT_MEMORY.code)
		}

		val response: DataSourceResponse = coreProxy.handle(fileUri, LocalDataSourceType.LOCAL)
		return response.returnIfOkElse({
			Timber.v("Saving ${task.fileName} to storage.")
			val uri: LocalUri = linkGenerator.parse(fileUri)
			val storageResponse = storage.put(buildHlsMediaItem(directive, uri, task, response), directive.isForceLoad)
			// Any storage code other than MEDIA_SAVED becomes a failure that carries that code's
			// name and numeric code.
			if (storageResponse.responseCode() == StorageResponseCode.MEDIA_SAVED) {
				LoadResponse.successfulResponse()
			} else {
				LoadResponse.failedResponse(storageResponse.responseCode().name, storageResponse.responseCode().code)
			}
		}, {
			Timber.v("Failed to load $fileUri. Response code: ${response.responseStatus()}")
			// The proxy's response status becomes the error code, so these codes come from a
			// different range than the storage codes.
			LoadResponse.failedResponse("Failed to load $task", response.responseStatus())
		})
	}

	/**
	 * Gathers the stream, the length and the metadata for one stored file. contentLength may be
	 * null when unknown.
	 */
	internal fun buildHlsMediaItem(directive: Directive, localUri: LocalUri, task: Task, dataSourceResponse: DataSourceResponse): HlsMediaItem {
		// The body is asserted to be non-null and is handed on unread inside the media item.
		val stream: InputStream = dataSourceResponse.body()!!
		val contentLength: Long? = dataSourceResponse.contentLength()
		val remoteUri: String = localUri.remoteUri
		val fileName: String = task.fileName
		val fileType: MediaType = task.fileType
		val mimeType: String = dataSourceResponse.mimeType()
		val timeToLive: Long = directive.timeToLive
		val bitrate: Int? = task.bitrate
		// A missing bitrate stays null rather than becoming the text "null".
		val bitrateText = bitrate?.toString()
		val localRelativeUri: String = localUri.localRelativeUri
		// The group id comes from the directive's own local URI, not from the URI parsed for this
		// file, so tasks sharing a directive get the same group.
		val uniqueGroupGuid: String = directive.localUri.uniqueGroupGuid
		val sequenceNumber: Int = task.sequenceNumber
		val externalMediaId: String = directive.externalMediaId
		val media = HlsMedia(
				remoteUri,
				fileName,
				fileType,
				mimeType,
				timeToLive,
				bitrateText,
				localRelativeUri,
				uniqueGroupGuid,
				sequenceNumber,
				externalMediaId)
		return HlsMediaItem(stream, contentLength, media)
	}

}
