/*
 * Gives each signed-in user a private SQLite file, managed through OrmLite, and hands out the DAOs
 * that read and write its tables. One shared instance lives in a static field. getHelper creates
 * it on first use and counts each call, and close undoes one count and only tears the instance
 * down when the count reaches zero, so every getHelper should be matched by exactly one close. On
 * first open the framework calls onCreate to build every table from the entity classes. On an
 * older file it calls onUpgrade, which applies the numbered schema steps in order. The DAO getters
 * cache their result, and the helper methods keep a device list, a user profile, device configs
 * and two timestamps, the timestamps in a fixed row with id 1.
 */
package com.valvirex.dragoon.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.log.L;

import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LastSocketRegTime;
import com.valvirex.android.rest.model.LastSyncDataFlag;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.db.po.Enterprise;
import com.valvirex.dragoon.db.po.EnterpriseContactGroup;
import com.valvirex.dragoon.db.po.EnterpriseContactNemo;
import com.valvirex.dragoon.db.po.EnterpriseContactUser;
import com.valvirex.dragoon.db.po.ScheduledMeeting;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also usually provides
 * the DAOs used by the other classes.
 */
public class UserDBHelper extends OrmLiteSqliteOpenHelper {

    // increase the value if you want to take effect after app update
    public static final int DATABASE_VERSION = 128;

    /**
     * Appended to the numeric user id to form the file name, so user 42 is stored in "42_db.db".
     */
    private static final String DB_SUFFIX = "_db.db";

    /**
     * Number of getHelper calls not yet matched by a close. It is static because it counts uses of
     * the single shared instance, and close only releases that instance when this value falls to
     * zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * Cached DAOs, all null until their getter first succeeds. A field stays null when getDao
     * throws, so its getter returns null and tries again on the next call.
     */
    private Dao<UserProfile, Long> userProfileDao = null;
    private Dao<Config, Long> configDao = null;
    private Dao<UserDevice, Long> userDeviceDao = null;
    private Dao<LoginResponse, Long> loginRespDao = null;
    private Dao<NemoCircle, Long> nemoCircleDao = null;
    private Dao<UserNemoCircle, Long> userNemoCircleDao = null;
    private Dao<DeviceNemoCircle, Long> deviceNemoCircleDao = null;
    private Dao<KeyNemoEvent, Long> keyNemoEventDao = null;
    private Dao<VodFile, Long> vodFileDao = null;
    private Dao<Notification, Long> notificationDao = null;
    private Dao<LastSocketRegTime, Long> lastSocketRegTimeDao = null;
    private Dao<VodStorageSpace, Long> vodStorageSpaceDao = null;
    private Dao<UserConfig, Long> userConfigSpaceDao = null;
    private Dao<ServerConfigResponse, Long> serverConfigRespDao = null;
    private Dao<Album, Long> albumDao = null;
    private Dao<AlbumItem, Long> albumItemDao = null;
    private Dao<UploadFile, Long> uploadFileDao = null;
    private Dao<Promotion, Long> promotionDao = null;
    private Dao<LayerOperation, Long> layerOperationDao = null;
    private Dao<CallRecord, Long> callRecordDao = null;
    private Dao<NemoNettoolAdvice, Long> nemoNettoolAdviceDao = null;
    private Dao<CloudMeetingRoom, Long> cloudMeetingRoomDao = null;
    private Dao<LastSyncDataFlag, Long> lastSyncDataFlagDao = null;
    private Dao<EnterpriseContactUser, Long> enterpriseUserContactDao = null;
    private Dao<EnterpriseContactNemo, Long> enterpriseNemoContactDao = null;
    private Dao<EnterpriseContactGroup, Long> enterpriseContactGroupDao = null;
    private Dao<Enterprise, Long> enterpriseDao = null;
    private Dao<ScheduledMeeting, Long> scheduledMeetingDao = null;

    /**
     * The one shared instance handed out by getHelper. close sets it back to null once the usage
     * count reaches zero, and the next getHelper then builds a fresh one.
     */
    private static UserDBHelper helper = null;

