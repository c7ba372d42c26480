/*
 * Holds the CREATE and DROP statements and column names for a table named Store. Its name, columns
 * and UNIQUE request constraint are the same as those in ResponseEntryContract. Both classes name
 * the same table, so a layout change in one has to be mirrored in the other.
 */
package net.belbetec.api.cache.db;

import android.provider.BaseColumns;

public final class CacheEntryContract {
    /**
     * Declaring _ID as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid.
     */
    static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + CacheEntry.TABLE_NAME + "(" +
                    CacheEntry._ID + " INTEGER PRIMARY KEY, " +
                    CacheEntry.COLUMN_REQUEST + " TEXT UNIQUE, " +
                    CacheEntry.COLUMN_RESPONSE_BODY + " TEXT, " +
                    CacheEntry.COLUMN_INSERT_TIME + " INTEGER, " +
                    CacheEntry.COLUMN_CACHE_TIME + " INTEGER, " +
                    CacheEntry.COLUMN_TIMEOUT + " INTEGER)";

    static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + CacheEntry.TABLE_NAME;

    public static abstract class CacheEntry implements BaseColumns {
        public static final String TABLE_NAME = "Store";
        public static final String COLUMN_REQUEST = "column_request";
        public static final String COLUMN_RESPONSE_BODY = "column_response";
        public static final String COLUMN_INSERT_TIME = "insert_time";
        public static final String COLUMN_CACHE_TIME = "cache_time";
        public static final String COLUMN_TIMEOUT = "timeout";

    }
}
