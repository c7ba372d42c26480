package net.belbetec.proxy.configuration

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.StringTokenizer
import kotlin.text.Regex
import timber.log.Timber

open class HlsConfigurationFileChanger : ConfigurationFileChanger {
    /**
     * Matches the last path segment ending in ".xml", including its leading slash, e.g.
     * "/conf.xml".
     */
    private val xmlConfigurationRegex = Regex("(/((?:.(?!/))+)\\.xml)")
    private val hlsRegex = Regex("(/((?:.(?!/))+)\\.m3u8)")
    private val getParamsRegex = Regex("\\?.*")
    private val confTokenName: String = "proxy_original_file_name"

    // Swaps the .xml file for an .m3u8 one and keeps the original name in a query parameter
    override fun changeFromUrl(url: String): String {
        // URLs without an .xml segment are returned unchanged.
        if (xmlConfigurationRegex.containsMatchIn(url)) {
            val result = xmlConfigurationRegex.find(url)!!
            // Includes the leading slash, so the parameter value decodes to "/conf.xml", not
            // "conf.xml".
            val originalFileName = result.value
            val encodedFileName = URLEncoder.encode(originalFileName, "UTF-8")
            val potentialAlteredUri =
                xmlConfigurationRegex.replace(url, originalFileName.replace(".xml", ".m3u8"))

            // A "?" anywhere after the rename means a query already exists, so the token is
            // appended with "&". Example: "/a/conf.xml?x=1" becomes
            // "/a/conf.m3u8?x=1&proxy_original_file_name=%2Fconf.xml".
            return if (getParamsRegex.containsMatchIn(potentialAlteredUri)) {
                "$potentialAlteredUri&$confTokenName=$encodedFileName"
            } else {
                "$potentialAlteredUri?$confTokenName=$encodedFileName"
            }
        }

        return url
    }

    // Restores the original file name and drops the query parameter added by changeFromUrl
    override fun reverseFromUrl(url: String): String {
        // URLs without a query, or whose query lacks the token, come back unchanged.
        if (getParamsRegex.containsMatchIn(url)) {
            val result = getParamsRegex.find(url)!!
            val params = result.value.substring(1)
            val originalFileName = findConfToken(params) ?: return url

            // Assumes changeFromUrl produced this URL, so an .m3u8 segment is present once the
            // token is found.
            val hlsFileMatch = hlsRegex.find(url)!!
            val modifiedHlsFileName = hlsFileMatch.value

            // The token is removed by exact text match, so its value must appear in the URL
            // exactly as changeFromUrl encoded it, or unencoded as earlier versions wrote it
            // (links kept in stored directives).
            val encodedFileName = URLEncoder.encode(originalFileName, "UTF-8")
            return url.replace(modifiedHlsFileName, originalFileName)
                .replace("&$confTokenName=$encodedFileName", "")
                .replace("?$confTokenName=$encodedFileName", "")
                .replace("&$confTokenName=$originalFileName", "")
                .replace("?$confTokenName=$originalFileName", "")
        }

        return url
    }

    /**
     * Returns the decoded value of the first proxy_original_file_name parameter, or null if none
     * exists. A parameter with no "=" yields an empty value.
     */
    private fun findConfToken(target: String): String? {
        val tokens = StringTokenizer(target, "&")

        while (tokens.hasMoreTokens()) {
            val next = tokens.nextToken()
            val equalPosition = next.indexOf('=')

            val name: String
            val value: String?

            if (equalPosition >= 0) {
                val startToImmediatelyBeforeEqual = next.substring(0, equalPosition)
                // Names are trimmed of spaces and control characters; values are kept as decoded.
                name = decodePercent(startToImmediatelyBeforeEqual)!!.trim { it <= ' ' }

                val immediatelyAfterEqualToEnd = next.substring((equalPosition + 1))
                value = decodePercent(immediatelyAfterEqualToEnd)
            } else {
                name = decodePercent(next)!!.trim { it <= ' ' }
                value = ""
            }

            if (name == confTokenName) return value
        }

        return null
    }

    /**
     * Returns null only if the charset is not supported; the error is logged.
     */
    private fun decodePercent(str: String): String? {
        return try {
            URLDecoder.decode(str, "UTF8")

        } catch (e: UnsupportedEncodingException) {
            null.also { Timber.e(e) }
        }
    }

    override fun checkUrlToBeConfigurationFile(url: String): Boolean {
        if (getParamsRegex.containsMatchIn(url)) {
            val result = getParamsRegex.find(url)!!
            val params = result.value.substring(1)
            // Counts as a configuration file whenever the token is present, even with an empty
            // value.
            return findConfToken(params) !== null
        }

        return false
    }
}
