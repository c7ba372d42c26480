/*
 * Stores downloaded items and their creators in SQLite and reads items back, each paired with the
 * creator row whose id equals the item's creator_id. Both inserts use INSERT OR REPLACE, so saving
 * a row whose primary key already exists replaces the whole row. Delete reuses one shared prepared
 * statement keyed on external_media_id. Both reads go through queryWithCreators, which walks the
 * item cursor with readItem and runs one findCreator query per row, all inside a single
 * transaction so items and creators are read from the same state.
 */
package net.belbetec.downloader.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for download_item and creator, written the way Room generates it; the @Relation of
 * DownloadItemWithCreator is read with a second query on creator inside the same transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadItemDao_Impl implements DownloadItemDao {
  // Supplies the transactions and compiled statements that every method here uses; it is passed
  // in, not opened here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadItemEntity> __insertionAdapterOfDownloadItemEntity;

  private final EntityInsertionAdapter<CreatorEntity> __insertionAdapterOfCreatorEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DownloadItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadItemEntity = new EntityInsertionAdapter<DownloadItemEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order must match bind indexes 1 to 19 below. Because external_media_id is the
        // primary key, inserting an item with an existing id deletes the old row and writes the
        // new one in full; nothing is merged.
        return "INSERT OR REPLACE INTO `download_item` (`external_media_id`,`enqueued_id`,`resource_url`,`local_url`,`image_url`,`title`,`description`,`expiration_ts`,`reload_expiration_ts`,`status`,`added_at`,`views_number`,`likes_number`,`dislikes_number`,`creator_link`,`creator_id`,`loaded_percentage`,`creation_ts`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItemEntity value) {
        // Nullable strings go through bindString, but a null in a column the schema declares NOT
        // NULL (such as resource_url or creator_id) makes the insert fail.
        bindString(stmt, 1, value.getExternalMediaId());
        stmt.bindLong(2, value.getEnqueuedId());
        bindString(stmt, 3, value.getResourceUrl());
        bindString(stmt, 4, value.getLocalUrl());
        bindString(stmt, 5, value.getImageUrl());
        bindString(stmt, 6, value.getTitle());
        bindString(stmt, 7, value.getDescription());
        stmt.bindLong(8, value.getExpirationTimeStamp());
        stmt.bindLong(9, value.getReloadExpirationTimeStamp());
        stmt.bindLong(10, value.getStatus());
        bindString(stmt, 11, value.getAddedAt());
        stmt.bindLong(12, value.getViewsNumber());
        stmt.bindLong(13, value.getLikesNumber());
        stmt.bindLong(14, value.getDislikesNumber());
        bindString(stmt, 15, value.getCreatorLink());
        bindString(stmt, 16, value.getCreatorId());
        stmt.bindLong(17, value.getLoadedPercentage());
        stmt.bindLong(18, value.getCreationTimeStamp());
        stmt.bindLong(19, value.getDuration());
      }
    };
    this.__insertionAdapterOfCreatorEntity = new EntityInsertionAdapter<CreatorEntity>(__db) {
      @Override
      public String createQuery() {
        // Replaces by id, so saving the same creator again overwrites its stored subscription,
        // followers and duration.
        return "INSERT OR REPLACE INTO `creator` (`id`,`provider_id`,`image_link`,`name`,`subscription`,`followers`,`duration`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreatorEntity value) {
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getProviderId());
        bindString(stmt, 3, value.getImageLink());
        bindString(stmt, 4, value.getName());
        stmt.bindLong(5, value.getSubscription());
        stmt.bindLong(6, value.getFollowers());
        stmt.bindLong(7, value.getDuration());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null argument binds SQL NULL, and NULL == NULL is not true in SQL, so delete(null)
        // removes no row.
        return "DELETE FROM download_item where external_media_id == ?";
      }
    };
  }

  // Maps a Java null to bindNull, because the platform's bindString rejects null arguments.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final DownloadItemEntity downloadItemEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The value returned is the SQLite rowid of the written row, not external_media_id.
      long _result = __insertionAdapterOfDownloadItemEntity.insertAndReturnId(downloadItemEntity);
      // Unless this line is reached, the endTransaction in finally rolls back, so an exception
      // from the insert leaves the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertCreator(final CreatorEntity creatorEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCreatorEntity.insertAndReturnId(creatorEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadItemWithCreator> loadItems() {
    // Takes a pooled query object; queryWithCreators releases it when it finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_item", 0);
    return queryWithCreators(_statement);
  }

  @Override
  public DownloadItemWithCreator findByExternalMediaId(final String externalMediaId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_item where external_media_id == ?", 1);
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (externalMediaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, externalMediaId);
    }
    final List<DownloadItemWithCreator> _result = queryWithCreators(_statement);
    // external_media_id is the primary key, so the list holds at most one item; an empty list
    // gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public void delete(final String externalMediaId) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared; releasing it in finally returns it for reuse even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    bindString(_stmt, 1, externalMediaId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Takes ownership of _statement and releases it. The transaction spans the item cursor and every
  // per-row creator query, so three items cost four queries: one on download_item and three on
  // creator.
  private List<DownloadItemWithCreator> queryWithCreators(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // getCount sizes the list up front, so adding rows never grows it.
        final List<DownloadItemWithCreator> _result = new ArrayList<DownloadItemWithCreator>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DownloadItemEntity _item = readItem(_cursor);
          // An item with no matching creator row is still returned, with a null creator.
          _result.add(new DownloadItemWithCreator(_item, findCreator(_item.getCreatorId())));
        }
        // Nothing is written here; the transaction gives a consistent read, and it is marked
        // successful only after every row is read.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before endTransaction runs in the outer
        // finally, even when reading a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Runs inside the caller's transaction. Columns are read by position, so indexes 0 to 6 must
  // follow the order of the SELECT list.
  private CreatorEntity findCreator(String creatorId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `id`,`provider_id`,`image_link`,`name`,`subscription`,`followers`,`duration` FROM `creator` WHERE `id` = ?", 1);
    if (creatorId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, creatorId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No creator with this id gives null rather than an exception.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // id is read without a null check because it is the NOT NULL primary key; subscription is
      // read as an int, followers and duration as longs.
      return new CreatorEntity(
          _cursor.getString(0),
          _cursor.isNull(1) ? null : _cursor.getString(1),
          _cursor.isNull(2) ? null : _cursor.getString(2),
          _cursor.isNull(3) ? null : _cursor.getString(3),
          _cursor.getInt(4),
          _cursor.getLong(5),
          _cursor.getLong(6));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Used for the item columns the schema allows to be NULL.
  private static String stringOrNull(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  // Looks up every column by name on each call, so it works with SELECT * in any column order;
  // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing. NOT NULL text
  // columns are read directly, and the nullable ones go through stringOrNull.
  private static DownloadItemEntity readItem(Cursor _cursor) {
    return new DownloadItemEntity(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "external_media_id")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "enqueued_id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "resource_url")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "local_url")),
        stringOrNull(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "image_url")),
        stringOrNull(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
        stringOrNull(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "description")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_ts")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "reload_expiration_ts")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "status")),
        stringOrNull(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "added_at")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "views_number")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "likes_number")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes_number")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "creator_link")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_percentage")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "creation_ts")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "duration")));
  }
}
