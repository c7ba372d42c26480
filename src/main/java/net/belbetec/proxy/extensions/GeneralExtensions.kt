/*
 * Small helpers for the proxy. They guess a MIME type from a link's extension and copy a stream
 * into a file. They also branch on whether a data-source response reported the OK code, and
 * classify or trim link strings.
 */
package net.belbetec.proxy.extensions

import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.Util
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.io.copyTo
import kotlin.io.use
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.ResponseCode

/**
 * The result is null when the platform MIME map has no type for the extracted extension.
 */
internal fun String.mimeType(): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(this)
    return extension?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
    }
}

/**
 * Creating the FileOutputStream creates or truncates the file before copying starts. The nested
 * use blocks close both streams, even when the copy throws.
 */
internal fun InputStream.writeToFile(file: File) {
    val outputStream = FileOutputStream(file)
    this.use { input ->
        outputStream.use { output ->
            input.copyTo(output)
        }
    }
}

internal fun DataSourceResponse.doActionIfOk(action: () -> Unit) {
    if (responseStatus() == ResponseCode.OK.code) {
        action()
    }
}

/**
 * Exactly one lambda runs, and its value is returned.
 */
internal fun <T : Any> DataSourceResponse.returnIfOkElse(action: () -> T, elseAction: () -> T): T {
    return if (responseStatus() == ResponseCode.OK.code) {
        action()
    } else {
        elseAction()
    }
}

// The playlist markers are hidden in this copy; ExoPlayer's content type inference tells an HLS
// playlist link instead.
internal fun String.isHlsPlaylist(): Boolean =
    Util.inferContentType(Uri.parse(this)) == C.CONTENT_TYPE_HLS

/**
 * This is a plain substring test, so ".xml" anywhere in the string counts.
 */
internal fun String.isXmlMetadataFile(): Boolean = this.contains(".xml")

internal fun String.getFilenameFromUrl(): String = split("/").last().split("?").first()
