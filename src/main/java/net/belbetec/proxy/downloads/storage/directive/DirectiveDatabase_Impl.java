/*
 * Sets up the Room database that stores download directives in a single `directives` table.
 * createOpenHelper wraps a RoomOpenHelper delegate at schema version 2, which creates, drops,
 * validates and opens that table. createInvalidationTracker watches the same table, and
 * getDirectiveDao lazily hands out one DAO bound to this database. The delegate's onOpen stores
 * the opened database and starts invalidation tracking before registered callbacks run, so DAO
 * work and observers rely on the helper having been opened first.
 */
package net.belbetec.proxy.downloads.storage.directive;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

/**
 * Класс для создания базы данных
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DirectiveDatabase_Impl extends DirectiveDatabase {
  // Holds the single DAO instance; volatile so the unlocked first read in getDirectiveDao sees a
  // fully built object published by another thread.
  private volatile DirectiveDao _directiveDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given here and the two hash strings passed after the delegate let RoomOpenHelper
    // decide whether to create, migrate or reject the stored schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // external_media_id is the primary key, so a second row with the same id conflicts, and
        // every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `directives` (`external_media_id` TEXT NOT NULL, `local_uri` TEXT NOT NULL, `expiration_date` INTEGER NOT NULL, `bitrate_type` TEXT NOT NULL, `bitrate_value` INTEGER NOT NULL, `chunk_range_start` INTEGER NOT NULL, `chunk_range_end` INTEGER NOT NULL, `loaded_chunk_range_start` INTEGER NOT NULL, `loaded_chunk_range_end` INTEGER NOT NULL, `force_load` INTEGER NOT NULL, `status` INTEGER NOT NULL, `enqueued_id` INTEGER NOT NULL, PRIMARY KEY(`external_media_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity for later opens to compare against; INSERT OR REPLACE on the
        // fixed id keeps exactly one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c754eb262e7321bffc814cbeb7f70ec0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `directives`");
        // mCallbacks is null when none were registered; otherwise each callback is told, in order,
        // that the data was wiped by a destructive migration.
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
        // Assigned before tracking starts and before callbacks run, so both already see the open
        // database.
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
        // Runs before any migration step so FTS sync triggers do not fire while tables change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected table to match the CREATE TABLE statement; only external_media_id
        // has primary-key position 1, and the others use 0.
        final HashMap<String, TableInfo.Column> _columnsDirective = new HashMap<String, TableInfo.Column>(12);
        _columnsDirective.put("external_media_id", new TableInfo.Column("external_media_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("local_uri", new TableInfo.Column("local_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("expiration_date", new TableInfo.Column("expiration_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("bitrate_type", new TableInfo.Column("bitrate_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("bitrate_value", new TableInfo.Column("bitrate_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("chunk_range_start", new TableInfo.Column("chunk_range_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("chunk_range_end", new TableInfo.Column("chunk_range_end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("loaded_chunk_range_start", new TableInfo.Column("loaded_chunk_range_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("loaded_chunk_range_end", new TableInfo.Column("loaded_chunk_range_end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("force_load", new TableInfo.Column("force_load", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirective.put("enqueued_id", new TableInfo.Column("enqueued_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDirective = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDirective = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDirective = new TableInfo("directives", _columnsDirective, _foreignKeysDirective, _indicesDirective);
        final TableInfo _existingDirective = TableInfo.read(_db, "directives");
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // fails validation, and the message prints both the expected and the found table info.
        if (! _infoDirective.equals(_existingDirective)) {
          return new RoomOpenHelper.ValidationResult(false, "directive(net.belbetec.proxy.downloads.storage.directive.DirectiveEntity).\n"
                  + " Expected:\n" + _infoDirective + "\n"
                  + " Found:\n" + _existingDirective);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c754eb262e7321bffc814cbeb7f70ec0", "49234d616fe1318c20bbc64d10ed6ba1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observes only `directives`, with no shadow tables or views, so a write to that table is what
    // invalidates observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "directives");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM all block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `directives`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint writes the deletions into the main file;
      // VACUUM then shrinks it, but only when no outer transaction is still open, because VACUUM
      // cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters the DAO needs, so Room can check that each was supplied when the
    // database was built.
    _typeConvertersMap.put(DirectiveDao.class, DirectiveDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }



  @Override
  public DirectiveDao getDirectiveDao() {
    // Double-checked locking: the fast path skips the lock, and the re-check under the lock
    // ensures only one DirectiveDao_Impl is created when two threads race.
    if (_directiveDao != null) {
      return _directiveDao;
    } else {
      synchronized(this) {
        if(_directiveDao == null) {
          _directiveDao = new DirectiveDao_Impl(this);
        }
        return _directiveDao;
      }
    }
  }
}
