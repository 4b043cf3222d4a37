/*
 * Opens and manages one SQLite database per signed-in user through OrmLite, creating every table
 * on first open and migrating older schemas step by step when the stored version is below
 * DATABASE_VERSION. getHelper hands out a single static instance and counts the references to it.
 * close gives one reference back, and only the close that brings the count to zero drops the
 * cached DAOs and closes the database. Callers reach tables through lazily created DAO getters, a
 * few methods that read or write single rows, a batch save of the synced device list, and methods
 * that empty whole tables. Most methods log and swallow SQL errors, returning null or 0 or doing
 * nothing, so callers must cope with null DAOs and absent rows.
 */
package com.valvirex.android.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.log.L;

import com.valvirex.android.business.CallRecord;
import com.valvirex.android.db.ExtentionDistributor;
import com.valvirex.android.db.po.CloudResource;
import com.valvirex.android.db.po.ContactNumber;
import com.valvirex.android.db.po.ContactRelation;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.valvirex.android.db.po.Department;
import com.valvirex.android.db.po.Enterprise;
import com.valvirex.android.db.po.EnterpriseContactGroup;
import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.db.po.GroupDepart;
import com.valvirex.android.db.po.MyFolderData;
import com.valvirex.android.db.po.OperationGuide;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.db.po.ShareCenterFolder;
import com.valvirex.android.db.po.XyVideoFolderData;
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
 * Per-user database helper. Creates the tables in onCreate and migrates
 * older schemas in onUpgrade.
 */
