/*
 * Persists ContactRelation2 objects in the ContactRelation table through Room, mapping the columns
 * id, dgid, type, contactId and orderId to the object's getters and setters. The constructor
 * builds one reusable statement adapter per kind of write, all tied to the RoomDatabase it is
 * given. Each write method wraps its adapter call in a transaction that is kept only if
 * setTransactionSuccessful is reached. Reads acquire a pooled query, walk a cursor and copy each
 * row into a new object, then close the cursor and release the query in a finally block.
 */
package com.valvirex.android.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvirex.android.database.entity.ContactRelation2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance owns its adapters and statements, so it writes only to the database passed to its
 * constructor; the converter list is the only static member.
 */
public final class ContactRelationDaoImpl implements ContactRelationDao {
    /**
     * Every adapter, shared statement, transaction and query in this class runs against this one
     * database.
     */
    private final RoomDatabase __db;

    /**
     * Writes with INSERT OR REPLACE, so a row that conflicts with a stored one replaces it instead
     * of failing; used by insert and insertAll.
     */
    private final EntityInsertionAdapter<ContactRelation2> __insertionAdapterOfContactRelation;

    /**
     * Binds exactly like the REPLACE adapter but uses INSERT OR IGNORE, so on a conflict the
     * stored row stays and the new one is dropped; used only by insertIgnore.
     */
    private final EntityInsertionAdapter<ContactRelation2> __insertionAdapterOfContactRelation_1;

    /**
     * Deletes by id alone; the other fields of the passed object play no part.
     */
    private final EntityDeletionOrUpdateAdapter<ContactRelation2> __deletionAdapterOfContactRelation;

    /**
     * Rewrites all five columns of the row whose id equals the object's relation id.
     */
    private final EntityDeletionOrUpdateAdapter<ContactRelation2> __updateAdapterOfContactRelation;

