/*
 * Room data-access interface for the directives table. It covers lookups by media id or enqueued
 * id, the largest enqueued id, a full scan, deletion by media id and a replacing insert.
 */
package net.belbetec.proxy.downloads.storage.directive

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
internal interface DirectiveDao {

    /**
     * REPLACE makes insert an upsert on the primary key external_media_id, and the storage relies
     * on this for every update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(directiveEntity: DirectiveEntity)

    @Query("SELECT * FROM directives WHERE external_media_id = :externalMediaId")
    fun findByMediaId(externalMediaId: String): DirectiveEntity?

    @Query("SELECT * FROM directives WHERE enqueued_id = :enqueuedId")
    fun findByEnqueuedId(enqueuedId: Long): DirectiveEntity?

    @Query("SELECT MAX(enqueued_id) FROM directives")
    fun findMaxEnqueuedId(): Long?

    @Query("SELECT * FROM directives")
    fun getAll(): List<DirectiveEntity>

    @Query("DELETE FROM directives WHERE external_media_id = :externalMediaId")
    fun delete(externalMediaId: String)
}
