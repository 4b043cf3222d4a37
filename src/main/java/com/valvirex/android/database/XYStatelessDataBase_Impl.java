/*
 * Concrete database behind XYStatelessDataBase: it creates, validates and opens the single
 * `uiconfig` table through an open helper, registers that table for change tracking, and hands out
 * one lazily built UiConfigDao. The open helper drives the delegate callbacks in order: create or
 * migrate, validate, then open. The open step stores the live database handle that the DAO and
 * clearAllTables use. Schema version 1 and the identity hash must stay consistent with the stored
 * master row, or the open helper treats the file as a different schema.
 */
package com.valvirex.android.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.TableInfo;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valvirex.android.database.dao.UiConfigDao;
import com.valvirex.android.database.dao.UiConfigDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XYStatelessDataBase_Impl extends XYStatelessDataBase {
  /**
   * Volatile so the unlocked read in getUiConfigDao sees a fully built DAO published by another
   * thread.
   */
  private volatile UiConfigDao _uiConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The first hash passed at the end must
    // equal the one written into room_master_table in createAllTables, or opening an existing file
    // fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types, nullability and defaults here must match the table description built in
        // onValidateSchema, or the schema check fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `uiconfig` (`config_key` TEXT NOT NULL DEFAULT '', `config_value` TEXT DEFAULT '', `config_scope` TEXT DEFAULT '', `image_local_path` TEXT DEFAULT '', `image_md5` TEXT DEFAULT '', `image_status` INTEGER NOT NULL, PRIMARY KEY(`config_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one master row at this id, even if table creation runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3444a4702db864d056198ecf0888c11')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive rebuild. Listeners are told only after the table is gone, and
        // mCallbacks is null when no listener was added.
        _db.execSQL("DROP TABLE IF EXISTS `uiconfig`");
        if (XYStatelessDataBase_Impl.this.mCallbacks != null) {
          final int _size = XYStatelessDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            XYStatelessDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (XYStatelessDataBase_Impl.this.mCallbacks != null) {
          final int _size = XYStatelessDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            XYStatelessDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and change tracking is started before any listener runs, so
        // listeners that query from onOpen find a usable database.
        XYStatelessDataBase_Impl.this.mDatabase = _db;
        XYStatelessDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (XYStatelessDataBase_Impl.this.mCallbacks != null) {
          final int _size = XYStatelessDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            XYStatelessDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text sync triggers before a migration runs, so a migration does not
        // trip over them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of `uiconfig`. The Column arguments are name, type, not-null, primary-key
        // position and default. Here config_key is key column 1, and image_status is the only
        // other not-null column and has no default.
        final HashMap<String, TableInfo.Column> _columnsUiconfig = new HashMap<String, TableInfo.Column>(6);
        _columnsUiconfig.put("config_key", new TableInfo.Column("config_key", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("config_value", new TableInfo.Column("config_value", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("config_scope", new TableInfo.Column("config_scope", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("image_local_path", new TableInfo.Column("image_local_path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("image_md5", new TableInfo.Column("image_md5", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("image_status", new TableInfo.Column("image_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUiconfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUiconfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUiconfig = new TableInfo("uiconfig", _columnsUiconfig, _foreignKeysUiconfig, _indicesUiconfig);
        final TableInfo _existingUiconfig = TableInfo.read(_db, "uiconfig");
        // TableInfo.read reads the real table from the file. Any difference in columns, keys or
        // indices fails validation, and the message carries both descriptions for diagnosis.
        if (! _infoUiconfig.equals(_existingUiconfig)) {
          return new RoomOpenHelper.ValidationResult(false, "uiconfig(com.valvirex.android.database.entity.UiConfigEntity).\n"
                  + " Expected:\n" + _infoUiconfig + "\n"
                  + " Found:\n" + _existingUiconfig);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d3444a4702db864d056198ecf0888c11", "73b7182448bff370fcd3c988d4b65cbb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the builder configuration, under the configured file
    // name, with the delegate above as its callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so only writes to `uiconfig` notify observers such as
    // LiveData queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "uiconfig");
  }

  @Override
  public void clearAllTables() {
    // Checks the calling thread against the builder's main-thread setting before doing the heavy
    // work below.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The rows are deleted inside a transaction. The checkpoint and VACUUM sit in finally, after
      // endTransaction, because SQLite rejects VACUUM inside a transaction. inTransaction guards
      // the case where the caller already holds an outer one.
      _db.execSQL("DELETE FROM `uiconfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // UiConfigDao needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(UiConfigDao.class, UiConfigDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  public UiConfigDao getUiConfigDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two threads that both saw null from building two DAOs.
    if (_uiConfigDao != null) {
      return _uiConfigDao;
    } else {
      synchronized(this) {
        if(_uiConfigDao == null) {
          _uiConfigDao = new UiConfigDaoImpl(this);
        }
        return _uiConfigDao;
      }
    }
  }
}