    /**
     * One compiled DELETE with no WHERE clause, reused across clearAll calls through acquire and
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public ContactRelationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContactRelation = new EntityInsertionAdapter<ContactRelation2>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 5 in bind below, so the two must
                // change together.
                return "INSERT OR REPLACE INTO `ContactRelation` (`id`,`dgid`,`type`,`contactId`,`orderId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactRelation2 value) {
                // Nullable strings go through bindNull because bindString does not accept a null
                // value.
                if (value.getRelationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRelationId());
                }
                if (value.getDepartGroupId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDepartGroupId());
                }
                // type and orderId are bound with bindLong and no null check, so they are never
                // written as NULL.
                stmt.bindLong(3, value.getRelationType());
                if (value.getContactId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContactId());
                }
                stmt.bindLong(5, value.getOrderId());
            }
        };
        this.__insertionAdapterOfContactRelation_1 = new EntityInsertionAdapter<ContactRelation2>(__db) {
            @Override
            public String createQuery() {
                // The only difference from the adapter above is the conflict clause.
                return "INSERT OR IGNORE INTO `ContactRelation` (`id`,`dgid`,`type`,`contactId`,`orderId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactRelation2 value) {
                if (value.getRelationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRelationId());
                }
                if (value.getDepartGroupId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDepartGroupId());
                }
                stmt.bindLong(3, value.getRelationType());
                if (value.getContactId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContactId());
                }
                stmt.bindLong(5, value.getOrderId());
            }
        };
        this.__deletionAdapterOfContactRelation = new EntityDeletionOrUpdateAdapter<ContactRelation2>(__db) {
            @Override
            public String createQuery() {
                // Only the id takes part in matching the row to remove.
                return "DELETE FROM `ContactRelation` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactRelation2 value) {
                if (value.getRelationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRelationId());
                }
            }
        };
        this.__updateAdapterOfContactRelation = new EntityDeletionOrUpdateAdapter<ContactRelation2>(__db) {
            @Override
            public String createQuery() {
                // The id is both the new value at index 1 and the WHERE value at index 6, both
                // from getRelationId, so an update never changes a row's id. OR REPLACE deletes
                // any other row that the new values would clash with on a unique constraint.
                return "UPDATE OR REPLACE `ContactRelation` SET `id` = ?,`dgid` = ?,`type` = ?,`contactId` = ?,`orderId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactRelation2 value) {
                if (value.getRelationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRelationId());
                }
                if (value.getDepartGroupId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDepartGroupId());
                }
                stmt.bindLong(3, value.getRelationType());
                if (value.getContactId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContactId());
                }
                stmt.bindLong(5, value.getOrderId());
                // Index 6 feeds the WHERE clause; a null relation id binds NULL, and id = NULL
                // matches no row, so nothing is updated.
                if (value.getRelationId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRelationId());
                }
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause this removes every row of the table.
                final String _query = "DELETE FROM ContactRelation";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ContactRelation2 relation) {
        // Room checks that this blocking call is not running inside a suspending transaction
        // before it touches the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfContactRelation.insert(relation);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure; if insert threw, the success mark was never set and
            // the insert is rolled back, so an exception never leaves the transaction open.
            __db.endTransaction();
        }
    }

    @Override
    public long insertIgnore(final ContactRelation2 relation) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the new row, or -1 when the IGNORE clause skipped it.
            // Example: inserting a relation that conflicts with a stored row returns -1 and leaves
            // the stored row unchanged.
            long _result = __insertionAdapterOfContactRelation_1.insertAndReturnId(relation);
            __db.setTransactionSuccessful();
            // This return still passes through finally, so the transaction ends before the value
            // reaches the caller.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<ContactRelation2> departs) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The cast selects the Iterable overload, which writes the list row by row through one
            // statement; all rows share one transaction, so a failure on any row also rolls back
            // the rows before it.
            __insertionAdapterOfContactRelation.insert((Iterable<? extends ContactRelation2>) departs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final ContactRelation2 user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is dropped here; deleting an object
            // whose id is not stored raises no error.
            __deletionAdapterOfContactRelation.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final List<ContactRelation2> users) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each element is deleted by its id within this single transaction; an empty list just
            // commits an empty transaction.
            __deletionAdapterOfContactRelation.handleMultiple(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final ContactRelation2 user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An object whose id matches no row changes nothing and raises no error.
            __updateAdapterOfContactRelation.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ContactRelation2> getAll() {
        // The query has no placeholders, hence the argument count 0 passed to acquire.
        final String _sql = "SELECT *FROM ContactRelation";
        // The query object comes from Room's shared pool and must be released after use, which the
        // finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks for the live cursor rather than a copy, and null means no cancellation
        // signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // rather than reading the wrong field.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDgid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dgid");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfContactId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            // getCount sizes the list up front; an empty table gives an empty list, never null.
            final List<ContactRelation2> _result = new ArrayList<ContactRelation2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactRelation2 _item;
                _item = new ContactRelation2();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item.setRelationId(_tmpId);
                final String _tmpDgid;
                if (_cursor.isNull(_cursorIndexOfDgid)) {
                    _tmpDgid = null;
                } else {
                    _tmpDgid = _cursor.getString(_cursorIndexOfDgid);
                }
                _item.setDepartGroupId(_tmpDgid);
                final int _tmpType;
                // type and orderId are read with getInt and no null check, unlike the three text
                // columns.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setRelationType(_tmpType);
                final String _tmpContactId;
                if (_cursor.isNull(_cursorIndexOfContactId)) {
                    _tmpContactId = null;
                } else {
                    _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
                }
                _item.setContactId(_tmpContactId);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both calls run even if mapping a row throws, so neither the cursor nor the pooled
            // query is leaked.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released in finally
        // after it ends, so it goes back even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows that this call returns is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public ContactRelation2 getByContactId(String contactId) {
        // Same SQL as getAllByContactId; this method keeps only the first row.
        final String _sql = "SELECT *FROM ContactRelation where contactId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null contactId binds NULL, and contactId = NULL is never true in SQL, so a null
        // argument finds nothing and the method returns null.
        if (contactId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contactId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDgid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dgid");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfContactId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final ContactRelation2 _result;
            // moveToFirst takes a single row; with several matches and no ORDER BY, the query does
            // not fix which one comes back. With no match the result is null.
            if(_cursor.moveToFirst()) {
                _result = new ContactRelation2();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result.setRelationId(_tmpId);
                final String _tmpDgid;
                if (_cursor.isNull(_cursorIndexOfDgid)) {
                    _tmpDgid = null;
                } else {
                    _tmpDgid = _cursor.getString(_cursorIndexOfDgid);
                }
                _result.setDepartGroupId(_tmpDgid);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setRelationType(_tmpType);
                final String _tmpContactId;
                if (_cursor.isNull(_cursorIndexOfContactId)) {
                    _tmpContactId = null;
                } else {
                    _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
                }
                _result.setContactId(_tmpContactId);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _result.setOrderId(_tmpOrderId);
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
    public List<ContactRelation2> getAllByContactId(String contactId) {
        final String _sql = "SELECT *FROM ContactRelation where contactId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in getByContactId, a null argument matches no row; here that gives an empty list.
        if (contactId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contactId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDgid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dgid");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfContactId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            // Every matching row is returned, so a contact with three relation rows yields a list
            // of three.
            final List<ContactRelation2> _result = new ArrayList<ContactRelation2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactRelation2 _item;
                _item = new ContactRelation2();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item.setRelationId(_tmpId);
                final String _tmpDgid;
                if (_cursor.isNull(_cursorIndexOfDgid)) {
                    _tmpDgid = null;
                } else {
                    _tmpDgid = _cursor.getString(_cursorIndexOfDgid);
                }
                _item.setDepartGroupId(_tmpDgid);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setRelationType(_tmpType);
                final String _tmpContactId;
                if (_cursor.isNull(_cursorIndexOfContactId)) {
                    _tmpContactId = null;
                } else {
                    _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
                }
                _item.setContactId(_tmpContactId);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports that this DAO needs no type converter classes supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
