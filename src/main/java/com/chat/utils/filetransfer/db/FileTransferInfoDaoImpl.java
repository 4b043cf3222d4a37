/*
 * Stores and reads FileTransferInfo rows in the file_transfer_info table of a RoomDatabase using
 * fixed SQL. The constructor builds three statement adapters, for insert, delete by id and update
 * by id; each one copies the entity's getters into numbered statement parameters. The write
 * methods each run one adapter call inside a transaction. The four lookups each take a pooled
 * RoomSQLiteQuery, bind their filters, and copy each matching row column by column into a new
 * FileTransferInfo through its setters. They then close the cursor and release the statement, and
 * taskId is never read or written.
 */
package com.chat.utils.filetransfer.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every write goes through the same open/commit/close pattern: beginTransaction() before the
 * statement, setTransactionSuccessful() only once the statement returns without throwing, and
 * endTransaction() in finally so it runs on every path.
 */
public final class FileTransferInfoDaoImpl implements FileTransferInfoDao {
  /**
   * The one database shared by all three adapters and every query, so all of them run in its
   * transactions and on its connection.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement that insert() runs.
   */
  private final EntityInsertionAdapter<FileTransferInfo> __insertionAdapterOfFileTransferInfo;

  /**
   * Matches rows by id alone; every other field of the entity passed to delete() is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<FileTransferInfo> __deletionAdapterOfFileTransferInfo;

  /**
   * Rewrites every column of the row whose id equals the entity's id; used by update().
   */
  private final EntityDeletionOrUpdateAdapter<FileTransferInfo> __updateAdapterOfFileTransferInfo;

