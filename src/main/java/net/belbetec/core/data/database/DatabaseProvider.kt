package net.belbetec.core.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import net.belbetec.core.data.database.configuration.ConfigurationDao
import net.belbetec.core.data.database.configuration.ConfigurationEntity
import net.belbetec.core.data.database.search.SearchDao
import net.belbetec.core.data.database.search.SearchEntity

/**
 * Room database exposing one DAO per table; its implementation is DatabaseProvider_Impl, written in
 * the form room-compiler 2.3.0 generates.
 */
@Database(entities = [ConfigurationEntity::class, SearchEntity::class], version = 3, exportSchema = false)
abstract class DatabaseProvider : RoomDatabase() {
    abstract fun configDao(): ConfigurationDao
    abstract fun searchDao(): SearchDao
}
