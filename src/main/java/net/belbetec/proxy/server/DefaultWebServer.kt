/*
 * Starts one NanoHTTPD server on a free local port and reports its address. start() must run
 * before serverUrl is non-empty, and stop() does nothing until a server exists.
 */
package net.belbetec.proxy.server

import fi.iki.elonen.NanoHTTPD
import java.net.ServerSocket
import net.belbetec.proxy.CoreProxy
import net.belbetec.proxy.utils.SingletonHolder
import timber.log.Timber

class DefaultWebServer private constructor(private val coreProxy: CoreProxy) :
        WebServer {

    private var server: NanoHTTPD? = null

    override val serverUrl: String
        get() = server?.let {
            "http://${it.hostname}:${it.listeningPort}"
        }.orEmpty()

    override fun start(): String {
        // pick random port
        ServerSocket(0).use { serverSocket ->
            serverSocket.reuseAddress = true

            // The probe socket closes when use ends, which frees the port for the server to bind.
            server = NanoHTTPDServer(coreProxy, serverSocket.localPort)
        }

        server?.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)

        Timber.v("Started server: %s:%s", server?.hostname, server?.listeningPort)
        return serverUrl
    }

    override fun stop() = server?.stop() ?: Unit

    companion object : SingletonHolder<DefaultWebServer, CoreProxy>(::DefaultWebServer)
}
