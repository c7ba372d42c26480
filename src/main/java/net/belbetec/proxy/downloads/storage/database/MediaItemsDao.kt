/*
 * Room queries over media_items, keyed by local URI, group, type, sequence number and external
 * media id. Media type arguments are Int ordinals, matching MediaTypeConverter. Because bitrate is
 * stored as text, the max-bitrate queries cast it to INTEGER to compare numerically, so "900"
 * ranks below "1500". Queries ending in LIMIT 1 return one arbitrary row when several match, and
 * return null when none do.
 */
package net.belbetec.proxy.downloads.storage.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MediaItemsDao {

    /**
     * Returns the row id of the inserted row.
     */
    @Insert
    fun insert(mediaItemEntity: MediaItemEntity): Long

    @Query("SELECT * FROM media_items")
    fun getAll(): List<MediaItemEntity>

    /**
     * Returns an empty list when nothing matches.
     */
    @Query("SELECT * FROM media_items WHERE external_media_id = :externalMediaId")
    fun getByExternalMediaId(externalMediaId: String): List<MediaItemEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM media_items WHERE id = :id")
    operator fun get(id: Long): MediaItemEntity?

    @Query("SELECT * FROM media_items WHERE local_uri = :localUri")
    operator fun get(localUri: String): MediaItemEntity?

    @Query("SELECT max(CAST(bitrate AS INTEGER)) FROM media_items WHERE manifest_guid = :guid AND type = :mediaType")
    fun findMaxBitrate(guid: String, mediaType: Int): Long?

    @Query("SELECT * FROM media_items WHERE manifest_guid = :guid AND type = :mediaType AND CAST(bitrate AS INTEGER) = (SELECT max(CAST(bitrate AS INTEGER)) as maxBitrate FROM media_items WHERE manifest_guid = :guid AND type = :mediaType) LIMIT 1")
    fun findClosestByMaxBitrate(guid: String, mediaType: Int): MediaItemEntity?

    @Query("SELECT * FROM media_items WHERE manifest_guid = :guid AND media_name = :mediaName AND type = :mediaType LIMIT 1")
    fun findClosestByMaxBitrate(guid: String, mediaName: String, mediaType: Int): MediaItemEntity?

    @Query("SELECT * FROM media_items WHERE manifest_guid = :uniqueGroupId AND sequence_number = :chunkSequenceNumber AND type = :chunkType LIMIT 1")
    fun findChunk(uniqueGroupId: String, chunkSequenceNumber: Int, chunkType: Int): MediaItemEntity?

    @Query("SELECT * FROM media_items WHERE manifest_guid = :guid AND type = :parentType AND bitrate = :bitrate LIMIT 1")
    fun findParent(guid: String, parentType: Int, bitrate: String?): MediaItemEntity?

    @Query("SELECT * FROM media_items WHERE manifest_guid = :uniqueGroupId AND type = :chunkListType")
    fun findChunkLists(uniqueGroupId: String, chunkListType: Int): List<MediaItemEntity>

    /**
     * When the media has several rows of this type, only one is returned.
     */
    @Query("SELECT * FROM media_items WHERE external_media_id = :externalMediaId AND type = :mediaType LIMIT 1")
    fun findByExternalMediaId(externalMediaId: String, mediaType: Int): MediaItemEntity?

    @Query("SELECT * FROM media_items WHERE media_name = :fileName AND parent_uri = :parentUri LIMIT 1")
    fun findByParentUri(fileName: String, parentUri: String): MediaItemEntity?

    @Query("DELETE FROM media_items WHERE local_uri = :localUri")
    fun delete(localUri: String)

    /**
     * Writes the same value into expiration_date for every row in the group, so each item in it
     * expires at the same time.
     */
    @Query("UPDATE media_items SET expiration_date = :newTtl WHERE manifest_guid = :groupId")
    fun updateTtl(groupId: String, newTtl: Long)
}
