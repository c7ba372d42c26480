/*
 * Keeps queued analytics events in one SQLite table and hands them out in batches ordered by id.
 * Every public method is synchronized on the helper, so an insert cannot interleave with a batch
 * read or delete on this instance. A batch returned by getEventsForRequest can be passed back to
 * delete(List) after sending, which removes exactly those ids; events inserted meanwhile get
 * larger ids and stay for a later batch.
 */
package net.belbetec.analytics.belbetec.buhsdk.data_base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.logger.Logger;

/**
 * EventSender's store: one row per event holding the JSON text to send, so events survive while
 * the endpoint cannot be reached. Oldest events are sent first.
 */
public class AnalyticsDBModel extends SQLiteOpenHelper {

    private static final String TAG = "EventSenderDB";
    private static final String TABLE = "events";
    /**
     * At most this many events go into one request.
     */
    private static final int MAX_EVENTS_TO_LOAD_FROM_DB_BY_ONCE = 100;

    public AnalyticsDBModel(Context context) {
        // Schema version 1; a higher version would call onUpgrade, which is empty and leaves the
        // table unchanged.
        super(context, "DB_Analytics_Events", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reused, so ordering by id gives insertion order
        // even after deletes.
        db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, time_stamp text, event_value text not null);");
        Logger.debug(TAG, "db Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized int getCount() {
        try {
            // Runs a count over the table; any failure, such as the database not opening, reads as
            // 0 instead of throwing.
            return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
        } catch (Throwable t) {
            Logger.debug(TAG, "getCount failed: " + t);
            return 0;
        }
    }

    public synchronized void insert(EventEntity entity) {
        ContentValues values = new ContentValues();
        values.put("time_stamp", entity.getTimeStamp());
        values.put("event_value", entity.getEventValue());
        // insert returns the new row id, or -1 on failure; storing it on the entity lets the same
        // object be deleted later.
        entity.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    /**
     * The oldest stored events, at most MAX_EVENTS_TO_LOAD_FROM_DB_BY_ONCE of them.
     */
    public synchronized List<EventEntity> getEventsForRequest() {
        List<EventEntity> entities = new ArrayList<>();
        // Ascending id with a limit of 100, so 250 events go out as 100, 100 and 50 if each batch
        // is deleted; unlike getCount, errors here reach the caller.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "time_stamp", "event_value"},
                null, null, null, null, "id", String.valueOf(MAX_EVENTS_TO_LOAD_FROM_DB_BY_ONCE))) {
            while (cursor.moveToNext()) {
                EventEntity entity = new EventEntity();
                entity.setId(cursor.getLong(0));
                entity.setTimeStamp(cursor.getString(1));
                entity.setEventValue(cursor.getString(2));
                entities.add(entity);
            }
        }
        Logger.debug(TAG, "Loaded :" + entities.size() + " events from DataBase");
        return entities;
    }

    public synchronized void delete(EventEntity entity) {
        // Matches by id only; an entity whose insert returned -1 matches no row.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    public synchronized void delete(List<EventEntity> entities) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction makes the batch removal all-or-nothing; endTransaction rolls back unless
        // setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            for (EventEntity entity : entities) {
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
