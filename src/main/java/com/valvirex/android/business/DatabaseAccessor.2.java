package com.valvirex.android.business;

import android.log.L;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.data.UpdateContactData;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.db.SystemTable;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.po.ContactNumber;
import com.valvirex.android.db.po.ContactRelation;
import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.db.po.GroupDepart;
import com.valvirex.android.db.po.MyFolderData;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.db.po.ShareCenterFolder;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.VodFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseAccessor {

    /**
     * The scheduled meetings are cleared only if clearing the notifications succeeded first.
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
     * The DAO is fetched outside the try, so only the query itself is guarded. SQL failures are
     * dropped silently, which keeps a batch loop in deleteEnterpriseContactList running.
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

    public void deleteAllContacts() {
        try {
            getDbHelper().getEnterpriseContactGroupDao().deleteBuilder().delete();
            getDbHelper().getContactRalationDao().deleteBuilder().delete();
            getDbHelper().getEnterpriseContactGroupDao().deleteBuilder().delete();
            getDbHelper().getDepartmentsDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This clears departments through XyStatefulDatabase, not the helper DAO used by
     * deleteAllDepartment. It does nothing when no instance exists.
     */
    public void deleteDepartment() {
        if (XyStatefulDatabase.getInstance() != null) {
            XyStatefulDatabase.getInstance().getDepartmentDao().deleteAll();
        }
    }

    /**
     * Each id is deleted with its own statement, so a failure part way leaves the earlier ids
     * deleted and the later ones untouched. A null list does nothing.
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
     * Unlike deleteGroupDepartById, these are primary keys and are removed in one deleteIds call.
     * A null list does nothing.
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
     * Both device and user ids are matched against the same contactId column, one delete per id. A
     * null bean throws outside the catch. An SQL failure stops the remaining ids, and rows already
     * deleted stay deleted.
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

    public void deleteAllContactRalation() {
        try {
            getDbHelper().getContactRalationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllContactMember() {
        try {
            getDbHelper().getContactNumbersDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllDepartment() {
        try {
            getDbHelper().getDepartmentsDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Device and user ids both match memberId, one delete per id. The first SQL failure stops the
     * rest.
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
     * The first batch deletes only contacts flagged as users. The second tries a nemo-contact
     * delete for every contact's id, whatever its type. If the first batch throws, the second
     * never runs.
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
     * The two arrays are independent, not paired by index, so their lengths may differ. Device ids
     * clear NemoCircle rows by nemo_id, and circle ids clear both device and user link rows. A
     * null array throws outside the catch, and the first SQL failure stops every later deletion.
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
     * The user and device link rows for the circle are removed first. The circle row itself, and
     * its device, go only when forced is set. An unknown circleId deletes nothing, and SQL errors
     * are swallowed without logging.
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
     * The result is a bit set. 0x01 means the manager's circle list was non-null, even if it was
     * empty, and 0x04 means a user profile row was deleted. For example, both give 5. This method
     * never sets 0x02, and the user-circle cleanup below leaves no bit.
     */
    public int deleteContactRelatedData(long contactId) {
        List<NemoCircle> nemoCircleList = queryNemoCircleByManagerId(contactId);
        int result = 0;
        if (nemoCircleList != null) {
            for (NemoCircle nemoCircle : nemoCircleList) {
                // forced is true, so each circle row and its device are removed as well as its
                // user and device links.
                deleteNemoCircleData(nemoCircle.getId(), true);
            }
            result |= 0x01;
        }

        try {
            if (getContactById(contactId) != null) {
                getDbHelper().getUserProfileDao().delete(getContactById(contactId));
                result |= 0x04;
            }
        } catch (SQLException e) {

        }

        // The user's circle links are removed whether or not a profile or circles were found, and
        // any SQL failure here is ignored silently.
        try {
            List<UserNemoCircle> userNemoCircleList = getDbHelper().getUserNemoCircle().queryForEq("user_id", contactId);
            getDbHelper().getUserNemoCircle().delete(userNemoCircleList);
        } catch (SQLException e) {

        }
        return result;
    }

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
     * The link rows that point at the circle are deleted before the circle itself. A null circle
     * is ignored, and errors are dropped silently.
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

    public void deleteDeviceNemoCircle(List<DeviceNemoCircle> deviceNemoCircles) {
        try {
            getDbHelper().getDeviceNemoCircle().delete(deviceNemoCircles);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void deleteUserNemoCircle(List<UserNemoCircle> userNemoCircleList) {
        try {
            getDbHelper().getUserNemoCircle().delete(userNemoCircleList);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Each step catches its own SQL errors, so a failure in one still lets the other two run.
     */
    public void deleteFamilyAlbumByNemoId(long deviceId) {
        deleteVodFileByDevice(deviceId);
        deleteAlbumByNemoId(deviceId);
        deleteUploadFileByNemoId(deviceId);
    }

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
     * The album rows go first, then their items by the same recordid. If the album delete throws,
     * the items are left in place.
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
     * Unlike deleteUploadFileByNemoId, this deletes by primary key.
     */
    public void deleteUploadFile(long id) {
        try {
            getDbHelper().getUploadFileDao().deleteById(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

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

    public void deleteLoginData() {
        try {
            // The cached user info is cleared before any database check, so it is dropped even
            // when there is no helper and the method returns early.
            clearCachedUserInfo();

            if (getDbHelper() == null) {
                L.i("no data to delete");
                return;
            }
            L.i("try to delete login data dao");
            // The current user's id has to be read here, before the login row is deleted below.
            // Its SystemTable rows live in the separate system database from DBManager, not the
            // per-user helper.
            if (getLoginResponse() != null && getLoginResponse().getUserProfile() != null) {
                Dao<SystemTable, Long> systemTableDao = DBManager.getSysDbHelper().getSystemTableDao();
                DeleteBuilder<SystemTable, Long> deleteBuilder = systemTableDao.deleteBuilder();
                deleteBuilder.where().eq("userId", getLoginResponse().getUserProfile().getId());
                deleteBuilder.delete();
            }
            // The login response is kept as a single row with id 1, so deleting that id clears it.
            Dao<LoginResponse, Long> loginDao = getDbHelper().getLoginRespDao();
            if (loginDao != null) {
                loginDao.deleteById(1L);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void deleteLayerOperation() {
        try {
            getDbHelper().getLayerOperationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * This matches favoriteId, not the row's primary key.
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
     * The contacts and groups are cleared before the enterprise table. Any exception, not only SQL
     * errors, stops the remaining steps and is logged.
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

    public void deleteAllEnterpriseContacts() {
        try {
            getDbHelper().getEnterpriseUserContactDao().deleteBuilder().delete();
            getDbHelper().getEnterpriseNemoContactDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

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
                // With more than 199 rows, every row past the newest 199 is deleted one at a time.
                // For example, 250 rows sorted newest first lose indices 199 to 249, which is 51
                // rows, leaving 199.
                List<CallRecord> allRecord = getDbHelper().getCallRecordDao().queryBuilder().orderBy("startTime", false).query();

                List<CallRecord> expiredRecord = allRecord.subList(199, allRecord.size());
                if (expiredRecord != null && expiredRecord.size() > 0) {
                    for (CallRecord callRecord : expiredRecord) {
                        getDbHelper().getCallRecordDao().delete(callRecord);
                    }
                }
            }

            // The cutoff is 30 days of milliseconds, 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The
            // trailing L makes only that last product a long, and the int part, 2,592,000, is
            // small enough not to overflow. le is inclusive, so a record that started exactly at
            // the cutoff is also removed.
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
     * A null or empty number returns before any query, and so does a missing helper.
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
     * folder must not be null, because its id is read without a check.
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
     * This returns without deleting when the helper or its share folder DAO is missing. Rows are
     * matched by shareId.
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
     * Videos are matched by their meetingRoomId column against the given folder id.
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

    public void deleteAllPromotions() {
        try {
            Dao<Promotion, Long> promotionDao = getDbHelper().getPromotionDao();
            promotionDao.deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Every promotion whose startTime differs from the given value is removed. All rows sharing
     * that startTime survive, even if there are several.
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
     * Rows are deleted one at a time. A null list throws outside the catch, and the first SQL
     * failure leaves the remaining items in place.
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

    public void deleteAllNotifications() {
        try {
            Dao<Notification, Long> notificationDao = getDbHelper().getNotificationDao();
            notificationDao.deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }



    /**
     * The matches are loaded first and then deleted one by one. No match deletes nothing.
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
     * The delete is skipped when the helper or its DAO is missing.
     */
    public void deleteRecentSchedule(RecentScheduled scheduled) {
        try {
            if (getDbHelper() != null && getDbHelper().getRecentScheduleDao() != null)
                getDbHelper().getRecentScheduleDao().delete(scheduled);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
