/*
 * Stores ContactNumber2 objects as rows of the ContactNumber table through Room and reads them
 * back. The constructor builds four statement adapters and one shared delete-all statement, and
 * the write methods reuse them. Every write method wraps its single adapter or statement call in a
 * transaction that commits only when that call returns normally. Each read acquires a pooled
 * query, binds its parameters, opens a cursor, finds columns by name, and copies each row into a
 * new ContactNumber2; the cursor is closed and the query released in finally. All writers and
 * readers convert childList to and from text with one shared DepartmentListConverter, and
 * hasChrilden is stored as 1 or 0. The two paging readers join contactrelation and take orderId
 * from it, while search uses that table only to exclude ids.
 */
package com.valvirex.android.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvirex.android.database.entity.ContactNumber2;
import com.valvirex.android.database.entity.Department2.DepartmentListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no per-call state. The adapters, the shared statement and the converter are created once
 * and then reused by every method, so each method only handles its own transaction or its own
 * cursor and query cleanup.
 */
public final class ContactNumberDaoImpl implements ContactNumberDao {
    /**
     * Every method runs its guard and its transaction or query against this database, and each
     * adapter and the shared statement compile their SQL against it.
     */
    private final RoomDatabase database;

    /**
     * Used by insert and insertAll. With INSERT OR REPLACE, an existing row that clashes on a key
     * is removed and the new row is written with all 24 columns, so fields that are null in the
     * object become NULL in the table.
     */
    private final EntityInsertionAdapter<ContactNumber2> insertOrReplaceAdapter;

    /**
     * Used only by insertIgnore. On a key clash the stored row is left untouched, and the new
     * object is dropped without an exception.
     */
    private final EntityInsertionAdapter<ContactNumber2> insertOrIgnoreAdapter;

    /**
     * Used by delete and deleteAll(List). It binds only the id, so no other field of the passed
     * object affects which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<ContactNumber2> deleteAdapter;

    /**
     * Used by update. It rewrites every column of the row whose id equals the object's id and
     * binds 25 values, the last being the id for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<ContactNumber2> updateAdapter;

    /**
     * A compiled statement shared across calls to clearAll. It has to be acquired before use and
     * released afterwards so the next call can take it again.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * All three full-row binders and every reader use this one instance. The text written to
     * childList by fromDepartmentList is therefore always parsed back by the matching
     * toDepartmentList.
     */
    private final DepartmentListConverter childListConverter = new DepartmentListConverter();

