/*
 * Stores Department2 objects in the Department table with Room and reads them back, eight columns
 * per row. Adapters and shared statements are built once in the constructor against one
 * RoomDatabase, and each write method runs its work in a transaction that is rolled back unless
 * setTransactionSuccessful is reached. The child list is turned into a string by this class's own
 * DepartmentListConverter on write and parsed back by the same instance on read, and the
 * has-children flag is stored as 1 or 0. The three read methods differ only in SQL and arguments,
 * share one row mapping and close their cursor and pooled query in finally.
 */
package com.valvirex.android.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvirex.android.database.entity.Department2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates its own converter instance, so it needs nothing beyond the database passed to the
 * constructor.
 */
public final class DepartmentDaoImpl implements DepartmentDao {
    private final RoomDatabase __db;

    /**
     * INSERT OR REPLACE: a row that conflicts with a stored one replaces it; used by insert and
     * insertAll.
     */
    private final EntityInsertionAdapter<Department2> __insertionAdapterOfDepartment;

    /**
     * Deletes by department id only.
     */
    private final EntityDeletionOrUpdateAdapter<Department2> __deletionAdapterOfDepartment;

    /**
     * Rewrites all eight columns of the row whose id equals the object's department id.
     */
    private final EntityDeletionOrUpdateAdapter<Department2> __updateAdapterOfDepartment;

    /**
     * DELETE with no WHERE clause, reused through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecords;

    /**
     * Has two placeholders, pid then level, which deleteByPidAndLevel binds anew on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPidAndLevel;

    /**
     * This one converter instance handles every write and every read in this DAO, in both
     * directions.
     */
    private final Department2.DepartmentListConverter __departmentListConverter = new Department2.DepartmentListConverter();

