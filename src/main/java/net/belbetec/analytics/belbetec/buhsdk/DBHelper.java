/*
 * Buffers analytics events in memory and saves them to a local SQLite table, one row per key and
 * value, with all rows of one event sharing its time stamp. Each addition restarts a two-second
 * timer on the main looper; when the timer fires, a runnable drains the whole cache into the table
 * in one transaction. getList rebuilds up to 100 events from the table and falls back to the cache
 * only when the table yields none. deleteElem removes an event by its stamp. Instances come from a
 * static singleton, and the database work locks on that instance.
 */
package net.belbetec.analytics.belbetec.buhsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.belbetec.logger.Logger;

public class DBHelper extends SQLiteOpenHelper {

    private final static String TAG = "EventSenderDB";
    private static DBHelper dbHelper;
    /**
     * Set only when the first getInstance(Context) call creates the singleton; later calls with
     * another context leave it unchanged.
     */
    private static Context context;
    private static final int MAX_EVENTS_TO_LOAD_FROM_DB_BY_ONCE = 100;
    /**
     * Delay in milliseconds between the last addElemToCache call and the write of the cache to the
     * database.
     */
    private static final long PROCESS_CACHE_TIME = 2000L;
    /**
     * Queue used for storing events
     */
    private Queue<Event> cache = new ConcurrentLinkedQueue<>();
    private Runnable readFromCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks on the static singleton, so this runnable needs getInstance to have created
            // it, and it cannot interleave with getList, deleteElem or getCount.
            synchronized (dbHelper) {
                Logger.debug(TAG, "readFromCacheRunnable run: ");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Event event;
                // Polls until the queue is empty, so events added while this loop runs are written
                // in the same pass.
                while ((event = cache.poll()) != null) {
                    try {
                        ContentValues contentValues = new ContentValues();
                        HashMap<String, String> configs = event.getConfigs();
                        Object[] keys = configs.keySet().toArray();
                        String timeStamp = event.getTimeStamp();
                        if (keys!=null) {
                            // Each key becomes its own row tagged with the event's stamp; an event
                            // with evn, ts and etype writes three rows that share one time_stamp,
                            // including a row for ts itself.
                            for (Object key : keys) {
                                contentValues.put("time_stamp", timeStamp);
                                contentValues.put("keys", String.valueOf(key));
                                contentValues.put("value", configs.get(key));
                                db.insert("eventsTable", null, contentValues);
                            }
                        }
                    } catch (Exception e) {
                        // A failure skips the rest of that event's keys, keeps the rows already
                        // inserted for it, and moves on to the next event.
                        e.printStackTrace();
                    }
                }
                // The commit happens even when some events failed inside the loop, because those
                // exceptions are caught above.
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    };
    /**
     * Handler used for storing events
     */
    private Handler cacheHandler = new Handler(Looper.getMainLooper());
    /**
     * Maximum events in DB
     */
    public static final int MAX_EVENTS_IN_DB = 30000;

    private DBHelper(Context context) {
        super(context, "DB_Analytics", null, 1);
    }

