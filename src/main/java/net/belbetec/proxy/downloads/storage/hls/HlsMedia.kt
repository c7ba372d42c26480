/*
 * Immutable metadata for one stored HLS resource. Its fields are private and are exposed only
 * through type() and through the string map that values() builds, keyed by the companion
 * constants.
 */
package net.belbetec.proxy.downloads.storage.hls

import net.belbetec.proxy.downloads.storage.ItemMetadata

data class HlsMedia(
    private val relativeUrl: String,
    private val mediaName: String,
    private val type: MediaType,
    private val mimeType: String,
    private val timeToLive: Long,
    private val bitrate: String?,
    private val localUri: String,
    private val guid: String,
    private val sequenceNumber: Int,
    private val externalMediaId: String
) : ItemMetadata {

    companion object {
        const val RELATIVE_URL_KEY = "relativeUrl"
        const val MEDIA_NAME_KEY = "mediaName"
        const val MIME_TYPE_KEY = "mimeType"
        /**
         * The timeToLive field is stored under the key "expirationDate", so readers of the map
         * must use this constant rather than the field name.
         */
        const val TIME_TO_LIVE_KEY = "expirationDate"
        const val BITRATE_KEY = "bitrate"
        const val LOCAL_URI_KEY = "localUri"
        const val GUID = "guid"
        const val SEQUENCE_NUMBER = "sequence_number"
        const val EXTERNAL_MEDIA_ID = "externalMediaId"
    }

    override fun type(): MediaType {
        return type
    }

    /**
     * Builds a new HashMap on each call, with every value turned into a string; type is not
     * included.
     */
    override fun values(): Map<String, String> {
        val map = HashMap<String, String>()

        map[RELATIVE_URL_KEY] = relativeUrl
        map[MEDIA_NAME_KEY] = mediaName
        map[MIME_TYPE_KEY] = mimeType
        map[TIME_TO_LIVE_KEY] = timeToLive.toString()
        // A null bitrate becomes an empty string, so the map never holds null.
        map[BITRATE_KEY] = bitrate ?: ""
        map[LOCAL_URI_KEY] = localUri
        map[GUID] = guid
        map[SEQUENCE_NUMBER] = sequenceNumber.toString()
        map[EXTERNAL_MEDIA_ID] = externalMediaId

        return map
    }
}
