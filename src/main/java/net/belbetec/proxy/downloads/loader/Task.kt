/*
 * Immutable description of one media file to load, tied to the directive that requested it.
 */
package net.belbetec.proxy.downloads.loader

import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.storage.hls.MediaType

data class Task(
		val fileUri: String,
		val fileName: String,
		val fileType: MediaType,
		val bitrate: Int?,
		val directive: Directive,
		val sequenceNumber: Int)