    static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
            DBHelper.context = context;
        }
        return dbHelper;
    }

    /**
     * Reuses the context saved by getInstance(Context), so that call must come first for the
     * helper to have a context.
     */
    static DBHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Events are stored as key/value rows; the id only orders inserts, and time_stamp is the
        // sole link between the rows of one event.
        sqLiteDatabase.execSQL("create table eventsTable ( id integer primary key  autoincrement, time_stamp text, keys text, value text);");
        Logger.debug(TAG, "db Created");
    }


    /**
     * Method for retrieving list of events return
     * @return List of events
     */
    List<Event> getList() {
        try {
            List<Event> events = new ArrayList<>();
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                try {
                    //Each stored event has exactly one row with the key "evn", so these rows list the events.
                    Cursor eventsCursor = db.rawQuery("select * from eventsTable where keys = ? order by time_stamp", new String[]{"evn"});
                    int timeStmColumIndex = eventsCursor.getColumnIndex("time_stamp");
                    Logger.debug(TAG, Arrays.toString(eventsCursor.getColumnNames()));
                    if (eventsCursor.moveToFirst()) {
                        do {
                            //take one of configuration's info
                            String timeStamp = eventsCursor.getString(timeStmColumIndex);
                            //Next: take all info about this configuration name
                            Cursor configurationNameCursor = db.rawQuery("select * from eventsTable WHERE time_stamp = ?", new String[]{timeStamp});
                            if (configurationNameCursor.moveToFirst()) {
                                int keyIndex = configurationNameCursor.getColumnIndex("keys");
                                int valueIndex = configurationNameCursor.getColumnIndex("value");
                                //add info about new configuration
                                Event newEvent = new Event();
                                do {
                                    newEvent.addConfigParam(configurationNameCursor.getString(keyIndex), configurationNameCursor.getString(valueIndex));
                                } while (configurationNameCursor.moveToNext());
                                configurationNameCursor.close();
                                // Sets ts to the grouping stamp, so the rebuilt event's
                                // getTimeStamp matches the rows that deleteElem will remove.
                                newEvent.updateConfigParam("ts", timeStamp);
                                events.add(newEvent);
                            }
                        } while (eventsCursor.moveToNext() && events.size() < MAX_EVENTS_TO_LOAD_FROM_DB_BY_ONCE);
                        eventsCursor.close();
                    }

                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                Logger.debug(TAG, "Loaded :" + events.size() + " events from DataBase");
                db.close();
            }
            // Cached events that are not yet written are handed out directly only when the table
            // gave nothing. Polling removes them, so the timer will not write them later. With 150
            // cached, 100 are returned and 50 stay queued.
            if (events.isEmpty()) {
                int cacheSize = cache.size();
                for (int i = 0; i < cacheSize && i < MAX_EVENTS_TO_LOAD_FROM_DB_BY_ONCE; i++) {
                    Event poll = cache.poll();
                    if (poll != null) {
                        events.add(poll);
                    }
                }
            }
            return events;
        } catch (Exception e) {
            // Any other failure yields a list with one synthetic app_error event that carries
            // fixed device_id, app_info and error_code values plus the exception message; it has
            // no ts, so its getTimeStamp is null.
            Event event = new Event();
            event.addConfigParam("evn", "app_error");
            event.addConfigParam("device_id", "123456789vbv");
            event.addConfigParam("app_info", "ais-ais");
            event.addConfigParam("error_code", "123456789");
            event.addConfigParam("error_message", e.getMessage());
            event.addConfigParam("error_description", e.getLocalizedMessage());
            List<Event> events = new ArrayList<>();
            events.add(event);
            return events;
        }
    }


    /**
     * Queues an event for storing in the database.
     *
     * @param event - new event which need to add in the base
     */
    void addElem(Event event) {
        addElemToCache(event);

    }

    /**
     * @param event Event object
     *                      Adds the event to the in-memory cache and schedules saving the cache to the database.
     */
    void addElemToCache(Event event) {
        // Restarting the timer on every add batches bursts: adds at 0 s, 1.5 s and 3 s produce a
        // single write at 5 s.
        cache.add(event);
        Logger.debug(TAG, "addElemToCache: " + event.getTimeStamp());
        startSavingTimer();
    }

    /**
     * Start or restart handler for saving cache
     */
    void startSavingTimer() {
        cacheHandler.removeCallbacks(readFromCacheRunnable);
        cacheHandler.postDelayed(readFromCacheRunnable, PROCESS_CACHE_TIME);
    }

    /**
     * Removes the event from the cache, or from the database if it is not cached.
     * @param event event to remove, matched by its time stamp
     */
    void deleteElem(Event event) {
        // The cache is checked first, so an event not yet written is dropped without touching the
        // database; only the first cached match is removed, and the queue's iterator tolerates
        // that removal.
        for (Event item : cache) {
            if (item.getTimeStamp().equals(event.getTimeStamp())) {
                Logger.debug(TAG, "event " + item.getTimeStamp() + " removed from cache");
                cache.remove(item);
                return;
            }
        }
        synchronized (dbHelper) {
            String timeStamp = String.valueOf(event.getTimeStamp());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                // Deletes every row with that stamp, which is the whole stored event.
                db.delete("eventsTable", "time_stamp = ?", new String[]{timeStamp});
            }
            db.close();
        }
    }

    /**
     * Counts the events stored in the database.
     * @return int, number of stored events
     */
    int getCount() {
        try {
            synchronized (dbHelper) {
                // Counts only rows keyed "evn", one per stored event; cached events are not
                // included, and any error returns 0.
                return (int) DatabaseUtils.longForQuery(dbHelper.getReadableDatabase(), "select COUNT(*) FROM eventsTable where keys = ?", new String[]{"evn"});
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * With the version fixed at 1 in the constructor, this is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
