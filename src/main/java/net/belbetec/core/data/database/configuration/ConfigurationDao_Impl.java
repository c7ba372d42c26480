/*
 * Stores configuration rows through one REPLACE insert and reads each field with its own
 * one-column query. The insertion adapter is built once in the constructor around the given
 * database, and every getter goes through queryString, which runs the SQL, takes column 0 of the
 * first row and then frees the cursor and the pooled statement. Both the write and the reads first
 * assert they are not running inside a suspending transaction.
 */
package net.belbetec.core.data.database.configuration;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the single-row config table. Each getter reads one column of the first row and gives
 * null when the table is empty.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurationDao_Impl implements ConfigurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfigurationEntity> __insertionAdapterOfConfigurationEntity;

  public ConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row with an existing id overwrite the old one instead of failing;
    // the six placeholders follow the bind order below.
    this.__insertionAdapterOfConfigurationEntity = new EntityInsertionAdapter<ConfigurationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `config_table` (`baseUrl`,`mainScreenPath`,`privateId`,`sessionId`,`dat`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationEntity value) {
        // Null fields go through the helper so they are stored as SQL NULL via bindNull rather
        // than passed to bindString.
        bindString(stmt, 1, value.getBaseUrl());
        bindString(stmt, 2, value.getMainScreenPath());
        bindString(stmt, 3, value.getPrivateId());
        bindString(stmt, 4, value.getSessionId());
        bindString(stmt, 5, value.getDat());
        // The id fills the sixth placeholder, the last column of the insert.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertConfigEntity(final ConfigurationEntity entity) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if the insert throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigurationEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getBaseUrl() {
    return queryString("SELECT baseUrl FROM config_table LIMIT 1");
  }

  @Override
  public String getMainScreenPath() {
    return queryString("SELECT mainScreenPath FROM config_table LIMIT 1");
  }

  @Override
  public String getPrivateId() {
    return queryString("SELECT privateId FROM config_table LIMIT 1");
  }

  @Override
  public String getSessionId() {
    return queryString("SELECT sessionId FROM config_table LIMIT 1");
  }

  @Override
  public String getDat() {
    return queryString("SELECT dat FROM config_table LIMIT 1");
  }

  private String queryString(final String _sql) {
    // Zero bound arguments; the statement is taken from Room's pool and has to be given back,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // A stored NULL and an empty table both come back as null, so callers cannot tell the two
        // apart.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Room needs no type converters here, since every column is a plain string or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
