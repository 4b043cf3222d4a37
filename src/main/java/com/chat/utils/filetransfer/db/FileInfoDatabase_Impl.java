/*
 * Implements FileInfoDatabase for Room. It creates, validates and drops the file_transfer_info
 * table when the SQLite file is opened, tracks that table for invalidation, empties it on request
 * and hands out a single lazily built DAO. createOpenHelper wires the table callbacks into a
 * RoomOpenHelper, and the user callbacks registered on the builder are relayed from each lifecycle
 * step.
 */
package com.chat.utils.filetransfer.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FileInfoDatabase_Impl extends FileInfoDatabase {
  private volatile FileTransferInfoDao fileTransferInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must match the @Database version. RoomOpenHelper compares the two hash strings
    // passed at the end with the identity stored in room_master_table to detect a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and nullability here must agree with onValidateSchema below, or opening
        // the database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_transfer_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_id` TEXT, `file_name` TEXT, `transfer_url` TEXT, `length` INTEGER NOT NULL, `local_path` TEXT, `user_id` TEXT, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity that later opens check against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66430e4a0cc01e77c8983cb507aeb8e3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `file_transfer_info`");
        if (FileInfoDatabase_Impl.this.mCallbacks != null) {
          int _size = FileInfoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Each registered callback is told that data was lost to a destructive migration.
            FileInfoDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (FileInfoDatabase_Impl.this.mCallbacks != null) {
          int _size = FileInfoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            FileInfoDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set before user onOpen callbacks
        // run, so those callbacks can already use the database.
        FileInfoDatabase_Impl.this.mDatabase = _db;
        FileInfoDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (FileInfoDatabase_Impl.this.mCallbacks != null) {
          int _size = FileInfoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            FileInfoDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFileTransferInfo = new HashMap<String, TableInfo.Column>(8);
        // The column arguments are name, SQL type, not-null, primary-key position, default value
        // and a created-from flag; only id has a primary-key position, which is 1.
        _columnsFileTransferInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFileTransferInfo.put("file_id", new TableInfo.Column("file_id", "TEXT", false, 0, null, 1));
        _columnsFileTransferInfo.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsFileTransferInfo.put("transfer_url", new TableInfo.Column("transfer_url", "TEXT", false, 0, null, 1));
        _columnsFileTransferInfo.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, 1));
        _columnsFileTransferInfo.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, 1));
        _columnsFileTransferInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsFileTransferInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileTransferInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileTransferInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileTransferInfo = new TableInfo("file_transfer_info", _columnsFileTransferInfo, _foreignKeysFileTransferInfo, _indicesFileTransferInfo);
        final TableInfo _existingFileTransferInfo = TableInfo.read(_db, "file_transfer_info");
        // Any difference in columns, foreign keys or indices fails the open with a message listing
        // the expected and the found table.
        if (! _infoFileTransferInfo.equals(_existingFileTransferInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "file_transfer_info(com.chat.utils.filetransfer.db.FileTransferInfo).\n"
                  + " Expected:\n" + _infoFileTransferInfo + "\n"
                  + " Found:\n" + _existingFileTransferInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "66430e4a0cc01e77c8983cb507aeb8e3", "a8b415e86234c6584c9aee90fcc6f2d6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the builder configuration decides the concrete SQLite helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only file_transfer_info is observed; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_transfer_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `file_transfer_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the deletions into the main database file before VACUUM
      // reclaims space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the type converters that the DAO implementation declares, so Room can check that they
    // were supplied.
    _typeConvertersMap.put(FileTransferInfoDao.class, FileTransferInfoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FileTransferInfoDao getFileTransferInfoDao() {
    // Double-checked lazy creation gives one DAO per database instance, built under this object's
    // lock.
    if (fileTransferInfoDao != null) {
      return fileTransferInfoDao;
    } else {
      synchronized(this) {
        if(fileTransferInfoDao == null) {
          fileTransferInfoDao = new FileTransferInfoDaoImpl(this);
        }
        return fileTransferInfoDao;
      }
    }
  }
}
