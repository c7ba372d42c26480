/*
 * Builds the SQLite open helper for the download_item and creator tables, creates them in a new
 * database file, and on every open checks that the tables on disk match what the entities expect.
 * RoomOpenHelper calls createAllTables and onCreate for a new file, onPreMigrate and onPostMigrate
 * around a migration, dropAllTables when a destructive migration runs, and onValidateSchema and
 * onOpen on each open. It compares the identity hash passed with the delegate against the one
 * stored in room_master_table to detect a schema change. The single DownloadItemDao is created
 * lazily and shared.
 */
package net.belbetec.downloader.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the download_item and creator tables, schema version 2, written the way Room
 * generates it from DownloadItemEntity and CreatorEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloaderDatabase_Impl extends DownloaderDatabase {
  // volatile so that the unlocked first check in getDownloadItemDao sees a DAO that is fully
  // built.
  private volatile DownloadItemDao _downloadItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; a file at another version has to go through a migration or a
    // destructive rebuild before it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // duration has DEFAULT 0, and onValidateSchema expects that same default, so the two must
        // change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_item` (`external_media_id` TEXT NOT NULL, `enqueued_id` INTEGER NOT NULL, `resource_url` TEXT NOT NULL, `local_url` TEXT NOT NULL, `image_url` TEXT, `title` TEXT, `description` TEXT, `expiration_ts` INTEGER NOT NULL, `reload_expiration_ts` INTEGER NOT NULL, `status` INTEGER NOT NULL, `added_at` TEXT, `views_number` INTEGER NOT NULL, `likes_number` INTEGER NOT NULL, `dislikes_number` INTEGER NOT NULL, `creator_link` TEXT NOT NULL, `creator_id` TEXT NOT NULL, `loaded_percentage` INTEGER NOT NULL, `creation_ts` INTEGER NOT NULL, `duration` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`external_media_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `creator` (`id` TEXT NOT NULL, `provider_id` TEXT, `image_link` TEXT, `name` TEXT, `subscription` INTEGER NOT NULL, `followers` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash passed to RoomOpenHelper below;
        // otherwise the next open treats the file as having another schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e3f1a7c2d5b4e609c1a3f5d7b9e2c46')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables, then tells each registered callback that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `download_item`");
        _db.execSQL("DROP TABLE IF EXISTS `creator`");
        // mCallbacks is null when no callback was added when the database was built.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised, because the tracker
        // works through this database.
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
        // Removes FTS sync triggers before a migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema, one Column per entity field: name, type affinity, NOT NULL flag,
        // position in the primary key (1 for the key, 0 otherwise) and default value.
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(19);
        _columnsItem.put("external_media_id", new TableInfo.Column("external_media_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("enqueued_id", new TableInfo.Column("enqueued_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("resource_url", new TableInfo.Column("resource_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("local_url", new TableInfo.Column("local_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("expiration_ts", new TableInfo.Column("expiration_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("reload_expiration_ts", new TableInfo.Column("reload_expiration_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("added_at", new TableInfo.Column("added_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("views_number", new TableInfo.Column("views_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("likes_number", new TableInfo.Column("likes_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("dislikes_number", new TableInfo.Column("dislikes_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("creator_link", new TableInfo.Column("creator_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("creator_id", new TableInfo.Column("creator_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("loaded_percentage", new TableInfo.Column("loaded_percentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("creation_ts", new TableInfo.Column("creation_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The "0" default must match DEFAULT 0 in the CREATE TABLE above, or an otherwise correct
        // table fails validation.
        _columnsItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoItem = new TableInfo("download_item", _columnsItem, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingItem = TableInfo.read(_db, "download_item");
        // Any difference, such as one column's nullability or default, returns a failed result
        // with the expected and found schemas; RoomOpenHelper then throws IllegalStateException
        // and the database does not open.
        if (! _infoItem.equals(_existingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "download_item(net.belbetec.downloader.data.local.DownloadItemEntity).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        final HashMap<String, TableInfo.Column> _columnsCreator = new HashMap<String, TableInfo.Column>(7);
        _columnsCreator.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreator.put("provider_id", new TableInfo.Column("provider_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreator.put("image_link", new TableInfo.Column("image_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreator.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreator.put("subscription", new TableInfo.Column("subscription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreator.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreator.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCreator = new TableInfo("creator", _columnsCreator, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCreator = TableInfo.read(_db, "creator");
        if (! _infoCreator.equals(_existingCreator)) {
          return new RoomOpenHelper.ValidationResult(false, "creator(net.belbetec.downloader.data.local.CreatorEntity).\n"
                  + " Expected:\n" + _infoCreator + "\n"
                  + " Found:\n" + _existingCreator);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e3f1a7c2d5b4e609c1a3f5d7b9e2c46", "4a6c8e0b2d4f6a8c0e2b4d6f8a0c2e57");
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to these two tables notify observers; there are no FTS shadow tables or views, so
    // both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_item", "creator");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are cleared or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_item`");
      _db.execSQL("DELETE FROM `creator`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete; a FULL checkpoint copies the WAL back into
      // the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its list is empty.
    _typeConvertersMap.put(DownloadItemDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public DownloadItemDao getDownloadItemDao() {
    // Double-checked locking: the first read takes no lock, and the second check runs under the
    // lock, so two threads never build two DAOs.
    if (_downloadItemDao != null) {
      return _downloadItemDao;
    } else {
      synchronized(this) {
        if(_downloadItemDao == null) {
          _downloadItemDao = new DownloadItemDao_Impl(this);
        }
        return _downloadItemDao;
      }
    }
  }
}
