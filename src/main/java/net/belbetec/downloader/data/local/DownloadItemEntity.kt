package net.belbetec.downloader.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by external media id, so one video has one download row with its own duration; creator data
 * lives separately and is joined through creator_id.
 */
@Entity(tableName = "download_item")
data class DownloadItemEntity(
    @PrimaryKey(autoGenerate = false) @ColumnInfo(name = "external_media_id") val externalMediaId: String,
    @ColumnInfo(name = "enqueued_id") val enqueuedId: Long,
    @ColumnInfo(name = "resource_url") val resourceUrl: String,
    @ColumnInfo(name = "local_url") val localUrl: String,
    @ColumnInfo(name = "image_url") val imageUrl: String?,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "description") val description: String?,
    @ColumnInfo(name = "expiration_ts") val expirationTimeStamp: Long,
    @ColumnInfo(name = "reload_expiration_ts") val reloadExpirationTimeStamp: Long,
    @ColumnInfo(name = "status") val status: Int,
    @ColumnInfo(name = "added_at") val addedAt: String?,
    @ColumnInfo(name = "views_number") val viewsNumber: Long,
    @ColumnInfo(name = "likes_number") val likesNumber: Long,
    @ColumnInfo(name = "dislikes_number") val dislikesNumber: Long,
    @ColumnInfo(name = "creator_link") val creatorLink: String,
    @ColumnInfo(name = "creator_id") val creatorId: String,
    @ColumnInfo(name = "loaded_percentage") val loadedPercentage: Int,
    @ColumnInfo(name = "creation_ts") val creationTimeStamp: Long,
    @ColumnInfo(name = "duration", defaultValue = "0") val duration: Long
)
