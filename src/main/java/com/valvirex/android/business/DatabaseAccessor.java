/*
 * Wraps the signed-in user's local storage behind one object. Most reads and writes go through
 * ORMLite DAOs on a per-user UserDBHelper, while department, group-department and contact-number
 * directory data go through XyStatefulDatabase, and welcome operations and login marks go through
 * the system helper from DBManager. Three fields hold shared state: dbHelper and mNewsDBHelper,
 * filled for the active user by checkNeedLogin or getLastLoginUser, and userinfo, a cached copy of
 * the login response stored as row 1. getDbHelper triggers that setup lazily, and writes that
 * change the login response or profile clear the cache so the next getLoginResponse reloads it.
 * Most methods catch SQLException and log it, returning null, zero, false or an empty list, and
 * many assume getDbHelper and getLoginUser give non-null values.
 */
package com.valvirex.android.business;

import android.log.L;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.GroupMember;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.entity.ContactNumber2;
import com.valvirex.android.database.entity.ContactRelation2;
import com.valvirex.android.db.SystemTable;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.helper.NewsDBHelper;
import com.valvirex.android.db.helper.UserDBHelper;
import com.valvirex.android.db.po.ContactNumber;
import com.valvirex.android.db.po.ContactRelation;
import com.valvirex.android.db.po.Department;
import com.valvirex.android.db.po.GroupDepart;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.jalrovik.net.manager.UrlManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.data.UpdateContactData;
import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.db.po.MyFolderData;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.db.po.ShareCenterFolder;
import com.j256.ormlite.dao.Dao;
import androidx.annotation.Nullable;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.db.ExtentionDistributor;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.valvirex.android.db.po.Enterprise;
import com.valvirex.android.db.po.OperationGuide;
import com.valvirex.android.db.po.XyVideoFolderData;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.jalrovik.base.utils.StringUtil;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.database.entity.Department2;
import com.valvirex.android.database.entity.GroupDepart2;
import com.valvirex.android.db.po.CloudResource;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.WrappedDevice;
import com.j256.ormlite.stmt.PreparedQuery;
import android.annotation.SuppressLint;
import com.valvirex.android.db.po.EnterpriseContactGroup;
import com.jalrovik.base.utils.CommonUtils2;
import java.util.HashMap;
import java.util.Map;
import com.valvirex.android.data.ent.EntGroup;
import com.valvirex.android.data.ent.EntNemo;
import com.valvirex.android.data.ent.EntUser;
import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.LastSyncDataFlag;
import com.valvirex.android.utils.Cn2Spell;
import com.j256.ormlite.stmt.UpdateBuilder;
import androidx.annotation.NonNull;

/**
 * 数据库二次封装
 */
public class DatabaseAccessor {

    private static final String TAG = "DatabaseAccessor";

    private static final int HTTP_CODE_SUCCESS = 200;
    /**
     * Per-user database helper. initDbHelper replaces it, and getDbHelper reads it, falling back
     * to checkNeedLogin while it is still null.
     */
    private UserDBHelper dbHelper;
    /**
     * In-memory copy of the login response. getLoginResponse fills it from row 1 of the login
     * table and returns it on later calls without a query; clearCachedUserInfo sets it back to
     * null so the next read goes to the database again.
     */
    private LoginResponse userinfo;//登录信息
    private static final int MAX_NEMO_KEY_EVENTS = 10;


    /**
     * Helper for the per-user news database, set by initNewsDBHelper and handed out by
     * getNewsDBHelper.
     */
    private NewsDBHelper mNewsDBHelper;

