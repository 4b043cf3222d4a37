package com.valvirex.android.business;
import android.log.L;
import androidx.annotation.Nullable;

import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.db.ExtentionDistributor;
import com.valvirex.android.db.SystemTable;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.helper.NewsDBHelper;
import com.valvirex.android.db.helper.UserDBHelper;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.valvirex.android.db.po.Enterprise;
import com.valvirex.android.db.po.MyFolderData;
import com.valvirex.android.db.po.OperationGuide;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.db.po.ShareCenterFolder;
import com.valvirex.android.db.po.XyVideoFolderData;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.jalrovik.base.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the signed-in user's cached data from the per-user ORMLite helper, plus a few reads from
 * the system database. Most readers log SQLException and return null or an empty list instead of
 * throwing.
 */
public class DatabaseAccessor {

    private NewsDBHelper mNewsDBHelper;
    private UserDBHelper dbHelper;
    private LoginResponse userinfo;


    public UserDBHelper getUserDbHelper(long loginUserId) {
        return dbHelper;
    }

    public NewsDBHelper getNewsDBHelper() {
        if (mNewsDBHelper == null && checkNeedLogin()) {
            return null;
        }
        return mNewsDBHelper;
    }

    /**
     * Caches only a non-null result. A null result is looked up again on every call. Once userinfo
     * is set, it is returned without touching the database, even after the helper changes.
     */
    public LoginResponse getLoginResponse() {
        if (userinfo != null) {
            return userinfo;
        }

        try {
            UserDBHelper dbHelper = getDbHelper();
            if (dbHelper == null) {
                return null;
            } else {
                Dao<LoginResponse, Long> loginRespDao = dbHelper.getLoginRespDao();
                if (loginRespDao != null) {
                    // The login response is stored as the single row with primary key 1.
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
     * initDbHelper must run before getLoginResponse, because that method reads through
     * getDbHelper. If userinfo was already cached, that cached value is returned instead of a row
     * from the newly set helper. Returns null when the system database has no last login user.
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
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse == null ? null : loginResponse.getUserProfile();
    }

    /**
     * get user device info.
     */
    public UserDevice getLoginDevice() {
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse == null ? null : loginResponse.getUserDevice();
    }


    /**
     * Selects devices with seenDevice true and type 2, in ascending id order. Returns null when
     * the helper or its device DAO is absent, but an empty list when the query throws. Callers
     * therefore have to handle both.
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
     * Adds unread counts from three sources but stops adding further sources once the total
     * reaches 100. The total can still pass 100: 95 notifications plus 30 unread video files gives
     * 125, and the album count is then skipped. If a later count throws, the sum gathered so far
     * is returned. For example, 12 notifications and a failing video count give 12.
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
     * Contacts are the profiles with state 4, in ascending id order. Assumes getDbHelper() is
     * non-null, since only SQLException is caught. Returns null on a query error.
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
     * The enterprise table is treated as holding one record: the first row is returned. Returns
     * null when the table is empty or the query fails.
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
        // The server config is the single row with key 1. Returns null when the helper or DAO is
        // missing.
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
     * Pending requests are the profiles with state 1. Null handling is the same as in getContacts.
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
     * Lists devices of the logged-in user's profile id. Returns null when there is no login
     * response or profile.
     */
    public List<UserDevice> getMyDevices() {
        return getLoginResponse() != null && getLoginResponse().getUserProfile() != null ?
                getDevicesByContactId(getLoginResponse().getUserProfile().getId()) : null;
    }

    /**
     * Circles managed by the logged-in user. Returns null without a login response or profile.
     */
    public List<NemoCircle> getMyNemoCircles() {
        return getLoginResponse() != null && getLoginResponse().getUserProfile() != null ?
                queryNemoCircleByManagerId(getLoginResponse().getUserProfile().getId()) : null;
    }

    public UserDevice getDeviceById(long deviceId) {
        UserDevice result = null;
        try {
            result = getDbHelper().getUserDeviceDao().queryForId(deviceId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return result;
    }

    public Config getUserDeviceConfigById(long deviceId) {
        Config result = null;
        try {
            result = getDbHelper().getConfigDao().queryForId(deviceId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return result;
    }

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
     * Only type 1 events for the given device, newest startTime first.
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
     * Storage space is the single row with key 1. Any exception, including a missing helper,
     * yields null.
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
     * Returns the newest album by timestamp for the device, or null when there is none.
     */
    public Album getLatestAlbum(long nemoId) {
        Album result = null;
        try {
            QueryBuilder<Album, Long> albumBuilder = getDbHelper().getAlbumDao().queryBuilder();
            albumBuilder.where().eq("nemoid", nemoId);
            albumBuilder.orderBy("timestamp", false).limit(1);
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
     * A promotion is active when startTime <= now <= expireTime, and both ends are inclusive. With
     * start 1000, expire 2000 and now 2000, the row still matches. Among active rows, the one with
     * the latest startTime wins. Any exception, including a missing helper, yields null.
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
            builder.orderBy("startTime", false).limit(1);
            List<Promotion> promotions = builder.query();
            if (promotions != null && promotions.size() > 0) {
                result = promotions.get(0);
            }
        } catch (Exception e) {
            L.e("sql error", e);
        }
        return result;
    }

    public VodFile getLatestVodFile(long nemoId) {
        VodFile result = null;
        try {
            QueryBuilder<VodFile, Long> vodFileBuilder = getDbHelper().getVodFileDao().queryBuilder();
            // Only files with no meetingRoomId count here. Files tied to a meeting room never
            // become the latest one.
            vodFileBuilder.where().eq("device", nemoId).and().isNull("meetingRoomId");
            vodFileBuilder.orderBy("timestamp", false).limit(1);
            List<VodFile> vodFiles = vodFileBuilder.query();
            if (vodFiles != null && vodFiles.size() > 0) {
                result = vodFiles.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }


    public UploadFile getLatestUploadFile(long deviceId) {
        UploadFile result = null;
        try {
            QueryBuilder<UploadFile, Long> albumBuilder = getDbHelper().getUploadFileDao().queryBuilder();
            albumBuilder.where().eq("nemoId", deviceId);
            // "Latest" here means the highest id, not a timestamp.
            albumBuilder.orderBy("id", false).limit(1);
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
     * Deletes by id. Does nothing when no row matches.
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
     * Empties the whole welcome-operation table in the system database, not in the per-user one.
     * Errors are logged and the table may stay as it was.
     */
    public void deleteWelcomeOperation() {
        try {
            DBManager.getSysDbHelper().getWelcomeOperationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Removes every cached row with the folder's id. Does nothing when no helper or DAO is
     * present. folder must be non-null.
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
     * The String id is compared against the id column. A query error returns false, the same
     * answer as when the room is absent.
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
     * As in existCmr, false covers both "not stored" and "query failed".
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
     * Each source is read newest first before the two are merged: notifications by timestamp,
     * scheduled meetings by createTime. On SQLException the immutable Collections.EMPTY_LIST is
     * returned, so callers must not add to the result. Only SQLException is caught here.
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
     * Unlike getAllUnitedMsgs, this catches every Exception. A missing helper therefore also ends
     * in the immutable empty list.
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
     * Returns an immutable empty list when there is no helper or the query fails.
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

    public CloudMeetingRoom getCmr(String cmrId) {
        try {
            QueryBuilder<CloudMeetingRoom, Long> queryBuilder = getDbHelper().getCloudMeetingRoomDao().queryBuilder();
            queryBuilder.where().eq("id", cmrId);
            // Returns null when no room has this id.
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return null;
        }
    }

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
     * Returns null when the helper or DAO is missing. Returns an empty list when the table is
     * empty or the query fails. Only the five display fields are copied into each bean.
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
     * Same contract as getExtentionList, read from the operation-guide table.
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
     * Returns 0 when there is no user helper.
     */
    public long getLastNotificationTimestamp() {
        if (getDbHelper() != null) {
            return getDbHelper().getUserLastNotifTime();
        }
        return 0L;
    }

    /**
     * No null check here, so a helper must already be in place.
     */
    public long getLastSyncDataTimestamp() {
        return getDbHelper().getUserLastSyncDataTime();
    }

    @Nullable
    public Dao<MyFolderData, Long> getMyFolderDao() {
        UserDBHelper dbHelper = getDbHelper();
        if (dbHelper != null) {
            return dbHelper.getMyFolderDao();
        }
        return null;
    }

    /**
     * Returns null only when no folder DAO is available. A failed or empty query gives an empty
     * list. showType is "folder" for directories and "file" otherwise.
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
                folder.id = StringUtil.stringValueOf(data.getId());
                folder.type = String.valueOf(data.getType());
                result.add(folder);
            }
        }
        return result;
    }

    /**
     * Returns null when the helper or DAO is missing or the query fails.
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
     * Same null/empty contract as the other list readers. The bean id is taken from shareId, not
     * from the row's own id.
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
     * User config is the single row with key 1.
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


}
