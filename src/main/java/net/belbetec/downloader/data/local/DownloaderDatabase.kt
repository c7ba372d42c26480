package net.belbetec.downloader.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import net.belbetec.downloader.SingletonHolder

/**
 * Version 1 with no migrations; changing either entity needs a version bump and migration, or
 * opening an old file fails.
 */
@Database(entities = [DownloadItemEntity::class, CreatorEntity::class], version = 1, exportSchema = false)
abstract class DownloaderDatabase : RoomDatabase() {

    abstract val downloadItemDao: DownloadItemDao

    /**
     * One database instance per process, built from the application context so no caller's
     * shorter-lived context is retained.
     */
    companion object : SingletonHolder<DownloaderDatabase, Context>({
        Room.databaseBuilder(it.applicationContext, DownloaderDatabase::class.java, "downloader.db")
            .build()
    })
}
