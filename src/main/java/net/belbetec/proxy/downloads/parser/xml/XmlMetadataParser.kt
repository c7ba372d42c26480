/*
 * Reads an XML metadata stream with a pull parser, taking the SmilURL tag's text as the playlist
 * URL and each Server tag as a priority and URL pair. parse runs readMetadata over the whole
 * stream, adds a trailing slash to each server URL, then sorts servers by ascending priority.
 */
package net.belbetec.proxy.downloads.parser.xml

import java.io.InputStream
import net.belbetec.proxy.downloads.parser.Parser
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class XmlMetadataParser : Parser<XmlMetadataParser.Metadata> {

    override fun parse(baseUri: String, inputStream: InputStream): Metadata {
        val pullParser = XmlPullParserFactory.newInstance().newPullParser()
        pullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // A null encoding lets the parser detect the encoding from the stream itself.
        pullParser.setInput(inputStream, null)
        val metadata = readMetadata(pullParser)
        // sortedBy is stable: priorities 3, 1, 3 become 1, 3, 3, with the two 3s kept in document
        // order.
        val servers = buildServersUrls(metadata).sortedBy { it.priority }
        return Metadata(metadata.playlistUrl, servers)
    }

    private fun readMetadata(parser: XmlPullParser): Metadata {
        var playlistUrl: String? = null
        val servers = mutableListOf<Server>()
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                val tagName = parser.name
                if (URL_TAG == tagName) {
                    playlistUrl = parser.nextText()
                }
                if (SERVER_TAG == tagName) {
                    // The first attribute is taken as the priority whatever its name; a
                    // non-numeric value throws NumberFormatException.
                    val priority = parser.getAttributeValue(0).toInt()
                    val serverUrl = parser.nextText()
                    servers.add(Server(priority, serverUrl))
                }
            }
            eventType = parser.next()
        }
        // A document without a SmilURL tag throws here; if there are several, the last one read
        // wins.
        return Metadata(playlistUrl!!, servers)
    }

    private fun buildServersUrls(metadata: Metadata): List<Server> {
        // For example, a server URL "a/b" becomes "a/b/".
        return metadata.servers
            .map { Server(it.priority, "${it.url}/") }
    }

    companion object {
        private const val URL_TAG = "SmilURL"
        private const val SERVER_TAG = "Server"
    }

    data class Metadata(val playlistUrl: String, val servers: List<Server>)
    data class Server(val priority: Int, val url: String)
}
