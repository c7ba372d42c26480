/*
 * Reads and writes rows of the directives table, mapping each row to a DirectiveEntity with twelve
 * fields. Writes use a reusable insert adapter and a shared delete statement, and each write runs
 * in its own transaction. Each lookup acquires a pooled RoomSQLiteQuery, binds its argument, runs
 * it through DBUtil.query, and closes the cursor and releases the query in finally. The two
 * single-row lookups return the first match or null, findMaxEnqueuedId returns the largest
 * enqueued id or null, and getAll returns every row.
 */
package net.belbetec.proxy.downloads.storage.directive;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DirectiveDao_Impl implements DirectiveDao {
  // Every statement and transaction in this class runs on this database.
  private final RoomDatabase db;

  // Keeps one compiled insert statement that is reused across insert calls.
  private final EntityInsertionAdapter<DirectiveEntity> __insertionAdapterOfDirectiveEntity;

  // Hands out one compiled delete statement. Each acquire must be paired with a release, or later
  // calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DirectiveDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfDirectiveEntity = new EntityInsertionAdapter<DirectiveEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a unique or primary key replaces the old
        // row instead of failing. The column order here fixes bind indexes 1 to 12 in bind below.
        return "INSERT OR REPLACE INTO `directives` (`external_media_id`,`local_uri`,`expiration_date`,`bitrate_type`,`bitrate_value`,`chunk_range_start`,`chunk_range_end`,`loaded_chunk_range_start`,`loaded_chunk_range_end`,`force_load`,`status`,`enqueued_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DirectiveEntity value) {
        // Null strings are bound as SQL NULL through bindNull rather than passed to bindString.
        // The same pattern applies to local_uri and bitrate_type.
        if (value.getExternalMediaId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExternalMediaId());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalUri());
        }
        // Primitive fields have no null case and are bound directly as integers.
        stmt.bindLong(3, value.getExpirationDate());
        if (value.getBitrateType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBitrateType());
        }
        stmt.bindLong(5, value.getBitrateValue());
        stmt.bindLong(6, value.getChunkRangeStart());
        stmt.bindLong(7, value.getChunkRangeEnd());
        stmt.bindLong(8, value.getLoadedChunkRangeStart());
        stmt.bindLong(9, value.getLoadedChunkRangeEnd());
        // The boolean is stored as 1 or 0. The readers below turn any nonzero value back into
        // true.
        final int _tmp = value.isForceLoad() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getStatus());
        stmt.bindLong(12, value.getEnqueuedId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given id. A null id binds NULL, and "= NULL" is never true in
        // SQL, so that call deletes nothing.
        final String _query = "delete from directives where directives.external_media_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DirectiveEntity directiveEntity) {
    // Checks that the caller is not inside a suspending transaction before this blocking write
    // starts.
    db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. If the adapter throws,
    // endTransaction rolls the insert back.
    db.beginTransaction();
    try {
      __insertionAdapterOfDirectiveEntity.insert(directiveEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final String externalMediaId) {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding because it is reused. It is released in
    // finally so a failed delete does not keep it checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (externalMediaId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, externalMediaId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released only after the transaction ends, so the next caller gets a statement that is no
      // longer running.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public DirectiveEntity findByMediaId(final String externalMediaId) {
    // If several rows share the id, only the first one returned by SQLite is mapped. A null id
    // binds NULL and matches nothing, so the result is null.
    final String _sql = "select * from directives where directives.external_media_id = ?";
    // Takes a pooled query sized for one argument. It is returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (externalMediaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, externalMediaId);
    }
    db.assertNotSuspendingTransaction();
    // false means the cursor is read directly rather than copied into memory first. null means the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. If a column is
      // missing, getColumnIndexOrThrow throws here instead of reading a wrong column.
      final int _cursorIndexOfExternalMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_media_id");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfBitrateType = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_type");
      final int _cursorIndexOfBitrateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_value");
      final int _cursorIndexOfChunkRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_range_start");
      final int _cursorIndexOfChunkRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_range_end");
      final int _cursorIndexOfLoadedChunkRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_chunk_range_start");
      final int _cursorIndexOfLoadedChunkRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_chunk_range_end");
      final int _cursorIndexOfIsForceLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "force_load");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfEnqueuedId = CursorUtil.getColumnIndexOrThrow(_cursor, "enqueued_id");
      final DirectiveEntity _result;
      // When no row matches, moveToFirst returns false and the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpExternalMediaId;
        // Only the three text columns are checked for NULL. The numeric columns are read with
        // getLong or getInt without a null check.
        if (_cursor.isNull(_cursorIndexOfExternalMediaId)) {
          _tmpExternalMediaId = null;
        } else {
          _tmpExternalMediaId = _cursor.getString(_cursorIndexOfExternalMediaId);
        }
        final String _tmpLocalUri;
        if (_cursor.isNull(_cursorIndexOfLocalUri)) {
          _tmpLocalUri = null;
        } else {
          _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        }
        final long _tmpExpirationDate;
        _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
        final String _tmpBitrateType;
        if (_cursor.isNull(_cursorIndexOfBitrateType)) {
          _tmpBitrateType = null;
        } else {
          _tmpBitrateType = _cursor.getString(_cursorIndexOfBitrateType);
        }
        final int _tmpBitrateValue;
        _tmpBitrateValue = _cursor.getInt(_cursorIndexOfBitrateValue);
        final int _tmpChunkRangeStart;
        _tmpChunkRangeStart = _cursor.getInt(_cursorIndexOfChunkRangeStart);
        final int _tmpChunkRangeEnd;
        _tmpChunkRangeEnd = _cursor.getInt(_cursorIndexOfChunkRangeEnd);
        final int _tmpLoadedChunkRangeStart;
        _tmpLoadedChunkRangeStart = _cursor.getInt(_cursorIndexOfLoadedChunkRangeStart);
        final int _tmpLoadedChunkRangeEnd;
        _tmpLoadedChunkRangeEnd = _cursor.getInt(_cursorIndexOfLoadedChunkRangeEnd);
        final boolean _tmpIsForceLoad;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsForceLoad);
        // Any nonzero stored value counts as true: 1 gives true and 0 gives false.
        _tmpIsForceLoad = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpEnqueuedId;
        _tmpEnqueuedId = _cursor.getLong(_cursorIndexOfEnqueuedId);
        // The argument order must match the DirectiveEntity constructor. Several neighbouring
        // parameters are ints, so a swap would still compile but mix up the chunk ranges.
        _result = new DirectiveEntity(_tmpExternalMediaId,_tmpLocalUri,_tmpExpirationDate,_tmpBitrateType,_tmpBitrateValue,_tmpChunkRangeStart,_tmpChunkRangeEnd,_tmpLoadedChunkRangeStart,_tmpLoadedChunkRangeEnd,_tmpIsForceLoad,_tmpStatus,_tmpEnqueuedId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DirectiveEntity findByEnqueuedId(final long enqueuedId) {
    // The id is a primitive long, so there is no null case to bind.
    final String _sql = "select * from directives where directives.enqueued_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, enqueuedId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfExternalMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_media_id");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfBitrateType = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_type");
      final int _cursorIndexOfBitrateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_value");
      final int _cursorIndexOfChunkRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_range_start");
      final int _cursorIndexOfChunkRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_range_end");
      final int _cursorIndexOfLoadedChunkRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_chunk_range_start");
      final int _cursorIndexOfLoadedChunkRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_chunk_range_end");
      final int _cursorIndexOfIsForceLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "force_load");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfEnqueuedId = CursorUtil.getColumnIndexOrThrow(_cursor, "enqueued_id");
      final DirectiveEntity _result;
      // The mapping is the same as in findByMediaId: the first matching row, or null if none
      // matches.
      if (_cursor.moveToFirst()) {
        final String _tmpExternalMediaId;
        if (_cursor.isNull(_cursorIndexOfExternalMediaId)) {
          _tmpExternalMediaId = null;
        } else {
          _tmpExternalMediaId = _cursor.getString(_cursorIndexOfExternalMediaId);
        }
        final String _tmpLocalUri;
        if (_cursor.isNull(_cursorIndexOfLocalUri)) {
          _tmpLocalUri = null;
        } else {
          _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        }
        final long _tmpExpirationDate;
        _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
        final String _tmpBitrateType;
        if (_cursor.isNull(_cursorIndexOfBitrateType)) {
          _tmpBitrateType = null;
        } else {
          _tmpBitrateType = _cursor.getString(_cursorIndexOfBitrateType);
        }
        final int _tmpBitrateValue;
        _tmpBitrateValue = _cursor.getInt(_cursorIndexOfBitrateValue);
        final int _tmpChunkRangeStart;
        _tmpChunkRangeStart = _cursor.getInt(_cursorIndexOfChunkRangeStart);
        final int _tmpChunkRangeEnd;
        _tmpChunkRangeEnd = _cursor.getInt(_cursorIndexOfChunkRangeEnd);
        final int _tmpLoadedChunkRangeStart;
        _tmpLoadedChunkRangeStart = _cursor.getInt(_cursorIndexOfLoadedChunkRangeStart);
        final int _tmpLoadedChunkRangeEnd;
        _tmpLoadedChunkRangeEnd = _cursor.getInt(_cursorIndexOfLoadedChunkRangeEnd);
        final boolean _tmpIsForceLoad;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsForceLoad);
        _tmpIsForceLoad = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpEnqueuedId;
        _tmpEnqueuedId = _cursor.getLong(_cursorIndexOfEnqueuedId);
        _result = new DirectiveEntity(_tmpExternalMediaId,_tmpLocalUri,_tmpExpirationDate,_tmpBitrateType,_tmpBitrateValue,_tmpChunkRangeStart,_tmpChunkRangeEnd,_tmpLoadedChunkRangeStart,_tmpLoadedChunkRangeEnd,_tmpIsForceLoad,_tmpStatus,_tmpEnqueuedId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long findMaxEnqueuedId() {
    // An aggregate with no GROUP BY always returns exactly one row. For enqueued ids 3 and 7 it
    // gives 7. An empty table gives a single NULL.
    final String _sql = "select max(directives.enqueued_id) from directives";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        // Column 0 is the only column. Its NULL is what makes the method return null for an empty
        // table.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        // A defensive branch, since the aggregate always yields a row. It also gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DirectiveEntity> getAll() {
    final String _sql = "select * from directives";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfExternalMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_media_id");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfBitrateType = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_type");
      final int _cursorIndexOfBitrateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_value");
      final int _cursorIndexOfChunkRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_range_start");
      final int _cursorIndexOfChunkRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_range_end");
      final int _cursorIndexOfLoadedChunkRangeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_chunk_range_start");
      final int _cursorIndexOfLoadedChunkRangeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_chunk_range_end");
      final int _cursorIndexOfIsForceLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "force_load");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfEnqueuedId = CursorUtil.getColumnIndexOrThrow(_cursor, "enqueued_id");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<DirectiveEntity> _result = new ArrayList<DirectiveEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final DirectiveEntity _item;
        final String _tmpExternalMediaId;
        if (_cursor.isNull(_cursorIndexOfExternalMediaId)) {
          _tmpExternalMediaId = null;
        } else {
          _tmpExternalMediaId = _cursor.getString(_cursorIndexOfExternalMediaId);
        }
        final String _tmpLocalUri;
        if (_cursor.isNull(_cursorIndexOfLocalUri)) {
          _tmpLocalUri = null;
        } else {
          _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        }
        final long _tmpExpirationDate;
        _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
        final String _tmpBitrateType;
        if (_cursor.isNull(_cursorIndexOfBitrateType)) {
          _tmpBitrateType = null;
        } else {
          _tmpBitrateType = _cursor.getString(_cursorIndexOfBitrateType);
        }
        final int _tmpBitrateValue;
        _tmpBitrateValue = _cursor.getInt(_cursorIndexOfBitrateValue);
        final int _tmpChunkRangeStart;
        _tmpChunkRangeStart = _cursor.getInt(_cursorIndexOfChunkRangeStart);
        final int _tmpChunkRangeEnd;
        _tmpChunkRangeEnd = _cursor.getInt(_cursorIndexOfChunkRangeEnd);
        final int _tmpLoadedChunkRangeStart;
        _tmpLoadedChunkRangeStart = _cursor.getInt(_cursorIndexOfLoadedChunkRangeStart);
        final int _tmpLoadedChunkRangeEnd;
        _tmpLoadedChunkRangeEnd = _cursor.getInt(_cursorIndexOfLoadedChunkRangeEnd);
        final boolean _tmpIsForceLoad;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsForceLoad);
        _tmpIsForceLoad = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpEnqueuedId;
        _tmpEnqueuedId = _cursor.getLong(_cursorIndexOfEnqueuedId);
        _item = new DirectiveEntity(_tmpExternalMediaId,_tmpLocalUri,_tmpExpirationDate,_tmpBitrateType,_tmpBitrateValue,_tmpChunkRangeStart,_tmpChunkRangeEnd,_tmpLoadedChunkRangeStart,_tmpLoadedChunkRangeEnd,_tmpIsForceLoad,_tmpStatus,_tmpEnqueuedId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO uses no type converters. Every field here maps to a built-in SQLite
  // type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
