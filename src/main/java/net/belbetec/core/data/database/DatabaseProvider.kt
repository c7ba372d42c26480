package net.belbetec.core.data.database

import androidx.room.RoomDatabase

import net.belbetec.core.data.database.configuration.ConfigurationDao
import net.belbetec.core.data.database.search.SearchDao

/**
 * Room database exposing one DAO per table; Room generates the concrete implementation.
 */
abstract class DatabaseProvider : RoomDatabase() {
    abstract fun configDao(): ConfigurationDao
    abstract fun searchDao(): SearchDao
}
