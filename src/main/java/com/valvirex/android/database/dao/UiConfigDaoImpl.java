/*
 * Stores and reads rows of the uiconfig table as UiConfig2 objects through Room. The constructor
 * builds statement adapters for insert, delete, update and a scoped bulk delete, and each write
 * method wraps its statement in a transaction that is committed only if the statement finishes
 * without throwing. Reads bind their argument into a pooled RoomSQLiteQuery, run it through DBUtil
 * and map each cursor row to a UiConfig2 by column name, turning the integer image_status into a
 * boolean. The LiveData variants keep their bound query and hand a Callable to the invalidation
 * tracker, which runs it again whenever the uiconfig table changes. Insert and update bind the six
 * columns in the same order: key, value, scope, local path, md5, status.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvirex.android.database.entity.UiConfig2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method is one self-contained database call, and no method keeps state between calls.
 * The only shared parts are the adapters and the shared statement built once in the constructor.
 */
public final class UiConfigDaoImpl implements UiConfigDao {
    /**
     * Shared by every method: all writes and reads go through it, and its invalidation tracker
     * drives the LiveData queries.
     */
    private final RoomDatabase database;
    /**
     * Binds all six columns into INSERT OR REPLACE. Inserting an entity that clashes with an
     * existing row on a unique constraint therefore replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<UiConfig2> insertionAdapter;
    /**
     * Binds only the key, so a delete matches on config_key alone and ignores the other fields of
     * the object passed in.
     */
    private final EntityDeletionOrUpdateAdapter<UiConfig2> deletionAdapter;
    /**
     * Binds seven parameters: the six SET values, then the key again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<UiConfig2> updateAdapter;
    /**
     * Handed out through acquire and release, so repeated bulk deletes can reuse the compiled
     * statement.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * All four statement holders are created here from their createQuery strings and live as long
     * as the DAO.
     */
    public UiConfigDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<UiConfig2>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UiConfig2 uiConfig2) {
                // Positions 1 to 5 are the text columns, in the order of createQuery's column
                // list. A null field is bound as SQL NULL rather than passed to bindString.
                if (uiConfig2.getConfigKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, uiConfig2.getConfigKey());
                }
                if (uiConfig2.getConfigValue() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uiConfig2.getConfigValue());
                }
                if (uiConfig2.getConfigScope() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, uiConfig2.getConfigScope());
                }
                if (uiConfig2.getImageLocalPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, uiConfig2.getImageLocalPath());
                }
                if (uiConfig2.getImageMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, uiConfig2.getImageMd5());
                }
                // SQLite has no boolean type, so imageStatus is written as 1 or 0. The readers
                // below treat any nonzero value as true.
                supportSQLiteStatement.bindLong(6, uiConfig2.getImageStatus() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `uiconfig` (`config_key`,`config_value`,`config_scope`,`image_local_path`,`image_md5`,`image_status`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<UiConfig2>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UiConfig2 uiConfig2) {
                // A null key binds NULL, and config_key = NULL never matches in SQL, so such a
                // delete removes no row.
                if (uiConfig2.getConfigKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, uiConfig2.getConfigKey());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `uiconfig` WHERE `config_key` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UiConfig2>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UiConfig2 uiConfig2) {
                // Positions 1 to 6 mirror the insertion binding and must stay in step with the SET
                // list in createQuery. Any shift would write values into the wrong columns.
                if (uiConfig2.getConfigKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, uiConfig2.getConfigKey());
                }
                if (uiConfig2.getConfigValue() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uiConfig2.getConfigValue());
                }
                if (uiConfig2.getConfigScope() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, uiConfig2.getConfigScope());
                }
                if (uiConfig2.getImageLocalPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, uiConfig2.getImageLocalPath());
                }
                if (uiConfig2.getImageMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, uiConfig2.getImageMd5());
                }
                supportSQLiteStatement.bindLong(6, uiConfig2.getImageStatus() ? 1 : 0);
                // the WHERE clause matches on the original key
                if (uiConfig2.getConfigKey() == null) {
                    // Binds the same value as position 1, so the SET never changes the key. A row
                    // is found only if it already holds the object's current key; an unknown key
                    // updates nothing.
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, uiConfig2.getConfigKey());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any other row that a unique constraint would
                // clash with, instead of aborting the update.
                return "UPDATE OR REPLACE `uiconfig` SET `config_key` = ?,`config_value` = ?,`config_scope` = ?,`image_local_path` = ?,`image_md5` = ?,`image_status` = ? WHERE `config_key` = ?";
            }
        };
        // removes every config except the virtual background images
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Rows whose config_scope is NULL are kept as well, because in SQL NULL != 'x'
                // evaluates to NULL, not true.
                return "DELETE FROM uiconfig WHERE config_scope != 'virtualBgConfigImgScope'";
            }
        };
    }

    @Override
    public void insert(UiConfig2... uiConfig2Arr) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All entities share one transaction. If any insert throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the whole batch, so every row of the array
            // is written or none is.
            this.insertionAdapter.insert(uiConfig2Arr);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs even when the statement throws; without the success mark set above, ending the
            // transaction rolls it back.
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(UiConfig2 uiConfig2) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs the DELETE for this one entity. A key with no matching row affects zero rows
            // and does not throw.
            this.deletionAdapter.handle(uiConfig2);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(UiConfig2 uiConfig2) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An entity with no matching row changes nothing, because this path only updates and
            // never inserts.
            this.updateAdapter.handle(uiConfig2);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAllExceptVirtualBg() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement is returned for reuse even when the delete throws.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Returns the number of deleted rows, which this method discards.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public UiConfig2 getByKey(String configKey) {
        // Stays null when no row has the key. If several rows match, only the first is mapped.
        UiConfig2 uiConfig2 = null;
        // Starts true and is cleared only when the stored value is 0, so a stored 1 (or any
        // nonzero value) maps to true.
        boolean imageStatus = true;
        // Pooled query with one argument slot. It is released in finally so the pool can hand it
        // out again.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_key = ?", 1);
        // A null key binds NULL, which equals nothing in SQL, so the method then returns null.
        if (configKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, configKey);
        }
        this.database.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the cursor, and null passes no cancellation
        // signal. The query runs at once on the calling thread.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are looked up by name once before any row is read, so the column order of
            // SELECT * does not matter. A missing column throws instead of returning -1.
            int configKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_key");
            int configValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_value");
            int configScopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_scope");
            int imageLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_local_path");
            int imageMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "image_md5");
            int imageStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_status");
            if (cursor.moveToFirst()) {
                uiConfig2 = new UiConfig2();
                // Each nullable text column is tested with isNull first, so SQL NULL becomes a
                // Java null.
                uiConfig2.setConfigKey(cursor.isNull(configKeyIndex) ? null : cursor.getString(configKeyIndex));
                uiConfig2.setConfigValue(cursor.isNull(configValueIndex) ? null : cursor.getString(configValueIndex));
                uiConfig2.setConfigScope(cursor.isNull(configScopeIndex) ? null : cursor.getString(configScopeIndex));
                uiConfig2.setImageLocalPath(cursor.isNull(imageLocalPathIndex) ? null : cursor.getString(imageLocalPathIndex));
                uiConfig2.setImageMd5(!cursor.isNull(imageMd5Index) ? cursor.getString(imageMd5Index) : null);
                if (cursor.getInt(imageStatusIndex) == 0) {
                    imageStatus = false;
                }
                uiConfig2.setImageStatus(imageStatus);
            }
        } finally {
            cursor.close();
            // Released only after the cursor is closed, since the cursor was produced from this
            // query.
            query.release();
        }
        return uiConfig2;
    }

    @Override
    public List<UiConfig2> getByScope(String configScope) {
        // Returns an empty list, never null, when no row has the scope. A null scope binds NULL
        // and so matches no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_scope = ?", 1);
        if (configScope == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, configScope);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        ArrayList<UiConfig2> arrayList;
        try {
            int configKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_key");
            int configValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_value");
            int configScopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_scope");
            int imageLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_local_path");
            int imageMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "image_md5");
            int imageStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_status");
            // Presized to the row count, so adding rows does not grow the backing array.
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UiConfig2 uiConfig2 = new UiConfig2();
                uiConfig2.setConfigKey(cursor.isNull(configKeyIndex) ? null : cursor.getString(configKeyIndex));
                uiConfig2.setConfigValue(cursor.isNull(configValueIndex) ? null : cursor.getString(configValueIndex));
                uiConfig2.setConfigScope(cursor.isNull(configScopeIndex) ? null : cursor.getString(configScopeIndex));
                uiConfig2.setImageLocalPath(cursor.isNull(imageLocalPathIndex) ? null : cursor.getString(imageLocalPathIndex));
                uiConfig2.setImageMd5(cursor.isNull(imageMd5Index) ? null : cursor.getString(imageMd5Index));
                // Any nonzero stored value maps to true, and 0 maps to false.
                uiConfig2.setImageStatus(cursor.getInt(imageStatusIndex) != 0);
                arrayList.add(uiConfig2);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    @Override
    public LiveData<List<UiConfig2>> getLiveDataByScope(String configScope) {
        // The argument is bound once here, and every later run of the Callable reuses this
        // binding, so the scope is fixed for the life of the returned LiveData.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_scope = ?", 1);
        if (configScope == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, configScope);
        }
        // Watches only the uiconfig table, and the false flag means the Callable does not run
        // inside a transaction. Any write to the table, including writes to rows of other scopes,
        // triggers a fresh query.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"uiconfig"}, false, new Callable<List<UiConfig2>>() {

            // the query lives as long as the LiveData that re-runs it
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<UiConfig2> call() throws Exception {
                // Unlike getByScope, this does not release the query, because each invalidation
                // calls call() again with the same query. Only the cursor is closed on each run.
                Cursor cursor = DBUtil.query(UiConfigDaoImpl.this.database, query, false, null);
                try {
                    int configKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_key");
                    int configValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_value");
                    int configScopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_scope");
                    int imageLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_local_path");
                    int imageMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "image_md5");
                    int imageStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_status");
                    ArrayList<UiConfig2> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UiConfig2 uiConfig2 = new UiConfig2();
                        uiConfig2.setConfigKey(cursor.isNull(configKeyIndex) ? null : cursor.getString(configKeyIndex));
                        uiConfig2.setConfigValue(cursor.isNull(configValueIndex) ? null : cursor.getString(configValueIndex));
                        uiConfig2.setConfigScope(cursor.isNull(configScopeIndex) ? null : cursor.getString(configScopeIndex));
                        uiConfig2.setImageLocalPath(cursor.isNull(imageLocalPathIndex) ? null : cursor.getString(imageLocalPathIndex));
                        uiConfig2.setImageMd5(cursor.isNull(imageMd5Index) ? null : cursor.getString(imageMd5Index));
                        uiConfig2.setImageStatus(cursor.getInt(imageStatusIndex) != 0);
                        arrayList.add(uiConfig2);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<UiConfig2> findLiveByKey(String configKey) {
        // Emits null while no row has the key, and a new object once one appears, since each
        // change to the table runs call() again.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_key = ?", 1);
        if (configKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, configKey);
        }
        return this.database.getInvalidationTracker().createLiveData(new String[]{"uiconfig"}, false, new Callable<UiConfig2>() {

            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public UiConfig2 call() throws Exception {
                UiConfig2 uiConfig2;
                // Starts false and is set only for a nonzero stored value, which gives the same
                // mapping as getByKey from the opposite default.
                boolean imageStatus = false;
                Cursor cursor = DBUtil.query(UiConfigDaoImpl.this.database, query, false, null);
                try {
                    int configKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_key");
                    int configValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_value");
                    int configScopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_scope");
                    int imageLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_local_path");
                    int imageMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "image_md5");
                    int imageStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_status");
                    if (cursor.moveToFirst()) {
                        UiConfig2 found = new UiConfig2();
                        found.setConfigKey(cursor.isNull(configKeyIndex) ? null : cursor.getString(configKeyIndex));
                        found.setConfigValue(cursor.isNull(configValueIndex) ? null : cursor.getString(configValueIndex));
                        found.setConfigScope(cursor.isNull(configScopeIndex) ? null : cursor.getString(configScopeIndex));
                        found.setImageLocalPath(cursor.isNull(imageLocalPathIndex) ? null : cursor.getString(imageLocalPathIndex));
                        found.setImageMd5(cursor.isNull(imageMd5Index) ? null : cursor.getString(imageMd5Index));
                        if (cursor.getInt(imageStatusIndex) != 0) {
                            imageStatus = true;
                        }
                        found.setImageStatus(imageStatus);
                        uiConfig2 = found;
                    } else {
                        uiConfig2 = null;
                    }
                    // Also null when several runs find no row; observers receive each result,
                    // including null.
                    return uiConfig2;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<List<UiConfig2>> findLiveByKeys(String... configKeys) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM uiconfig WHERE config_key IN (");
        int length = configKeys.length;
        // For three keys this produces "IN (?,?,?)" and an argument count of 3, filled at
        // positions 1 to 3 by the loop below. The SQL text therefore depends on how many keys are
        // passed.
        StringUtil.appendPlaceholders(builder, length);
        builder.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), 0 + length);
        int i = 1;
        // Duplicate keys each take their own slot, but a matching row is returned once because IN
        // only tests membership. Null keys bind NULL and match nothing.
        for (String configKey : configKeys) {
            if (configKey == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, configKey);
            }
            i++;
        }
        return this.database.getInvalidationTracker().createLiveData(new String[]{"uiconfig"}, false, new Callable<List<UiConfig2>>() {

            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<UiConfig2> call() throws Exception {
                Cursor cursor = DBUtil.query(UiConfigDaoImpl.this.database, query, false, null);
                try {
                    int configKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_key");
                    int configValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_value");
                    int configScopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_scope");
                    int imageLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_local_path");
                    int imageMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "image_md5");
                    int imageStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_status");
                    // Rows come back in the order SQLite returns them, not in the order of
                    // configKeys, since the query has no ORDER BY.
                    ArrayList<UiConfig2> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UiConfig2 uiConfig2 = new UiConfig2();
                        uiConfig2.setConfigKey(cursor.isNull(configKeyIndex) ? null : cursor.getString(configKeyIndex));
                        uiConfig2.setConfigValue(cursor.isNull(configValueIndex) ? null : cursor.getString(configValueIndex));
                        uiConfig2.setConfigScope(cursor.isNull(configScopeIndex) ? null : cursor.getString(configScopeIndex));
                        uiConfig2.setImageLocalPath(cursor.isNull(imageLocalPathIndex) ? null : cursor.getString(imageLocalPathIndex));
                        uiConfig2.setImageMd5(cursor.isNull(imageMd5Index) ? null : cursor.getString(imageMd5Index));
                        uiConfig2.setImageStatus(cursor.getInt(imageStatusIndex) != 0);
                        arrayList.add(uiConfig2);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Returns the shared immutable empty list; trying to add to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
