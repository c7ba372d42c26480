package net.belbetec.core.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import net.belbetec.core.data.database.configuration.ConfigurationDao
import net.belbetec.core.data.database.configuration.ConfigurationEntity
import net.belbetec.core.data.database.search.SearchDao
import net.belbetec.core.data.database.search.SearchEntity

/**
 * Room database exposing one DAO per table; Room generates the concrete implementation.
 */
@Database(entities = [ConfigurationEntity::class, SearchEntity::class], version = 3, exportSchema = false)
abstract class DatabaseProvider : RoomDatabase() {
    abstract fun configDao(): ConfigurationDao
    abstract fun searchDao(): SearchDao
}
