package net.belbetec.proxy.server

/**
 * Representation of server instance for proxy.
 */
interface WebServer {

    /**
     * Returns url server is running on.
     */
    val serverUrl: String

    /**
     * Starts server.
     */
    fun start(): String

    /**
     * Stops server.
     */
    fun stop()
}
