package com.valvirex.android.database;

import androidx.room.g1;
import androidx.room.k3.h_2;
import androidx.room.q2;
import androidx.room.y1;

import com.valvirex.android.database.dao.UiConfigDao;
import com.valvirex.android.database.dao.UiConfigDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XYStatelessDataBase_Impl extends XYStatelessDataBase {
  private volatile UiConfigDao _uiConfigDao;

  @Override
  protected c.j.a.d_2 a(g1 configuration) {
    // The 1 here matches version = 1 on XYStatelessDataBase.
    final q2 _openCallback = new q2(configuration, new q2.a(1) {
      @Override
      public void a(c.j.a.c_2 _db) {
        // Column types, nullability and defaults here must match the table description built in
        // g(), or the schema check fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `uiconfig` (`config_key` TEXT NOT NULL DEFAULT '', `config_value` TEXT DEFAULT '', `config_scope` TEXT DEFAULT '', `image_local_path` TEXT DEFAULT '', `image_md5` TEXT DEFAULT '', `image_status` INTEGER NOT NULL, PRIMARY KEY(`config_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash equals the first hash string given to this open callback.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3444a4702db864d056198ecf0888c11')");
      }

      @Override
      public void b(c.j.a.c_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `uiconfig`");
        // Registered callbacks are optional, so each loop is skipped when there are none.
        if (XYStatelessDataBase_Impl.this.h != null) {
          final int _size = XYStatelessDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            XYStatelessDataBase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(c.j.a.c_2 _db) {
        if (XYStatelessDataBase_Impl.this.h != null) {
          final int _size = XYStatelessDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            XYStatelessDataBase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.j.a.c_2 _db) {
        // The opened database is recorded before the hook and the callbacks run, so they see it
        // already set.
        XYStatelessDataBase_Impl.this.a_4 = _db;
        XYStatelessDataBase_Impl.this.a(_db);
        if (XYStatelessDataBase_Impl.this.h != null) {
          final int _size = XYStatelessDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            XYStatelessDataBase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(c.j.a.c_2 _db) {
      }

      @Override
      public void f(c.j.a.c_2 _db) {
        androidx.room.k3.c_2.a(_db);
      }

      @Override
      protected q2.b g(c.j.a.c_2 _db) {
        // Expected shape of uiconfig. Only config_key and image_status are NOT NULL, and
        // config_key is primary key position 1.
        final HashMap<String, h_2.a> _columnsUiconfig = new HashMap<String, h_2.a>(6);
        _columnsUiconfig.put("config_key", new h_2.a("config_key", "TEXT", true, 1, "''", 1));
        _columnsUiconfig.put("config_value", new h_2.a("config_value", "TEXT", false, 0, "''", 1));
        _columnsUiconfig.put("config_scope", new h_2.a("config_scope", "TEXT", false, 0, "''", 1));
        _columnsUiconfig.put("image_local_path", new h_2.a("image_local_path", "TEXT", false, 0, "''", 1));
        _columnsUiconfig.put("image_md5", new h_2.a("image_md5", "TEXT", false, 0, "''", 1));
        _columnsUiconfig.put("image_status", new h_2.a("image_status", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b> _foreignKeysUiconfig = new HashSet<h_2.b>(0);
        final HashSet<h_2.d_2> _indicesUiconfig = new HashSet<h_2.d_2>(0);
        final h_2 _infoUiconfig = new h_2("uiconfig", _columnsUiconfig, _foreignKeysUiconfig, _indicesUiconfig);
        final h_2 _existingUiconfig = h_2.a(_db, "uiconfig");
        // Any difference from the table read from the file returns false, with both descriptions
        // in the message.
        if (! _infoUiconfig.equals(_existingUiconfig)) {
          return new q2.b(false, "uiconfig(com.valvirex.android.database.entity.UiConfigEntity).\n"
                  + " Expected:\n" + _infoUiconfig + "\n"
                  + " Found:\n" + _existingUiconfig);
        }
        return new q2.b(true, null);
      }
    }, "d3444a4702db864d056198ecf0888c11", "73b7182448bff370fcd3c988d4b65cbb");
    final c.j.a.d_2.b _sqliteConfig = c.j.a.d_2.b.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final c.j.a.d_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected y1 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new y1(this, _shadowTablesMap, _viewTables, "uiconfig");
  }

  @Override
  public void d() {
    // Clears uiconfig inside a transaction. The finally block always ends it, even when the delete
    // throws.
    super.a();
    final c.j.a.c_2 _db = super.k().getWritableDatabase();
    try {
      super.c();
      _db.execSQL("DELETE FROM `uiconfig`");
      super.r();
    } finally {
      super.g();
      // Runs a FULL checkpoint, then runs VACUUM only outside a transaction, since SQLite rejects
      // VACUUM inside one.
      _db.d("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> m() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UiConfigDao.class, UiConfigDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  public UiConfigDao getUiConfigDao() {
    // Double-checked lazy creation. The volatile field makes the DAO built under the lock visible
    // to other threads.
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