public class UserDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Schema version written into the database file. It must equal the highest bound tested in
     * onOfficeUpgrade, which is 158. To raise it, add a new `if (oldVersion < N)` block for the
     * change. A brand-new table also needs a createTable call in onCreate, because fresh installs
     * run onCreate and never onUpgrade.
     */
    public static final int DATABASE_VERSION = 158;
    private static String TAG = UserDBHelper.class.getSimpleName();

    /**
     * Appended to the numeric user id to form the per-user database file name; see getUserDbName.
     */
    private static final String DB_SUFFIX = "_db.db";

    /**
     * Each DAO field starts null and is filled on first use by its getter. resetTable nulls the
     * fields it lists when the helper is released, so those are looked up again on the next
     * instance.
     */
    private Dao<VodFile, Long> vodFileDao = null;
    private Dao<VodStorageSpace, Long> vodStorageSpaceDao = null;
    private Dao<UserProfile, Long> userProfileDao = null;
    private Dao<Config, Long> configDao = null;
    private Dao<UserDevice, Long> userDeviceDao = null;
    private Dao<LoginResponse, Long> loginRespDao = null;
    private Dao<NemoCircle, Long> nemoCircleDao = null;
    private Dao<UserNemoCircle, Long> userNemoCircleDao = null;
    private Dao<DeviceNemoCircle, Long> deviceNemoCircleDao = null;
    private Dao<KeyNemoEvent, Long> keyNemoEventDao = null;
    private Dao<Notification, Long> notificationDao = null;
    private Dao<LastSocketRegTime, Long> lastSocketRegTimeDao = null;
    /**
     * Counts getHelper calls not yet matched by close. It is static because it tracks the one
     * shared instance, and both of its writers hold the class lock while changing it.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    /**
     * The shared instance. It is null until the first getHelper call, and resetTable sets it back
     * to null when the last reference is closed.
     */
    private static UserDBHelper helper = null;
    private Dao<ServerConfigResponse, Long> serverConfigRespDao = null;
    private Dao<UserConfig, Long> userConfigSpaceDao = null;
    private Dao<Album, Long> albumDao = null;
    private Dao<AlbumItem, Long> albumItemDao = null;
    private Dao<UploadFile, Long> uploadFileDao = null;
    private Dao<Promotion, Long> promotionDao = null;
    private Dao<LayerOperation, Long> layerOperationDao = null;
    private Dao<NemoNettoolAdvice, Long> nemoNettoolAdviceDao = null;
    private Dao<CloudMeetingRoom, Long> cloudMeetingRoomDao = null;
    private Dao<LastSyncDataFlag, Long> lastSyncDataFlagDao = null;
    private Dao<CallRecord, Long> callRecordDao = null;
    private Dao<EnterpriseContactUser, Long> enterpriseUserContactDao = null;
    private Dao<EnterpriseContactNemo, Long> enterpriseNemoContactDao = null;
    private Dao<Enterprise, Long> enterpriseDao = null;
    private Dao<EnterpriseContactGroup, Long> enterpriseContactGroupDao = null;
    private Dao<ScheduledMeeting, Long> scheduledMeetingDao = null;
    private Dao<Department, Long> departmentsDao = null;
    private Dao<GroupDepart, Long> groupDepartsDao = null;
    private Dao<ContactNumber, Long> contactNumbersDao = null;
    private Dao<ContactRelation, Long> contactRelationDao = null;
    private Dao<DbAvailableCMR, Long> availableCMRDao = null;
    private Dao<RecentScheduled, Long> recentScheduleDao = null;
    private Dao<OperationGuide, Long> operationDao = null;
    private Dao<ExtentionDistributor, Long> extentionDistributorDao = null;
    private Dao<ShareCenterFolder, Long> shareCenterFolderDao = null;
    private Dao<MyFolderData, Long> myFolderDao = null;
    private Dao<XyVideoFolderData, Long> xyFolderDao = null;

    /**
     * Reassigned on every getCloudResourceDao call rather than only while null.
     */
    private Dao<CloudResource, Long> cloudResourceDao = null;

    /**
     * Names the file dbName and passes a null cursor factory, so the platform default is used.
     * SQLiteOpenHelper decides on first database access whether onCreate or onUpgrade runs,
     * comparing the file's stored version with DATABASE_VERSION.
     */
    public UserDBHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * Called when the database is first created; creates all tables.
     */
    @Override
    public synchronized void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Creates every mapped table from its OrmLite annotations in one pass. A fresh install
        // reaches the final schema through this list alone, so every table the upgrade steps
        // create must also appear here, with the same columns the upgraded schema ends up with.
        try {
            L.i(TAG, "onCreate: ");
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
            TableUtils.createTable(connectionSource, CallRecord.class);
            TableUtils.createTable(connectionSource, Album.class);
            TableUtils.createTable(connectionSource, AlbumItem.class);
            TableUtils.createTable(connectionSource, UploadFile.class);
            TableUtils.createTable(connectionSource, Promotion.class);
            TableUtils.createTable(connectionSource, LayerOperation.class);
            TableUtils.createTable(connectionSource, NemoNettoolAdvice.class);
            TableUtils.createTable(connectionSource, CloudMeetingRoom.class);
            TableUtils.createTable(connectionSource, EnterpriseContactUser.class);
            TableUtils.createTable(connectionSource, EnterpriseContactNemo.class);
            TableUtils.createTable(connectionSource, EnterpriseContactGroup.class);
            TableUtils.createTable(connectionSource, Enterprise.class);
            TableUtils.createTable(connectionSource, ScheduledMeeting.class);
            TableUtils.createTable(connectionSource, Department.class);
            TableUtils.createTable(connectionSource, GroupDepart.class);
            TableUtils.createTable(connectionSource, ContactNumber.class);
            TableUtils.createTable(connectionSource, ContactRelation.class);
            TableUtils.createTable(connectionSource, DbAvailableCMR.class);
            TableUtils.createTable(connectionSource, RecentScheduled.class);
            TableUtils.createTable(connectionSource, OperationGuide.class);
            TableUtils.createTable(connectionSource, ExtentionDistributor.class);
            TableUtils.createTable(connectionSource, ShareCenterFolder.class);
            TableUtils.createTable(connectionSource, MyFolderData.class);
            TableUtils.createTable(connectionSource, XyVideoFolderData.class);
            TableUtils.createTable(connectionSource, CloudResource.class);
        } catch (SQLException e) {
            // The exception is logged and not rethrown, so SQLiteOpenHelper still treats creation
            // as successful and records DATABASE_VERSION. Tables created before the failing call
            // remain, and the ones after it are not created.
            L.e("Unable to create datbases", e);
        }
    }

    /**
     * Returns the shared instance, creating it on the first call with the database named after
     * userid. While an instance exists, later calls ignore userid. To switch users, every holder
     * must close first so the count reaches zero and helper is cleared. Each call adds one to
     * usageCounter and must be matched by exactly one close. Example: two getHelper calls followed
     * by one close leave the count at 1 and the database open.
     */
    public static synchronized UserDBHelper getHelper(Context context, long userid) {
        if (helper == null) {
            helper = new UserDBHelper(context, getUserDbName(userid));
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Builds the file name from the id; for example, userId 42 gives "42_db.db".
     */
    public static String getUserDbName(long userId) {
        return userId + DB_SUFFIX;
    }

    /**
     * Called when the stored database version is lower than DATABASE_VERSION;
     * migrates the schema step by step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // onOfficeUpgrade chooses its steps from oldVersion alone; newVersion is only written to
        // the log here.
        L.i(TAG, "upgrade database from version " + oldVersion + " to new " + newVersion);
        onOfficeUpgrade(db, connectionSource, oldVersion, newVersion);
    }

    /**
     * Runs cumulative migration steps. Each block is guarded by oldVersion < N, moves the schema
     * to version N, and the blocks run in ascending order, so a step can rely on the tables and
     * columns left by the steps before it. Example: a database stored at version 152 runs the
     * blocks for 153 through 158 and skips all the others. There is no block for 125, 135 or 136,
     * so passing through those versions changes nothing. SQLiteOpenHelper wraps onUpgrade in one
     * transaction and stores the new version only if it returns normally.
     */
    private void onOfficeUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                                 int newVersion) {
        try {
            // ALTER TABLE ADD COLUMN gives existing rows the declared default and fails if the
            // column already exists. For that reason each of these steps must run at most once
            // against a given database.
            if (oldVersion < 111) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `cloudMeetingRoom` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 112) {
                db.execSQL("ALTER TABLE config ADD COLUMN `hasObserverPermission` SMALLINT DEFAULT 0 ");
            }
            if (oldVersion < 113) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `nemoNumberHelpUrl` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 114) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `tos` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 115) {
                db.execSQL("ALTER TABLE userconfig ADD COLUMN `embedAEC` VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE userconfig ADD COLUMN `audioSource` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 116) {
                // Creates the first enterprise contact tables with raw SQL instead of TableUtils.
                // Step 119 drops and rebuilds both of them, and step 122 drops them for good in
                // favour of differently named tables.
                db.execSQL("CREATE TABLE `enterpriseusercontact` (`id` VARCHAR, `type` SMALLINT, `name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `uId` BIGINT, `pic` VARCHAR DEFAULT '',`cCode` VARCHAR DEFAULT '',`phone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
                db.execSQL("CREATE TABLE `enterprisenemocontact` (`id` VARCHAR, `type` SMALLINT, `name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `nId` BIGINT, `number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
            }
            if (oldVersion < 117) {
                // Holds the last synced contact version as text, with '0' as its default.
                db.execSQL("CREATE TABLE `lastsyncdataflag` (`id` BIGINT, `lastsyncencontactversion` VARCHAR DEFAULT '0', PRIMARY KEY (`id`) )");
            }
            if (oldVersion < 118) {
                // SQLite's ALTER TABLE cannot change a primary key, so the table is dropped and
                // created again with remoteUrl as its key. Any stored call records are lost.
                db.execSQL("DROP TABLE callrecord");
                db.execSQL("CREATE TABLE `callrecord` (`remoteUrl` VARCHAR,`dailNumber` VARCHAR DEFAULT '', `displayName` VARCHAR DEFAULT '', `callStatus` SMALLINT DEFAULT 0, `startTime` BIGINT DEFAULT 0,`endTime` BIGINT DEFAULT 0,`callType` SMALLINT DEFAULT 0,`userPictureUrl` VARCHAR DEFAULT '',`roompwd` VARCHAR DEFAULT '',`deviceId` BIGINT DEFAULT 0,`hasRead` BIGINT DEFAULT 0,PRIMARY KEY (`remoteUrl`) )");
            }
            if (oldVersion < 119) {
                // Rebuilds five tables with DROP TABLE IF EXISTS, so the step works whether or not
                // the earlier steps created them. Every row in userconfig, lastsyncdataflag, both
                // enterprise contact tables and callrecord is discarded. A database below 118
                // drops and creates callrecord twice, once at 118 and again here.
                db.execSQL("DROP TABLE IF EXISTS userconfig");
                db.execSQL("CREATE TABLE `userconfig` (`id` BIGINT, `storageInMinutes` BIGINT DEFAULT 0, `watermarkClearable` SMALLINT DEFAULT 0,`vodDownloadable` SMALLINT DEFAULT 0,`flowControl` VARCHAR DEFAULT '',`embedAEC` VARCHAR DEFAULT '',`audioSource` VARCHAR DEFAULT '',PRIMARY KEY (`id`) )");
                db.execSQL("DROP TABLE IF EXISTS lastsyncdataflag");
                db.execSQL("CREATE TABLE `lastsyncdataflag` (`id` BIGINT, `lastsyncencontactversion` VARCHAR DEFAULT '0', PRIMARY KEY (`id`) )");

                db.execSQL("DROP TABLE IF EXISTS enterpriseusercontact");
                db.execSQL("DROP TABLE IF EXISTS enterprisenemocontact");
                db.execSQL("CREATE TABLE `enterpriseusercontact` (`id` VARCHAR, `type` SMALLINT, `name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `uId` BIGINT, `pic` VARCHAR DEFAULT '',`cCode` VARCHAR DEFAULT '',`phone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
                db.execSQL("CREATE TABLE `enterprisenemocontact` (`id` VARCHAR, `type` SMALLINT, `name` VARCHAR DEFAULT '', `nameCode` VARCHAR DEFAULT '', `nId` BIGINT, `number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");

                db.execSQL("DROP TABLE IF EXISTS callrecord");
                db.execSQL("CREATE TABLE `callrecord` (`remoteUrl` VARCHAR,`dailNumber` VARCHAR DEFAULT '', `displayName` VARCHAR DEFAULT '', `callStatus` SMALLINT DEFAULT 0, `startTime` BIGINT DEFAULT 0,`endTime` BIGINT DEFAULT 0,`callType` SMALLINT DEFAULT 0,`userPictureUrl` VARCHAR DEFAULT '',`roompwd` VARCHAR DEFAULT '',`deviceId` BIGINT DEFAULT 0,`hasRead` BIGINT DEFAULT 0,PRIMARY KEY (`remoteUrl`) )");
            }
            if (oldVersion < 120) {
                // Blanks dailNumber in every stored call record while keeping the rows themselves.
                db.execSQL("UPDATE callrecord SET dailNumber='' ");
            }
            if (oldVersion < 121) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `sharingServerUrl` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 122) {
                // A plain DROP TABLE fails, and so aborts the whole upgrade, if any of these three
                // tables is missing. The enterprise contact data moves to the enterprisecontact*
                // tables created just below.
                db.execSQL("DROP TABLE lastsyncdataflag");
                db.execSQL("DROP TABLE enterpriseusercontact");
                db.execSQL("DROP TABLE enterprisenemocontact");
                db.execSQL("CREATE TABLE `enterprisecontactuser` (`id` VARCHAR, `displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', `enterpriseId` VARCHAR DEFAULT '', `uId` BIGINT, `pic` VARCHAR DEFAULT '',`cCode` VARCHAR DEFAULT '',`phone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
                db.execSQL("CREATE TABLE `enterprisecontactnemo` (`id` VARCHAR, `displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', `enterpriseId` VARCHAR DEFAULT '', `nId` BIGINT, `number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
                db.execSQL("CREATE TABLE `enterprisecontactgroup` (`id` VARCHAR, `displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', `enterpriseId` VARCHAR DEFAULT '',`confumber` VARCHAR DEFAULT '', `nemoIds` VARCHAR DEFAULT '', `userIds` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
                db.execSQL("CREATE TABLE `enterprise` (`id` VARCHAR, `name` VARCHAR DEFAULT '', `version` BIGINT, `adminName` VARCHAR DEFAULT '',`adminPhone` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
            }
            if (oldVersion < 123) {
                // Rows already stored in config get 0 for each of the four new columns.
                db.execSQL("ALTER TABLE config ADD COLUMN `disableReminderIncall` SMALLINT DEFAULT 0 ");
                db.execSQL("ALTER TABLE config ADD COLUMN `contactObserverOnly` SMALLINT DEFAULT 0 ");
                db.execSQL("ALTER TABLE config ADD COLUMN `observerAutoMute` SMALLINT DEFAULT 0 ");
                db.execSQL("ALTER TABLE config ADD COLUMN `disableRecordWhenMonitor` SMALLINT DEFAULT 0 ");
            }
            if (oldVersion < 124) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `liveEntryUrl` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 126) {
                // Added without a default, so existing vodfile rows hold NULL in meetingRoomId.
                db.execSQL("ALTER TABLE vodfile ADD COLUMN `meetingRoomId` VARCHAR ");
            }
            if (oldVersion < 127) {
                // Extends the group table created at 122 rather than rebuilding it, so its rows
                // survive.
                db.execSQL("ALTER TABLE enterprisecontactgroup ADD COLUMN `h323Ids` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 128) {
                // Recreates enterprisecontactnemo with systemId in place of nId and with added
                // type and callUri columns, which discards its rows. This step also creates
                // scheduledmeeting, which step 142 later extends.
                db.execSQL("DROP TABLE IF EXISTS enterprisecontactnemo");
                db.execSQL("CREATE TABLE `enterprisecontactnemo` (`id` VARCHAR, `displayName` VARCHAR DEFAULT '', `displayNamePinYin` VARCHAR DEFAULT '', `displayNamePinYinFL` VARCHAR DEFAULT '', `enterpriseId` VARCHAR DEFAULT '', `systemId` VARCHAR, `number` VARCHAR DEFAULT '',`adminName` VARCHAR DEFAULT '',`avatar` VARCHAR DEFAULT '', `type` SMALLINT, `callUri` VARCHAR DEFAULT '', PRIMARY KEY (`id`) )");
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `appInviteMeetingUrl` VARCHAR DEFAULT '' ");
                db.execSQL("CREATE TABLE `scheduledmeeting` (`id` VARCHAR, `startTime` BIGINT, `endTime` BIGINT, `ownerName` VARCHAR DEFAULT '', `ownerAvatar` VARCHAR DEFAULT '',`createTime` BIGINT, `title` VARCHAR DEFAULT '', `readStatus` SMALLINT, PRIMARY KEY (`id`) )");
            }
            if (oldVersion < 129) {
                // Adds the same two columns, validate and email, to both userprofile and
                // loginresponse.
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `validate` SMALLINT DEFAULT 0 ");
                db.execSQL("ALTER TABLE loginresponse ADD COLUMN `validate` SMALLINT DEFAULT 0 ");
                db.execSQL("ALTER TABLE loginresponse ADD COLUMN `email` VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `email` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 130) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `webServerUrl` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 131) {
                // Creates the department and contact directory tables that cleanTable empties. It
                // also adds userInEnterprise to loginresponse, which holds NULL for existing rows.
                db.execSQL("CREATE TABLE `department` (`id` BIGINT,`level` BIGINT,`name` VARCHAR DEFAULT '',`orderId` BIGINT,`pid` BIGINT,`version` BIGINT,PRIMARY KEY (`id`))");
                db.execSQL("CREATE TABLE `groupdepart` (`callable` BOOLEAN, `id`  VARCHAR ,`name` VARCHAR DEFAULT '',`visible` BOOLEAN,`version` BIGINT,PRIMARY KEY (`id`))");
                db.execSQL("CREATE TABLE `contactnumber` (`id` VARCHAR,`name` VARCHAR DEFAULT '',`namePinyin` VARCHAR DEFAULT '',`phone` VARCHAR DEFAULT '',`type` SMALLINT,`avatar` VARCHAR DEFAULT '',`email` VARCHAR DEFAULT '',`number` VARCHAR DEFAULT '',`version` BIGINT,`clientType` SANALLINT,`departmentId` BIGINT,`memberId` VARCHAR DEFAULT '',`isDevice` SMALLINT DEFAULT 0,PRIMARY KEY (`id`))");
                db.execSQL("CREATE TABLE `contactrelation` (`id` VARCHAR,`dgid` VARCHAR DEFAULT '',`type` BIGINT,`contactId` VARCHAR DEFAULT '',`orderId` BIGINT,PRIMARY KEY (`id`))");
                db.execSQL("ALTER TABLE loginresponse ADD COLUMN `userInEnterprise` BOOLEAN ");
            }
            if (oldVersion < 132) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `conferenceControlUrl` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 133) {
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `meetingControlMemebersUrl` VARCHAR DEFAULT ''");
            }
            if (oldVersion < 134) {
                // Existing contactnumber rows get an empty callUri.
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `callUri` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 137) {
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `namePinyinFl` VARCHAR DEFAULT '' ");
            }

            if (oldVersion < 138) {
                // Adds cCode to contactnumber, then drops serverconfigresponse and recreates it
                // with its full column list and id as primary key. The stored server config row is
                // lost. The new definition lists again every column that steps 111 to 133 added to
                // this table, so only row data is lost, not schema.
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `cCode` VARCHAR DEFAULT '' ");
                db.execSQL("DROP TABLE serverconfigresponse");
                db.execSQL("create table serverconfigresponse( 'accessServer' VARCHAR,'albumServerClearPrefix' VARCHAR, " +
                        "'appDownload' VARCHAR, 'appInviteMeetingUrl' VARCHAR, 'appShareCenterUrl' VARCHAR, 'bbs' VARCHAR, " +
                        "'cloudMeetingRoom' VARCHAR, 'conferenceControlUrl' VARCHAR,'faq' VARCHAR, 'featurenemo' VARCHAR, " +
                        "'id' BIGINT  primary key, 'imageUpload' VARCcHAR, 'ipeiban' VARCHAR, 'liveCustomerService' VARCHAR," +
                        "'liveEntryUrl' VARCHAR, 'logServer' VARCHAR, 'matrixApplicationServer' VARCHAR," +
                        "'meetingControlMemebersUrl' VARCHAR, 'nemoConfigHelpPageUrl' VARCHAR," +
                        "'nemoConfigPageUrl' VARCHAR, 'nemoNumberHelpUrl' VARCHAR, 'newFetaure' VARCHAR, " +
                        "'officialSite' VARCHAR, 'opennemos' VARCHAR,'privacyPolicyUrl' VARCHAR, 'pstnOutNumbers' VARCHAR," +
                        "'serviceLine' VARCHAR, 'sharingServerUrl' VARCHAR, 'shopping' VARCHAR," +
                        "'stunserver' VARCHAR, 'tos' VARCHAR, 'vodBrokerHost' VARCHAR, 'vodPub' VARCHAR," +
                        "'vodUpload' VARCHAR, 'webServerUrl' VARCHAR);");
            }
            if (oldVersion < 139) {
                // Call records already stored get deviceType -1.
                db.execSQL("ALTER TABLE callrecord ADD COLUMN `deviceType` BIGINT DEFAULT -1 ");
            }
            if (oldVersion < 140) {
                // cmrId is the text primary key. No column declares a default, so values missing
                // on insert are NULL.
                db.execSQL("CREATE TABLE dbavailablecmr(" +
                        "'cmrId' VARCHAR primary key, " +
                        "'contacts' BIGINT, " +
                        "'deptId' BIGINT, " +
                        "'deptName' VARCHAR, " +
                        "'displayName' VARCHAR, " +
                        "'meetingNumber' VARCHAR, " +
                        "'nameCode' VARCHAR);");
            }
            if (oldVersion < 141) {
                // Recreates department with exactly the column list used at 131, so the only
                // effect of this step is to empty the table.
                db.execSQL("DROP TABLE department");
                db.execSQL("CREATE TABLE `department` (`id` BIGINT,`level` BIGINT,`name` VARCHAR DEFAULT '',`orderId` BIGINT,`pid` BIGINT,`version` BIGINT,PRIMARY KEY (`id`))");
            }
            if (oldVersion < 142) {
                // Table names are case-insensitive in SQLite, so scheduledMeeting here is the
                // scheduledmeeting table created at 128. recentScheduled below is dropped if
                // present and recreated, which empties it.
                db.execSQL("ALTER TABLE scheduledMeeting ADD COLUMN `type` BIGINT DEFAULT -1 ");
                db.execSQL("ALTER TABLE scheduledMeeting ADD COLUMN `conferenceNumber` VARCHAR DEFAULT '' ");
                db.execSQL("DROP TABLE if exists recentScheduled");
                db.execSQL("CREATE TABLE recentScheduled('id' VARCHAR primary key ," +
                        "'startTime' BIGINT, " +
                        "'endTime' BIGINT, " +
                        "'createTime' BIGINT, " +
                        "'title' VARCHAR, " +
                        "'conferenceNumber' VARCHAR);");
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `enterpriseId` VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `countryCode` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 143) {
                // Existing vodfile rows get shared = 0. The three tables created below are each
                // dropped if present and recreated, so any rows in them are discarded.
                db.execSQL("ALTER TABLE vodFile ADD COLUMN `shared` VARCHAR DEFAULT 0 ");
                db.execSQL("DROP TABLE if exists operationGuide");
                db.execSQL("CREATE TABLE operationGuide('id' VARCHAR primary key ," +
                        "'dataName' VARCHAR, " +
                        "'dataUrl' VARCHAR, " +
                        "'previewUrl' VARCHAR, " +
                        "'day' VARCHAR, " +
                        "'duration' VARCHAR," +
                        "'version' BIGINT);");
                // Uses the same column list as operationGuide above.
                db.execSQL("DROP TABLE if exists extentionDistributor");
                db.execSQL("CREATE TABLE extentionDistributor('id' VARCHAR primary key ," +
                        "'dataName' VARCHAR, " +
                        "'dataUrl' VARCHAR, " +
                        "'previewUrl' VARCHAR, " +
                        "'day' VARCHAR, " +
                        "'duration' VARCHAR," +
                        "'version' BIGINT);");
                db.execSQL("DROP TABLE if exists shareCenterFolder");
                db.execSQL("CREATE TABLE shareCenterFolder('id' VARCHAR primary key ," +
                        "'displayName' VARCHAR, " +
                        "'description' VARCHAR, " +
                        "'shareId' VARCHAR, " +
                        "'authorName' VARCHAR, " +
                        "'enterpriseShareCenterId' VARCHAR," +
                        "'thumbnail' VARCHAR," +
                        "'playerUrl' VARCHAR," +
                        "'vodDuration' BIGINT," +
                        "'shareItemType' BIGINT," +
                        "'favoriteVodId' BIGINT," +
                        "'authorType' BIGINT," +
                        "'shareScope' BIGINT," +
                        "'author' BIGINT," +
                        "'createTime' BIGINT," +
                        "'originTime' BIGINT," +
                        "'thirdFileUid' VARCHAR," +
                        "'profilePicture' VARCHAR);");
            }
            if (oldVersion < 144) {
                // Profiles already stored get userCreateTime -1.
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `userCreateTime` BIGINT DEFAULT -1 ");
            }
            if (oldVersion < 145) {
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `position` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 146) {
                // loginresponse rows get -1 for the new column. The two thumbnailUrl columns have
                // no default, so existing vodfile and keyNemoEvent rows hold NULL.
                db.execSQL("ALTER TABLE loginresponse ADD COLUMN `enterpriseSecurityConfigTimeMillis` BIGINT DEFAULT -1 ");
                db.execSQL("ALTER TABLE vodfile ADD COLUMN `thumbnailUrl` VARCHAR ");
                db.execSQL("ALTER TABLE keyNemoEvent ADD COLUMN `thumbnailUrl` VARCHAR ");
            }
            if (oldVersion < 147) {
                db.execSQL("ALTER TABLE loginresponse ADD COLUMN `callUri` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 148) {
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `hide` VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `callNum` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 149) {
                // Adds dir to shareCenterFolder, which is NULL for existing rows. myFolderData is
                // built by TableUtils from the MyFolderData annotations, unlike the raw SQL used
                // just below for xyVideoFolderData.
                db.execSQL("ALTER TABLE shareCenterFolder ADD COLUMN `dir` BOOLEAN");
                db.execSQL("DROP TABLE if exists myFolderData");
                TableUtils.createTable(connectionSource, MyFolderData.class);
                db.execSQL("CREATE TABLE xyVideoFolderData('id' VARCHAR primary key ," +
                        "'displayName' VARCHAR, " +
                        "'folderId' BIGINT, " +
                        "'duration' BIGINT, " +
                        "'operator' BIGINT, " +
                        "'timestamp' BIGINT," +
                        "'dir' BOOLEAN," +
                        "'shared' BOOLEAN," +
                        "'publicID' VARCHAR," +
                        "'thumbnailUrl' VARCHAR," +
                        "'favoriteId' BIGINT," +
                        "'cryptoKey' VARCHAR," +
                        "'author' BIGINT," +
                        "'type' BIGINT);");
            }
            if (oldVersion < 150) {
                // Existing profiles get an empty userFlag.
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `userFlag` VARCHAR DEFAULT '' ");
            }
            if (oldVersion < 151) {
                // Existing loginresponse rows hold NULL for both new flags.
                db.execSQL("ALTER TABLE loginresponse ADD COLUMN `initPassword` BOOLEAN ");
                db.execSQL("ALTER TABLE loginresponse ADD COLUMN `enhancePassword` BOOLEAN");
            }
            if (oldVersion < 152) {
                // Added unconditionally. Step 154 checks for this column before adding it again.
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `expirationTime` BIGINT DEFAULT 0 ");
            }
            if (oldVersion < 153) {
                // Also unconditional. Step 154 repeats these two additions only where the columns
                // are absent.
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `idCard` VARCHAR DEFAULT '' ");
                db.execSQL("ALTER TABLE userprofile ADD COLUMN `tempUser` SMALLINT DEFAULT 0 ");
            }
            //动态检查表中是否存在列, 不存在再添加
            if (oldVersion < 154) {
                // For a database with oldVersion below 153, the 152 and 153 blocks have already
                // added these columns, so the check finds them and the ALTER is skipped. Without
                // the check, SQLite would raise a duplicate-column error and abort the upgrade.
                // For oldVersion 153, the 152 and 153 blocks are skipped, so this is where that
                // database gets any of the three columns it lacks.
                if (!checkColumnExists(db, "contactnumber", "expirationTime")) {
                    db.execSQL("ALTER TABLE contactnumber ADD COLUMN `expirationTime` BIGINT DEFAULT 0 ");
                }
                if (!checkColumnExists(db, "userprofile", "idCard")) {
                    db.execSQL("ALTER TABLE userprofile ADD COLUMN `idCard` VARCHAR DEFAULT '' ");
                }
                if (!checkColumnExists(db, "userprofile", "tempUser")) {
                    db.execSQL("ALTER TABLE userprofile ADD COLUMN `tempUser` SMALLINT DEFAULT 0 ");
                }
            }
            if (oldVersion < 155) {
                // No default, so contacts already stored hold NULL in orderId.
                db.execSQL("ALTER TABLE contactnumber ADD COLUMN `orderId` BIGINT");
            }
            if (oldVersion < 156) {
                // SQLite has no boolean storage class, so existing call records get the integer 1
                // in isTop.
                db.execSQL("ALTER TABLE callrecord ADD COLUMN `isTop` BOOLEAN DEFAULT 1 ");
            }
            if (oldVersion < 157) {
                // The id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and
                // never reuses the value of a deleted row. reportStatus defaults to -1.
                db.execSQL("CREATE TABLE cloudresource(" +
                        "'id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "'resourceId' VARCHAR," +
                        "'resourceName' VARCHAR, " +
                        "'linkType' BIGINT, " +
                        "'createTime' VARCHAR, " +
                        "'linkUrl' VARCHAR, " +
                        "'resourceType' BIGINT, " +
                        "'icon' VARCHAR, " +
                        "'editable' BOOLEAN, " +
                        "'sourceType' BIGINT," +
                        "'tabIndex' BIGINT, " +
                        "'userId' VARCHAR," +
                        "'reportStatus' BIGINT DEFAULT -1);");
            }
            if (oldVersion < 158) {
                // Last step, matching DATABASE_VERSION 158. It alters the table rebuilt at 138;
                // for any oldVersion below 138 that rebuild has already run by the time this line
                // executes.
                db.execSQL("ALTER TABLE serverconfigresponse ADD COLUMN `imWebServerUrl` VARCHAR DEFAULT '' ");
            }
        } catch (Exception e) {
            // Any failing statement lands here and skips every later step. The exception is
            // passed on, so SQLiteOpenHelper rolls back the statements already run and keeps
            // oldVersion, and the next open runs the whole upgrade again.
            L.i(TAG, "onUpgrade sql error ", e);
            // android.database.SQLException is unchecked, which lets it leave onUpgrade, whose
            // signature declares no checked exceptions.
            throw new android.database.SQLException("onUpgrade sql error", e);
        }
    }

    /**
     * 用于动态检查表中是否存在字段
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String key) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Finds the table's row in sqlite_master and tests its stored CREATE statement with
            // LIKE '%key%'. ALTER TABLE ADD COLUMN rewrites that stored statement, so columns
            // added later are found too. The test is a substring match, case-insensitive for ASCII
            // letters, so any text in the statement containing key counts, including a longer
            // column name. The table name is compared with =, which is case-sensitive, so it must
            // match the stored name exactly.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + key + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            // A query error is logged and reported as false, so the caller goes on to attempt the
            // ALTER.
            L.i(TAG, "checkColumnExists..." + e.getMessage());
        } finally {
            // Closed in finally, so the cursor is released whether the row was found, missing, or
            // reading it threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes every row of the table through OrmLite's clearTable and keeps the table itself. An
     * SQL error is printed and otherwise ignored, so the caller cannot tell whether the table was
     * emptied.
     */
    public void cleaXyVideoFolderTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), XyVideoFolderData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the operationGuide table in the same way as cleaXyVideoFolderTable.
     */
    public void cleanOperateGuideVideoTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), OperationGuide.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the extentionDistributor table; errors are printed only.
     */
    public void cleanExtentionTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), ExtentionDistributor.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the shareCenterFolder table; errors are printed only.
     */
    public void cleanShareCenterFolderTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), ShareCenterFolder.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the myFolderData table; errors are printed only.
     */
    public void cleanMyrFolderTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), MyFolderData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the five directory tables in turn. A failure skips every clear after it. For
     * example, if ContactNumber fails, ContactRelation is already empty while Department,
     * GroupDepart and DbAvailableCMR keep their rows.
     */
    public void cleanTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), ContactRelation.class);
            TableUtils.clearTable(getConnectionSource(), ContactNumber.class);
            TableUtils.clearTable(getConnectionSource(), Department.class);
            TableUtils.clearTable(getConnectionSource(), GroupDepart.class);
            TableUtils.clearTable(getConnectionSource(), DbAvailableCMR.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the database and clears cached DAOs once the last user releases the helper.
     */
    @Override
    public synchronized void close() {
        // Takes the class lock, the same monitor used by the static synchronized getHelper, so a
        // release cannot interleave with another caller obtaining or creating the instance. Only
        // the call that brings the count to exactly zero resets state and closes the database.
        // Every earlier call just gives back one reference.
        synchronized (UserDBHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                // resetTable runs before super.close and clears helper, so the next getHelper
                // builds a fresh instance instead of returning this closed one.
                resetTable();
                super.close();
            }
        }
    }

    /**
     * Saves the device config to the database.
     *
     * @param config 用户设备配置
     */
    public void createOrUpdateUserDeviceConfig(Config config) {
        // A null config is ignored. createOrUpdate inserts a row when none exists with the
        // config's id and updates it otherwise, so two calls with the same id leave one row.
        // Failures are logged and swallowed, including the NullPointerException from a null DAO.
        try {
            if (config != null) {
                getConfigDao().createOrUpdate(config);
            }
        } catch (Exception e) {
            L.e("sql error when save user device NetConfig", e);
        }
    }

    public void createOrUpdateUserProfile(UserProfile userProfile) {
        // Inserts or updates the profile row by id, following the same rules as
        // createOrUpdateUserDeviceConfig.
        try {
            if (userProfile != null) {
                getUserProfileDao().createOrUpdate(userProfile);
            }
        } catch (Exception e) {
            L.e("sql error when save user device NetConfig", e);
        }
    }

    /**
     * Lazy getter pattern shared by the DAO accessors. The first call asks OrmLite's getDao for
     * the class's DAO and stores it in the field, and later calls return the stored one. On
     * SQLException the error is logged and the field stays null, so the caller gets null and the
     * next call tries again.
     */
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

    /**
     * Same lazy lookup, for the call record table that steps 118 and 119 rebuild.
     */
    public Dao<CallRecord, Long> getCallRecordDao() {
        if (callRecordDao == null) {
            try {
                callRecordDao = getDao(CallRecord.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return callRecordDao;
    }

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

    public Dao<CloudMeetingRoom, Long> getCloudMeetingRoomDao() {
        if (cloudMeetingRoomDao == null) {
            try {
                cloudMeetingRoomDao = getDao(CloudMeetingRoom.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return cloudMeetingRoomDao;
    }

    /**
     * Also used by createOrUpdateUserDeviceConfig, which the device batch save calls for each
     * device that carries a config.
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

    /**
     * Returns the DAO for DeviceNemoCircle rows, despite the method name lacking a Dao suffix.
     */
    public Dao<DeviceNemoCircle, Long> getDeviceNemoCircle() {
        if (deviceNemoCircleDao == null) {
            try {
                deviceNemoCircleDao = getDao(DeviceNemoCircle.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return deviceNemoCircleDao;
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

    /**
     * Backs the single-row timestamp store that the four last-time getters and setters read and
     * write, always at id 1.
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

    public Dao<LayerOperation, Long> getLayerOperationDao() {
        if (layerOperationDao == null) {
            try {
                layerOperationDao = getDao(LayerOperation.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return layerOperationDao;
    }

    /**
     * saveSyncDeviceListResponse reads the login row with id 1 through this DAO to find out which
     * device to keep.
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

    public Dao<NemoNettoolAdvice, Long> getNemoNettoolAdviceDao() {
        if (nemoNettoolAdviceDao == null) {
            try {
                nemoNettoolAdviceDao = getDao(NemoNettoolAdvice.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return nemoNettoolAdviceDao;
    }

    public Dao<Notification, Long> getNotificationDao() {
        if (notificationDao == null) {
            try {
                notificationDao = getDao(Notification.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return notificationDao;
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

    public Dao<ServerConfigResponse, Long> getServerConfigRespDao() {
        if (serverConfigRespDao == null) {
            try {
                serverConfigRespDao = getDao(ServerConfigResponse.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return serverConfigRespDao;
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

    /**
     * Called several times during one saveSyncDeviceListResponse run: once to start the batch,
     * once for the delete builder, and once per device. After the first call each returns the
     * stored DAO.
     */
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
     * Reads wsLastTimestamp from the row with id 1, which holds both stored timestamps. Returns 0
     * if the row does not exist yet or the query throws SQLException, so 0 doubles as "no value".
     */
    public long getUserLastNotifTime() {
        try {
            LastSocketRegTime lastSocketRegTime = getLastSocketRegTimeDao().queryForId((long) 1);
            if (lastSocketRegTime != null) {
                return lastSocketRegTime.getWsLastTimestamp();
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return 0;
    }

    /**
     * Same lookup as getUserLastNotifTime, but returns the sync timestamp from that same row; 0
     * when the row is absent.
     */
    public long getUserLastSyncDataTime() {
        try {
            LastSocketRegTime lastSocketRegTime = getLastSocketRegTimeDao().queryForId((long) 1);
            if (lastSocketRegTime != null) {
                return lastSocketRegTime.getLastSyncDataTimestamp();
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return 0;
    }

    /**
     * Returns the DAO for UserNemoCircle rows, despite the method name lacking a Dao suffix.
     */
    public Dao<UserNemoCircle, Long> getUserNemoCircle() {
        if (userNemoCircleDao == null) {
            try {
                userNemoCircleDao = getDao(UserNemoCircle.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return userNemoCircleDao;
    }

    /**
     * An id of zero or below returns null without touching the database. Otherwise the result is
     * the row whose key equals userId, or null if there is none or the lookup throws.
     */
    public UserProfile getUserProfile(long userId) {
        try {
            if (userId > 0) {
                return getUserProfileDao().queryForId(userId);
            }
        } catch (Exception e) {
            L.e("sql error when save user device NetConfig", e);
        }
        return null;
    }

    public Dao<UserProfile, Long> getUserProfileDao() {
        if (userProfileDao == null) {
            try {
                userProfileDao = getDao(UserProfile.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return userProfileDao;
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
     * Clears the cached DAOs and the shared helper instance.
     */
    public synchronized void resetTable() {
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
        // Clearing the static reference is what lets the next getHelper create a new instance,
        // possibly for another user's file.
        helper = null;
        userConfigSpaceDao = null;
        serverConfigRespDao = null;
        albumDao = null;
        albumItemDao = null;
        uploadFileDao = null;
        promotionDao = null;
        layerOperationDao = null;
        nemoNettoolAdviceDao = null;
        cloudMeetingRoomDao = null;
        lastSyncDataFlagDao = null;
        callRecordDao = null;
        enterpriseUserContactDao = null;
        enterpriseNemoContactDao = null;
        enterpriseDao = null;
        enterpriseContactGroupDao = null;
        departmentsDao = null;
        groupDepartsDao = null;
        contactNumbersDao = null;
        contactRelationDao = null;
        cloudResourceDao = null;
        L.i(TAG, "database close ");
    }

    /**
     * Saves the synced device list in one batch, first removing previously
     * seen devices other than the logged-in one.
     */
    public void saveSyncDeviceListResponse(final List<UserDevice> userDevices) {
        // A null list is ignored. The callable runs through OrmLite's callBatchTasks, which turns
        // off auto-commit while it runs, so the delete and all the writes are committed together
        // rather than one statement at a time.
        try {
            if (userDevices != null) {
                getUserDeviceDao().callBatchTasks(new Callable<Boolean>() {

                    // First removes stale seen devices, then writes each synced device with type 2
                    // and seenDevice true, so the next sync's delete finds any that have dropped
                    // off the list. Example: stored seen devices 5, 7 and 9, login device 5, and
                    // incoming list [7, 11]. The delete removes 7 and 9, and the loop writes 7 and
                    // 11, leaving 5, 7 and 11 plus any rows whose seenDevice is false.
                    public Boolean call() throws Exception {
                        try {
                            deleteAllDevicesExceptThis();
                            for (UserDevice userDevice : userDevices) {
                                // Stores the device's config under the device's own id, so the
                                // config row and the device row share a key.
                                if (userDevice.getConfig() != null) {
                                    userDevice.getConfig().setId(userDevice.getId());
                                    createOrUpdateUserDeviceConfig(userDevice.getConfig());
                                }
                                userDevice.setType(2);
                                userDevice.setSeenDevice(true);
                                getUserDeviceDao().createOrUpdate(userDevice);
                            }
                        } catch (Exception e) {
                            L.e("sql error when move user device", e);
                            // Rethrown so that callBatchTasks sees the failure. The outer catch
                            // then logs it again, and the method returns normally either way.
                            throw e;
                        }
                        return true;
                    }

                    private void deleteAllDevicesExceptThis() {
                        try {
                            // Without a stored login row or its device, the id to keep is unknown,
                            // so nothing is deleted and the sync only adds or updates rows.
                            LoginResponse loginResponse = getLoginRespDao().queryForId((long) 1);
                            if (loginResponse == null || loginResponse.getUserDevice() == null) {
                                return;
                            }
                            DeleteBuilder<UserDevice, Long> builder = getUserDeviceDao()
                                    .deleteBuilder();
                            // Builds DELETE WHERE id <> loginDeviceId AND seenDevice = true. Rows
                            // with seenDevice false, and the logged-in device itself, are never
                            // removed here.
                            Where<UserDevice, Long> where = builder.where();
                            where.ne("id", loginResponse.getUserDevice().getId());
                            where.and().eq("seenDevice", true);
                            builder.delete();
                        } catch (SQLException e) {
                            // A delete error is logged and swallowed, so the write loop still runs
                            // and devices that should have been removed remain.
                            L.e("sql error", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches whatever callBatchTasks propagates, including the rethrown failure from call
            // and a null DAO, so no Exception leaves this method.
            L.e("Exception e", e);
        }
    }

    /**
     * Updates wsLastTimestamp on the row with id 1, creating that row the first time. An update
     * changes only this field, so the sync timestamp stored in the same row is kept. A newly
     * created row gets whatever value LastSocketRegTime gives its other field by default.
     */
    public void setUserLastNotifTime(long lastNotifTime) {
        try {
            LastSocketRegTime lastSocketRegTime = getLastSocketRegTimeDao().queryForId((long) 1);
            if (lastSocketRegTime != null) {
                lastSocketRegTime.setWsLastTimestamp(lastNotifTime);
                getLastSocketRegTimeDao().update(lastSocketRegTime);
            } else {
                lastSocketRegTime = new LastSocketRegTime();
                lastSocketRegTime.setId((long) 1);
                lastSocketRegTime.setWsLastTimestamp(lastNotifTime);
                getLastSocketRegTimeDao().create(lastSocketRegTime);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Mirrors setUserLastNotifTime for the sync timestamp. The parameter is named lastNotifTime,
     * but its value is stored in lastSyncDataTimestamp.
     */
    public void setUserLastSyncDataTime(long lastNotifTime) {
        try {
            LastSocketRegTime lastSocketRegTime = getLastSocketRegTimeDao().queryForId((long) 1);
            if (lastSocketRegTime != null) {
                lastSocketRegTime.setLastSyncDataTimestamp(lastNotifTime);
                getLastSocketRegTimeDao().update(lastSocketRegTime);
            } else {
                lastSocketRegTime = new LastSocketRegTime();
                lastSocketRegTime.setId((long) 1);
                lastSocketRegTime.setLastSyncDataTimestamp(lastNotifTime);
                getLastSocketRegTimeDao().create(lastSocketRegTime);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Same lazy pattern, but failures go to printStackTrace instead of the app log. The same holds
     * for every getter from here to the end.
     */
    public Dao<DbAvailableCMR, Long> getAvailableCMRDao() {
        if (availableCMRDao == null) {
            try {
                availableCMRDao = getDao(DbAvailableCMR.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return availableCMRDao;
    }

    /**
     * Serves the contactnumber table, which steps 131 to 155 build up and cleanTable empties.
     */
    public Dao<ContactNumber, Long> getContactNumbersDao() {
        if (contactNumbersDao == null) {
            try {
                contactNumbersDao = getDao(ContactNumber.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return contactNumbersDao;
    }

    /**
     * Unlike the lazy getters, this asks getDao on every call and overwrites the field. OrmLite's
     * DaoManager caches DAOs per class, so repeated calls return the same DAO. If the lookup
     * fails, the value stored by an earlier call is returned.
     */
    public Dao<ContactRelation, Long> getContactRalationDao() {
        try {
            contactRelationDao = getDao(ContactRelation.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return contactRelationDao;
    }

    /**
     * resetTable nulls this field, so a new helper instance looks the DAO up again.
     */
    public Dao<Department, Long> getDepartmentsDao() {
        if (departmentsDao == null) {
            try {
                departmentsDao = getDao(Department.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return departmentsDao;
    }

    public Dao<GroupDepart, Long> getGroupDepartsDao() {
        if (groupDepartsDao == null) {
            try {
                groupDepartsDao = getDao(GroupDepart.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return groupDepartsDao;
    }

    /**
     * Serves recentScheduled, the table dropped and recreated at step 142.
     */
    public Dao<RecentScheduled, Long> getRecentScheduleDao() {
        if (recentScheduleDao == null) {
            try {
                recentScheduleDao = getDao(RecentScheduled.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return recentScheduleDao;
    }

    /**
     * Serves the operationGuide table that cleanOperateGuideVideoTable empties.
     */
    public Dao<OperationGuide, Long> getOperateGuideDao() {
        if (operationDao == null) {
            try {
                operationDao = getDao(OperationGuide.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return operationDao;
    }

    /**
     * Serves the extentionDistributor table that cleanExtentionTable empties.
     */
    public Dao<ExtentionDistributor, Long> getExtentionDistributorDao() {
        if (extentionDistributorDao == null) {
            try {
                extentionDistributorDao = getDao(ExtentionDistributor.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return extentionDistributorDao;
    }

    /**
     * Serves the shareCenterFolder table that cleanShareCenterFolderTable empties.
     */
    public Dao<ShareCenterFolder, Long> getShareCenterFolderDao() {
        if (shareCenterFolderDao == null) {
            try {
                shareCenterFolderDao = getDao(ShareCenterFolder.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return shareCenterFolderDao;
    }

    /**
     * Serves myFolderData, the one folder table that the 149 upgrade builds through TableUtils.
     */
    public Dao<MyFolderData, Long> getMyFolderDao() {
        if (myFolderDao == null) {
            try {
                myFolderDao = getDao(MyFolderData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return myFolderDao;
    }

    /**
     * Serves xyVideoFolderData, which cleaXyVideoFolderTable empties.
     */
    public Dao<XyVideoFolderData, Long> getXyVideoFolderDao() {
        if (xyFolderDao == null) {
            try {
                xyFolderDao = getDao(XyVideoFolderData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return xyFolderDao;
    }

    /**
     * Like getContactRalationDao, this looks up the DAO on every call; DaoManager's per-class
     * cache makes each call return the same DAO.
     */
    public Dao<CloudResource, Long> getCloudResourceDao() {
        try {
            cloudResourceDao = getDao(CloudResource.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cloudResourceDao;
    }
}
