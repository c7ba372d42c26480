/*
 * Serves each request on localhost by rebuilding its path and query, passing them to the core
 * proxy, and returning the proxy's answer as a fixed-length response.
 */
package net.belbetec.proxy.server

import fi.iki.elonen.NanoHTTPD
import net.belbetec.proxy.CoreProxy
import timber.log.Timber
import java.net.URLEncoder

@Suppress("EXPERIMENTAL_API_USAGE")
class NanoHTTPDServer(
        private val coreProxy: CoreProxy,
        port: Int
) : NanoHTTPD("localhost", port) {

    override fun serve(session: IHTTPSession): Response {
        // Only the first value of each parameter is kept, URL-encoded, so a=1&a=2 becomes a=1.
        val params = session.parameters.entries.map {
            "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value[0], "UTF-8")}"
        }.joinToString(separator = "&") { it }

        val uri = session.uri + if (params.isNotEmpty()) "?$params" else ""

        Timber.v("Handling request %s in thread: %s", uri, Thread.currentThread().name)
        val data = coreProxy.handle(uri)

        return newFixedLengthResponse(
                Response.Status.lookup(data.responseStatus()),
                data.mimeType(),
                data.body(),
                data.contentLength() ?: 0
        )
    }
}
