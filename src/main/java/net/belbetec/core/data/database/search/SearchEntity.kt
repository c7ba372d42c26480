package net.belbetec.core.data.database.search

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One search query the user ran. The query is unique, so running it again replaces the old row and
 * the query gets a new, highest id (SearchDao inserts with REPLACE).
 */
@Entity(tableName = "search", indices = [Index(value = ["query"], unique = true)])
data class SearchEntity(var query: String) {

    /**
     * 0 means not stored yet. The insert binds it as NULL, so SQLite assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

}
