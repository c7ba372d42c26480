/*
 * Room row for one directive, keyed by external media id. It holds the requested chunk range, the
 * loaded chunk range, the bitrate as a type and a value, the status as an enum ordinal, and the
 * enqueued id. Each method returns a copy with one field replaced, which the storage then
 * re-inserts to overwrite the row.
 */
package net.belbetec.proxy.downloads.storage.directive

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import net.belbetec.proxy.downloads.DirectiveStatus

/**
 * A value of -1 in both requested range columns marks a directive with no explicit chunk range.
 */
@Entity(tableName = "directives")
class DirectiveEntity(
        @PrimaryKey
        @ColumnInfo(name = "external_media_id")
        val externalMediaId: String,
        @ColumnInfo(name = "local_uri")
        val localUri: String,
        @ColumnInfo(name = "expiration_date")
        val expirationDate: Long,
        @ColumnInfo(name = "bitrate_type")
        val bitrateType: String,
        @ColumnInfo(name = "bitrate_value")
        val bitrateValue: Int,
        @ColumnInfo(name = "chunk_range_start")
        val chunkRangeStart: Int,
        @ColumnInfo(name = "chunk_range_end")
        val chunkRangeEnd: Int,
        @ColumnInfo(name = "loaded_chunk_range_start")
        val loadedChunkRangeStart: Int,
        @ColumnInfo(name = "loaded_chunk_range_end")
        val loadedChunkRangeEnd: Int,
        @ColumnInfo(name = "force_load")
        val isForceLoad: Boolean,
        @ColumnInfo(name = "status")
        val status: Int,
        @ColumnInfo(name = "enqueued_id")
        val enqueuedId: Long
) {
    /**
     * Returns a copy with every field kept except enqueuedId.
     */
    fun fromEnqueuedId(enqueuedId: Long): DirectiveEntity {
        return DirectiveEntity(externalMediaId, localUri, expirationDate, bitrateType, bitrateValue,
                chunkRangeStart, chunkRangeEnd, loadedChunkRangeStart, loadedChunkRangeEnd, isForceLoad, status,
                enqueuedId)
    }

    /**
     * Returns a copy with status set to the ordinal of directiveStatus; all other fields are kept.
     */
    fun fromStatus(directiveStatus: DirectiveStatus): DirectiveEntity =
            DirectiveEntity(externalMediaId, localUri, expirationDate, bitrateType, bitrateValue,
                    chunkRangeStart, chunkRangeEnd, loadedChunkRangeStart, loadedChunkRangeEnd, isForceLoad,
                    directiveStatus.ordinal, enqueuedId)

}
