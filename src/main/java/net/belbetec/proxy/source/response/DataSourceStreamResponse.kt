/*
 * Wraps an already open stream, returning the length, status and type exactly as the caller
 * supplied them.
 */
package net.belbetec.proxy.source.response

import java.io.InputStream

/**
 * Stream response data source.
 */
class DataSourceStreamResponse(
    private val inputStream: InputStream,
    private val length: Long?,
    private val status: Int,
    private val type: String?
): DataSourceResponse {

    override fun body(): InputStream = inputStream

    override fun responseStatus(): Int = status

    override fun contentLength(): Long? = length

    /**
     * A null type becomes an empty string.
     */
    override fun mimeType(): String = type ?: ""
}
