/*
 * Defines the Room table creator, with one row per id, which download_item rows refer to through
 * creator_id.
 */
package net.belbetec.downloader.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The caller supplies the id instead of Room generating it, so inserting the same id again
 * replaces the stored row.
 */
@Entity(tableName = "creator")
class CreatorEntity(
    @PrimaryKey(autoGenerate = false) @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "provider_id") val providerId: String?,
    @ColumnInfo(name = "image_link") val imageLink: String?,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "subscription") var subscription: Int,
    @ColumnInfo(name = "followers") val followers: Long,
    @ColumnInfo(name = "duration") val duration: Long
)
