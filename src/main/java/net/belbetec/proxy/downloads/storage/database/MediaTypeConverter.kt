/*
 * Stores MediaType as its enum ordinal for Room.
 */
package net.belbetec.proxy.downloads.storage.database

import androidx.room.TypeConverter
import net.belbetec.proxy.downloads.storage.hls.MediaType

class MediaTypeConverter {

    @TypeConverter
    fun fromMediaType(mediaType: MediaType): Int {
        // Reordering MediaType constants changes what stored rows mean.
        return mediaType.ordinal
    }

    @TypeConverter
    fun toMediaType(mediaTypeIndex: Int): MediaType {
        // An index outside the enum's range throws.
        return MediaType.values()[mediaTypeIndex]
    }
}