    /**
     * Passes a null cursor factory and DATABASE_VERSION. The framework compares this version with
     * the one stored in the file to choose between onCreate for a new file and onUpgrade for an
     * older one.
     */
    public UserDBHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * Static synchronized, so it locks the class object, the same lock close takes. A call
     * therefore cannot run while close is tearing the instance down. userId only matters when no
     * instance exists. getHelper(ctx, 42) followed by getHelper(ctx, 7) returns the helper for
     * "42_db.db" both times and leaves the count at 2. Another user's file is opened only after
     * close has brought the count back to zero.
     */
    public static synchronized UserDBHelper getHelper(Context context, long userId) {
        if (helper == null) {
            helper = new UserDBHelper(context, getUserDbName(userId));
        }
        // Counted on every call, including calls that reuse the existing instance, because close
        // needs one decrement per caller before it really closes.
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Public so other code can derive the same file name, for example 7 becomes "7_db.db".
     */
    public static String getUserDbName(long userId) {
        return userId + DB_SUFFIX;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs only for a file that has no stored version yet, and builds every table straight
        // from the current entity annotations, so a new file never runs the upgrade steps. The
        // tables are created one after another. If one fails, the exception is only logged and the
        // tables listed after it are not created, while the method still returns normally.
        try {
            TableUtils.createTable(connectionSource, UserProfile.class);
            TableUtils.createTable(connectionSource, Config.class);
            TableUtils.createTable(connectionSource, UserDevice.class);
            TableUtils.createTable(connectionSource, LoginResponse.class);
            TableUtils.createTable(connectionSource, NemoCircle.class);
            TableUtils.createTable(connectionSource, UserNemoCircle.class);
            TableUtils.createTable(connectionSource, DeviceNemoCircle.class);
            TableUtils.createTable(connectionSource, ServerConfigResponse.class);
            TableUtils.createTable(connectionSource, UserConfig.class);
            TableUtils.createTable(connectionSource, KeyNemoEvent.class);
            TableUtils.createTable(connectionSource, VodFile.class);
            TableUtils.createTable(connectionSource, Notification.class);
            TableUtils.createTable(connectionSource, LastSocketRegTime.class);
            TableUtils.createTable(connectionSource, VodStorageSpace.class);

            TableUtils.createTable(connectionSource, Album.class);
            TableUtils.createTable(connectionSource, AlbumItem.class);
            TableUtils.createTable(connectionSource, UploadFile.class);
            TableUtils.createTable(connectionSource, Promotion.class);
            TableUtils.createTable(connectionSource, LayerOperation.class);
            TableUtils.createTable(connectionSource, CallRecord.class);
            TableUtils.createTable(connectionSource, NemoNettoolAdvice.class);
            TableUtils.createTable(connectionSource, CloudMeetingRoom.class);
            TableUtils.createTable(connectionSource, EnterpriseContactUser.class);
            TableUtils.createTable(connectionSource, EnterpriseContactNemo.class);
            TableUtils.createTable(connectionSource, EnterpriseContactGroup.class);
            TableUtils.createTable(connectionSource, Enterprise.class);
            TableUtils.createTable(connectionSource, ScheduledMeeting.class);
        } catch (SQLException e) {
            L.e("Unable to create datbases", e);
        }
    }

    /**
     * Each block runs when the stored version is below its number. A file at version 110 therefore
     * walks through every block in order, while one at 120 starts at the 121 block. The order
     * matters because later blocks drop or rebuild tables made by earlier ones. The 119 block
     * rebuilds the tables from 115 to 118, and the 122 block drops the 116 tables. A new step goes
     * at the end under a new number no higher than DATABASE_VERSION. Any exception ends the
     * remaining steps and is passed on, so the upgrade is rolled back and runs again on the next
     * open.
     */
    private void onOfficeUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                 int newVersion) {
        try {
            if (oldVersion < 111) {
                // ADD COLUMN with a DEFAULT gives every existing row that value in the new column.
                // Older rows therefore read an empty string here rather than NULL.
                String sql = "ALTER TABLE serverconfigresponse ADD COLUMN `cloudMeetingRoom` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
            }
            if (oldVersion < 112) {
                String sql = "ALTER TABLE config ADD COLUMN `hasObserverPermission` SMALLINT DEFAULT 0 ";
                database.execSQL(sql);
            }
            if (oldVersion < 113) {
                String sql = "ALTER TABLE serverconfigresponse ADD COLUMN `nemoNumberHelpUrl` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
            }
            if (oldVersion < 114) {
                String sql = "ALTER TABLE serverconfigresponse ADD COLUMN `tos` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
            }
            if (oldVersion < 115) {
                String sql = "ALTER TABLE userconfig ADD COLUMN `embedAEC` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
                sql = "ALTER TABLE userconfig ADD COLUMN `audioSource` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
            }
            // Creates the first versions of the two contact tables, each keyed by a text id. A
            // later block replaces both.
            if (oldVersion < 116) {
                String sql = "CREATE TABLE `enterpriseusercontact` (`id` VARCHAR, `type` SMALLINT, " +
                        "`name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `uId` BIGINT, " +
                        "`pic` VARCHAR DEFAULT '',`cCode` VARCHAR DEFAULT '',`phone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                sql = "CREATE TABLE `enterprisenemocontact` (`id` VARCHAR, `type` SMALLINT, " +
                        "`name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `nId` BIGINT, " +
                        "`number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);
            }
            if ( oldVersion < 117 ) {
                String sql = "CREATE TABLE `lastsyncdataflag` (`id` BIGINT, " +
                        "`lastsyncencontactversion` VARCHAR DEFAULT '0', PRIMARY KEY (`id`) )";
                database.execSQL(sql);
            }
            if (oldVersion < 118) {
                // A plain DROP TABLE needs callrecord to exist. If it does not, execSQL throws and
                // the catch at the end stops every step after this one.
                String sql = "DROP TABLE callrecord";
                database.execSQL(sql);
                // The table is dropped and then rebuilt with remoteUrl as its primary key, so any
                // stored call records are discarded rather than carried over.
                sql = "CREATE TABLE `callrecord` (`remoteUrl` VARCHAR," +
                        "`dailNumber` VARCHAR DEFAULT '', " +
                        "`displayName` VARCHAR DEFAULT '', " +
                        "`callStatus` SMALLINT DEFAULT 0, " +
                        "`startTime` BIGINT DEFAULT 0," +
                        "`endTime` BIGINT DEFAULT 0," +
                        "`callType` SMALLINT DEFAULT 0," +
                        "`userPictureUrl` VARCHAR DEFAULT ''," +
                        "`roompwd` VARCHAR DEFAULT ''," +
                        "`deviceId` BIGINT DEFAULT 0," +
                        "`hasRead` BIGINT DEFAULT 0," +
                        "PRIMARY KEY (`remoteUrl`) )";
                database.execSQL(sql);

            }
            if (oldVersion < 119) {
                // Every drop in this block uses IF EXISTS, so the block succeeds whether or not
                // the earlier steps ever made these tables. Each table is then created again
                // empty.
                String sql = "DROP TABLE IF EXISTS userconfig";
                database.execSQL(sql);
                sql = "CREATE TABLE `userconfig` (`id` BIGINT, `storageInMinutes` BIGINT DEFAULT 0, `watermarkClearable` SMALLINT DEFAULT 0,`vodDownloadable` SMALLINT DEFAULT 0,`flowControl` VARCHAR DEFAULT '',`embedAEC` VARCHAR DEFAULT '',`audioSource` VARCHAR DEFAULT '',PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                sql = "DROP TABLE IF EXISTS lastsyncdataflag";
                database.execSQL(sql);
                sql = "CREATE TABLE `lastsyncdataflag` (`id` BIGINT, " +
                        "`lastsyncencontactversion` VARCHAR DEFAULT '0', PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                sql = "DROP TABLE IF EXISTS enterpriseusercontact";
                database.execSQL(sql);
                sql = "DROP TABLE IF EXISTS enterprisenemocontact";
                database.execSQL(sql);

                sql = "CREATE TABLE `enterpriseusercontact` (`id` VARCHAR, `type` SMALLINT, " +
                        "`name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `uId` BIGINT, " +
                        "`pic` VARCHAR DEFAULT '',`cCode` VARCHAR DEFAULT '',`phone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                sql = "CREATE TABLE `enterprisenemocontact` (`id` VARCHAR, `type` SMALLINT, " +
                        "`name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `nId` BIGINT, " +
                        "`number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                sql = "DROP TABLE IF EXISTS callrecord";
                database.execSQL(sql);
                sql = "CREATE TABLE `callrecord` (`remoteUrl` VARCHAR," +
                        "`dailNumber` VARCHAR DEFAULT '', " +
                        "`displayName` VARCHAR DEFAULT '', " +
                        "`callStatus` SMALLINT DEFAULT 0, " +
                        "`startTime` BIGINT DEFAULT 0," +
                        "`endTime` BIGINT DEFAULT 0," +
                        "`callType` SMALLINT DEFAULT 0," +
                        "`userPictureUrl` VARCHAR DEFAULT ''," +
                        "`roompwd` VARCHAR DEFAULT ''," +
                        "`deviceId` BIGINT DEFAULT 0," +
                        "`hasRead` BIGINT DEFAULT 0," +
                        "PRIMARY KEY (`remoteUrl`) )";
                database.execSQL(sql);
            }
            //version 120
            if (oldVersion < 120) {
                // There is no WHERE clause, so this blanks dailNumber in every existing call
                // record.
                String sql = "UPDATE callrecord SET dailNumber='' ";
                database.execSQL(sql);
            }
            if (oldVersion < 121) {
                String sql = "ALTER TABLE serverconfigresponse ADD COLUMN `sharingServerUrl` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
            }

            if (oldVersion < 122) {
                // These drops have no IF EXISTS and depend on the tables left by the earlier
                // blocks. A file at 121 still has them from when it passed 119, and a file below
                // 119 gets them from the 119 block earlier in this same run.
                String sql = "DROP TABLE lastsyncdataflag";
                database.execSQL(sql);

                sql = "DROP TABLE enterpriseusercontact";
                database.execSQL(sql);
                sql = "DROP TABLE enterprisenemocontact";
                database.execSQL(sql);

                // The replacement tables use new names and extra display-name columns. The dropped
                // rows are not copied across, so the enterprise contact data starts empty after
                // this step.
                sql = "CREATE TABLE `enterprisecontactuser` (`id` VARCHAR, " +
                        "`displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', `enterpriseId` VARCHAR DEFAULT '', `uId` BIGINT, " +
                        "`pic` VARCHAR DEFAULT '',`cCode` VARCHAR DEFAULT '',`phone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);
                sql = "CREATE TABLE `enterprisecontactnemo` (`id` VARCHAR, " +
                        "`displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', `enterpriseId` VARCHAR DEFAULT '', `nId` BIGINT, " +
                        "`number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                sql = "CREATE TABLE `enterprisecontactgroup` (`id` VARCHAR, " +
                        "`displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', " +
                        "`enterpriseId` VARCHAR DEFAULT '',`confumber` VARCHAR DEFAULT '', `nemoIds` VARCHAR DEFAULT '', `userIds` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                // Same shape as the tables above: a text id key plus name, admin details and a
                // numeric version column.
                sql = "CREATE TABLE `enterprise` (`id` VARCHAR, " +
                        "`name` VARCHAR DEFAULT '', `version` BIGINT, `adminName` VARCHAR DEFAULT '',`adminPhone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);
            }
            if (oldVersion < 123) {
                // Four flags are added to config, each defaulting to 0 for existing rows.
                String sql = "ALTER TABLE config ADD COLUMN `disableReminderIncall` SMALLINT DEFAULT 0 ";
                database.execSQL(sql);
                sql = "ALTER TABLE config ADD COLUMN `contactObserverOnly` SMALLINT DEFAULT 0 ";
                database.execSQL(sql);
                sql = "ALTER TABLE config ADD COLUMN `observerAutoMute` SMALLINT DEFAULT 0 ";
                database.execSQL(sql);
                sql = "ALTER TABLE config ADD COLUMN `disableRecordWhenMonitor` SMALLINT DEFAULT 0 ";
                database.execSQL(sql);
            }
            if (oldVersion < 124) {
                String sql = "ALTER TABLE serverconfigresponse ADD COLUMN `liveEntryUrl` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
            }

            if (oldVersion < 126) {
                // There is no step numbered 125, so a file at 124 or 125 both run this step next.
                // The column has no DEFAULT, so existing video rows hold NULL in meetingRoomId.
                String sql = "ALTER TABLE vodfile ADD COLUMN `meetingRoomId` VARCHAR ";
                database.execSQL(sql);
            }
            if (oldVersion < 127) {
                // Requires enterprisecontactgroup, which the 122 block created either in this run
                // or in an earlier one.
                String sql = "ALTER TABLE enterprisecontactgroup ADD COLUMN `h323Ids` VARCHAR DEFAULT '' ";
                database.execSQL(sql);
            }
            if (oldVersion < 128) {
                // version 128 all
                String sql = "DROP TABLE IF EXISTS enterprisecontactnemo";
                database.execSQL(sql);
                sql = "CREATE TABLE `enterprisecontactnemo` (`id` VARCHAR, " +
                        "`displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', `enterpriseId` VARCHAR DEFAULT '', " +
                        "`systemId` VARCHAR, `number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', `type` SMALLINT, `callUri` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )";
                database.execSQL(sql);

                // Adds a column to serverconfigresponse, defaulting to an empty string, as the
                // earlier server config steps do.
                sql = "ALTER TABLE serverconfigresponse ADD COLUMN `appInviteMeetingUrl` VARCHAR DEFAULT '' ";
                database.execSQL(sql);

                // Upgraded files get the scheduled meeting table only here. New files get it from
                // onCreate.
                sql = "CREATE TABLE `scheduledmeeting` (`id` VARCHAR, `startTime` BIGINT, `endTime` BIGINT, `ownerName` " +
                        "VARCHAR DEFAULT '', `ownerAvatar` VARCHAR DEFAULT '',`createTime` BIGINT, `title` VARCHAR DEFAULT '', `readStatus` SMALLINT, PRIMARY KEY (`id`) )";
                database.execSQL(sql);
            }
        } catch (Exception e) {
            L.e("onUpgrade sql error ", e);
            // The helper's signature declares no checked exceptions, so the failure is wrapped in
            // the unchecked android.database.SQLException, which can leave onUpgrade and reach the
            // framework.
            throw new android.database.SQLException("onUpgrade sql error", e);
        }
    }

    /**
     * Called when the database is upgraded; applies the incremental schema changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // The framework calls this when the stored version is lower than DATABASE_VERSION.
        // newVersion is always the value given to the constructor.
        L.i("upgrade database from version " + oldVersion + " to new " + newVersion);
        // Both versions are passed on, but the steps only test oldVersion. Every block numbered
        // above the stored version runs.
        onOfficeUpgrade(database,connectionSource,oldVersion,newVersion);
    }

    /**
     * Returns the Database Access Object for this class.
     */
    public Dao<UserProfile, Long> getUserProfileDao() {
        // This is the pattern every DAO getter follows. The first call asks OrmLite for the DAO
        // and stores it. If that throws, the error is logged and null is returned, and the next
        // call tries again. Callers must allow for a null result.
        if (userProfileDao == null) {
            try {
                userProfileDao = getDao(UserProfile.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return userProfileDao;
    }

    /**
     * Config rows share their id with the device they belong to, as set in
     * saveSyncDeviceListResponse.
     */
    public Dao<Config, Long> getConfigDao() {
        if (configDao == null) {
            try {
                configDao = getDao(Config.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return configDao;
    }

    public Dao<UserDevice, Long> getUserDeviceDao() {
        if (userDeviceDao == null) {
            try {
                userDeviceDao = getDao(UserDevice.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return userDeviceDao;
    }

    /**
     * The login response is read back under the fixed id 1 in deleteAllDevicesExceptThis.
     */
    public Dao<LoginResponse, Long> getLoginRespDao() {
        if (loginRespDao == null) {
            try {
                loginRespDao = getDao(LoginResponse.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return loginRespDao;
    }

    public Dao<NemoCircle, Long> getNemoCircleDao() {
        if (nemoCircleDao == null) {
            try {
                nemoCircleDao = getDao(NemoCircle.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return nemoCircleDao;
    }

    public Dao<UserNemoCircle, Long> getUserNemoCircle() {
        if(userNemoCircleDao == null) {
            try {
                userNemoCircleDao = getDao(UserNemoCircle.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return userNemoCircleDao;
    }

    public Dao<DeviceNemoCircle, Long> getDeviceNemoCircle() {
        if(deviceNemoCircleDao == null) {
            try {
                deviceNemoCircleDao = getDao(DeviceNemoCircle.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return deviceNemoCircleDao;
    }

    /**
     * The call record table is keyed by remoteUrl in the schema the upgrade steps build.
     */
    public Dao<CallRecord, Long> getCallRecordDao() {
        if(callRecordDao == null) {
            try {
                callRecordDao = getDao(CallRecord.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return callRecordDao;
    }

    /**
     * The DAO is only built on demand. Whether its table exists depends on the file's history,
     * since the 119 block creates it and the 122 block drops it.
     */
    public Dao<LastSyncDataFlag, Long> getLastSyncDataFlagDao() {
        if (lastSyncDataFlagDao == null) {
            try {
                lastSyncDataFlagDao = getDao(LastSyncDataFlag.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return lastSyncDataFlagDao;
    }

    public void createOrUpdateUserDeviceConfig(Config config) {
        // A null config is ignored. createOrUpdate inserts the row when its id is new and updates
        // it otherwise. Any exception is logged and swallowed, so the caller cannot tell that the
        // save failed. Inside a device sync, one bad config does not stop the remaining devices.
        try {
            if (config != null) {
                getConfigDao().createOrUpdate(config);
            }

        } catch (Exception e) {
            L.e("sql error when save user device Config", e);

        }
    }

    public void saveSyncDeviceListResponse(final List<UserDevice> userDevices) {
        try {
            if (userDevices != null) {
                // A null list does nothing. An empty list still runs the callable, so the delete
                // removes every seen device except the signed-in one. All the work runs as one
                // OrmLite batch on the device DAO.
                getUserDeviceDao().callBatchTasks(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        try {
                            // The delete has to run before the save. Every saved device is marked
                            // as seen below, so deleting afterwards would remove the rows just
                            // written, apart from the signed-in device. Devices missing from the
                            // new list are removed, and the listed ones are written back.
                            deleteAllDevicesExceptThis();
                            for (UserDevice userDevice : userDevices) {
                                if (userDevice.getConfig() != null) {
                                    // The config takes its device's id, so device 7 stores its
                                    // config under config id 7 and the two rows stay linked by
                                    // key.
                                    userDevice.getConfig().setId(userDevice.getId());
                                    createOrUpdateUserDeviceConfig(userDevice.getConfig());
                                }
                                // Every incoming device is stored with type 2 and marked as seen,
                                // which lets the next sync's delete remove it if the server stops
                                // listing it.
                                userDevice.setType(2);
                                userDevice.setSeenDevice(true);
                                getUserDeviceDao().createOrUpdate(userDevice);
                            }
                            return true;
                        } catch (Exception e) {
                            L.e("sql error when move user device", e);
                            // Rethrown so callBatchTasks fails as well. The outer catch then logs
                            // it, and saveSyncDeviceListResponse still returns normally.
                            throw e;
                        }
                    }

                    /**
                     * Delete the user another mobile devices if exist.
                     */
                    private void deleteAllDevicesExceptThis() {
                        try {
                            // The signed-in device comes from the login response stored under id
                            // 1. If there is no such row, or it has no device, nothing is deleted,
                            // and the incoming devices are merged over whatever rows already
                            // exist.
                            LoginResponse loginResponse = getLoginRespDao().queryForId(1L);
                            if(loginResponse != null && loginResponse.getUserDevice() != null) {
                                // Deletes rows whose id differs from the signed-in device and
                                // whose seenDevice flag is true. With signed-in device 5 and seen
                                // rows 5, 6 and 7, only 6 and 7 are removed. Rows not marked as
                                // seen are kept.
                                DeleteBuilder<UserDevice, Long> deleteBuilder = getUserDeviceDao().deleteBuilder();
                                Where<UserDevice, Long> where = deleteBuilder.where();
                                where.ne("id", loginResponse.getUserDevice().getId());
                                where.and().eq("seenDevice", true);
                                deleteBuilder.delete();
                            }
                        } catch (SQLException e) {
                            // A failed delete is only logged, and the save loop still runs
                            // afterwards.
                            L.e("sql error", e);
                        }
                    }

                });
            }
        } catch (Exception e) {
            L.e("Exception e", e);
        }
    }

    /**
     * An id of zero or below returns null without a query. A missing row also gives null from
     * queryForId, and so does any exception, so null covers all three cases.
     */
    public UserProfile getUserProfile(long id) {
        try {
            if(id > 0) {
                return getUserProfileDao().queryForId(id);
            }

        } catch (Exception e) {
            L.e("sql error when save user device Config", e);
        }
        return null;
    }

    /**
     * A null profile is ignored. Otherwise the profile is inserted or updated by its id, and
     * errors are only logged.
     */
    public void createOrUpdateUserProfile(UserProfile user) {
        try {
            if (user != null) {
                getUserProfileDao().createOrUpdate(user);
            }

        } catch (Exception e) {
            L.e("sql error when save user device Config", e);

        }
    }

    public Dao<KeyNemoEvent, Long> getKeyNemoEventDao() {
        if (keyNemoEventDao == null) {
            try {
                keyNemoEventDao = getDao(KeyNemoEvent.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return keyNemoEventDao;
    }

    public Dao<VodFile, Long> getVodFileDao() {
        if (vodFileDao == null) {
            try {
                vodFileDao = getDao(VodFile.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return vodFileDao;
    }

    /**
     * Its table comes from onCreate for new files, or from the 128 upgrade step.
     */
    public Dao<ScheduledMeeting, Long> getScheduledMeetingDao() {
        if (scheduledMeetingDao == null) {
            try {
                scheduledMeetingDao = getDao(ScheduledMeeting.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return scheduledMeetingDao;
    }

    /**
     * This table holds a single row with id 1 that carries both timestamps read and written below.
     */
    public Dao<LastSocketRegTime, Long> getLastSocketRegTimeDao() {
        if (lastSocketRegTimeDao == null) {
            try {
                lastSocketRegTimeDao = getDao(LastSocketRegTime.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return lastSocketRegTimeDao;
    }

    public Dao<VodStorageSpace, Long> getVodStorageSpaceDao() {
        if (vodStorageSpaceDao == null) {
            try {
                vodStorageSpaceDao = getDao(VodStorageSpace.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return vodStorageSpaceDao;
    }

    /**
     * The DAO for UserConfig, whose table the 119 step rebuilt.
     */
    public Dao<UserConfig, Long> getUserConfigDao() {
        if (userConfigSpaceDao == null) {
            try {
                userConfigSpaceDao = getDao(UserConfig.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return userConfigSpaceDao;
    }

    public Dao<Album, Long> getAlbumDao() {
        if (albumDao == null) {
            try {
                albumDao = getDao(Album.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return albumDao;
    }

    public Dao<AlbumItem, Long> getAlbumItemDao() {
        if (albumItemDao == null) {
            try {
                albumItemDao = getDao(AlbumItem.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return albumItemDao;
    }

    public Dao<UploadFile, Long> getUploadFileDao() {
        if (uploadFileDao == null) {
            try {
                uploadFileDao = getDao(UploadFile.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return uploadFileDao;
    }

    public Dao<Promotion, Long> getPromotionDao() {
        if (promotionDao == null) {
            try {
                promotionDao = getDao(Promotion.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return promotionDao;
    }

    public Dao<Notification, Long> getNotificationDao() {
        // The getter returns the cached value unless it is null. A failed getDao leaves it null so
        // the next call retries.
        if (notificationDao == null) {
            try {
                notificationDao = getDao(Notification.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return notificationDao;
    }

    public Dao<ServerConfigResponse, Long> getServerConfigRespDao() {
        if(serverConfigRespDao == null) {
            try {
                serverConfigRespDao = getDao(ServerConfigResponse.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return serverConfigRespDao;
    }

    public Dao<LayerOperation, Long> getLayerOperationDao() {
        if(layerOperationDao == null) {
            try {
                layerOperationDao = getDao(LayerOperation.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return layerOperationDao;
    }

    public Dao<NemoNettoolAdvice, Long> getNemoNettoolAdviceDao() {
        if(nemoNettoolAdviceDao == null) {
            try {
                nemoNettoolAdviceDao = getDao(NemoNettoolAdvice.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return nemoNettoolAdviceDao;
    }

    public Dao<CloudMeetingRoom, Long> getCloudMeetingRoomDao() {
        if(cloudMeetingRoomDao == null) {
            try {
                cloudMeetingRoomDao = getDao(CloudMeetingRoom.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return cloudMeetingRoomDao;
    }

    /**
     * Its table is enterprisecontactuser, created by the 122 step.
     */
    public Dao<EnterpriseContactUser, Long> getEnterpriseUserContactDao() {
        if (enterpriseUserContactDao == null) {
            try {
                enterpriseUserContactDao = getDao(EnterpriseContactUser.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return enterpriseUserContactDao;
    }

    /**
     * Its table is enterprisecontactnemo, rebuilt with the current columns by the 128 step.
     */
    public Dao<EnterpriseContactNemo, Long> getEnterpriseNemoContactDao() {
        if (enterpriseNemoContactDao == null) {
            try {
                enterpriseNemoContactDao = getDao(EnterpriseContactNemo.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return enterpriseNemoContactDao;
    }

    public Dao<EnterpriseContactGroup, Long> getEnterpriseContactGroupDao() {
        if (enterpriseContactGroupDao == null) {
            try {
                enterpriseContactGroupDao = getDao(EnterpriseContactGroup.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return enterpriseContactGroupDao;
    }

    public Dao<Enterprise, Long> getEnterpriseDao() {
        if (enterpriseDao == null) {
            try {
                enterpriseDao = getDao(Enterprise.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return enterpriseDao;
    }

    /**
     * get the local cache time for user's socket register
     */
    public long getUserLastNotifTime() {
        try {
            // Reads the fixed row with id 1. The result is 0 when that row does not exist yet or
            // the query throws SQLException, so callers treat 0 as no stored time.
            LastSocketRegTime socketRegTime = getLastSocketRegTimeDao()
                    .queryForId(1L);
            if (socketRegTime != null) {
                return socketRegTime.getWsLastTimestamp();
            }

        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return 0;
    }

    public void setUserLastNotifTime(long lastTimestamp) {
        // An upsert done by hand. When the row exists, only the websocket timestamp on the loaded
        // object changes, so update writes back the sync timestamp it already held. When it is
        // missing, a new row with id 1 is created, and its other timestamp keeps the entity's
        // default. Setting 1500 on an empty table creates row 1 holding 1500.
        try {
            LastSocketRegTime socketRegTime = getLastSocketRegTimeDao()
                    .queryForId(1L);
            if (socketRegTime != null) {
                socketRegTime.setWsLastTimestamp(lastTimestamp);
                getLastSocketRegTimeDao().update(socketRegTime);
            } else {
                socketRegTime = new LastSocketRegTime();
                socketRegTime.setId(1L);
                socketRegTime.setWsLastTimestamp(lastTimestamp);
                getLastSocketRegTimeDao().create(socketRegTime);
            }

        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * get the local cache time for user's lastSyncDataTimestamp
     */
    public long getUserLastSyncDataTime() {
        try {
            // Reads the same id 1 row as getUserLastNotifTime but returns its sync timestamp, with
            // 0 when the row is missing or the query fails.
            LastSocketRegTime socketRegTime = getLastSocketRegTimeDao()
                    .queryForId(1L);
            if (socketRegTime != null) {
                return socketRegTime.getLastSyncDataTimestamp();
            }

        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return 0;
    }

    public void setUserLastSyncDataTime(long lastTimestamp) {
        // Mirrors setUserLastNotifTime for the sync timestamp. Updating the loaded row keeps the
        // websocket timestamp unchanged, and the first call creates row 1.
        try {
            LastSocketRegTime socketRegTime = getLastSocketRegTimeDao()
                    .queryForId(1L);
            if (socketRegTime != null) {
                socketRegTime.setLastSyncDataTimestamp(lastTimestamp);
                getLastSocketRegTimeDao().update(socketRegTime);
            } else {
                socketRegTime = new LastSocketRegTime();
                socketRegTime.setId(1L);
                socketRegTime.setLastSyncDataTimestamp(lastTimestamp);
                getLastSocketRegTimeDao().create(socketRegTime);
            }

        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */

    @Override
    public void close() {
        // Takes the same class lock as getHelper. Each call removes one use. Only the call that
        // brings the count to zero drops the cached DAOs, clears the shared instance and closes
        // the connection, and any other call only decrements. With two getHelper calls the first
        // close leaves 1 and does nothing, and the second reaches 0 and closes. Once the count is
        // already at zero, a further call takes it below zero and closes nothing.
        synchronized (UserDBHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                configDao = null;
                userProfileDao = null;
                userDeviceDao = null;
                loginRespDao = null;
                nemoCircleDao = null;
                userNemoCircleDao = null;
                deviceNemoCircleDao = null;
                keyNemoEventDao = null;
                vodFileDao = null;
                notificationDao = null;
                lastSocketRegTimeDao = null;
                vodStorageSpaceDao = null;
                // Clearing the static field makes the next getHelper build a new instance, which
                // uses that call's userId for the file name.
                helper = null;
                userConfigSpaceDao = null;
                serverConfigRespDao = null;
                albumDao = null;
                albumItemDao = null;
                uploadFileDao = null;
                promotionDao = null;
                layerOperationDao = null;
                callRecordDao = null;
                nemoNettoolAdviceDao = null;
                cloudMeetingRoomDao = null;
                lastSyncDataFlagDao = null;
                enterpriseUserContactDao = null;
                enterpriseNemoContactDao = null;
                enterpriseDao = null;
                enterpriseContactGroupDao = null;
                // Called last, after the DAO references have been dropped, to release the OrmLite
                // connection source and the SQLite database held by this instance.
                super.close();
            }
        }
    }
}
