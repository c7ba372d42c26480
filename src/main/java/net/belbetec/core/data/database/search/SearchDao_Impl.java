/*
 * Stores search queries as rows in the search table, where a higher id counts as newer. insert
 * adds or replaces a row and returns its id. getAll reads the newest SEARCH_QUERIES_LIMIT rows,
 * newest first. deleteOld removes every row outside that set, and since insert never calls it, the
 * table keeps growing until a caller does.
 */
package net.belbetec.core.data.database.search;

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

/**
 * Room DAO for the search history; keeps and returns the newest SEARCH_QUERIES_LIMIT queries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchEntity> __insertionAdapterOfSearchEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchEntity = new EntityInsertionAdapter<SearchEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means a nonzero id that already exists overwrites that row instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `search` (`query`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchEntity value) {
        if (value.getQuery() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuery());
        }
        // An id of 0 is bound as NULL (nullif), so SQLite gives the row a new id.
        stmt.bindLong(2, value.getId());
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The limit is joined into the SQL text when the statement is built. Example: with a limit
        // of 10 and ids 1 to 12, the subquery keeps 3 to 12, and rows 1 and 2 are deleted.
        final String _query = "DELETE FROM search WHERE id NOT IN (SELECT id FROM search ORDER BY id DESC LIMIT "
            + SearchDaoKt.SEARCH_QUERIES_LIMIT + ")";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SearchEntity searchEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside a transaction; if the insert throws, endTransaction rolls it back because it
      // was never marked successful.
      long _result = __insertionAdapterOfSearchEntity.insertAndReturnId(searchEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOld() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and always handed back in finally, so
    // the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }

  @Override
  public List<SearchEntity> getAll() {
    // Returns at most the limit even when deleteOld has not run, so older rows stay hidden rather
    // than gone.
    final String _sql = "SELECT * FROM search ORDER BY id DESC LIMIT " + SearchDaoKt.SEARCH_QUERIES_LIMIT;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<SearchEntity> _result = new ArrayList<SearchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchEntity _item;
        final String _tmpQuery;
        if (_cursor.isNull(_cursorIndexOfQuery)) {
          _tmpQuery = null;
        } else {
          _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
        }
        // The constructor takes only the query, so the id is set afterwards.
        _item = new SearchEntity(_tmpQuery);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
