/*
 * Stores and looks up media pieces in media_items. Each row has a type, a text bitrate, a
 * manifest_guid group, a sequence number and a local_uri. Each lookup acquires a pooled
 * RoomSQLiteQuery, binds its arguments in order and passes it to queryOne or queryList, which
 * build entities with readEntity and release the query. Delete and the TTL update reuse shared
 * prepared statements, each run in its own transaction. The type column is stored as the int that
 * MediaTypeConverter produces, but the lookup methods take the type as a plain int and bind it as
 * given, so callers must pass that same int value.
 */
package net.belbetec.proxy.downloads.storage.database;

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
 * Room DAO for the media_items table, written the way Room generates it: each query of
 * MediaItemsDao with its :names bound in order; the type column is stored through
 * MediaTypeConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaItemsDao_Impl implements MediaItemsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaItemEntity> __insertionAdapterOfMediaItemEntity;

  // One converter instance is used both for writing the type in bind and for reading it back in
  // readEntity.
  private final MediaTypeConverter __mediaTypeConverter = new MediaTypeConverter();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTtl;

  public MediaItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaItemEntity = new EntityInsertionAdapter<MediaItemEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint conflict on this insert makes insertAndReturnId throw, and the
        // surrounding transaction rolls back.
        return "INSERT OR ABORT INTO `media_items` (`id`,`parent_id`,`parent_uri`,`media_name`,`type`,`mime_type`,`expiration_date`,`bitrate`,`local_uri`,`manifest_guid`,`path_to_file`,`sequence_number`,`external_media_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaItemEntity value) {
        // id and parent_id are boxed Longs; a null one is stored as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getParentId());
        }
        // These columns are bound with bindString directly, which rejects null, so these getters
        // must not return null. getRelativeUrl fills parent_uri and getUniqueGroupId fills
        // manifest_guid.
        stmt.bindString(3, value.getRelativeUrl());
        stmt.bindString(4, value.getMediaName());
        // The enum is stored as the converter's int; readEntity turns it back with toMediaType.
        stmt.bindLong(5, __mediaTypeConverter.fromMediaType(value.getType()));
        stmt.bindString(6, value.getMimeType());
        stmt.bindLong(7, value.getExpirationDate());
        stmt.bindString(8, value.getBitrate());
        stmt.bindString(9, value.getLocalUri());
        stmt.bindString(10, value.getUniqueGroupId());
        stmt.bindString(11, value.getPathToFile());
        stmt.bindLong(12, value.getSequenceNumber());
        stmt.bindString(13, value.getExternalMediaId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null local_uri binds NULL, which matches no row, so nothing is deleted.
        return "DELETE FROM media_items WHERE local_uri = ?";
      }
    };
    this.__preparedStmtOfUpdateTtl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes expiration_date on every row of one group at once; the new value is argument 1
        // and the group is argument 2.
        return "UPDATE media_items SET expiration_date = ? WHERE manifest_guid = ?";
      }
    };
  }

  @Override
  public long insert(final MediaItemEntity mediaItemEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row.
      long _result = __insertionAdapterOfMediaItemEntity.insertAndReturnId(mediaItemEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MediaItemEntity> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items", 0);
    return queryList(_statement);
  }

  @Override
  public List<MediaItemEntity> getByExternalMediaId(final String externalMediaId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE external_media_id = ?", 1);
    bindString(_statement, 1, externalMediaId);
    return queryList(_statement);
  }

  @Override
  public MediaItemEntity get(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE id = ?", 1);
    _statement.bindLong(1, id);
    return queryOne(_statement);
  }

  @Override
  public MediaItemEntity get(final String localUri) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE local_uri = ?", 1);
    bindString(_statement, 1, localUri);
    return queryOne(_statement);
  }

  @Override
  public Long findMaxBitrate(final String guid, final int mediaType) {
    // bitrate is stored as text, so the CAST makes max compare numbers: with "900" and "1200",
    // text order would pick "900" but integer order picks 1200. Text that does not start with
    // digits casts to 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT max(CAST(bitrate AS INTEGER)) FROM media_items WHERE manifest_guid = ? AND type = ?", 2);
    bindString(_statement, 1, guid);
    _statement.bindLong(2, mediaType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // max over no matching rows still gives one row holding NULL, so null means the group has no
      // row of this type.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getLong(0);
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
  public MediaItemEntity findClosestByMaxBitrate(final String guid, final int mediaType) {
    // The subquery repeats the same filters, so arguments 3 and 4 repeat 1 and 2. When several
    // rows share the top bitrate, LIMIT 1 returns one of them with no defined order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE manifest_guid = ? AND type = ? AND CAST(bitrate AS INTEGER) = (SELECT max(CAST(bitrate AS INTEGER)) as maxBitrate FROM media_items WHERE manifest_guid = ? AND type = ?) LIMIT 1", 4);
    bindString(_statement, 1, guid);
    _statement.bindLong(2, mediaType);
    bindString(_statement, 3, guid);
    _statement.bindLong(4, mediaType);
    return queryOne(_statement);
  }

  @Override
  public MediaItemEntity findClosestByMaxBitrate(final String guid, final String mediaName, final int mediaType) {
    // Matches the exact media_name within the group and type; no bitrate is compared in this
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE manifest_guid = ? AND media_name = ? AND type = ? LIMIT 1", 3);
    bindString(_statement, 1, guid);
    bindString(_statement, 2, mediaName);
    _statement.bindLong(3, mediaType);
    return queryOne(_statement);
  }

  @Override
  public MediaItemEntity findChunk(final String uniqueGroupId, final int chunkSequenceNumber, final int chunkType) {
    // Finds a chunk by its position in the group; with several matches, LIMIT 1 returns only one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE manifest_guid = ? AND sequence_number = ? AND type = ? LIMIT 1", 3);
    bindString(_statement, 1, uniqueGroupId);
    _statement.bindLong(2, chunkSequenceNumber);
    _statement.bindLong(3, chunkType);
    return queryOne(_statement);
  }

  @Override
  public MediaItemEntity findParent(final String guid, final int parentType, final String bitrate) {
    // bitrate is compared as text here, with no CAST, so "1200" does not match a stored "01200".
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE manifest_guid = ? AND type = ? AND bitrate = ? LIMIT 1", 3);
    bindString(_statement, 1, guid);
    _statement.bindLong(2, parentType);
    bindString(_statement, 3, bitrate);
    return queryOne(_statement);
  }

  @Override
  public List<MediaItemEntity> findChunkLists(final String uniqueGroupId, final int chunkListType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE manifest_guid = ? AND type = ?", 2);
    bindString(_statement, 1, uniqueGroupId);
    _statement.bindLong(2, chunkListType);
    return queryList(_statement);
  }

  @Override
  public MediaItemEntity findByExternalMediaId(final String externalMediaId, final int mediaType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE external_media_id = ? AND type = ? LIMIT 1", 2);
    bindString(_statement, 1, externalMediaId);
    _statement.bindLong(2, mediaType);
    return queryOne(_statement);
  }

  @Override
  public MediaItemEntity findByParentUri(final String fileName, final String parentUri) {
    // If either argument is null it binds NULL, which matches no row, so the result is null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items WHERE media_name = ? AND parent_uri = ? LIMIT 1", 2);
    bindString(_statement, 1, fileName);
    bindString(_statement, 2, parentUri);
    return queryOne(_statement);
  }

  @Override
  public void delete(final String localUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Binds inline because the bindString helper below accepts a RoomSQLiteQuery, not a
    // SupportSQLiteStatement.
    if (localUri == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, localUri);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateTtl(final String groupId, final long newTtl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTtl.acquire();
    // The TTL goes to placeholder 1 and the group to placeholder 2, the order of the ? marks in
    // the UPDATE.
    _stmt.bindLong(1, newTtl);
    if (groupId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement is released in finally, after the transaction ends, even if the update
      // throws.
      __db.endTransaction();
      __preparedStmtOfUpdateTtl.release(_stmt);
    }
  }

  // Binds NULL for a null value, because RoomSQLiteQuery.bindString expects a non-null string.
  private static void bindString(RoomSQLiteQuery statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Takes ownership of the query and releases it. It returns null when there is no row and only
  // the first row when there are several.
  private MediaItemEntity queryOne(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      return _cursor.moveToFirst() ? readEntity(_cursor) : null;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  // Takes ownership of the query and releases it; with no rows it returns an empty list, never
  // null.
  private List<MediaItemEntity> queryList(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final List<MediaItemEntity> _result = new ArrayList<MediaItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  // Finds the column indexes by name on every call, so it works with SELECT * in any column order,
  // and throws if a column is missing.
  private MediaItemEntity readEntity(Cursor _cursor) {
    final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _parentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
    final int _parentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_uri");
    final int _mediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_name");
    final int _type = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _mimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
    final int _expirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
    final int _bitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
    final int _localUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
    final int _manifestGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "manifest_guid");
    final int _pathToFile = CursorUtil.getColumnIndexOrThrow(_cursor, "path_to_file");
    final int _sequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_number");
    final int _externalMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_media_id");
    // id and parent_id stay null when the cell is NULL. Text columns are read with getString,
    // which gives null for a NULL cell.
    return new MediaItemEntity(
        _cursor.isNull(_id) ? null : _cursor.getLong(_id),
        _cursor.isNull(_parentId) ? null : _cursor.getLong(_parentId),
        _cursor.getString(_parentUri),
        _cursor.getString(_mediaName),
        __mediaTypeConverter.toMediaType(_cursor.getInt(_type)),
        _cursor.getString(_mimeType),
        _cursor.getLong(_expirationDate),
        _cursor.getString(_bitrate),
        _cursor.getString(_localUri),
        _cursor.getString(_manifestGuid),
        _cursor.getString(_pathToFile),
        _cursor.getInt(_sequenceNumber),
        _cursor.getString(_externalMediaId));
  }

  // Reports that this DAO needs no converter supplied from outside; MediaTypeConverter is created
  // here directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
