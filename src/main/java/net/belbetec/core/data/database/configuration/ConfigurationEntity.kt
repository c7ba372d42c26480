/*
 * Room entity storing the nullable configuration values in config_table.
 */
package net.belbetec.core.data.database.configuration

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ConfigurationEntity.CONFIG_TABLE_NAME)
data class ConfigurationEntity(
    var baseUrl: String?,
    var mainScreenPath: String?,
    var privateId: String?,
    var sessionId: String?,
    var dat: String?
) {

    /**
     * Defaults to 1, so each REPLACE insert overwrites the same row.
     */
    @PrimaryKey(autoGenerate = false)
    var id: Long = 1

    companion object {
        const val CONFIG_TABLE_NAME = "config_table"
        const val CONFIG_TABLE_COLUMN_DAT = "dat"
    }

}
