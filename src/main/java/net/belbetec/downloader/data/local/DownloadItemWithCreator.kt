/*
 * Pairs one download_item row with the creator row whose id equals its creator_id.
 */
package net.belbetec.downloader.data.local

import androidx.room.Embedded
import androidx.room.Relation

data class DownloadItemWithCreator(
    @Embedded val downloadItem: DownloadItemEntity,
    @Relation(
        parentColumn = "creator_id",
        entityColumn = "id"
    )
    val creatorEntity: CreatorEntity
)
