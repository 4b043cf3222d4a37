/*
 * Implements NewCallRecordDao on a RoomDatabase for the NewCallRecord table. The constructor
 * builds reusable statements: one insert, one delete and one update, plus three deletes with fixed
 * SQL. Each write method runs inside its own transaction, so a batch commits fully or not at all.
 * Reads run a SELECT and copy every column into a new NewCallRecord through its setters, and
 * getAllLiveData re-runs that SELECT whenever Room reports that the table changed. Delete and
 * update find rows by uid, while the lookup and bulk-delete methods match on number or callUrl.
 */
package com.valvirex.android.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvirex.android.database.entity.NewCallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state beyond the database and the statement objects built in the constructor. Each
 * method opens and closes its own transaction or cursor.
 */
public final class NewCallRecordDaoImpl implements NewCallRecordDao {
    /**
     * Every statement and query below runs against this database, and its transaction calls wrap
     * each write.
     */
    private final RoomDatabase database;

    /**
     * Builds and binds the INSERT OR REPLACE statement shared by insert, insertAll, replace and
     * updateAll.
     */
    private final EntityInsertionAdapter<NewCallRecord> insertionAdapter;

    /**
     * Deletes a record by uid only; the other fields of the passed object are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<NewCallRecord> deleteAdapter;

    /**
     * Rewrites every column of the row whose uid equals the record's uid.
     */
    private final EntityDeletionOrUpdateAdapter<NewCallRecord> updateAdapter;