  public FileTransferInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileTransferInfo = new EntityInsertionAdapter<FileTransferInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, which makes SQLite assign the next rowid.
        // An entity with id 0 becomes a new row, while one with id 42 keeps 42, and OR REPLACE
        // then overwrites an existing row 42 instead of failing.
        return "INSERT OR REPLACE INTO `file_transfer_info` (`id`,`file_id`,`file_name`,`transfer_url`,`length`,`local_path`,`user_id`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement adapterStatement,
          FileTransferInfo value) {
        // Parameter numbers must follow the column order in createQuery: 1 id, 2 file_id, 3
        // file_name, 4 transfer_url, 5 length, 6 local_path, 7 user_id, 8 type. Each string goes
        // through bindString only when it is non-null and is bound with bindNull otherwise.
        adapterStatement.bindLong(1, value.getId());
        if (value.getFileId() == null) {
          adapterStatement.bindNull(2);
        } else {
          adapterStatement.bindString(2, value.getFileId());
        }
        if (value.getFileName() == null) {
          adapterStatement.bindNull(3);
        } else {
          adapterStatement.bindString(3, value.getFileName());
        }
        if (value.getTransferUrl() == null) {
          adapterStatement.bindNull(4);
        } else {
          adapterStatement.bindString(4, value.getTransferUrl());
        }
        // length and type are primitives, so they are bound directly with no null branch.
        adapterStatement.bindLong(5, value.getLength());
        if (value.getLocalPath() == null) {
          adapterStatement.bindNull(6);
        } else {
          adapterStatement.bindString(6, value.getLocalPath());
        }
        if (value.getUserId() == null) {
          adapterStatement.bindNull(7);
        } else {
          adapterStatement.bindString(7, value.getUserId());
        }
        adapterStatement.bindLong(8, value.getType());
      }
    };
    this.__deletionAdapterOfFileTransferInfo = new EntityDeletionOrUpdateAdapter<FileTransferInfo>(__db) {
      @Override
      public String createQuery() {
        // A FileTransferInfo whose id is 0 or absent from the table matches no row; nothing is
        // deleted and no error is raised.
        return "DELETE FROM `file_transfer_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement adapterStatement,
          FileTransferInfo value) {
        adapterStatement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFileTransferInfo = new EntityDeletionOrUpdateAdapter<FileTransferInfo>(__db) {
      @Override
      public String createQuery() {
        // Sets id as well as the data columns and then finds the row by id again in parameter 9.
        // Binding the same value to both keeps the key unchanged. OR REPLACE resolves a uniqueness
        // conflict by removing the other row rather than aborting.
        return "UPDATE OR REPLACE `file_transfer_info` SET `id` = ?,`file_id` = ?,`file_name` = ?,`transfer_url` = ?,`length` = ?,`local_path` = ?,`user_id` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement adapterStatement,
          FileTransferInfo value) {
        // Parameters 1 to 8 use the same order and null handling as the insert binding.
        adapterStatement.bindLong(1, value.getId());
        if (value.getFileId() == null) {
          adapterStatement.bindNull(2);
        } else {
          adapterStatement.bindString(2, value.getFileId());
        }
        if (value.getFileName() == null) {
          adapterStatement.bindNull(3);
        } else {
          adapterStatement.bindString(3, value.getFileName());
        }
        if (value.getTransferUrl() == null) {
          adapterStatement.bindNull(4);
        } else {
          adapterStatement.bindString(4, value.getTransferUrl());
        }
        adapterStatement.bindLong(5, value.getLength());
        if (value.getLocalPath() == null) {
          adapterStatement.bindNull(6);
        } else {
          adapterStatement.bindString(6, value.getLocalPath());
        }
        if (value.getUserId() == null) {
          adapterStatement.bindNull(7);
        } else {
          adapterStatement.bindString(7, value.getUserId());
        }
        adapterStatement.bindLong(8, value.getType());
        // The WHERE id. It is the same getId() value as parameter 1, so the statement can only
        // rewrite the row already holding that key.
        adapterStatement.bindLong(9, value.getId());
      }
    };
  }

  /**
   * Returns the rowid of the written row; for an entity with id 0 this is the freshly assigned
   * key.
   */
  @Override
  public long insert(final FileTransferInfo fileTransferInfo) {
    // Throws if the caller is inside a suspending transaction on this database, because this
    // blocking transaction must not be nested in one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing here writes the returned rowid back into fileTransferInfo, so a caller that keeps
      // using the object must call setId with the result itself.
      final long _result = __insertionAdapterOfFileTransferInfo.insertAndReturnId(fileTransferInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileTransferInfo fileTransferInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but it is dropped here, so the caller cannot
      // tell whether any row matched.
      __deletionAdapterOfFileTransferInfo.handle(fileTransferInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FileTransferInfo fileTransferInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Becomes 1 when a row with the entity's id exists and 0 when none does. A caller can treat
      // 0 as "nothing to update" and insert instead.
      _total += __updateAdapterOfFileTransferInfo.handle(fileTransferInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FileTransferInfo> queryAllByTypeAndUser(int type, String userId) {
    // Both filters are exact matches. A null userId is bound as NULL, and user_id=NULL is never
    // true in SQL, so the list then comes back empty even when rows have a null user_id.
    final String _sql = "SELECT * FROM file_transfer_info where type=? and user_id=?";
    // Takes a pooled statement sized for two arguments; positions start at 1, and the statement
    // returns to the pool through release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Same guard as the writes: a blocking read must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The two extra arguments mean the cursor is not copied and no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of reading a wrong value later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTransferUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_url");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Sized from the row count. With no matches the loop never runs and an empty list is
      // returned, never null.
      final List<FileTransferInfo> _result = new ArrayList<FileTransferInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTransferInfo _item;
        _item = new FileTransferInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFileId;
        // Checking isNull first maps an SQL NULL to a Java null instead of depending on what
        // getString returns for NULL.
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        _item.setFileId(_tmpFileId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final String _tmpTransferUrl;
        if (_cursor.isNull(_cursorIndexOfTransferUrl)) {
          _tmpTransferUrl = null;
        } else {
          _tmpTransferUrl = _cursor.getString(_cursorIndexOfTransferUrl);
        }
        _item.setTransferUrl(_tmpTransferUrl);
        final long _tmpLength;
        // id, length and type are read without an isNull check, as they are primitives in the
        // entity.
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        _item.setLength(_tmpLength);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // taskId is not a column and is left unset, so every returned item has a null taskId.
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so the cursor is closed and the pooled statement
      // released even if a column lookup or mapping step throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileTransferInfo queryTypeOneByFileId(String fileId, String userId) {
    // type is fixed at 1 in the SQL, so only file_id and user_id are bound. A null for either
    // makes its comparison never true, and the method returns null.
    final String _sql = "SELECT * FROM file_transfer_info WHERE file_id=? and type=1 and user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTransferUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_url");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileTransferInfo _result;
      // Only the first matching row is mapped. If several rows share file_id, type and user_id,
      // the others are skipped, and with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new FileTransferInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        _result.setFileId(_tmpFileId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        final String _tmpTransferUrl;
        if (_cursor.isNull(_cursorIndexOfTransferUrl)) {
          _tmpTransferUrl = null;
        } else {
          _tmpTransferUrl = _cursor.getString(_cursorIndexOfTransferUrl);
        }
        _result.setTransferUrl(_tmpTransferUrl);
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        _result.setLength(_tmpLength);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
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
  public FileTransferInfo queryByFileIdTypeAndUser(String fileId, int type, String userId) {
    // General form of the two fixed-type lookups: calling this with type 1 applies the same filter
    // as queryTypeOneByFileId, and with type 2 the same as queryTypeTwoByFileId.
    final String _sql = "SELECT * FROM file_transfer_info WHERE file_id=? and type=? and user_id=?";
    // Three parameters, in SQL order: 1 file_id, 2 type, 3 user_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (fileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTransferUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_url");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileTransferInfo _result;
      // Same first-row-or-null rule as queryTypeOneByFileId.
      if(_cursor.moveToFirst()) {
        _result = new FileTransferInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        _result.setFileId(_tmpFileId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        final String _tmpTransferUrl;
        if (_cursor.isNull(_cursorIndexOfTransferUrl)) {
          _tmpTransferUrl = null;
        } else {
          _tmpTransferUrl = _cursor.getString(_cursorIndexOfTransferUrl);
        }
        _result.setTransferUrl(_tmpTransferUrl);
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        _result.setLength(_tmpLength);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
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
  public FileTransferInfo queryTypeTwoByFileId(String fileId, String userId) {
    // Identical to queryTypeOneByFileId except that the SQL fixes type at 2.
    final String _sql = "SELECT * FROM file_transfer_info WHERE file_id=? and type=2 and user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTransferUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_url");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileTransferInfo _result;
      // Returns the first matching row, or null when no type-2 row has this file_id and user_id.
      if(_cursor.moveToFirst()) {
        _result = new FileTransferInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        _result.setFileId(_tmpFileId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        final String _tmpTransferUrl;
        if (_cursor.isNull(_cursorIndexOfTransferUrl)) {
          _tmpTransferUrl = null;
        } else {
          _tmpTransferUrl = _cursor.getString(_cursorIndexOfTransferUrl);
        }
        _result.setTransferUrl(_tmpTransferUrl);
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        _result.setLength(_tmpLength);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list. Every column maps straight to a long, an int or a String, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
