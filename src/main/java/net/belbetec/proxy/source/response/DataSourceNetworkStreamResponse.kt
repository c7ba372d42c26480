package net.belbetec.proxy.source.response

import java.io.InputStream

import okhttp3.Response

/**
 * Stream response data source.
 */
class DataSourceNetworkStreamResponse(private val response: Response): DataSourceResponse {

    override fun body(): InputStream? {
        val body = response.body
        // Null only when the response has no body.
        return body?.byteStream()
    }

    /**
     * Yields the type and subtype, such as "video/mp2t", or empty when unknown.
     */
    override fun mimeType(): String = response.body?.contentType()?.let { "${it.type}/${it.subtype}" } ?: ""

    override fun responseStatus(): Int = response.code

    /**
     * OkHttp reports -1 when the length is unknown.
     */
    override fun contentLength(): Long? = response.body?.contentLength()
}
