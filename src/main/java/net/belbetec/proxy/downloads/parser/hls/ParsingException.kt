package net.belbetec.proxy.downloads.parser.hls

import java.io.IOException

/**
 * Thrown when a stream is neither a master nor a media HLS playlist.
 */
class ParsingException(message: String) : IOException(message)
