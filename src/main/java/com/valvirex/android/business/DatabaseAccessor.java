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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 数据库二次封装
 */
public class DatabaseAccessor {

    private static final String TAG = "DatabaseAccessor";

    private static final int HTTP_CODE_SUCCESS = 200;
    private UserDBHelper dbHelper;
    private LoginResponse userinfo;//登录信息
    private static final int MAX_NEMO_KEY_EVENTS = 10;


    private NewsDBHelper mNewsDBHelper;

    /**
     * 删除一组部门人员联系人
     */
    private void deleteContactDatas(ArrayList<DepartmentsMumber> infoList) {
        for (DepartmentsMumber contact : infoList) {
            ContactNumber2 contactNumber = ContactNumber2.fromDepartmentMumber(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getMeetingRoomDao().delete(contactNumber);
            }
            ContactRelation2 contactRelation = ContactRelation2.fromDepartmentMumber(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactRelation);
            }
        }
    }

    /**
     * 删除一组群组联系人
     */
    private void deleteGroupContactDatas(ArrayList<GroupMember> infoList) {
        for (GroupMember contact : infoList) {
            ContactNumber2 contactNumber = ContactNumber2.fromGroupMember(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getMeetingRoomDao().delete(contactNumber);
            }
            ContactRelation2 contactRelation = ContactRelation2.fromGroupMember(contact);
            if (XyStatefulDatabase.getInstance() != null) {
                XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactRelation);
            }
        }
    }

    /**
     * When dbHelper is still null, this calls checkNeedLogin, which initialises the per-user
     * helpers for the active user as a side effect. It returns null only while a login is still
     * needed; otherwise it returns the field as it stands after that call.
     */
    private UserDBHelper getDbHelper() {
        if (dbHelper == null && checkNeedLogin()) {
            return null;
        }
        return dbHelper;
    }


    /**
     * Each relation and number row is replaced: any row with the same contactId or memberId is
     * deleted, then the new one is inserted. Relations go through getContactNumberDao and numbers
     * through getMeetingRoomDao, the same pairing the delete methods use. An exception ends the
     * loop, and rows already written stay.
     */
    private void insertContactDatas(ArrayList<DepartmentsMumber> infoList) {
        try {
            /**
             * 1 ContactRelation表插入联系人相关数据
             * 2 ContactNumber表插入手机号码CMR地址
             */
            for (DepartmentsMumber contact : infoList) {
                ContactRelation2 contactRelation = ContactRelation2.fromDepartmentMumber(contact);
                if (XyStatefulDatabase.getInstance() != null) {
                    ContactRelation2 contactRelation2 =
                            XyStatefulDatabase.getInstance().getContactNumberDao().queryByContactId(contactRelation.getContactId());
                    if (contactRelation2 != null) {
                        XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactRelation2);
                    }
                    XyStatefulDatabase.getInstance().getContactNumberDao().insert(contactRelation);
                }
                ContactNumber2 contactNumber = ContactNumber2.fromDepartmentMumber(contact);
                if (XyStatefulDatabase.getInstance() != null) {
                    ContactNumber2 contactNumber2 =
                            XyStatefulDatabase.getInstance().getMeetingRoomDao().queryByMemberId(contactNumber.getMemberId());
                    if (contactNumber2 != null) {
                        XyStatefulDatabase.getInstance().getMeetingRoomDao().delete(contactNumber2);
                    }
                    XyStatefulDatabase.getInstance().getMeetingRoomDao().insert(contactNumber);
                }
            }
        } catch (Exception e) {
            L.i(TAG, "insertContactDatas: " + e.getMessage());
        }

    }

    /**
     * Same replace-by-key sequence as insertContactDatas, for group members.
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
                            XyStatefulDatabase.getInstance().getContactNumberDao().queryByContactId(contactRelation.getContactId());
                    if (contactRelation2 != null) {
                        XyStatefulDatabase.getInstance().getContactNumberDao().delete(contactRelation2);
                    }
                    XyStatefulDatabase.getInstance().getContactNumberDao().insert(contactRelation);
                }
                ContactNumber2 contactNumber = ContactNumber2.fromGroupMember(contact);
                if (XyStatefulDatabase.getInstance() != null) {
                    ContactNumber2 contactNumber2 =
                            XyStatefulDatabase.getInstance().getMeetingRoomDao().queryByMemberId(contactNumber.getMemberId());
                    if (contactNumber2 != null) {
                        XyStatefulDatabase.getInstance().getMeetingRoomDao().delete(contactNumber2);
                    }
                    XyStatefulDatabase.getInstance().getMeetingRoomDao().insert(contactNumber);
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
        if (getLoginUser() != null) {
            long operatorId = getLoginUser().getId();
            for (NemoCircle nemoCircle : nemoCircleList) {
                if (nemoCircle.getNemo().getId() == nemoId) {
                    if (nemoCircle.getManager().getId() == operatorId) {
                        return true;
                    }
                    List<UserNemoCircle> userNemoCircleList = nemoCircle.getUsers();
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
        List<UnitedMessage> unitedMessageList = new ArrayList<>();

        for (Notification notification : notificationList) {
            unitedMessageList.add(new UnitedMessage(notification));
        }

        for (ScheduledMeeting scheduledMeeting : scheduledMeetings) {
            unitedMessageList.add(new UnitedMessage(scheduledMeeting));
        }

        // Sorts newest first by sort timestamp. The explicit three-way comparison avoids overflow
        // from subtracting two longs. Collections.sort is stable, so on equal timestamps
        // notifications stay ahead of scheduled meetings, because they were added first.
        Collections.sort(unitedMessageList, new Comparator<UnitedMessage>() {
            @Override
            public int compare(UnitedMessage lhs, UnitedMessage rhs) {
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
        SystemTable user = DBManager.getSysDbHelper().getActiveUser();
        L.i("DatabaseAccessor checkNeedLogin info:" + user);
        if (user != null) {
            initDbHelper(user.getUserId());
            initNewsDBHelper(user.getUserId());
            if (getLoginResponse() == null) {
                L.d("DatabaseAccessor NetLoginResponse null");
                return true;
            }
            UrlManager.resetToDefaults();
        }
        return user == null;
    }

    public long countOfCMRVods() {
        long cmrVodsCount = 0;
        try {
            QueryBuilder<VodFile, Long> vodFileQueryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            // Counts meeting-room vods whether read or not. It returns 0 on a SQL error.
            vodFileQueryBuilder.where().isNotNull("meetingRoomId");
            cmrVodsCount = vodFileQueryBuilder.countOf();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return cmrVodsCount;
    }

    public long countOfCallRecord() {
        try {
            // Returns 0 when no helper or no call-record DAO is available.
            if (getDbHelper() == null || getDbHelper().getCallRecordDao() == null) return 0;
            QueryBuilder<CallRecord, Long> builder = getDbHelper().getCallRecordDao().queryBuilder();
            builder.orderBy("startTime", true);
            return builder.countOf();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return 0;
    }

    public long countUnreadAlbum(long nemoId) {
        try {
            QueryBuilder<Album, Long> queryBuilder = getDbHelper().getAlbumDao().queryBuilder();
            Where<Album, Long> where = queryBuilder.where();
            where.eq("nemoid", nemoId).and().eq("hasRead", false).and().not().eq("operator", getLoginUser().getId());
            long result = queryBuilder.countOf();
            return result;
        } catch (SQLException e) {
            L.e("countUnreadAlbum sql error", e);
            return 0;

        }
    }

    public long countUnreadCMRVods() {
        try {
            QueryBuilder<VodFile, Long> vodFileQueryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = vodFileQueryBuilder.where();
            where.eq("hasRead", false).and().isNotNull("meetingRoomId");
            long result = vodFileQueryBuilder.countOf();
            return result;
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
            return 0;

        }
    }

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

    public long countUnreadVodFileExclued(long nemoId) {
        try {
            QueryBuilder<VodFile, Long> vodFileQueryBuilder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = vodFileQueryBuilder.where();
            where.not().eq("device", nemoId).and().eq("hasRead", false).and().not().eq("operator", getLoginUser().getId());
            long result = vodFileQueryBuilder.countOf();
            return result;
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
            return 0;

        }
    }

    /**
     * An existing event with the same id is left unchanged.
     */
    public void createIfNotExistsKeyEvent(KeyNemoEvent keyNemoEvent) {
        try {
            getDbHelper().getKeyNemoEventDao().createIfNotExists(keyNemoEvent);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void createOrUpdateAlbum(final Album album) {
        // Null input is ignored; save errors are logged and not rethrown.
        if (album != null) {
            try {
                getDbHelper().getAlbumDao().createOrUpdate(album);
            } catch (Exception e) {
                L.e("sql error when save nemo album ", e);
            }
        }
    }

    /**
     * When the album changed, the local read flag is copied onto the incoming album before the
     * local row is deleted, so this order must hold. Nothing is saved, not even the album, when
     * albumItems is null.
     */
    public void createOrUpdateAlbumAndItems(boolean isAlbumChanged,final Album album, final List<AlbumItem> albumItems) {
        if (albumItems != null && album != null) {
            if(isAlbumChanged){
                Album localAlbum = queryAlbumByRecordId(album.getRecordid());
                //删除本地记录,保留阅读状态
                if(localAlbum != null) {
                    album.setHasRead(localAlbum.isHasRead());
                }
                // Deleted by record id, so the album is stored afresh by the createOrUpdate that
                // follows.
                deleteAlbum(album.getRecordid());
            }

            // The album is saved before its items.
            createOrUpdateAlbum(album);
            createOrUpdateAlbumItems(albumItems);
        }
    }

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
                // All items are written inside one batch task. A failure anywhere is caught
                // outside the batch and only logged.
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

    public void createOrUpdateCallRecord(CallRecord callRecord) {
        if (callRecord != null && getDbHelper() != null) {
            try {

                // Expired records are purged before each save.
                deleteExpiredCallRecord();
                // For these two dial numbers every earlier row with the same dailNumber is removed
                // first, so at most one record per number remains after the save.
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

    public void createOrUpdateCmr(CloudMeetingRoom cloudMeetingRoom) {
        try {
            // toString is called before the try block, so a null argument throws outside the
            // SQLException handler.
            L.i("createOrUpdateCmr:" + cloudMeetingRoom.toString());
            getDbHelper().getCloudMeetingRoomDao().createOrUpdate(cloudMeetingRoom);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    public void createOrUpdateContact(UserProfile userProfile) {
        try {
            getDbHelper().getUserProfileDao().createOrUpdate(userProfile);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void createOrUpdateDevice(UserDevice device) {
        try {
            getDbHelper().getUserDeviceDao().createOrUpdate(device);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void createOrUpdateDeviceNemoCircle(DeviceNemoCircle deviceNemoCircle) {
        try {
            getDbHelper().getDeviceNemoCircle().createOrUpdate(deviceNemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void createOrUpdateLayerOperation(LayerOperation lo) {
        try {
            getDbHelper().getLayerOperationDao().createOrUpdate(lo);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    public void createOrUpdateNemoCircle(NemoCircle nemoCircle) {
        try {
            getDbHelper().getNemoCircleDao().createOrUpdate(nemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void createOrUpdateNotification(Notification notification) {
        try {
            getDbHelper().getNotificationDao().createOrUpdate(notification);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void createOrUpdateNotificationWithReadStatusCheck(Notification notification) {
        try {
            List<Notification> notificationList =
                    getDbHelper().getNotificationDao().queryForEq("id", notification.getId());
            // An explicit update or create, rather than createOrUpdate, lets the stored read
            // status be carried over.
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

    public void createOrUpdatePromotion(final Promotion promotion) {
        if (promotion != null) {
            try {
                // Existing promotions are matched by startTime, not by id. Only the first match
                // lends its read flag. Both branches save through createOrUpdate, so the stored
                // row is chosen by the DAO's id.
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

    public void createOrUpdateUploadFile(UploadFile uploadFile) {
        if (uploadFile != null) {
            try {
                getDbHelper().getUploadFileDao().createOrUpdate(uploadFile);
            } catch (Exception e) {
                L.e("sql error saveUploadFile ", e);
            }
        }
    }

    public void createOrUpdateUserDeviceConfig(final Config config) {
        if (config != null) {
            try {
                getDbHelper().getConfigDao().createOrUpdate(config);
            } catch (Exception e) {
                L.e("sql error when save user device NetConfig", e);
            }
        }
    }

    public void createOrUpdateUserNemoCircle(UserNemoCircle userNemoCircle) {
        try {
            getDbHelper().getUserNemoCircle().createOrUpdate(userNemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void createOrUpdateWelcomeOperation(final WelcomeOperation operation) {
        try {
            // Stored in the system database, not the per-user helper, so this does not depend on
            // which user is active.
            DBManager.getSysDbHelper().getWelcomeOperationDao().createOrUpdate(operation);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }


    public void addContactMemberToDB(List<ContactNumber> contractMember) {
        if (contractMember == null) return;

        try {
            for (int i = 0; i < contractMember.size(); i++) {
                //插入下来的数据数据库中加入联系人需要使用的cmr字段 字段末尾加@H323
                ContactNumber contactNumber = contractMember.get(i);
                // Client type 6 gets a call URI built from its number, e.g. "1234" becomes
                // "1234@H323". Other types keep the callUri they arrived with.
                if (contactNumber.getClientType() == 6) {
                    contactNumber.setCallUri(contactNumber.getNumber() + "@H323");
                }
                // A SQLException stops the loop; rows saved before it remain.
                getDbHelper().getContactNumbersDao().createOrUpdate(contactNumber);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addContactRelationToDB(List<ContactRelation> contractMember) {
        if (contractMember == null) return;
        try {
            for (int i = 0; i < contractMember.size(); i++) {
                ContactRelation contactRelation = contractMember.get(i);
                // Rows before a failing one stay saved, and the rest are skipped.
                getDbHelper().getContactRalationDao().createOrUpdate(contactRelation);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void addDepartmentToDB(List<Department> departments) {

        if (departments == null) return;

        try {
            for (Department department : departments) {
                // The first SQLException stops the loop; departments saved before it remain.
                getDbHelper().getDepartmentsDao().createOrUpdate(department);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addGroupDepartToDB(List<GroupDepart> groupDeparts) {
        if (groupDeparts == null) return;
        try {

            for (GroupDepart groupDepart :
                    groupDeparts) {
                // The first SQLException stops the loop; earlier group departments remain saved.
                getDbHelper().getGroupDepartsDao().createOrUpdate(groupDepart);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void cleaXyVideoFolderTable() {
        if (getDbHelper() != null) getDbHelper().cleaXyVideoFolderTable();
    }

    /**
     * The helper tables and the XyStatefulDatabase tables are cleared independently. Either part
     * is skipped when its database is unavailable.
     */
    public void cleanContactTable() {
        if (getDbHelper() != null) getDbHelper().cleanTable();
        if (XyStatefulDatabase.getInstance() != null) {
            XyStatefulDatabase.getInstance().getDepartmentDao().deleteAll();
            XyStatefulDatabase.getInstance().getContactNumberDao().deleteAll();
            XyStatefulDatabase.getInstance().getMeetingRoomDao().deleteAll();
            XyStatefulDatabase.getInstance().getContactDao().deleteAll();
        }
    }

    public void cleanExtentionTable() {
        if (getDbHelper() != null)
            getDbHelper().cleanExtentionTable();
    }

    public void cleanMyFolderTable() {
        if (getDbHelper() != null) getDbHelper().cleanMyrFolderTable();
    }

    public void cleanOperateGuideVideoTable() {
        if (getDbHelper() != null) getDbHelper().cleanOperateGuideVideoTable();
    }

    public void cleanShareCenterFolderTable() {
        if (getDbHelper() != null) getDbHelper().cleanShareCenterFolderTable();
    }

    public void clearCMRVodsByCMRId(String cmrId) {
        try {
            DeleteBuilder<VodFile, Long> deleteBuilder = getDbHelper().getVodFileDao().deleteBuilder();
            // Removes every vod of the given meeting room, read or unread.
            deleteBuilder.where().eq("meetingRoomId", cmrId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void clearCachedUserInfo() {
        // Clears only the cached login field; no stored rows are touched.
        userinfo = null;
    }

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

    public long countNemoCircle() {
        try {
            return getDbHelper().getNemoCircleDao().queryBuilder().countOf();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return 0;
    }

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

    private List<UserDevice> getDevicesByContactId(long userProfileID) {
        // Only devices marked seen, of type 2 and owned by the given profile are returned.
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
        // Returns null rather than an empty list on a SQL error, so callers must handle null.
        return null;
    }

}
