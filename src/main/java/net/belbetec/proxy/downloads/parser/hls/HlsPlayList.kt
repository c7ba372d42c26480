/*
 * Common base, so one parser can return either a master or a media playlist.
 */
package net.belbetec.proxy.downloads.parser.hls

abstract class HlsPlayList(open val baseUri: String)
