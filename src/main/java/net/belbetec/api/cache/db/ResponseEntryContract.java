/*
 * Defines the Store table that holds cached responses and converts between its rows and
 * ResponseEntry objects. CacheDbHelper creates and drops the table with these SQL strings, writes
 * rows from toContentValues and reads them back through fromCursor.
 */
package net.belbetec.api.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import net.belbetec.api.cache.ResponseEntry;

public final class ResponseEntryContract {
    /**
     * The UNIQUE request column makes the request string the effective key, with one row per
     * request. CacheDbHelper.putResponse relies on this so that replace overwrites a row instead
     * of adding a duplicate.
     */
    static final String SQL_CREATE_TABLE =
            "CREATE TABLE " + ResponseEntryColumns.TABLE_NAME + "(" +
                    ResponseEntryColumns._ID + " INTEGER PRIMARY KEY, " +
                    ResponseEntryColumns.COLUMN_REQUEST + " TEXT UNIQUE, " +
                    ResponseEntryColumns.COLUMN_RESPONSE_BODY + " TEXT, " +
                    ResponseEntryColumns.COLUMN_INSERT_TIME + " INTEGER, " +
                    ResponseEntryColumns.COLUMN_CACHE_TIME + " INTEGER, " +
                    ResponseEntryColumns.COLUMN_TIMEOUT + " INTEGER)";

    static final String SQL_DROP_TABLE =
            "DROP TABLE IF EXISTS " + ResponseEntryColumns.TABLE_NAME;

    /**
     * Columns are found by name rather than position, so the cursor must include all five named
     * columns, but their order and extra columns such as _ID do not matter. The cursor must
     * already be positioned on a row.
     */
    public static ResponseEntry fromCursor(final Cursor cursor) {
        final int index_request = cursor.getColumnIndex(ResponseEntryColumns.COLUMN_REQUEST);
        final int index_response = cursor.getColumnIndex(ResponseEntryColumns.COLUMN_RESPONSE_BODY);
        final int index_insert = cursor.getColumnIndex(ResponseEntryColumns.COLUMN_INSERT_TIME);
        final int index_cache = cursor.getColumnIndex(ResponseEntryColumns.COLUMN_CACHE_TIME);
        final int index_timeout = cursor.getColumnIndex(ResponseEntryColumns.COLUMN_TIMEOUT);

        final String request = cursor.getString(index_request);
        final String body = cursor.getString(index_response);
        final long insertTime = cursor.getLong(index_insert);
        final long cacheTime = cursor.getLong(index_cache);
        final long timeout = cursor.getLong(index_timeout);

        return new ResponseEntry(request, body, insertTime, cacheTime, timeout);
    }

    /**
     * _ID is not set, so SQLite assigns the row id; the five stored values read back unchanged
     * through fromCursor.
     */
    public static ContentValues toContentValues(final ResponseEntry cacheEntry) {
        final ContentValues ret = new ContentValues();

        ret.put(ResponseEntryColumns.COLUMN_REQUEST, cacheEntry.getRequest());
        ret.put(ResponseEntryColumns.COLUMN_RESPONSE_BODY, cacheEntry.getBody());
        ret.put(ResponseEntryColumns.COLUMN_INSERT_TIME, cacheEntry.getInsertTime());
        ret.put(ResponseEntryColumns.COLUMN_CACHE_TIME, cacheEntry.getCacheTime());
        ret.put(ResponseEntryColumns.COLUMN_TIMEOUT, cacheEntry.getTimeout());

        return ret;
    }

    public static abstract class ResponseEntryColumns implements BaseColumns {
        /**
         * Same table name as CacheEntryContract.CacheEntry, so both refer to one table in the
         * database.
         */
        public static final String TABLE_NAME = "Store";
        public static final String COLUMN_REQUEST = "column_request";
        public static final String COLUMN_RESPONSE_BODY = "column_response";
        public static final String COLUMN_INSERT_TIME = "insert_time";
        public static final String COLUMN_CACHE_TIME = "cache_time";
        public static final String COLUMN_TIMEOUT = "timeout";

    }
}