    public DepartmentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDepartment = new EntityInsertionAdapter<Department2>(__db) {
            @Override
            public String createQuery() {
                // The column order sets bind indexes 1 to 8; the column name hasChrilden is used
                // as it stands.
                return "INSERT OR REPLACE INTO `Department` (`id`,`level`,`name`,`orderId`,`pid`,`version`,`childList`,`hasChrilden`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Department2 value) {
                // The numeric fields are bound with bindLong and no null check; name and the
                // converted child list are the only values that can be written as NULL.
                stmt.bindLong(1, value.getDepartmentId());
                stmt.bindLong(2, value.getLevel());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                stmt.bindLong(4, value.getOrderId());
                stmt.bindLong(5, value.getParentId());
                stmt.bindLong(6, value.getVersion());
                final String _tmp;
                // The child list is stored as one string; if the converter returns null, the
                // column gets SQL NULL.
                _tmp = __departmentListConverter.fromDepartmentList(value.getChildList());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                final int _tmp_1;
                // The boolean is stored as an integer: true becomes 1, false becomes 0.
                _tmp_1 = value.getHasChildren() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
            }
        };
        this.__deletionAdapterOfDepartment = new EntityDeletionOrUpdateAdapter<Department2>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Department` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Department2 value) {
                // Only the id is bound; the rest of the object plays no part in the delete.
                stmt.bindLong(1, value.getDepartmentId());
            }
        };
        this.__updateAdapterOfDepartment = new EntityDeletionOrUpdateAdapter<Department2>(__db) {
            @Override
            public String createQuery() {
                // The id is both set and matched in WHERE, and both values come from
                // getDepartmentId, so the id itself never changes. OR REPLACE removes any other
                // row the new values would clash with on a unique constraint.
                return "UPDATE OR REPLACE `Department` SET `id` = ?,`level` = ?,`name` = ?,`orderId` = ?,`pid` = ?,`version` = ?,`childList` = ?,`hasChrilden` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Department2 value) {
                stmt.bindLong(1, value.getDepartmentId());
                stmt.bindLong(2, value.getLevel());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                stmt.bindLong(4, value.getOrderId());
                stmt.bindLong(5, value.getParentId());
                stmt.bindLong(6, value.getVersion());
                final String _tmp;
                _tmp = __departmentListConverter.fromDepartmentList(value.getChildList());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = value.getHasChildren() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                // Index 9 is the WHERE value; an object whose id matches no row updates nothing.
                stmt.bindLong(9, value.getDepartmentId());
            }
        };
        this.__preparedStmtOfDeleteAllRecords = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every department row.
                final String _query = "DELETE FROM Department";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPidAndLevel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholder order, pid then level, matches the binds at indexes 1 and 2 in
                // deleteByPidAndLevel.
                final String _query = "DELETE FROM Department where pid=? and level=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Department2 department) {
        // Before blocking on the database, Room checks that the call is not inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A failure here skips setTransactionSuccessful, so endTransaction rolls the insert
            // back.
            __insertionAdapterOfDepartment.insert(department);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<Department2> departs) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every list element goes through one statement in one transaction: if any row fails,
            // none of the list is kept.
            __insertionAdapterOfDepartment.insert((Iterable<? extends Department2>) departs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Department2 user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The deleted-row count from handle is discarded; an id that is not stored raises no
            // error.
            __deletionAdapterOfDepartment.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final List<Department2> users) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each element is deleted by id within this single transaction.
            __deletionAdapterOfDepartment.handleMultiple(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Department2 user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the id is not stored, nothing changes and no error is raised.
            __updateAdapterOfDepartment.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllRecords() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it is returned even on failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecords.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows is not passed back to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllRecords.release(_stmt);
        }
    }

    @Override
    public void deleteByPidAndLevel(int id, int level) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound after acquire and before the transaction opens. Example:
        // deleteByPidAndLevel(5, 2) removes only rows with pid 5 and level 2 and keeps pid 5 rows
        // at level 3.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPidAndLevel.acquire();
        int _argIndex = 1;
        // The argument named id fills the pid placeholder.
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, level);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByPidAndLevel.release(_stmt);
        }
    }

    @Override
    public List<Department2> getAll() {
        final String _sql = "SELECT *FROM Department";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Opens the live cursor (no copy) with no cancellation signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once per query; a missing column throws instead of
            // mapping the wrong field.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfPid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfHasChrilden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            // The list is sized to the row count; with no rows it is empty, not null.
            final List<Department2> _result = new ArrayList<Department2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Department2 _item;
                _item = new Department2();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setDepartmentId(_tmpId);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final long _tmpOrderId;
                // orderId is read as a long, while the other numeric columns are read as int.
                _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                _item.setParentId(_tmpPid);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final List<Department2> _tmpChildList;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                // The stored string, or null for SQL NULL, goes to the converter, and
                // DepartmentListConverter decides what list comes back.
                _tmpChildList = __departmentListConverter.toDepartmentList(_tmp);
                _item.setChildList(_tmpChildList);
                final boolean _tmpChrilden;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
                // Any nonzero value counts as true, so a stored 1 or 2 both give true and only 0
                // gives false.
                _tmpChrilden = _tmp_1 != 0;
                _item.setHasChildren(_tmpChrilden);
                _result.add(_item);
            }
            return _result;
        } finally {
            // These run even if mapping throws, so the cursor is closed and the pooled query
            // returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Department2> getAllOrdered() {
        // Same row mapping as getAll; only ORDER BY orderId differs, so rows come back by
        // ascending orderId.
        final String _sql = "SELECT *FROM Department Order by orderId";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfPid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfHasChrilden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            final List<Department2> _result = new ArrayList<Department2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Department2 _item;
                _item = new Department2();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setDepartmentId(_tmpId);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final long _tmpOrderId;
                _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                _item.setParentId(_tmpPid);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final List<Department2> _tmpChildList;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                _tmpChildList = __departmentListConverter.toDepartmentList(_tmp);
                _item.setChildList(_tmpChildList);
                final boolean _tmpChrilden;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
                _tmpChrilden = _tmp_1 != 0;
                _item.setHasChildren(_tmpChrilden);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Department2> getListById(String id) {
        final String _sql = "SELECT *FROM Department where id = ?";
        // One placeholder, bound below to the string form of the id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which id = NULL never matches, so the result is an empty list.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfPid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfHasChrilden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            final List<Department2> _result = new ArrayList<Department2>(_cursor.getCount());
            // All matching rows are returned, so the list may hold zero, one or more departments.
            while (_cursor.moveToNext()) {
                final Department2 _item;
                _item = new Department2();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setDepartmentId(_tmpId);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final long _tmpOrderId;
                _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                _item.setParentId(_tmpPid);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final List<Department2> _tmpChildList;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                _tmpChildList = __departmentListConverter.toDepartmentList(_tmp);
                _item.setChildList(_tmpChildList);
                final boolean _tmpChrilden;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
                _tmpChrilden = _tmp_1 != 0;
                _item.setHasChildren(_tmpChrilden);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because the only converter this class uses is created in its own field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
