package net.belbetec.downloader.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import net.belbetec.downloader.SingletonHolder

/**
 * Version 2 gives each video its own duration; changing either entity needs a version bump and
 * migration, or opening an old file fails.
 */
@Database(entities = [DownloadItemEntity::class, CreatorEntity::class], version = 2, exportSchema = false)
abstract class DownloaderDatabase : RoomDatabase() {

    abstract val downloadItemDao: DownloadItemDao

    /**
     * One database instance per process, built from the application context so no caller's
     * shorter-lived context is retained.
     */
    companion object : SingletonHolder<DownloaderDatabase, Context>({
        Room.databaseBuilder(it.applicationContext, DownloaderDatabase::class.java, "downloader.db")
            .addMigrations(MIGRATION_1_2)
            .build()
    })
}

/**
 * Version 1 kept a video's duration only on its creator's row; each stored video takes that value.
 */
private val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `download_item` ADD COLUMN `duration` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("UPDATE `download_item` SET `duration` = IFNULL((SELECT `duration` FROM `creator` WHERE `creator`.`id` = `download_item`.`creator_id`), 0)")
    }
}
