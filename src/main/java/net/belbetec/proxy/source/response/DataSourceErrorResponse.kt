/*
 * Serves an error message as a text/html body with the caller's status code.
 */
package net.belbetec.proxy.source.response

import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Error response data source.
 */
class DataSourceErrorResponse(
    private val errorMessage: String,
    private val responseCode: Int
): DataSourceResponse {

    /**
     * A new stream is built on each call, so the body can be read more than once.
     */
    override fun body(): InputStream = ByteArrayInputStream(errorMessage.toByteArray())

    override fun responseStatus(): Int = responseCode

    override fun contentLength(): Long? = errorMessage.length.toLong()

    override fun mimeType(): String = DataSourceResponseMimeType.TEXT_HTML.type
}
