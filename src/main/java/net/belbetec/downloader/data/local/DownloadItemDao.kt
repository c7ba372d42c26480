/*
 * Gives Room access to downloads and creators. Each is inserted on its own and replaces any row
 * with the same primary key, and reads return each item joined with its creator.
 */
package net.belbetec.downloader.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface DownloadItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(downloadItemEntity: DownloadItemEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCreator(creatorEntity: CreatorEntity): Long

    @Transaction
    @Query("SELECT * FROM download_item")
    fun loadItems(): List<DownloadItemWithCreator>

    /**
     * Returns null when no row has that id, and matches at most one row since the id is the
     * primary key.
     */
    @Transaction
    @Query("SELECT * FROM download_item where external_media_id == :externalMediaId")
    fun findByExternalMediaId(externalMediaId: String): DownloadItemWithCreator?

    @Query("DELETE FROM download_item where external_media_id == :externalMediaId")
    fun delete(externalMediaId: String)
}