    /**
     * Only builds statement objects; no SQL runs here. In each adapter, the placeholder count and
     * order in createQuery must match the positions used in bind, because values are bound by
     * position and not by name.
     */
    public ContactNumberDaoImpl(RoomDatabase database) {
        this.database = database;
        insertOrReplaceAdapter = new EntityInsertionAdapter<ContactNumber2>(database) {
            @Override
            public String createQuery() {
                // The order of this column list fixes positions 1 to 24 used in bind below. Adding
                // a column means adding its name, one more ?, and a bind call at the matching
                // index; otherwise values land in the wrong columns.
                return "INSERT OR REPLACE INTO `ContactNumber` (`id`,`memberId`,`name`,`namePinyin`,`phone`,`type`,`avatar`,`email`,`number`,`version`,`clientType`,`departmentId`,`departmentName`,`isDevice`,`callUri`,`namePinyinFl`,`cCode`,`position`,`hide`,`callNum`,`expirationTime`,`orderId`,`childList`,`hasChrilden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContactNumber2 value) {
                // Each nullable String field is bound as SQL NULL when it is null, because
                // Android's bindString rejects a null value. Position 1 is the id, which the
                // delete and update statements also use to find the row.
                if (value.getUniqueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUniqueId());
                }
                if (value.getMemberId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMemberId());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getNamePinyin() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNamePinyin());
                }
                if (value.getPhone() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPhone());
                }
                // Primitive int fields such as type need no null check. They are widened to long
                // for bindLong, so a type of 7 is stored as the integer 7.
                statement.bindLong(6, value.getType());
                if (value.getAvatar() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAvatar());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getEmail());
                }
                if (value.getNumber() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getNumber());
                }
                // Positions 10 to 12 (version, clientType and departmentId) are ints bound as
                // longs. departmentId is stored as a number here, although getByDepartmentPage
                // receives its filter value as a String.
                statement.bindLong(10, value.getVersion());
                statement.bindLong(11, value.getClientType());
                statement.bindLong(12, value.getDepartmentId());
                // departmentName is stored as its own text column next to departmentId; nothing in
                // this class checks that the two agree.
                if (value.getDepartmentName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getDepartmentName());
                }
                // isDevice is an int field and is stored as given. Only hasChrilden at position 24
                // goes through the true-to-1 mapping.
                statement.bindLong(14, value.getIsDevice());
                if (value.getCallUri() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getCallUri());
                }
                if (value.getNamePinyinFl() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getNamePinyinFl());
                }
                if (value.getCCode() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getCCode());
                }
                if (value.getPosition() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getPosition());
                }
                if (value.getHide() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getHide());
                }
                if (value.getCallNum() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getCallNum());
                }
                // expirationTime is already a long and is bound unchanged. orderId at position 22
                // is an int widened to long.
                statement.bindLong(21, value.getExpirationTime());
                statement.bindLong(22, value.getOrderId());
                final String _tmp;
                // The department list is turned into text by the shared converter. Whatever string
                // it returns is stored, and a null result becomes SQL NULL at position 23.
                _tmp = childListConverter.fromDepartmentList(value.getChildList());
                if (_tmp == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp);
                }
                final int _tmp_1;
                // The boolean is stored as an integer: true becomes 1 and false becomes 0 in
                // hasChrilden. Readers turn any non-zero value back into true.
                _tmp_1 = value.getHasChildren() ? 1 : 0;
                statement.bindLong(24, _tmp_1);
            }
        };
        // Uses the same columns and bind positions as the replace adapter; only the conflict
        // clause differs, so a clashing row is kept instead of overwritten.
        insertOrIgnoreAdapter = new EntityInsertionAdapter<ContactNumber2>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `ContactNumber` (`id`,`memberId`,`name`,`namePinyin`,`phone`,`type`,`avatar`,`email`,`number`,`version`,`clientType`,`departmentId`,`departmentName`,`isDevice`,`callUri`,`namePinyinFl`,`cCode`,`position`,`hide`,`callNum`,`expirationTime`,`orderId`,`childList`,`hasChrilden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContactNumber2 value) {
                // Binding repeats the replace adapter position by position. A change to the column
                // list in one of the three full-row binders has to be made in the other two as
                // well.
                if (value.getUniqueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUniqueId());
                }
                if (value.getMemberId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMemberId());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getNamePinyin() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNamePinyin());
                }
                if (value.getPhone() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPhone());
                }
                // Positions 6, 10, 11, 12, 14, 21, 22 and 24 never receive NULL. Whatever int or
                // long the getter returns, 0 included, is stored.
                statement.bindLong(6, value.getType());
                if (value.getAvatar() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAvatar());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getEmail());
                }
                if (value.getNumber() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getNumber());
                }
                statement.bindLong(10, value.getVersion());
                statement.bindLong(11, value.getClientType());
                statement.bindLong(12, value.getDepartmentId());
                if (value.getDepartmentName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getDepartmentName());
                }
                statement.bindLong(14, value.getIsDevice());
                if (value.getCallUri() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getCallUri());
                }
                if (value.getNamePinyinFl() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getNamePinyinFl());
                }
                if (value.getCCode() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getCCode());
                }
                if (value.getPosition() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getPosition());
                }
                if (value.getHide() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getHide());
                }
                if (value.getCallNum() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getCallNum());
                }
                statement.bindLong(21, value.getExpirationTime());
                statement.bindLong(22, value.getOrderId());
                final String _tmp;
                // The converter runs again for this insert path. Because it is the same instance
                // used by the other binders, every write produces the same text format.
                _tmp = childListConverter.fromDepartmentList(value.getChildList());
                if (_tmp == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = value.getHasChildren() ? 1 : 0;
                statement.bindLong(24, _tmp_1);
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<ContactNumber2>(database) {
            @Override
            public String createQuery() {
                // Rows are matched on id alone. If the object's id is null, id = NULL is never
                // true in SQL, so nothing is deleted and no exception is raised.
                return "DELETE FROM `ContactNumber` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContactNumber2 value) {
                // The only value read from the object; it fills the single placeholder of the
                // DELETE.
                if (value.getUniqueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUniqueId());
                }
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<ContactNumber2>(database) {
            @Override
            public String createQuery() {
                // If the new values clash with a unique key held by another row, OR REPLACE
                // deletes that other row so this update can go ahead. The SET list writes id with
                // the same value that the WHERE clause matches, so this statement never changes an
                // id.
                return "UPDATE OR REPLACE `ContactNumber` SET `id` = ?,`memberId` = ?,`name` = ?,`namePinyin` = ?,`phone` = ?,`type` = ?,`avatar` = ?,`email` = ?,`number` = ?,`version` = ?,`clientType` = ?,`departmentId` = ?,`departmentName` = ?,`isDevice` = ?,`callUri` = ?,`namePinyinFl` = ?,`cCode` = ?,`position` = ?,`hide` = ?,`callNum` = ?,`expirationTime` = ?,`orderId` = ?,`childList` = ?,`hasChrilden` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContactNumber2 value) {
                if (value.getUniqueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUniqueId());
                }
                if (value.getMemberId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMemberId());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getNamePinyin() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNamePinyin());
                }
                if (value.getPhone() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPhone());
                }
                statement.bindLong(6, value.getType());
                if (value.getAvatar() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAvatar());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getEmail());
                }
                if (value.getNumber() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getNumber());
                }
                // Every column is overwritten, not just changed ones. A field that is null or
                // unset in the object clears or resets the stored value, so changing a single
                // field means starting from the stored object, for example one returned by
                // findById.
                statement.bindLong(10, value.getVersion());
                statement.bindLong(11, value.getClientType());
                statement.bindLong(12, value.getDepartmentId());
                if (value.getDepartmentName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getDepartmentName());
                }
                statement.bindLong(14, value.getIsDevice());
                if (value.getCallUri() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getCallUri());
                }
                if (value.getNamePinyinFl() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getNamePinyinFl());
                }
                if (value.getCCode() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getCCode());
                }
                if (value.getPosition() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getPosition());
                }
                if (value.getHide() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getHide());
                }
                if (value.getCallNum() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getCallNum());
                }
                statement.bindLong(21, value.getExpirationTime());
                statement.bindLong(22, value.getOrderId());
                final String _tmp;
                // childList is replaced in full from the object's list; the stored list is not
                // merged with it.
                _tmp = childListConverter.fromDepartmentList(value.getChildList());
                if (_tmp == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = value.getHasChildren() ? 1 : 0;
                statement.bindLong(24, _tmp_1);
                // Position 25 feeds the WHERE clause and receives the same getUniqueId value as
                // position 1. An object with id a can therefore rewrite row a and no other row.
                if (value.getUniqueId() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getUniqueId());
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Unlike deleteAll(List), this removes every row of ContactNumber whatever it
                // holds. contactrelation rows are not touched by this statement.
                return "DELETE FROM ContactNumber";
            }
        };
    }

    /**
     * Writes one contact with INSERT OR REPLACE inside its own transaction. If the adapter throws,
     * setTransactionSuccessful is skipped, endTransaction in finally rolls the write back, and
     * then the exception propagates.
     */
    @Override
    public void insert(final ContactNumber2 entity) {
        // Room's guard against blocking calls made inside a suspending transaction. It runs before
        // the transaction opens, so a misuse fails before any change is made.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(entity);
            // Marks the transaction for commit; this line is reached only when the insert returned
            // normally.
            database.setTransactionSuccessful();
        } finally {
            // Runs on every path. It commits if the transaction was marked successful, otherwise
            // rolls back, and in both cases closes the transaction.
            database.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals the entity's id. A missing row or a null id deletes nothing
     * and does not throw.
     */
    @Override
    public void delete(final ContactNumber2 entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of affected rows, but the count is dropped here, so the
            // caller cannot tell whether a row was removed.
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the SQLite row id of the new row, or -1 when the insert was ignored because a row
     * with a clashing key already exists. In that case the stored row keeps all its old values.
     */
    @Override
    public long insertIgnore(final ContactNumber2 entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The id is captured before the commit and returned from inside try. finally still
            // ends the transaction first, so the caller receives the id only after the commit has
            // happened.
            long _result = insertOrIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes the whole list in one transaction, so if any single insert throws, no element is
     * kept. Elements sharing an id replace earlier ones: two objects with id X leave only the
     * second in the table. An empty list commits an empty transaction.
     */
    @Override
    public void insertAll(final List<ContactNumber2> entityList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds and executes the same compiled statement once for each element, in list order.
            insertOrReplaceAdapter.insert(entityList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes only the rows whose ids match objects in the list, in one transaction. An empty list
     * deletes nothing; emptying the table is done by clearAll.
     */
    @Override
    public void deleteAll(final List<ContactNumber2> entityList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the id-only delete once for each element. Elements with a null or unknown id
            // delete nothing, and the returned total is discarded.
            deleteAdapter.handleMultiple(entityList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the stored row that has the same id, in one transaction. If no row has that id,
     * nothing is written; unlike insert, no new row is created.
     */
    @Override
    public void update(final ContactNumber2 entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so an update that matched nothing
            // looks the same to the caller as one that succeeded.
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties ContactNumber with the shared compiled statement.
     */
    @Override
    public void clearAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in finally after
        // endTransaction, so it is handed back for reuse even when the delete throws.
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, which this method does not
            // pass on.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    /**
     * Loads every row of ContactNumber into new ContactNumber2 objects. The query has no ORDER BY,
     * so the list follows whatever order SQLite returns. An empty table yields an empty list
     * rather than null.
     */
    @Override
    public List<ContactNumber2> getAll() {
        final String _sql = "SELECT *FROM ContactNumber";
        // In every query here, the second argument to RoomSQLiteQuery.b equals the number of placeholders in
        // _sql: 0 here, 1 for the id lookups, 3 for the paging queries and 21 for search. Keep it
        // in step when a query changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // The cursor is opened after database.assertNotSuspendingTransaction(). Everything that follows is inside try, so the
        // cursor is closed and the statement's c() runs on every path, including a failure while
        // mapping a row.
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // Columns are found by name, not by position, so the physical column order of the
            // table does not matter. Each lookup throws IllegalArgumentException if the named
            // column is missing from the result.
            final int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMemberId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNamePinyin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfClientType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
            final int _cursorIndexOfDepartmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfDepartmentName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfIsDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
            final int _cursorIndexOfCallUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
            final int _cursorIndexOfNamePinyinFl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
            final int _cursorIndexOfCCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
            final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfHide = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
            final int _cursorIndexOfCallNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
            final int _cursorIndexOfExpirationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            // The column is named hasChrilden, spelled as in the table, while the object property
            // is hasChildren. The query text, the binders and this lookup all use the column
            // spelling and must keep matching.
            final int _cursorIndexOfHasChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            // getCount makes the query run to the end so the list capacity can be set. It affects
            // capacity only; the final size equals the number of rows the loop reads.
            final List<ContactNumber2> _result = new ArrayList<ContactNumber2>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last row. With zero rows the body never runs.
            while (_cursor.moveToNext()) {
                final ContactNumber2 _item;
                // A new object is created for each row and filled only through setters, so each
                // field ends up holding exactly what its column held.
                _item = new ContactNumber2();
                final String _tmpUniqueId;
                // String columns are checked with isNull first, so an SQL NULL becomes a Java null
                // in the object rather than whatever getString would return.
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                _item.setUniqueId(_tmpUniqueId);
                final String _tmpMemberId;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpMemberId = null;
                } else {
                    _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                }
                _item.setMemberId(_tmpMemberId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpNamePinyin;
                if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
                    _tmpNamePinyin = null;
                } else {
                    _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
                }
                _item.setNamePinyin(_tmpNamePinyin);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                _item.setPhone(_tmpPhone);
                final int _tmpType;
                // Integer columns such as type are read directly with getInt, without a null
                // check.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.setEmail(_tmpEmail);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final int _tmpClientType;
                _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
                _item.setClientType(_tmpClientType);
                final int _tmpDepartmentId;
                _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
                _item.setDepartmentId(_tmpDepartmentId);
                final String _tmpDepartmentName;
                if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
                    _tmpDepartmentName = null;
                } else {
                    _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                }
                _item.setDepartmentName(_tmpDepartmentName);
                final int _tmpIsDevice;
                _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
                _item.setIsDevice(_tmpIsDevice);
                final String _tmpCallUri;
                if (_cursor.isNull(_cursorIndexOfCallUri)) {
                    _tmpCallUri = null;
                } else {
                    _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
                }
                _item.setCallUri(_tmpCallUri);
                final String _tmpNamePinyinFl;
                if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
                    _tmpNamePinyinFl = null;
                } else {
                    _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
                }
                _item.setNamePinyinFl(_tmpNamePinyinFl);
                final String _tmpCCode;
                if (_cursor.isNull(_cursorIndexOfCCode)) {
                    _tmpCCode = null;
                } else {
                    _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
                }
                _item.setCCode(_tmpCCode);
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                _item.setPosition(_tmpPosition);
                final String _tmpHide;
                if (_cursor.isNull(_cursorIndexOfHide)) {
                    _tmpHide = null;
                } else {
                    _tmpHide = _cursor.getString(_cursorIndexOfHide);
                }
                _item.setHide(_tmpHide);
                final String _tmpCallNum;
                if (_cursor.isNull(_cursorIndexOfCallNum)) {
                    _tmpCallNum = null;
                } else {
                    _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
                }
                _item.setCallNum(_tmpCallNum);
                final long _tmpExpirationTime;
                // expirationTime is read with getLong, which keeps its full 64-bit range to match
                // the long bound on write.
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                _item.setExpirationTime(_tmpExpirationTime);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                // The stored text is passed to the converter even when it is null. What a NULL
                // column turns into therefore depends on toDepartmentList.
                _item.setChildList(childListConverter.toDepartmentList(_tmp));
                final boolean _tmpHasChildren;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChildren);
                // Any non-zero integer reads as true, so 1 and 2 both give true and only 0 gives
                // false.
                _tmpHasChildren = _tmp_1 != 0;
                _item.setHasChildren(_tmpHasChildren);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the same query as findById but returns every match as a list instead of only the first.
     * No match, or a null contactId (for which id = NULL is never true), gives an empty list.
     */
    @Override
    public List<ContactNumber2> getAllById(final String contactId) {
        final String _sql = "SELECT *FROM ContactNumber where id = ?";
        // One placeholder. It is bound as NULL when contactId is null, because bindString does not
        // accept null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (contactId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, contactId);
        }
        database.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the result into memory, and null passes no
        // cancellation signal, so the live cursor is read and closed in finally.
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // The column positions are looked up once before the loop, and the loop uses only
            // these cached ints. The per-field rules are the same as in getAll.
            final int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMemberId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNamePinyin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfClientType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
            final int _cursorIndexOfDepartmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfDepartmentName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfIsDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
            final int _cursorIndexOfCallUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
            final int _cursorIndexOfNamePinyinFl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
            final int _cursorIndexOfCCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
            final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfHide = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
            final int _cursorIndexOfCallNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
            final int _cursorIndexOfExpirationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfHasChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            // With no matching row, getCount is 0, the loop is skipped, and an empty list is
            // returned.
            final List<ContactNumber2> _result = new ArrayList<ContactNumber2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactNumber2 _item;
                _item = new ContactNumber2();
                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                _item.setUniqueId(_tmpUniqueId);
                final String _tmpMemberId;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpMemberId = null;
                } else {
                    _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                }
                _item.setMemberId(_tmpMemberId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpNamePinyin;
                if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
                    _tmpNamePinyin = null;
                } else {
                    _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
                }
                _item.setNamePinyin(_tmpNamePinyin);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                _item.setPhone(_tmpPhone);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.setEmail(_tmpEmail);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final int _tmpClientType;
                _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
                _item.setClientType(_tmpClientType);
                final int _tmpDepartmentId;
                _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
                _item.setDepartmentId(_tmpDepartmentId);
                final String _tmpDepartmentName;
                if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
                    _tmpDepartmentName = null;
                } else {
                    _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                }
                _item.setDepartmentName(_tmpDepartmentName);
                final int _tmpIsDevice;
                _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
                _item.setIsDevice(_tmpIsDevice);
                final String _tmpCallUri;
                if (_cursor.isNull(_cursorIndexOfCallUri)) {
                    _tmpCallUri = null;
                } else {
                    _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
                }
                _item.setCallUri(_tmpCallUri);
                final String _tmpNamePinyinFl;
                if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
                    _tmpNamePinyinFl = null;
                } else {
                    _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
                }
                _item.setNamePinyinFl(_tmpNamePinyinFl);
                final String _tmpCCode;
                if (_cursor.isNull(_cursorIndexOfCCode)) {
                    _tmpCCode = null;
                } else {
                    _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
                }
                _item.setCCode(_tmpCCode);
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                _item.setPosition(_tmpPosition);
                final String _tmpHide;
                if (_cursor.isNull(_cursorIndexOfHide)) {
                    _tmpHide = null;
                } else {
                    _tmpHide = _cursor.getString(_cursorIndexOfHide);
                }
                _item.setHide(_tmpHide);
                final String _tmpCallNum;
                if (_cursor.isNull(_cursorIndexOfCallNum)) {
                    _tmpCallNum = null;
                } else {
                    _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
                }
                _item.setCallNum(_tmpCallNum);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                _item.setExpirationTime(_tmpExpirationTime);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                _item.setChildList(childListConverter.toDepartmentList(_tmp));
                final boolean _tmpHasChildren;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChildren);
                _tmpHasChildren = _tmp_1 != 0;
                _item.setHasChildren(_tmpHasChildren);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row whose id equals uniqueId, or null when there is none. Any further
     * matching rows are ignored.
     */
    @Override
    public ContactNumber2 findById(final String uniqueId) {
        final String _sql = "SELECT *FROM ContactNumber where id = ?";
        // The pooled query holds one argument slot. A null uniqueId is bound as NULL and therefore
        // matches no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (uniqueId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uniqueId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMemberId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNamePinyin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfClientType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
            final int _cursorIndexOfDepartmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfDepartmentName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfIsDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
            final int _cursorIndexOfCallUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
            final int _cursorIndexOfNamePinyinFl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
            final int _cursorIndexOfCCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
            final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfHide = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
            final int _cursorIndexOfCallNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
            final int _cursorIndexOfExpirationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfHasChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            // Declared final and assigned on exactly one of the two branches below, so every path
            // sets it to a filled object or to null before the return.
            final ContactNumber2 _result;
            // moveToFirst returns false on an empty result, which sends control to the null
            // branch. Otherwise only this first row is copied.
            if (_cursor.moveToFirst()) {
                _result = new ContactNumber2();
                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                _result.setUniqueId(_tmpUniqueId);
                final String _tmpMemberId;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpMemberId = null;
                } else {
                    _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                }
                _result.setMemberId(_tmpMemberId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpNamePinyin;
                if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
                    _tmpNamePinyin = null;
                } else {
                    _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
                }
                _result.setNamePinyin(_tmpNamePinyin);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                _result.setPhone(_tmpPhone);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _result.setAvatar(_tmpAvatar);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _result.setNumber(_tmpNumber);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                final int _tmpClientType;
                _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
                _result.setClientType(_tmpClientType);
                final int _tmpDepartmentId;
                _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
                _result.setDepartmentId(_tmpDepartmentId);
                final String _tmpDepartmentName;
                if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
                    _tmpDepartmentName = null;
                } else {
                    _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                }
                _result.setDepartmentName(_tmpDepartmentName);
                final int _tmpIsDevice;
                _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
                _result.setIsDevice(_tmpIsDevice);
                final String _tmpCallUri;
                if (_cursor.isNull(_cursorIndexOfCallUri)) {
                    _tmpCallUri = null;
                } else {
                    _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
                }
                _result.setCallUri(_tmpCallUri);
                final String _tmpNamePinyinFl;
                if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
                    _tmpNamePinyinFl = null;
                } else {
                    _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
                }
                _result.setNamePinyinFl(_tmpNamePinyinFl);
                final String _tmpCCode;
                if (_cursor.isNull(_cursorIndexOfCCode)) {
                    _tmpCCode = null;
                } else {
                    _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
                }
                _result.setCCode(_tmpCCode);
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                _result.setPosition(_tmpPosition);
                final String _tmpHide;
                if (_cursor.isNull(_cursorIndexOfHide)) {
                    _tmpHide = null;
                } else {
                    _tmpHide = _cursor.getString(_cursorIndexOfHide);
                }
                _result.setHide(_tmpHide);
                final String _tmpCallNum;
                if (_cursor.isNull(_cursorIndexOfCallNum)) {
                    _tmpCallNum = null;
                } else {
                    _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
                }
                _result.setCallNum(_tmpCallNum);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                _result.setExpirationTime(_tmpExpirationTime);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _result.setOrderId(_tmpOrderId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                // childList is parsed once, only for the row that was found.
                _result.setChildList(childListConverter.toDepartmentList(_tmp));
                final boolean _tmpHasChildren;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChildren);
                _tmpHasChildren = _tmp_1 != 0;
                _result.setHasChildren(_tmpHasChildren);
            } else {
                // No row matched, including the null-uniqueId case, so the caller receives null
                // and has to check for it.
                _result = null;
            }
            // The return happens inside try; finally still closes the cursor and releases the
            // query before the caller gets the object.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one page of contacts in the given department that have a contactrelation row of type
     * 1, with orderId taken from that relation row. With a page size of 20, the third page uses
     * limit 20 and offset 40, which covers rows 41 to 60 of the result.
     */
    @Override
    public List<ContactNumber2> getByDepartmentPage(final String departmentId, final int limit,
                                                    final int offset) {
        // The WHERE clause tests cr.type = 1, so rows where the left join found no relation (and
        // cr.type is NULL) are dropped, leaving only related contacts. A contact with two type-1
        // relations appears twice. There is no ORDER BY, so which rows fall on which page is left
        // to SQLite.
        final String _sql = "select c.namePinyinFl as namePinyinFl,c.childList as childList,c.isDevice as isDevice,c.hasChrilden as hasChrilden,c.id as id,c.departmentId as departmentId,c.departmentName as departmentName,c.memberId as memberId,c.name as name,c.namePinyin as namePinyin,c.phone as phone,c.type as type,c.avatar as avatar,c.email as email,c.number as number,c.version as version,c.clientType as clientType,cr.orderId as orderId,c.callUri as callUri,c.cCode as cCode,c.position as position,c.hide as hide,c.callNum as callNum,c.expirationTime as expirationTime from contactnumber c left join contactrelation cr on c.id = cr.id where  c.departmentId= ?  AND cr.type =1 limit ? offset ?";
        // Three placeholders, in order: department id, limit, offset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        if (departmentId == null) {
            // A null departmentId binds NULL, and c.departmentId = NULL is never true, so the page
            // comes back empty.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, departmentId);
        }
        // SQLite treats a negative LIMIT as no limit, so a limit of -1 returns every row after the
        // offset. A limit of 0 returns nothing.
        _statement.bindLong(2, limit);
        // offset is the number of rows skipped before the page starts. An offset past the last row
        // gives an empty list, not an error.
        _statement.bindLong(3, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // These lookups use the alias names from the select list. Renaming an alias in the SQL
            // without changing the matching string here makes getColumnIndexOrThrow throw.
            final int _cursorIndexOfNamePinyinFl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfIsDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
            final int _cursorIndexOfHasChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            final int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDepartmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfDepartmentName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfMemberId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNamePinyin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfClientType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
            // This orderId is cr.orderId from the relation row, not the orderId stored in
            // contactnumber. The same contact can therefore carry a different orderId here than in
            // getAll or findById.
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfCallUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
            final int _cursorIndexOfCCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
            final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfHide = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
            final int _cursorIndexOfCallNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
            final int _cursorIndexOfExpirationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final List<ContactNumber2> _result = new ArrayList<ContactNumber2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactNumber2 _item;
                _item = new ContactNumber2();
                final String _tmpNamePinyinFl;
                if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
                    _tmpNamePinyinFl = null;
                } else {
                    _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
                }
                _item.setNamePinyinFl(_tmpNamePinyinFl);
                // Fields are copied in this query's select-list order rather than in getAll's
                // order. The result is the same, because every column is found by name.
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                // childList comes from c.childList and is parsed by the same converter that wrote
                // it, so the list goes through its text form and back.
                _item.setChildList(childListConverter.toDepartmentList(_tmp));
                final int _tmpIsDevice;
                _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
                _item.setIsDevice(_tmpIsDevice);
                final boolean _tmpHasChildren;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChildren);
                _tmpHasChildren = _tmp_1 != 0;
                // hasChrilden comes from c.hasChrilden; 0 gives false and any other number gives
                // true.
                _item.setHasChildren(_tmpHasChildren);
                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                _item.setUniqueId(_tmpUniqueId);
                final int _tmpDepartmentId;
                _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
                _item.setDepartmentId(_tmpDepartmentId);
                final String _tmpDepartmentName;
                if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
                    _tmpDepartmentName = null;
                } else {
                    _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                }
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpMemberId;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpMemberId = null;
                } else {
                    _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                }
                _item.setMemberId(_tmpMemberId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpNamePinyin;
                if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
                    _tmpNamePinyin = null;
                } else {
                    _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
                }
                _item.setNamePinyin(_tmpNamePinyin);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                _item.setPhone(_tmpPhone);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.setEmail(_tmpEmail);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final int _tmpClientType;
                _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
                _item.setClientType(_tmpClientType);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                // The orderId set here overrides the one in the contactnumber row, so saving this
                // object back through update or insert writes the relation's order value into
                // contactnumber.
                _item.setOrderId(_tmpOrderId);
                final String _tmpCallUri;
                if (_cursor.isNull(_cursorIndexOfCallUri)) {
                    _tmpCallUri = null;
                } else {
                    _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
                }
                _item.setCallUri(_tmpCallUri);
                final String _tmpCCode;
                if (_cursor.isNull(_cursorIndexOfCCode)) {
                    _tmpCCode = null;
                } else {
                    _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
                }
                _item.setCCode(_tmpCCode);
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                _item.setPosition(_tmpPosition);
                final String _tmpHide;
                if (_cursor.isNull(_cursorIndexOfHide)) {
                    _tmpHide = null;
                } else {
                    _tmpHide = _cursor.getString(_cursorIndexOfHide);
                }
                _item.setHide(_tmpHide);
                final String _tmpCallNum;
                if (_cursor.isNull(_cursorIndexOfCallNum)) {
                    _tmpCallNum = null;
                } else {
                    _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
                }
                _item.setCallNum(_tmpCallNum);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                _item.setExpirationTime(_tmpExpirationTime);
                // Objects are added in cursor order. Because the query does not sort, that order
                // is not tied to the orderId values just copied.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one page of contacts linked through contactrelation to the group identified by did,
     * sorted by the relation's orderId ascending. limit and offset apply after DISTINCT and
     * sorting, so limit 10 with offset 10 gives the 11th to 20th distinct rows by orderId.
     */
    @Override
    public List<ContactNumber2> getGroupMembersPage(final String did, final int limit,
                                                    final int offset) {
        // DISTINCT compares whole result rows, cr.orderId included. A contact linked to the same
        // group by two relations with different orderId values therefore still appears twice. As
        // in the department query, testing cr.dgid in WHERE drops contacts that have no relation
        // row.
        final String _sql = "select distinct c.namePinyinFl as namePinyinFl,c.childList as childList,c.id as id,c.isDevice as isDevice,c.expirationTime as expirationTime,c.hasChrilden as hasChrilden,c.memberId as memberId,c.name as name,c.namePinyin as namePinyin,c.phone as phone,c.type as type,c.avatar as avatar,c.email as email,c.number as number,c.version as version,c.clientType as clientType,c.callUri as callUri,c.departmentId as departmentId,c.departmentName as departmentName,c.cCode as cCode,c.position as position,c.hide as hide,c.callNum as callNum,cr.orderId as orderId from contactnumber c left join contactrelation cr on c.id = cr.id where cr.dgid= ?  order by cr.orderId asc limit ?  offset ? ";
        // did fills the first of three placeholders. A null did binds NULL, cr.dgid = NULL matches
        // nothing, and the page is empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        if (did == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, did);
        }
        // limit is bound as a long from the int argument. A value of 0 returns an empty page, and
        // a negative value returns every remaining row.
        _statement.bindLong(2, limit);
        // offset counts sorted rows to skip. For example, after rows with orderId 1, 2, 5, 8, an
        // offset of 2 starts the page at the row with orderId 5.
        _statement.bindLong(3, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfNamePinyinFl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
            final int _cursorIndexOfExpirationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfHasChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            final int _cursorIndexOfMemberId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNamePinyin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfClientType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
            final int _cursorIndexOfCallUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
            final int _cursorIndexOfDepartmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfDepartmentName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfCCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
            final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfHide = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
            final int _cursorIndexOfCallNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
            // orderId is looked up last because it comes last in the select list, although
            // position does not matter. It holds cr.orderId, which is this query's sort key.
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final List<ContactNumber2> _result = new ArrayList<ContactNumber2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactNumber2 _item;
                _item = new ContactNumber2();
                final String _tmpNamePinyinFl;
                if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
                    _tmpNamePinyinFl = null;
                } else {
                    _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
                }
                _item.setNamePinyinFl(_tmpNamePinyinFl);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                // childList is parsed with the shared converter, as in every reader, so a group
                // member's list comes back in the same form the writers stored.
                _item.setChildList(childListConverter.toDepartmentList(_tmp));
                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                _item.setUniqueId(_tmpUniqueId);
                final int _tmpIsDevice;
                _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
                _item.setIsDevice(_tmpIsDevice);
                // expirationTime appears early in this select list but is still read with getLong
                // into the long field.
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                _item.setExpirationTime(_tmpExpirationTime);
                final boolean _tmpHasChildren;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChildren);
                _tmpHasChildren = _tmp_1 != 0;
                _item.setHasChildren(_tmpHasChildren);
                final String _tmpMemberId;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpMemberId = null;
                } else {
                    _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                }
                _item.setMemberId(_tmpMemberId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpNamePinyin;
                if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
                    _tmpNamePinyin = null;
                } else {
                    _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
                }
                _item.setNamePinyin(_tmpNamePinyin);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                _item.setPhone(_tmpPhone);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.setEmail(_tmpEmail);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final int _tmpClientType;
                _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
                _item.setClientType(_tmpClientType);
                final String _tmpCallUri;
                if (_cursor.isNull(_cursorIndexOfCallUri)) {
                    _tmpCallUri = null;
                } else {
                    _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
                }
                _item.setCallUri(_tmpCallUri);
                final int _tmpDepartmentId;
                _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
                _item.setDepartmentId(_tmpDepartmentId);
                final String _tmpDepartmentName;
                if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
                    _tmpDepartmentName = null;
                } else {
                    _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                }
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpCCode;
                if (_cursor.isNull(_cursorIndexOfCCode)) {
                    _tmpCCode = null;
                } else {
                    _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
                }
                _item.setCCode(_tmpCCode);
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                _item.setPosition(_tmpPosition);
                final String _tmpHide;
                if (_cursor.isNull(_cursorIndexOfHide)) {
                    _tmpHide = null;
                } else {
                    _tmpHide = _cursor.getString(_cursorIndexOfHide);
                }
                _item.setHide(_tmpHide);
                final String _tmpCallNum;
                if (_cursor.isNull(_cursorIndexOfCallNum)) {
                    _tmpCallNum = null;
                } else {
                    _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
                }
                _item.setCallNum(_tmpCallNum);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                // The orderId stored here is the relation's, and rows arrive already sorted
                // ascending by it, so consecutive objects carry non-decreasing orderId values.
                _item.setOrderId(_tmpOrderId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Matches the keyword against name, pinyin, number, phone and email, skipping contacts related with type 0.
    @Override
    public List<ContactNumber2> search(final String keyword, final int limit, final int offset) {
        // The keyword feeds 19 branches joined by UNION ALL. Each branch is a LIKE or equality
        // test on one column, with % added before, after or on both sides; for example, keyword zh
        // matches namePinyinFl zhx through ? || '%'. UNION ALL keeps duplicates, so a contact that
        // matches several branches appears once per branch it matches. The outer WHERE then drops
        // ids that have a contactrelation row of type 0, and LIMIT and OFFSET page over the
        // combined rows.
        final String _sql = "SELECT*FROM ( SELECT * FROM (SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE ? ORDER BY name) UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE ? ORDER BY name) UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE '%' || ? || '%' ORDER BY name) UNION ALL  SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl== ?  ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE ? || '%' ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%' || ? || '%' ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%' || ? ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE ? || '%'  ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%' || ? || '%'  ORDER BY namePinyin) UNION ALL            SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%' || ? ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE ? || '%'  ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%' || ? || '%' ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%' || ? ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE ? || '%'  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%' || ? || '%'  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%' || ?  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE ? || '%' ORDER BY email) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%' || ? || '%' ORDER BY email) UNION ALL            SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%' || ? ORDER BY email)))            WHERE id NOT IN (SELECT id FROM contactrelation where type == 0) LIMIT  ?  offset ?";
        // Positions 1 to 19 take the keyword, 20 takes the limit and 21 the offset, in the order
        // the placeholders appear in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 21);
        // Each position is set explicitly before binding, so moving one of these blocks does not
        // shift any other binding. The same keyword value goes to all 19 positions.
        int _argIndex = 1;
        // A null keyword binds NULL at every keyword position. LIKE, == and || with NULL all yield
        // NULL, so no branch matches and the result is an empty list.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Position 3 is the contains test on name: keyword an becomes '%an%' and matches any name
        // containing an. SQLite's LIKE ignores case only for ASCII letters by default, so other
        // characters must match exactly.
        _argIndex = 3;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Position 4 is an exact == test on namePinyinFl, the only equality branch. It compares
        // using the column's collation rather than LIKE's ASCII case folding.
        _argIndex = 4;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Positions 5 to 7 test namePinyinFl as prefix, contains and suffix, in that order. The
        // prefix form ? || '%' with keyword ab matches abc but not cab.
        _argIndex = 5;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 6;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 7;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Positions 8 to 10 repeat the prefix, contains and suffix tests on namePinyin.
        _argIndex = 8;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 9;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 10;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Positions 11 to 13 test number and 14 to 16 test phone. A % or _ typed in the keyword is
        // not escaped, so LIKE treats it as a wildcard; for example, keyword 1_3 matches 123.
        _argIndex = 11;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 12;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 13;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 14;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 15;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 16;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Positions 17 to 19 test email as prefix, contains and suffix; with the contains form, a
        // keyword found anywhere in the address matches.
        _argIndex = 17;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 18;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 19;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Position 20 is the outer LIMIT. With limit 20 and offset 40, rows 41 to 60 of the
        // combined, filtered result are returned.
        _argIndex = 20;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 21;
        _statement.bindLong(_argIndex, offset);
        // The outer SELECT * passes the contactnumber columns through the union unchanged. The
        // bare names looked up below therefore resolve exactly as they do in getAll.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMemberId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNamePinyin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfClientType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
            final int _cursorIndexOfDepartmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfDepartmentName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfIsDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
            final int _cursorIndexOfCallUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
            final int _cursorIndexOfNamePinyinFl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
            final int _cursorIndexOfCCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
            final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfHide = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
            final int _cursorIndexOfCallNum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
            final int _cursorIndexOfExpirationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            // Here orderId is the contact's own column from contactnumber, not a relation's
            // orderId as in the two paging queries.
            final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfChildList = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
            final int _cursorIndexOfHasChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
            // Rows are copied in cursor order. Duplicate matches from several branches become
            // separate ContactNumber2 objects with equal field values.
            final List<ContactNumber2> _result = new ArrayList<ContactNumber2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactNumber2 _item;
                _item = new ContactNumber2();
                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                _item.setUniqueId(_tmpUniqueId);
                final String _tmpMemberId;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpMemberId = null;
                } else {
                    _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                }
                _item.setMemberId(_tmpMemberId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpNamePinyin;
                if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
                    _tmpNamePinyin = null;
                } else {
                    _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
                }
                _item.setNamePinyin(_tmpNamePinyin);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                _item.setPhone(_tmpPhone);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.setEmail(_tmpEmail);
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.setNumber(_tmpNumber);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final int _tmpClientType;
                _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
                _item.setClientType(_tmpClientType);
                final int _tmpDepartmentId;
                _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
                _item.setDepartmentId(_tmpDepartmentId);
                final String _tmpDepartmentName;
                if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
                    _tmpDepartmentName = null;
                } else {
                    _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                }
                _item.setDepartmentName(_tmpDepartmentName);
                final int _tmpIsDevice;
                _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
                _item.setIsDevice(_tmpIsDevice);
                final String _tmpCallUri;
                if (_cursor.isNull(_cursorIndexOfCallUri)) {
                    _tmpCallUri = null;
                } else {
                    _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
                }
                _item.setCallUri(_tmpCallUri);
                final String _tmpNamePinyinFl;
                if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
                    _tmpNamePinyinFl = null;
                } else {
                    _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
                }
                _item.setNamePinyinFl(_tmpNamePinyinFl);
                final String _tmpCCode;
                if (_cursor.isNull(_cursorIndexOfCCode)) {
                    _tmpCCode = null;
                } else {
                    _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
                }
                _item.setCCode(_tmpCCode);
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                _item.setPosition(_tmpPosition);
                final String _tmpHide;
                if (_cursor.isNull(_cursorIndexOfHide)) {
                    _tmpHide = null;
                } else {
                    _tmpHide = _cursor.getString(_cursorIndexOfHide);
                }
                _item.setHide(_tmpHide);
                final String _tmpCallNum;
                if (_cursor.isNull(_cursorIndexOfCallNum)) {
                    _tmpCallNum = null;
                } else {
                    _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
                }
                _item.setCallNum(_tmpCallNum);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                _item.setExpirationTime(_tmpExpirationTime);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfChildList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfChildList);
                }
                // childList is parsed for every returned row, duplicates included, so each object
                // gets its own list from its own call to toDepartmentList.
                _item.setChildList(childListConverter.toDepartmentList(_tmp));
                final boolean _tmpHasChildren;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasChildren);
                _tmpHasChildren = _tmp_1 != 0;
                _item.setHasChildren(_tmpHasChildren);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns Collections.emptyList(), which is immutable, so adding to it throws
     * UnsupportedOperationException. This class needs no converter supplied from outside, because
     * it creates childListConverter itself as a field.
     */
    public static List<Class<?>> getConverterClasses() {
        return Collections.emptyList();
    }
}
