/*
 * Parses a stream, resolved against a base URI, into a typed result; T is output-only.
 */
package net.belbetec.proxy.downloads.parser

import java.io.IOException
import java.io.InputStream

import org.xmlpull.v1.XmlPullParserException

interface Parser<out T> {
    @Throws(IOException::class, XmlPullParserException::class)
    fun parse(baseUri: String, inputStream: InputStream): T
}
