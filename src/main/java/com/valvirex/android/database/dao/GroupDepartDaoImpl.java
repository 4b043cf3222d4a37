/*
 * Stores GroupDepart2 objects in the GroupDepart table through Room. The constructor prepares an
 * insert, a delete by uid, an update by uid and a clear-all statement against the given database.
 * Each write method runs its statement inside a transaction that commits only if no exception
 * escapes. Rows are keyed by uid, which comes from the object's autoId field. The callable and
 * visible flags and the version are stored as integers, and the group id and name as text or NULL;
 * getAll reads every row back and turns the 0/1 flag columns into booleans.
 */
package com.valvirex.android.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvirex.android.database.entity.GroupDepart2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GroupDepartDaoImpl implements GroupDepartDao {

  /**
   * Shared by every method: the statements are compiled against it and every transaction is opened
   * on it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<GroupDepart2> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<GroupDepart2> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<GroupDepart2> updateAdapter;

  private final SharedSQLiteStatement clearStatement;

  public GroupDepartDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<GroupDepart2>(database) {
      @Override
      public String createQuery() {
        // A uid of 0 is bound, but nullif turns it into NULL, so an unsaved object does not claim
        // key 0. Any other uid, for example 7, is written as 7, and OR REPLACE swaps out an
        // existing row that conflicts with it.
        return "INSERT OR REPLACE INTO `GroupDepart` (`uid`,`id`,`callable`,`name`,`visible`,`version`)"
            + " VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDepart2 value) {
        stmt.bindLong(1, value.autoId);
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        // Booleans are stored as integers, true as 1 and false as 0; getAll reverses this with a
        // non-zero test.
        final int _tmp;
        _tmp = value.getCallable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp_1;
        _tmp_1 = value.getVisible() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getVersion());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<GroupDepart2>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GroupDepart` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDepart2 value) {
        // Only the key is bound, so the object's other fields play no part in which row is
        // removed.
        stmt.bindLong(1, value.autoId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<GroupDepart2>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means a change that would break a uniqueness constraint removes the
        // conflicting row instead of failing.
        return "UPDATE OR REPLACE `GroupDepart` SET `uid` = ?,`id` = ?,`callable` = ?,`name` = ?,`visible` = ?,`version` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDepart2 value) {
        stmt.bindLong(1, value.autoId);
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        final int _tmp;
        _tmp = value.getCallable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp_1;
        _tmp_1 = value.getVisible() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getVersion());
        // autoId is bound both as the new uid and as the WHERE key, so the row keeps its key. An
        // object whose autoId matches no row updates nothing.
        stmt.bindLong(7, value.autoId);
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupDepart";
        return _query;
      }
    };
  }

  @Override
  public void delete(GroupDepart2 groupDepart) {
    // Without setTransactionSuccessful before endTransaction the change is rolled back, and that
    // is what happens when handle throws.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handle(groupDepart);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertAll(List<GroupDepart2> groupDeparts) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // All rows go in under one transaction, so a failure partway through the list leaves none of
      // them written.
      this.insertionAdapter.insert(groupDeparts);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insert(GroupDepart2 groupDepart) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(groupDepart);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll(List<GroupDepart2> groupDeparts) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Deletes each object by its uid; objects with no matching row are skipped without error.
      this.deletionAdapter.handleMultiple(groupDeparts);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(GroupDepart2 groupDepart2) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handle(groupDepart2);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<GroupDepart2> getAll() {
    // Reads every row, in no guaranteed order, since the query has no ORDER BY.
    final String _sql = "SELECT *FROM GroupDepart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws rather than
      // reading the wrong index.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCallable = CursorUtil.getColumnIndexOrThrow(_cursor, "callable");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // Sized from the row count so the list does not regrow; an empty table yields an empty list,
      // never null.
      final List<GroupDepart2> _result = new ArrayList<GroupDepart2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupDepart2 _item;
        _item = new GroupDepart2();
        _item.autoId = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.setGroupId(_tmpGroupId);
        final boolean _tmpCallable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCallable);
        _tmpCallable = _tmp != 0;
        _item.setCallable(_tmpCallable);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final boolean _tmpIsVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp_1 != 0;
        _item.setVisible(_tmpIsVisible);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllRecords() {
    this.database.assertNotSuspendingTransaction();
    // The shared DELETE statement is acquired before the transaction and handed back only after it
    // ends, so it is not reused while still running.
    final SupportSQLiteStatement _stmt = this.clearStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.clearStatement.release(_stmt);
    }
  }
}
