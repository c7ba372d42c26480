/*
 * Room DAO that reads single columns of config_table and writes whole configuration rows.
 */
package net.belbetec.core.data.database.configuration

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ConfigurationDao {

    /**
     * Each getter reads one column from the first row only.
     */
    @Query("SELECT baseUrl FROM ${ConfigurationEntity.CONFIG_TABLE_NAME} LIMIT 1")
    fun getBaseUrl(): String

    @Query("SELECT mainScreenPath FROM ${ConfigurationEntity.CONFIG_TABLE_NAME} LIMIT 1")
    fun getMainScreenPath(): String

    @Query("SELECT privateId FROM ${ConfigurationEntity.CONFIG_TABLE_NAME} LIMIT 1")
    fun getPrivateId(): String

    @Query("SELECT sessionId FROM ${ConfigurationEntity.CONFIG_TABLE_NAME} LIMIT 1")
    fun getSessionId(): String

    @Query("SELECT ${ConfigurationEntity.CONFIG_TABLE_COLUMN_DAT} FROM ${ConfigurationEntity.CONFIG_TABLE_NAME} LIMIT 1")
    fun getDat(): String

    /**
     * REPLACE overwrites any row with the same id; because ConfigurationEntity's id defaults to 1,
     * repeated inserts keep a single row unless a caller changes id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConfigEntity(entity: ConfigurationEntity)

}
