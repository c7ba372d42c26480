/*
 * Room DAO that stores search queries and keeps only the newest ones by id.
 */
package net.belbetec.core.data.database.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchEntity: SearchEntity): Long

    @Query("SELECT * FROM search ORDER BY id DESC LIMIT $SEARCH_QUERIES_LIMIT")
    fun getAll():List<SearchEntity>

    /**
     * Deletes every row outside the SEARCH_QUERIES_LIMIT highest ids.
     */
    @Query("DELETE FROM search WHERE id NOT IN (SELECT id FROM search ORDER BY id DESC LIMIT $SEARCH_QUERIES_LIMIT)")
    fun deleteOld()

}
