/*
 * Implements the UiConfigDao storage calls over Room for the `uiconfig` table, mapping each
 * UiConfig2 to six columns: key, value, scope, local image path, image MD5, and an image status
 * flag stored as 1 or 0. Writes go through adapters and a shared statement that the constructor
 * builds once and every later call reuses, and each write runs in its own transaction that commits
 * only if the statement returns without throwing. Reads come in two forms. Blocking lookups
 * acquire a query, read the cursor and release the query before returning. LiveData lookups bind
 * their query once, and Room's invalidation tracker re-runs it whenever the table changes. Every
 * read turns SQL NULL text into Java null and any nonzero status into true.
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
 * Every method works through the RoomDatabase passed to the constructor, and all SQL targets the
 * single `uiconfig` table, so the LiveData methods register only that table name for change
 * tracking.
 */
public final class UiConfigDaoImpl2 implements UiConfigDao {
    /**
     * Used by all adapters and queries; its invalidation tracker is what makes the LiveData
     * results refresh after writes.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UiConfig2> insertionAdapter;
    /**
     * Binds only the key, so a delete matches rows by config_key alone and ignores the entity's
     * other fields.
     */
    private final EntityDeletionOrUpdateAdapter<UiConfig2> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<UiConfig2> updateAdapter;
    /**
     * Holds a parameterless DELETE that is compiled on first use and then handed out and returned
     * on each call to deleteAllExceptVirtualBg.
     */
    private final SharedSQLiteStatement clearStatement;

