/*
 * Maps Item objects to rows of the Items table and back. toContentValues stores the whole Item as
 * JSON in data, alongside copies of its string id, numeric id and type, and fromCursor rebuilds
 * the Item from that JSON. The copied columns let CacheDbHelper.getItems filter by id_int and type
 * in SQL without parsing JSON.
 */
package net.belbetec.api.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.belbetec.api.request.Common.LenientTypeAdapterFactory;
import net.belbetec.api.response.common.Item;

public class ItemEntryContract {
    /**
     * Both id and id_int are UNIQUE, so a replace whose item collides with existing rows on either
     * column removes those rows first.
     */
    static final String SQL_CREATE_TABLE =
            "CREATE TABLE " + ItemEntryColumns.TABLE_NAME + "(" +
                    ItemEntryColumns._ID + " INTEGER PRIMARY KEY, " +
                    ItemEntryColumns.COLUMN_ID + " TEXT UNIQUE, " +
                    ItemEntryColumns.COLUMN_ID_INT + " INTEGER UNIQUE, " +
                    ItemEntryColumns.COLUMN_TYPE + " TEXT, " +
                    ItemEntryColumns.COLUMN_DATA + " TEXT)";

    static final String SQL_DROP_TABLE =
            "DROP TABLE IF EXISTS " + ItemEntryColumns.TABLE_NAME;

    public static Item fromCursor(final Cursor cursor) {
        final int index_id = cursor.getColumnIndex(ItemEntryColumns.COLUMN_ID);
        final int index_id_int = cursor.getColumnIndex(ItemEntryColumns.COLUMN_ID_INT);
        final int index_type = cursor.getColumnIndex(ItemEntryColumns.COLUMN_TYPE);
        final int index_data = cursor.getColumnIndex(ItemEntryColumns.COLUMN_DATA);

        final String id = cursor.getString(index_id);
        final long idInt = cursor.getLong(index_id_int);
        final String type = cursor.getString(index_type);
        final String data = cursor.getString(index_data);

        // The result is built from the data JSON alone, using a plain Gson, while writing uses a
        // Gson with LenientTypeAdapterFactory registered.
        final Gson gson = new Gson();
        return gson.fromJson(data, Item.class);
    }

    public static ContentValues toContentValues(final Item item) {
        final ContentValues ret = new ContentValues();

        // A new Gson is built on each call, so putItems builds one per item.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new LenientTypeAdapterFactory())
                .create();
        ret.put(ItemEntryColumns.COLUMN_ID, item.getId());
        ret.put(ItemEntryColumns.COLUMN_ID_INT, item.getIntId());
        ret.put(ItemEntryColumns.COLUMN_TYPE, item.getType());
        ret.put(ItemEntryColumns.COLUMN_DATA, gson.toJson(item));
        return ret;
    }

    public static abstract class ItemEntryColumns implements BaseColumns {
        public static final String TABLE_NAME = "Items";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_ID_INT = "id_int";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DATA = "data";
    }
}
