package com.valvirex.android.business;
import android.log.L;

import androidx.annotation.i0;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.db.helper.UserDBHelper;
import com.valvirex.android.db.po.ContactNumber;
import com.valvirex.android.db.po.ContactRelation;
import com.valvirex.android.db.po.Department;
import com.valvirex.android.db.po.GroupDepart;
import com.valvirex.android.db.po.MyFolderData;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.db.po.ShareCenterFolder;
import com.valvirex.android.db.po.XyVideoFolderData;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DatabaseAccessor {

    /**
     * Removes every cloud meeting room row.
     */
    public void deleteCmr() {
        try {
            getDbHelper().getCloudMeetingRoomDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Counts albums not yet read, leaving out those whose operator is the logged-in user, so the
     * user's own items never count as unread. Returns 0 when the query fails.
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

    public UploadFile queryUploadFile(long id) {
        try {
            return getDbHelper().getUploadFileDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * Returns the first match for the pair, or null when there is none or the query fails.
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
     * Deletes every upload row matching both nemoId and recordId.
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
            getDbHelper().getCallRecordDao().delete(deleteRecords);
        } catch (Exception e) {
            L.e("sql error when remove callRecord", e);
        }
    }

    public void updateCantactMemberToDB(List<ContactNumber> contactNumberList) {

        if (contactNumberList != null)
            try {
                // An SQL error ends the loop. Contacts already updated keep their changes and the
                // rest are skipped.
                for (ContactNumber contactNumber : contactNumberList) {
                    // Contacts with client type 6 get a call URI built from their number. For
                    // example, number "10086" becomes "10086@H323". The URI is set before the
                    // update so it is stored in the same row write.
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

    public void updateDepartmentToDB(Department department) {
        try {
            getDbHelper().getDepartmentsDao().update(department);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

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
     * Runs in two passes on purpose. Every relation row for each listed contactId is deleted
     * first, and only then are the new rows written. If delete and insert were interleaved, a
     * later entry with the same contactId would wipe the rows just written for an earlier one, so
     * only the last relation per contact would survive. A null list does nothing. An SQL error
     * stops the loop and leaves the table partly rewritten.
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

                // By now the first pass has cleared every contactId in the list, so each
                // createOrUpdate starts from no old rows for that contact.
                for (ContactRelation contactRelation : mContactRelations) {
                    getDbHelper().getContactRalationDao().createOrUpdate(contactRelation);
                    getDbHelper().getContactRalationDao().queryBuilder().where().eq("contactId", contactRelation.getContactId()).query();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
    }

    public void updateDevice(UserDevice device) {
        try {
            getDbHelper().getUserDeviceDao().update(device);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Writes the value into the Config row whose id is the nemoId. Any exception is logged only.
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
     * Also stamps the event with the logged-in user as operator. Unknown pks are skipped.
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
     * Replaces the whole key event table. All rows are deleted first, then each event is inserted.
     * Nothing wraps this in a transaction, so an error part way leaves only the events inserted
     * before it.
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
     * Matches the stored file by favoriteId and copies only the shared flag onto the first match.
     * SQL errors are swallowed without logging.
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

    /**
     * Only rows with no meetingRoomId are touched. Files of the same device that belong to a
     * meeting room keep their read flag.
     */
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
     * The lookup uses pk. Only publicID is changed.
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
     * Renames the first file with this favoriteId. Errors are swallowed.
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
     * Clears cached user info after the write, so later reads reload the stored profile. Does
     * nothing if the helper or DAO is missing.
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
     * Changes the cached login profile object in place, then persists it and clears the cache.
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
     * The first argument is used as the NemoCircle primary key, not as a user id. Every device
     * link in that circle whose device id equals deviceId gets the new privacy value. Nothing
     * happens if no such circle exists.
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
     * Loads the circles for userId and picks the first one whose nemo id equals userId. That
     * circle's own id is passed on, and only that one circle is updated.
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
     * The first argument is the circle key. Only user links whose user id equals userId2 are
     * changed.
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
     * Same lookup as for devices: the first circle whose nemo id equals userId is passed on by its
     * circle id.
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
     * No where clause, so every notification is marked read with status 1.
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
     * Marks every promotion row as read.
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
     * Overwrites only the listed columns of the row whose id matches the notification. Columns not
     * named here keep their stored values. No matching row means no change.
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
     * Layer operation state lives in the single row with id 1. If that row is missing, nothing is
     * created.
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
     * Marks all advice rows of this nemo as read.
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
     * Does nothing when there is no login response. The prompt is stored on the cached object
     * before the write.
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
     * The login response is kept in the row with id 1, so only that row is changed. A missing
     * helper or DAO makes this a no-op. The cached user info is cleared only after a successful
     * update, so the next read reloads the new flag.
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
     * Sets state 4 only for a profile already stored locally. Unknown ids are ignored.
     */
    public void updateToFriend(long friendId) {
        UserProfile userProfile = getDbHelper().getUserProfile(friendId);
        if (userProfile != null) {
            userProfile.setState(4);
            getDbHelper().createOrUpdateUserProfile(userProfile);
        }
    }

    /**
     * Same Config row keyed by nemoId. Failures log the nemoId.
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
     * The event is looked up by local primary key. A missing row, or any error from
     * saveVodToFavorite, lands in the catch and is only logged. In that case the event row is not
     * updated.
     */
    public void updateEventFavorities(long favoriteId, long localPK, boolean isFavorite) {
        try {
            KeyNemoEvent event = getDbHelper().getKeyNemoEventDao().queryForId(localPK);
            event.setFavority(isFavorite);
            event.setFavoriteId(favoriteId);
            // Runs before the event row is written, so the favorite record is saved while the
            // event still holds the old stored values.
            saveVodToFavorite(event);
            getDbHelper().getKeyNemoEventDao().update(event);
        } catch (Exception sqlE) {
            L.e("sql error", sqlE);
        }
    }

    /**
     * Marks every scheduled meeting row as read with status 1.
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
            @i0 MyFolderResponse.Data.Folder folderData) {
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
     * Skipped silently when no database instance exists.
     */
    public void deleteDepartmentById(int type, int id) {
        if (XyStatefulDatabase.getInstance() != null){
            XyStatefulDatabase.getInstance().getDepartmentDao().deleteById(type,id);
        }
    }
}
