/*
 * Owns the cache database, a file in the app cache directory with two tables. The Store table
 * holds responses keyed by request string. The Items table holds serialized Items keyed by both a
 * string id and a numeric id. One instance is shared per process through getInstance, and each
 * method opens the database on demand through SQLiteOpenHelper. Writes use replace, so storing a
 * response for an existing request, or an item with an existing id, overwrites the old row instead
 * of failing. Any schema version change drops both tables and recreates them empty.
 */
package net.belbetec.api.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.cache.ResponseEntry;
import net.belbetec.api.response.common.Item;

public class CacheDbHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CacheDbHelper sInstance;

    private static final String DATABASE_NAME = "response_cache.db";
    private static final int DATABASE_VERSION = 8;
    /**
     * Maximum number of items written per transaction by putItemsByChunks.
     */
    private static final int CHUNK_SIZE = 30;

    /**
     * Synchronized so that two threads calling at once cannot build two helpers over the same
     * file.
     */
    public static synchronized CacheDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private CacheDbHelper(final Context context) {
        // The database lives under getCacheDir, where Android may remove files when storage runs
        // low, so nothing stored here can be assumed to persist.
        super(context, new File(context.getCacheDir(), DATABASE_NAME).getAbsolutePath(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(ResponseEntryContract.SQL_CREATE_TABLE);
        db.execSQL(ItemEntryContract.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both caches are disposable, so no migration is attempted: changing DATABASE_VERSION from
        // 8 empties them.
        db.execSQL(ResponseEntryContract.SQL_DROP_TABLE);
        db.execSQL(ItemEntryContract.SQL_DROP_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Opening a file with a newer version than DATABASE_VERSION also wipes and recreates the
        // tables, instead of the SQLiteException that SQLiteOpenHelper throws by default.
        onUpgrade(db, oldVersion, newVersion);
    }

    public void clear() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(ResponseEntryContract.SQL_DROP_TABLE);
        database.execSQL(ItemEntryContract.SQL_DROP_TABLE);
        // onCreate rebuilds both tables at once, so later reads and writes on this open database
        // find them.
        onCreate(database);
    }

    public void clearResponses() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(ResponseEntryContract.SQL_DROP_TABLE);
        // Only the response table is rebuilt; cached Items remain.
        database.execSQL(ResponseEntryContract.SQL_CREATE_TABLE);
    }

    public void clearItems() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(ItemEntryContract.SQL_DROP_TABLE);
        // Only the Items table is rebuilt; cached responses remain.
        database.execSQL(ItemEntryContract.SQL_CREATE_TABLE);
    }

    public void putResponse(final String request, final String response, long cacheTime, long timeout) {
        final SQLiteDatabase db = getWritableDatabase();
        // The row's insert time is the current clock.
        final ContentValues values = ResponseEntryContract.toContentValues(new ResponseEntry(request, response, System.currentTimeMillis(), cacheTime, timeout));
        db.beginTransaction();
        try {
            // Because the request column is UNIQUE, replace deletes any earlier row for the same
            // request and inserts this one, so a refetch resets its insert time.
            db.replace(ResponseEntryContract.ResponseEntryColumns.TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ResponseEntry getResponse(final String key) {
        final SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(ResponseEntryContract.ResponseEntryColumns.TABLE_NAME,
                new String[]{
                        ResponseEntryContract.ResponseEntryColumns._ID,
                        ResponseEntryContract.ResponseEntryColumns.COLUMN_REQUEST,
                        ResponseEntryContract.ResponseEntryColumns.COLUMN_RESPONSE_BODY,
                        ResponseEntryContract.ResponseEntryColumns.COLUMN_INSERT_TIME,
                        ResponseEntryContract.ResponseEntryColumns.COLUMN_CACHE_TIME,
                        ResponseEntryContract.ResponseEntryColumns.COLUMN_TIMEOUT
                },
                ResponseEntryContract.ResponseEntryColumns.COLUMN_REQUEST + " = ?",
                new String[]{key},
                null,
                null,
                null);
        // The request column is UNIQUE, so at most one row matches. Null comes back when none
        // does, and the cursor is closed on every path.
        try {
            if (cursor.moveToFirst()) {
                return ResponseEntryContract.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    public boolean removeResponse(String key) {
        SQLiteDatabase db = getWritableDatabase();
        int delRows = db.delete(
                ResponseEntryContract.ResponseEntryColumns.TABLE_NAME,
                ResponseEntryContract.ResponseEntryColumns.COLUMN_REQUEST + "=?",
                new String[]{key});
        // True only when a row for this request existed.
        return delRows > 0;
    }

    public void putItems(List<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole list makes the batch all-or-nothing and avoids a commit
        // per row.
        db.beginTransaction();
        try {
            for (Item item : items) {
                db.replace(ItemEntryContract.ItemEntryColumns.TABLE_NAME, null, ItemEntryContract.toContentValues(item));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void putItemsByChunks(List<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // With 75 items, chunks is 2: items 0-29 and 30-59 go in separate transactions, each
        // followed by a 400 ms sleep on the calling thread, and then the tail subList(60, 75) is
        // written. With 60 items the tail is subList(60, 60), which putItems ignores because it is
        // empty. A list of exactly 30 takes the else branch and is written in one call.
        if (items.size() > CHUNK_SIZE){
            int chunks = items.size() / CHUNK_SIZE ;
            for (int i = 0; i < chunks; i++) {
                // A failing chunk, or an interrupted sleep, is printed and skipped; earlier chunks
                // stay committed and later ones still run.
                try {
                    putItems(items.subList(i * CHUNK_SIZE, i * CHUNK_SIZE + CHUNK_SIZE));
                    Thread.sleep(400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                putItems(items.subList(items.size()-items.size() % CHUNK_SIZE, items.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            putItems(items);
        }
    }

    /**
     * Selection arguments list the ids in order and then the type, matching the order of the
     * placeholders in the query.
     */
    public List<Item> getItems(List<Long> ids, String type) {
        if (ids != null && !ids.isEmpty()) {
            SQLiteDatabase db = getReadableDatabase();
            List<String> selectionArgs = new ArrayList<>(ids.size());
            for (Long id : ids) {
                selectionArgs.add(String.valueOf(id));
            }
            if (type != null) {
                selectionArgs.add(type);
            }
            String query = "SELECT * FROM " + ItemEntryContract.ItemEntryColumns.TABLE_NAME + " WHERE "
                    + ItemEntryContract.ItemEntryColumns.COLUMN_ID_INT + " IN (" + makePlaceholders(ids.size()) + ")";
            // A null type leaves out the type filter, so rows of any type with matching ids come
            // back.
            if (type != null) {
                query += " AND " + ItemEntryContract.ItemEntryColumns.COLUMN_TYPE + " = ?";
            }
            // The query has no ORDER BY, so results need not follow the order of ids, and ids
            // without a stored row are simply absent.
            final Cursor cursor = db.rawQuery(query, selectionArgs.toArray(new String[0]));
            final List<Item> ret = new ArrayList<>(cursor.getCount());
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ret.add(ItemEntryContract.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
            return ret;
        } else {
            // Returning early when there are no ids also keeps makePlaceholders from being called
            // with zero.
            return Collections.emptyList();
        }

    }

    public boolean remove(String request) {
        if (request == null) return false;
        SQLiteDatabase db = getWritableDatabase();

        int delRows = db.delete(ResponseEntryContract.ResponseEntryColumns.TABLE_NAME,
                ResponseEntryContract.ResponseEntryColumns.COLUMN_REQUEST + "=?", new String[]{request});
        return delRows > 0;
    }

    public void removeIfRequestContains(String filter) {
        if (filter == null) return;
        SQLiteDatabase db = getWritableDatabase();
        // Matches the filter anywhere in the request text. A '%' or '_' inside the filter keeps
        // its LIKE wildcard meaning, and SQLite's LIKE ignores ASCII case by default.
        db.delete(ResponseEntryContract.ResponseEntryColumns.TABLE_NAME,
                ResponseEntryContract.ResponseEntryColumns.COLUMN_REQUEST + " LIKE ?",
                new String[]{"%" + filter + "%"});
    }

    public void removeIfResponseContains(String filter) {
        if (filter == null) return;
        SQLiteDatabase db = getWritableDatabase();
        // Same substring delete as above, applied to the stored response body instead of the
        // request.
        db.delete(ResponseEntryContract.ResponseEntryColumns.TABLE_NAME,
                ResponseEntryContract.ResponseEntryColumns.COLUMN_RESPONSE_BODY + " LIKE ?",
                new String[]{"%" + filter + "%"});
    }

    /**
     * Builds a comma-separated list of len question marks; for example, 3 gives "?,?,?" with a
     * builder capacity of 3*2-1 = 5. A len below 1 throws a RuntimeException.
     */
    private static String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
}
