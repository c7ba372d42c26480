/*
 * Room row for one stored media item in the media_items table, linking it to a parent row, a group
 * and an external media id.
 */
package net.belbetec.proxy.downloads.storage.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import net.belbetec.proxy.downloads.storage.hls.MediaType

/**
 * A null id lets Room assign the key on insert. Some property names differ from their columns:
 * relativeUrl maps to parent_uri and uniqueGroupId to manifest_guid. bitrate is stored as text,
 * and type is stored through MediaTypeConverter.
 */
@Entity(tableName = "media_items")
class MediaItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    @ColumnInfo(name = "parent_id") val parentId: Long?,
    @ColumnInfo(name = "parent_uri") val relativeUrl: String,
    @ColumnInfo(name = "media_name") val mediaName: String,
    val type: MediaType,
    @ColumnInfo(name = "mime_type") val mimeType: String,
    @ColumnInfo(name = "expiration_date") val expirationDate: Long,
    val bitrate: String,
    @ColumnInfo(name = "local_uri") val localUri: String,
    @ColumnInfo(name = "manifest_guid") val uniqueGroupId: String,
    @ColumnInfo(name = "path_to_file") val pathToFile: String,
    @ColumnInfo(name = "sequence_number") val sequenceNumber: Int,
    @ColumnInfo(name = "external_media_id") val externalMediaId: String
)
