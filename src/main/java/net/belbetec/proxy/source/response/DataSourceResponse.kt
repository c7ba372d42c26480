package net.belbetec.proxy.source.response

import java.io.InputStream

/**
 * Data source response.
 */
interface DataSourceResponse {
    /**
     * Body input stream.
     */
    fun body(): InputStream?

    /**
     * Response status code.
     */
    fun responseStatus(): Int

    /**
     * Stream length.
     */
    fun contentLength(): Long?

    /**
     * Return response mime type string.
     */
    fun mimeType(): String
}
