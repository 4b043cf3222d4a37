/*
 * Backs MeetingRoomDao with SQL on the MeetingRoom table, and getRoom reads it as though it holds
 * one room: it maps only the first row the query returns, or gives null for an empty table. The
 * constructor prepares an insert-or-replace, a delete by uid, an update by uid and a clear-all
 * statement. The varargs write methods pass every given room to one of these inside a single
 * transaction, so a batch commits or rolls back as a whole. Text columns are bound as strings or
 * NULL, and enabled is stored as 1 or 0.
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

import com.valvirex.android.database.entity.MeetingRoom;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MeetingRoomDaoImpl implements MeetingRoomDao {

  /**
   * All statements are compiled against this database, and every transaction is opened on it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<MeetingRoom> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<MeetingRoom> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<MeetingRoom> updateAdapter;

  private final SharedSQLiteStatement clearStatement;

  public MeetingRoomDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MeetingRoom>(database) {
      @Override
      public String createQuery() {
        // uid goes through nullif, so an object whose uid is still 0 is inserted with a NULL key,
        // while a uid such as 3 is written as given. OR REPLACE then removes any existing row the
        // new one conflicts with, for example an earlier row with uid 3.
        return "INSERT OR REPLACE INTO `MeetingRoom` (`uid`,`room_id`,`meetingNumber`,`displayName`,`password`,`meetingControlPassword`,`deviceId`,`conferenceNumberType`,`enterpriseId`,`adminDisplayName`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingRoom value) {
        // Placeholders are bound in column order, 1 for uid through 11 for enabled. Reordering the
        // column list in the SQL above without reordering these binds would put values in the
        // wrong columns.
        stmt.bindLong(1, value.uid);
        // Absent strings are bound explicitly as NULL rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getMeetingNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingNumber());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
        if (value.getMeetingControlPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeetingControlPassword());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        if (value.getConferenceNumberType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConferenceNumberType());
        }
        if (value.getEnterpriseId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnterpriseId());
        }
        if (value.getAdminDisplayName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdminDisplayName());
        }
        final int _tmp;
        // enabled is written as 1 for true and 0 for false; getRoom treats any non-zero value as
        // true.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MeetingRoom>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MeetingRoom` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingRoom value) {
        // Rows are matched on uid alone; the object's other fields are ignored.
        stmt.bindLong(1, value.uid);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<MeetingRoom>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception, unlike the
        // insert, which replaces. That exception then rolls back the whole update batch.
        return "UPDATE OR ABORT `MeetingRoom` SET `uid` = ?,`room_id` = ?,`meetingNumber` = ?,`displayName` = ?,`password` = ?,`meetingControlPassword` = ?,`deviceId` = ?,`conferenceNumberType` = ?,`enterpriseId` = ?,`adminDisplayName` = ?,`enabled` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingRoom value) {
        stmt.bindLong(1, value.uid);
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getMeetingNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingNumber());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
        if (value.getMeetingControlPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeetingControlPassword());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        if (value.getConferenceNumberType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConferenceNumberType());
        }
        if (value.getEnterpriseId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnterpriseId());
        }
        if (value.getAdminDisplayName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdminDisplayName());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // uid fills both the SET and the WHERE placeholders, so an update never moves a row to
        // another key. A room whose uid matches no row changes nothing and raises no error.
        stmt.bindLong(12, value.uid);
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM meetingroom";
        return _query;
      }
    };
  }

  @Override
  public void update(MeetingRoom... meetingRooms) {
    // Checked before beginning, so a call made from a suspending transaction context is caught
    // before any SQL runs.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handleMultiple runs the update once per room; the affected-row count it returns is
      // dropped.
      this.updateAdapter.handleMultiple(meetingRooms);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insert(MeetingRoom... meetingRooms) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // All rooms in the call are inserted in one transaction, so if one fails none of the batch
      // stays written.
      this.insertionAdapter.insert(meetingRooms);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(MeetingRoom... meetingRooms) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Passing no rooms still opens and commits an empty transaction.
      this.deletionAdapter.handleMultiple(meetingRooms);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns an empty list: every column here binds directly as text, integer or NULL, so no type
   * converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public MeetingRoom getRoom() {
    // There is no WHERE or ORDER BY: the query fetches every row, but only the first is mapped
    // below, and with several rows SQLite decides which one comes first.
    final String _sql = "SELECT *FROM meetingroom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Indices are resolved by column name before reading; a missing column throws instead of
      // mapping a wrong value.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfMeetingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingNumber");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfMeetingControlPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingControlPassword");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfConferenceNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceNumberType");
      final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
      final int _cursorIndexOfAdminDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "adminDisplayName");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final MeetingRoom _result;
      // moveToFirst is false on an empty table, which is how getRoom comes to return null; callers
      // must handle that case.
      if(_cursor.moveToFirst()) {
        _result = new MeetingRoom();
        // uid is set on the field directly, while the other columns go through setters, each text
        // column becoming null when its cell is NULL.
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpMeetingNumber;
        if (_cursor.isNull(_cursorIndexOfMeetingNumber)) {
          _tmpMeetingNumber = null;
        } else {
          _tmpMeetingNumber = _cursor.getString(_cursorIndexOfMeetingNumber);
        }
        _result.setMeetingNumber(_tmpMeetingNumber);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpMeetingControlPassword;
        if (_cursor.isNull(_cursorIndexOfMeetingControlPassword)) {
          _tmpMeetingControlPassword = null;
        } else {
          _tmpMeetingControlPassword = _cursor.getString(_cursorIndexOfMeetingControlPassword);
        }
        _result.setMeetingControlPassword(_tmpMeetingControlPassword);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpConferenceNumberType;
        if (_cursor.isNull(_cursorIndexOfConferenceNumberType)) {
          _tmpConferenceNumberType = null;
        } else {
          _tmpConferenceNumberType = _cursor.getString(_cursorIndexOfConferenceNumberType);
        }
        _result.setConferenceNumberType(_tmpConferenceNumberType);
        final String _tmpEnterpriseId;
        if (_cursor.isNull(_cursorIndexOfEnterpriseId)) {
          _tmpEnterpriseId = null;
        } else {
          _tmpEnterpriseId = _cursor.getString(_cursorIndexOfEnterpriseId);
        }
        _result.setEnterpriseId(_tmpEnterpriseId);
        final String _tmpAdminDisplayName;
        if (_cursor.isNull(_cursorIndexOfAdminDisplayName)) {
          _tmpAdminDisplayName = null;
        } else {
          _tmpAdminDisplayName = _cursor.getString(_cursorIndexOfAdminDisplayName);
        }
        _result.setAdminDisplayName(_tmpAdminDisplayName);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        // Any non-zero integer counts as enabled, matching the 1 that the insert and update binds
        // write.
        _tmpEnabled = _tmp != 0;
        _result.setEnabled(_tmpEnabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so an exception during
      // mapping leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // The statement comes from a shared pool. It is acquired before beginTransaction and released
    // only after endTransaction, so no other caller reuses it mid-delete.
    final SupportSQLiteStatement _stmt = this.clearStatement.acquire();
    this.database.beginTransaction();
    try {
      // Removes every row of the table in one statement; the returned count of deleted rows is not
      // used.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.clearStatement.release(_stmt);
    }
  }
}
