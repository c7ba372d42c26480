/*
 * Declares the Room database that holds only the directives table and gives out one shared
 * instance built from a Context.
 */
package net.belbetec.proxy.downloads.storage.directive

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import net.belbetec.proxy.utils.SingletonHolder

@Database(entities = [DirectiveEntity::class], version = 2, exportSchema = false)
internal abstract class DirectiveDatabase : RoomDatabase() {

    abstract val directiveDao: DirectiveDao

    /**
     * Builds from the application context, not the Context passed in, into the file directives.db.
     */
    companion object : SingletonHolder<DirectiveDatabase, Context>({
        Room.databaseBuilder(
                it.applicationContext, DirectiveDatabase::class.java,
                "directives.db"
        ).build()
    })

}
