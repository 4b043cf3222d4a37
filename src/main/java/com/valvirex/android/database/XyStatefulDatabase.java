/*
 * Holds the per-user Room database for call records, meeting rooms, departments, contact numbers
 * and relations, and UI config. Its file name combines the user id with the current server host.
 * init creates it once per process, and switching users needs clearInstance first. Upgrades from 1
 * to 2 and from 2 to 3 keep data through the migrations below. Any other version jump that lacks a
 * migration drops and recreates all tables.
 */
package com.valvirex.android.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valvirex.android.database.dao.ContactNumberDao;
import com.valvirex.android.database.dao.ContactRelationDao;
import com.valvirex.android.database.dao.DepartmentDao;
import com.valvirex.android.database.dao.GroupDepartDao;
import com.valvirex.android.database.dao.MeetingRoomDao;
import com.valvirex.android.database.dao.NewCallRecordDao;
import com.valvirex.android.database.dao.UiConfigDao;
import com.valvirex.android.database.entity.ContactNumber2;
import com.valvirex.android.database.entity.ContactRelation2;
import com.valvirex.android.database.entity.Department2;
import com.valvirex.android.database.entity.GroupDepart2;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.database.entity.UiConfig2;
import com.jalrovik.net.config.ServerAddressUtil;

@Database(entities = {NewCallRecord.class,MeetingRoom.class,GroupDepart2.class, Department2.class, ContactNumber2.class,ContactRelation2.class, UiConfig2.class},
          version = 7, exportSchema = false)
abstract public class XyStatefulDatabase extends RoomDatabase {


  private static final String DB_SUFFIX = "_db";

  private static XyStatefulDatabase instance;

  // The NOT NULL column needs DEFAULT 0 so that rows already in the table get a value.
  static final Migration MIGRATION_1_2 = new Migration(1,2) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE NewCallRecord ADD COLUMN top INTEGER NOT NULL DEFAULT 0 ");
    }
  };
  static final Migration MIGRATION_2_3 = new Migration(2,3) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Existing contact rows get an empty departmentName.
      database.execSQL("ALTER TABLE ContactNumber ADD COLUMN departmentName VARCHAR DEFAULT ''");
    }
  };

  public static XyStatefulDatabase getInstance() {
    return instance;
  }


  public static synchronized void  init(Context context,long xyUserId){
    if(instance == null){
      // If instance already exists, init does nothing, even for a different user id, so the old
      // user's file stays open.
      instance = Room.databaseBuilder(context.getApplicationContext(),
                              XyStatefulDatabase.class,
                              buildDatabaseName(xyUserId))
                              .allowMainThreadQueries().addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3).fallbackToDestructiveMigration().build();
    }
  }

  // An instance method that clears the shared static, so callers reach it through the current
  // instance. After it runs, getInstance returns null until init runs again.
  public void clearInstance(){
    if(instance!=null){
      instance.close();
      instance = null;
    }
  }

  public  abstract NewCallRecordDao getNewCallRecordDao();

  public  abstract ContactNumberDao  getContactNumberDao();

  public  abstract ContactRelationDao  getContactRelationDao();

  public  abstract DepartmentDao  getDepartmentDao();

  public  abstract GroupDepartDao  getGroupDepartDao();

  public  abstract MeetingRoomDao  getMeetingRoomDao();
  public  abstract UiConfigDao  getUiConfigDao();


  private static String buildDatabaseName(long xyUserId){
    // For example, user 1001 with host "srv" gives "1001_srv_db", so each user and server pair
    // gets its own file.
    return xyUserId + "_" + ServerAddressUtil.getHost() + DB_SUFFIX;
  }


}
