/*
 * Defines the app's storage operations: writing the configuration record, reading its single
 * fields, and saving and listing recent search queries.
 */
package net.belbetec.core.data.database

import net.belbetec.core.data.database.configuration.ConfigurationEntity
import net.belbetec.core.data.database.search.SearchEntity

interface Play365Database {

    fun insertConfigurationEntity(configEntity: ConfigurationEntity)

    fun getMainScreenPath(): String?

    fun getBase365Url(): String?

    fun getPrivateId(): String?

    fun getSessionId(): String?

    fun getDat(): String?

    fun saveSearchQuery(query: String): Long

    fun getLastSearchQueries(): List<SearchEntity>

}