    /**
     * Shared statements are compiled once and handed out by acquire. Each caller must release its
     * statement when done so the next caller can reuse the compiled one.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteByNumberStatement;

    private final SharedSQLiteStatement deleteByCallUrlStatement;

    /**
     * Only builds the statement objects. No SQL is compiled or run until a method first acquires a
     * statement.
     */
    public NewCallRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter compiles createQuery on first use and calls bind with each record before
        // running the insert.
        this.insertionAdapter = new EntityInsertionAdapter<NewCallRecord>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes bind positions 1 to 13. nullif turns a uid of 0 into
                // NULL, so a record that was never stored gets a key chosen by SQLite, while a
                // non-zero uid replaces the row holding that key. Example: uid 0 inserts a new
                // row; uid 7 overwrites row 7 if it exists.
                return "INSERT OR REPLACE INTO `NewCallRecord` (`uid`,`record_id`,`numberType`,`number`,`callTime`,`displayName`,`avatar`,`userProfileId`,`callType`,`deviceType`,`pwd`,`top`,`callUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NewCallRecord value) {
                // Bind positions must follow the column list in createQuery. Adding a column means
                // adding it to the SQL, here, in the update adapter and in every reader. uid is
                // bound as is, and the SQL's nullif handles the 0 case.
                statement.bindLong(1, value.uid);
                // bindString rejects null, so each nullable string column is bound as SQL NULL
                // instead. The readers turn NULL back into null, so null fields round-trip.
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                if (value.getNumberType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNumberType());
                }
                if (value.getNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNumber());
                }
                // callTime, userProfileId, callType and deviceType are bound directly as numbers,
                // with no null check.
                statement.bindLong(5, value.getCallTime());
                if (value.getDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDisplayName());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAvatar());
                }
                statement.bindLong(8, value.getUserProfileId());
                statement.bindLong(9, value.getCallType());
                statement.bindLong(10, value.getDeviceType());
                if (value.getPwd() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getPwd());
                }
                final int _tmp;
                // SQLite has no boolean type, so top is stored as 1 for true and 0 for false.
                _tmp = value.isTop() ? 1 : 0;
                statement.bindLong(12, _tmp);
                if (value.getCallUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCallUrl());
                }
            }
        };
        // handle and handleMultiple on these adapters bind each record and run the statement once
        // per record.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<NewCallRecord>(database) {
            @Override
            public String createQuery() {
                // Only the key column is bound, so a record whose uid has no row deletes nothing
                // and raises no error.
                return "DELETE FROM `NewCallRecord` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NewCallRecord value) {
                statement.bindLong(1, value.uid);
            }
        };
        // OR ABORT makes a constraint violation fail this statement with an exception instead of
        // replacing another row.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NewCallRecord>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `NewCallRecord` SET `uid` = ?,`record_id` = ?,`numberType` = ?,`number` = ?,`callTime` = ?,`displayName` = ?,`avatar` = ?,`userProfileId` = ?,`callType` = ?,`deviceType` = ?,`pwd` = ?,`top` = ?,`callUrl` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NewCallRecord value) {
                // Binds the same 13 values in the same order as the insert adapter, so both must
                // change together when a field is added.
                statement.bindLong(1, value.uid);
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                if (value.getNumberType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNumberType());
                }
                if (value.getNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNumber());
                }
                statement.bindLong(5, value.getCallTime());
                if (value.getDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDisplayName());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAvatar());
                }
                statement.bindLong(8, value.getUserProfileId());
                statement.bindLong(9, value.getCallType());
                statement.bindLong(10, value.getDeviceType());
                if (value.getPwd() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getPwd());
                }
                final int _tmp;
                _tmp = value.isTop() ? 1 : 0;
                statement.bindLong(12, _tmp);
                if (value.getCallUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCallUrl());
                }
                // Position 14 is the WHERE uid, so the row is found by the record's own uid. A uid
                // with no stored row changes nothing.
                statement.bindLong(14, value.uid);
            }
        };
        // The three fixed deletes have no entity to bind, so they are plain shared statements that
        // the calling method binds.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it empties the whole table.
                final String _query = "DELETE FROM NewCallRecord";
                return _query;
            }
        };
        this.deleteByNumberStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row with that number, not just one.
                final String _query = "DELETE FROM NewCallRecord WHERE number= ?";
                return _query;
            }
        };
        this.deleteByCallUrlStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same shape as the number delete, keyed on callUrl instead.
                final String _query = "DELETE FROM NewCallRecord WHERE callUrl= ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<NewCallRecord> NewCallRecords) {
        // Throws IllegalStateException if called while a suspending transaction is open on this
        // database. Every blocking method here starts with this check.
        database.assertNotSuspendingTransaction();
        // All rows are inserted in one transaction. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back the whole batch.
        database.beginTransaction();
        try {
            // The Iterable overload runs the shared statement once per element. An empty list
            // writes nothing but still opens and commits a transaction.
            insertionAdapter.insert((Iterable<? extends NewCallRecord>) NewCallRecords);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is always closed; it commits only
            // when setTransactionSuccessful was reached.
            database.endTransaction();
        }
    }

    public void deleteAll(List<NewCallRecord> NewCallRecords) {
        // Same transaction wrapping as insertAll, so a failure part-way restores every record
        // already deleted in this batch.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the delete once per record, matching by uid. Records whose uid
            // has no stored row are skipped, and the affected count is discarded.
            deleteAdapter.handleMultiple(NewCallRecords);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(NewCallRecord NewCallRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // With REPLACE, a record whose uid already exists overwrites that row in full.
            insertionAdapter.insert(NewCallRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** @Insert(onConflict = REPLACE): the same statement as insertAll. */
    @Override
    public void updateAll(List<NewCallRecord> NewCallRecords) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Existing rows are matched by uid and overwritten. Records with uid 0 are added as
            // new rows rather than updated.
            insertionAdapter.insert((Iterable<? extends NewCallRecord>) NewCallRecords);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** @Insert(onConflict = REPLACE): the same statement as insert. */
    @Override
    public void replace(NewCallRecord NewCallRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A uid of 0 still inserts a new row here, so the record must carry its stored uid to
            // replace that row.
            insertionAdapter.insert(NewCallRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void delete(NewCallRecord NewCallRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deletes by uid only, so the record must carry the uid it was stored with. A record
            // still holding uid 0 matches none of the keys SQLite assigns, which start at 1.
            deleteAdapter.handle(NewCallRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(NewCallRecord NewCallRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Unlike replace, this never adds a row. With no row for the uid the UPDATE affects
            // nothing, and a constraint conflict throws because of OR ABORT.
            updateAdapter.handle(NewCallRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByNumber(String num) {
        database.assertNotSuspendingTransaction();
        // Only one caller at a time holds the shared compiled statement; other callers get a
        // freshly compiled one until it is released.
        final SupportSQLiteStatement _stmt = deleteByNumberStatement.acquire();
        // A null number is bound as SQL NULL. Since number = NULL is never true in SQL, nothing is
        // deleted.
        if (num == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, num);
        }
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the count of removed rows, which this method discards,
            // so callers cannot tell whether any row matched.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction, so the statement goes back for reuse whether the
            // delete committed or failed.
            deleteByNumberStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByCallUrl(String callUrl) {
        database.assertNotSuspendingTransaction();
        // Same steps as deleteByNumber with callUrl as the key. A null callUrl deletes nothing,
        // and every row with an equal callUrl is removed.
        final SupportSQLiteStatement _stmt = deleteByCallUrlStatement.acquire();
        if (callUrl == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, callUrl);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByCallUrlStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<NewCallRecord>> getAllLiveData() {
        final String _sql = "SELECT *FROM NewCallRecord";
        // The SQL has no parameters, so the query is acquired with zero bind slots and needs no
        // binding before each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room runs the Callable on its query executor when the LiveData becomes active, then
        // again after each committed write to NewCallRecord while it stays observed. false means
        // the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"NewCallRecord"}, false, new Callable<List<NewCallRecord>>() {
            @Override
            public List<NewCallRecord> call() throws Exception {
                // Each run opens a new cursor on the same query and closes it in finally. false
                // means the cursor is not copied into memory, and null means no cancellation
                // signal is used.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name on each run, so the mapping does not
                    // depend on column order in SELECT *. A missing column throws
                    // IllegalArgumentException.
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    // The record's id property is read from the record_id column, not from uid.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
                    final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
                    final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
                    final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
                    final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
                    // A new column needs an index lookup and a setter call here and in
                    // findByNumber, getAll and findByCallUrl, which repeat the same mapping.
                    final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
                    // Sized from the row count so the list does not grow while filling. An empty
                    // table yields an empty list, never null.
                    final List<NewCallRecord> _result = new ArrayList<NewCallRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewCallRecord _item;
                        _item = new NewCallRecord();
                        final int _tmpUid;
                        // uid is read with getInt and assigned to the field directly, while every
                        // other column goes through a setter.
                        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                        _item.uid = _tmpUid;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpNumberType;
                        if (_cursor.isNull(_cursorIndexOfNumberType)) {
                            _tmpNumberType = null;
                        } else {
                            _tmpNumberType = _cursor.getString(_cursorIndexOfNumberType);
                        }
                        _item.setNumberType(_tmpNumberType);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final long _tmpCallTime;
                        _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
                        _item.setCallTime(_tmpCallTime);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }
                        _item.setAvatar(_tmpAvatar);
                        final long _tmpUserProfileId;
                        _tmpUserProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
                        _item.setUserProfileId(_tmpUserProfileId);
                        final int _tmpCallType;
                        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
                        _item.setCallType(_tmpCallType);
                        final int _tmpDeviceType;
                        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                        _item.setDeviceType(_tmpDeviceType);
                        final String _tmpPwd;
                        if (_cursor.isNull(_cursorIndexOfPwd)) {
                            _tmpPwd = null;
                        } else {
                            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
                        }
                        _item.setPwd(_tmpPwd);
                        final boolean _tmpTop;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfTop);
                        // Any non-zero value counts as true: 1 gives true, 0 gives false, and a
                        // stored 2 would also give true.
                        _tmpTop = _tmp != 0;
                        _item.setTop(_tmpTop);
                        final String _tmpCallUrl;
                        if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                            _tmpCallUrl = null;
                        } else {
                            _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
                        }
                        _item.setCallUrl(_tmpCallUrl);
                        // Rows are added in cursor order. The query has no ORDER BY, so that order
                        // is whatever SQLite returns.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the query to Room's pool only when the Callable is garbage collected,
                // because every refresh of the LiveData reuses it.
                _statement.release();
            }
        });
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Same acquire, transaction and release steps as deleteByNumber, without a bind step. It
        // removes every call record, and a failure leaves the table unchanged.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public NewCallRecord findByNumber(String number) {
        final String _sql = "SELECT *FROM NewCallRecord WHERE number= ?";
        // Built per call with one bind slot for the number, and released in finally after the
        // cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null number is bound as NULL, which number = NULL never matches, so the method then
        // returns null.
        if (number == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, number);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // All thirteen indexes are resolved even when no row matches, so a missing column
            // throws before the empty result is known.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
            final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
            final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
            final NewCallRecord _result;
            // Only the first row is mapped. If several records share the number, which one is
            // returned is not fixed, because the query has no ORDER BY. With no rows the result is
            // null.
            if (_cursor.moveToFirst()) {
                _result = new NewCallRecord();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.uid = _tmpUid;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpNumberType;
                if (_cursor.isNull(_cursorIndexOfNumberType)) {
                    _tmpNumberType = null;
                } else {
                    _tmpNumberType = _cursor.getString(_cursorIndexOfNumberType);
                }
                _result.setNumberType(_tmpNumberType);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _result.setNumber(_tmpNumber);
                final long _tmpCallTime;
                _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
                _result.setCallTime(_tmpCallTime);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _result.setAvatar(_tmpAvatar);
                final long _tmpUserProfileId;
                _tmpUserProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
                _result.setUserProfileId(_tmpUserProfileId);
                final int _tmpCallType;
                _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
                _result.setCallType(_tmpCallType);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _result.setDeviceType(_tmpDeviceType);
                final String _tmpPwd;
                if (_cursor.isNull(_cursorIndexOfPwd)) {
                    _tmpPwd = null;
                } else {
                    _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
                }
                _result.setPwd(_tmpPwd);
                final boolean _tmpTop;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTop);
                _tmpTop = _tmp != 0;
                _result.setTop(_tmpTop);
                final String _tmpCallUrl;
                if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                    _tmpCallUrl = null;
                } else {
                    _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
                }
                _result.setCallUrl(_tmpCallUrl);
            } else {
                _result = null;
            }
            // Returns either the filled record or null; a missing row raises no exception.
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to Room's pool, on both the
            // return path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NewCallRecord> getAll() {
        // Unlike getAllLiveData, this runs once, synchronously on the caller's thread, and returns
        // a snapshot list.
        final String _sql = "SELECT *FROM NewCallRecord";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
            final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
            final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
            // An empty table gives an empty list rather than null.
            final List<NewCallRecord> _result = new ArrayList<NewCallRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NewCallRecord _item;
                _item = new NewCallRecord();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.uid = _tmpUid;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpNumberType;
                if (_cursor.isNull(_cursorIndexOfNumberType)) {
                    _tmpNumberType = null;
                } else {
                    _tmpNumberType = _cursor.getString(_cursorIndexOfNumberType);
                }
                _item.setNumberType(_tmpNumberType);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final long _tmpCallTime;
                _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
                _item.setCallTime(_tmpCallTime);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final long _tmpUserProfileId;
                _tmpUserProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
                _item.setUserProfileId(_tmpUserProfileId);
                final int _tmpCallType;
                _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
                _item.setCallType(_tmpCallType);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _item.setDeviceType(_tmpDeviceType);
                final String _tmpPwd;
                if (_cursor.isNull(_cursorIndexOfPwd)) {
                    _tmpPwd = null;
                } else {
                    _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
                }
                _item.setPwd(_tmpPwd);
                final boolean _tmpTop;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTop);
                _tmpTop = _tmp != 0;
                _item.setTop(_tmpTop);
                final String _tmpCallUrl;
                if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                    _tmpCallUrl = null;
                } else {
                    _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
                }
                _item.setCallUrl(_tmpCallUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Each call acquires its own RoomSQLiteQuery, so releasing it here does not touch the
            // query held by a LiveData from getAllLiveData.
            _statement.release();
        }
    }

    @Override
    public NewCallRecord findByCallUrl(String callUrl) {
        // Mirrors findByNumber with callUrl as the key: a null callUrl matches nothing, and the
        // method returns null.
        final String _sql = "SELECT *FROM NewCallRecord WHERE callUrl= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (callUrl == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, callUrl);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
            final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
            final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
            final NewCallRecord _result;
            // When several rows share this callUrl, only the first row the cursor yields is
            // returned.
            if (_cursor.moveToFirst()) {
                _result = new NewCallRecord();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.uid = _tmpUid;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpNumberType;
                if (_cursor.isNull(_cursorIndexOfNumberType)) {
                    _tmpNumberType = null;
                } else {
                    _tmpNumberType = _cursor.getString(_cursorIndexOfNumberType);
                }
                _result.setNumberType(_tmpNumberType);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _result.setNumber(_tmpNumber);
                final long _tmpCallTime;
                _tmpCallTime = _cursor.getLong(_cursorIndexOfCallTime);
                _result.setCallTime(_tmpCallTime);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _result.setAvatar(_tmpAvatar);
                final long _tmpUserProfileId;
                _tmpUserProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
                _result.setUserProfileId(_tmpUserProfileId);
                final int _tmpCallType;
                _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
                _result.setCallType(_tmpCallType);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _result.setDeviceType(_tmpDeviceType);
                final String _tmpPwd;
                if (_cursor.isNull(_cursorIndexOfPwd)) {
                    _tmpPwd = null;
                } else {
                    _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
                }
                _result.setPwd(_tmpPwd);
                final boolean _tmpTop;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTop);
                _tmpTop = _tmp != 0;
                _result.setTop(_tmpTop);
                final String _tmpCallUrl;
                if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                    _tmpCallUrl = null;
                } else {
                    _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
                }
                _result.setCallUrl(_tmpCallUrl);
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
     * Returns an empty list because every column maps to a string, number or boolean that needs no
     * type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
