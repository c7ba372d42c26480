/*
 * Builds the SQLite layer behind MediaItemsDatabase, which holds the single media_items table.
 * Opening goes through RoomOpenHelper with schema version 1 and a pair of identity hashes. The
 * delegate creates the table on a fresh file, checks on later opens that the stored columns match
 * what is expected, and starts the invalidation tracker when the file opens. The DAO is built
 * lazily on first request and then reused. clearAllTables empties the table and then compacts the
 * database file.
 */
package net.belbetec.proxy.downloads.storage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaItemsDatabase_Impl extends MediaItemsDatabase {
  // Marked volatile so the unlocked null check in getMediaItemsDao sees a DAO that another thread
  // finished building under the lock.
  private volatile MediaItemsDao _mediaItemsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string at the end of this call must equal the one inserted into
    // room_master_table in createAllTables. RoomOpenHelper compares the stored hash with it to
    // tell whether the schema on disk matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a nullable INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the next id when
        // null is inserted. Every other column except parent_id is NOT NULL, so inserts that leave
        // one of them null fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `parent_id` INTEGER, `parent_uri` TEXT NOT NULL, `media_name` TEXT NOT NULL, `type` INTEGER NOT NULL, `mime_type` TEXT NOT NULL, `expiration_date` INTEGER NOT NULL, `bitrate` TEXT NOT NULL, `local_uri` TEXT NOT NULL, `manifest_guid` TEXT NOT NULL, `path_to_file` TEXT NOT NULL, `sequence_number` INTEGER NOT NULL, `external_media_id` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee5a74f477a392828059cb5b006cfef5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only when existing data is being thrown away. Registered callbacks are told after
        // the table is dropped.
        _db.execSQL("DROP TABLE IF EXISTS `media_items`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker is started on this connection before the user
        // callbacks run. Callbacks can then query and observe changes right away.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema is rebuilt column by column here. The true or false flag mirrors NOT
        // NULL, and only id has primary-key position 1. Any change to the CREATE TABLE statement
        // must be copied here, or validation fails on every open.
        final HashMap<String, TableInfo.Column> _columnsMediaItem = new HashMap<String, TableInfo.Column>(13);
        _columnsMediaItem.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("parent_uri", new TableInfo.Column("parent_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("media_name", new TableInfo.Column("media_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("expiration_date", new TableInfo.Column("expiration_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("bitrate", new TableInfo.Column("bitrate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("local_uri", new TableInfo.Column("local_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("manifest_guid", new TableInfo.Column("manifest_guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("path_to_file", new TableInfo.Column("path_to_file", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("sequence_number", new TableInfo.Column("sequence_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItem.put("external_media_id", new TableInfo.Column("external_media_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaItem = new TableInfo("media_items", _columnsMediaItem, _foreignKeysMediaItem, _indicesMediaItem);
        final TableInfo _existingMediaItem = TableInfo.read(_db, "media_items");
        // On a mismatch, the result holds both the expected and the found table description, so
        // the error shows exactly which column differs.
        if (! _infoMediaItem.equals(_existingMediaItem)) {
          return new RoomOpenHelper.ValidationResult(false, "media_item(net.belbetec.proxy.downloads.storage.database.MediaItemEntity).\n"
                  + " Expected:\n" + _infoMediaItem + "\n"
                  + " Found:\n" + _existingMediaItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ee5a74f477a392828059cb5b006cfef5", "2d8ff11bee55c8e2e8cdba61a1a044e0");
    // The file name comes from the configuration, and the callback built above ties the create,
    // validate and open hooks to the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only media_items is watched, so observers get change notices for that table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_items");
  }

  @Override
  public void clearAllTables() {
    // Called from the main thread, this throws instead of blocking the UI.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so it takes effect in full or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run even if the delete fails. A full WAL checkpoint moves the changes into the
      // main file, and then VACUUM shrinks it. VACUUM is skipped while an outer transaction is
      // still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation reports.
    _typeConvertersMap.put(MediaItemsDao.class, MediaItemsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }



  @Override
  public MediaItemsDao getMediaItemsDao() {
    // The fast path reads the volatile field without locking. The second null check under the lock
    // ensures only one DAO is built when threads race.
    if (_mediaItemsDao != null) {
      return _mediaItemsDao;
    } else {
      synchronized(this) {
        if(_mediaItemsDao == null) {
          _mediaItemsDao = new MediaItemsDao_Impl(this);
        }
        return _mediaItemsDao;
      }
    }
  }
}
