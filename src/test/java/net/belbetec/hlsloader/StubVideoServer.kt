/*
 * Serves fixed byte bodies over HTTP on a loopback port chosen by the system, for the loader
 * tests. The init block registers one root handler and starts the server, so baseUrl works as soon
 * as the object exists. hlsVideo gives a master playlist whose relative variant path resolves
 * under /video/low/.
 */
package net.belbetec.hlsloader

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * A tiny origin on 127.0.0.1 for the tests: serves fixed bodies by path; unknown paths get 404,
 * paths in [denied] get 403.
 */
class StubVideoServer(private val bodies: Map<String, ByteArray>, private val denied: Set<String> = emptySet()) {

    /**
     * Port 0 lets the system pick a free port; a backlog of 0 uses the default.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /**
     * Reads the bound port on every call.
     */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = bodies[path]
            // Denied is checked first, so a denied path gets 403 even if it has a body.
            val code = when {
                path in denied -> 403
                body == null -> 404
                else -> 200
            }
            val bytes = if (code == 200) body!! else ByteArray(0)
            // A length of -1 sends headers only, as for a 404 or 403.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            // use closes the response stream after the write.
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
    }

    /**
     * A delay of 0 stops the server without waiting for open exchanges.
     */
    fun stop() = server.stop(0)

    companion object {
        const val MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/chunklist.m3u8\n"
        const val CHUNKLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                "#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n"

        /** A master playlist, its one variant and two segments under /video/. */
        fun hlsVideo(): Map<String, ByteArray> = mapOf(
            "/video/master.m3u8" to MASTER.toByteArray(),
            "/video/low/chunklist.m3u8" to CHUNKLIST.toByteArray(),
            "/video/low/seg0.ts" to byteArrayOf(0x47, 1, 2, 3),
            "/video/low/seg1.ts" to byteArrayOf(0x47, 4, 5, 6)
        )
    }
}