    /**
     * 删除一组部门人员联系人
     */
    private void deleteContactDatas(ArrayList<DepartmentsMumber> infoList) {
        // Each member is turned into a number row and a relation row, and both are deleted from
        // XyStatefulDatabase by entity. The instance is fetched and checked before each delete, so
        // with no instance the member is skipped without error; an exception from a DAO reaches
        // the caller, as there is no catch here.
        for (DepartmentsMumber contact : infoList) {
            ContactNumber2 contactNumber = ContactNumber2.fromDepartmentMumber(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactNumber);
            }
            ContactRelation2 contactRelation = ContactRelation2.fromDepartmentMumber(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getContactRelationDao().delete(contactRelation);
            }
        }
    }

    /**
     * 删除一组群组联系人
     */
    private void deleteGroupContactDatas(ArrayList<GroupMember> infoList) {
        // Group-member version of deleteContactDatas: the number and relation rows are built with
        // fromGroupMember and deleted one after the other, and a missing XyStatefulDatabase
        // instance skips the delete.
        for (GroupMember contact : infoList) {
            ContactNumber2 contactNumber = ContactNumber2.fromGroupMember(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactNumber);
            }
            ContactRelation2 contactRelation = ContactRelation2.fromGroupMember(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getContactRelationDao().delete(contactRelation);
            }
        }
    }

    /**
     * While the field is null, checkNeedLogin runs and may set dbHelper through initDbHelper as a
     * side effect. If it then reports that login is needed, null is returned for this call even
     * though the field may now be filled, so the next call returns that helper. Example: an active
     * user with no stored login response leaves dbHelper set but makes the first call return null.
     */
    private UserDBHelper getDbHelper() {
        if (dbHelper == null && checkNeedLogin()) {
            return null;
        }
        return dbHelper;
    }


    /**
     * Each relation and number row is replaced: any row with the same contactId or memberId is
     * deleted, then the new one is inserted. Relations go through getContactRelationDao and numbers
     * through getContactNumberDao, the same pairing the delete methods use. An exception ends the
     * loop, and rows already written stay.
     */
    private void insertContactDatas(ArrayList<DepartmentsMumber> infoList) {
        try {
            /**
             * 1 ContactRelation表插入联系人相关数据
             * 2 ContactNumber表插入手机号码CMR地址
             */
            for (DepartmentsMumber contact : infoList) {
                // Both rows come from the same member, so if the relation write throws, that
                // member's number row is not written and the loop stops there.
                ContactRelation2 contactRelation = ContactRelation2.fromDepartmentMumber(contact);
                if (XyStatefulDatabase.getInstance() != null) {
                    ContactRelation2 contactRelation2 =
                            XyStatefulDatabase.getInstance().getContactRelationDao().getByContactId(contactRelation.getContactId());
                    if (contactRelation2 != null) {
                        XyStatefulDatabase.getInstance().getContactRelationDao().delete(contactRelation2);
                    }
                    XyStatefulDatabase.getInstance().getContactRelationDao().insert(contactRelation);
                }
                ContactNumber2 contactNumber = ContactNumber2.fromDepartmentMumber(contact);
                if (XyStatefulDatabase.getInstance() != null) {
                    ContactNumber2 contactNumber2 =
                            XyStatefulDatabase.getInstance().getContactNumberDao().findById(contactNumber.getMemberId());
                    if (contactNumber2 != null) {
                        XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactNumber2);
                    }
                    XyStatefulDatabase.getInstance().getContactNumberDao().insert(contactNumber);
                }
            }
        } catch (Exception e) {
            L.i(TAG, "insertContactDatas: " + e.getMessage());
        }

    }

    /**
     * Group-member counterpart of insertContactDatas: for each member the relation row with the
     * same contactId and the number row with the same memberId are deleted before the new rows are
     * inserted, so an existing row for that key is replaced. Both halves are skipped when
     * XyStatefulDatabase has no instance. One try wraps the loop, so the first exception stops
     * processing, members already handled keep their rows, and the error is only logged.
     */
    private void insertGrouupContactDatas(ArrayList<GroupMember> infoList) {
        try {
            /**
             * 1 ContactRelation表插入联系人相关数据
             * 2 ContactNumber表插入手机号码CMR地址
             */
            for (GroupMember contact : infoList) {
                ContactRelation2 contactRelation = ContactRelation2.fromGroupMember(contact);
                if (XyStatefulDatabase.getInstance() != null) {
                    ContactRelation2 contactRelation2 =
                            XyStatefulDatabase.getInstance().getContactRelationDao().getByContactId(contactRelation.getContactId());
                    if (contactRelation2 != null) {
                        XyStatefulDatabase.getInstance().getContactRelationDao().delete(contactRelation2);
                    }
                    XyStatefulDatabase.getInstance().getContactRelationDao().insert(contactRelation);
                }
                ContactNumber2 contactNumber = ContactNumber2.fromGroupMember(contact);
                if (XyStatefulDatabase.getInstance() != null) {
                    ContactNumber2 contactNumber2 =
                            XyStatefulDatabase.getInstance().getContactNumberDao().findById(contactNumber.getMemberId());
                    if (contactNumber2 != null) {
                        XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactNumber2);
                    }
                    XyStatefulDatabase.getInstance().getContactNumberDao().insert(contactNumber);
                }
            }
        } catch (Exception e) {
            L.i("insertGrouupContactDatas: " + e.getMessage());
        }
    }

    /**
     * 判断登陆用户是否是当前Nemo的privacy成员或manager
     */
    private boolean isManagerOrPrivacyMember(long nemoId, List<NemoCircle> nemoCircleList) {
        // Returns false when nobody is logged in. Otherwise each circle whose nemo id matches is
        // examined: if the operator manages it the answer is true at once; if not, the first user
        // entry for the operator with a non-null privacy flag decides. Entries with a null privacy
        // flag are skipped and the scan goes on, including to later circles for the same nemo.
        // Example: operator 7, circle for nemo 3 managed by 5, user 7 with privacy false gives
        // false; with privacy true, true.
        if (getLoginUser() != null) {
            long operatorId = getLoginUser().getId();
            for (NemoCircle nemoCircle : nemoCircleList) {
                if (nemoCircle.getNemo().getId() == nemoId) {
                    if (nemoCircle.getManager().getId() == operatorId) {
                        return true;
                    }
                    Collection<UserNemoCircle> userNemoCircleList = nemoCircle.getUsers();
                    for (UserNemoCircle userNemoCircle : userNemoCircleList) {
                        if (userNemoCircle.getUser() != null
                                && userNemoCircle.getUser().getId() == operatorId
                                && userNemoCircle.getPrivacy() != null) {
                            return userNemoCircle.getPrivacy();
                        }
                    }
                }
            }
        }

        return false;
    }

    private List<UnitedMessage> unionNotificationAndScheduledMeetingCollectionsWithSort(List<Notification> notificationList,
                                                        List<ScheduledMeeting> scheduledMeetings) {
        // Both inputs are wrapped in UnitedMessage so notifications and scheduled meetings share
        // one list; neither input may be null, since each is iterated directly.
        List<UnitedMessage> unitedMessageList = new ArrayList<>();

        for (Notification notification : notificationList) {
            unitedMessageList.add(new UnitedMessage(notification));
        }

        for (ScheduledMeeting scheduledMeeting : scheduledMeetings) {
            unitedMessageList.add(new UnitedMessage(scheduledMeeting));
        }

        // Collections.sort is stable, so items with equal sort timestamps keep the order in which
        // they were added: notifications first, then meetings, each in the order the caller's
        // queries returned them.
        Collections.sort(unitedMessageList, new Comparator<UnitedMessage>() {
            @Override
            public int compare(UnitedMessage lhs, UnitedMessage rhs) {
                // Larger timestamps sort first: 200 against 100 gives -1, 100 against 200 gives 1,
                // equal values 0. The long values are compared directly rather than subtracted and
                // narrowed to int.
                return lhs.getSortTimestamp() > rhs.getSortTimestamp() ? -1 : (lhs.getSortTimestamp() == rhs.getSortTimestamp() ? 0 : 1);
            }
        });
        return unitedMessageList;
    }

    /**
     * Synchronized so that concurrent callers do not initialise the helpers twice. Helpers are set
     * up for the active user before the login response is checked, so they exist even when this
     * returns true. It returns true when there is no active user or no cached login response.
     * UrlManager is reset only when both are present.
     */
    public synchronized boolean checkNeedLogin() {
        L.i(">>DatabaseAccessor checkNeedLogin" + Thread.currentThread().getId() + ":" + Thread.currentThread());
        // The active user is read from the system database, so this works before any per-user
        // helper exists.
        SystemTable user = DBManager.getSysDbHelper().getActiveUser();
        L.i("DatabaseAccessor checkNeedLogin info:" + user);
        if (user != null) {
            // With an active user both helpers are re-created from DBManager on each call,
            // replacing whatever was set before, even when the call then reports that login is
            // needed.
            initDbHelper(user.getUserId());
            initNewsDBHelper(user.getUserId());
            // getLoginResponse returns the cached response when one is held, so an earlier cached
            // value counts here without a database read.
            if (getLoginResponse() == null) {
                L.d("DatabaseAccessor NetLoginResponse null");
                return true;
            }
            UrlManager.resetToDefaults();
        }
        return user == null;
    }

    /**
     * Counts VOD rows that have a meetingRoomId, the same filter queryCMRVods applies; an SQL
     * error yields 0. getDbHelper is dereferenced directly, so a helper must be available.
     */
    public long countOfCMRVods() {
        long cmrVodsCount = 0;
        try {
            QueryBuilder<VodFile, Long> vodFileQueryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            vodFileQueryBuilder.where().isNotNull("meetingRoomId");
            cmrVodsCount = vodFileQueryBuilder.countOf();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return cmrVodsCount;
    }

    /**
     * Returns 0 when there is no helper or call-record DAO and when the query fails. The ordering
     * does not change the count. deleteExpiredCallRecord compares this value with 200 before
     * trimming.
     */
    public long countOfCallRecord() {
        try {
            if (getDbHelper() == null || getDbHelper().getCallRecordDao() == null) return 0;
            QueryBuilder<CallRecord, Long> builder = getDbHelper().getCallRecordDao().queryBuilder();
            builder.orderBy("startTime", true);
            return builder.countOf();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return 0;
    }

    /**
     * Counts albums of one device that are unread and whose operator is not the logged-in user, so
     * the user's own albums do not add to it. getLoginUser is dereferenced inside the query, so a
     * logged-in user is required; an SQL error gives 0.
     */
    public long countUnreadAlbum(long nemoId) {
        try {
            QueryBuilder<Album, Long> queryBuilder = getDbHelper().getAlbumDao().queryBuilder();
            Where<Album, Long> where = queryBuilder.where();
            where.eq("nemoid", nemoId).and().eq("hasRead", false).and().not().eq("operator", getLoginUser().getId());
            return queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadAlbum sql error", e);
            return 0;

        }
    }

    /**
     * Counts unread VOD rows that belong to a meeting room (meetingRoomId not null), across all
     * devices; queryUnReadCMRVods returns the same rows.
     */
    public long countUnreadCMRVods() {
        try {
            QueryBuilder<VodFile, Long> vodFileQueryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = vodFileQueryBuilder.where();
            where.eq("hasRead", false).and().isNotNull("meetingRoomId");
            return vodFileQueryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
            return 0;

        }
    }

    /**
     * Counts unread VOD rows of one device that have no meetingRoomId, so that device's
     * meeting-room rows are left out; queryVodFilesByNemoId uses the same device and null-room
     * filter.
     */
    public long countUnreadVodFile(long nemoId) {
        try {
            QueryBuilder<VodFile, Long> vodFileQueryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = vodFileQueryBuilder.where();
            where.eq("device", nemoId).and().eq("hasRead", false).and().isNull("meetingRoomId");
            return vodFileQueryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
            return 0;

        }
    }

    /**
     * Counts unread VOD rows whose device is not nemoId and whose operator is not the logged-in
     * user; meetingRoomId is not filtered, so meeting-room rows are included. getDeskTopBadgeCount
     * passes 0, which keeps every device except device 0.
     */
    public long countUnreadVodFileExclued(long nemoId) {
        try {
            QueryBuilder<VodFile, Long> vodFileQueryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = vodFileQueryBuilder.where();
            where.not().eq("device", nemoId).and().eq("hasRead", false).and().not().eq("operator", getLoginUser().getId());
            return vodFileQueryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
            return 0;

        }
    }

    /**
     * createIfNotExists inserts the event only when no row has its id; an existing row is left
     * unchanged rather than updated, unlike the createOrUpdate used by saveTopKeyEvent.
     */
    public void createIfNotExistsKeyEvent(KeyNemoEvent keyNemoEvent) {
        try {
            getDbHelper().getKeyNemoEventDao().createIfNotExists(keyNemoEvent);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * A null album is ignored. Any exception, not only SQLException, is logged and swallowed, so
     * callers such as createOrUpdateAlbumAndItems and saveAlbumsFromApi go on with their next
     * step.
     */
    public void createOrUpdateAlbum(final Album album) {
        if (album != null) {
            try {
                getDbHelper().getAlbumDao().createOrUpdate(album);
            } catch (Exception e) {
                L.e("sql error when save nemo album ", e);
            }
        }
    }

    /**
     * Nothing is written unless both album and items are non-null. When isAlbumChanged is true the
     * stored album and all its items are removed first, so items missing from the new list
     * disappear; without the flag the album and items are only upserted and old items stay.
     */
    public void createOrUpdateAlbumAndItems(boolean isAlbumChanged,final Album album, final List<AlbumItem> albumItems) {
        if (albumItems != null && album != null) {
            if(isAlbumChanged){
                // The stored album is read before deleteAlbum runs, because afterwards its hasRead
                // value is gone and the refreshed album would keep whatever flag it arrived with.
                Album localAlbum = queryAlbumByRecordId(album.getRecordid());
                //删除本地记录,保留阅读状态
                if(localAlbum != null) {
                    album.setHasRead(localAlbum.isHasRead());
                }
                deleteAlbum(album.getRecordid());
            }

            // createOrUpdate inserts or replaces by id, so this step works whether or not the old
            // row was deleted above.
            createOrUpdateAlbum(album);
            createOrUpdateAlbumItems(albumItems);
        }
    }

    /**
     * Upserts one album item; null is ignored and any exception is logged.
     */
    public void createOrUpdateAlbumItem(final AlbumItem albumItem) {
        if (albumItem != null) {
            try {
                getDbHelper().getAlbumItemDao().createOrUpdate(albumItem);
            } catch (Exception e) {
                L.e("sql error when save nemo album ", e);
            }
        }
    }

    public void createOrUpdateAlbumItems(final List<AlbumItem> albumItems) {
        if (albumItems != null) {
            try {
                // callBatchTasks runs all upserts as one batch on the item DAO; the first item
                // that throws ends the batch and the exception is logged here. A null list is
                // ignored and an empty list writes nothing.
                getDbHelper().getAlbumItemDao().callBatchTasks(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        for (AlbumItem item : albumItems) {
                            getDbHelper().getAlbumItemDao().createOrUpdate(item);
                        }
                        return null;
                    }
                });

            } catch (Exception e) {
                L.e("sql error", e);
            }
        }
    }

    /**
     * Steps in order: prune old records with deleteExpiredCallRecord, remove earlier records for
     * either of the two fixed dial numbers, then upsert the new record. Nothing happens when the
     * record or the helper is null, and any exception is logged, skipping the rest.
     */
    public void createOrUpdateCallRecord(CallRecord callRecord) {
        if (callRecord != null && getDbHelper() != null) {
            try {

                deleteExpiredCallRecord();
                // The literal is on the left of equals, so a record with a null dial number skips
                // this branch. For these two numbers each stored record with the same dailNumber
                // is deleted, so only the record saved below remains; other numbers keep all their
                // records.
                if("288288".equals(callRecord.getDailNumber()) || "188188".equals(callRecord.getDailNumber())) {
                    List<CallRecord> callRecords = getDbHelper().getCallRecordDao().queryBuilder().where().eq("dailNumber", callRecord.getDailNumber()).query();
                    if(callRecords != null && callRecords.size() > 0) {
                        getDbHelper().getCallRecordDao().delete(callRecords);
                    }
                }

                getDbHelper().getCallRecordDao().createOrUpdate(callRecord);
                L.i("DatabaseAccessor:createOrUpdateCallRecord" + callRecord);
            } catch (Exception e) {
                L.e("sql error when save callRecord", e);
            }
        }
    }

    /**
     * toString is called on the argument before the save, so a null room fails with a
     * NullPointerException that the SQLException catch does not handle.
     */
    public void createOrUpdateCmr(CloudMeetingRoom cloudMeetingRoom) {
        try {
            L.i("createOrUpdateCmr:" + cloudMeetingRoom.toString());
            getDbHelper().getCloudMeetingRoomDao().createOrUpdate(cloudMeetingRoom);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Upserts a profile as given; its state field is not changed here, unlike saveContactList or
     * saveRequestedFriend.
     */
    public void createOrUpdateContact(UserProfile userProfile) {
        try {
            getDbHelper().getUserProfileDao().createOrUpdate(userProfile);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Upserts a device as given; seenDevice and config are left as the caller set them, unlike
     * saveSyncDeviceListResponse.
     */
    public void createOrUpdateDevice(UserDevice device) {
        try {
            getDbHelper().getUserDeviceDao().createOrUpdate(device);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Upserts one device-to-circle link row; a failure is logged.
     */
    public void createOrUpdateDeviceNemoCircle(DeviceNemoCircle deviceNemoCircle) {
        try {
            getDbHelper().getDeviceNemoCircle().createOrUpdate(deviceNemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Upserts the layer operation; queryLayerOperation and updateLayerOperation2HasRead read it
     * back as row 1.
     */
    public void createOrUpdateLayerOperation(LayerOperation lo) {
        try {
            getDbHelper().getLayerOperationDao().createOrUpdate(lo);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Upserts a circle row; its user and device link rows are saved separately.
     */
    public void createOrUpdateNemoCircle(NemoCircle nemoCircle) {
        try {
            getDbHelper().getNemoCircleDao().createOrUpdate(nemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Upserts a notification including its readStatus, so a fresh copy can reset a read
     * notification; createOrUpdateNotificationWithReadStatusCheck keeps the stored flag instead.
     */
    public void createOrUpdateNotification(Notification notification) {
        try {
            getDbHelper().getNotificationDao().createOrUpdate(notification);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Looks the notification up by id. A stored row lends its readStatus to the incoming object,
     * which is then written with update; otherwise the notification is created with the readStatus
     * it arrived with. A notification marked read locally therefore stays read when the same id is
     * received again.
     */
    public void createOrUpdateNotificationWithReadStatusCheck(Notification notification) {
        try {
            List<Notification> notificationList =
                    getDbHelper().getNotificationDao().queryForEq("id", notification.getId());
            if (notificationList != null && notificationList.size() > 0) {
                /**
                 * keep the read status of the notification already
                 * stored in the local DB.
                 */
                notification.setReadStatus(notificationList.get(0).getReadStatus());
                getDbHelper().getNotificationDao().update(notification);
            }else{
                getDbHelper().getNotificationDao().create(notification);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Promotions are matched by startTime, not id: when a stored promotion has the same startTime,
     * its hasRead flag is copied onto the incoming one. Both branches then call createOrUpdate,
     * which matches on id. A null promotion is ignored.
     */
    public void createOrUpdatePromotion(final Promotion promotion) {
        if (promotion != null) {
            try {
                QueryBuilder<Promotion, Long> builder = getDbHelper().getPromotionDao().queryBuilder();
                builder.where().eq("startTime", promotion.getStartTime());
                List<Promotion> promotions = builder.query();
                if (promotions != null && promotions.size() > 0) {
                    promotion.setHasRead(promotions.get(0).isHasRead());
                    getDbHelper().getPromotionDao().createOrUpdate(promotion);
                } else {
                    getDbHelper().getPromotionDao().createOrUpdate(promotion);
                }
            } catch (Exception e) {
                L.e("sql error", e);
            }
        }
    }

    /**
     * Upserts an upload record; null is ignored and any exception is logged.
     */
    public void createOrUpdateUploadFile(UploadFile uploadFile) {
        if (uploadFile != null) {
            try {
                getDbHelper().getUploadFileDao().createOrUpdate(uploadFile);
            } catch (Exception e) {
                L.e("sql error saveUploadFile ", e);
            }
        }
    }

    /**
     * Upserts a device config; null is ignored. saveSyncDeviceListResponse calls this for each
     * device after giving the config the device's id.
     */
    public void createOrUpdateUserDeviceConfig(final Config config) {
        if (config != null) {
            try {
                getDbHelper().getConfigDao().createOrUpdate(config);
            } catch (Exception e) {
                L.e("sql error when save user device NetConfig", e);
            }
        }
    }

    /**
     * Upserts one user-to-circle link row; a failure is logged.
     */
    public void createOrUpdateUserNemoCircle(UserNemoCircle userNemoCircle) {
        try {
            getDbHelper().getUserNemoCircle().createOrUpdate(userNemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Written to the system database from DBManager, not the per-user helper, so it does not
     * depend on a user helper; queryWelcomeOperation reads row 1 of the same DAO.
     */
    public void createOrUpdateWelcomeOperation(final WelcomeOperation operation) {
        try {
            DBManager.getSysDbHelper().getWelcomeOperationDao().createOrUpdate(operation);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }


    public void addContactMemberToDB(List<ContactNumber> contractMember) {
        if (contractMember == null) return;

        try {
            // Members with clientType 6 get callUri set to their number followed by @H323 before
            // the upsert; updateCantactMemberToDB applies the same rule. Example: number 12345
            // with clientType 6 is stored with callUri 12345@H323. The first SQLException stops
            // the loop, leaving earlier members saved. A null list is ignored.
            for (int i = 0; i < contractMember.size(); i++) {
                //插入下来的数据数据库中加入联系人需要使用的cmr字段 字段末尾加@H323
                ContactNumber contactNumber = contractMember.get(i);
                if (contactNumber.getClientType() == 6) {
                    contactNumber.setCallUri(contactNumber.getNumber() + "@H323");
                }
                getDbHelper().getContactNumbersDao().createOrUpdate(contactNumber);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each relation in order; a null list is ignored and the first SQLException stops the
     * loop with earlier rows kept.
     */
    public void addContactRelationToDB(List<ContactRelation> contractMember) {
        if (contractMember == null) return;
        try {
            for (int i = 0; i < contractMember.size(); i++) {
                ContactRelation contactRelation = contractMember.get(i);
                getDbHelper().getContactRalationDao().createOrUpdate(contactRelation);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Upserts each department into the helper's department table, not XyStatefulDatabase; a null
     * list is ignored and the first SQLException stops the loop.
     */
    public void addDepartmentToDB(List<Department> departments) {

        if (departments == null) return;

        try {
            for (Department department : departments) {
                getDbHelper().getDepartmentsDao().createOrUpdate(department);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each group-department row into the helper's table; a null list is ignored and the
     * first SQLException ends the loop.
     */
    public void addGroupDepartToDB(List<GroupDepart> groupDeparts) {
        if (groupDeparts == null) return;
        try {

            for (GroupDepart groupDepart :
                    groupDeparts) {
                getDbHelper().getGroupDepartsDao().createOrUpdate(groupDepart);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the helper; does nothing when no helper is available.
     */
    public void cleaXyVideoFolderTable() {
        if (getDbHelper() != null) getDbHelper().cleaXyVideoFolderTable();
    }

    /**
     * Clears the helper's contact tables through cleanTable and, separately, the department,
     * contact-relation, contact-number and group-department tables of XyStatefulDatabase. Each
     * store is skipped on its own when unavailable, so one can be cleared without the other.
     */
    public void cleanContactTable() {
        if (getDbHelper() != null) getDbHelper().cleanTable();
        if (XyStatefulDatabase.getInstance() != null) {
            XyStatefulDatabase.getInstance().getDepartmentDao().deleteAllRecords();
            XyStatefulDatabase.getInstance().getContactRelationDao().clearAll();
            XyStatefulDatabase.getInstance().getContactNumberDao().clearAll();
            XyStatefulDatabase.getInstance().getGroupDepartDao().deleteAllRecords();
        }
    }

    /**
     * Delegates to the helper's cleanExtentionTable; getExtentionList then finds no rows.
     */
    public void cleanExtentionTable() {
        if (getDbHelper() != null)
            getDbHelper().cleanExtentionTable();
    }

    /**
     * Delegates to the helper; saveMyFolderDataList refills the table.
     */
    public void cleanMyFolderTable() {
        if (getDbHelper() != null) getDbHelper().cleanMyrFolderTable();
    }

    /**
     * Clears the table that saveOperateGuideVideo fills and getGuideVideoList reads.
     */
    public void cleanOperateGuideVideoTable() {
        if (getDbHelper() != null) getDbHelper().cleanOperateGuideVideoTable();
    }

    /**
     * Clears the table that saveShareCenterFolderVideo fills and getShareCenterFolderList reads.
     */
    public void cleanShareCenterFolderTable() {
        if (getDbHelper() != null) getDbHelper().cleanShareCenterFolderTable();
    }

    /**
     * Deletes each VOD row whose meetingRoomId equals cmrId; deleteMyFolderVideo runs the same
     * delete.
     */
    public void clearCMRVodsByCMRId(String cmrId) {
        try {
            DeleteBuilder<VodFile, Long> deleteBuilder = getDbHelper().getVodFileDao().deleteBuilder();
            deleteBuilder.where().eq("meetingRoomId", cmrId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Drops only the in-memory copy; the stored login row is untouched and the next
     * getLoginResponse reloads it.
     */
    public void clearCachedUserInfo() {
        userinfo = null;
    }

    /**
     * Same filter as getDevicesForDeviceList, seenDevice true and type 2, so the count matches
     * that list's size; 0 on SQL error.
     */
    public long countDevicesForDeviceList() {
        try {
            QueryBuilder<UserDevice, Long> builder = getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = builder.where();
            where.eq("seenDevice", true).and().eq("type", 2);
            return builder.countOf();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return 0;
    }

    /**
     * Counts all circles; isAdminOrIsPrivacyOnlyOneNemo checks this for exactly one.
     */
    public long countNemoCircle() {
        try {
            return getDbHelper().getNemoCircleDao().queryBuilder().countOf();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return 0;
    }

    /**
     * Counts notifications with readStatus 0; after updateNotifsToHasRead sets 1 on all rows the
     * count is 0. An SQL error gives 0.
     */
    public long countNewNotification() {
        long newNotificationCount = 0;
        try {
            QueryBuilder<Notification, Long> queryBuilder = getDbHelper().getNotificationDao().queryBuilder();
            Where<Notification, Long> where = queryBuilder.where();
            where.eq("readStatus", 0);
            newNotificationCount = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
        }
        return newNotificationCount;
    }

    /**
     * The three conditions are ANDed: seen devices owned by the given profile id with type 2.
     * Returns null on SQL error; getMyDevices passes the logged-in user's id.
     */
    private List<UserDevice> getDevicesByContactId(long userProfileID) {
        try {
            QueryBuilder<UserDevice, Long> builder = getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = builder.where();
            where.eq("seenDevice", true);
            where.and().eq("userProfileID", userProfileID);
            where.and().eq("type", 2);
            return builder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * Empties both tables that getAllUnitedMsgs merges; if the notification delete throws, the
     * scheduled-meeting delete is skipped.
     */
    public void deleteAllUnitedMessage() {
        try {
            Dao<Notification, Long> notificationDao = getDbHelper().getNotificationDao();
            Dao<ScheduledMeeting, Long> scheduledMeetingDao = getDbHelper().getScheduledMeetingDao();
            notificationDao.deleteBuilder().delete();
            scheduledMeetingDao.deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the scheduled meeting whose id equals dataId; no match is not an error.
     */
    public void deleteScheduledMeetingById(String dataId) {
        try {
            Dao<ScheduledMeeting, Long> scheduledMeetingDao = getDbHelper().getScheduledMeetingDao();
            DeleteBuilder<ScheduledMeeting, Long> deleteBuilder = scheduledMeetingDao.deleteBuilder();
            Where<ScheduledMeeting, Long> where = deleteBuilder.where();
            where.eq("id", dataId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the notification whose id equals dataId; no match is not an error.
     */
    public void deleteNotificationById(String dataId) {
        try {
            Dao<Notification, Long> notificationDao = getDbHelper().getNotificationDao();
            DeleteBuilder<Notification, Long> deleteBuilder = notificationDao.deleteBuilder();
            Where<Notification, Long> where = deleteBuilder.where();
            where.eq("id", dataId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * The DAO and builder are obtained before the try, so only a failure of the where or delete is
     * caught, and it is dropped without logging. deleteEnterpriseContactList calls this inside a
     * batch.
     */
    public void deleteEnterpriseUserContactById(String id) {
        Dao<EnterpriseContactUser, Long> enterpriseUserContactDao = getDbHelper().getEnterpriseUserContactDao();
        DeleteBuilder<EnterpriseContactUser, Long> deleteBuilder = enterpriseUserContactDao.deleteBuilder();
        Where<EnterpriseContactUser, Long> where = deleteBuilder.where();
        try {
            where.eq("id", id);
            deleteBuilder.delete();
        } catch (SQLException e) {

        }
    }

    /**
     * Same pattern as deleteEnterpriseUserContactById for the nemo-contact table; an SQLException
     * is dropped without a log entry.
     */
    public void deleteEnterpriseNemoContactById(String id) {
        Dao<EnterpriseContactNemo, Long> enterpriseNemoContactDao = getDbHelper().getEnterpriseNemoContactDao();
        DeleteBuilder<EnterpriseContactNemo, Long> deleteBuilder = enterpriseNemoContactDao.deleteBuilder();
        Where<EnterpriseContactNemo, Long> where = deleteBuilder.where();
        try {
            where.eq("id", id);
            deleteBuilder.delete();
        } catch (SQLException e) {

        }
    }

    /**
     * Clears the helper's contact-number, contact-relation, enterprise contact group and
     * department tables in that order; a failure stops the remaining deletes. The
     * XyStatefulDatabase tables are left to cleanContactTable and deleteDepartment.
     */
    public void deleteAllContacts() {
        try {
            getDbHelper().getContactNumbersDao().deleteBuilder().delete();
            getDbHelper().getContactRalationDao().deleteBuilder().delete();
            getDbHelper().getEnterpriseContactGroupDao().deleteBuilder().delete();
            getDbHelper().getDepartmentsDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the department table of XyStatefulDatabase, and only when an instance exists.
     */
    public void deleteDepartment() {
        if (XyStatefulDatabase.getInstance() != null) {
            XyStatefulDatabase.getInstance().getDepartmentDao().deleteAllRecords();
        }
    }

    /**
     * One DELETE per id, each with a new builder so its where clause holds only that id. A null
     * list is ignored; the first SQLException stops the loop.
     */
    public void deleteGroupDepartById(List<String> removeList) {
        if (removeList != null) {
            try {
                for (String id : removeList) {
                    Dao<GroupDepart, Long> groupDepartsDao = getDbHelper().getGroupDepartsDao();
                    DeleteBuilder<GroupDepart, Long> deleteBuilder = groupDepartsDao.deleteBuilder();
                    Where<GroupDepart, Long> where = deleteBuilder.where();
                    where.eq("id", id);
                    deleteBuilder.delete();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * deleteIds removes rows by primary key in one call; a null list is ignored.
     */
    public void deleteDepartmentById(List<Long> longs) {
        if (longs != null) {
            try {
                getDbHelper().getDepartmentsDao().deleteIds(longs);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes relation rows whose contactId equals any device id or user id listed in the bean;
     * both lists are handled the same way and either may be null. The first SQLException stops the
     * loops and is printed and logged.
     */
    public void deleteContactRelationByID(UpdateContactData.DataBean.IncMemberBean.DeleteResultBean deleteResultBean) {
        try {
            List<Long> deleteDevices = deleteResultBean.getDeleteDevices();
            List<Long> deleteUsers = deleteResultBean.getDeleteUsers();
            if (deleteDevices != null) {
                for (Long member : deleteDevices) {
                    Dao<ContactRelation, Long> contactRalationDao = getDbHelper().getContactRalationDao();
                    DeleteBuilder<ContactRelation, Long> deleteBuilder = contactRalationDao.deleteBuilder();
                    Where<ContactRelation, Long> where = deleteBuilder.where();
                    where.eq("contactId", member);
                    deleteBuilder.delete();
                }
            }

            if (deleteUsers != null) {
                for (Long member : deleteUsers) {
                    Dao<ContactRelation, Long> contactRalationDao = getDbHelper().getContactRalationDao();
                    DeleteBuilder<ContactRelation, Long> deleteBuilder = contactRalationDao.deleteBuilder();
                    Where<ContactRelation, Long> where = deleteBuilder.where();
                    where.eq("contactId", member);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            L.d("deleteMember e:" + e.toString());
        }
    }

    /**
     * Empties the helper's contact-relation table.
     */
    public void deleteAllContactRalation() {
        try {
            getDbHelper().getContactRalationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the helper's contact-number table.
     */
    public void deleteAllContactMember() {
        try {
            getDbHelper().getContactNumbersDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the helper's department table.
     */
    public void deleteAllDepartment() {
        try {
            getDbHelper().getDepartmentsDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of deleteContactRelationByID for the contact-number table, matching memberId
     * instead of contactId; either list may be null.
     */
    public void deleteContactMemberByID(UpdateContactData.DataBean.IncMemberBean.DeleteResultBean deleteResultBean) {
        try {
            List<Long> deleteDevices = deleteResultBean.getDeleteDevices();
            List<Long> deleteUsers = deleteResultBean.getDeleteUsers();
            if (deleteDevices != null) {
                for (Long member : deleteDevices) {
                    Dao<ContactNumber, Long> contactNumberLongDao = getDbHelper().getContactNumbersDao();
                    DeleteBuilder<ContactNumber, Long> deleteBuilder = contactNumberLongDao.deleteBuilder();
                    Where<ContactNumber, Long> where = deleteBuilder.where();
                    where.eq("memberId", member);
                    deleteBuilder.delete();
                }
            }

            if (deleteUsers != null) {
                for (Long member : deleteUsers) {
                    Dao<ContactNumber, Long> contactNumberLongDao = getDbHelper().getContactNumbersDao();
                    DeleteBuilder<ContactNumber, Long> deleteBuilder = contactNumberLongDao.deleteBuilder();
                    Where<ContactNumber, Long> where = deleteBuilder.where();
                    where.eq("memberId", member);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs two batches. The first deletes, from the user-contact table, only entries flagged as
     * user contacts; the second passes each entry's id to the nemo-contact delete, whatever its
     * kind. Failures inside those helpers are swallowed there, so this catch sees mainly a null
     * list or a batch failure.
     */
    public void deleteEnterpriseContactList(final List<EnterpriseContact> enterpriseContacts) {
        try {
            getDbHelper().getEnterpriseUserContactDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (EnterpriseContact contact : enterpriseContacts) {
                        if (contact.isEnterpriseContactUser()) {
                            deleteEnterpriseUserContactById(contact.getId());
                        }
                    }
                    return null;
                }
            });
            getDbHelper().getEnterpriseNemoContactDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (EnterpriseContact contact : enterpriseContacts) {
                        deleteEnterpriseNemoContactById(contact.getId());
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Two passes: circles whose nemo_id equals one of deviceIds are deleted, then for each id in
     * circleIds the device links and user links with that circle_id are deleted. The circles named
     * in circleIds are not deleted themselves, and the arrays need not be the same length; both
     * must be non-null.
     */
    public void deleteNemoCirclesWithDeviceIds(long[] deviceIds, long[] circleIds) {
        try {
            for (int index = 0; index < deviceIds.length; ++index) {
                Dao<NemoCircle, Long> nemoCircleDao = getDbHelper().getNemoCircleDao();
                DeleteBuilder<NemoCircle, Long> deleteBuilder = nemoCircleDao.deleteBuilder();
                Where<NemoCircle, Long> where = deleteBuilder.where();
                where.eq("nemo_id", deviceIds[index]);
                deleteBuilder.delete();
            }

            for (int index = 0; index < circleIds.length; ++index) {
                Dao<DeviceNemoCircle, Long> nemoCircleDao = getDbHelper().getDeviceNemoCircle();
                DeleteBuilder<DeviceNemoCircle, Long> deleteBuilder = nemoCircleDao.deleteBuilder();
                Where<DeviceNemoCircle, Long> where = deleteBuilder.where();
                where.eq("circle_id", circleIds[index]);
                deleteBuilder.delete();

                Dao<UserNemoCircle, Long> userNemoCircleDao = getDbHelper().getUserNemoCircle();
                DeleteBuilder<UserNemoCircle, Long> userDeleteBuilder = userNemoCircleDao.deleteBuilder();
                Where<UserNemoCircle, Long> userWhere = userDeleteBuilder.where();
                userWhere.eq("circle_id", circleIds[index]);
                userDeleteBuilder.delete();
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * Loads the circle and, when found, deletes its user links and device links, passing the
     * circle object for the foreign circle_id column. Only when forced is true are the circle row
     * and then the device it points to deleted, the latter through removeDevicesByDeviceId. A
     * missing circle does nothing, and an SQLException is dropped without logging.
     */
    public void deleteNemoCircleData(long circleId, boolean forced) {
        try {
            Dao<NemoCircle, Long> nemoCircleDao = getDbHelper().getNemoCircleDao();
            NemoCircle nemoCircle = nemoCircleDao.queryForId(circleId);
            if (nemoCircle != null) {
                Dao<UserNemoCircle, Long> userNemoCircleDao = getDbHelper().getUserNemoCircle();
                DeleteBuilder<UserNemoCircle, Long> deleteBuilder = userNemoCircleDao.deleteBuilder();
                Where<UserNemoCircle, Long> where = deleteBuilder.where();
                where.eq("circle_id", nemoCircle);
                deleteBuilder.delete();
                Dao<DeviceNemoCircle, Long> deviceNemoCircleDao = getDbHelper().getDeviceNemoCircle();
                DeleteBuilder<DeviceNemoCircle, Long> builder = deviceNemoCircleDao.deleteBuilder();
                Where<DeviceNemoCircle, Long> where2 = builder.where();
                where2.eq("circle_id", nemoCircle);
                builder.delete();
                if (forced) {
                    nemoCircleDao.delete(nemoCircle);
                    if (nemoCircle.getNemo() != null) {
                        removeDevicesByDeviceId(nemoCircle.getNemo().getId());
                    }
                }
            }
        } catch (SQLException e) {

        }

    }

    /**
     * Returns a bit mask of what was found: 0x01 when the manager query returned a list, even an
     * empty one, and 0x04 when a stored profile existed and was deleted; bit 0x02 is not set here.
     * Example: a contact managing no circles but with a stored profile gives 0x01 | 0x04 = 5; if
     * the manager query failed and returned null, the same contact gives 4.
     */
    public int deleteContactRelatedData(long contactId) {
        List<NemoCircle> nemoCircleList = queryNemoCircleByManagerId(contactId);
        int result = 0;
        if (nemoCircleList != null) {
            for (NemoCircle nemoCircle : nemoCircleList) {
                deleteNemoCircleData(nemoCircle.getId(), true);
            }
            result |= 0x01;
        }

        try {
            // getContactById runs twice, once as the test and once for the object handed to
            // delete.
            if (getContactById(contactId) != null) {
                getDbHelper().getUserProfileDao().delete(getContactById(contactId));
                result |= 0x04;
            }
        } catch (SQLException e) {

        }

        try {
            // The user's circle memberships are removed last and do not affect the result; errors
            // here are dropped.
            List<UserNemoCircle> userNemoCircleList = getDbHelper().getUserNemoCircle().queryForEq("user_id", contactId);
            getDbHelper().getUserNemoCircle().delete(userNemoCircleList);
        } catch (SQLException e) {

        }
        return result;
    }

    /**
     * Empties the circle, device-link and user-link tables in that order; a failure stops the
     * remaining deletes.
     */
    public void deleteAllNemoCircles() {
        try {
            getDbHelper().getNemoCircleDao().deleteBuilder().delete();
            getDbHelper().getDeviceNemoCircle().deleteBuilder().delete();
            getDbHelper().getUserNemoCircle().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the circle's user links, then its device links, then the circle. Unlike
     * deleteNemoCircleData it does not reload the circle or touch the device it points to. A null
     * circle is ignored and an SQLException is dropped without logging.
     */
    public void deleteNemoCircle(NemoCircle nemoCircle) {
        if (nemoCircle != null) {
            try {
                DeleteBuilder<UserNemoCircle, Long> userNemoCircleLongDeleteBuilder = getDbHelper().getUserNemoCircle().deleteBuilder();
                Where<UserNemoCircle, Long> userNemoCircleLongLongWhere = userNemoCircleLongDeleteBuilder.where();
                userNemoCircleLongLongWhere.eq("circle_id", nemoCircle);
                userNemoCircleLongDeleteBuilder.delete();

                DeleteBuilder<DeviceNemoCircle, Long> circleLongDeleteBuilder = getDbHelper().getDeviceNemoCircle().deleteBuilder();
                Where<DeviceNemoCircle, Long> deviceNemoCircleLongLongWhere = circleLongDeleteBuilder.where();
                deviceNemoCircleLongLongWhere.eq("circle_id", nemoCircle);
                circleLongDeleteBuilder.delete();

                getDbHelper().getNemoCircleDao().delete(nemoCircle);
            } catch (SQLException e) {

            }
        }
    }

    /**
     * Deletes the given device-circle link rows; a failure is logged.
     */
    public void deleteDeviceNemoCircle(List<DeviceNemoCircle> deviceNemoCircles) {
        try {
            getDbHelper().getDeviceNemoCircle().delete(deviceNemoCircles);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the given user-circle link rows; a failure is logged.
     */
    public void deleteUserNemoCircle(List<UserNemoCircle> userNemoCircleList) {
        try {
            getDbHelper().getUserNemoCircle().delete(userNemoCircleList);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Each of the three deletes catches its own SQLException, so a failure in one does not stop
     * the others. Album items are not removed here, since deleteAlbumByNemoId deletes album rows
     * only.
     */
    public void deleteFamilyAlbumByNemoId(long deviceId) {
        deleteVodFileByDevice(deviceId);
        deleteAlbumByNemoId(deviceId);
        deleteUploadFileByNemoId(deviceId);
    }

    /**
     * Deletes album rows with nemoid equal to deviceId; their item rows are kept, whereas
     * deleteAlbum removes both by record id.
     */
    public void deleteAlbumByNemoId(long deviceId) {
        try {
            Dao<Album, Long> albumDao = getDbHelper().getAlbumDao();
            DeleteBuilder<Album, Long> deleteBuilder = albumDao.deleteBuilder();
            Where<Album, Long> where = deleteBuilder.where();
            where.eq("nemoid", deviceId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the album rows and then the item rows sharing recordid; if the first delete throws,
     * the items are kept.
     */
    public void deleteAlbum(String id) {
        try {
            Dao<Album, Long> albumDao = getDbHelper().getAlbumDao();
            DeleteBuilder<Album, Long> deleteBuilder = albumDao.deleteBuilder();
            Where<Album, Long> where = deleteBuilder.where();
            where.eq("recordid", id);
            deleteBuilder.delete();
            Dao<AlbumItem, Long> albumItemDao = getDbHelper().getAlbumItemDao();
            DeleteBuilder<AlbumItem, Long> albumItemLongDeleteBuilder = albumItemDao.deleteBuilder();
            Where<AlbumItem, Long> itemWhere = albumItemLongDeleteBuilder.where();
            itemWhere.eq("recordid", id);
            albumItemLongDeleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes each upload record of the device.
     */
    public void deleteUploadFileByNemoId(long deviceId) {
        try {
            Dao<UploadFile, Long> uploadFileDao = getDbHelper().getUploadFileDao();
            DeleteBuilder<UploadFile, Long> deleteBuilder = uploadFileDao.deleteBuilder();
            Where<UploadFile, Long> where = deleteBuilder.where();
            where.eq("nemoId", deviceId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * Deletes one upload record by primary key.
     */
    public void deleteUploadFile(long id) {
        try {
            getDbHelper().getUploadFileDao().deleteById(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the meeting room whose id column equals id.
     */
    public void deleteCmr(String id) {
        try {
            Dao<CloudMeetingRoom, Long> cmrDao = getDbHelper().getCloudMeetingRoomDao();
            DeleteBuilder<CloudMeetingRoom, Long> builder = cmrDao.deleteBuilder();
            Where<CloudMeetingRoom, Long> where = builder.where();
            where.eq("id", id);
            builder.delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Clears the cache first, then returns early without a helper. Because the cache is empty,
     * getLoginResponse reloads row 1 before anything is deleted, and the system-table row for that
     * user is removed only when the reload yields a profile; row 1 of the login table is deleted
     * afterwards.
     */
    public void deleteLoginData() {
        try {
            clearCachedUserInfo();

            if (getDbHelper() == null) {
                L.i("no data to delete");
                return;
            }
            L.i("try to delete login data dao");
            if (getLoginResponse() != null && getLoginResponse().getUserProfile() != null) {
                Dao<SystemTable, Long> systemTableDao = DBManager.getSysDbHelper().getSystemTableDao();
                DeleteBuilder<SystemTable, Long> deleteBuilder = systemTableDao.deleteBuilder();
                deleteBuilder.where().eq("userId", getLoginResponse().getUserProfile().getId());
                deleteBuilder.delete();
            }
            Dao<LoginResponse, Long> loginDao = getDbHelper().getLoginRespDao();
            if (loginDao != null) {
                // Row 1 is the row getLoginResponse reads and
                // updateLoginResponseUserinEnterpriseById writes.
                loginDao.deleteById(1L);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the layer operation table.
     */
    public void deleteLayerOperation() {
        try {
            getDbHelper().getLayerOperationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * The value is compared with favoriteId, not the row's primary key; deleteVodFileByFileId
     * matches on id instead.
     */
    public void deleteVodFile(long id) {
        try {
            Dao<VodFile, Long> vodFileDao = getDbHelper().getVodFileDao();
            DeleteBuilder<VodFile, Long> deleteBuilder = vodFileDao.deleteBuilder();
            Where<VodFile, Long> where = deleteBuilder.where();
            where.eq("favoriteId", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes all VOD rows of the device, meeting-room rows included, while saveFavoriteFiles
     * replaces only rows without a meetingRoomId.
     */
    public void deleteVodFileByDevice(long deviceId) {
        try {
            Dao<VodFile, Long> vodFileDao = getDbHelper().getVodFileDao();
            DeleteBuilder<VodFile, Long> deleteBuilder = vodFileDao.deleteBuilder();
            Where<VodFile, Long> where = deleteBuilder.where();
            where.eq("device", deviceId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Empties nemo contacts, user contacts, contact groups and enterprises in that order; any
     * exception stops the rest and is logged.
     */
    public void deleteAllEnterprises() {
        try {
            getDbHelper().getEnterpriseNemoContactDao().deleteBuilder().delete();
            getDbHelper().getEnterpriseUserContactDao().deleteBuilder().delete();
            getDbHelper().getEnterpriseContactGroupDao().deleteBuilder().delete();
            getDbHelper().getEnterpriseDao().deleteBuilder().delete();
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Empties both enterprise contact tables but keeps groups and enterprises.
     */
    public void deleteAllEnterpriseContacts() {
        try {
            getDbHelper().getEnterpriseUserContactDao().deleteBuilder().delete();
            getDbHelper().getEnterpriseNemoContactDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the enterprise contact group table.
     */
    public void deleteAllEnterpriseContactGroup() {
        try {
            getDbHelper().getEnterpriseContactGroupDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteExpiredCallRecord() {
        try {
            // keep at most 199 of the newest records once the table holds 200 or more
            if (countOfCallRecord() >= 200) {
                // Sorted newest first, so subList(199, size) holds everything beyond the 199
                // newest records. Example: 250 records give indexes 199 to 249, 51 rows to delete.
                List<CallRecord> allRecord = getDbHelper().getCallRecordDao().queryBuilder().orderBy("startTime", false).query();

                List<CallRecord> expiredRecord = allRecord.subList(199, allRecord.size());
                if (expiredRecord != null && expiredRecord.size() > 0) {
                    for (CallRecord callRecord : expiredRecord) {
                        getDbHelper().getCallRecordDao().delete(callRecord);
                    }
                }
            }

            // 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The L on the last
            // factor makes that multiplication long; in int the product would pass
            // Integer.MAX_VALUE, 2,147,483,647, and wrap.
            long LastMonth = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L;
            DeleteBuilder<CallRecord, Long> deleteBuilder = getDbHelper().getCallRecordDao().deleteBuilder();
            Where<CallRecord, Long> where = deleteBuilder.where();
            where.le("startTime", LastMonth);
            deleteBuilder.delete();
        } catch (Exception e) {
            L.e("sql error when delete expired callRecord", e);
        }
    }

    /**
     * A null or empty number, or a missing helper, returns without touching the table; otherwise
     * each record with that dailNumber is removed.
     */
    public void deleteCallRecordByNumber(String deviceNumber) {
        if (TextUtils.isEmpty(deviceNumber)) {
            return;
        }
        if (getDbHelper() == null) {
            return;
        }
        try {
            DeleteBuilder<CallRecord, Long> builder = getDbHelper().getCallRecordDao().deleteBuilder();
            Where<CallRecord, Long> where = builder.where();
            where.eq("dailNumber", deviceNumber);
            builder.delete();
        } catch (Exception e) {
            L.e("sql error when remove callRecord", e);
        }
    }

    /**
     * Deletes one record by its id; null or a missing helper is ignored.
     */
    public void deleteCallRecord(CallRecord item) {
        if (item == null) {
            return;
        }
        if (getDbHelper() == null) {
            return;
        }
        try {
            getDbHelper().getCallRecordDao().delete(item);
        } catch (Exception e) {
            L.e("sql error when remove callRecord", e);
        }
    }

    /**
     * Rows are matched by folderId against folder.id; saveMyFolderDataList stores folder.id in
     * both id and folderId. Does nothing when no DAO is available.
     */
    public void deleteMyFolderData(@NonNull MyFolderResponse.Data.Folder folder) {
        Dao<MyFolderData, Long> myFolderDao = getMyFolderDao();
        if (myFolderDao == null) {
            return;
        }
        try {
            DeleteBuilder<MyFolderData, Long> builder = myFolderDao.deleteBuilder();
            Where<MyFolderData, Long> where = builder.where();
            where.eq("folderId", folder.id);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are keyed by shareId, which saveShareCenterFolderVideo fills from the bean's id.
     */
    public void deleteShareFolderData(ShareFolderCenterBean.DataBeanX.DataBean dataBean) {
        if (getDbHelper() == null || getDbHelper().getShareCenterFolderDao() == null) {
            return;
        }

        try {
            DeleteBuilder<ShareCenterFolder, Long> shareCenterFolderDeleteBuilder = getDbHelper().getShareCenterFolderDao().deleteBuilder();
            Where<ShareCenterFolder, Long> where = shareCenterFolderDeleteBuilder.where();
            where.eq("shareId", dataBean.getId());
            shareCenterFolderDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder id is compared with the VOD table's meetingRoomId, the same delete
     * clearCMRVodsByCMRId runs.
     */
    public void deleteMyFolderVideo(String folderId) {
        if (getDbHelper() == null || getDbHelper().getVodFileDao() == null) {
            return;
        }

        try {
            DeleteBuilder<VodFile, Long> vodFileDeleteBuilder = getDbHelper().getVodFileDao().deleteBuilder();
            Where<VodFile, Long> where = vodFileDeleteBuilder.where();
            where.eq("meetingRoomId", folderId);
            vodFileDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the promotion table.
     */
    public void deleteAllPromotions() {
        try {
            Dao<Promotion, Long> promotionDao = getDbHelper().getPromotionDao();
            promotionDao.deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes each promotion whose startTime differs from the one given; those with the same
     * startTime remain, even several of them.
     */
    public void deleteOtherPromotionsExclude(long startTime) {
        try {
            Dao<Promotion, Long> promotionDao = getDbHelper().getPromotionDao();
            DeleteBuilder<Promotion, Long> deleteBuilder = promotionDao.deleteBuilder();
            deleteBuilder.where().not().eq("startTime", startTime);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the given notifications one at a time; a failure stops the loop and later items
     * stay.
     */
    public void deleteNotifications(List<Notification> notificationListNeedToDelete) {
        try {
            Dao<Notification, Long> notificationDao = getDbHelper().getNotificationDao();
            for(Notification item : notificationListNeedToDelete) {
                notificationDao.delete(item);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Empties the notification table.
     */
    public void deleteAllNotifications() {
        try {
            Dao<Notification, Long> notificationDao = getDbHelper().getNotificationDao();
            notificationDao.deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }



    /**
     * Loads the notifications whose requesteeNemoDeviceId equals the device id and deletes them
     * one by one.
     */
    public void deleteNotificationByNemoId(long deviceId) {
        try {
            Dao<Notification, Long> notificationDao = getDbHelper().getNotificationDao();
            List<Notification> list = notificationDao.queryForEq("requesteeNemoDeviceId", deviceId);
            for (Notification item : list) {
                notificationDao.delete(item);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes one recent schedule entry when helper and DAO exist.
     */
    public void deleteRecentSchedule(RecentScheduled scheduled) {
        try {
            if (getDbHelper() != null && getDbHelper().getRecentScheduleDao() != null)
                getDbHelper().getRecentScheduleDao().delete(scheduled);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the field as it stands, without the checkNeedLogin fallback that getDbHelper
     * applies, so it can be null before initialisation.
     */
    public UserDBHelper getUserDbHelper(long loginUserId) {
        return dbHelper;
    }

    /**
     * Same lazy pattern as getDbHelper: while the field is null, checkNeedLogin may fill it
     * through initNewsDBHelper, but if login is still needed null is returned for this call.
     */
    public NewsDBHelper getNewsDBHelper() {
        if (mNewsDBHelper == null && checkNeedLogin()) {
            return null;
        }
        return mNewsDBHelper;
    }

    /**
     * A held cache is returned at once. Otherwise row 1 of the login table is read and stored in
     * userinfo; a missing row leaves it null, so the next call queries again. Without a helper the
     * result is null and nothing is cached.
     */
    public LoginResponse getLoginResponse() {
        if (userinfo != null) {
            return userinfo;
        }

        try {
            // This local hides the field. getDbHelper may call checkNeedLogin, which calls back
            // into this method after initDbHelper has set the field, so the inner call finds a
            // helper.
            UserDBHelper dbHelper = getDbHelper();
            if (dbHelper == null) {
                return null;
            } else {
                Dao<LoginResponse, Long> loginRespDao = dbHelper.getLoginRespDao();
                if (loginRespDao != null) {
                    userinfo = loginRespDao.queryForId(Long.valueOf("1"));
                    L.d("DatabaseAccessor userinfo:" + userinfo);
                }
            }
        } catch (SQLException e) {
            L.e("DatabaseAccessor sql error", e);
        }
        L.d("DatabaseAccessor userinfo is " + userinfo);
        return userinfo;
    }

    /**
     * Points dbHelper at the last logged-in user from the system table, then reads that user's
     * login response. getLoginResponse returns a held cache first, so the new helper is read only
     * when the cache is empty. Returns null when the system table has no such user.
     */
    public LoginResponse getLastLoginUser() {
        LoginResponse loginResponse = null;
        SystemTable user = DBManager.getSysDbHelper().getLastLoginUser();
        if (user != null) {
            initDbHelper(user.getUserId());
            loginResponse = getLoginResponse();
        }
        return loginResponse;
    }


    /**
     * Get login user info.
     */
    public UserProfile getLoginUser() {
        // Null when no login response exists; callers that dereference the result need a logged-in
        // user.
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse == null ? null : loginResponse.getUserProfile();
    }

    /**
     * get user device info.
     */
    public UserDevice getLoginDevice() {
        // Null when no login response exists.
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse == null ? null : loginResponse.getUserDevice();
    }


    /**
     * Three outcomes: null when there is no helper or device DAO, an empty list on SQL error,
     * otherwise seen type-2 devices ordered by id ascending. countDevicesForDeviceList counts the
     * same rows.
     */
    public List<UserDevice> getDevicesForDeviceList() {
        List<UserDevice> result = null;
        try {
            if (getDbHelper() != null && getDbHelper().getUserDeviceDao() != null) {
                QueryBuilder<UserDevice, Long> queryBuilder = getDbHelper().getUserDeviceDao()
                        .queryBuilder();
                Where<UserDevice, Long> where = queryBuilder.where();
                where.eq("seenDevice", true);
                where.and().eq("type", 2);
                queryBuilder.orderBy("id", true);
                result = queryBuilder.query();
                return result;
            }
        } catch (SQLException e) {
            L.e("sql error", e);
            result = new ArrayList<>();
            return result;
        }
        return result;
    }

    /**
     * Adds counts in a fixed order and skips later sources once the total reaches 100: new
     * notifications, then unread VOD rows outside device 0 not by the user, then unread albums not
     * by the user. The last count added is not capped, so the total can pass 100. Example: 95
     * notifications plus 10 VOD rows gives 105 and albums are skipped. An exception keeps what was
     * gathered before it.
     */
    public int getDeskTopBadgeCount() {
        int badge = 0;
        try {
            badge += countNewNotification();
            if (badge < 100) {
                badge += countUnreadVodFileExclued(0);
            }
            if (badge < 100) {
                badge += countUnreadAlbum();
            }
        } catch (Exception e) {
            // keep the count gathered so far
        }
        return badge;
    }


    /**
     * Profiles with state 4, the value saveContactList and updateToFriend write, ordered by id;
     * null on SQL error.
     */
    public List<UserProfile> getContacts() {
        List<UserProfile> result = null;
        try {
            QueryBuilder<UserProfile, Long> queryBuilder = getDbHelper().getUserProfileDao().queryBuilder();
            queryBuilder.where().eq("state", 4);
            queryBuilder.orderBy("id", true);
            result = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Profile by primary key, or null when missing or on error.
     */
    public UserProfile getContactById(long contactId) {
        UserProfile result = null;
        try {
            result = getDbHelper().getUserProfileDao().queryForId(contactId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }


    /**
     * Returns the first row queryForAll yields, with no ordering applied, or null when the table
     * is empty or the query fails.
     */
    public Enterprise getEnterprise() {
        try {
            List<Enterprise> response = getDbHelper().getEnterpriseDao().queryForAll();
            if (response != null && !response.isEmpty()) {
                return response.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * query serverConfigResp info
     */
    public ServerConfigResponse getServerConfigResp() {
        // Server config is stored as row 1; null when helper or DAO is missing, the row is absent
        // or the query fails.
        if (getDbHelper() == null || getDbHelper().getServerConfigRespDao() == null) {
            return null;
        }
        ServerConfigResponse result = null;
        try {
            result = getDbHelper().getServerConfigRespDao()
                    .queryForId(Long.valueOf("1"));
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Profiles with state 1, the value saveContactsRequested and saveRequestedFriend write,
     * ordered by id; null on SQL error.
     */
    public List<UserProfile> getRequestContacts() {
        List<UserProfile> pgrs = null;
        try {
            QueryBuilder<UserProfile, Long> queryBuilder = getDbHelper().getUserProfileDao().queryBuilder();
            queryBuilder.where().eq("state", 1);
            queryBuilder.orderBy("id", true);
            pgrs = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return pgrs;
    }

    /**
     * Devices owned by the logged-in profile through getDevicesByContactId; null without a
     * profile.
     */
    public List<UserDevice> getMyDevices() {
        return getLoginResponse() != null && getLoginResponse().getUserProfile() != null ?
                getDevicesByContactId(getLoginResponse().getUserProfile().getId()) : null;
    }

    /**
     * Circles whose manager is the logged-in profile; null without a profile or on SQL error.
     */
    public List<NemoCircle> getMyNemoCircles() {
        return getLoginResponse() != null && getLoginResponse().getUserProfile() != null ?
                queryNemoCircleByManagerId(getLoginResponse().getUserProfile().getId()) : null;
    }

    /**
     * Device by primary key, or null when missing or on error.
     */
    public UserDevice getDeviceById(long deviceId) {
        UserDevice result = null;
        try {
            result = getDbHelper().getUserDeviceDao().queryForId(deviceId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return result;
    }

    /**
     * Config rows share the device's id, since saveSyncDeviceListResponse sets each config id to
     * its device id. getDeviceConfig performs the same lookup.
     */
    public Config getUserDeviceConfigById(long deviceId) {
        Config result = null;
        try {
            result = getDbHelper().getConfigDao().queryForId(deviceId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return result;
    }

    /**
     * Same lookup as getUserDeviceConfigById.
     */
    public Config getDeviceConfig(long deviceId) {
        Config result = null;
        try {
            result = getDbHelper().getConfigDao().queryForId(deviceId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Type-1 events of one device, newest startTime first; saveTopKeyEvent relies on this order to
     * drop the oldest from the tail. Null on SQL error.
     */
    public List<KeyNemoEvent> getKeyNemoEvents(long nemoId) {
        List<KeyNemoEvent> result = null;
        try {
            result = getDbHelper().getKeyNemoEventDao().queryBuilder()
                    .orderBy("startTime", false)
                    .where()
                    .eq("type", 1)
                    .and()
                    .eq("device", nemoId)
                    .query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Event by primary key, or null.
     */
    public KeyNemoEvent getKeyNemoEvent(long keynemoEventId) {
        KeyNemoEvent result = null;
        try {
            result = getDbHelper().getKeyNemoEventDao().queryForId(keynemoEventId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Storage space is kept as row 1; any exception yields null.
     */
    public VodStorageSpace getMyStorageSpace() {
        try {
            return getDbHelper().getVodStorageSpaceDao().queryForId(1L);
        } catch (Exception e) {
            L.e("sql error when get sotrage space", e);
        }
        return null;
    }


    /**
     * Descending timestamp with limit 1 gives the device's newest album, or null.
     */
    public Album getLatestAlbum(long nemoId) {
        Album result = null;
        try {
            QueryBuilder<Album, Long> albumBuilder = getDbHelper().getAlbumDao().queryBuilder();
            albumBuilder.where().eq("nemoid", nemoId);
            albumBuilder.orderBy("timestamp", false).limit(1L);
            List<Album> albums = albumBuilder.query();
            if (albums != null && albums.size() > 0) {
                result = albums.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Among promotions active now, with startTime at or before the current time and expireTime at
     * or after it, returns the one with the latest start. Example: at 1000, rows (start 500,
     * expire 2000) and (start 800, expire 900) leave only the first. Null without a DAO, without a
     * match or on error.
     */
    public Promotion getLatestPromotion() {
        Promotion result = null;
        try {
            Dao<Promotion, Long> promotionLongDao = getDbHelper().getPromotionDao();
            if (null == promotionLongDao) {
                return null;
            }

            QueryBuilder<Promotion, Long> builder = promotionLongDao.queryBuilder();
            Where<Promotion, Long> where = builder.where();
            long current = System.currentTimeMillis();
            where.ge("expireTime", current);
            where.and().le("startTime", current);
            builder.orderBy("startTime", false).limit(1L);
            List<Promotion> promotions = builder.query();
            if (promotions != null && promotions.size() > 0) {
                result = promotions.get(0);
            }
        } catch (Exception e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Newest by timestamp among the device's rows without a meetingRoomId, or null.
     */
    public VodFile getLatestVodFile(long nemoId) {
        VodFile result = null;
        try {
            QueryBuilder<VodFile, Long> vodFileBuilder = getDbHelper().getVodFileDao().queryBuilder();
            vodFileBuilder.where().eq("device", nemoId).and().isNull("meetingRoomId");
            vodFileBuilder.orderBy("timestamp", false).limit(1L);
            List<VodFile> vodFiles = vodFileBuilder.query();
            if (vodFiles != null && vodFiles.size() > 0) {
                result = vodFiles.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }


    /**
     * Takes the device's upload record with the highest id, or null.
     */
    public UploadFile getLatestUploadFile(long deviceId) {
        UploadFile result = null;
        try {
            QueryBuilder<UploadFile, Long> albumBuilder = getDbHelper().getUploadFileDao().queryBuilder();
            albumBuilder.where().eq("nemoId", deviceId);
            albumBuilder.orderBy("id", false).limit(1L);
            List<UploadFile> uploadFiles = albumBuilder.query();
            if (uploadFiles != null && uploadFiles.size() > 0) {
                result = uploadFiles.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * Deletes by primary key id, unlike deleteVodFile, which matches favoriteId.
     */
    public void deleteVodFileByFileId(long fileId) {
        try {
            DeleteBuilder<VodFile, Long> deleteBuilder = getDbHelper().getVodFileDao().deleteBuilder();
            deleteBuilder.where().eq("id", fileId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Empties the welcome operation table in the system database.
     */
    public void deleteWelcomeOperation() {
        try {
            DBManager.getSysDbHelper().getWelcomeOperationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Rows are keyed by folderId, which saveXyVideoFolderVideo fills from the bean id.
     */
    public void deleteXyFolderData(XyTerminalBean.DataBeanX.DataBean folder) {
        if (getDbHelper() != null && getDbHelper().getXyVideoFolderDao() != null) {
            try {
                DeleteBuilder<XyVideoFolderData, Long> deleteBuilder = getDbHelper().getXyVideoFolderDao().deleteBuilder();
                deleteBuilder.where().eq("folderId", folder.getId());
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when a stored meeting room has this id; false on SQL error.
     */
    public boolean existCmr(String cmrId) {
        try {
            QueryBuilder<CloudMeetingRoom, Long> queryBuilder = getDbHelper().getCloudMeetingRoomDao().queryBuilder();
            queryBuilder.where().eq("id", cmrId);
            return queryBuilder.countOf() > 0L;
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return false;
        }
    }

    /**
     * True when a notification with this id exists; false on SQL error.
     */
    public boolean existNotification(String notificationId) {
        try {
            QueryBuilder<Notification, Long> queryBuilder = getDbHelper().getNotificationDao().queryBuilder();
            queryBuilder.where().eq("id", notificationId);
            return queryBuilder.countOf() > 0L;
        } catch (SQLException e) {
            L.e("sql error", e);
            return false;
        }
    }

    /**
     * The per-table ordering is replaced by the merged sort on sort timestamp but still settles
     * order among equal timestamps. On SQL error the immutable Collections.EMPTY_LIST is returned,
     * so callers cannot add to it.
     */
    public List<UnitedMessage> getAllUnitedMsgs() {
        try {
            return unionNotificationAndScheduledMeetingCollectionsWithSort(
                    getDbHelper().getNotificationDao().queryBuilder().orderBy("timestamp", false).query(),
                    getDbHelper().getScheduledMeetingDao().queryBuilder().orderBy("createTime", false).query());
        } catch (SQLException e) {
            L.e("sql error", e);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Same merge for rows whose readStatus equals the argument in both tables; any exception gives
     * the immutable empty list.
     */
    public List<UnitedMessage> getUnitedMsgsByReadStatus(int readStatus) {
        try {
            return unionNotificationAndScheduledMeetingCollectionsWithSort(
                    getDbHelper().getNotificationDao().queryForEq("readStatus", readStatus),
                    getDbHelper().getScheduledMeetingDao().queryForEq("readStatus", readStatus));
        } catch (Exception e) {
            L.e("sql error", e);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * All stored available meeting rooms, or an immutable empty list without a helper or on error.
     */
    public List<DbAvailableCMR> getAvailableCMR() {
        try {
            if (getDbHelper() != null) {
                return getDbHelper().getAvailableCMRDao().queryBuilder().query();
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return Collections.emptyList();
    }

    /**
     * First meeting room with this id, or null.
     */
    public CloudMeetingRoom getCmr(String cmrId) {
        try {
            QueryBuilder<CloudMeetingRoom, Long> queryBuilder = getDbHelper().getCloudMeetingRoomDao().queryBuilder();
            queryBuilder.where().eq("id", cmrId);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return null;
        }
    }

    /**
     * All meeting rooms, or an immutable empty list without a helper or on error;
     * getWrappedDevices puts these first.
     */
    public List<CloudMeetingRoom> getCmrs() {
        try {
            if (getDbHelper() != null) {
                return getDbHelper().getCloudMeetingRoomDao().queryBuilder().query();
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return Collections.emptyList();
    }

    /**
     * Null only when helper or DAO is missing; a failed query gives an empty list. Each stored
     * distributor is copied into a new bean with the five fields saveExtentionVideo writes.
     */
    public List<GuideVideoBean.PageBean.DataBean> getExtentionList() {
        UserDBHelper dbHelper = getDbHelper();
        List<ExtentionDistributor> distributors = null;
        if (dbHelper != null && getDbHelper().getExtentionDistributorDao() != null) {
            List<GuideVideoBean.PageBean.DataBean> result = new ArrayList<>();
            try {
                distributors = getDbHelper().getExtentionDistributorDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (distributors != null && distributors.size() > 0) {
                for (ExtentionDistributor distributor : distributors) {
                    GuideVideoBean.PageBean.DataBean bean = new GuideVideoBean.PageBean.DataBean();
                    bean.setDataName(distributor.getDataName());
                    bean.setDataUrl(distributor.getDataUrl());
                    bean.setDay(distributor.getDay());
                    bean.setDuration(distributor.getDuration());
                    bean.setPreviewUrl(distributor.getPreviewUrl());
                    result.add(bean);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Same shape as getExtentionList for the operation guide table that saveOperateGuideVideo
     * fills.
     */
    public List<GuideVideoBean.PageBean.DataBean> getGuideVideoList() {
        UserDBHelper dbHelper = getDbHelper();
        List<OperationGuide> guides = null;
        if (dbHelper != null && getDbHelper().getOperateGuideDao() != null) {
            List<GuideVideoBean.PageBean.DataBean> result = new ArrayList<>();
            try {
                guides = getDbHelper().getOperateGuideDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (guides != null && guides.size() > 0) {
                for (OperationGuide guide : guides) {
                    GuideVideoBean.PageBean.DataBean bean = new GuideVideoBean.PageBean.DataBean();
                    bean.setDataName(guide.getDataName());
                    bean.setDataUrl(guide.getDataUrl());
                    bean.setDay(guide.getDay());
                    bean.setDuration(guide.getDuration());
                    bean.setPreviewUrl(guide.getPreviewUrl());
                    result.add(bean);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Reads the helper's stored time; 0 when no helper is available.
     */
    public long getLastNotificationTimestamp() {
        if (getDbHelper() != null) {
            return getDbHelper().getUserLastNotifTime();
        }
        return 0L;
    }

    /**
     * Stores the time of the newest notification handled, which getLastNotificationTimestamp reads.
     */
    public void updateLastNotifTime(long lastNotifTime) {
        if (getDbHelper() != null) {
            getDbHelper().setUserLastNotifTime(lastNotifTime);
        }
    }

    /**
     * Reads through getDbHelper without a null check, so a helper must be available.
     */
    public long getLastSyncDataTimestamp() {
        return getDbHelper().getUserLastSyncDataTime();
    }

    /**
     * Null when no helper is available; the folder methods in this class return early in that
     * case.
     */
    @Nullable
    public Dao<MyFolderData, Long> getMyFolderDao() {
        UserDBHelper dbHelper = getDbHelper();
        if (dbHelper != null) {
            return dbHelper.getMyFolderDao();
        }
        return null;
    }

    /**
     * Maps each stored row back to the response shape: isDir picks showType folder or file,
     * author, operator and type become strings, and the string id is parsed to long. Returns null
     * without a DAO and an empty list when the query fails.
     */
    @Nullable
    public List<MyFolderResponse.Data.Folder> getMyFolderList() {
        Dao<MyFolderData, Long> myFolderDao = getMyFolderDao();
        List<MyFolderData> folderDataList = null;
        if (myFolderDao == null) {
            return null;
        }
        List<MyFolderResponse.Data.Folder> result = new ArrayList<>();
        try {
            folderDataList = myFolderDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (folderDataList != null && !folderDataList.isEmpty()) {
            for (MyFolderData data : folderDataList) {
                MyFolderResponse.Data.Folder folder = new MyFolderResponse.Data.Folder();
                folder.displayName = data.getDisplayName();
                folder.thumbnailUrl = data.getThumbnailUrl();
                folder.author = String.valueOf(data.getAuthor());
                folder.shared = data.isShared();
                folder.showType = data.isDir() ? "folder" : "file";
                folder.publicId = data.getPublicID();
                folder.cryptoKey = data.getCryptoKey();
                folder.createTime = data.getTimestamp();
                folder.folderId = data.getFolderId();
                folder.duration = data.getDuration();
                folder.userProfileId = String.valueOf(data.getOperator());
                // An id that does not parse becomes 0.
                folder.id = CommonUtils2.parseLongOrDefault(data.getId(), 0L);
                folder.type = String.valueOf(data.getType());
                result.add(folder);
            }
        }
        return result;
    }

    /**
     * All recent schedule rows, or null when helper or DAO is missing or the query fails.
     */
    public List<RecentScheduled> getRecentScheduleMeetingData() {
        List<RecentScheduled> result = null;
        try {
            if (getDbHelper() != null && getDbHelper().getRecentScheduleDao() != null) {
                result = getDbHelper().getRecentScheduleDao().queryForAll();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses saveShareCenterFolderVideo: shareId goes back into the bean id and thumbnail into
     * thumbnailUrl. Null without helper or DAO; an empty list when the query fails.
     */
    public List<ShareFolderCenterBean.DataBeanX.DataBean> getShareCenterFolderList() {
        UserDBHelper dbHelper = getDbHelper();
        List<ShareCenterFolder> folders = null;
        if (dbHelper != null && getDbHelper().getShareCenterFolderDao() != null) {
            List<ShareFolderCenterBean.DataBeanX.DataBean> result = new ArrayList<>();
            try {
                folders = getDbHelper().getShareCenterFolderDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (folders != null && folders.size() > 0) {
                for (ShareCenterFolder folder : folders) {
                    ShareFolderCenterBean.DataBeanX.DataBean bean = new ShareFolderCenterBean.DataBeanX.DataBean();
                    bean.setPlayerUrl(folder.getPlayerUrl());
                    bean.setThumbnailUrl(folder.getThumbnail());
                    bean.setAuthor(folder.getAuthor());
                    bean.setAuthorName(folder.getAuthorName());
                    bean.setAuthorType(folder.getAuthorType());
                    bean.setCreateTime(folder.getCreateTime());
                    bean.setDisplayName(folder.getDisplayName());
                    bean.setDescription(folder.getDescription());
                    bean.setFavoriteVodId(folder.getFavoriteVodId());
                    bean.setOriginTime(folder.getOriginTime());
                    bean.setEnterpriseShareCenterId(folder.getEnterpriseShareCenterId());
                    bean.setId(folder.getShareId());
                    bean.setShareItemType(folder.getShareItemType());
                    bean.setShareScope(folder.getShareScope());
                    bean.setVodDuration(folder.getVodDuration());
                    bean.setThirdFileUid(folder.getThirdFileUid());
                    bean.setProfilePicture(folder.getProfilePicture());
                    bean.setDir(folder.isDir());
                    result.add(bean);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * User config is kept as row 1; null when missing or on error.
     */
    public UserConfig getUserConfig() {
        UserConfig result = null;
        try {
            result = getDbHelper().getUserConfigDao().queryForId(1L);
        } catch (SQLException e) {
            L.e("sql error when get sotrage space", e);
        }
        return result;
    }



    /**
     * Profile picture of the stored profile, or null when the profile is missing or the query
     * fails.
     */
    public String getUserPicture(long userId) {
        UserProfile user = null;
        try {
            user = getDbHelper().getUserProfileDao().queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(user!=null)
            return user.getProfilePicture();
        else
            return null;
    }

    /**
     * First VOD row with this favoriteId, or null.
     */
    public VodFile getVodFileByFavoriteId(long favoriteId) {
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            builder.where().eq("favoriteId", favoriteId);
            return builder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * VOD row whose id equals fileId, or null.
     */
    public VodFile getVodFileByFileId(long fileId) {
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            builder.where().eq("id", fileId);
            return builder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * All VOD rows, newest startTime first; saveCMRVods and saveFavoriteFiles read it to carry
     * read flags over. Null on SQL error.
     */
    public List<VodFile> getVodFiles() {
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            builder.orderBy("startTime", false);
            return builder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * Builds the list in a fixed order: cloud meeting rooms, then the user's own devices, then
     * other devices whose config grants observer permission, then the remaining devices. Each
     * group keeps the id order of getDevicesForDeviceList. Each device also carries whether it has
     * unread net-tool advice and whether the user manages it or has privacy on it.
     */
    public List<WrappedDevice> getWrappedDevices() {
        List<WrappedDevice> wrappedDevices = new ArrayList<>();
        List<CloudMeetingRoom> cmrs = getCmrs();
        if (cmrs != null && cmrs.size() > 0) {
            for (CloudMeetingRoom cmr : cmrs) {
                WrappedDevice wd = new WrappedDevice();
                wd.setCmr(cmr);
                wrappedDevices.add(wd);
            }
        }

        List<WrappedDevice> myDevices = new ArrayList<>();
        List<WrappedDevice> observerDevices = new ArrayList<>();
        List<WrappedDevice> otherDevices = new ArrayList<>();
        // Circles are loaded once and reused for each device's privacy check.
        List<NemoCircle> nemoCircles = queryNemoCircle();
        List<UserDevice> devs = getDevicesForDeviceList();

        if (devs != null && devs.size() > 0) {
            for (UserDevice device : devs) {
                WrappedDevice wd = new WrappedDevice();
                wd.setUserDevice(device);
                wd.setHaveNettooleAdvice(
                        hasUnreadNemoNettoolAdvice(device.getId()));
                wd.setPrivacy(
                        isManagerOrPrivacyMember(device.getId(),
                                nemoCircles));
                // Ownership compares the device's userProfileID with the logged-in user's id; with
                // nobody logged in each device goes to the observer or the other group.
                if (getLoginUser() != null && device.getUserProfileID()
                        == getLoginUser().getId()) {
                    myDevices.add(wd);
                } else {
                    if (device.getConfig() != null && device.getConfig().isHasObserverPermission()) {
                        observerDevices.add(wd);
                    } else {
                        otherDevices.add(wd);
                    }
                }
            }
        }
        wrappedDevices.addAll(myDevices);
        wrappedDevices.addAll(observerDevices);
        wrappedDevices.addAll(otherDevices);
        return wrappedDevices;
    }

    /**
     * Reverses saveXyVideoFolderVideo, with folderId going back into the bean id. Null without
     * helper or DAO; an empty list when the query fails.
     */
    public List<XyTerminalBean.DataBeanX.DataBean> getXyVideoFolderList() {
        List<XyVideoFolderData> xyVideoFolderDatas = null;
        if (getDbHelper() != null && getDbHelper().getXyVideoFolderDao() != null) {
            List<XyTerminalBean.DataBeanX.DataBean> dataBeans = new ArrayList<>();
            XyTerminalBean.DataBeanX.DataBean dataBean;

            try {
                xyVideoFolderDatas = getDbHelper().getXyVideoFolderDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (xyVideoFolderDatas != null && xyVideoFolderDatas.size() > 0) {
                for (XyVideoFolderData xyVideoData : xyVideoFolderDatas) {
                    dataBean = new XyTerminalBean.DataBeanX.DataBean();
                    dataBean.setDisplayName(xyVideoData.getDisplayName());
                    dataBean.setThumbnailUrl(xyVideoData.getThumbnailUrl());
                    dataBean.setAuthor(xyVideoData.getAuthor());
                    dataBean.setShared(xyVideoData.isShared());
                    dataBean.setPublicID(xyVideoData.getPublicID());
                    dataBean.setCryptoKey(xyVideoData.getCryptoKey());
                    dataBean.setTimestamp(xyVideoData.getTimestamp());
                    dataBean.setDuration(xyVideoData.getDuration());
                    dataBean.setOperator(xyVideoData.getOperator());
                    dataBean.setId(xyVideoData.getFolderId());
                    dataBean.setType(xyVideoData.getType());
                    dataBeans.add(dataBean);
                }
            }
            return dataBeans;
        }
        return null;
    }

    /**
     * True when the device has at least one unread advice row whose expireTime is at or before the
     * current time; queryUnreadNemoNettoolAdvice applies the same filter. False on SQL error.
     */
    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        try {
            QueryBuilder<NemoNettoolAdvice, Long> builder =
                    getDbHelper().getNemoNettoolAdviceDao().queryBuilder();
            Where<NemoNettoolAdvice, Long> where = builder.where();
            where.eq("nemoId", nemoId);
            where.and().eq("hasRead", false);
            where.and().le("expireTime", System.currentTimeMillis());
            return builder.countOf() > 0;
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return false;
    }

    /**
     * 初始化DBHelper。
     */
    public void initDbHelper(long loginUserId) {
        // Replaces the helper with the one DBManager gives for this user id; the cached login
        // response is left as it is.
        dbHelper = DBManager.getDBHelper(loginUserId);
    }

    /**
     * Replaces the news helper with the one DBManager gives for this user id.
     */
    public void initNewsDBHelper(long loginUserId) {
        mNewsDBHelper = DBManager.getNewsDBHelper(loginUserId);
    }

    /**
     * Plain upsert without the pruning and deduplication of createOrUpdateCallRecord; true only
     * when the write completes.
     */
    public boolean insertCallRecord(CallRecord callRecord) {
        if (callRecord == null || getDbHelper() == null) {
            return false;
        }
        try {
            getDbHelper().getCallRecordDao().createOrUpdate(callRecord);
            return true;
        } catch (Exception e) {
            L.e("sql error when remove callRecord", e);
        }
        return false;
    }

    /**
     * Applies only when exactly one circle exists; with none or several the answer is false. For
     * that circle the manager gets true; otherwise the first user entry for the logged-in user
     * decides, a null privacy counting as false, while isManagerOrPrivacyMember skips such
     * entries. Needs a logged-in user.
     */
    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        long countNemo = countNemoCircle();
        if (countNemo == 1) {
            NemoCircle nemo = queryNemoCircle().get(0);
            if (nemo.getManager().getId() == getLoginUser().getId()) {
                return true;
            }
            Collection<UserNemoCircle> nemoUsers = nemo.getUsers();
            for (UserNemoCircle user : nemoUsers) {
                if (user.getUser() == null) {
                    continue;
                }
                if (user.getUser().getId() == getLoginUser().getId()) {
                    if (user.getPrivacy() == null) {
                        return false;
                    }
                    return user.getPrivacy();
                }
            }
        }
        return false;

    }

    /**
     * True when a stored meeting room has exactly this meetingNumber; false without helper or DAO
     * or on error.
     */
    public boolean isMyCMRNumber(String cmrNumber) {
        try {
            L.i("isMyCMRNumber getDbHelper:" + getDbHelper());
            if (getDbHelper() != null && getDbHelper().getCloudMeetingRoomDao() != null) {
                QueryBuilder<CloudMeetingRoom, Long> builder =
                        getDbHelper().getCloudMeetingRoomDao().queryBuilder();
                builder.where().eq("meetingNumber", cmrNumber);
                if (builder.countOf() > 0) {
                    return true;
                }
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return false;
    }

    /**
     * True when the device row exists and its owner id equals the logged-in user's id. The user id
     * is read before the try, so a logged-in user is required; an SQL error gives false without
     * logging.
     */
    public boolean isMyDevice(long nemoId) {
        long userId = getLoginUser().getId();
        try {
            UserDevice userDevice = getDbHelper().getUserDeviceDao().queryForId(nemoId);
            if (userDevice != null && userDevice.getUserProfileID() == userId) {
                return true;
            }
        } catch (SQLException e) {
        }
        return false;
    }

    /**
     * First album with this recordid, or null.
     */
    public Album queryAlbumByRecordId(String recordId) {
        List<Album> albums = null;
        try {
            QueryBuilder<Album, Long> builder =
                    getDbHelper().getAlbumDao().queryBuilder();
            builder.where().eq("recordid", recordId);
            albums = builder.query();
            if (albums != null && albums.size() > 0) {
                return albums.get(0);
            }
        } catch (SQLException e) {
            L.e("queryAlbums sql error", e);
        }
        return null;
    }

    /**
     * Items of one album, oldest timestamp first; null on SQL error.
     */
    public List<AlbumItem> queryAlbumItemByRecordID(String recordID) {
        List<AlbumItem> albumItems = null;
        try {
            QueryBuilder<AlbumItem, Long> builder =
                    getDbHelper().getAlbumItemDao().queryBuilder();
            builder.where().eq("recordid", recordID);
            builder.orderBy("timestamp", true);
            albumItems = builder.query();
        } catch (SQLException e) {
            L.e("queryAlbumItemByRecordID sql error", e);
        }
        return albumItems;
    }

    /**
     * Albums whose nemoid equals the argument, newest first; saveAlbumsFromApi passes its userId
     * here. Null on SQL error.
     */
    public List<Album> queryAlbums(long nemoId) {
        List<Album> albums = null;
        try {
            QueryBuilder<Album, Long> builder =
                    getDbHelper().getAlbumDao().queryBuilder();
            builder.where().eq("nemoid", nemoId);
            builder.orderBy("timestamp", false);
            albums = builder.query();
        } catch (SQLException e) {
            L.e("queryAlbums sql error", e);
        }
        return albums;
    }

    /**
     * The key is wrapped in % on both sides, so a row matches when any of the three columns
     * contains it; the three LIKE terms are ORed. Example: key 12 becomes %12% and matches
     * meetingNumber 81234. A % or _ inside the key keeps its LIKE meaning. Immutable empty list
     * without a helper or on error.
     */
    public List<DbAvailableCMR> queryAvailableCMRByKey(String key) {
        try {
            if (getDbHelper() != null) {
                key = "%" + key + "%";
                QueryBuilder<DbAvailableCMR, Long> builder =
                        getDbHelper().getAvailableCMRDao().queryBuilder();
                Where<DbAvailableCMR, Long> where = builder.where();
                where.like("meetingNumber", key);
                where.or();
                where.like("displayName", key);
                where.or();
                where.like("deptName", key);
                PreparedQuery<DbAvailableCMR> preparedQuery = builder.prepare();
                return getDbHelper().getAvailableCMRDao().query(preparedQuery);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return Collections.emptyList();
    }

    /**
     * Meeting-room VOD rows, newest first; null on SQL error.
     */
    public List<VodFile> queryCMRVods() {
        List<VodFile> vodFiles = null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            builder.where().isNotNull("meetingRoomId");
            builder.orderBy("startTime", false);
            vodFiles = builder.query();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return vodFiles;
    }

    /**
     * Null when helper or DAO is missing, an empty list on SQL error, otherwise all records with
     * the oldest startTime first.
     */
    public List<CallRecord> queryCallRecord() {
        try {
            if (getDbHelper() == null || getDbHelper().getCallRecordDao() == null) {
                return null;
            }
            QueryBuilder<CallRecord, Long> mBuilder =
                    getDbHelper().getCallRecordDao().queryBuilder();
            mBuilder.orderBy("startTime", true);
            return mBuilder.query();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return new ArrayList<>();
    }

    /**
     * First record with this dial number, or null; several can share a number unless it is one of
     * the two createOrUpdateCallRecord deduplicates.
     */
    public CallRecord queryCallRecordByNumber(String number) {
        try {
            if (getDbHelper() == null || getDbHelper().getCallRecordDao() == null) {
                return null;
            }
            QueryBuilder<CallRecord, Long> mBuilder =
                    getDbHelper().getCallRecordDao().queryBuilder();
            mBuilder.where().eq("dailNumber", number);
            List<CallRecord> records = mBuilder.query();
            if (records != null && records.size() > 0) {
                return records.get(0);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return null;
    }

    /**
     * First record with this remote URL, or null.
     */
    public CallRecord queryCallRecordByRemoteUrl(String remoteUrl) {
        try {
            if (getDbHelper() == null) {
                return null;
            }
            QueryBuilder<CallRecord, Long> builder =
                    getDbHelper().getCallRecordDao().queryBuilder();
            builder.where().eq("remoteUrl", remoteUrl);
            List<CallRecord> records = builder.query();
            if (records != null && records.size() > 0) {
                return records.get(0);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return null;
    }

    /**
     * Converts the stored resources of one tab and user into items, with resourceId going back
     * into id; the reverse of saveOrUpdateCloudResource. An SQL error gives an empty list.
     */
    public List<CloudResourceItem> queryCloudResourceByTabIndex(int tabIndex, long userId) {
        List<CloudResourceItem> cloudResourceList = new ArrayList<>();
        List<CloudResource> resourceList = new ArrayList<>();
        cloudResourceList.clear();
        CloudResourceItem cloudResourceItem;
        try {
            QueryBuilder<CloudResource, Long> builder =
                    getDbHelper().getCloudResourceDao().queryBuilder();
            Where<CloudResource, Long> where = builder.where();
            where.eq("tabIndex", tabIndex);
            where.and().eq("userId", userId);
            resourceList = builder.query();
            if (resourceList != null && resourceList.size() > 0) {
                for (CloudResource cloudResource : resourceList) {
                    cloudResourceItem = new CloudResourceItem();
                    cloudResourceItem.setId(cloudResource.getResourceId());
                    cloudResourceItem.setResourceName(
                            cloudResource.getResourceName());
                    cloudResourceItem.setLinkType(cloudResource.getLinkType());
                    cloudResourceItem.setCreateTime(cloudResource.getCreateTime());
                    cloudResourceItem.setLinkUrl(cloudResource.getLinkUrl());
                    cloudResourceItem.setResourceType(
                            cloudResource.getResourceType());
                    cloudResourceItem.setIcon(cloudResource.getIcon());
                    cloudResourceItem.setEditable(cloudResource.isEditable());
                    cloudResourceItem.setSourceType(cloudResource.getSourceType());
                    cloudResourceItem.setReportStatus(cloudResource.getReportStatus());
                    cloudResourceList.add(cloudResourceItem);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cloudResourceList;
    }

    /**
     * All rows of the helper's department table; null on SQL error.
     */
    public List<Department> queryContactDepartment() {
        List<Department> departmentsDao = null;
        try {
            departmentsDao = getDbHelper().getDepartmentsDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return departmentsDao;
    }

    /**
     * Copies each row of the helper's department table into an AllDepartments bean; on SQL error
     * the returned object has no department list set.
     */
    public AllDepartments queryContactDpNameBYDepartMentId() {

        AllDepartments departments = new AllDepartments();
        List<AllDepartments.DepartmentsBean> departmentBeans = new ArrayList<>();
        AllDepartments.DepartmentsBean departmentsBean;
        try {
            List<Department> departmentsDaos = getDbHelper().getDepartmentsDao().queryBuilder().query();
            for (Department departmentsDao : departmentsDaos) {
                departmentsBean = new AllDepartments.DepartmentsBean();

                departmentsBean.setId(departmentsDao.getId());
                departmentsBean.setOrder(departmentsDao.getOrderId());
                departmentsBean.setLevel(departmentsDao.getLevel());
                departmentsBean.setPid(departmentsDao.getPid());
                departmentsBean.setName(departmentsDao.getName());

                departmentBeans.add(departmentsBean);
            }
            departments.setDepartments(departmentBeans);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return departments;
    }

    /**
     * All rows of the helper's contact-number table; null on SQL error.
     */
    public List<ContactNumber> queryContactMember() {
        List<ContactNumber> contactNumberDao = null;
        try {
            contactNumberDao = getDbHelper().getContactNumbersDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return contactNumberDao;
    }

    /**
     * Reads the directory from XyStatefulDatabase. With isAllClick false it returns departments at
     * the given level and parent, plus the version of the last match. With isAllClick true it
     * returns groups: visible ones, and hidden ones only when a relation row links the logged-in
     * user to that group. In both modes the helper's available meeting rooms are added. Without a
     * helper an empty AllDepartments is returned.
     */
    public AllDepartments queryDepartmentData(int level, int parentId, boolean isAllClick) {
        List<AllDepartments.DepartmentsBean> departmentBeans = new ArrayList<>();
        List<AllDepartments.GroupsBean> groups = new ArrayList<>();
        List<AllDepartments.CloudMeetingRoom> clouds = new ArrayList<>();
        AllDepartments departments = new AllDepartments();
        AllDepartments.DepartmentsBean departmentsBean;
        AllDepartments.GroupsBean groupsBean;
        AllDepartments.CloudMeetingRoom cmr;
        departmentBeans.clear();
        groups.clear();
        if (getDbHelper() != null) {
            try {
                if (!isAllClick) {
                    List<Department2> departments2 = null;
                    if (XyStatefulDatabase.getInstance() != null) {
                        departments2 = XyStatefulDatabase.getInstance().getDepartmentDao().getAll();
                    }else {
                        departments2 = new ArrayList<>();
                    }
                    for (int i = 0; i < departments2.size(); i++) {
                        Department2 d = departments2.get(i);
                        // Both values must match exactly. Example: level 2 and parentId 10 keep
                        // only rows with level 2 under parent 10.
                        if (d.getLevel() == level && d.getParentId() == parentId) {
                            departmentsBean = new AllDepartments.DepartmentsBean();
                            departmentsBean.setName(d.getName());
                            departmentsBean.setPid(d.getParentId());
                            departmentsBean.setLevel(d.getLevel());
                            departmentsBean.setOrder((int) d.getOrderId());
                            departmentsBean.setId(d.getDepartmentId());
                            departmentBeans.add(departmentsBean);
                            departments.setVersion(d.getVersion());
                        }
                        // Runs once per row read; with no department rows at all the list is not
                        // set on the result.
                        departments.setDepartments(departmentBeans);
                    }
                } else {
                    List<GroupDepart2> groupDeparts = null;
                    if (XyStatefulDatabase.getInstance() != null) {
                        groupDeparts = XyStatefulDatabase.getInstance().getGroupDepartDao().getAll();
                    }else {
                        groupDeparts = new ArrayList<>();
                    }
                    for (int i = 0; i < groupDeparts.size(); i++) {
                        GroupDepart2 groupsDao = groupDeparts.get(i);
                        groupsBean = new AllDepartments.GroupsBean();
                        groupsBean.setName(groupsDao.getName());
                        groupsBean.setId(groupsDao.getGroupId());
                        groupsBean.setVisible(groupsDao.getVisible());
                        groupsBean.setCallable(groupsDao.getCallable());
                        if (groupsBean.isVisible()) {
                            groups.add(groupsBean);
                        } else {
                            UserProfile userPro = getLoginUser();
                            if (userPro != null) {
                                long userId = userPro.getId();
                                List<ContactRelation2> contactNumbers = null;
                                if (XyStatefulDatabase.getInstance() != null) {
                                    contactNumbers = XyStatefulDatabase.getInstance().getContactRelationDao().getAllByContactId("" + userId);
                                }else {
                                    contactNumbers = new ArrayList<>();
                                }
                                // A hidden group is added once per matching relation, so two
                                // relations to the same group add it twice.
                                for (ContactRelation2 c : contactNumbers) {
                                    if (groupsDao.getGroupId().equals(c.getDepartGroupId())) {
                                        groups.add(groupsBean);
                                    }
                                }
                            }
                        }
                    }
                    departments.setGroups(groups);
                }

                // The meeting rooms come from the helper, not from XyStatefulDatabase; an
                // SQLException here is printed and the rooms are left unset.
                List<DbAvailableCMR> cmrs = getDbHelper().getAvailableCMRDao().queryBuilder().query();
                if (cmrs != null) {
                    for (DbAvailableCMR availableCMRDao : cmrs) {
                        cmr = new AllDepartments.CloudMeetingRoom();
                        cmr.setContacts(availableCMRDao.getContacts());
                        cmr.setDeptId(availableCMRDao.getDeptId());
                        cmr.setId(availableCMRDao.getCmrId());
                        cmr.setDeptName(availableCMRDao.getDeptName());
                        cmr.setDisplayName(availableCMRDao.getDisplayName());
                        cmr.setMeetingNumber(availableCMRDao.getMeetingNumber());
                        cmr.setNameCode(availableCMRDao.getNameCode());
                        clouds.add(cmr);
                    }
                    departments.setMeetingRooms(clouds);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return departments;
    }

    /**
     * Loads users, nemos and groups, each ordered by displayNamePinYin, and merges them through
     * unionEnterpriseContactCollection; an SQL error gives an empty list.
     */
    public List<EnterpriseContact> queryEnterpriseContact() {
        try {
            return unionEnterpriseContactCollection(
                    getDbHelper().getEnterpriseUserContactDao().queryBuilder()
                            .orderBy("displayNamePinYin", true)
                            .query(),
                    getDbHelper().getEnterpriseNemoContactDao().queryBuilder()
                            .orderBy("displayNamePinYin", true)
                            .query(),
                    getDbHelper().getEnterpriseContactGroupDao().queryBuilder()
                            .orderBy("displayNamePinYin", true)
                            .query());
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return new ArrayList<>();
        }
    }

    /**
     * Finds the group by enterprise id and group id, then returns its members in three blocks:
     * nemos from nemoIds, then entries from h323Ids, also looked up in the nemo table, then users.
     * Each id list is a comma-separated string split and matched with IN. Nemo-table names get a *
     * prefix; users whose name code does not start with a letter get a # prefix, and the user
     * block is sorted by name code. An unknown group yields an empty list.
     */
    public ArrayList<EnterpriseContact> queryEnterpriseContactGroupItems(String enterpriseId,String groupId) {
        ArrayList<EnterpriseContact> enterpriseContactList=new ArrayList<EnterpriseContact> ();


        try {
            QueryBuilder<EnterpriseContactGroup, Long> queryBuilder = getDbHelper().getEnterpriseContactGroupDao().queryBuilder();
            Where<EnterpriseContactGroup, Long> where = queryBuilder.where();
            where.eq("enterpriseId",enterpriseId);
            where.and().eq("id",groupId);
            EnterpriseContactGroup enterpriseContactGroup=queryBuilder.queryForFirst();
            if(enterpriseContactGroup!=null){
                //nemo
                String nemoIds=enterpriseContactGroup.getNemoIds();
                if(nemoIds!=null&&nemoIds.length()>0){
                    // Example: "3,7" gives ids 3 and 7; "3,,7" also passes an empty string to IN.
                    String[]nemoIdList=nemoIds.split(",");
                    if(nemoIdList!=null&&nemoIdList.length>0){
                        QueryBuilder<EnterpriseContactNemo, Long> queryBuilder2 = getDbHelper().getEnterpriseNemoContactDao().queryBuilder();
                        Where<EnterpriseContactNemo, Long> where2=queryBuilder2.where();
                        queryBuilder2.orderBy("displayNamePinYin", true);
                        where2.in("id",(Object[])nemoIdList);
                        for(EnterpriseContactNemo item:queryBuilder2.query()){
                            EnterpriseContact enterpriseContact =new EnterpriseContact(item);
                            // The prefix changes the returned object only; nothing is written back
                            // here.
                            enterpriseContact.getNemo().setDisplayNamePinYin("*"+enterpriseContact.getNemo().getDisplayNamePinYin());
                            enterpriseContactList.add(enterpriseContact);
                        }
                    }
                }

                //h323
                String h323Ids=enterpriseContactGroup.getH323Ids();
                if(h323Ids!=null&&h323Ids.length()>0){
                    String[]h323IdList=h323Ids.split(",");
                    if(h323IdList!=null&&h323IdList.length>0){
                        QueryBuilder<EnterpriseContactNemo, Long> queryBuilder2 = getDbHelper().getEnterpriseNemoContactDao().queryBuilder();
                        Where<EnterpriseContactNemo, Long> where2=queryBuilder2.where();
                        queryBuilder2.orderBy("displayNamePinYin", true);
                        where2.in("id",(Object[])h323IdList);
                        for(EnterpriseContactNemo item:queryBuilder2.query()){
                            EnterpriseContact enterpriseContact =new EnterpriseContact(item);
                            enterpriseContact.getNemo().setDisplayNamePinYin("*"+enterpriseContact.getNemo().getDisplayNamePinYin());
                            enterpriseContactList.add(enterpriseContact);
                        }
                    }
                }
                //用户
                ArrayList<EnterpriseContact> enterpriseContactUserList=new ArrayList<EnterpriseContact> ();
                String userIds=enterpriseContactGroup.getUserIds();
                if(userIds!=null&&userIds.length()>0){
                    String[]userIdList=userIds.split(",");
                    if(userIdList!=null&&userIdList.length>0){
                        QueryBuilder<EnterpriseContactUser, Long> queryBuilder2 = getDbHelper().getEnterpriseUserContactDao().queryBuilder();
                        Where<EnterpriseContactUser, Long> where2=queryBuilder2.where();
                        queryBuilder2.orderBy("displayNamePinYin", true);
                        where2.in("id",(Object[])userIdList);
                        for(EnterpriseContactUser item:queryBuilder2.query()){
                            EnterpriseContact enterpriseContact =new EnterpriseContact(item);

                            if(!CommonUtils2.isAlphabetic(enterpriseContact.getWrappedNameCodeFirstLetter())){

                                enterpriseContact.getUser().setDisplayNamePinYin("#"+enterpriseContact.getUser().getDisplayNamePinYin());
                            }
                            enterpriseContactUserList.add(enterpriseContact);
                        }
                    }
                }

                if(enterpriseContactUserList.size()>0){
                    // Entries whose name code is longer than one character and starts with a
                    // non-letter sort after lettered ones. Within each of these two groups,
                    // entries compare case-insensitively on the name code, and a null code goes to
                    // CommonUtils2.toStringOrDefault with the default "".
                    Collections.sort(enterpriseContactUserList, new Comparator<EnterpriseContact>() {
                        @Override
                        public int compare(EnterpriseContact lhs, EnterpriseContact rhs) {
                            boolean lhsOther = lhs.getWrappedNameCode() != null &&
                                    lhs.getWrappedNameCode().length() > 1 &&
                                    ! CommonUtils2.isAlphabetic(lhs.getWrappedNameCodeFirstLetter());
                            boolean rhsOther = rhs.getWrappedNameCode() != null &&
                                    rhs.getWrappedNameCode().length() > 1 &&
                                    ! CommonUtils2.isAlphabetic(rhs.getWrappedNameCodeFirstLetter());
                            if (lhsOther != rhsOther)
                                return lhsOther ? 1 : -1;
                            return CommonUtils2.toStringOrDefault((Object) lhs.getWrappedNameCode(),"").toLowerCase()
                                    .compareTo(CommonUtils2.toStringOrDefault((Object) rhs.getWrappedNameCode(),"").toLowerCase());
                        }
                    });
                 }

                // Users follow all nemo and h323 entries in the returned list.
                enterpriseContactList.addAll(enterpriseContactUserList);
            }


        }catch (SQLException sqle){
            L.e("sql error",sqle);
        }
        return enterpriseContactList;
    }

    /**
     * All enterprises, or an immutable empty list on error.
     */
    public List<Enterprise> queryEnterprises(){

        try{
            return getDbHelper().getEnterpriseDao().queryForAll();
        }catch (SQLException e){
            e.printStackTrace();
            return Collections.emptyList();
        }


    }


    /**
     * Returns the display name of the first group whose confumber equals confId, or an empty
     * string when none matches or the query fails.
     */
    public String queryGroupDisplayNameByConfNumber(String confId){
        EnterpriseContactGroup enterpriseContactGroup=null;
        try {
            QueryBuilder<EnterpriseContactGroup, Long> queryBuilder = getDbHelper().getEnterpriseContactGroupDao().queryBuilder();
            Where<EnterpriseContactGroup, Long> where = queryBuilder.where();
            where.eq("confumber", confId);
            enterpriseContactGroup=queryBuilder.queryForFirst();
            if(enterpriseContactGroup!=null){
                return enterpriseContactGroup.getDisplayName();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }

        return "";

    }
    /**
     * Rows with device 0 and no meetingRoomId, newest first; null on SQL error.
     */
    public List<VodFile> queryHomelessVod(){
        List<VodFile> results=null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = builder.where();
            where.eq("device", 0);
            where.and().isNull("meetingRoomId");
            builder.orderBy("startTime", false);
            results = builder.query();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return results;
    }

    /**
     * All events of the device whatever their type, unlike getKeyNemoEvents, which keeps type 1
     * only.
     */
    public List<KeyNemoEvent> queryKeyEventByDeviceId(long deviceId) {
        try {
            QueryBuilder<KeyNemoEvent, Long> queryBuilder = getDbHelper().getKeyNemoEventDao().queryBuilder();
            Where<KeyNemoEvent, Long> where = queryBuilder.where();
            where.eq("device", deviceId);
            return queryBuilder.query();

        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }
    }

    /**
     * Event by primary key, or null.
     */
    public KeyNemoEvent queryKeyEventById(long Id) {
        try {
            return getDbHelper().getKeyNemoEventDao().queryForId(Id);
        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }

    }
    /**
     * Newest meeting-room VOD row, or null.
     */
    public VodFile queryLatestCMRVod() {
        VodFile results=null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = builder.where();
            where.isNotNull("meetingRoomId");
            builder.orderBy("startTime", false).limit(1L);
            results = builder.queryForFirst();
        } catch (SQLException e) {
            L.e("queryLatestHomelessVod sql error", e);
        }
        return results;
    }
    /**
     * Newest row with device 0 and no meetingRoomId, or null.
     */
    public VodFile queryLatestHomelessVod() {
        VodFile results=null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = builder.where();
            where.eq("device", 0).and().isNull("meetingRoomId");
            builder.orderBy("startTime", false).limit(1L);
            results = builder.queryForFirst();
        } catch (SQLException e) {
            L.e("queryLatestHomelessVod sql error", e);
        }
        return results;
    }

    /**
     * Layer operation row 1, or null when helper or DAO is missing or on error.
     */
    public LayerOperation queryLayerOperation() {
        if (getDbHelper() == null || getDbHelper().getLayerOperationDao() == null) {
            return null;
        }
        try {
            return getDbHelper().getLayerOperationDao().queryForId(1L);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return null;
        }
    }
    /**
     * Returns one page of a department's members, read from XyStatefulDatabase and copied into
     * DepartmentsMumber; with no database instance the list is empty.
     */
    public List<DepartmentsMumber> queryMembersByDepartmentId(String departId,int pageSize,int currentPage){

        List<DepartmentsMumber> departmentsMumberList=new ArrayList<DepartmentsMumber>();
        departmentsMumberList.clear();
        String sql="select "
                +"c.memberId as memberId,"
                +"c.name as name,"
                +"c.namePinyin as namePinyin,"
                +"c.phone as phone,"
                +"c.type as type,"
                +"c.avatar as avatar,"
                +"c.email as email,"
                +"c.number as number,"
                +"c.version as version,"
                +"c.clientType as clientType,"
                +"cr.orderId as orderId,"
                +"c.callUri as callUri,"
                +"c.cCode as cCode,"
                +"c.position as position,"
                +"c.hide as hide,"
                +"c.callNum as callNum,"
                +"c.expirationTime as expirationTime "
                +"from contactnumber c left join contactrelation cr on c.id = cr.id where  c.departmentId='"+departId +"' AND cr.type =1 limit '"+pageSize+"' offset '"+currentPage+"'";
        XyStatefulDatabase xyStatefulDatabase = XyStatefulDatabase.getInstance();
        List<ContactNumber2> deptMemberList = null;
        if(xyStatefulDatabase!=null) {
            // The result comes entirely from the contact-number DAO. pageSize and currentPage are
            // passed through unchanged.
            deptMemberList = xyStatefulDatabase.getContactNumberDao().getByDepartmentPage(departId, pageSize, currentPage);
        }else{
            deptMemberList = new ArrayList<>();
        }
        // Each row is copied field by field; departmentId and department name are not set on the
        // result.
        for(ContactNumber2 contactNumber2: deptMemberList){

            DepartmentsMumber entity = new DepartmentsMumber();
            entity.setName(contactNumber2.getName());
            entity.setId(contactNumber2.getMemberId());
            entity.setEmail(contactNumber2.getEmail());
            entity.setAvatar(contactNumber2.getAvatar());
            entity.setNamePinyin(contactNumber2.getNamePinyin());
            entity.setPhone(contactNumber2.getPhone());
            entity.setNumber(contactNumber2.getNumber());
            entity.setType(contactNumber2.getType());
            entity.setVersion(contactNumber2.getVersion());
            entity.setClientType(contactNumber2.getClientType());
            entity.setCallUri(contactNumber2.getCallUri());
            entity.setCCode(contactNumber2.getCCode());
            entity.setPosition(contactNumber2.getPosition());
            entity.setHide(contactNumber2.getHide());
            entity.setCallNum(contactNumber2.getCallNum());
            entity.setExpirationTime(contactNumber2.getExpirationTime());
            departmentsMumberList.add(entity);
        }


        return departmentsMumberList;

    }
    /**
     * Group counterpart of queryMembersByDepartmentId using getGroupMembersPage; unlike that
     * method, expirationTime is not copied.
     */
    public List<DepartmentsMumber> queryMembersByGroupId(String groupId,int pageSize,int currentPage){

        List<DepartmentsMumber> departmentsMumberList=new ArrayList<DepartmentsMumber>();
        departmentsMumberList.clear();
        String sql="select distinct "
                +"c.memberId as memberId,"
                +"c.name as name,"
                +"c.namePinyin as namePinyin,"
                +"c.phone as phone,"
                +"c.type as type,"
                +"c.avatar as avatar,"
                +"c.email as email,"
                +"c.number as number,"
                +"c.version as version,"
                +"c.clientType as clientType,"
                +"c.callUri as callUri,"
                +"c.departmentId as departmentId,"
                +"c.cCode as cCode,"
                +"c.position as position,"
                +"c.hide as hide,"
                +"c.callNum as callNum,"
                +"cr.orderId as orderId "
                +"from contactnumber c left join contactrelation cr on c.id = cr.id "
                +"where cr.dgid='"+groupId+"' "
                +"order by cr.orderId asc "
                +"limit '"+pageSize+"' "
                +"offset '"+currentPage+"'";
        XyStatefulDatabase xyStatefulDatabase = XyStatefulDatabase.getInstance();
        List<ContactNumber2> contactNumber2List = null;
        if(xyStatefulDatabase!=null) {
            contactNumber2List = xyStatefulDatabase.getContactNumberDao().getGroupMembersPage(groupId, pageSize, currentPage);
        }else {
            contactNumber2List = new ArrayList<>();
        }

        for(ContactNumber2 contactNumber2:contactNumber2List){

            DepartmentsMumber entity = new DepartmentsMumber();

            entity.setName(contactNumber2.getName());
            entity.setId(contactNumber2.getMemberId());
            entity.setEmail(contactNumber2.getEmail());
            entity.setAvatar(contactNumber2.getAvatar());
            entity.setNamePinyin(contactNumber2.getNamePinyin());
            entity.setPhone(contactNumber2.getPhone());
            entity.setNumber(contactNumber2.getNumber());
            entity.setType(contactNumber2.getType());
            entity.setVersion(contactNumber2.getVersion());
            entity.setClientType(contactNumber2.getClientType());
            entity.setCallUri(contactNumber2.getCallUri());
            entity.setCCode(contactNumber2.getCCode());
            entity.setPosition(contactNumber2.getPosition());
            entity.setHide(contactNumber2.getHide());
            entity.setCallNum(contactNumber2.getCallNum());
            departmentsMumberList.add(entity);
        }


        return departmentsMumberList;

    }
    /**
     * All contact-number rows for one member id via getAllById, copied without expirationTime;
     * empty when no database instance exists.
     */
    public List<DepartmentsMumber> queryMembersByMemberId(String memberId){

        List<DepartmentsMumber> departmentsMumberList=new ArrayList<DepartmentsMumber>();
        String sql="select distinct "
                +"c.memberId as memberId,"
                +"c.name as name,"
                +"c.namePinyin as namePinyin,"
                +"c.phone as phone,"
                +"c.type as type,"
                +"c.avatar as avatar,"
                +"c.email as email,"
                +"c.number as number,"
                +"c.version as version,"
                +"c.clientType as clientType,"
                +"c.callUri as callUri,"
                +"c.departmentId as departmentId,"
                +"c.cCode as cCode,"
                +"c.position as position,"
                +"c.hide as hide,"
                +"c.callNum as callNum "
                +"from contactnumber c "
                +"WHERE c.memberId='"+memberId+"' AND c.callUri NOT NULL";

        XyStatefulDatabase xyStatefulDatabase = XyStatefulDatabase.getInstance();
        List<ContactNumber2> contactNumber2List = null;
        if(xyStatefulDatabase!=null) {
            contactNumber2List = xyStatefulDatabase.getContactNumberDao().getAllById(memberId);
        }else{
            contactNumber2List = new ArrayList<>();
        }
        for(ContactNumber2 contactNumber2: contactNumber2List){

            DepartmentsMumber entity = new DepartmentsMumber();
            entity.setName(contactNumber2.getName());
            entity.setId(contactNumber2.getMemberId());
            entity.setEmail(contactNumber2.getEmail());
            entity.setAvatar(contactNumber2.getAvatar());
            entity.setNamePinyin(contactNumber2.getNamePinyin());
            entity.setPhone(contactNumber2.getPhone());
            entity.setNumber(contactNumber2.getNumber());
            entity.setType(contactNumber2.getType());
            entity.setVersion(contactNumber2.getVersion());
            entity.setClientType(contactNumber2.getClientType());
            entity.setCallUri(contactNumber2.getCallUri());
            entity.setCCode(contactNumber2.getCCode());
            entity.setPosition(contactNumber2.getPosition());
            entity.setHide(contactNumber2.getHide());
            entity.setCallNum(contactNumber2.getCallNum());
            departmentsMumberList.add(entity);
        }


        return departmentsMumberList;

    }

    /**
     * Maps device id to avatar for devices whose avatar is not the empty string; rows with a null
     * avatar drop out as well, since NOT (NULL = '') is not true in SQL. The lint suppression
     * covers using HashMap with Long keys.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, String> queryNemoAvatarsByNemoId() {
        Map<Long, String> avatars = new HashMap<Long, String>();
        try {
            QueryBuilder<UserDevice, Long> queryBuilder = getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = queryBuilder.where();
            where.not().eq("avatar", "");
            List<UserDevice> devices = queryBuilder.query();
            if (devices != null) {
                for (UserDevice device : devices) {
                    avatars.put(device.getId(), device.getAvatar());
                }
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return avatars;
    }

    /**
     * Keyed by nemo number; devices with an empty avatar or number are skipped, and if two devices
     * share a number the later row overwrites the earlier.
     */
    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        Map<String, String> avatars = new HashMap<String, String>();
        try {
            QueryBuilder<UserDevice, Long> queryBuilder = getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = queryBuilder.where();
            where.not().eq("avatar", "");
            where.and().not().eq("nemoNumber", "");
            List<UserDevice> devices = queryBuilder.query();
            if (devices != null) {
                for (UserDevice device : devices) {
                    avatars.put(device.getNemoNumber(), device.getAvatar());
                }
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return avatars;
    }

    /**
     * Null when helper or DAO is missing; on SQL error the empty list made up front is returned.
     * Ordered by id ascending.
     */
    public List<NemoCircle> queryNemoCircle() {
        if (getDbHelper() == null || getDbHelper().getNemoCircleDao() == null) {
            return null;
        }
        List<NemoCircle> list = new ArrayList<NemoCircle>();
        try {
            QueryBuilder<NemoCircle, Long> queryBuilder = getDbHelper().getNemoCircleDao().queryBuilder();
            queryBuilder.orderBy("id", true);
            list = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return list;
    }

    /**
     * Circles whose nemo_id equals the device id; null on SQL error.
     */
    public List<NemoCircle> queryNemoCircleByDeviceId(long deviceId) {
        try {
            QueryBuilder<NemoCircle, Long> queryBuilder = getDbHelper().getNemoCircleDao().queryBuilder();
            Where<NemoCircle, Long> where = queryBuilder.where();
            where.eq("nemo_id", deviceId);
            return queryBuilder.query();

        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }
    }

    /**
     * Circle by primary key, or null.
     */
    public NemoCircle queryNemoCircleById(long circleId) {
        try {
            return getDbHelper().getNemoCircleDao().queryForId(circleId);
        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }
    }

    /**
     * Circles whose manager_id equals the argument; null on SQL error.
     */
    public List<NemoCircle> queryNemoCircleByManagerId(long managerId) {
        try {
            QueryBuilder<NemoCircle, Long> queryBuilder = getDbHelper().getNemoCircleDao().queryBuilder();
            Where<NemoCircle, Long> where = queryBuilder.where();
            where.eq("manager_id", managerId);
            return queryBuilder.query();

        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }
    }

    /**
     * Raw rows of one tab and user; saveOrUpdateCloudResource deletes these before writing new
     * ones. An SQL error gives an empty list.
     */
    public List<CloudResource> queryResourceByTabIndex(int tabIndex, long userId) {

        List<CloudResource> list = new ArrayList<CloudResource>();
        try {
            QueryBuilder<CloudResource, Long> queryBuilder = getDbHelper().getCloudResourceDao().queryBuilder();
            Where<CloudResource, Long> where = queryBuilder.where();
            where.eq("tabIndex", tabIndex).and().eq("userId", userId);
            list = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * First scheduled meeting with this id, or null.
     */
    public ScheduledMeeting queryScheduledMeetingById(String id) {
        try {
            QueryBuilder<ScheduledMeeting, Long> queryBuilder = getDbHelper().getScheduledMeetingDao().queryBuilder();
            Where<ScheduledMeeting, Long> where = queryBuilder.where();
            where.eq("id", id);
            return queryBuilder.queryForFirst();

        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }
    }

    /**
     * Unread meeting-room VOD rows, newest first; null on SQL error.
     */
    public List<VodFile> queryUnReadCMRVods() {
        List<VodFile> results=null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = builder.where();
            where.eq("hasRead",false);
            where.and().isNotNull("meetingRoomId");
            builder.orderBy("startTime", false);
            results = builder.query();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return results;
    }

    /**
     * First unread advice of the device whose expireTime is at or before now, the same filter as
     * hasUnreadNemoNettoolAdvice; null when none.
     */
    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        try {
            QueryBuilder<NemoNettoolAdvice, Long> queryBuilder = getDbHelper().getNemoNettoolAdviceDao().queryBuilder();
            Where<NemoNettoolAdvice, Long> where = queryBuilder.where();
            where.eq("nemoId", nemoId);
            where.and().eq("hasRead", false);
            where.and().le("expireTime", System.currentTimeMillis());
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return null;
    }

    /**
     * The argument is compared with the status column; matching rows come back in id order, null
     * on SQL error.
     */
    public List<UploadFile> queryUploadFile(String taskId) {
        try {
            QueryBuilder<UploadFile, Long> qb = getDbHelper().getUploadFileDao().queryBuilder();
            Where<UploadFile, Long> where = qb.where();
            where.eq("status", taskId);
            qb.orderBy("id", true);
            return qb.query();
        } catch (SQLException e) {
            L.e("sql error getUploadFiles", e);
        }
        return null;

    }

    /**
     * Upload records of the device, highest id first; null on SQL error.
     */
    public List<UploadFile> queryUploadFiles(long nemoId) {
        List<UploadFile> results=null;
        try {
            QueryBuilder<UploadFile, Long> builder = getDbHelper().getUploadFileDao().queryBuilder();
            Where<UploadFile, Long> where = builder.where();
            where.eq("nemoId",nemoId);
            builder.orderBy("id", false);
            results = builder.query();
        } catch (SQLException e) {
            L.e("queryUploadFiles sql error", e);
        }
        return results;
    }

    /**
     * The device's rows without a meetingRoomId, newest first; null on SQL error.
     */
    public List<VodFile> queryVodFilesByNemoId(long nemoId) {
        List<VodFile> results=null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = builder.where();
            where.eq("device", nemoId);
            where.and().isNull("meetingRoomId");
            builder.orderBy("startTime", false);
            results = builder.query();
        } catch (SQLException e) {
            L.e("queryVodfiles sql error", e);
        }
        return results;
    }

    /**
     * Welcome operation row 1 from the system database, or null.
     */
    public WelcomeOperation queryWelcomeOperation() {
        try {
            return DBManager.getSysDbHelper().getWelcomeOperationDao().queryForId(1L);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return null;
        }
    }


    /**释放消息数据库
     */
    public void releaseNewsDB() {
        // Delegates to DBManager; mNewsDBHelper keeps its value here.
        DBManager.releaseNewsDB();
    }
    /**
     * Clears only the event's favourite flag; the VodFile that saveVodToFavorite created is kept.
     * A missing event does nothing.
     */
    public void removeAutoRecordEventFavoritieStatus(long eventId){
        try {
            KeyNemoEvent keyNemoEvent = getDbHelper().getKeyNemoEventDao().queryForId(eventId);
            if(keyNemoEvent!=null){
                keyNemoEvent.setFavority(false);
                getDbHelper().getKeyNemoEventDao().update(keyNemoEvent);
            }

        }catch (Exception e){
            L.e("sql error", e);
        }

    }

    /**
     * Does nothing when the device row is missing. Otherwise each circle whose nemo is this device
     * is deleted with forced true, which also deletes the device row through
     * removeDevicesByDeviceId, and then the device row, its device-circle links and its key events
     * are deleted. Link-cleanup errors are dropped, key-event errors logged.
     */
    public void removeDevice(long deviceId) {
        try {
            UserDevice deviceDb = getDbHelper().getUserDeviceDao().queryForId(deviceId);
            if (deviceDb == null) {
                return;
            }
            List<NemoCircle> nemoCircleList = queryNemoCircleByDeviceId(deviceId);
            if (nemoCircleList != null) {
                for (NemoCircle nemoCircle : nemoCircleList) {
                    deleteNemoCircleData(nemoCircle.getId(), true);
                }
            }
            // The row may already be gone after a forced circle delete above, in which case this
            // delete affects no row.
            getDbHelper().getUserDeviceDao().delete(deviceDb);
            try {
                List<DeviceNemoCircle> deviceNemoCircleList = getDbHelper().getDeviceNemoCircle().queryForEq("device_id", deviceId);
                getDbHelper().getDeviceNemoCircle().delete(deviceNemoCircleList);
            } catch (java.sql.SQLException e) {

            }

            try {
                List<KeyNemoEvent> keyNemoEvents =
                    getDbHelper().getKeyNemoEventDao().queryBuilder().where().eq("device", deviceId).query();
                getDbHelper().getKeyNemoEventDao().delete(keyNemoEvents);
            } catch (java.sql.SQLException e) {
                L.e("sql error", e);
            }

        } catch (java.sql.SQLException e) {
            L.e("sql error", e);
        }
    }


    /**
     * Deletes only the device row, leaving links and events; removeDevice does the full cleanup.
     */
    public void removeDevicesByDeviceId(long deviceId) {
        try {
            UserDevice device = getDbHelper().getUserDeviceDao().queryForId(deviceId);
            if (device != null) {
                getDbHelper().getUserDeviceDao().delete(device);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the enterprise's nemo contacts, user contacts and groups, then the enterprise row; a
     * failure stops the later deletes.
     */
    public void removeEnterpriseById(String enterpriseId) {
        try {
            DeleteBuilder<EnterpriseContactNemo, Long> builder = getDbHelper().getEnterpriseNemoContactDao().deleteBuilder();
            builder.where().eq("enterpriseId", enterpriseId);
            builder.delete();
            DeleteBuilder<EnterpriseContactUser, Long> usderbDelete = getDbHelper().getEnterpriseUserContactDao().deleteBuilder();
            usderbDelete.where().eq("enterpriseId", enterpriseId);
            usderbDelete.delete();
            DeleteBuilder<EnterpriseContactGroup, Long> grpbDelete = getDbHelper().getEnterpriseContactGroupDao().deleteBuilder();
            grpbDelete.where().eq("enterpriseId", enterpriseId);
            grpbDelete.delete();
            DeleteBuilder<Enterprise, Long> entDelet = getDbHelper().getEnterpriseDao().deleteBuilder();
            entDelet.where().eq("id", enterpriseId);
            entDelet.delete();
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }


    /**
     * Deletes one event by primary key.
     */
    public void removeKeyNemoEvent(long eventId) {
        try {
            getDbHelper().getKeyNemoEventDao().deleteById(eventId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Replaces the cached albums with the API list. A null or empty list returns at once, leaving
     * the cache as it was; albumRestData must not be null.
     */
    public void saveAlbumsFromApi(long userId, List<Album> albums, List<AlbumRestData> albumRestData) {
        if (albums == null || albums.size() == 0) {
            return;
        }

        // Loaded before any delete, so read flags from the cache survive deleteAlbum below.
        List<Album> cachedAlbums = queryAlbums(userId);
        // restore status
        for (Album album : albums) {
            if (cachedAlbums != null && cachedAlbums.size() > 0) {
                for (Album album1 : cachedAlbums) {
                    if (album1.getRecordid().equals(album.getRecordid())) {
                        album.setHasRead(album1.isHasRead());
                        break;
                    }
                }
            }
            // deleteAlbum also removes this album's items; the loop over albumRestData then writes
            // the new items.
            deleteAlbum(album.getRecordid());
            createOrUpdateAlbum(album);
        }

        for (AlbumRestData restData : albumRestData) {
            createOrUpdateAlbumItems(restData.getItems());
        }

        // remove albums that are no longer in the list
        if (cachedAlbums != null && cachedAlbums.size() > 0) {
            // Example: cached A, B, C and incoming B, C, D leave B and C with their old read
            // flags, add D, and delete A with its items.
            for (Album oldAlbum : cachedAlbums) {
                boolean inList = false;
                for (Album newAlbum : albums) {
                    if (oldAlbum.getRecordid().equals(newAlbum.getRecordid())) {
                        inList = true;
                        break;
                    }
                }
                if (!inList) {
                    deleteAlbum(oldAlbum.getRecordid());
                }
            }
        }
    }

    /**
     * Replaces all VOD rows of the first file's meeting room within one batch: read flags are
     * carried over by favoriteId, the room's rows are deleted, and the incoming files are
     * upserted. Every file is treated as belonging to the first file's room. A null or empty list
     * returns at once.
     */
    public void saveCMRVods(final List<VodFile> recordingFiles) {
        if (recordingFiles == null || recordingFiles.size() <= 0) {
            return;
        }

        try {
            getDbHelper().getVodFileDao().callBatchTasks(new Callable() {

                @Override
                public Object call() throws Exception {
                    // getVodFiles reads all VOD rows, not only this room's, so a match by
                    // favoriteId from any room or device supplies the flag.
                    List<VodFile> vodFiles = getVodFiles();
                    //restore vodFiles status
                    for (VodFile vodFile2 : recordingFiles) {
                        if (vodFiles != null) {
                            for (VodFile vodFile : vodFiles) {
                                // There is no break, so when several stored rows share a
                                // favoriteId, the last one read sets the flag.
                                if (vodFile.getFavoriteId() == vodFile2.getFavoriteId()) {
                                    vodFile2.setHasRead(vodFile.isHasRead());
                                }
                            }
                        }
                    }
                    DeleteBuilder<VodFile, Long> delete = getDbHelper().getVodFileDao().deleteBuilder();
                    delete.where().eq("meetingRoomId", recordingFiles.get(0).getMeetingRoomId());
                    delete.delete();
                    for (VodFile vodFile : recordingFiles) {
                        getDbHelper().getVodFileDao().createOrUpdate(vodFile);
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Inside one batch, deletes the stored state-4 profiles except the logged-in user's, then
     * stores each given profile with state 4. A failed delete is dropped and the save still goes
     * on.
     */
    public void saveContactList(final List<UserProfile> data) {

        try {
            getDbHelper().getUserProfileDao().callBatchTasks(new Callable() {
                private void deleteAllContactsExceptMe() {
                    DeleteBuilder<UserProfile, Long> delete = getDbHelper().getUserProfileDao().deleteBuilder();
                    Where<UserProfile, Long> where = delete.where();
                    try {
                        // Excluding the logged-in user's id keeps that profile row; when nobody is
                        // logged in all state-4 rows are deleted.
                        if (getLoginResponse() != null && getLoginResponse().getUserProfile() !=
                                                              null) {
                            where.ne("id", getLoginResponse().getUserProfile().getId());
                            where.and().eq("state", 4);
                        } else {
                            where.eq("state", 4);
                        }
                        delete.delete();
                    } catch (SQLException e) {
                    }
                }

                @Override
                public Object call() throws Exception {
                    deleteAllContactsExceptMe();
                    for (UserProfile datum : data) {
                        datum.setState(4);
                        getDbHelper().getUserProfileDao().createOrUpdate(datum);
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Inserts each member's relation with insertIgnore and updates the member's number row only
     * when that insert returns a positive value; otherwise the number row is left alone. Does
     * nothing without a database instance.
     */
    public void saveContactSearchMember(List<DepartmentsMumber> memberList) {
        XyStatefulDatabase database = XyStatefulDatabase.getInstance();
        if (database != null) {
            for (DepartmentsMumber mumber : memberList) {
                ContactRelation2 relation = ContactRelation2.fromDepartmentMumber(mumber);
                long relationId = database.getContactRelationDao().insertIgnore(relation);
                if (relationId > 0) {
                    ContactNumber2 contactNumber2 = ContactNumber2.fromDepartmentMumber(mumber);
                    database.getContactNumberDao().update(contactNumber2);
                }
            }
        }

    }


    /**
     * Stores each profile with state 1 in one batch; a null list is ignored.
     */
    public void saveContactsRequested(final List<UserProfile> userProfiles) {
        if (userProfiles == null) {
            return;
        }
        try {
            getDbHelper().getUserProfileDao().callBatchTasks(new Callable() {
                @Override
                public synchronized Object call() throws Exception {
                    for (UserProfile datum : userProfiles) {
                        datum.setState(1);
                        getDbHelper().getUserProfileDao().createOrUpdate(datum);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Wraps each group with the enterprise id and upserts it in one batch; stored rows not in the
     * list stay, and are removed only by methods such as removeEnterpriseById.
     */
    public void saveEnterpriseContactGroups(final String enterpriseId, final List<EntGroup> entGroups) {
        try {
            getDbHelper().getEnterpriseContactGroupDao().callBatchTasks(new Callable() {
                @Override
                public Object call() throws Exception {
                    for (EntGroup entGroup : entGroups) {
                        getDbHelper().getEnterpriseContactGroupDao().createOrUpdate(
                            new EnterpriseContactGroup(enterpriseId, entGroup));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Same as saveEnterpriseContactGroups for nemo contacts.
     */
    public void saveEnterpriseContactNemos(final String enterpriseId, final List<EntNemo> entDevices) {
        try {
            getDbHelper().getEnterpriseNemoContactDao().callBatchTasks(new Callable() {
                @Override
                public Object call() throws Exception {
                    for (EntNemo entDevice : entDevices) {

                        getDbHelper().getEnterpriseNemoContactDao().createOrUpdate(
                            new EnterpriseContactNemo(enterpriseId, entDevice));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Same as saveEnterpriseContactGroups for user contacts.
     */
    public void saveEnterpriseContactUsers(final String enterpriseId, final List<EntUser> entUsers) {
        try {
            getDbHelper().getEnterpriseUserContactDao().callBatchTasks(new Callable() {
                @Override
                public Object call() throws Exception {
                    for (EntUser entUser : entUsers) {
                        getDbHelper().getEnterpriseUserContactDao().createOrUpdate(
                            new EnterpriseContactUser(enterpriseId, entUser));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * 保存分发视频
     *
     * @param beanList
     */
    public void saveExtentionVideo(List<GuideVideoBean.PageBean.DataBean> beanList) {
        // Upserts a new ExtentionDistributor per bean with the five copied fields; no id is set
        // here and the table is not cleared first, which cleanExtentionTable does separately. The
        // first SQLException stops the loop.
        try {
            for (GuideVideoBean.PageBean.DataBean dataBean : beanList) {
                ExtentionDistributor st = new ExtentionDistributor();
                st.setDataName(dataBean.getDataName());
                st.setDataUrl(dataBean.getDataUrl());
                st.setDay(dataBean.getDay());
                st.setDuration(dataBean.getDuration());
                st.setPreviewUrl(dataBean.getPreviewUrl());
                if (null != getDbHelper() && null != getDbHelper().getExtentionDistributorDao()) {
                    getDbHelper().getExtentionDistributorDao().createOrUpdate(st);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same replacement as saveCMRVods, but scoped to the first file's device and rows without a
     * meetingRoomId, so that device's meeting-room rows are kept.
     */
    public void saveFavoriteFiles(final List<VodFile> recordingFiles) {
        if (recordingFiles == null || recordingFiles.size() <= 0) {
            return;
        }

        try {
            getDbHelper().getVodFileDao().callBatchTasks(new Callable() {

                @Override
                public Object call() throws Exception {
                    List<VodFile> vodFiles = getVodFiles();
                    //restore vodFiles status
                    for (VodFile vodFile : recordingFiles) {
                        if (vodFiles != null) {
                            for (VodFile vodFile1 : vodFiles) {
                                if(vodFile1.getFavoriteId() == vodFile.getFavoriteId()){
                                    vodFile.setHasRead(vodFile1.isHasRead());
                                }
                            }
                        }
                    }
                    DeleteBuilder<VodFile, Long> delete = getDbHelper().getVodFileDao().deleteBuilder();
                    Where<VodFile, Long> where = delete.where();
                    where.eq("device", recordingFiles.get(0).getDevice());
                    where.and().isNull("meetingRoomId");
                    delete.delete();
                    for (VodFile vodFile : recordingFiles) {
                        getDbHelper().getVodFileDao().createOrUpdate(vodFile);
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            L.e("sql error", e);
        }
    }


    /**
     * Order: mark the user logged in in the system table, upsert the login response, upsert the
     * profile with state -1 when anonymous and 2 otherwise, then upsert the device. An exception
     * stops the later steps and is logged.
     */
    public void saveLoginResponse(LoginResponse loginResponse, boolean isAnonymous) {
        L.i(">>saveLoginResponse" + loginResponse+"，isAnonymous： "+isAnonymous);
        try {

            setUserLoggedIn(loginResponse.getUserProfile().getId());

            getDbHelper().getLoginRespDao().createOrUpdate(loginResponse);

            loginResponse.getUserProfile().setState(isAnonymous ? -1 : 2);
            getDbHelper().getUserProfileDao().createOrUpdate(loginResponse.getUserProfile());
            getDbHelper().getUserDeviceDao().createOrUpdate(loginResponse.getUserDevice());
            L.i("<<aveLoginResponse");
        } catch (Exception e) {
            L.e("saveLoginResponse sql error", e);
        }

        // Runs after a failure too, so the next getLoginResponse reads whatever reached the
        // database.
        clearCachedUserInfo();
    }


    /**
     * folder.id is stored both as the string id and as folderId; author, operator and type are
     * parsed from strings with the safe parsers. Nothing is written without a DAO, and the first
     * SQLException stops the loop.
     */
    public void saveMyFolderDataList(@NonNull List<MyFolderResponse.Data.Folder> folderList) {
        Dao<MyFolderData, Long> dao = getMyFolderDao();
        if (dao == null) {
            return;
        }
        try {
            for (MyFolderResponse.Data.Folder folder : folderList) {
                MyFolderData myFolderData = new MyFolderData();
                myFolderData.setId(String.valueOf(folder.id));
                myFolderData.setAuthor(StringUtil.parseLongSafe(folder.author));
                myFolderData.setDir(folder.isDir());
                myFolderData.setCryptoKey(folder.cryptoKey);
                myFolderData.setDisplayName(folder.displayName);
                myFolderData.setDuration(folder.duration);
                myFolderData.setFolderId(folder.id);
                myFolderData.setOperator(StringUtil.parseLongSafe(folder.userProfileId));
                myFolderData.setShared(folder.shared);
                myFolderData.setPublicID(folder.publicId);
                myFolderData.setThumbnailUrl(folder.thumbnailUrl);
                myFolderData.setTimestamp(folder.createTime);
                myFolderData.setType(StringUtil.parseIntSafe(folder.type));
                dao.createOrUpdate(myFolderData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes stored advice rows with the same nemoId before the upsert, so the device's rows are
     * replaced by the new one.
     */
    public void saveNemoNettoolAdviceWithDeleteOldByNemoId(NemoNettoolAdvice data) {
        try {
            Dao<NemoNettoolAdvice, Long> dao = getDbHelper().getNemoNettoolAdviceDao();
            QueryBuilder<NemoNettoolAdvice, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("nemoId", data.getNemoId());
            NemoNettoolAdvice oldData = queryBuilder.queryForFirst();
            if (oldData != null) {
                DeleteBuilder<NemoNettoolAdvice, Long> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("nemoId", data.getNemoId());
                deleteBuilder.delete();
            }
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * 保存操作引导视频
     *
     * @param beanList
     */
    public void saveOperateGuideVideo(List<GuideVideoBean.PageBean.DataBean> beanList) {
        // Upserts a new OperationGuide per bean; the table is not cleared first, which
        // cleanOperateGuideVideoTable does. The first SQLException stops the loop.
        try {
            for (GuideVideoBean.PageBean.DataBean dataBean : beanList) {
                OperationGuide st = new OperationGuide();
                st.setDataName(dataBean.getDataName());
                st.setDataUrl(dataBean.getDataUrl());
                st.setDay(dataBean.getDay());
                st.setDuration(dataBean.getDuration());
                st.setPreviewUrl(dataBean.getPreviewUrl());
                if (null != getDbHelper() && null != getDbHelper().getOperateGuideDao()) {
                    getDbHelper().getOperateGuideDao().createOrUpdate(st);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Department members go to insertContactDatas and group members to insertGrouupContactDatas;
     * null or empty lists are skipped.
     */
    public void saveOrUpdataContactMember(ArrayList<GroupMember> groupMembers, ArrayList<DepartmentsMumber> departmentsMumbers, int storeKey) {
        if (departmentsMumbers != null && departmentsMumbers.size() > 0) {
            insertContactDatas(departmentsMumbers);
        }

        if (groupMembers != null && groupMembers.size() > 0) {
            insertGrouupContactDatas(groupMembers);
        }
    }

    /**
     * 保存会议室号码搜索数据
     *
     * @param cloudMeetingRooms
     */
    public void saveOrUpdateCloudMeetingRoomData(List<AllDepartments.CloudMeetingRoom> cloudMeetingRooms, int storeKey) {
        // Copies each room into a DbAvailableCMR, the table that queryAvailableCMRByKey and
        // queryDepartmentData read; with no helper each room is skipped with an empty log line.
        // Null or empty input does nothing.
        if (cloudMeetingRooms != null && cloudMeetingRooms.size() > 0) {
            try {
                for (AllDepartments.CloudMeetingRoom cloudMeetingRoom : cloudMeetingRooms) {
                    DbAvailableCMR cmr = new DbAvailableCMR();
                    cmr.setContacts(cloudMeetingRoom.getContacts());
                    cmr.setDeptName(cloudMeetingRoom.getDeptName());
                    cmr.setDeptId(cloudMeetingRoom.getDeptId());
                    cmr.setDisplayName(cloudMeetingRoom.getDisplayName());
                    cmr.setCmrId(cloudMeetingRoom.getId());
                    cmr.setMeetingNumber(cloudMeetingRoom.getMeetingNumber());
                    cmr.setNameCode(cloudMeetingRoom.getNameCode());
                    if (null != getDbHelper() && null != getDbHelper().getAvailableCMRDao()) {
                        getDbHelper().getAvailableCMRDao().createOrUpdate(cmr);
                    } else {
                        L.e("DatabaseAccessor", "");
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 保存云资源数据
     *
     * @param resourceList
     * @param tabIndex
     * @param userId
     */
    public void saveOrUpdateCloudResource(List<CloudResourceItem> resourceList, int tabIndex, long userId) {
        // Replaces one tab's resources for a user: stored rows for that tab and user are deleted
        // first, then each item is stored with tabIndex and userId. A null or empty list therefore
        // clears the tab.
        try {
            List<CloudResource> oldDatas = queryResourceByTabIndex(tabIndex, userId);
            if (oldDatas != null && oldDatas.size() > 0) {
                getDbHelper().getCloudResourceDao().delete(oldDatas);
            }

            if (resourceList != null && resourceList.size() > 0) {
                for (CloudResourceItem item : resourceList) {
                    CloudResource co = new CloudResource();
                    co.setResourceId(item.getId());
                    co.setResourceName(item.getResourceName());
                    co.setLinkType(item.getLinkType());
                    co.setCreateTime(item.getCreateTime());
                    co.setLinkUrl(item.getLinkUrl());
                    co.setResourceType(item.getResourceType());
                    co.setIcon(item.getIcon());
                    co.setEditable(item.isEditable());
                    co.setSourceType(item.getSourceType());
                    co.setTabIndex(tabIndex);
                    co.setUserId(userId);
                    co.setReportStatus(item.getReportStatus());
                    getDbHelper().getCloudResourceDao().createOrUpdate(co);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts each department into XyStatefulDatabase with version storeKey; stored rows are not
     * cleared here, unlike saveOrUpdateGroupDepartData. queryDepartmentData reports the version of
     * these rows.
     */
    public void saveOrUpdateDepartmentData(List<AllDepartments.DepartmentsBean> departmentsBeans, int storeKey) {

        if (departmentsBeans != null && departmentsBeans.size() > 0) {
            for (int i = 0; i < departmentsBeans.size(); i++) {
                AllDepartments.DepartmentsBean bean = departmentsBeans.get(i);
                Department2 department = new Department2();
                department.setDepartmentId(bean.getId());
                department.setLevel(bean.getLevel());
                department.setName(bean.getName());
                department.setOrderId(bean.getOrder());
                department.setParentId(bean.getPid());
                department.setVersion(storeKey);
                if (XyStatefulDatabase.getInstance() != null) {
                    XyStatefulDatabase.getInstance().getDepartmentDao().insert(department);
                }
            }
        }

    }

    /**
     * 记录保存部门显示信息
     */
    public void saveOrUpdateGroupDepartData(List<AllDepartments.GroupsBean> groupsBeans, int storeKey) {

        // 删除本地存储的显示的部门信息
        if (XyStatefulDatabase.getInstance() != null) {
            XyStatefulDatabase.getInstance().getGroupDepartDao().deleteAllRecords();
        }

        // Once the table is cleared, null or empty input leaves it empty.
        if (groupsBeans == null || groupsBeans.isEmpty()) {
            return;
        }

        if (groupsBeans != null && groupsBeans.size() > 0) {
            for (int i = 0; i < groupsBeans.size(); i++) {
                AllDepartments.GroupsBean groupsBean = groupsBeans.get(i);
                GroupDepart2 departmentVisibleGroups = new GroupDepart2();
                departmentVisibleGroups.setName(groupsBean.getName());
                departmentVisibleGroups.setCallable(groupsBean.isCallable());
                departmentVisibleGroups.setGroupId(groupsBean.getId());
                departmentVisibleGroups.setVisible(groupsBean.isVisible());
                departmentVisibleGroups.setVersion(storeKey);
                if (XyStatefulDatabase.getInstance() != null) {
                    XyStatefulDatabase.getInstance().getGroupDepartDao().insert(departmentVisibleGroups);
                }
            }
        }

    }

    /**
     * Upserts when helper and DAO exist; otherwise logs an empty message.
     */
    public void saveOrUpdateRecentScheduleMeetingData(RecentScheduled recentScheduled) {
        try {
            if (getDbHelper() != null && getDbHelper().getRecentScheduleDao() != null) {
                getDbHelper().getRecentScheduleDao().createOrUpdate(recentScheduled);
            } else {
                L.e("DatabaseAccessor", "");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Upserts the meeting with the readStatus it carries.
     */
    public void saveOrUpdateScheduledMeeting(ScheduledMeeting scheduled) {
        try {
            getDbHelper().getScheduledMeetingDao().createOrUpdate(scheduled);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * A stored meeting with the same id lends its readStatus to the incoming one before the
     * upsert, as createOrUpdateNotificationWithReadStatusCheck does for notifications.
     */
    public void saveOrUpdateScheduledMeetingWithCheckReadStatus(ScheduledMeeting scheduled) {
        try {

            ScheduledMeeting local = queryScheduledMeetingById(scheduled.getId());
            if (local != null) {
                // update with original readStatus
                scheduled.setReadStatus(local.getReadStatus());
            }
            getDbHelper().getScheduledMeetingDao().createOrUpdate(scheduled);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Stores the profile with state 8.
     */
    public void saveRequestedByNemoNumber(UserProfile requestedProfile) {
        try {
            requestedProfile.setState(8);
            getDbHelper().getUserProfileDao().createOrUpdate(requestedProfile);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * Stores the profile with state 1, the state getRequestContacts lists.
     */
    public void saveRequestedFriend(UserProfile requestedProfile) {
        try {
            requestedProfile.setState(1);
            getDbHelper().getUserProfileDao().createOrUpdate(requestedProfile);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }


    /**
     * When the upsert throws, the table is emptied and the save tried once more; a second failure
     * is only printed. The login cache is cleared afterwards whenever helper and DAO exist.
     */
    public void saveServerConfigResp(ServerConfigResponse serverConfigResponse) {
        if (getDbHelper() != null && getDbHelper().getServerConfigRespDao() != null) {
            try {
                getDbHelper().getServerConfigRespDao().createOrUpdate(serverConfigResponse);
            } catch (Exception e) {
                L.e("sql error", e);
                try {
                    getDbHelper().getServerConfigRespDao().deleteBuilder().delete();
                    getDbHelper().getServerConfigRespDao().createOrUpdate(serverConfigResponse);
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
            clearCachedUserInfo();
        }
    }

    /**
     * Upserts one row per bean with the fields getShareCenterFolderList reads back; the first
     * SQLException stops the loop.
     */
    public void saveShareCenterFolderVideo(List<ShareFolderCenterBean.DataBeanX.DataBean> dataBeanList) {
        try {
            for (ShareFolderCenterBean.DataBeanX.DataBean bean : dataBeanList) {
                ShareCenterFolder shareCenterFolder = new ShareCenterFolder();
                shareCenterFolder.setAuthor(bean.getAuthor());
                shareCenterFolder.setAuthorName(bean.getAuthorName());
                shareCenterFolder.setAuthorType(bean.getAuthorType());
                shareCenterFolder.setCreateTime(bean.getCreateTime());
                shareCenterFolder.setDescription(bean.getDescription());
                shareCenterFolder.setDisplayName(bean.getDisplayName());
                shareCenterFolder.setEnterpriseShareCenterId(bean.getEnterpriseShareCenterId());
                shareCenterFolder.setShareId(bean.getId());
                shareCenterFolder.setFavoriteVodId(bean.getFavoriteVodId());
                shareCenterFolder.setOriginTime(bean.getOriginTime());
                shareCenterFolder.setPlayerUrl(bean.getPlayerUrl());
                shareCenterFolder.setShareScope(bean.getShareScope());
                shareCenterFolder.setThumbnail(bean.getThumbnailUrl());
                shareCenterFolder.setVodDuration(bean.getVodDuration());
                shareCenterFolder.setThirdFileUid(bean.getThirdFileUid());
                shareCenterFolder.setProfilePicture(bean.getProfilePicture());
                shareCenterFolder.setDir(bean.isDir());
                if (getDbHelper() != null && getDbHelper().getShareCenterFolderDao() != null) {
                    getDbHelper().getShareCenterFolderDao().createOrUpdate(shareCenterFolder);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * In one batch, deletes the seen devices except the login device when one is known, then
     * stores each incoming device with seenDevice true and its config under the device id. Rows
     * not marked seen are left. A null list is ignored.
     */
    public void saveSyncDeviceListResponse(final List<UserDevice> userDevices) {
        L.i(">>saveSyncDeviceListResponse:" + userDevices);
        if (userDevices != null) {
            try {
                getDbHelper().getUserDeviceDao().callBatchTasks(new Callable<Boolean>() {
                    private void deleteAllDevicesExceptThis() {
                        DeleteBuilder<UserDevice, Long> deleteBuilder = getDbHelper().getUserDeviceDao().deleteBuilder();
                        Where<UserDevice, Long> where = deleteBuilder.where();
                        try {
                            if (getLoginResponse() != null && getLoginResponse().getUserProfile() != null) {
                                // delete all except this
                                if(getLoginResponse().getUserDevice() != null) {
                                    where.ne("id", getLoginResponse().getUserDevice().getId());
                                    where.and().eq("seenDevice", true);
                                } else {
                                    where.eq("seenDevice", true);
                                }
                            } else {
                                // not logged in, delete all
                                where.eq("seenDevice", true);
                            }
                            deleteBuilder.delete();
                        } catch (SQLException e) {
                            L.e("sql error", e);
                        }
                    }

                    @Override
                    public Boolean call() throws Exception {
                        deleteAllDevicesExceptThis();
                        for (UserDevice device : userDevices) {
                            device.setSeenDevice(true);
                            if (device.getConfig() != null) {
                                // The config takes the device id, so getUserDeviceConfigById and
                                // getDeviceConfig find it by device id.
                                device.getConfig().setId(device.getId());
                            }
                            getDbHelper().getUserDeviceDao().createOrUpdate(device);
                            createOrUpdateUserDeviceConfig(device.getConfig());
                        }
                        L.i("<<saveSyncDeviceListResponse call:" + userDevices);
                        return true;
                    }
                });
            } catch (Exception e) {
                L.e("Exception e", e);
            }
        }
    }

    /**
     * An event whose id is stored is upserted. A new event first trims the device's type-1 events:
     * the limit is the integer before the first / in the device config's autoRecord, 10 when that
     * is 0 or less, and when the list holds that many or more, entries from index limit minus 1 on
     * are deleted, so the insert brings the count back to the limit. Example: autoRecord "5/8"
     * with 7 stored events deletes 3, leaving 4, then the insert makes 5.
     */
    public void saveTopKeyEvent(KeyNemoEvent event) {
        try {
            KeyNemoEvent keyEvent = getDbHelper().getKeyNemoEventDao().queryForId(event.getId());
            if (keyEvent != null) {
                getDbHelper().getKeyNemoEventDao().createOrUpdate(event);
            } else {
                List<KeyNemoEvent> devicesEvents = getKeyNemoEvents(event.getDevice());
                if (devicesEvents != null) {
                    // A missing config or a non-numeric prefix throws an exception that the
                    // SQLException catch does not handle.
                    String autoRecord = getUserDeviceConfigById(event.getDevice()).getAutoRecord().split("/")[0];
                    int max = Integer.valueOf(autoRecord);
                    if (max <= 0) {
                        max = 10;
                    }
                    if (devicesEvents.size() >= max) {
                        List<KeyNemoEvent> toBeDeleted = devicesEvents.subList(max - 1,
                                devicesEvents.size());
                        getDbHelper().getKeyNemoEventDao().delete(toBeDeleted);
                    }
                }
                getDbHelper().getKeyNemoEventDao().create(event);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Upserts user config; null is ignored.
     */
    public void saveUserConfigResponse(UserConfig userConfig) {
        if (userConfig != null) {
            try {
                getDbHelper().getUserConfigDao().createOrUpdate(userConfig);
            } catch (Exception e) {
                L.e("sql error when sync storage space", e);
            }
        }
    }

    /**
     * Only when a logged-in profile is known are the news database released and the user marked
     * logged out in the system table; the cache is cleared in each case.
     */
    public void saveUserLogout() {
        L.i("Anonymous", "logout");
        if (getLoginResponse() != null &&  getLoginResponse().getUserProfile() != null) {
            releaseNewsDB();
            DBManager.getSysDbHelper().setUserLogout(getLoginResponse().getUserProfile().getId());
        }
        clearCachedUserInfo();
    }

    /**
     * Upserts one VOD row.
     */
    public void saveVodFile(VodFile file) {
        try {
            getDbHelper().getVodFileDao().createOrUpdate(file);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Upserts storage space; null is ignored.
     */
    public void saveVodStorageSpaceResponse(VodStorageSpace vodStorageSpace) {
        if (vodStorageSpace != null) {
            try {
                getDbHelper().getVodStorageSpaceDao().createOrUpdate(vodStorageSpace);
            } catch (Exception e) {
                L.e("sql error when sync storage space", e);
            }
        }
    }

    /**
     * Builds a VodFile from the event and upserts it; updateEventFavorities calls this after
     * setting the favourite id.
     */
    public void saveVodToFavorite(KeyNemoEvent event) {
        VodFile convert = new VodFile(event);
        try {
            getDbHelper().getVodFileDao().createOrUpdate(convert);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Upserts one row per bean with the fields getXyVideoFolderList reads back; the first
     * SQLException stops the loop.
     */
    public void saveXyVideoFolderVideo(List<XyTerminalBean.DataBeanX.DataBean> dataBeanList) {
        try {
            for (XyTerminalBean.DataBeanX.DataBean bean : dataBeanList) {
                XyVideoFolderData xyVideoFolderData = new XyVideoFolderData();
                xyVideoFolderData.setAuthor(bean.getAuthor());
                xyVideoFolderData.setCryptoKey(bean.getCryptoKey());
                xyVideoFolderData.setDisplayName(bean.getDisplayName());
                xyVideoFolderData.setDuration(bean.getDuration());
                xyVideoFolderData.setFolderId(bean.getId());
                xyVideoFolderData.setOperator(bean.getOperator());
                xyVideoFolderData.setShared(bean.isShared());
                xyVideoFolderData.setPublicID(bean.getPublicID());
                xyVideoFolderData.setThumbnailUrl(bean.getThumbnailUrl());
                xyVideoFolderData.setTimestamp(bean.getTimestamp());
                xyVideoFolderData.setType(bean.getType());
                if (getDbHelper() != null && getDbHelper().getXyVideoFolderDao() != null) {
                    getDbHelper().getXyVideoFolderDao().createOrUpdate(xyVideoFolderData);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list without a helper, even though the search runs on XyStatefulDatabase.
     * Each hit is copied, and when it has no department name, the names of the departments its
     * type-1 relations point to are joined with commas. Example: relations to departments Sales
     * and Support give "Sales,Support".
     */
    public List<DepartmentsMumber> searchMembersByKeyword(String keyword, int length, int offset) {
        List<DepartmentsMumber> meetingRoomMembers = new ArrayList<>();
        if (getDbHelper() == null) return meetingRoomMembers;

        String pinyin = Cn2Spell.getPinYin(keyword);
        L.i("DatabaseAccessor", "nameChTopinyin:" + pinyin);
        String sql =
                "SELECT*FROM (SELECT DISTINCT id,memberId,name,namePinyin,phone,type,avatar,email,number,version,clientType,departmentId,callUri,namePinyinFl,cCode,position,hide,callNum,expirationTime FROM (SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE '"
                        + keyword
                        + "%' ORDER BY name) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE '%_"
                        + keyword
                        + "_%' ORDER BY name) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE '%"
                        + keyword
                        + "'  ORDER BY name) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl=='"
                        + keyword
                        + "'"
                        + "  ORDER BY namePinyin) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '"
                        + keyword
                        + "%'  ORDER BY namePinyinFl) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%_"
                        + keyword
                        + "_%' ORDER BY namePinyinFl) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%"
                        + keyword
                        + "'  ORDER BY namePinyinFl) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '"
                        + keyword
                        + "%'  ORDER BY namePinyin) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%_"
                        + keyword
                        + "_%'  ORDER BY namePinyin) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%"
                        + keyword
                        + "'  ORDER BY namePinyin) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '"
                        + keyword
                        + "%'  ORDER BY number) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%_"
                        + keyword
                        + "_%'  ORDER BY number) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%"
                        + keyword
                        + "'  ORDER BY number) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '"
                        + keyword
                        + "%'  ORDER BY phone) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%_"
                        + keyword
                        + "_%'  ORDER BY phone) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%"
                        + keyword
                        + "'  ORDER BY phone) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '"
                        + keyword
                        + "%' ORDER BY email) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%_"
                        + keyword
                        + "_%' ORDER BY email) "
                        + "UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%"
                        + keyword + "' ORDER BY email))) WHERE id NOT IN (SELECT id FROM contactrelation where type == 0) LIMIT "+length+" offset "+offset;
        List<ContactNumber2> numberList =
                XyStatefulDatabase.getInstance() != null ?
                        XyStatefulDatabase.getInstance().getContactNumberDao().search(keyword, length, offset)
                        : new ArrayList<>();
        for (ContactNumber2 contactNumber : numberList) {
            DepartmentsMumber contactNumberTemp = new DepartmentsMumber();
            contactNumberTemp.setName(contactNumber.getName());
            contactNumberTemp.setId(contactNumber.getMemberId());
            contactNumberTemp.setEmail(contactNumber.getEmail());
            contactNumberTemp.setAvatar(contactNumber.getAvatar());
            contactNumberTemp.setNamePinyinFl(contactNumber.getNamePinyinFl());
            // Falls back to the first-letter pinyin when the full pinyin is empty.
            contactNumberTemp.setNamePinyin(TextUtils.isEmpty(contactNumber.getNamePinyin()) ?
                    contactNumber.getNamePinyinFl() : contactNumber.getNamePinyin());
            contactNumberTemp.setPhone(contactNumber.getPhone());
            contactNumberTemp.setNumber(contactNumber.getNumber());
            contactNumberTemp.setType(contactNumber.getType());
            contactNumberTemp.setVersion(contactNumber.getVersion());
            contactNumberTemp.setClientType(contactNumber.getClientType());
            contactNumberTemp.setDepartmentId(contactNumber.getDepartmentId());
            contactNumberTemp.setDepartmentName(contactNumber.getDepartmentName());
            contactNumberTemp.setCallUri(contactNumber.getCallUri());
            contactNumberTemp.setCCode(contactNumber.getCCode());
            contactNumberTemp.setPosition(contactNumber.getPosition());
            contactNumberTemp.setHide(contactNumber.getHide());
            contactNumberTemp.setCallNum(contactNumber.getCallNum());
            contactNumberTemp.setExpirationTime(contactNumber.getExpirationTime());
            if (TextUtils.isEmpty(contactNumberTemp.getDepartmentName())) {
                // build a comma-separated list of the member's department names
                List<ContactRelation2> nemoNumberList =
                        XyStatefulDatabase.getInstance() != null ?
                                XyStatefulDatabase.getInstance().getContactRelationDao().getAllByContactId(contactNumber.getMemberId())
                                : new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for (ContactRelation2 nemoNumber : nemoNumberList) {
                    if (nemoNumber.getRelationType() == 1) {
                        List<Department2> departmentList =
                                XyStatefulDatabase.getInstance() != null ?
                                        XyStatefulDatabase.getInstance().getDepartmentDao().getListById(nemoNumber
                                        .getDepartGroupId())
                                        : new ArrayList<>();
                        for (Department2 department : departmentList) {
                            builder.append(department.getName());
                            builder.append(",");
                        }
                    }
                }
                // Drops the trailing comma; with no departments the name becomes the empty string.
                if (builder.length() != 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                contactNumberTemp.setDepartmentName(builder.toString());
            }
            meetingRoomMembers.add(contactNumberTemp);
        }
        return meetingRoomMembers;
    }

    // -------------------------------------- set ---------------------------

    public KeyNemoEvent setKeyNemoEventPlayed(long id) {
        // Expects the event to exist: a missing one makes setPlayed throw a NullPointerException,
        // which the SQLException catch does not handle.
        try {
            KeyNemoEvent retval = getDbHelper().getKeyNemoEventDao().queryForId(id);
            retval.setPlayed(true);
            getDbHelper().getKeyNemoEventDao().update(retval);
            return retval;
        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }
    }

    /**
     * Keeps the version in the single row with id 1: updated when present, otherwise created with
     * id 1.
     */
    public void setUserLastSyncEnterpriseContactVersion(long version) {
        try {
            LastSyncDataFlag temp = getDbHelper().getLastSyncDataFlagDao().queryForId(1l);
            if (temp != null) {
                temp.setLastSyncEnContactVersion(version);
                getDbHelper().getLastSyncDataFlagDao().update(temp);
            } else {
                temp = new LastSyncDataFlag();
                temp.setId(1l);
                temp.setLastSyncEnContactVersion(version);
                getDbHelper().getLastSyncDataFlagDao().create(temp);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Marks the given user as logged in in the system database.
     *
     * @param userId user id
     */
    public void setUserLoggedIn(long userId) {
        DBManager.getSysDbHelper().setUserLoggedIn(userId);
    }

    /**
     * Returns groups first, in input order, followed by the sorted nemo and user entries. A group
     * is kept only when it lists user ids or nemo ids; h323 ids alone do not keep it. Nemo and
     * group names get a * prefix. A user pinyin starting with * gets # in front, set on the
     * passed-in user object, and a user whose name code starts with a non-letter gets another #.
     * Example: "*wang" becomes "#*wang" before the letter check.
     */
    public List<EnterpriseContact> unionEnterpriseContactCollection(
            List<EnterpriseContactUser> users, List<EnterpriseContactNemo> nemos,
            List<EnterpriseContactGroup> groups) {
        List<EnterpriseContact> contacts = new ArrayList<EnterpriseContact>();
        List<EnterpriseContact> tmpgroups = new ArrayList<EnterpriseContact>();
        for (EnterpriseContactGroup group : groups) {
            if ((group.getUserIds() != null && group.getUserIds().length() != 0) ||
                    group.getNemoIds() != null && group.getNemoIds().length() != 0) {

                EnterpriseContact contact = new EnterpriseContact(group);
                contact.getGroup().setDisplayNamePinYin("*" + contact.getGroup().getDisplayNamePinYin());
                tmpgroups.add(contact);
            }
        }
        for (EnterpriseContactNemo nemo : nemos) {
            EnterpriseContact contact = new EnterpriseContact(nemo);
            contact.getNemo().setDisplayNamePinYin("*" + contact.getNemo().getDisplayNamePinYin());
            contacts.add(contact);
        }
        for (EnterpriseContactUser user : users) {
            if (user.getDisplayNamePinYin().startsWith("*")) {
                user.setDisplayNamePinYin("#" + user.getDisplayNamePinYin());
            }

            EnterpriseContact contact = new EnterpriseContact(user);
            if (!CommonUtils2.isAlphabetic(contact.getWrappedNameCodeFirstLetter())) {
                contact.getUser().setDisplayNamePinYin("#" + contact.getUser().getDisplayNamePinYin());
            }
            contacts.add(contact);
        }

        Collections.sort(contacts, new Comparator<EnterpriseContact>() {
            @Override
            public int compare(EnterpriseContact lhs, EnterpriseContact rhs) {
                // Nemos and entries with a null name code come first and keep their order. Entries
                // whose code is longer than one character and starts with a non-letter sort after
                // the others. Within a group, entries compare by lower-cased name code.
                int lhsRank = (lhs.isEnterpriseContactNemo() || lhs.getWrappedNameCode() == null) ? 0
                        : (lhs.getWrappedNameCode().length() > 1 && !CommonUtils2.isAlphabetic(lhs
                        .getWrappedNameCodeFirstLetter()) ? 2 : 1);
                int rhsRank = (rhs.isEnterpriseContactNemo() || rhs.getWrappedNameCode() == null) ? 0
                        : (rhs.getWrappedNameCode().length() > 1 && !CommonUtils2.isAlphabetic(rhs
                        .getWrappedNameCodeFirstLetter()) ? 2 : 1);
                if (lhsRank != rhsRank) {
                    return lhsRank < rhsRank ? -1 : 1;
                }
                if (lhsRank == 0) {
                    return 0;
                }
                return CommonUtils2.toStringOrDefault((Object) lhs.getWrappedNameCode(), "").toLowerCase().compareTo
                        (CommonUtils2.toStringOrDefault((Object) rhs.getWrappedNameCode(), "").toLowerCase());
            }
        });

        // Added at index 0 after sorting, so groups keep their input order ahead of all sorted
        // entries.
        contacts.addAll(0, tmpgroups);
        return contacts;
    }

    /**
     * Sets hasRead on all albums of the device.
     */
    public void updateAlbumReadStatus(long nemoId, boolean hasRead) {
        try {
            UpdateBuilder<Album, Long> updateBuilder = getDbHelper().getAlbumDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", hasRead);
            updateBuilder.where().eq("nemoid", nemoId);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Sets hasRead on all meeting-room VOD rows.
     */
    public void updateCMRVodReadStatus(boolean hasRead) {
        try {
            UpdateBuilder<VodFile, Long> updateBuilder = getDbHelper().getVodFileDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", hasRead);
            updateBuilder.where().isNotNull("meetingRoomId");
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Empties the meeting room table.
     */
    public void deleteCmr() {
        try {
            getDbHelper().getCloudMeetingRoomDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Like countUnreadAlbum(long) without the device filter; getDeskTopBadgeCount adds it last.
     * Needs a logged-in user; an SQL error gives 0.
     */
    public long countUnreadAlbum() {
        try {
            QueryBuilder<Album, Long> queryBuilder = getDbHelper().getAlbumDao().queryBuilder();
            Where<Album, Long> where = queryBuilder.where();
            where.eq("hasRead", false);
            where.and().not().eq("operator", getLoginUser().getId());
            return queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadAlbum sql error", e);
        }
        return 0;
    }

    /**
     * Upload record by primary key, or null.
     */
    public UploadFile queryUploadFile(long id) {
        try {
            return getDbHelper().getUploadFileDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * First upload record matching both device and recordid, or null.
     */
    public UploadFile queryUploadFile(long nemoId, String recordId) {
        try {
            QueryBuilder<UploadFile, Long> queryBuilder = getDbHelper().getUploadFileDao()
                    .queryBuilder();
            Where<UploadFile, Long> where = queryBuilder.where();
            where.eq("nemoId", nemoId);
            where.and().eq("recordid", recordId);
            List<UploadFile> uploadFileList = queryBuilder.query();
            if (uploadFileList != null && uploadFileList.size() > 0) {
                return uploadFileList.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * Deletes upload records matching both device and recordid.
     */
    public void deleteUploadFile(long nemoId, String recordId) {
        try {
            DeleteBuilder<UploadFile, Long> deleteBuilder = getDbHelper().getUploadFileDao().deleteBuilder();
            Where<UploadFile, Long> where = deleteBuilder.where();
            where.eq("nemoId", nemoId);
            where.and().eq("recordid", recordId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 更新通话记录
     *
     * @param callRecord
     */
    public void updateCallRecord(CallRecord callRecord) {
        if (callRecord == null) {
            return;
        }
        if (getDbHelper() == null) {
            return;
        }

        try {
            // update matches by id; a record with no stored row changes nothing.
            getDbHelper().getCallRecordDao().update(callRecord);
        } catch (Exception e) {
            L.e("sql error when remove callRecord", e);
        }
    }

    /**
     * 删除用户的通话记录
     *
     * @param deleteRecords
     */
    public void deleteCallRecord(List<CallRecord> deleteRecords) {
        if (deleteRecords == null) {
            return;
        }
        if (getDbHelper() == null) {
            return;
        }
        try {
            // Deletes the given records by id; null or a missing helper is ignored.
            getDbHelper().getCallRecordDao().delete(deleteRecords);
        } catch (Exception e) {
            L.e("sql error when remove callRecord", e);
        }
    }

    public void updateCantactMemberToDB(List<ContactNumber> contactNumberList) {

        if (contactNumberList != null)
            try {
                for (ContactNumber contactNumber : contactNumberList) {
                    if (contactNumber.getClientType() == 6) {
                        contactNumber.setCallUri(contactNumber.getNumber()+"@H323");
                    }
                    getDbHelper().getContactNumbersDao().update(contactNumber);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

    }

    public void updateContactNumberToDB(ContactNumber contactNumber) {
        try {
            getDbHelper().getContactNumbersDao().createOrUpdate(contactNumber);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates each department by id; a null list is ignored and the first SQLException stops the
     * loop.
     */
    public void updateDepartmentToDB(List<Department> departmentList) {
        if (departmentList != null)
            try {
                for (Department department : departmentList) {
                    getDbHelper().getDepartmentsDao().update(department);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
    }

    /**
     * Updates one department by id.
     */
    public void updateDepartmentToDB(Department department) {
        try {
            getDbHelper().getDepartmentsDao().update(department);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates each group-department row by id; a null list is ignored.
     */
    public void updateGroupDepartToDB(List<GroupDepart> groupDeparts) {
        if (groupDeparts != null) {
            try {
                for (GroupDepart contactNumber : groupDeparts) {
                    getDbHelper().getGroupDepartsDao().update(contactNumber);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two passes: each stored relation with an incoming contactId is deleted first, then all
     * incoming relations are upserted. Because all deletes finish before any insert, two incoming
     * relations for the same contact both survive; deleting inside the insert loop would let the
     * second delete remove the first.
     */
    public void updateContactRelationToDB(List<ContactRelation> mContactRelations) {
        if (mContactRelations != null)
            try {
                for (ContactRelation contactRelation : mContactRelations) {
                    DeleteBuilder<ContactRelation, Long> contact = getDbHelper().getContactRalationDao().deleteBuilder();
                    contact.where().eq("contactId", contactRelation.getContactId());
                    contact.delete();

                    getDbHelper().getContactRalationDao().queryBuilder().where().eq("contactId", contactRelation.getContactId()).query();
                }

                for (ContactRelation contactRelation : mContactRelations) {
                    getDbHelper().getContactRalationDao().createOrUpdate(contactRelation);
                    getDbHelper().getContactRalationDao().queryBuilder().where().eq("contactId", contactRelation.getContactId()).query();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
    }

    /**
     * Updates the device row by id.
     */
    public void updateDevice(UserDevice device) {
        try {
            getDbHelper().getUserDeviceDao().update(device);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Writes the enableAutoRecord column of the config whose id is the device id; any exception is
     * logged.
     */
    public void updateEnableAutoRecord(long nemoId, String value) {
        try {
            UpdateBuilder<Config, Long> updateBuilder = getDbHelper().getConfigDao().updateBuilder();
            updateBuilder.updateColumnValue("enableAutoRecord", value);
            updateBuilder.where().eq("id", nemoId);
            updateBuilder.update();
        } catch (Exception e) {
            L.e("sql error when save user device NetConfig", e);
        }
    }

    /**
     * Updates by id; null is ignored.
     */
    public void updateKeyNemoEvent(KeyNemoEvent keyNemoEvent) {
        if (keyNemoEvent != null) {
            try {
                getDbHelper().getKeyNemoEventDao().update(keyNemoEvent);
            } catch (SQLException e) {
                L.e("sql error", e);
            }
        }
    }

    /**
     * Sets displayName, openToCircle and operator, the operator being the logged-in user, which
     * must exist. A missing event does nothing.
     */
    public void updateKeyNemoEvent(long pk, String displayName, boolean openToCircle) {
        try {
            KeyNemoEvent event = getKeyNemoEvent(pk);
            if (event != null) {
                event.setDisplayName(displayName);
                event.setOpenToCircle(openToCircle);
                event.setOperator(getLoginUser().getId());
                getDbHelper().getKeyNemoEventDao().update(event);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes the key events of all devices, then creates each given one; a failure part way
     * leaves the table partly refilled.
     */
    public void updatedAllKeyEvents(List<KeyNemoEvent> keyNemoEventList) {
        try {
            getDbHelper().getKeyNemoEventDao().deleteBuilder().delete();
            for (KeyNemoEvent keyNemoEvent : keyNemoEventList) {
                getDbHelper().getKeyNemoEventDao().create(keyNemoEvent);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Copies only shared from the argument onto the stored row with the same favoriteId; errors
     * are dropped without logging.
     */
    public void updateVodFile(VodFile vodFile) {
        try {
            QueryBuilder<VodFile, Long> queryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().eq("favoriteId", vodFile.getFavoriteId());
            VodFile oldFile = queryBuilder.queryForFirst();
            if (oldFile != null) {
                oldFile.setShared(vodFile.isShared());
                getDbHelper().getVodFileDao().update(oldFile);
            }
        } catch (SQLException e) {
        }
    }

    public void updateVodFileReadStatus(long deviceId, boolean hasRead) {
        try {
            UpdateBuilder<VodFile, Long> updateBuilder = getDbHelper().getVodFileDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", hasRead);
            Where<VodFile, Long> where = updateBuilder.where();
            where.eq("device", deviceId);
            where.and().isNull("meetingRoomId");
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * The lookup uses pk, which callers fill with the favorite id. Only publicID is changed.
     */
    public void updateVodPublicUrl(long pk, long favoriteId, String link) {
        try {
            VodFile file = getVodFileByFavoriteId(pk);
            if (file != null) {
                file.setPublicID(link);
                getDbHelper().getVodFileDao().update(file);
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Renames the first row with this favoriteId; errors are dropped.
     */
    public void updateFavoriteDisplayName(long favoriteId, String displayName) {
        try {
            QueryBuilder<VodFile, Long> queryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().eq("favoriteId", favoriteId);
            VodFile file = queryBuilder.queryForFirst();
            if (file != null) {
                file.setDisplayName(displayName);
                getDbHelper().getVodFileDao().update(file);
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Renames the row found by primary key, unlike updateFavoriteDisplayName, which looks up
     * favoriteId.
     */
    public void updateVodDisplayName(long pk, String displayName) {
        try {
            VodFile file = getDbHelper().getVodFileDao().queryForId(pk);
            if (file != null) {
                file.setDisplayName(displayName);
                getDbHelper().getVodFileDao().update(file);
            }
        } catch (SQLException e) {
        }
    }

    /**
     * The first argument is the new display name and pk the device row id; errors are dropped.
     */
    public void updateNemoName(String device, long pk) {
        try {
            UserDevice file = getDbHelper().getUserDeviceDao().queryForId(pk);
            if (file != null) {
                file.setDisplayName(device);
                getDbHelper().getUserDeviceDao().update(file);
            }
        } catch (SQLException e) {
        }
    }


    /**
     * A missing device is ignored; a failed update is logged.
     */
    public void updateNemoAvatar(long deviceId, String imgUrl) {
        UserDevice userDevice = getDeviceById(deviceId);
        if (userDevice!=null) {
            userDevice.setAvatar(imgUrl);
            try {
                getDbHelper().getUserDeviceDao().update(userDevice);
            } catch (SQLException e) {
                L.e("sql error", e);
            }
        }
    }

    /**
     * Writes the profile and clears the login cache so a change to the user's own profile is seen
     * on the next read; does nothing without helper or DAO.
     */
    public void updateUserProfile(UserProfile userProfile) {
        if ((getDbHelper() != null) && (getDbHelper().getUserProfileDao() != null)) {
            try {
                getDbHelper().getUserProfileDao().update(userProfile);
                clearCachedUserInfo();
            } catch (SQLException e) {
                L.e("sql error", e);
            }
        }
    }

    /**
     * Needs a logged-in user; the name is set on the profile from getLoginUser, the row updated,
     * and the cache cleared after success.
     */
    public void updateCurrentUserDisplayName(String displayName) {
        UserProfile profile = getLoginUser();
        profile.setDisplayName(displayName);
        try {
            getDbHelper().getUserProfileDao().update(profile);
            clearCachedUserInfo();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Like updateCurrentUserDisplayName but for the picture, and skipped when nobody is logged in.
     */
    public void updateCurrentUserProfilePicture(String url) {
        UserProfile profile = getLoginUser();
        if (profile != null) {
            profile.setProfilePicture(url);
            try {
                getDbHelper().getUserProfileDao().update(profile);
                clearCachedUserInfo();
            } catch (SQLException e) {
                L.e("sql error", e);
            }
        }
    }

    /**
     * The first argument is used as a circle id: the circle is loaded by it, and each of its
     * device links whose device id equals deviceId gets the privacy flag.
     */
    public void updateDeviceNemoCirclePrivacy(Long userId, Long deviceId, Boolean privacy) {
        try {
            NemoCircle nemoCircle = getDbHelper().getNemoCircleDao().queryForId(userId);
            if (nemoCircle != null) {
                List<DeviceNemoCircle> deviceCircles = getDbHelper().getDeviceNemoCircle()
                        .queryForEq("circle_id", nemoCircle);
                if (deviceCircles != null && deviceCircles.size() > 0){
                    for (DeviceNemoCircle circle : deviceCircles) {
                        if (circle.getDevice().getId() == deviceId) {
                            circle.setPrivacy(privacy);
                            getDbHelper().getDeviceNemoCircle().update(circle);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Queries circles whose nemo_id equals userId, takes the first whose nemo id matches, and
     * passes its circle id to updateDeviceNemoCirclePrivacy.
     */
    public void updateDeviceNemoCirclePrivacyByDeviceId(Long userId, Long deviceId, Boolean privacy) {
        List<NemoCircle> nemoCircle = queryNemoCircleByDeviceId(userId);
        for (NemoCircle circle : nemoCircle) {
            if (circle.getNemo().getId() == userId){
                updateDeviceNemoCirclePrivacy(circle.getId(),deviceId,privacy);
                break;
            }
        }
    }

    /**
     * The first argument is used as a circle id: each user link of that circle whose user id
     * equals userId2 gets the privacy flag.
     */
    public void updateUserNemoCirclePrivacy(Long userId, Long userId2, Boolean privacy) {
        try {
            NemoCircle nemoCircle = getDbHelper().getNemoCircleDao().queryForId(userId);
            if (nemoCircle != null) {
                List<UserNemoCircle> userCircles = getDbHelper().getUserNemoCircle()
                        .queryForEq("circle_id", nemoCircle);
                if (userCircles != null && userCircles.size() > 0) {
                    for (UserNemoCircle circle : userCircles) {
                        if (circle.getUser().getId() == userId2) {
                            circle.setPrivacy(privacy);
                            getDbHelper().getUserNemoCircle().update(circle);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Same lookup as updateDeviceNemoCirclePrivacyByDeviceId, forwarding to
     * updateUserNemoCirclePrivacy.
     */
    public void updateUserNemoCirclePrivacyByDeviceId(Long userId, Long userId2, Boolean privacy) {
        List<NemoCircle> nemoCircle = queryNemoCircleByDeviceId(userId);
        for (NemoCircle circle : nemoCircle) {
            if (circle.getNemo().getId() == userId){
                updateUserNemoCirclePrivacy(circle.getId(),userId2,privacy);
                break;
            }
        }
    }

    /**
     * Sets readStatus 1 on all notifications, which brings countNewNotification to 0.
     */
    public void updateNotifsToHasRead() {
        try {
            UpdateBuilder<Notification, Long> updateBuilder = getDbHelper().getNotificationDao().updateBuilder();
            updateBuilder.updateColumnValue("readStatus", 1);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Marks all promotions read.
     */
    public void updatePromotion2HasRead() {
        try {
            UpdateBuilder<Promotion, Long> updateBuilder = getDbHelper().getPromotionDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", true);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Overwrites eight columns of the row with the notification's id; columns not listed keep
     * their stored values.
     */
    public void updateNotificationWhenFriendReqFinish(Notification notification) {
        try {
            UpdateBuilder<Notification, Long> updateBuilder = getDbHelper().getNotificationDao()
                    .updateBuilder();
            updateBuilder.updateColumnValue("needSysNotify",
                    notification.isNeedSysNotify());
            updateBuilder.updateColumnValue("picture", notification.getPicture());
            updateBuilder.updateColumnValue("type", notification.getType());
            updateBuilder.updateColumnValue("displayActionButton",
                    notification.isDisplayActionButton());
            updateBuilder.updateColumnValue("timestamp", notification.getTimestamp());
            updateBuilder.updateColumnValue("readStatus",
                    notification.getReadStatus());
            updateBuilder.updateColumnValue("content", notification.getContent());
            updateBuilder.updateColumnValue("actionText",
                    notification.getActionText());
            updateBuilder.where().eq("id", notification.getId());
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Marks row 1 read when it exists.
     */
    public void updateLayerOperation2HasRead() {
        try {
            LayerOperation layerOperation = getDbHelper().getLayerOperationDao().queryForId(1L);
            if (layerOperation != null) {
                layerOperation.setHasRead(true);
                getDbHelper().getLayerOperationDao().createOrUpdate(layerOperation);
            }
        } catch (SQLException sqlException) {
            L.e("sql exception, ", sqlException);
        }
    }

    /**
     * Marks all advice rows of the device read.
     */
    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        try {
            UpdateBuilder<NemoNettoolAdvice, Long> updateBuilder = getDbHelper()
                    .getNemoNettoolAdviceDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", true);
            updateBuilder.where().eq("nemoId", nemoId);
            updateBuilder.update();
        } catch (SQLException sqlException) {
            L.e("sql exception, ", sqlException);
        }
    }

    /**
     * Sets the prompt on the cached response, writes it and clears the cache; does nothing without
     * a login response.
     */
    public void updateUserKickedOutPrompt(String prompt) {
        LoginResponse loginResponse = getLoginResponse();
        if (loginResponse == null) {
            return;
        }
        loginResponse.setKickedOutPrompt(prompt);
        try {
            getDbHelper().getLoginRespDao().update(loginResponse);
            clearCachedUserInfo();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Writes the column directly on row 1 without loading it, then clears the cache so the next
     * read sees the new flag. Does nothing without helper or DAO.
     */
    public void updateLoginResponseUserinEnterpriseById(boolean userInEnterprise) {
        UserDBHelper userDBHelper = getDbHelper();
        if (userDBHelper == null)
            return;
        Dao<LoginResponse, Long> loginDao = userDBHelper.getLoginRespDao();
        if (loginDao == null)
            return;
        try {
            UpdateBuilder<LoginResponse, Long> updateBuilder = loginDao.updateBuilder();
            updateBuilder.updateColumnValue("userInEnterprise",
                    userInEnterprise);
            updateBuilder.where().eq("id", 1L);
            updateBuilder.update();
            clearCachedUserInfo();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Uses the helper's own profile read and upsert rather than the DAO; state 4 makes the profile
     * appear in getContacts. The login cache is not cleared.
     */
    public void updateToFriend(long friendId) {
        UserProfile userProfile = getDbHelper().getUserProfile(friendId);
        if (userProfile != null) {
            userProfile.setState(4);
            getDbHelper().createOrUpdateUserProfile(userProfile);
        }
    }

    /**
     * getWrappedDevices reads this flag from the device config to place devices in the observer
     * group.
     */
    public void updateObserverPermission(long nemoId, boolean hasObserverPermission) {
        try {
            UpdateBuilder<Config, Long> updateBuilder = getDbHelper().getConfigDao().updateBuilder();
            updateBuilder.updateColumnValue("hasObserverPermission", hasObserverPermission);
            updateBuilder.where().eq("id", nemoId);
            updateBuilder.update();
        } catch (Exception sqlE) {
            L.e("sql error when updateObserverPermission, nemoId is " + nemoId, sqlE);
        }
    }

    /**
     * Sets the favourite flag and id on the event, saves a VodFile built from it, then updates the
     * event. A missing event fails at setFavority and the exception is logged.
     */
    public void updateEventFavorities(long favoriteId, long localPK, boolean isFavorite) {
        try {
            KeyNemoEvent event = getDbHelper().getKeyNemoEventDao().queryForId(localPK);
            event.setFavority(isFavorite);
            event.setFavoriteId(favoriteId);
            saveVodToFavorite(event);
            getDbHelper().getKeyNemoEventDao().update(event);
        } catch (Exception sqlE) {
            L.e("sql error", sqlE);
        }
    }

    /**
     * Marks all scheduled meetings read.
     */
    public void updateScheduleMeetings2HasRead() {
        try {
            UpdateBuilder<ScheduledMeeting, Long> updateBuilder = getDbHelper()
                    .getScheduledMeetingDao().updateBuilder();
            updateBuilder.updateColumnValue("readStatus", 1);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * update my folder
     * @param folderData
     */
    public void updateMyFolderData(
            @NonNull MyFolderResponse.Data.Folder folderData) {
        // Updates only displayName and shared on rows whose folderId equals the folder id; nothing
        // happens without helper or DAO.
        UserDBHelper dbHelper = getDbHelper();
        if (dbHelper == null){
            return;
        }
        Dao<MyFolderData, Long> dao = dbHelper.getMyFolderDao();
        if (dao != null){
            try {
                UpdateBuilder<MyFolderData, Long> updateBuilder = dao.updateBuilder();
                updateBuilder.updateColumnValue("displayName",folderData.displayName);
                updateBuilder.updateColumnValue("shared",folderData.shared);
                updateBuilder.where().eq("folderId",folderData.id);
                updateBuilder.update();
            } catch (SQLException sqlException) {
                L.e("sql exception, ", sqlException);
            }
        }
    }

    /**
     * update shareCenterFolder
     * @param folderData
     */
    public void updateShareFolderData(ShareFolderCenterBean.DataBeanX.DataBean folderData) {
        // Renames rows whose shareId equals the bean id.
        if (getDbHelper()!=null && getDbHelper().getShareCenterFolderDao()!=null){
            try {
                UpdateBuilder<ShareCenterFolder, Long> updateBuilder = getDbHelper().getShareCenterFolderDao().updateBuilder();
                updateBuilder.updateColumnValue("displayName",folderData.getDisplayName());
                updateBuilder.where().eq("shareId",folderData.getId());
                updateBuilder.update();
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
    }

    /**
     * update xyVideoFolder
     * @param folderData
     */
    public void updateXyFolderData(XyTerminalBean.DataBeanX.DataBean folderData) {
        // Renames rows whose folderId equals the bean id.
        if (getDbHelper()!=null && getDbHelper().getXyVideoFolderDao()!=null){
            try {
                UpdateBuilder<XyVideoFolderData, Long> updateBuilder = getDbHelper().getXyVideoFolderDao().updateBuilder();
                updateBuilder.updateColumnValue("displayName",folderData.getDisplayName());
                updateBuilder.where().eq("folderId",folderData.getId());
                updateBuilder.update();
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
    }

    /**
     * Passes id first and type second to deleteByPidAndLevel; nothing happens without a database
     * instance.
     */
    public void deleteDepartmentById(int type, int id) {
        if (XyStatefulDatabase.getInstance() != null){
            XyStatefulDatabase.getInstance().getDepartmentDao().deleteByPidAndLevel(id, type);
        }
    }

}
