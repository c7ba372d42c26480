/*
 * Serves fetched text as a text/html response with the caller's status code.
 */
package net.belbetec.proxy.source.response

import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * String response data source.
 */
class DataSourceStringResponse(
    private val stringResponse: String?,
    private val responseCode: Int
): DataSourceResponse {

    /**
     * A null string gives a null body and a null length; otherwise each call makes a fresh stream
     * over the text.
     */
    override fun body(): InputStream? = stringResponse?.let { ByteArrayInputStream(it.toByteArray()) }

    override fun responseStatus(): Int = responseCode

    override fun contentLength(): Long? = stringResponse?.length?.toLong()

    override fun mimeType(): String = DataSourceResponseMimeType.TEXT_HTML.type
}
