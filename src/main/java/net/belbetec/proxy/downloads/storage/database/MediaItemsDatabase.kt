/*
 * Defines the Room database holding the media_items table and exposes its DAO. The companion gives
 * SingletonHolder a factory that builds the database file.
 */
package net.belbetec.proxy.downloads.storage.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import net.belbetec.proxy.utils.SingletonHolder

/**
 * Changing the entity schema requires raising this version.
 */
@Database(entities = [MediaItemEntity::class], version = 1)
@TypeConverters(MediaTypeConverter::class)
abstract class MediaItemsDatabase : RoomDatabase() {

    abstract fun getMediaItemsDao(): MediaItemsDao

    companion object : SingletonHolder<MediaItemsDatabase, Context>({
        Room.databaseBuilder(
            it.applicationContext,
            MediaItemsDatabase::class.java,
            "media_items_database.db"
        ).build()
    })
}
