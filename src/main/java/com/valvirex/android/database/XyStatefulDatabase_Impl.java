package com.valvirex.android.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.TableInfo;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valvirex.android.database.dao.NewCallRecordDao;
import com.valvirex.android.database.dao.NewCallRecordDaoImpl;
import com.valvirex.android.database.dao.ContactNumberDao;
import com.valvirex.android.database.dao.ContactNumberDaoImpl;
import com.valvirex.android.database.dao.ContactRelationDao;
import com.valvirex.android.database.dao.ContactRelationDaoImpl;
import com.valvirex.android.database.dao.DepartmentDao;
import com.valvirex.android.database.dao.DepartmentDaoImpl;
import com.valvirex.android.database.dao.GroupDepartDao;
import com.valvirex.android.database.dao.GroupDepartDaoImpl;
import com.valvirex.android.database.dao.MeetingRoomDao;
import com.valvirex.android.database.dao.MeetingRoomDaoImpl;
import com.valvirex.android.database.dao.UiConfigDao;
import com.valvirex.android.database.dao.UiConfigDaoImpl2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of XyStatefulDatabase, in the form Room's annotation processor gives it
 * (this build runs none). Table and column names are the ones the DAO implementations use in their
 * SQL; the entities name no tables of their own.
 */
public final class XyStatefulDatabase_Impl extends XyStatefulDatabase {
  private volatile NewCallRecordDao _newCallRecordDao;
  private volatile ContactNumberDao _contactNumberDao;
  private volatile ContactRelationDao _contactRelationDao;
  private volatile DepartmentDao _departmentDao;
  private volatile GroupDepartDao _groupDepartDao;
  private volatile MeetingRoomDao _meetingRoomDao;
  private volatile UiConfigDao _uiConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 here matches version = 7 on XyStatefulDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewCallRecord` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `record_id` TEXT, `numberType` TEXT, `number` TEXT, `callTime` INTEGER NOT NULL, `displayName` TEXT, `avatar` TEXT, `userProfileId` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `pwd` TEXT, `top` INTEGER NOT NULL, `callUrl` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeetingRoom` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `room_id` TEXT, `meetingNumber` TEXT, `displayName` TEXT, `password` TEXT, `meetingControlPassword` TEXT, `deviceId` TEXT, `conferenceNumberType` TEXT, `enterpriseId` TEXT, `adminDisplayName` TEXT, `enabled` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupDepart` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `callable` INTEGER NOT NULL, `name` TEXT, `visible` INTEGER NOT NULL, `version` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Department` (`id` INTEGER NOT NULL, `level` INTEGER NOT NULL, `name` TEXT, `orderId` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `version` INTEGER NOT NULL, `childList` TEXT, `hasChrilden` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactNumber` (`id` TEXT NOT NULL, `memberId` TEXT, `name` TEXT, `namePinyin` TEXT, `phone` TEXT, `type` INTEGER NOT NULL, `avatar` TEXT, `email` TEXT, `number` TEXT, `version` INTEGER NOT NULL, `clientType` INTEGER NOT NULL, `departmentId` INTEGER NOT NULL, `departmentName` TEXT, `isDevice` INTEGER NOT NULL, `callUri` TEXT, `namePinyinFl` TEXT, `cCode` TEXT, `position` TEXT, `hide` TEXT, `callNum` TEXT, `expirationTime` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `childList` TEXT, `hasChrilden` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `ContactRelation`(`id`) ON UPDATE CASCADE ON DELETE CASCADE)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactRelation` (`id` TEXT NOT NULL, `dgid` TEXT, `type` INTEGER NOT NULL, `contactId` TEXT, `orderId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `uiconfig` (`config_key` TEXT NOT NULL DEFAULT '', `config_value` TEXT DEFAULT '', `config_scope` TEXT DEFAULT '', `image_local_path` TEXT DEFAULT '', `image_md5` TEXT DEFAULT '', `image_status` INTEGER NOT NULL, PRIMARY KEY(`config_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ed23a20f16c0978bf76953fa2d5b5dd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `NewCallRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `MeetingRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupDepart`");
        _db.execSQL("DROP TABLE IF EXISTS `Department`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactNumber`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactRelation`");
        _db.execSQL("DROP TABLE IF EXISTS `uiconfig`");
        if (XyStatefulDatabase_Impl.this.mCallbacks != null) {
          final int _size = XyStatefulDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            XyStatefulDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (XyStatefulDatabase_Impl.this.mCallbacks != null) {
          final int _size = XyStatefulDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            XyStatefulDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        XyStatefulDatabase_Impl.this.mDatabase = _db;
        // ContactNumber's foreign key to ContactRelation only acts with this pragma on.
        _db.execSQL("PRAGMA foreign_keys = ON");
        XyStatefulDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (XyStatefulDatabase_Impl.this.mCallbacks != null) {
          final int _size = XyStatefulDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            XyStatefulDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNewCallRecord = new HashMap<String, TableInfo.Column>(13);
        _columnsNewCallRecord.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("numberType", new TableInfo.Column("numberType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("callTime", new TableInfo.Column("callTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("userProfileId", new TableInfo.Column("userProfileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("callType", new TableInfo.Column("callType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("pwd", new TableInfo.Column("pwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("top", new TableInfo.Column("top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("callUrl", new TableInfo.Column("callUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewCallRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewCallRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewCallRecord = new TableInfo("NewCallRecord", _columnsNewCallRecord, _foreignKeysNewCallRecord, _indicesNewCallRecord);
        final TableInfo _existingNewCallRecord = TableInfo.read(_db, "NewCallRecord");
        if (! _infoNewCallRecord.equals(_existingNewCallRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "NewCallRecord(com.valvirex.android.database.entity.NewCallRecord).\n"
                  + " Expected:\n" + _infoNewCallRecord + "\n"
                  + " Found:\n" + _existingNewCallRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsMeetingRoom = new HashMap<String, TableInfo.Column>(11);
        _columnsMeetingRoom.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("room_id", new TableInfo.Column("room_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("meetingNumber", new TableInfo.Column("meetingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("meetingControlPassword", new TableInfo.Column("meetingControlPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("conferenceNumberType", new TableInfo.Column("conferenceNumberType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("enterpriseId", new TableInfo.Column("enterpriseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("adminDisplayName", new TableInfo.Column("adminDisplayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingRoom = new TableInfo("MeetingRoom", _columnsMeetingRoom, _foreignKeysMeetingRoom, _indicesMeetingRoom);
        final TableInfo _existingMeetingRoom = TableInfo.read(_db, "MeetingRoom");
        if (! _infoMeetingRoom.equals(_existingMeetingRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "MeetingRoom(com.valvirex.android.database.entity.MeetingRoom).\n"
                  + " Expected:\n" + _infoMeetingRoom + "\n"
                  + " Found:\n" + _existingMeetingRoom);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupDepart = new HashMap<String, TableInfo.Column>(6);
        _columnsGroupDepart.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("callable", new TableInfo.Column("callable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupDepart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupDepart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupDepart = new TableInfo("GroupDepart", _columnsGroupDepart, _foreignKeysGroupDepart, _indicesGroupDepart);
        final TableInfo _existingGroupDepart = TableInfo.read(_db, "GroupDepart");
        if (! _infoGroupDepart.equals(_existingGroupDepart)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupDepart(com.valvirex.android.database.entity.GroupDepart2).\n"
                  + " Expected:\n" + _infoGroupDepart + "\n"
                  + " Found:\n" + _existingGroupDepart);
        }
        final HashMap<String, TableInfo.Column> _columnsDepartment = new HashMap<String, TableInfo.Column>(8);
        _columnsDepartment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("childList", new TableInfo.Column("childList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("hasChrilden", new TableInfo.Column("hasChrilden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepartment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepartment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepartment = new TableInfo("Department", _columnsDepartment, _foreignKeysDepartment, _indicesDepartment);
        final TableInfo _existingDepartment = TableInfo.read(_db, "Department");
        if (! _infoDepartment.equals(_existingDepartment)) {
          return new RoomOpenHelper.ValidationResult(false, "Department(com.valvirex.android.database.entity.Department2).\n"
                  + " Expected:\n" + _infoDepartment + "\n"
                  + " Found:\n" + _existingDepartment);
        }
        final HashMap<String, TableInfo.Column> _columnsContactNumber = new HashMap<String, TableInfo.Column>(24);
        _columnsContactNumber.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("memberId", new TableInfo.Column("memberId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("namePinyin", new TableInfo.Column("namePinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("clientType", new TableInfo.Column("clientType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("departmentId", new TableInfo.Column("departmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("departmentName", new TableInfo.Column("departmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("isDevice", new TableInfo.Column("isDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("callUri", new TableInfo.Column("callUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("namePinyinFl", new TableInfo.Column("namePinyinFl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("cCode", new TableInfo.Column("cCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("hide", new TableInfo.Column("hide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("callNum", new TableInfo.Column("callNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("expirationTime", new TableInfo.Column("expirationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("childList", new TableInfo.Column("childList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("hasChrilden", new TableInfo.Column("hasChrilden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactNumber = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysContactNumber.add(new TableInfo.ForeignKey("ContactRelation", "CASCADE", "CASCADE", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesContactNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactNumber = new TableInfo("ContactNumber", _columnsContactNumber, _foreignKeysContactNumber, _indicesContactNumber);
        final TableInfo _existingContactNumber = TableInfo.read(_db, "ContactNumber");
        if (! _infoContactNumber.equals(_existingContactNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactNumber(com.valvirex.android.database.entity.ContactNumber2).\n"
                  + " Expected:\n" + _infoContactNumber + "\n"
                  + " Found:\n" + _existingContactNumber);
        }
        final HashMap<String, TableInfo.Column> _columnsContactRelation = new HashMap<String, TableInfo.Column>(5);
        _columnsContactRelation.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("dgid", new TableInfo.Column("dgid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactRelation = new TableInfo("ContactRelation", _columnsContactRelation, _foreignKeysContactRelation, _indicesContactRelation);
        final TableInfo _existingContactRelation = TableInfo.read(_db, "ContactRelation");
        if (! _infoContactRelation.equals(_existingContactRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactRelation(com.valvirex.android.database.entity.ContactRelation2).\n"
                  + " Expected:\n" + _infoContactRelation + "\n"
                  + " Found:\n" + _existingContactRelation);
        }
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
        if (! _infoUiconfig.equals(_existingUiconfig)) {
          return new RoomOpenHelper.ValidationResult(false, "uiconfig(com.valvirex.android.database.entity.UiConfig2).\n"
                  + " Expected:\n" + _infoUiconfig + "\n"
                  + " Found:\n" + _existingUiconfig);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1ed23a20f16c0978bf76953fa2d5b5dd", "3e0ecb21b8324679f41a06802ae1f157");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NewCallRecord", "MeetingRoom", "GroupDepart", "Department", "ContactNumber", "ContactRelation", "uiconfig");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The foreign key is checked at commit, when both tables are empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `NewCallRecord`");
      _db.execSQL("DELETE FROM `MeetingRoom`");
      _db.execSQL("DELETE FROM `GroupDepart`");
      _db.execSQL("DELETE FROM `Department`");
      _db.execSQL("DELETE FROM `ContactNumber`");
      _db.execSQL("DELETE FROM `ContactRelation`");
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
    _typeConvertersMap.put(NewCallRecordDao.class, NewCallRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactNumberDao.class, ContactNumberDaoImpl.getConverterClasses());
    _typeConvertersMap.put(ContactRelationDao.class, ContactRelationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DepartmentDao.class, DepartmentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GroupDepartDao.class, GroupDepartDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MeetingRoomDao.class, MeetingRoomDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UiConfigDao.class, UiConfigDaoImpl2.getEntityClasses());
    return _typeConvertersMap;
  }

  @Override
  public NewCallRecordDao getNewCallRecordDao() {
    if (_newCallRecordDao != null) {
      return _newCallRecordDao;
    } else {
      synchronized(this) {
        if(_newCallRecordDao == null) {
          _newCallRecordDao = new NewCallRecordDaoImpl(this);
        }
        return _newCallRecordDao;
      }
    }
  }

  @Override
  public ContactNumberDao getContactNumberDao() {
    if (_contactNumberDao != null) {
      return _contactNumberDao;
    } else {
      synchronized(this) {
        if(_contactNumberDao == null) {
          _contactNumberDao = new ContactNumberDaoImpl(this);
        }
        return _contactNumberDao;
      }
    }
  }

  @Override
  public ContactRelationDao getContactRelationDao() {
    if (_contactRelationDao != null) {
      return _contactRelationDao;
    } else {
      synchronized(this) {
        if(_contactRelationDao == null) {
          _contactRelationDao = new ContactRelationDaoImpl(this);
        }
        return _contactRelationDao;
      }
    }
  }

  @Override
  public DepartmentDao getDepartmentDao() {
    if (_departmentDao != null) {
      return _departmentDao;
    } else {
      synchronized(this) {
        if(_departmentDao == null) {
          _departmentDao = new DepartmentDaoImpl(this);
        }
        return _departmentDao;
      }
    }
  }

  @Override
  public GroupDepartDao getGroupDepartDao() {
    if (_groupDepartDao != null) {
      return _groupDepartDao;
    } else {
      synchronized(this) {
        if(_groupDepartDao == null) {
          _groupDepartDao = new GroupDepartDaoImpl(this);
        }
        return _groupDepartDao;
      }
    }
  }

  @Override
  public MeetingRoomDao getMeetingRoomDao() {
    if (_meetingRoomDao != null) {
      return _meetingRoomDao;
    } else {
      synchronized(this) {
        if(_meetingRoomDao == null) {
          _meetingRoomDao = new MeetingRoomDaoImpl(this);
        }
        return _meetingRoomDao;
      }
    }
  }

  @Override
  public UiConfigDao getUiConfigDao() {
    if (_uiConfigDao != null) {
      return _uiConfigDao;
    } else {
      synchronized(this) {
        if(_uiConfigDao == null) {
          _uiConfigDao = new UiConfigDaoImpl2(this);
        }
        return _uiConfigDao;
      }
    }
  }
}