    /**
     * Only builds the statement wrappers; no SQL runs here, and each wrapper compiles its query
     * when it is first acquired.
     */
    public UiConfigDaoImpl2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UiConfig2>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, UiConfig2 entity) {
                // Placeholder order 1 to 6 must match the column list in createQuery. A null
                // string is bound as SQL NULL rather than skipped, so every slot is filled before
                // execution.
                String configKey = entity.getConfigKey();
                if (configKey == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, configKey);
                }
                String configValue = entity.getConfigValue();
                if (configValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, configValue);
                }
                String configScope = entity.getConfigScope();
                if (configScope == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, configScope);
                }
                String imageLocalPath = entity.getImageLocalPath();
                if (imageLocalPath == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, imageLocalPath);
                }
                String imageMd5 = entity.getImageMd5();
                if (imageMd5 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, imageMd5);
                }
                // The boolean is stored as an integer, true as 1 and false as 0, matching the != 0
                // test used when rows are read back.
                statement.bindLong(6, (long) (entity.getImageStatus() ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing row on a unique or primary
                // key column removes that row first, so re-inserting a config with the same key
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `uiconfig` (`config_key`,`config_value`,`config_scope`,`image_local_path`,`image_md5`,`image_status`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UiConfig2>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, UiConfig2 entity) {
                String configKey = entity.getConfigKey();
                if (configKey == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, configKey);
                }
            }

            @Override
            public String createQuery() {
                // A key that matches no row deletes nothing and raises no error; a null key binds
                // NULL, and `= NULL` is never true, so that also deletes nothing.
                return "DELETE FROM `uiconfig` WHERE `config_key` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UiConfig2>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, UiConfig2 entity) {
                // Slots 1 to 6 carry the new values in SET order, and slot 7 binds the key again
                // for the WHERE clause. The row is therefore found by the entity's own key, and
                // that key is written back unchanged.
                String configKey = entity.getConfigKey();
                if (configKey == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, configKey);
                }
                String configValue = entity.getConfigValue();
                if (configValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, configValue);
                }
                String configScope = entity.getConfigScope();
                if (configScope == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, configScope);
                }
                String imageLocalPath = entity.getImageLocalPath();
                if (imageLocalPath == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, imageLocalPath);
                }
                String imageMd5 = entity.getImageMd5();
                if (imageMd5 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, imageMd5);
                }
                statement.bindLong(6, (long) (entity.getImageStatus() ? 1 : 0));
                // Read a second time because slot 7 belongs to the WHERE clause; with a null key
                // the test `config_key = NULL` matches no row and the update changes nothing.
                String whereConfigKey = entity.getConfigKey();
                if (whereConfigKey == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, whereConfigKey);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE applies to the SET values: if they clash with another row on a unique
                // constraint, that other row is removed and the update proceeds.
                return "UPDATE OR REPLACE `uiconfig` SET `config_key` = ?,`config_value` = ?,`config_scope` = ?,`image_local_path` = ?,`image_md5` = ?,`image_status` = ? WHERE `config_key` = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Rows in the named scope survive. Rows whose config_scope is NULL also survive,
                // because in SQL `NULL != 'text'` evaluates to NULL, not true.
                return "DELETE FROM uiconfig WHERE config_scope != 'virtualBgConfigImgScope'";
            }
        };
    }

    @Override
    public void delete(UiConfig2 entity) {
        // Throws if a suspending transaction is active but this thread is not part of it, so the
        // write cannot slip outside that transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is discarded; the transaction
            // commits even when that number is zero.
            this.deleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure. If handle threw, setTransactionSuccessful was
            // skipped, so endTransaction rolls the delete back.
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<UiConfig2>> getLiveDataByScope(String scope) {
        // Acquired and bound once here, not per run, because every refresh of the returned
        // LiveData re-executes this same statement, so it must outlive the method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_scope = ?", 1);
        if (scope == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, scope);
        }
        // With the table list {"uiconfig"} and inTransaction false, Room runs call() on its query
        // executor whenever a write to uiconfig commits while the LiveData is active.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"uiconfig"}, false, new Callable<List<UiConfig2>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<UiConfig2> call() throws Exception {
                // Set per row and reset at the bottom of the loop, so a row whose image_status is
                // 0 gets false even when it follows a row with 1.
                boolean imageStatus = false;
                Cursor cursor = DBUtil.query(UiConfigDaoImpl2.this.database, _statement, false, null);
                try {
                    // Each lookup throws IllegalArgumentException if the column is absent, so a
                    // table lacking any of these six columns fails before a row is read.
                    int columnConfigKey = CursorUtil.getColumnIndexOrThrow(cursor, "config_key");
                    int columnConfigValue = CursorUtil.getColumnIndexOrThrow(cursor, "config_value");
                    int columnConfigScope = CursorUtil.getColumnIndexOrThrow(cursor, "config_scope");
                    int columnImageLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "image_local_path");
                    int columnImageMd5 = CursorUtil.getColumnIndexOrThrow(cursor, "image_md5");
                    int columnImageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "image_status");
                    // getCount only presizes the list; rows are added one by one as the cursor
                    // advances, and no match yields an empty list, not null.
                    List<UiConfig2> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UiConfig2 item = new UiConfig2();
                        item.setConfigKey(cursor.isNull(columnConfigKey) ? null : cursor.getString(columnConfigKey));
                        item.setConfigValue(cursor.isNull(columnConfigValue) ? null : cursor.getString(columnConfigValue));
                        item.setConfigScope(cursor.isNull(columnConfigScope) ? null : cursor.getString(columnConfigScope));
                        item.setImageLocalPath(cursor.isNull(columnImageLocalPath) ? null : cursor.getString(columnImageLocalPath));
                        item.setImageMd5(cursor.isNull(columnImageMd5) ? null : cursor.getString(columnImageMd5));
                        if (cursor.getInt(columnImageStatus) != 0) {
                            imageStatus = true;
                        }
                        item.setImageStatus(imageStatus);
                        result.add(item);
                        imageStatus = false;
                    }
                    return result;
                } finally {
                    // Only the cursor is closed after each run; the statement stays acquired
                    // because the next refresh reuses it.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public UiConfig2 getByKey(String key) {
        // Starts true and is cleared only for a stored 0, giving the same mapping as the != 0
        // tests elsewhere: 1 gives true, 0 gives false.
        boolean imageStatus = true;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_key = ?", 1);
        if (key == null) {
            // A null key makes the WHERE clause `config_key = NULL`, which matches no row, so the
            // method returns null.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _columnIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
            int _columnIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
            int _columnIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
            int _columnIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
            int _columnIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
            int _columnIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
            UiConfig2 _result = null;
            // Only the first matching row is read. With no match, the method returns null rather
            // than an empty object.
            if (_cursor.moveToFirst()) {
                _result = new UiConfig2();
                _result.setConfigKey(_cursor.isNull(_columnIndexOfConfigKey) ? null : _cursor.getString(_columnIndexOfConfigKey));
                _result.setConfigValue(_cursor.isNull(_columnIndexOfConfigValue) ? null : _cursor.getString(_columnIndexOfConfigValue));
                _result.setConfigScope(_cursor.isNull(_columnIndexOfConfigScope) ? null : _cursor.getString(_columnIndexOfConfigScope));
                _result.setImageLocalPath(_cursor.isNull(_columnIndexOfImageLocalPath) ? null : _cursor.getString(_columnIndexOfImageLocalPath));
                _result.setImageMd5(_cursor.isNull(_columnIndexOfImageMd5) ? null : _cursor.getString(_columnIndexOfImageMd5));
                if (_cursor.getInt(_columnIndexOfImageStatus) == 0) {
                    imageStatus = false;
                }
                _result.setImageStatus(imageStatus);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData variants, this statement serves one query only, so it goes back
            // to Room's pool here along with the cursor.
            _statement.release();
        }
    }

    @Override
    public void insert(UiConfig2... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All entities are written in one transaction, so if any row fails, endTransaction
            // rolls back the rows this call already inserted.
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<UiConfig2> getByScope(String scope) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_scope = ?", 1);
        // A null scope binds NULL, and `config_scope = NULL` is never true, so the result is an
        // empty list.
        if (scope == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, scope);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _columnIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
            int _columnIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
            int _columnIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
            int _columnIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
            int _columnIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
            int _columnIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
            List<UiConfig2> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                UiConfig2 _item = new UiConfig2();
                _item.setConfigKey(_cursor.isNull(_columnIndexOfConfigKey) ? null : _cursor.getString(_columnIndexOfConfigKey));
                _item.setConfigValue(_cursor.isNull(_columnIndexOfConfigValue) ? null : _cursor.getString(_columnIndexOfConfigValue));
                _item.setConfigScope(_cursor.isNull(_columnIndexOfConfigScope) ? null : _cursor.getString(_columnIndexOfConfigScope));
                _item.setImageLocalPath(_cursor.isNull(_columnIndexOfImageLocalPath) ? null : _cursor.getString(_columnIndexOfImageLocalPath));
                _item.setImageMd5(_cursor.isNull(_columnIndexOfImageMd5) ? null : _cursor.getString(_columnIndexOfImageMd5));
                // Same 1/0 mapping as the insert binding, written inline: any nonzero stored value
                // reads as true.
                _item.setImageStatus(_cursor.getInt(_columnIndexOfImageStatus) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(UiConfig2 entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Zero affected rows, for example when no row has the entity's key, is not an error,
            // and nothing is inserted in that case.
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAllExceptVirtualBg() {
        this.database.assertNotSuspendingTransaction();
        // The compiled DELETE is shared between calls; acquire hands it out, and the release in
        // the finally block returns it whether or not the delete succeeded.
        SupportSQLiteStatement _stmt = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            // Returns the count of removed rows, which this method does not use.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<UiConfig2> findLiveByKey(String configKey) {
        // The returned LiveData yields null while no row has this key and a filled object once one
        // is inserted, because every write to uiconfig re-runs the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM uiconfig WHERE config_key = ?", 1);
        if (configKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, configKey);
        }
        return this.database.getInvalidationTracker().createLiveData(new String[] {"uiconfig"}, false, new Callable<UiConfig2>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public UiConfig2 call() throws Exception {
                // Declared outside the cursor read, but only one row is ever mapped, so it never
                // carries a value over from a previous row.
                boolean imageStatus = false;
                Cursor _cursor = DBUtil.query(UiConfigDaoImpl2.this.database, _statement, false, null);
                try {
                    int _columnIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
                    int _columnIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
                    int _columnIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
                    int _columnIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
                    int _columnIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
                    int _columnIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
                    UiConfig2 _result = null;
                    if (_cursor.moveToFirst()) {
                        _result = new UiConfig2();
                        _result.setConfigKey(_cursor.isNull(_columnIndexOfConfigKey) ? null : _cursor.getString(_columnIndexOfConfigKey));
                        _result.setConfigValue(_cursor.isNull(_columnIndexOfConfigValue) ? null : _cursor.getString(_columnIndexOfConfigValue));
                        _result.setConfigScope(_cursor.isNull(_columnIndexOfConfigScope) ? null : _cursor.getString(_columnIndexOfConfigScope));
                        _result.setImageLocalPath(_cursor.isNull(_columnIndexOfImageLocalPath) ? null : _cursor.getString(_columnIndexOfImageLocalPath));
                        _result.setImageMd5(_cursor.isNull(_columnIndexOfImageMd5) ? null : _cursor.getString(_columnIndexOfImageMd5));
                        if (_cursor.getInt(_columnIndexOfImageStatus) != 0) {
                            imageStatus = true;
                        }
                        _result.setImageStatus(imageStatus);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<List<UiConfig2>> findLiveByKeys(String... configKeys) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For keys {"a","b",null} this builds `SELECT * FROM uiconfig WHERE config_key IN
        // (?,?,?)`, and the query is acquired with three bind slots.
        _stringBuilder.append("SELECT * FROM uiconfig WHERE config_key IN (");
        int _inputSize = configKeys.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        // Slots are numbered from 1 in array order. A null key is bound as NULL, which an IN test
        // never matches, so that slot adds no row.
        for (String _item : configKeys) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Rows come back in whatever order SQLite returns them, not in the order of configKeys,
        // and a key with no stored row is simply absent from the list.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"uiconfig"}, false, new Callable<List<UiConfig2>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<UiConfig2> call() throws Exception {
                // Reset after each row at the bottom of the loop, exactly as in
                // getLiveDataByScope, so each item's flag reflects only its own row.
                boolean imageStatus = false;
                Cursor _cursor = DBUtil.query(UiConfigDaoImpl2.this.database, _statement, false, null);
                try {
                    int _columnIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
                    int _columnIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
                    int _columnIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
                    int _columnIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
                    int _columnIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
                    int _columnIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
                    List<UiConfig2> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        UiConfig2 _item = new UiConfig2();
                        _item.setConfigKey(_cursor.isNull(_columnIndexOfConfigKey) ? null : _cursor.getString(_columnIndexOfConfigKey));
                        _item.setConfigValue(_cursor.isNull(_columnIndexOfConfigValue) ? null : _cursor.getString(_columnIndexOfConfigValue));
                        _item.setConfigScope(_cursor.isNull(_columnIndexOfConfigScope) ? null : _cursor.getString(_columnIndexOfConfigScope));
                        _item.setImageLocalPath(_cursor.isNull(_columnIndexOfImageLocalPath) ? null : _cursor.getString(_columnIndexOfImageLocalPath));
                        _item.setImageMd5(_cursor.isNull(_columnIndexOfImageMd5) ? null : _cursor.getString(_columnIndexOfImageMd5));
                        if (_cursor.getInt(_columnIndexOfImageStatus) != 0) {
                            imageStatus = true;
                        }
                        _item.setImageStatus(imageStatus);
                        _result.add(_item);
                        imageStatus = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Returns the shared immutable empty list; any attempt to add to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> getEntityClasses() {
        return Collections.emptyList();
    }
}
