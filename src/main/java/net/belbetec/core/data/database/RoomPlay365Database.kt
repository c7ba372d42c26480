/*
 * Implements Play365Database on a Room DatabaseProvider, passing each call to the configuration or
 * search DAO. The default database is built from the application context, applies the 2-to-3
 * migration and allows main-thread queries, so every method runs synchronously on its caller's
 * thread.
 */
package net.belbetec.core.data.database

import android.database.Cursor

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import net.belbetec.core.Play365Application
import net.belbetec.core.data.database.configuration.ConfigurationEntity
import net.belbetec.core.data.database.search.SearchEntity

class RoomPlay365Database(
    val database: DatabaseProvider = Room.databaseBuilder(
        Play365Application.getApplication(),
        DatabaseProvider::class.java,
        DATABASE_NAME
    ).addMigrations(MIGRATION_2_3).allowMainThreadQueries().build()
) : Play365Database {

    companion object {

        /**
         * Reads the column names from a zero-row query and adds dat only when it is absent, so the
         * step works whether or not the column already exists; any exception is swallowed and the
         * cursor is always closed.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                var cursor: Cursor? = null
                try {
                    cursor = database.query("SELECT * FROM config_table LIMIT 0")
                    if (cursor.getColumnIndex("dat") == -1) {
                        database.execSQL("ALTER TABLE config_table ADD dat TEXT")
                    }
                } catch (e: Exception) { /* ignore */
                } finally {
                    cursor?.close()
                }
            }
        }

    }

    override fun insertConfigurationEntity(configEntity: ConfigurationEntity) {
        database.configDao().insertConfigEntity(configEntity)
    }

    override fun getMainScreenPath(): String? {
        return database.configDao().getMainScreenPath()
    }

    override fun getBase365Url(): String? {
        return database.configDao().getBaseUrl()
    }

    override fun getPrivateId(): String? {
        return database.configDao().getPrivateId()
    }

    override fun getSessionId(): String? {
        return database.configDao().getSessionId()
    }

    override fun getDat(): String? {
        return database.configDao().getDat()
    }

    /**
     * After the insert, trims the table to the SEARCH_QUERIES_LIMIT highest ids; for example,
     * inserting id 11 when ids 1 to 10 exist deletes id 1.
     */
    override fun saveSearchQuery(query: String): Long {
        val id = database.searchDao().insert(SearchEntity(query))
        database.searchDao().deleteOld()
        return id
    }

    override fun getLastSearchQueries(): List<SearchEntity> {
        return database.searchDao().getAll()
    }

}
