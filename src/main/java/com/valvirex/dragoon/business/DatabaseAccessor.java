/*
 * Persists and reads one user's local data through ORMLite DAOs supplied by a per-user
 * UserDBHelper that DBManager returns for a user id. The helper is bound lazily: getDbHelper calls
 * checkNeedLogin, which looks up the active user in the system database, binds that user's helper
 * and points ApiUris at the stored server URL. The login row is cached in a field and dropped by
 * clearCachedUserInfo after writes that touch it, so the next read comes from the database. Most
 * methods dereference getDbHelper() directly, catch SQLException or Exception, log it, and return
 * null, an empty list, zero or false instead of throwing. Multi-table removals run as ordered
 * single deletes, so an exception partway leaves the earlier deletions in place.
 */
package com.valvirex.dragoon.business;

import android.annotation.SuppressLint;
import android.log.L;
import android.utils.StringDefaults;

import com.valvirex.android.db.SystemTable;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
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
import com.valvirex.android.rest.model.WelcomeOperation;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.dragoon.db.helper.DBManager;
import com.valvirex.dragoon.db.helper.UserDBHelper;
import com.valvirex.dragoon.db.po.Enterprise;
import com.valvirex.dragoon.db.po.EnterpriseContactGroup;
import com.valvirex.dragoon.db.po.EnterpriseContactNemo;
import com.valvirex.dragoon.db.po.EnterpriseContactUser;
import com.valvirex.dragoon.db.po.ScheduledMeeting;
import com.valvirex.dragoon.model.UnitedMessage;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import com.valvirex.android.data.ent.EntGroup;
import com.valvirex.android.data.ent.EntNemo;
import com.valvirex.android.data.ent.EntUser;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 数据库相关操作
 */
public class DatabaseAccessor {

    /**
     * Fallback cap used by saveTopKeyEvent when the count parsed from the device's autoRecord
     * setting is zero or negative.
     */
    private static final int MAX_NEMO_KEY_EVENTS = 10;
    /**
     * Cached login row read from id 1 of the login DAO; null means "not loaded yet", so a missing
     * row is re-queried on every call until one exists.
     */
    private LoginResponse userinfo;
    /**
     * Per-user helper that supplies every DAO used here; null until initDbHelper runs, directly or
     * through checkNeedLogin and getLastLoginUser.
     */
    private UserDBHelper dbHelper;

    /**
     * Returns the cached login row, or else loads row id 1 and caches it. It returns null when no
     * helper can be bound or no row exists. On SQLException the error is logged and the still-null
     * cache is returned.
     */
    public  LoginResponse getLoginResponse() {
        if (this.userinfo != null) {
            return this.userinfo;
        }

        try {
            // A null helper means checkNeedLogin found that a login is still needed, so there is
            // no per-user database to read.
            if (this.getDbHelper() == null) {
                return null;
            }

            Dao<LoginResponse, Long> loginRespDao = this.getDbHelper().getLoginRespDao();
            if (loginRespDao != null) {
                this.userinfo = loginRespDao.queryForId(1l);
                L.d("DatabaseAccessor userinfo:"+this.userinfo);
            }
        } catch (SQLException e) {
            L.e("DatabaseAccessor sql error", e);
        }

        L.d("DatabaseAccessor userinfo is "+this.userinfo);
        return this.userinfo;
    }

    /**
     * Only resets the cache; the next getLoginResponse call re-reads the login row from the
     * database.
     */
    private  void clearCachedUserInfo() {
        this.userinfo = null;
    }

    /**
     * 更新用户信息
     *
     * @param name
     */
    public void updateCurrentUserDisplayName(String name) {
        // Requires a logged-in user: getLoginUser returns null without a login row, and the setter
        // call would then throw a NullPointerException, which the SQLException handler does not
        // catch. The cache is cleared only after the update succeeds.
        UserProfile userProfile = this.getLoginUser();
        userProfile.setDisplayName(name);

        try {
            this.getDbHelper().getUserProfileDao().update(userProfile);
            this.clearCachedUserInfo();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 更新用户头像
     *
     * @param url
     */
    public void updateCurrentUserProfilePicture(String url) {
        // Same flow as updateCurrentUserDisplayName, but for the picture URL; it also needs a
        // logged-in user, since a null profile throws before the try block.
        UserProfile userProfile = this.getLoginUser();
        userProfile.setProfilePicture(url);

        try {
            this.getDbHelper().getUserProfileDao().update(userProfile);
            this.clearCachedUserInfo();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Does nothing when no device with this id is stored; a failed update is only logged.
     */
    public void updateNemoAvatar(long nemoDeviceId, String url) {
        UserDevice device = this.getDeviceById(nemoDeviceId);

        if (device != null) {
            device.setAvatar(url);

            try {
                this.getDbHelper().getUserDeviceDao().update(device);
            } catch (SQLException e) {
                L.e("sql error", e);
            }
        }
    }

    /**
     * Null when there is no login row; otherwise the profile object held inside the cached login
     * row.
     */
    public UserProfile getLoginUser() {
        return this.getLoginResponse() == null ? null : this.getLoginResponse().getUserProfile();
    }


    /**
     * Null when there is no login row; otherwise the device object held inside the cached login
     * row.
     */
    public UserDevice getLoginDevice() {
        return this.getLoginResponse() == null ? null : this.getLoginResponse().getUserDevice();
    }

    /**
     * 保存被踢出的提示
     *
     * @param prompt
     */
    public void updateUserKickedOutPrompt(String prompt) {
        // Skipped when no login row exists. After a successful update the cache is cleared so the
        // next read returns the prompt from the database.
        LoginResponse userinfo = getLoginResponse();
        if (userinfo != null) {
            userinfo.setKickedOutPrompt(prompt);
            try {
                this.getDbHelper().getLoginRespDao().update(userinfo);
                this.clearCachedUserInfo();
            } catch (SQLException e) {
                L.e("sql error", e);
            }
        }

    }

    /**
     * 登录获取用户默认的dbhelper，如果有的话!
     * @return
     */
    public synchronized boolean checkNeedLogin(){
        L.d(">>DatabaseAccessor checkNeedLogin"+Thread.currentThread().getId() + ":" + Thread.currentThread());
        boolean logined =true;
        // The active user is read from the system database, which is separate from the per-user
        // databases this class otherwise uses.
        SystemTable info = DBManager.getSysDbHelper().getActiveUser();
        L.d("DatabaseAccessor checkNeedLogin info:"+info);
        if(info != null){
            // The helper must be bound before getLoginResponse, which reads through getDbHelper;
            // with the field already set, that call does not re-enter this method.
            this.initDbHelper(info.getUserId());
            LoginResponse user = getLoginResponse();
            if (user == null) {
                L.d("DatabaseAccessor LoginResponse null");
                // An active user without a login row returns the initial true, so a login is
                // required even though dbHelper is now bound.
                return logined;
            }
            // Reached only with an active user and a login row; the server URL is applied before
            // the method reports that no login is needed.
            ApiUris.setServerUrl(user.getServerUrl());
        }
        // Here info is null only when no active user was found, so that case yields true and the
        // bound case yields false.
        logined = (info !=null) ? false:true;
        return logined;
    }


    /**
     * Rebinds dbHelper to the last logged-in user recorded in the system database, then returns
     * that user's login row. It returns null when no such user is recorded or the user has no
     * login row.
     */
    public LoginResponse getLastLoginUser() {
        LoginResponse user = null;
        SystemTable info = DBManager.getSysDbHelper().getLastLoginUser();
        if (info != null) {
            this.initDbHelper(info.getUserId());
            user = getLoginResponse();
        }
        return user;
    }

    /**
     * 保存用户信息
     *
     * @param loginResponse
     */
    public void saveLoginResponse(final LoginResponse loginResponse) {
        // Marks the user as logged in within the system database first. If dbHelper is still
        // unbound, the getDbHelper calls that follow bind it through checkNeedLogin, which reads
        // the active user after this change. The login row, the profile (with state forced to 2)
        // and the device are then each written with createOrUpdate.
        L.i(">>saveLoginResponse" + loginResponse);
        try {
            this.setUserLoggedIn(loginResponse.getUserProfile().getId());

            this.getDbHelper().getLoginRespDao().createOrUpdate(loginResponse);
            loginResponse.getUserProfile().setState(2);
            this.getDbHelper().getUserProfileDao().createOrUpdate(loginResponse.getUserProfile());
            this.getDbHelper().getUserDeviceDao().createOrUpdate(loginResponse.getUserDevice());
            L.i("<<aveLoginResponse");
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a response without a profile,
            // is logged. The writes made before the failure remain.
            L.e("saveLoginResponse sql error", e);
        }
        // Runs whether or not the writes succeeded, so the next read reflects whatever reached the
        // database.
        this.clearCachedUserInfo();
    }

    //change the userlogin status!
    public void setUserLoggedIn(long uerID){
        // Only delegates to the system database helper; the per-user dbHelper binding is left as
        // it is.
        DBManager.getSysDbHelper().setUserLoggedIn(uerID);
    }

    /**
     * 保存用户的退出登录信息
     */
    public void saveUserLogout() {
        //用户还没登录过,也不需要做LOGOUT处理的了
        if(this.getLoginResponse() != null && this.getLoginResponse().getUserProfile() != null){
            // Only runs for a user who has a login row with a profile. The cache is cleared in
            // every case, but dbHelper stays bound to the same user.
            DBManager.getSysDbHelper().setUserLogout(this.getLoginResponse().getUserProfile().getId());
        }
        this.clearCachedUserInfo();
    }

    /**
     * Saves server contacts in one ORMLite batch. Profiles not yet stored get state 4, the state
     * getContacts selects. A profile already stored is written with whatever state the incoming
     * object carries, because createOrUpdate replaces the row. Example: incoming ids 7 (new) and 9
     * (stored) give 7 state 4, while 9 keeps its incoming state. A null list throws inside the
     * batch, and the error is logged.
     */
    public void saveContactList(final List<UserProfile> list) {
        try {
            this.getDbHelper().getUserProfileDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator<UserProfile> iterator = list.iterator();

                    while (iterator.hasNext()) {
                        UserProfile profile = iterator.next();
                        // This lookup must come before createOrUpdate, because after the write
                        // every profile would already appear as stored.
                        UserProfile user = DatabaseAccessor.this.getContactById(profile.getId());

                        if (user == null) {
                            profile.setState(4);
                        }
                        DatabaseAccessor.this.getDbHelper().getUserProfileDao().createOrUpdate(profile);
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Same flow as saveContactList, but new profiles get state 1, the state getRequestContacts
     * selects. A null list is skipped without touching the database.
     */
    public void saveContactsRequested(final List<UserProfile> list) {
        try {
            if (list != null) {
                this.getDbHelper().getUserProfileDao().callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        Iterator<UserProfile> iterator = list.iterator();

                        while (iterator.hasNext()) {
                            UserProfile profile = iterator.next();
                            UserProfile user = DatabaseAccessor.this.getContactById(profile.getId());

                            if (user == null) {
                                profile.setState(1);
                            }
                            DatabaseAccessor.this.getDbHelper().getUserProfileDao().createOrUpdate(profile);
                        }

                        return null;
                    }
                });
            }
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Profiles with state 1, in ascending id order; null on SQLException.
     */
    public List<UserProfile> getRequestContacts() {
        List<UserProfile> profiles = null;

        try {
            QueryBuilder<UserProfile, Long> queryBuilder = this.getDbHelper().getUserProfileDao().queryBuilder();

            queryBuilder.where().eq("state", 1);
            queryBuilder.orderBy("id", true);
            profiles = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return profiles;
    }

    /**
     * Profiles with state 4, in ascending id order; null on SQLException.
     */
    public List<UserProfile> getContacts() {
        List<UserProfile> profiles = null;

        try {
            QueryBuilder<UserProfile, Long> queryBuilder = this.getDbHelper().getUserProfileDao().queryBuilder();

            queryBuilder.where().eq("state", 4);
            queryBuilder.orderBy("id", true);
            profiles = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return profiles;
    }

    /**
     * 获取当前用户的设备
     *
     * @return
     */
    public List<UserDevice> getMyDevices() {
        // Null when no logged-in profile exists; otherwise the login user's visible type-2
        // devices.
        return (this.getLoginResponse() != null && this.getLoginResponse().getUserProfile() != null) ? this
                .getDevicesByContactId(this.getLoginResponse().getUserProfile().getId()) : null;
    }

    /**
     * 查询当前用户管理的Nemo交流圈
     *
     * @return
     */
    public List<NemoCircle> getMyNemoCircles() {
        // Null when no logged-in profile exists; otherwise the circles whose manager_id is the
        // login user's id.
        return (this.getLoginResponse() != null && this.getLoginResponse().getUserProfile() != null) ? this
                .queryNemoCircleByManagerId(this.getLoginResponse().getUserProfile().getId()) : null;
    }

    /**
     * 获取指定联系人的设备
     *
     * @param contactId
     *            联系人id
     * @return
     */
    private List<UserDevice> getDevicesByContactId(long contactId) {
        // Devices that match all three conditions: seenDevice true, owned by contactId, and type
        // 2. Null on SQLException.
        List<UserDevice> devices = null;

        try {
            QueryBuilder<UserDevice, Long> queryBuilder = this.getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = queryBuilder.where();
            where.eq("seenDevice", true);
            where.and().eq("userProfileID", contactId);
            where.and().eq("type", 2);
            devices = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return devices;
    }

    /**
     * 获取用户存储空间
     *
     * @return
     */
    public VodStorageSpace getMyStorageSpace() {
        // The storage-space record is read from fixed id 1. Any exception, including one from a
        // null helper, is logged and null is returned.
        VodStorageSpace vodStorageSpace = null;

        try {
            vodStorageSpace = this.getDbHelper().getVodStorageSpaceDao().queryForId(1l);
        } catch (Exception e) {
            L.e("sql error when get sotrage space", e);
        }
        return vodStorageSpace;
    }


    public UserConfig getUserConfig() {
        // Reads the single UserConfig row at fixed id 1; null when it is missing or on
        // SQLException.
        UserConfig userConfig = null;

        try {
            userConfig = this.getDbHelper().getUserConfigDao().queryForId(1l);
        } catch (SQLException e) {
            L.e("sql error when get sotrage space", e);
        }
        return userConfig;
    }

    /**
     * 获取绑定的设备
     *
     * @return
     */
    public List<UserDevice> getDevicesForDeviceList() {
        // Visible type-2 devices in ascending id order. Unlike most list queries here it returns
        // an empty list on SQLException, so loops over the result do not need a null check.
        List<UserDevice> devices = null;

        try {
            QueryBuilder<UserDevice, Long> queryBuilder = this.getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = queryBuilder.where();
            where.eq("seenDevice", true);
            where.and().eq("type", 2);
            queryBuilder.orderBy("id", true);
            devices = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
            devices = new ArrayList<UserDevice>();
        }

        return devices;

    }

    /**
     * 获取绑定的设备
     *
     * @return
     */
    public List<WrappedDevice> getWrappedDevices() {

        // Builds the device list in four tiers: cloud meeting rooms, then devices owned by the
        // login user, then other users' devices whose config grants observer permission, then all
        // remaining devices. Within each tier the query order is kept. Example: room R with
        // devices 3 (mine), 5 (observer) and 8 gives R, 3, 5, 8. It requires a logged-in user,
        // because ownership is compared with getLoginUser().getId().
        List<WrappedDevice> cmrs = new ArrayList<WrappedDevice>();
        // getCmrs returns an empty list on error, so this loop can run without a null check.
        List<CloudMeetingRoom> roomsList = getCmrs();
        for(CloudMeetingRoom room : roomsList){
            WrappedDevice cmr = new WrappedDevice();
            cmr.setCmr(room);
            cmrs.add(cmr);
        }
        List<WrappedDevice> wrappedAdminDevices = new ArrayList<WrappedDevice>();

        List<WrappedDevice> wrappedPermDevices = new ArrayList<WrappedDevice>();

        List<WrappedDevice> wrappedOtherDevices = new ArrayList<WrappedDevice>();

        // Circles are loaded once and passed to isManagerOrPrivacyMember, so the loop does not
        // query them again for each device.
        List<NemoCircle> nemoCirclesList = (this.queryNemoCircle());

        for(UserDevice device : this.getDevicesForDeviceList()){
            WrappedDevice wrappedDevice = new WrappedDevice();
            wrappedDevice.setUserDevice(device);
            // Runs one count query per device.
            wrappedDevice.setHaveNettooleAdvice(this.hasUnreadNemoNettoolAdvice(device.getId()));
            wrappedDevice.setPrivacy(isManagerOrPrivacyMember(device.getId(),nemoCirclesList));
            if(device.getUserProfileID() == this.getLoginUser().getId()){
                //admin to load in front
                wrappedAdminDevices.add(wrappedDevice);
            }else{
                // A device without a config row falls into the last tier.
                if(device.getConfig() != null  && device.getConfig().isHasObserverPermission()){
                    wrappedPermDevices.add(wrappedDevice);
                }else{
                    wrappedOtherDevices.add(wrappedDevice);
                }
            }
        }

        // Appending in this order is what puts owned devices ahead of observer devices and the
        // rest after the rooms.
        cmrs.addAll(wrappedAdminDevices);
        cmrs.addAll(wrappedPermDevices);
        cmrs.addAll(wrappedOtherDevices);
        return cmrs;



    }


    /**
     * Returns true when the login user manages a circle whose nemo is this device. Otherwise it
     * returns the privacy flag of the login user's membership in that circle. Memberships with a
     * null privacy value are skipped and the scan goes on through later circles. When nothing
     * decides the answer, it returns false.
     */
    private boolean isManagerOrPrivacyMember(long deviceId, List<NemoCircle> nemoList){
        long myUId = getLoginUser().getId();
        for(NemoCircle nemoCircle : nemoList){
            if(nemoCircle.getNemo().getId() == deviceId) {
                if(nemoCircle.getManager().getId() == myUId) {
                    return true;
                }else{
                   List<UserNemoCircle> members = nemoCircle.getUsers();
                    for(UserNemoCircle member : members){
                        if(member.getUser() != null && member.getUser().getId() == myUId){
                            if(member.getPrivacy() != null){
                                return member.getPrivacy();
                            }
                        }
                    }

                }
            }
        }

        return false;
    }

    /**
     * Maps nemo number to avatar for devices where both columns differ from the empty string. In
     * SQL, NOT(col = value) is also false for NULL columns, so NULL rows drop out as well. When
     * numbers repeat, the last row returned wins.
     */
    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        Map<String, String> result = new HashMap<String, String>();
        try {
            QueryBuilder<UserDevice, Long> queryBuilder = this.getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = queryBuilder.where();
            where.not().eq("avatar", "");
            where.and().not().eq("nemoNumber", "");
            List<UserDevice> devices = queryBuilder.query();
            if (devices != null) {
                for (UserDevice device : devices) {
                    result.put(device.getNemoNumber(), device.getAvatar());
                }
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * The lint suppression covers the Long-keyed HashMap, for which Android lint would suggest a
     * SparseArray. The result maps device id to avatar, excluding rows whose avatar is empty or
     * NULL.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, String> queryNemoAvatarsByNemoId() {
        Map<Long, String> result = new HashMap<Long, String>();
        try {
            QueryBuilder<UserDevice, Long> queryBuilder = this.getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = queryBuilder.where();
            where.not().eq("avatar", "");
            List<UserDevice> devices = queryBuilder.query();
            if (devices != null) {
                for (UserDevice device : devices) {
                    result.put(device.getId(), device.getAvatar());
                }
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * 查询绑定设备数量
     *
     * @return
     */
    public long countDevicesForDeviceList() {
        // Counts rows with the same filters as getDevicesForDeviceList, so the count matches that
        // list's size; 0 on SQLException.
        long count = 0l;

        try {
            QueryBuilder<UserDevice, Long> queryBuilder = this.getDbHelper().getUserDeviceDao().queryBuilder();
            Where<UserDevice, Long> where = queryBuilder.where();
            where.eq("seenDevice", true);
            where.and().eq("type", 2);
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return count;
    }

    /**
     * 根据id查询设备设置信息
     *
     * @param id
     * @return
     */
    public Config getUserDeviceConfigById(long id) {
        // Config rows are looked up directly by this id, using the same query as getDeviceConfig.
        Config config = null;

        try {
            config = this.getDbHelper().getConfigDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return config;
    }

    /**
     * 查询VodFiles
     *
     * @return
     */
    public List<VodFile> getVodFiles() {
        // All stored video files, newest startTime first; null on SQLException.
        List<VodFile> vodFiles = null;

        try {
            vodFiles = this.getDbHelper().getVodFileDao().queryBuilder().orderBy("startTime", false).query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return vodFiles;
    }

    /**
     * 根据收藏id查询相关的视频
     *
     * @param favoriteId
     * @return
     */
    public VodFile getVodFileByFavoriteId(long favoriteId) {
        // Returns only the first row when several share the favoriteId, and null when none match.
        VodFile vodFile = null;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().eq("favoriteId", favoriteId);
            vodFile = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return vodFile;
    }


    /**
     * 根据文件id查询视频
     *
     * @param id
     * @return
     */
    public VodFile getVodFileByFileId(long id) {
        // Looks up by the id column through a query rather than queryForId; the result is the
        // first match or null.
        VodFile vodFile = null;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().eq("id", id);
            vodFile = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return vodFile;
    }

    public ServerConfigResponse getServerConfigResp() {
        // Checks for a missing helper up front and returns null. Most other methods would throw a
        // NullPointerException in that case instead.
        ServerConfigResponse config = null;

        if (this.getDbHelper() == null) {
            return null;
        }
        try {
            Dao<ServerConfigResponse, Long> serverConfigRespDao = this.getDbHelper().getServerConfigRespDao();
            config = serverConfigRespDao.queryForId(1l);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return config;
    }

    /**
     * 根据收藏id删除视频
     *
     * @param favoriteId
     */
    public void deleteVodFile(long favoriteId) {

        // Removes every video row with this favoriteId, not just the first one.
        try {
            DeleteBuilder<VodFile, Long> deleteBuilder = this.getDbHelper().getVodFileDao().deleteBuilder();
            deleteBuilder.where().eq("favoriteId", favoriteId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据设备id删除vod
     *
     * @param deviceId
     */
    public void deleteVodFileByDevice(long deviceId) {
        // Removes every video row whose device column equals deviceId, including files from
        // meeting rooms.
        try {
            DeleteBuilder<VodFile, Long> deleteBuilder = this.getDbHelper().getVodFileDao().deleteBuilder();
            deleteBuilder.where().eq("device", deviceId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据文件id删除视频
     *
     * @param fileId
     */
    public void deleteVodFileByFileId(long fileId) {
        // Removes rows whose id column matches; a missing id deletes nothing and raises no error.
        try {
            DeleteBuilder<VodFile, Long> deleteBuilder = this.getDbHelper().getVodFileDao().deleteBuilder();
            deleteBuilder.where().eq("id", fileId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 获取Nemo关键事件
     *
     * @param deviceId
     * @return
     */
    public List<KeyNemoEvent> getKeyNemoEvents(long deviceId) {
        // Type-1 events of one device, newest startTime first. saveTopKeyEvent depends on this
        // order when it trims the oldest entries.
        List<KeyNemoEvent> events = null;

        try {
            QueryBuilder<KeyNemoEvent, Long> queryBuilder = this.getDbHelper().getKeyNemoEventDao().queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<KeyNemoEvent, Long> where = queryBuilder.where();
            where.eq("type", 1);
            where.and().eq("device", deviceId);
            events = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return events;
    }

    /**
     * 删除关键事件
     *
     * @param keyEventId
     */
    public void removeKeyNemoEvent(long keyEventId) {
        // Deletes by primary key; an unknown id removes nothing.
        try {
            this.getDbHelper().getKeyNemoEventDao().deleteById(keyEventId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 编辑NemoEvents
     *
     * @param keyEventId
     * @param displayName
     * @param openCircle
     */
    public void updateKeyNemoEvent(long keyEventId, String displayName, boolean openCircle) {
        // Requires a logged-in user, because the operator is set to the login user's id. If the
        // event is missing, nothing is written.
        try {
            KeyNemoEvent event = this.getKeyNemoEvent(keyEventId);

            if (event != null) {
                event.setDisplayName(displayName);
                event.setOpenToCircle(openCircle);
                event.setOperator(this.getLoginUser().getId());
                this.getDbHelper().getKeyNemoEventDao().update(event);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Writes the whole event by its id; a null event is ignored.
     */
    public void updateKeyNemoEvent(KeyNemoEvent event) {
        try {
            if (event != null) {
                this.getDbHelper().getKeyNemoEventDao().update(event);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 获取关键事件对象
     *
     * @param keyEventId
     * @return
     */
    public KeyNemoEvent getKeyNemoEvent(long keyEventId) {
        // Primary-key lookup; null when the event is missing or on SQLException.
        KeyNemoEvent event = null;

        try {
            event = this.getDbHelper().getKeyNemoEventDao().queryForId(keyEventId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return event;
    }

    public Config getDeviceConfig(long deviceId){
        // Same lookup as getUserDeviceConfigById: the Config row whose id equals the device id, or
        // null.
        Config config = null;

        try {
            config = this.getDbHelper().getConfigDao().queryForId(deviceId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return config;
    }
    /**
     * 保存存储空间信息
     *
     * @return
     */
    public void saveVodStorageSpaceResponse(VodStorageSpace spaceResp) {
        // A null response is ignored; the record is inserted or replaced by its id.
        if (spaceResp != null) {
            try {
                this.getDbHelper().getVodStorageSpaceDao().createOrUpdate(spaceResp);
            } catch (Exception e) {
                L.e("sql error when sync storage space", e);
            }
        }
    }


    /**
     * Prunes old call records before saving, so the newest record is never pruned right after it
     * is written.
     */
    public void createOrUpdateCallRecord(CallRecord record){
        if (record != null) {
            try {
                deleteExpiredCallRecord();
                this.getDbHelper().getCallRecordDao().createOrUpdate(record);
            } catch (Exception e) {
                L.e("sql error when save callRecord", e);
            }
        }
    };

    /**
     * Pruning runs in two passes. With at least 200 records, it lists them newest first and
     * deletes from index 199 to the end, keeping 199. Then it deletes every record started 30 days
     * ago or earlier. Example: 205 records delete indexes 199–204, which are the six oldest, so
     * 199 remain and the next save makes 200.
     */
    public void deleteExpiredCallRecord(){
        try {
            if(countOfCallRecord()>=200){
                List<CallRecord> callRecords = this.getDbHelper().getCallRecordDao().queryBuilder().orderBy("startTime", false).query();
                List<CallRecord> toRemoveList = callRecords.subList(199, callRecords.size());
                if(toRemoveList!=null && toRemoveList.size()>0){
                    for(CallRecord record : toRemoveList){
                        this.getDbHelper().getCallRecordDao().delete(record);
                    }
                }
            }
            // 30 days is 2,592,000,000 ms. The 30L literal keeps the product in long arithmetic,
            // because the result is larger than the int maximum of about 2.147e9.
            long overdueDate = System.currentTimeMillis() - 30L*24 * 60 * 60 * 1000;
            DeleteBuilder<CallRecord, Long> deleteBuilder = this.getDbHelper().getCallRecordDao().deleteBuilder();

            deleteBuilder.where().le("startTime", overdueDate);
            deleteBuilder.delete();
        } catch (Exception e) {
            L.e("sql error when delete expired callRecord", e);
        }
    }

    /**
     * Sets the roompwd column on every record whose dailNumber equals roomNumber; no record is
     * created when none match.
     */
    public void updateCallRecordPwd(String roomNumber, String pwd){
        try {
            UpdateBuilder<CallRecord, Long> updateBuilder = this.getDbHelper().getCallRecordDao().updateBuilder();
            updateBuilder.updateColumnValue("roompwd", pwd);
            updateBuilder.where().eq("dailNumber", roomNumber);
            updateBuilder.update();
        } catch (Exception e) {
            L.e("sql error when updateCallRecordPwd, roomnumber is "+roomNumber, e);
        }
    }
    /**
     * 保存或者更新用户的设备设置信息
     *
     * @param deviceConfig
     */
    public void createOrUpdateUserDeviceConfig(Config deviceConfig) {
        // A null config is ignored; otherwise the config is inserted or replaced by its id.
        if (deviceConfig != null) {
            try {
                this.getDbHelper().getConfigDao().createOrUpdate(deviceConfig);
            } catch (Exception e) {
                L.e("sql error when save user device Config", e);
            }
        }
    }

    /**
     * 实时更新用户权限
     * @param userDeviceId
     * @param hasObserverPermission
     */
    public void updateObserverPermission(long userDeviceId , boolean hasObserverPermission) {
        // Updates a single column in place, without loading the row. A missing id changes nothing.
        // This is the flag getWrappedDevices reads through isHasObserverPermission.
        try {
            UpdateBuilder<Config, Long> updateBuilder = this.getDbHelper().getConfigDao().updateBuilder();
            updateBuilder.updateColumnValue("hasObserverPermission", hasObserverPermission);
            updateBuilder.where().eq("id", userDeviceId);
            updateBuilder.update();
        } catch (Exception e) {
            L.e("sql error when updateObserverPermission, nemoId is "+userDeviceId, e);
        }
    }

    /**
     * 更新设备的自动录制设置
     * @param deviceConfigId
     * @param enableAutoRecord
     */
    public void updateEnableAutoRecord(long deviceConfigId, String enableAutoRecord) {
        // Sets only the enableAutoRecord column, as a string, on the Config row with this id.
        try {
            UpdateBuilder<Config, Long> updateBuilder = this.getDbHelper().getConfigDao().updateBuilder();
            updateBuilder.updateColumnValue("enableAutoRecord", enableAutoRecord);
            updateBuilder.where().eq("id", deviceConfigId);

            updateBuilder.update();
        } catch (Exception e) {
            L.e("sql error when save user device Config", e);
        }
    }

    /**
     * Writes the synced devices in one ORMLite batch with createOrUpdate, so existing device rows
     * are replaced by the incoming objects and new ones are inserted. A null list is skipped, and
     * any exception inside the batch is logged.
     */
    public void saveSyncDeviceListResponse(final List<UserDevice> devices) {
        L.i(">>saveSyncDeviceListResponse:" + devices);
        if (devices != null) {
            try {
                this.getDbHelper().getUserDeviceDao().callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        Iterator<UserDevice> iterator = devices.iterator();

                        while (iterator.hasNext()) {
                            UserDevice nemo = iterator.next();
                            UserDevice dev = DatabaseAccessor.this.getDeviceById(nemo.getId());
                            if (dev != null) {
                                nemo.setState(nemo.getState());
                                nemo.setHeadSetStatus(nemo.getHeadSetStatus());
                                if (nemo.getForegroundColor() != null) {
                                    nemo.setForegroundColor(nemo.getForegroundColor());
                                }
                                if (nemo.getBackgroundColor() != null) {
                                    nemo.setBackgroundColor(nemo.getBackgroundColor());
                                }
                                nemo.setPremiumService(nemo.getPremiumService());

                                if(nemo.getForegroundUrl() != null){
                                    nemo.setForegroundUrl(nemo.getForegroundUrl());
                                }

                                if(nemo.getBackgroundUrl() != null){
                                    nemo.setBackgroundUrl(nemo.getBackgroundUrl());
                                }
                            }
                            if (nemo.getBandTime() != null) {
                                nemo.setBandTime(nemo.getBandTime());
                            }

                            DatabaseAccessor.this.getDbHelper().getUserDeviceDao().createOrUpdate(nemo);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                L.e("Exception e", e);
            }
        }
    }

    /**
     * A null config is ignored; otherwise it is inserted or replaced by its id.
     */
    public void saveUserConfigResponse(UserConfig userConfig) {
        if (userConfig != null) {
            try {
                this.getDbHelper().getUserConfigDao().createOrUpdate(userConfig);
            } catch (Exception e) {
                L.e("sql error when sync storage space", e);
            }
        }
    }

    /**
     * 删除所有NemoCircle数据
     */
    public void deleteAllNemoCircles() {
        // A delete builder without a where clause removes every row. An exception on one table
        // stops the deletes for the tables after it.
        try {
            this.getDbHelper().getNemoCircleDao().deleteBuilder().delete();
            this.getDbHelper().getDeviceNemoCircle().deleteBuilder().delete();
            this.getDbHelper().getUserNemoCircle().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 删除Nemo交流圈相关数据
     *
     * @param deviceIds
     * @param circleIds
     */
    public void deleteNemoCirclesWithDeviceIds(long[] deviceIds, long[] circleIds) {
        // Deletes circles by nemo_id for each device id, then user and device memberships by
        // circle_id for each circle id. The two arrays are handled independently. Both arrays must
        // be non-null, because the handler only catches SQLException.
        try {
            for (int i = 0; i < deviceIds.length; i++) {
                DeleteBuilder<NemoCircle, Long> ncBuilder = this.getDbHelper().getNemoCircleDao().deleteBuilder();
                ncBuilder.where().eq("nemo_id", deviceIds[i]);
                ncBuilder.delete();
            }

            for (int i = 0; i < circleIds.length; i++) {
                DeleteBuilder<DeviceNemoCircle, Long> dncBuilder = this.getDbHelper().getDeviceNemoCircle()
                        .deleteBuilder();
                dncBuilder.where().eq("circle_id", circleIds[i]);
                dncBuilder.delete();
                DeleteBuilder<UserNemoCircle, Long> uncBuilder = this.getDbHelper().getUserNemoCircle().deleteBuilder();
                uncBuilder.where().eq("circle_id", circleIds[i]);
                uncBuilder.delete();
            }

        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 保存已收藏的视频数据
     *
     * @param list
     */
    public void saveFavoriteFiles(final List<VodFile> list) {
        // Null or empty lists are skipped; the remaining files are written in one batch, replacing
        // rows by their id.
        if (list != null && list.size() > 0) {
            try {
                this.getDbHelper().getVodFileDao().callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        Iterator<VodFile> iterator = list.iterator();

                        while (iterator.hasNext()) {
                            VodFile file = iterator.next();
                            DatabaseAccessor.this.getDbHelper().getVodFileDao().createOrUpdate(file);
                        }

                        return null;
                    }
                });
            } catch (Exception e) {
                L.e("sql error", e);
            }
        }
    }

    public void saveCMRVods(final List<VodFile> list) {
        // Same batch upsert as saveFavoriteFiles, for video files from meeting rooms.
        if (list != null && list.size() > 0) {
            try {
                this.getDbHelper().getVodFileDao().callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        Iterator<VodFile> iterator = list.iterator();

                        while (iterator.hasNext()) {
                            VodFile file = iterator.next();
                            DatabaseAccessor.this.getDbHelper().getVodFileDao().createOrUpdate(file);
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
     * 收藏视频
     *
     * @param event
     */
    public void saveVodToFavorite(KeyNemoEvent event) {
        // Builds a VodFile from the event and inserts or replaces it by that file's id.
        VodFile vodFile = new VodFile(event);

        try {
            this.getDbHelper().getVodFileDao().createOrUpdate(vodFile);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void saveVodFile(VodFile vodFile) {
        // Inserts or replaces the file by its id; errors are only logged.
        try {
            this.getDbHelper().getVodFileDao().createOrUpdate(vodFile);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 通过已读或未读状态查询
     * @param readStatus
     * @return
     */
    public List<UnitedMessage> getUnitedMsgsByReadStatus(int readStatus) {
        // Merges notifications and scheduled meetings that share one readStatus value into a
        // single list, newest first. Any exception yields an immutable empty list.
        List<UnitedMessage> notifications = null;

        try {
            List<Notification> notifs = this.getDbHelper().getNotificationDao().queryForEq("readStatus", readStatus);
            List<ScheduledMeeting> scheduledMeetings = getDbHelper().getScheduledMeetingDao().queryForEq("readStatus", readStatus);
            notifications = unionNotificationAndScheduledMeetingCollectionsWithSort(notifs
                    , scheduledMeetings);
        } catch (Exception e) {
            L.e("sql error", e);
            notifications = Collections.emptyList();
        }
        return notifications;
    }

    /**
     * 删除全部推送数据
     */
    public void deleteAllUnitedMessage() {
        // Deletes every notification and then every scheduled meeting. If the first delete fails,
        // the second one does not run.
        try {
            this.getDbHelper().getNotificationDao().deleteBuilder().delete();
            getDbHelper().getScheduledMeetingDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 查询所有推送信息
     *
     * @return
     */
    public List<UnitedMessage> getAllUnitedMsgs() {
        // Each query is ordered, but the merge helper sorts the combined list again by timestamp,
        // so these orderings do not decide the final order.
        List<UnitedMessage> notifications = null;

        try {
            List<Notification> notifs = this.getDbHelper().getNotificationDao().queryBuilder()
                    .orderBy("timestamp", false).query();
            List<ScheduledMeeting> scheduledMeetings = getDbHelper().getScheduledMeetingDao().queryBuilder()
                    .orderBy("createTime", false).query();
            notifications = unionNotificationAndScheduledMeetingCollectionsWithSort(notifs
                    , scheduledMeetings);
        } catch (SQLException e) {
            L.e("sql error", e);
            notifications = Collections.emptyList();
        }
        return notifications;
    }

    /**
     * Wraps notifications first and meetings second, then sorts by timestamp, newest first.
     * Collections.sort is stable, so a notification and a meeting with equal timestamps keep
     * notification-first order. Example: timestamps 100, 300, 200 give 300, 200, 100.
     */
    private List<UnitedMessage> unionNotificationAndScheduledMeetingCollectionsWithSort(List<Notification> notifications
            , List<ScheduledMeeting> scheduledMeetings){
        List<UnitedMessage> resultList = new ArrayList<UnitedMessage>();
        for(Notification notification : notifications){
            resultList.add(new UnitedMessage(notification));
        }

        for(ScheduledMeeting meeting : scheduledMeetings){
            resultList.add(new UnitedMessage(meeting));
        }
        Collections.sort(resultList, new Comparator<UnitedMessage>() {
            @Override
            public int compare(UnitedMessage lhs, UnitedMessage rhs) {
                return (int)(rhs.getTimestamp() - lhs.getTimestamp());
            }
        });
        return resultList;
    }

    /**
     * 统计新的通知
     *
     * @return
     */
    public long countNewNotification() {
        // Counts only notifications with readStatus 0; scheduled meetings are not included.
        long count = 0l;

        try {
            QueryBuilder<Notification, Long> queryBuilder = this.getDbHelper().getNotificationDao().queryBuilder();
            queryBuilder.where().eq("readStatus", 0);
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
        }
        return count;
    }

    /**
     * Sums unread notifications, then unread video files and unread albums. Each later source is
     * added only while the running total is below 100, so the sum can pass 100: 90 notifications
     * plus 30 videos give 120, and albums are skipped. Exceptions are swallowed, and the partial
     * sum is returned.
     */
    public int getDeskTopBadgeCount() {
        int count = 0;
        try {
            // Compound assignment narrows the long counts to int implicitly.
            count += countNewNotification();
            if(count < 100){
                // Passing 0 counts unread files on every device other than device 0 that were not
                // produced by the login user.
                count += this.countUnreadVodFileExclued(0);
            }
            if(count < 100){
                count += countUnreadAlbum();

            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * 通过ID删除通知
     *
     * @param id
     */
    public void deleteNotificationById(String id) {
        // Matches the id column against a string; every matching row is deleted.
        try {
            DeleteBuilder<Notification, Long> deleteBuilder = this.getDbHelper().getNotificationDao().deleteBuilder();
            deleteBuilder.where().eq("id", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * 删除所有通知
     */
    public void deleteAllNotifications() {
        // Deletes every notification row; scheduled meetings are kept.
        try {
            this.getDbHelper().getNotificationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 删除指定nemo设备码的推送信息
     *
     * @param nemoDeviceId
     */
    public void deleteNotificationByNemoId(long nemoDeviceId) {
        // Loads the notifications addressed to this device and deletes them one at a time. The
        // first SQLException stops the loop, and the rows not yet deleted remain.
        try {
            List<Notification> notifications = this.getDbHelper().getNotificationDao()
                    .queryForEq("requesteeNemoDeviceId", nemoDeviceId);

            for (Notification notification : notifications) {
                this.getDbHelper().getNotificationDao().delete(notification);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 更新本地通知为已读状态
     */
    public void updateNotifsToHasRead() {
        try {
            // There is no where clause, so every notification gets readStatus 1, and
            // countNewNotification then returns 0.
            UpdateBuilder<Notification, Long> updateBuilder = this.getDbHelper().getNotificationDao().updateBuilder();
            updateBuilder.updateColumnValue("readStatus", 1);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 将所有预约会议更新为已读状态
     */
    public void updateScheduleMeetings2HasRead() {
        try {
            // There is no where clause, so every scheduled meeting becomes read.
            UpdateBuilder<ScheduledMeeting, Long> updateBuilder = this.getDbHelper().getScheduledMeetingDao().updateBuilder();
            updateBuilder.updateColumnValue("readStatus", 1);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }


    /**
     * 删除通知
     *
     * @param notifications
     */
    public void deleteNotifications(List<Notification> notifications) {
        // Deletes one at a time; the first SQLException stops the remaining deletes.
        try {
            for (Notification notification : notifications) {
                this.getDbHelper().getNotificationDao().delete(notification);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 查询本地存储中最后一次通知日期
     *
     * @return
     */
    public long getLastNotificationTimestamp() {
        // Delegates to the helper without any exception handling, so it needs a bound helper.
        return this.getDbHelper().getUserLastNotifTime();
    }

    public long getLastSyncDataTimestamp() {
        // Delegates to the helper; it needs a bound helper as well.
        return this.getDbHelper().getUserLastSyncDataTime();
    }

    public Enterprise getEnterprise() {
        // Returns the first row of all enterprises in DAO order, or null when none exist or on
        // SQLException.
        try {
            List<Enterprise> enterpriseList = this.getDbHelper().getEnterpriseDao().queryForAll();
            if (enterpriseList != null && !enterpriseList.isEmpty()) {
                return enterpriseList.get(0);
            }
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setUserLastSyncEnterpriseContactVersion(long time) {
        // Upserts the fixed row id 1. An existing flag is updated in place; otherwise a new flag
        // with id 1 is created carrying only this version.
        try {
            LastSyncDataFlag flag = this.getDbHelper().getLastSyncDataFlagDao().queryForId(1l);
            if (flag != null) {
                flag.setLastSyncEnContactVersion(time);
                this.getDbHelper().getLastSyncDataFlagDao().update(flag);
            } else {
                flag = new LastSyncDataFlag();
                flag.setId(1l);
                flag.setLastSyncEnContactVersion(time);
                this.getDbHelper().getLastSyncDataFlagDao().create(flag);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    public UserProfile getContactById(long id) {
        UserProfile userProfile = null;

        try {
            // Primary-key lookup. The contact save methods use a null result to decide which
            // profiles are new.
            userProfile = this.getDbHelper().getUserProfileDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return userProfile;
    }

    /**
     * 保存或更新联系人信息
     *
     * @param userProfile 联系人信息
     */
    public void createOrUpdateContact(UserProfile userProfile) {
        // Inserts or replaces the profile by id without changing its state.
        try {
            this.getDbHelper().getUserProfileDao().createOrUpdate(userProfile);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void saveRequestedFriend(UserProfile friend) {
        try {
            // State 1 is forced whether or not the profile already exists, so the profile appears
            // in getRequestContacts.
            friend.setState(1);
            this.getDbHelper().getUserProfileDao().createOrUpdate(friend);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void saveRequestedByNemoNumber(UserProfile friend) {
        try {
            // State 8 is forced unconditionally, replacing any state already stored for this
            // profile.
            friend.setState(8);
            this.getDbHelper().getUserProfileDao().createOrUpdate(friend);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public List<NemoCircle> queryNemoCircle() {
        // All circles in ascending id order; null on SQLException.
        List<NemoCircle> nemoCircleList = null;

        try {
            QueryBuilder<NemoCircle, Long> queryBuilder = this.getDbHelper().getNemoCircleDao().queryBuilder();
            queryBuilder.orderBy("id", true);
            nemoCircleList = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return nemoCircleList;
    }

    public long countNemoCircle() {
        long result = 0;
        try {
            // Counts every circle row; 0 on SQLException. isAdminOrIsPrivacyOnlyOneNemo relies on
            // this count.
            result = this.getDbHelper().getNemoCircleDao().queryBuilder().countOf();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return result;
    }

    /**
     * 根据Nemo交流圈id查询
     *
     * @param id Nemo交流圈id
     * @return
     */
    public NemoCircle queryNemoCircleById(long id) {
        // Primary-key lookup; null when missing or on SQLException.
        NemoCircle circle = null;

        try {
            circle = this.getDbHelper().getNemoCircleDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return circle;
    }

    /**
     * 根据管理员id查询Nemo交流圈
     *
     * @param id
     * @return
     */
    public List<NemoCircle> queryNemoCircleByManagerId(long id) {
        // An empty list when the user manages nothing, and null on SQLException.
        // deleteContactRelatedData tells these two cases apart.
        List<NemoCircle> list = null;
        try {
            list = this.getDbHelper().getNemoCircleDao().queryBuilder().where().eq("manager_id", id).query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return list;
    }

    /**
     * 根据设备id查询Nemo交流圈
     *
     * @param deviceId
     * @return
     */
    public List<NemoCircle> queryNemoCircleByDeviceId(long deviceId) {
        // Circles whose nemo_id equals deviceId; null on SQLException.
        List<NemoCircle> list = null;
        try {
            list = this.getDbHelper().getNemoCircleDao().queryBuilder().where().eq("nemo_id", deviceId).query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return list;
    }

    /**
     * 保存或更新Nemo交流圈
     *
     * @param circle
     */
    public void createOrUpdateNemoCircle(NemoCircle circle) {
        // Inserts or replaces the circle by its id; the membership tables are not touched.
        try {
            this.getDbHelper().getNemoCircleDao().createOrUpdate(circle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据设备id更新用户隐私模式
     *
     * @param deviceId
     * @param userId
     * @param privacy
     */
    public void updateUserNemoCirclePrivacyByDeviceId(Long deviceId, Long userId, Boolean privacy) {
        // Updates user privacy in the first circle whose nemo id equals deviceId, then stops, so
        // any later matching circles are left unchanged.
        List<NemoCircle> nemoCircles = this.queryNemoCircleByDeviceId(deviceId);
        for (NemoCircle ncircle : nemoCircles) {
            if (ncircle.getNemo().getId() == deviceId) {
                this.updateUserNemoCirclePrivacy(ncircle.getId(), userId, privacy);
                break;
            }
        }

    }

    /**
     * 根据设备id更新视频通话隐私模式
     *
     * @param deviceId
     * @param userId
     * @param privacy
     */
    public void updateDeviceNemoCirclePrivacyByDeviceId(Long deviceId, Long userId, Boolean privacy) {
        // Same search as updateUserNemoCirclePrivacyByDeviceId, but it updates device membership
        // privacy for the first matching circle.
        List<NemoCircle> nemoCircles = this.queryNemoCircleByDeviceId(deviceId);
        for (NemoCircle ncircle : nemoCircles) {
            if (ncircle.getNemo().getId() == deviceId) {
                this.updateDeviceNemoCirclePrivacy(ncircle.getId(), userId, privacy);
                break;
            }
        }

    }

    /**
     * 根据交流圈id更新用户隐私模式
     *
     * @param circleId
     * @param userId
     * @param privacy
     */
    public void updateUserNemoCirclePrivacy(Long circleId, Long userId, Boolean privacy) {

        // Loads the circle, then queries user memberships by passing the circle object for
        // circle_id. ORMLite matches a foreign field by the object's id. Every membership whose
        // user id equals userId gets the new privacy value. An unknown circle changes nothing.
        try {
            NemoCircle nemoCircle = this.getDbHelper().getNemoCircleDao().queryForId(circleId);
            if (nemoCircle != null) {
                List<UserNemoCircle> nemoCircles = this.getDbHelper().getUserNemoCircle()
                        .queryForEq("circle_id", nemoCircle);
                if (nemoCircles != null && nemoCircles.size() > 0) {
                    for (UserNemoCircle ncircle : nemoCircles) {
                        if (ncircle.getUser().getId() == userId) {
                            ncircle.setPrivacy(privacy);
                            this.getDbHelper().getUserNemoCircle().update(ncircle);
                        }
                    }
                }

            }

        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * 根据交流圈id更新视频通话隐私模式
     *
     * @param circleId
     * @param userId
     * @param privacy
     */
    public void updateDeviceNemoCirclePrivacy(Long circleId, Long userId, Boolean privacy) {

        // Same flow as updateUserNemoCirclePrivacy on device memberships. Here the userId argument
        // is compared with each membership's device id.
        try {
            NemoCircle nemoCircle = this.getDbHelper().getNemoCircleDao().queryForId(circleId);
            if (nemoCircle != null) {
                List<DeviceNemoCircle> nemoCircles = this.getDbHelper().getDeviceNemoCircle()
                        .queryForEq("circle_id", nemoCircle);
                if (nemoCircles != null && nemoCircles.size() > 0) {
                    for (DeviceNemoCircle ncircle : nemoCircles) {
                        if (ncircle.getDevice().getId() == userId) {
                            ncircle.setPrivacy(privacy);
                            this.getDbHelper().getDeviceNemoCircle().update(ncircle);
                        }
                    }
                }

            }

        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * 保存或更新用户Nemo交流圈
     *
     * @param nemoCircle
     */
    public void createOrUpdateUserNemoCircle(UserNemoCircle nemoCircle) {
        // Inserts or replaces the membership row by its id.
        try {
            this.getDbHelper().getUserNemoCircle().createOrUpdate(nemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 保存或更新设备Nemo交流圈
     *
     * @param nemoCircle
     */
    public void createOrUpdateDeviceNemoCircle(DeviceNemoCircle nemoCircle) {
        // Inserts or replaces the device membership row by its id.
        try {
            this.getDbHelper().getDeviceNemoCircle().createOrUpdate(nemoCircle);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据Nemo交流圈id删除所有数据
     *
     * @param nemoCircleId
     * @param deleteNemoCircle 是否删除Nemo交流圈信息本身
     */
    public void deleteNemoCircleData(long nemoCircleId, boolean deleteNemoCircle) {
        // Removes user memberships and then device memberships of the circle. When
        // deleteNemoCircle is true, it also removes the circle row and the circle's nemo device
        // row. SQLExceptions are swallowed without logging, so a failure leaves the earlier
        // deletes done. An unknown circle id does nothing.
        try {
            NemoCircle nemoCircle = this.getDbHelper().getNemoCircleDao().queryForId(nemoCircleId);

            if (nemoCircle != null) {
                // 删除用户绑定关系
                DeleteBuilder<UserNemoCircle, Long> deleteUserNemoCircle = this.getDbHelper().getUserNemoCircle()
                        .deleteBuilder();
                deleteUserNemoCircle.where().eq("circle_id", nemoCircle);
                deleteUserNemoCircle.delete();

                // 删除设备绑定关系
                DeleteBuilder<DeviceNemoCircle, Long> deleteDeviceNemoCircle = this.getDbHelper()
                        .getDeviceNemoCircle().deleteBuilder();
                deleteDeviceNemoCircle.where().eq("circle_id", nemoCircle);
                deleteDeviceNemoCircle.delete();

                if (deleteNemoCircle) {
                    this.getDbHelper().getNemoCircleDao().delete(nemoCircle);

                    if (nemoCircle.getNemo() != null) {
                        // Removes only the device row, not its other data. removeDevice calls this
                        // method, so its own later delete of the same device can affect zero rows.
                        this.removeDevicesByDeviceId(nemoCircle.getNemo().getId());
                    }
                }

            }
        } catch (SQLException e) {

        }
    }

    /**
     * 删除Nemo交流圈
     *
     * @param nemoCircle Nemo交流圈对象
     */
    public void deleteNemoCircle(NemoCircle nemoCircle) {
        // Clears both membership tables for the circle and then the circle row, but leaves the
        // nemo device row in place. A null circle is ignored, and SQLExceptions are swallowed
        // silently.
        try {
            if (nemoCircle != null) {
                // 删除用户绑定关系
                DeleteBuilder<UserNemoCircle, Long> deleteUserNemoCircle = this.getDbHelper().getUserNemoCircle()
                        .deleteBuilder();
                deleteUserNemoCircle.where().eq("circle_id", nemoCircle);
                deleteUserNemoCircle.delete();

                // 删除设备绑定关系
                DeleteBuilder<DeviceNemoCircle, Long> deleteDeviceNemoCircle = this.getDbHelper()
                        .getDeviceNemoCircle().deleteBuilder();
                deleteDeviceNemoCircle.where().eq("circle_id", nemoCircle);
                deleteDeviceNemoCircle.delete();

                this.getDbHelper().getNemoCircleDao().delete(nemoCircle);

            }

        } catch (SQLException e) {

        }
    }

    /**
     * 删除绑定设备
     *
     * @param deviceId 绑定设备id
     */
    public void removeDevice(long deviceId) {
        // Cascading removal of a device. Its circles are cleared through deleteNemoCircleData with
        // true, then the device row, its device memberships and its key events are removed. The
        // nested try blocks let the membership and event deletes run even if an earlier one fails.
        // An unknown device returns before any delete.
        try {
            UserDevice device = this.getDbHelper().getUserDeviceDao().queryForId(deviceId);
            if (device == null) {
                return;
            }
            List<NemoCircle> nemoCircles = this.queryNemoCircleByDeviceId(deviceId);
            if (nemoCircles != null) {
                for (NemoCircle circle : nemoCircles) {
                    this.deleteNemoCircleData(circle.getId(), true);
                }
            }

            this.getDbHelper().getUserDeviceDao().delete(device);

            try {
                // 删除设备绑定关系
                List<DeviceNemoCircle> deviceNemoCircles = this.getDbHelper().getDeviceNemoCircle()
                        .queryForEq("device_id", deviceId);

                this.getDbHelper().getDeviceNemoCircle().delete(deviceNemoCircles);
            } catch (SQLException e) {

            }

            try {
                List<KeyNemoEvent> events = this.getDbHelper().getKeyNemoEventDao().queryBuilder().where()
                        .eq("device", deviceId).query();
                this.getDbHelper().getKeyNemoEventDao().delete(events);
            } catch (SQLException e) {
                L.e("sql error", e);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * 根据设备码清除设备绑定关系
     *
     * @param deviceId
     */
    public void removeDevicesByDeviceId(long deviceId) {
        try {
            UserDevice device = this.getDbHelper().getUserDeviceDao().queryForId(deviceId);
            if (device != null) {
                this.getDbHelper().getUserDeviceDao().delete(device);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据id查询用户设备
     *
     * @param id 设备码
     * @return
     */
    public UserDevice getDeviceById(long id) {
        // Primary-key lookup; null when the device is missing or on SQLException.
        UserDevice device = null;

        try {
            device = this.getDbHelper().getUserDeviceDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return device;
    }

    /**
     * 保存或更新用户设备
     *
     * @param device
     */
    public void createOrUpdateDevice(UserDevice device) {
        // Inserts or replaces the device row by its id.
        try {
            this.getDbHelper().getUserDeviceDao().createOrUpdate(device);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 更新用户设备
     *
     * @param device
     */
    public void updateDevice(UserDevice device) {
        // Updates an existing row only; a device not yet stored is not inserted.
        try {
            this.getDbHelper().getUserDeviceDao().update(device);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 保存关键事件
     *
     * @param event
     */
    public void createIfNotExistsKeyEvent(KeyNemoEvent event) {
        // ORMLite createIfNotExists leaves an existing row with the same id unchanged, unlike
        // createOrUpdate.
        try {
            this.getDbHelper().getKeyNemoEventDao().createIfNotExists(event);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据id查询KeyEvent
     *
     * @param id
     * @return
     */
    public KeyNemoEvent queryKeyEventById(long id) {
        // Primary-key lookup; it gives the same result as getKeyNemoEvent.
        KeyNemoEvent event = null;

        try {
            event = this.getDbHelper().getKeyNemoEventDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return event;
    }

    /**
     * 根据设备码查询KeyEvents
     *
     * @param deviceId
     * @return
     */
    public List<KeyNemoEvent> queryKeyEventByDeviceId(long deviceId) {
        // Returns every event of the device, whatever its type or order, unlike getKeyNemoEvents,
        // which keeps only type 1 ordered newest first.
        List<KeyNemoEvent> list = null;
        try {
            list = this.getDbHelper().getKeyNemoEventDao().queryBuilder().where().eq("device", deviceId).query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return list;
    }

    /**
     * 保存关键事件
     *
     * @param event
     */
    public void saveTopKeyEvent(KeyNemoEvent event) {
        // A known event id is overwritten in place. A new event first trims the device's type-1
        // list to make room. The cap is the integer before the first "/" in the config's
        // autoRecord, or 10 when that is zero or less. At or over the cap, entries from index
        // cap-1 onward, the oldest, are deleted. Example: "5/7" with 7 stored deletes indexes 4–6
        // and keeps 4, and the insert makes 5. A missing config or a non-numeric prefix throws
        // past the SQLException handler.
        try {
            KeyNemoEvent keyEvent = this.getDbHelper().getKeyNemoEventDao().queryForId(event.getId());
            if (keyEvent != null) {
                this.getDbHelper().getKeyNemoEventDao().createOrUpdate(event);
            } else {
                List<KeyNemoEvent> events = this.getKeyNemoEvents(event.getDevice());
                if(events!=null){
                    Config config = this.getUserDeviceConfigById(event.getDevice());

                    int count = Integer.valueOf(config.getAutoRecord().split("/")[0]);
                    if(count<=0){
                        count = MAX_NEMO_KEY_EVENTS;
                    }
                    if(events.size()>=count){
                        // Starting the cut at cap-1 leaves one slot free for the event created
                        // below.
                        List<KeyNemoEvent> deleteEvents = events.subList(count-1, events.size());
                        this.getDbHelper().getKeyNemoEventDao().delete(deleteEvents);
                    }
                }
                this.getDbHelper().getKeyNemoEventDao().create(event);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * If the write fails for any reason, the table is emptied and the write is retried once, and a
     * failed retry is only printed. The cached login row is cleared afterwards, whatever the
     * outcome.
     */
    public void saveServerConfigResp(ServerConfigResponse loginResponse) {
        try {
            this.getDbHelper().getServerConfigRespDao().createOrUpdate(loginResponse);
        } catch (Exception e) {
            L.e("sql error", e);
            try {
                DeleteBuilder<ServerConfigResponse, Long> deleteBuilder = this.getDbHelper().getServerConfigRespDao()
                        .deleteBuilder();
                deleteBuilder.delete();
                this.getDbHelper().getServerConfigRespDao().createOrUpdate(loginResponse);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
        this.clearCachedUserInfo();
    }

    /**
     * Empties the whole key-event table for all devices, then inserts the given events one by one
     * outside a batch. A failure partway leaves only the events created before it.
     */
    public void updatedAllKeyEvents(List<KeyNemoEvent> events) {
        try {
            this.getDbHelper().getKeyNemoEventDao().deleteBuilder().delete();
            for (KeyNemoEvent event : events) {
                this.getDbHelper().getKeyNemoEventDao().create(event);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 删除联系人相关数据
     *
     * @param userId 联系人ID
     * @return 删除结果：1 Nemo交流圈； 4 联系人；
     */
    public int deleteContactRelatedData(long userId) {
        // Returns a bitmask. Bit 1 is set when the managed-circle query returned a list, even an
        // empty one. Bit 4 is set when a stored profile was deleted. Example: a stored user
        // managing no circles gives 1 | 4 = 5. The user's circle memberships are deleted last, and
        // SQLExceptions in both later steps are swallowed silently.
        int result = 0;
        // 删除与联系人相关的NemoCircle
        List<NemoCircle> nemoCircles = this.queryNemoCircleByManagerId(userId);
        if (nemoCircles != null) {
            for (NemoCircle circle : nemoCircles) {
                this.deleteNemoCircleData(circle.getId(), true);
            }

            result |= 1;
        }

        // 从联系人数据表中删除联系人
        try {
            if (this.getContactById(userId) != null) {
                // The profile is fetched a second time for the delete; the row is removed by its
                // id.
                this.getDbHelper().getUserProfileDao().delete(this.getContactById(userId));
                result |= 4;
            }

        } catch (SQLException e) {

        }

        // 删除用户绑定关系
        try {
            // Removes the user's memberships in circles managed by others, which the circle
            // cleanup above does not reach.
            List<UserNemoCircle> circles = this.getDbHelper().getUserNemoCircle().queryForEq("user_id", userId);
            this.getDbHelper().getUserNemoCircle().delete(circles);
        } catch (SQLException e) {

        }
        return result;
    }

    /**
     * 删除用户隐私信息
     *
     * @param circles
     */
    public void deleteUserNemoCircle(List<UserNemoCircle> circles) {
        // Deletes the given membership rows by their ids.
        try {
            this.getDbHelper().getUserNemoCircle().delete(circles);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * 删除视频设置信息
     *
     * @param deviceCircles
     */
    public void deleteDeviceNemoCircle(List<DeviceNemoCircle> deviceCircles) {
        // Deletes the given device membership rows by their ids.
        try {
            this.getDbHelper().getDeviceNemoCircle().delete(deviceCircles);
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * 更新视频收藏状态
     *
     * @param vodId      NemoVod的id
     * @param id         KeyEvent的id
     * @param favorities
     */
    public void updateEventFavorities(long vodId, long id, boolean favorities) {
        // Order matters here. The event gets its favorite flag and favoriteId before
        // saveVodToFavorite builds a VodFile from it, so that file carries the new favoriteId.
        // Only then is the event row updated. A missing event throws a NullPointerException, which
        // is logged, and nothing is saved.
        try {
            KeyNemoEvent event = this.getDbHelper().getKeyNemoEventDao().queryForId(id);
            event.setFavority(favorities);
            event.setFavoriteId(vodId);
            saveVodToFavorite(event);// 同步VodFile的favoriteId!
            this.getDbHelper().getKeyNemoEventDao().update(event);
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Clears only the favorite flag. The favoriteId and any VodFile saved for the event stay, and
     * an unknown id does nothing.
     */
    public void removeAutoRecordEventFavoritieStatus(long eventId) {
        try {
            KeyNemoEvent event = this.getDbHelper().getKeyNemoEventDao().queryForId(eventId);
            if(event != null){
                event.setFavority(false);
                this.getDbHelper().getKeyNemoEventDao().update(event);
            }
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }


    /**
     * 设置Key Nemo Event 为已播放状态
     * @param id
     * @return
     */
    public KeyNemoEvent setKeyNemoEventPlayed(long id) {
        // Returns the event with played set, or null on SQLException. An unknown id throws a
        // NullPointerException at the setter, which this handler does not catch.
        KeyNemoEvent event = null;

        try {
            event = this.getDbHelper().getKeyNemoEventDao().queryForId(id);
            event.setPlayed(true);
            this.getDbHelper().getKeyNemoEventDao().update(event);
        } catch (SQLException e) {
            L.e("sql error", e);
            event = null;
        }

        return event;
    }

    /**
     * Binds the helper lazily through checkNeedLogin the first time. When that reports a login is
     * needed, this call returns null, even if checkNeedLogin did bind the field. Later calls then
     * return the bound helper.
     */
    final UserDBHelper getDbHelper() {
        if (dbHelper == null) {
            if (this.checkNeedLogin()) {
                return null;
            }
        }
        return dbHelper;
    }

    public void initDbHelper(long userID) {
        // Replaces the bound helper with the helper DBManager returns for userID.
        dbHelper = DBManager.getDBHelper(userID);
    }

    /**
     * Keeps the locally stored readStatus when the notification already exists and updates the
     * rest from the incoming object. A new id is inserted with the incoming status.
     * createOrUpdateNotification instead overwrites the status.
     */
    public void createOrUpdateNotificationWithReadStatusCheck(Notification ntfy){
        try {
            List<Notification> nfs = this.getDbHelper().getNotificationDao().queryForEq("id", ntfy.getId());
            if(nfs!=null && nfs.size()>0){
                ntfy.setReadStatus(nfs.get(0).getReadStatus());
                this.getDbHelper().getNotificationDao().update(ntfy);
            }else{
                this.getDbHelper().getNotificationDao().create(ntfy);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }
    /**
     * 保存或更新推送通知
     *
     * @param ntfy
     */
    public void createOrUpdateNotification(Notification ntfy) {
        // Inserts or replaces by id, including readStatus, so a read notification can become
        // unread again.
        try {
            this.getDbHelper().getNotificationDao().createOrUpdate(ntfy);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Goes through the helper's own profile methods instead of the DAO and has no exception
     * handling. State 4 makes the profile appear in getContacts, and an unknown user is ignored.
     */
    public void updateToFriend(long userId) {
        UserProfile userProfile = this.getDbHelper().getUserProfile(userId);
        if (userProfile != null) {
            userProfile.setState(4);
            this.getDbHelper().createOrUpdateUserProfile(userProfile);
        }
    }

    /**
     * Updates exactly these eight columns on rows with the notification's id and leaves all other
     * columns unchanged. No row is created when the id is missing.
     */
    public void updateNotificationWhenFriendReqFinish(Notification ntfy) {
        try {
            UpdateBuilder<Notification, Long> updateBuilder = this.getDbHelper().getNotificationDao().updateBuilder();
            updateBuilder.updateColumnValue("needSysNotify", ntfy.isNeedSysNotify());
            updateBuilder.updateColumnValue("picture", ntfy.getPicture());
            updateBuilder.updateColumnValue("type", ntfy.getType());
            updateBuilder.updateColumnValue("displayActionButton", ntfy.isDisplayActionButton());
            updateBuilder.updateColumnValue("timestamp", ntfy.getTimestamp());
            updateBuilder.updateColumnValue("readStatus", ntfy.getReadStatus());
            updateBuilder.updateColumnValue("content", ntfy.getContent());
            updateBuilder.updateColumnValue("actionText", ntfy.getActionText());
            updateBuilder.where().eq("id", ntfy.getId());
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * True when at least one notification has this id; false on SQLException.
     */
    public boolean existNotification(String id) {
        boolean result = false;

        try {
            QueryBuilder<Notification, Long> queryBuilder = this.getDbHelper().getNotificationDao().queryBuilder();
            queryBuilder.where().eq("id", id);

            if (queryBuilder.countOf() > 0l) {
                result = true;
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }

        return result;
    }

    /**
     * Delegates to the helper; it needs a bound helper.
     */
    public void updateLastNotifTime(long newTimestamp) {
        this.getDbHelper().setUserLastNotifTime(newTimestamp);
    }

    /**
     * Delegates to the helper; it needs a bound helper.
     */
    public void updateLastSyncDataTime(long newTimestamp) {
        this.getDbHelper().setUserLastSyncDataTime(newTimestamp);
    }

    /**
     * 更新收藏视频的公开ID
     * @param favoriteId
     * @param hasReadDeviceId
     * @param publicId
     */
    public void updateVodPublicUrl(long favoriteId, long hasReadDeviceId, String publicId) {
        // Sets publicID on the first file with this favoriteId. SQLExceptions are swallowed
        // silently, and an unknown favoriteId changes nothing.
        try {
            VodFile file = getVodFileByFavoriteId(favoriteId);
            if(file != null){
                file.setPublicID(publicId);
                this.getDbHelper().getVodFileDao().update(file);
            }
        } catch (SQLException e) {

        }
    }

    /**
     * Looks the file up by primary key, unlike updateFavoriteDisplayName, which matches
     * favoriteId. Errors are swallowed silently.
     */
    public void updateVodDisplayName(long vodId, String displayName) {
        try {
            VodFile file = this.getDbHelper().getVodFileDao().queryForId(vodId);
            if(file != null){
                file.setDisplayName(displayName);
                this.getDbHelper().getVodFileDao().update(file);
            }
        } catch (SQLException e) {

        }

    }

    /**
     * Renames the first file whose favoriteId equals fileId; an unknown id changes nothing.
     */
    public void updateFavoriteDisplayName(long fileId, String displayName) {
        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().eq("favoriteId", fileId);
            VodFile file = queryBuilder.queryForFirst();
            if(file != null){
                file.setDisplayName(displayName);
                this.getDbHelper().getVodFileDao().update(file);
            }
        } catch (SQLException e) {

        }
    }

    /**
     * Renames by device primary key; a missing device and any SQLException are both ignored.
     */
    public void updateNemoName(String nemoName, long nemoDeviceId) {
        try {
            UserDevice device = this.getDbHelper().getUserDeviceDao().queryForId(nemoDeviceId);
            if(device != null){
                device.setDisplayName(nemoName);
                this.getDbHelper().getUserDeviceDao().update(device);
            }
        } catch (SQLException e) {

        }
    }


    /**
     * Requires a logged-in user. Returns true only when the device exists and its owner id equals
     * the login user's id; false when it is missing or on SQLException.
     */
    public boolean isMyDevice(long nemoDeviceId){
        long loginUserId = this.getLoginUser().getId();
        boolean result = false;

        try {
            UserDevice device = this.getDbHelper().getUserDeviceDao().queryForId(nemoDeviceId);
            return device!=null && device.getUserProfileID() == loginUserId;

        } catch (SQLException e) {

        }
        return result;
    }

    /**
     * A null album is ignored; otherwise the album is inserted or replaced by its id.
     */
    public void createOrUpdateAlbum(Album album) {
        if (album != null) {
            try {
                this.getDbHelper().getAlbumDao().createOrUpdate(album);
            } catch (Exception e) {
                L.e("sql error when save nemo album ", e);
            }
        }
    }

    /**
     * 保存或更新相册文件
     *
     * @param albumItem
     */
    public void createOrUpdateAlbumItem(AlbumItem albumItem) {
        // A null item is ignored; otherwise the item is inserted or replaced by its id.
        if (albumItem != null) {
            try {
                this.getDbHelper().getAlbumItemDao().createOrUpdate(albumItem);
            } catch (Exception e) {
                L.e("sql error when save nemo album ", e);
            }
        }
    }

    /**
     * All items are written in one batch; a null list is skipped.
     */
    public void createOrUpdateAlbumItems(final List<AlbumItem> albumItemList) {
        if (albumItemList != null) {
            try {
                this.getDbHelper().getAlbumItemDao().callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        for (AlbumItem item : albumItemList) {
                            DatabaseAccessor.this.getDbHelper().getAlbumItemDao().createOrUpdate(item);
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
     * 根据记录id删除相册
     *
     * @param recordId
     */
    public void deleteAlbum(String recordId) {
        // Removes the album rows and then the item rows that share the record id. If the first
        // delete fails, the items are kept.
        try {
            DeleteBuilder<Album, Long> albumBuilder = this.getDbHelper().getAlbumDao().deleteBuilder();
            albumBuilder.where().eq("recordid", recordId);
            albumBuilder.delete();

            DeleteBuilder<AlbumItem, Long> albumItemBuilder = this.getDbHelper().getAlbumItemDao().deleteBuilder();
            albumItemBuilder.where().eq("recordid", recordId);
            albumItemBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }

    /**
     * 根据nemo id删除相册
     *
     * @param deviceId
     */
    public void deleteAlbumByNemoId(long deviceId) {
        // Removes album rows only; their items stay in the item table.
        try {
            DeleteBuilder<Album, Long> albumBuilder = this.getDbHelper().getAlbumDao().deleteBuilder();
            albumBuilder.where().eq("nemoid", deviceId);
            albumBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }

    }


    /**
     * 保存记录
     *
     * @param albumItemList
     */
    public void createOrUpdateAlbumAndItems(boolean hasRead, final Album album, final List<AlbumItem> albumItemList) {
        // When hasRead is true, the stored read flag is carried onto the incoming album, and the
        // stored album and its items are deleted before saving. Example: stored album read,
        // incoming unread, hasRead true: the saved album is read. With hasRead false, both are
        // upserted over whatever exists.
        if (albumItemList != null && album != null) {
            if (hasRead) {
                Album originAlbum = queryAlbumByRecordId(album.getRecordid());
                if (originAlbum != null) {
                    album.setHasRead(originAlbum.isHasRead());
                }

                this.deleteAlbum(album.getRecordid());
            }

            createOrUpdateAlbum(album);
            createOrUpdateAlbumItems(albumItemList);
        }
    }

    /**
     * 从接口拉取信息保存到本地
     * @param nemoId
     * @param albums
     * @param albumRestDataList
     */
    public void saveAlbumsFromApi(long nemoId, List<Album> albums, List<AlbumRestData> albumRestDataList) {
        // Syncs one device's albums with a server result. Each incoming album takes the read flag
        // of the local album with the same record id, replaces it, and drops its old items. Every
        // rest entry's items are then saved. Local albums missing from the server result are
        // deleted last. A null or empty album list returns at once, so nothing is pruned.
        if (albums == null || albums.size() == 0) {
            return;
        }

        List<Album> originAlbums = queryAlbums(nemoId);
        for (Album item : albums) {

            if (originAlbums != null && originAlbums.size() > 0) {
                for (Album originItem : originAlbums) {
                    if (originItem.getRecordid().equals(item.getRecordid())) {
                        item.setHasRead(originItem.isHasRead());
                        break;
                    }
                }
            }
            // Deleting before the re-save also drops the old items; they come back only from the
            // item loop below, which must run after this loop.
            this.deleteAlbum(item.getRecordid());
            this.createOrUpdateAlbum(item);
        }

        for (AlbumRestData restData : albumRestDataList) {
            this.createOrUpdateAlbumItems(restData.getItems());
        }

        if (originAlbums != null && originAlbums.size() > 0) {
            for (Album originItem : originAlbums) {
                boolean found = false;
                for (Album item : albums) {
                    if (originItem.getRecordid().equals(item.getRecordid())) {
                        found = true;
                        break;
                    }
                }
                // A local album is deleted only when no incoming album has its record id.
                if (!found) {
                    this.deleteAlbum(originItem.getRecordid());
                }
            }
        }
    }

    /**
     * 根据nemoid查询相册
     *
     * @param deviceId
     * @return
     */
    public List<Album> queryAlbums(long deviceId) {
        // Albums of one device, newest timestamp first; null on SQLException.
        List<Album> albums = null;

        try {
            QueryBuilder<Album, Long> queryBuilder = this.getDbHelper().getAlbumDao().queryBuilder();
            queryBuilder.where().eq("nemoid", deviceId);
            queryBuilder.orderBy("timestamp", false);
            albums = queryBuilder.query();
        } catch (SQLException e) {
            L.e("queryAlbums sql error", e);
        }
        return albums;
    }

    /**
     * 根据id查询本地上传记录
     *
     * @param deviceId
     * @return
     */
    public List<UploadFile> queryUploadFiles(long deviceId) {
        // Upload records of one device, highest id first; null on SQLException.
        List<UploadFile> uploadFiles = null;

        try {
            QueryBuilder<UploadFile, Long> queryBuilder = this.getDbHelper().getUploadFileDao().queryBuilder();
            queryBuilder.where().eq("nemoId", deviceId);
            queryBuilder.orderBy("id", false);
            uploadFiles = queryBuilder.query();
        } catch (SQLException e) {
            L.e("queryUploadFiles sql error", e);
        }
        return uploadFiles;
    }

    /**
     * Counts unread files of the device that have no meetingRoomId, so meeting-room videos are
     * excluded.
     */
    public long countUnreadVodFile(long deviceId) {
        long count = 0l;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> wherer = queryBuilder.where();
            wherer.eq("device", deviceId);
            wherer.and().eq("hasRead", false);
            wherer.and().isNull("meetingRoomId");
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
        }
        return count;
    }

    /**
     * 统计未读的云会议室视频数量
     * @return
     */
    public long countUnreadCMRVods() {
        // Counts unread files that have a meetingRoomId, for every room.
        long count = 0l;
        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> wherer = queryBuilder.where();
            wherer.eq("hasRead", false);
            wherer.and().isNotNull("meetingRoomId");
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
        }

        return count;
    }

    /**
     * Counts unread files not on deviceId and not operated by the login user, so it requires a
     * logged-in user. SQL NOT(eq) is false for NULL columns, so rows with a NULL operator are not
     * counted.
     */
    public long countUnreadVodFileExclued(long deviceId) {
        long count = 0l;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> wherer = queryBuilder.where();
            wherer.not().eq("device", deviceId);
            wherer.and().eq("hasRead", false);
            wherer.and().not().eq("operator", this.getLoginUser().getId());
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadVodFile sql error", e);
        }
        return count;
    }

    /**
     * Unread albums of the device that were not operated by the login user; it requires a
     * logged-in user.
     */
    public long countUnreadAlbum(long deviceId) {
        long count = 0l;

        try {
            QueryBuilder<Album, Long> queryBuilder = this.getDbHelper().getAlbumDao().queryBuilder();
            Where<Album, Long> wherer = queryBuilder.where();
            wherer.eq("nemoid", deviceId);
            wherer.and().eq("hasRead", false);
            wherer.and().not().eq("operator", this.getLoginUser().getId());
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadAlbum sql error", e);
        }
        return count;
    }

    /**
     * Unread albums on all devices not operated by the login user; it feeds getDeskTopBadgeCount.
     */
    public long countUnreadAlbum() {
        long count = 0l;
        try {
            QueryBuilder<Album, Long> queryBuilder = this.getDbHelper().getAlbumDao().queryBuilder();
            Where<Album, Long> wherer = queryBuilder.where();
            wherer.eq("hasRead", false);
            wherer.and().not().eq("operator", this.getLoginUser().getId());
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("countUnreadAlbum sql error", e);
        }
        return count;
    }

    /**
     * 更新视频为已读状态
     *
     * @param deviceId
     */
    public void updateVodFileReadStatus(long deviceId, boolean hasRead) {
        // Sets the read flag on every non-meeting-room file of the device.
        try {
            UpdateBuilder<VodFile, Long> updateBuilder = this.getDbHelper().getVodFileDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", hasRead);
            Where<VodFile, Long> wherer = updateBuilder.where();
            wherer.eq("device", deviceId);
            wherer.and().isNull("meetingRoomId");
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 更新全部已读
     * @param hasRead
     */
    public void updateCMRVodReadStatus(boolean hasRead) {
        // Sets the read flag on every file that has a meetingRoomId.
        try {
            UpdateBuilder<VodFile, Long> updateBuilder = this.getDbHelper().getVodFileDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", hasRead);
            Where<VodFile, Long> wherer = updateBuilder.where();
            wherer.isNotNull("meetingRoomId");
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据云会议室id删除VOD
     *
     * @param mrCode
     */
    public void clearCMRVodsByCMRId(String mrCode) {
        // Removes every file of that meeting room.
        try {
            DeleteBuilder<VodFile, Long> deleteBuilder = this.getDbHelper().getVodFileDao().deleteBuilder();
            deleteBuilder.where().eq("meetingRoomId", mrCode);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes every scheduled meeting whose id column matches.
     */
    public void deleteScheduledMeetingById(String id){
        try {
            DeleteBuilder<ScheduledMeeting, Long> deleteBuilder = this.getDbHelper().getScheduledMeetingDao().deleteBuilder();
            deleteBuilder.where().eq("id", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Inserts or replaces by id, overwriting readStatus as well.
     */
    public void saveOrUpdateScheduledMeeting(ScheduledMeeting meeting){
        try {
            this.getDbHelper().getScheduledMeetingDao().createOrUpdate(meeting);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Copies the stored readStatus onto the incoming meeting before the upsert, so a meeting
     * already read stays read; a new meeting keeps its incoming status.
     */
    public void saveOrUpdateScheduledMeetingWithCheckReadStatus(ScheduledMeeting schMeeting){
        try {
            ScheduledMeeting originMeeting = queryScheduledMeetingById(schMeeting.getId());
            if(originMeeting != null){
                schMeeting.setReadStatus(originMeeting.getReadStatus());
            }
            this.getDbHelper().getScheduledMeetingDao().createOrUpdate(schMeeting);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * First meeting with this id, or null.
     */
    public ScheduledMeeting queryScheduledMeetingById(String id){
        ScheduledMeeting scheduledMeeting = null;

        try {
            QueryBuilder<ScheduledMeeting, Long> queryBuilder = this.getDbHelper().getScheduledMeetingDao().queryBuilder();
            queryBuilder.where().eq("id", id);
            scheduledMeeting = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return scheduledMeeting;
    }

    /**
     * 更新相册为已读状态
     *
     * @param deviceId
     */
    public void updateAlbumReadStatus(long deviceId, boolean hasRead) {
        // Sets the read flag on every album of the device.
        try {
            UpdateBuilder<Album, Long> updateBuilder = this.getDbHelper().getAlbumDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", hasRead);
            updateBuilder.where().eq("nemoid", deviceId);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据记录id查询相册
     *
     * @param recordId
     * @return
     */
    public Album queryAlbumByRecordId(String recordId) {

        // First album with this record id, or null when none match or on SQLException.
        try {
            QueryBuilder<Album, Long> queryBuilder = this.getDbHelper().getAlbumDao().queryBuilder();
            queryBuilder.where().eq("recordid", recordId);
            List<Album> queryList = queryBuilder.query();
            if (queryList != null && queryList.size() > 0) {
                return queryList.get(0);
            }
        } catch (SQLException e) {
            L.e("queryAlbums sql error", e);
        }
        return null;
    }

    /**
     * 根据记录id查询文件项
     *
     * @param recordId
     * @return
     */
    public List<AlbumItem> queryAlbumItemByRecordID(String recordId) {
        // Items of one record in ascending timestamp order; null on SQLException.
        List<AlbumItem> items = null;

        try {
            QueryBuilder<AlbumItem, Long> queryBuilder = this.getDbHelper().getAlbumItemDao().queryBuilder();
            queryBuilder.where().eq("recordid", recordId);
            queryBuilder.orderBy("timestamp", true);
            items = queryBuilder.query();
        } catch (SQLException e) {
            L.e("queryAlbumItemByRecordID sql error", e);
        }
        return items;
    }

    /**
     * 根据设备id查询视频
     *
     * @param deviceId
     * @return
     */
    public List<VodFile> queryVodFilesByNemoId(long deviceId) {
        // Non-meeting-room files of the device, newest startTime first.
        List<VodFile> vodfiles = null;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();

            Where<VodFile, Long> wherer = queryBuilder.where();
            wherer.eq("device", deviceId);
            wherer.and().isNull("meetingRoomId");

            queryBuilder.orderBy("startTime", false);
            vodfiles = queryBuilder.query();
        } catch (SQLException e) {
            L.e("queryVodfiles sql error", e);
        }
        return vodfiles;
    }

    /**
     * Files stored with device 0 and no meeting room, newest first.
     */
    public List<VodFile> queryHomelessVod() {
        List<VodFile> vodfiles = null;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> wherer = queryBuilder.where();
            wherer.eq("device", 0);
            wherer.and().isNull("meetingRoomId");

            queryBuilder.orderBy("startTime", false);
            vodfiles = queryBuilder.query();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return vodfiles;
    }

    /**
     * All meeting-room files, newest first; null on SQLException.
     */
    public List<VodFile> queryCMRVods() {
        List<VodFile> cmrMeetingVods = null;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().isNotNull("meetingRoomId");
            queryBuilder.orderBy("startTime", false);
            cmrMeetingVods = queryBuilder.query();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return cmrMeetingVods;
    }

    /**
     * Counts the rows that queryCMRVods would return.
     */
    public long countOfCMRVods() {
        long cmrMeetingVodCount = 0;
        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().isNotNull("meetingRoomId");
            cmrMeetingVodCount = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("queryHomelessVod sql error", e);
        }
        return cmrMeetingVodCount;
    }
    /**
     * The newest file with device 0 and no meeting room, or null.
     */
    public VodFile queryLatestHomelessVod() {
        VodFile file = null;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();

            Where<VodFile, Long> where = queryBuilder.where();
            where.eq("device", 0).and().isNull("meetingRoomId");
            queryBuilder.orderBy("startTime", false).limit(1l);
            file = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("queryLatestHomelessVod sql error", e);
        }
        return file;
    }

    /**
     * The newest meeting-room file, or null.
     */
    public VodFile queryLatestCMRVod() {
        VodFile file = null;

        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();

            Where<VodFile, Long> where = queryBuilder.where();
            where.isNotNull("meetingRoomId");
            queryBuilder.orderBy("startTime", false).limit(1l);
            file = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("queryLatestHomelessVod sql error", e);
        }
        return file;
    }

    /**
     * A null record is ignored; otherwise it is inserted or replaced by its id.
     */
    public void createOrUpdateUploadFile(UploadFile uploadFile) {
        if (uploadFile != null) {
            try {
                this.getDbHelper().getUploadFileDao().createOrUpdate(uploadFile);
            } catch (Exception e) {
                L.e("sql error saveUploadFile ", e);
            }
        }
    }

    /**
     * 根据上传状态查询本地上传记录
     *
     * @param status
     * @return
     */
    public List<UploadFile> queryUploadFile(String status) {
        // Upload records whose status equals the given string, in ascending id order; null on
        // SQLException.
        List<UploadFile> uploadFiles = null;
        try {
            QueryBuilder<UploadFile, Long> queryBuilder = this.getDbHelper().getUploadFileDao().queryBuilder();
            queryBuilder.where().eq("status", status);
            queryBuilder.orderBy("id", true);
            uploadFiles = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error getUploadFiles", e);
        }
        return uploadFiles;

    }

    /**
     * 删除上传记录
     *
     * @param id
     */
    public void deleteUploadFile(long id) {
        // Deletes by primary key; an unknown id removes nothing.
        try {
            this.getDbHelper().getUploadFileDao().deleteById(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据nemoid 和 记录id删除上传相册记录
     *
     * @param deviceId
     * @param recordId
     */
    public void deleteUploadFile(long deviceId, String recordId) {
        // Deletes rows that match both the device and the record id.
        try {
            DeleteBuilder<UploadFile, Long> deleteBuilder = this.getDbHelper().getUploadFileDao().deleteBuilder();
            Where<UploadFile, Long> wherer = deleteBuilder.where();
            wherer.eq("nemoId", deviceId);
            wherer.and().eq("recordid", recordId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据设备id删除上传记录
     *
     * @param deviceId
     */
    public void deleteUploadFileByNemoId(long deviceId) {
        // Removes every upload record of the device.
        try {
            DeleteBuilder<UploadFile, Long> deleteBuilder = this.getDbHelper().getUploadFileDao().deleteBuilder();
            deleteBuilder.where().eq("nemoId", deviceId);
            deleteBuilder.delete();

        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据设备码删除所有相关的家庭相册记录
     *
     * @param deviceId
     */
    public void deleteFamilyAlbumByNemoId(long deviceId) {
        // Each delete has its own try block, so a failure in one does not stop the next. Album
        // items are not removed, because deleteAlbumByNemoId only deletes album rows.
        this.deleteVodFileByDevice(deviceId);
        this.deleteAlbumByNemoId(deviceId);
        this.deleteUploadFileByNemoId(deviceId);
    }

    /**
     * 根据id查询上传记录
     *
     * @param id
     * @return
     */
    public UploadFile queryUploadFile(long id) {
        // Primary-key lookup; null when missing.
        UploadFile uploadFile = null;
        try {
            uploadFile = this.getDbHelper().getUploadFileDao().queryForId(id);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return uploadFile;
    }

    /**
     * 根据设备码和 记录id查询上传记录
     *
     * @param deviceId
     * @param recordId
     * @return
     */
    public UploadFile queryUploadFile(long deviceId, String recordId) {
        // First record matching both device and record id, or null.
        try {
            QueryBuilder<UploadFile, Long> queryBuilder = this.getDbHelper().getUploadFileDao().queryBuilder();
            Where<UploadFile, Long> wherer = queryBuilder.where();
            wherer.eq("nemoId", deviceId);
            wherer.and().eq("recordid", recordId);
            List<UploadFile> queryList = queryBuilder.query();
            if (queryList != null && queryList.size() > 0) {
                return queryList.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * 获取最后一次记录的相册记录
     *
     * @param deviceId
     * @return
     */
    public Album getLatestAlbum(long deviceId) {

        // The device's album with the newest timestamp, or null.
        try {
            QueryBuilder<Album, Long> queryBuilder = this.getDbHelper().getAlbumDao().queryBuilder();
            queryBuilder.where().eq("nemoid", deviceId);
            queryBuilder.orderBy("timestamp", false).limit(1l);
            List<Album> queryList = queryBuilder.query();
            if (queryList != null && queryList.size() > 0) {
                return queryList.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;

    }

    /**
     * 获取设备最新的一个视频
     *
     * @param deviceId
     * @return
     */
    public VodFile getLatestVodFile(long deviceId) {

        // The device's newest non-meeting-room file by its timestamp column, or null.
        try {
            QueryBuilder<VodFile, Long> queryBuilder = this.getDbHelper().getVodFileDao().queryBuilder();
            queryBuilder.where().eq("device", deviceId).and().isNull("meetingRoomId");
            queryBuilder.orderBy("timestamp", false).limit(1l);
            List<VodFile> queryList = queryBuilder.query();
            if (queryList != null && queryList.size() > 0) {
                return queryList.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;

    }

    /**
     * 获取设备最新的一条上传记录
     *
     * @param deviceId
     * @return
     */
    public UploadFile getLatestUploadFile(long deviceId) {
        // The device's upload record with the highest id, or null.
        try {
            QueryBuilder<UploadFile, Long> queryBuilder = this.getDbHelper().getUploadFileDao().queryBuilder();
            queryBuilder.where().eq("nemoId", deviceId);
            queryBuilder.orderBy("id", false).limit(1l);
            List<UploadFile> queryList = queryBuilder.query();
            if (queryList != null && queryList.size() > 0) {
                return queryList.get(0);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return null;

    }


    /**
     * 获取当前有效时间段的最新一条促销信息
     * @return
     */
    public Promotion getLatestPromotion(){
        // Returns the promotion active now, where startTime is at or before now and expireTime at
        // or after it, choosing the latest start. The catch of Exception also covers a null
        // helper, so this returns null rather than throwing.
        try {
            Dao<Promotion, Long> promotionDao = this.getDbHelper().getPromotionDao();
            if(promotionDao==null){
                return null;
            }
            QueryBuilder<Promotion, Long> queryBuilder = promotionDao.queryBuilder();
            Where<Promotion, Long> wherer = queryBuilder.where();
            long currentTime = System.currentTimeMillis();
            wherer.ge("expireTime", currentTime);
            wherer.and().le("startTime", currentTime);
            queryBuilder.orderBy("startTime", false).limit(1l);
            List<Promotion> queryList = queryBuilder.query();
            if (queryList != null && queryList.size() > 0) {
                return queryList.get(0);
            }
        } catch (Exception e) {
            L.e("sql error", e);
        }
        return null;
    }

    /**
     * Keeps only promotions whose startTime equals the argument and deletes the rest.
     */
    public void deleteOtherPromotionsExclude(long promotionStartTime) {
        try {
            DeleteBuilder<Promotion, Long> deleteBuilder = this.getDbHelper().getPromotionDao().deleteBuilder();
            deleteBuilder.where().not().eq("startTime", promotionStartTime);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Deletes every promotion row.
     */
    public void deleteAllPromotions(){
        try {
            this.getDbHelper().getPromotionDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Promotions are matched on startTime here. A stored promotion with the same start passes its
     * read flag to the incoming one. Both branches then upsert by id. Example: stored read,
     * incoming unread, same start: the saved promotion is read.
     */
    public void createOrUpdatePromotion(Promotion promot) {
        if (promot != null) {
            try {
                Dao<Promotion, Long> promotionDao = getDbHelper().getPromotionDao();
                QueryBuilder<Promotion, Long> queryBuilder = promotionDao.queryBuilder();
                queryBuilder.where().eq("startTime", promot.getStartTime());
                List<Promotion> queryList = queryBuilder.query();
                if (queryList != null && queryList.size() > 0) {//更新原来的数据
                    Promotion oldPromotion = queryList.get(0);
                    promot.setHasRead(oldPromotion.isHasRead());
                    getDbHelper().getPromotionDao().createOrUpdate(promot);
                }else{
                    getDbHelper().getPromotionDao().createOrUpdate(promot);
                }
            } catch (Exception e) {
                L.e("sql error", e);
            }
        }
    }


    /**
     * Marks every promotion as read.
     */
    public void updatePromotion2HasRead() {
        try {
            UpdateBuilder<Promotion, Long> updateBuilder = this.getDbHelper().getPromotionDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", true);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * 获取Layer规则
     * @return
     */
    public LayerOperation queryLayerOperation(){
        // Reads the single row at fixed id 1; null when it is missing.
        LayerOperation layerOperation = null;

        try {
            layerOperation = this.getDbHelper().getLayerOperationDao().queryForId(1l);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return layerOperation;
    }

    /**
     * First room whose id matches the string, or null.
     */
    public CloudMeetingRoom getCmr(String cmrId){
        CloudMeetingRoom cloudMeetingRoom = null;

        try {
            QueryBuilder<CloudMeetingRoom, Long> queryBuilder = this.getDbHelper().getCloudMeetingRoomDao().queryBuilder();
            queryBuilder.where().eq("id", cmrId);
            cloudMeetingRoom = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return cloudMeetingRoom;
    }

    /**
     * True when a room with this id exists; false on SQLException.
     */
    public boolean existCmr(String cmrId){
        boolean result = false;
        try {
            QueryBuilder<CloudMeetingRoom, Long> queryBuilder = this.getDbHelper().getCloudMeetingRoomDao().queryBuilder();
            queryBuilder.where().eq("id", cmrId);
            if(queryBuilder.countOf()>0){
                result = true;
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return result;
    }

    public List<CloudMeetingRoom> getCmrs(){
        // Starts as an immutable empty list, so a failed query returns something iterable that
        // callers must not add to.
        List<CloudMeetingRoom> cloudMeetingRoomList = Collections.emptyList();

        try {
            cloudMeetingRoomList = this.getDbHelper().getCloudMeetingRoomDao().queryBuilder().query();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return cloudMeetingRoomList;
    }

    /**
     * True when a stored room has this meeting number.
     */
    public boolean isMyCMRNumber(String dialNum){
        boolean result = false;
        try {
            QueryBuilder<CloudMeetingRoom, Long> queryBuilder = this.getDbHelper().getCloudMeetingRoomDao().queryBuilder();
            queryBuilder.where().eq("meetingNumber", dialNum);
            if(queryBuilder.countOf()>0){
                result = true;
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return result;
    }
    /**
     * Inserts or replaces the room by its id.
     */
    public void createOrUpdateCmr(CloudMeetingRoom cmr){
        try {
            this.getDbHelper().getCloudMeetingRoomDao().createOrUpdate(cmr);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Deletes the rooms whose id column matches.
     */
    public void deleteCmr(String cmrId){

        try {
            DeleteBuilder<CloudMeetingRoom, Long> deleteBuilder = this.getDbHelper().getCloudMeetingRoomDao().deleteBuilder();
            deleteBuilder.where().eq("id", cmrId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }

    }

    /**
     * Deletes every room row.
     */
    public void deleteCmr(){
        try {
            this.getDbHelper().getCloudMeetingRoomDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * 保存LayerOperation
     * @param layerOperation
     */
    public void createOrUpdateLayerOperation(LayerOperation layerOperation){
        // Inserts or replaces by id; queryLayerOperation reads only id 1.
        try {
            this.getDbHelper().getLayerOperationDao().createOrUpdate(layerOperation);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * 删除所有LayerOperation
     */
    public void deleteLayerOperation(){
        // Deletes every row.
        try {
            this.getDbHelper().getLayerOperationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * 将LayerOperation设置为已读状态
     */
    public void updateLayerOperation2HasRead(){
        // Updates only an existing row id 1; when it is missing, nothing is created.
        try {
            LayerOperation layerOperation = this.getDbHelper().getLayerOperationDao().queryForId(1l);
            if(layerOperation!=null){
                layerOperation.setHasRead(true);
                this.getDbHelper().getLayerOperationDao().createOrUpdate(layerOperation);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * 获取WelcomeOperation
     * @return
     */
    public WelcomeOperation queryWelcomeOperation(){
        // Reads from the system database rather than the per-user helper, so it does not need a
        // bound user.
        WelcomeOperation welcomeOperation = null;

        try {
            welcomeOperation = DBManager.getSysDbHelper().getWelcomeOperationDao().queryForId(1l);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return welcomeOperation;
    }

    /**
     * 查询所有通话记录
     * @return
     */
    public List<CallRecord> queryCallRecord(){
        // Oldest startTime first. The initial empty list is returned when the query throws.
        List<CallRecord> callRecords = new ArrayList<CallRecord>();
        try {
            QueryBuilder<CallRecord, Long> queryBuilder = this.getDbHelper().getCallRecordDao().queryBuilder();
            queryBuilder.orderBy("startTime", true);
            callRecords = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return callRecords;
    }

    /**
     * Counts every call record; deleteExpiredCallRecord uses this count for its 200-record
     * threshold.
     */
    public long countOfCallRecord(){
        long count = 0;
        try {

            QueryBuilder<CallRecord, Long> queryBuilder = this.getDbHelper().getCallRecordDao().queryBuilder();
            queryBuilder.orderBy("startTime", true);
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return count;
    }

    /**
     * First record dialed to this number, or null.
     */
    public CallRecord queryCallRecordByNumber(String number) {
        try {
            QueryBuilder<CallRecord, Long> queryBuilder = this.getDbHelper().getCallRecordDao().queryBuilder();
            Where<CallRecord, Long> wherer = queryBuilder.where();
            wherer.eq("dailNumber", number);
            List<CallRecord> callRecords = queryBuilder.query();
            if (callRecords != null && callRecords.size() > 0) {
                return callRecords.get(0);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return null;
    }

    /**
     * 将所有通话记录的hasRead置为0
     */
    public void updateCallRecordHasRead(){
        // Sets hasRead to 0 on every record.
        try {
            UpdateBuilder<CallRecord, Long> updateBuilder = this.getDbHelper().getCallRecordDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", 0);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }
    /**
     * 保存WelcomeOperation
     */
    public void createOrUpdateWelcomeOperation(WelcomeOperation welcomeOperation){
        // Writes to the system database, independent of the logged-in user.
        try {
            DBManager.getSysDbHelper().getWelcomeOperationDao().createOrUpdate(welcomeOperation);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * 删除所有WelcomeOperation
     */
    public void deleteWelcomeOperation(){
        // Deletes every welcome row in the system database.
        try {
            DBManager.getSysDbHelper().getWelcomeOperationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * True when the device has unread advice whose expireTime is at or before the current time.
     * getWrappedDevices calls it once per device.
     */
    public boolean hasUnreadNemoNettoolAdvice(long nemoId){
        boolean result = false;
        try {
            QueryBuilder<NemoNettoolAdvice, Long> queryBuilder = this.getDbHelper().getNemoNettoolAdviceDao().queryBuilder();
            Where<NemoNettoolAdvice, Long> wherer = queryBuilder.where();
            wherer.eq("nemoId", nemoId);
            wherer.and().eq("hasRead", false);
            wherer.and().le("expireTime",System.currentTimeMillis());
            if(queryBuilder.countOf()>0){
                result = true;
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return result;
    }

    /**
     * 查询一条未读的网络建议
     * @param nemoId
     * @return
     */
    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId){
        // Applies the same filter as hasUnreadNemoNettoolAdvice and returns the first match or
        // null.
        NemoNettoolAdvice nemoNettoolAdvices = null;

        try {
            QueryBuilder<NemoNettoolAdvice, Long> queryBuilder = this.getDbHelper().getNemoNettoolAdviceDao().queryBuilder();
            Where<NemoNettoolAdvice, Long> wherer = queryBuilder.where();
            wherer.eq("nemoId", nemoId);
            wherer.and().eq("hasRead", false);
            wherer.and().le("expireTime",System.currentTimeMillis());

            nemoNettoolAdvices = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        return nemoNettoolAdvices;
    }

    /**
     * 将NemoNettoolAdvice设置为已读状态
     * @param nemoId
     */
    public void updateNemoNettoolAdvice2HasRead(long nemoId){
        // Marks all advice of the device as read.
        try {
            UpdateBuilder<NemoNettoolAdvice, Long> updateBuilder = this.getDbHelper().getNemoNettoolAdviceDao().updateBuilder();
            updateBuilder.updateColumnValue("hasRead", true);
            updateBuilder.where().eq("nemoId", nemoId);
            updateBuilder.update();
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * 保存NemoNettoolAdvice
     * @param nemoNettoolAdvice
     */
    public void saveNemoNettoolAdviceWithDeleteOldByNemoId(NemoNettoolAdvice nemoNettoolAdvice){
        // Deletes every advice row for the same nemoId before saving, so afterwards the new advice
        // is the only row for that nemoId.
        try {
            Dao<NemoNettoolAdvice, Long> dao = this.getDbHelper().getNemoNettoolAdviceDao();
            QueryBuilder<NemoNettoolAdvice, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("nemoId", nemoNettoolAdvice.getNemoId());
            NemoNettoolAdvice originAdvice = queryBuilder.queryForFirst();
            if(originAdvice!=null){
                DeleteBuilder<NemoNettoolAdvice, Long> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("nemoId", nemoNettoolAdvice.getNemoId());
                deleteBuilder.delete();
            }
            dao.createOrUpdate(nemoNettoolAdvice);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }

    /**
     * Only applies when exactly one circle is stored; otherwise it returns false. True when the
     * login user manages it. Otherwise it returns the privacy flag of the first membership
     * belonging to the login user, with null treated as false. Unlike isManagerOrPrivacyMember, it
     * stops at that membership even when the flag is null. Requires a logged-in user.
     */
    public boolean isAdminOrIsPrivacyOnlyOneNemo(){
        boolean result = false;
        if(countNemoCircle() == 1){
            NemoCircle circle = queryNemoCircle().get(0);
            if(circle.getManager().getId() == getLoginUser().getId()){
                result = true;
            }else{
                List<UserNemoCircle> userCircles = circle.getUsers();
                for(UserNemoCircle userCircle : userCircles){
                    if(userCircle.getUser() != null && userCircle.getUser().getId() == getLoginUser().getId()){
                        result = userCircle.getPrivacy() == null ? false:userCircle.getPrivacy();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 保存企业通讯录成员
     * @param enterpriseId
     * @param entUsers
     */
    public void saveEnterpriseContactUsers(final String enterpriseId, final List<EntUser> entUsers){
        // Each EntUser is wrapped with the enterprise id and upserted in one batch; a null list
        // throws inside the batch, and the error is logged.
        try {
            this.getDbHelper().getEnterpriseUserContactDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator<EntUser> iterator = entUsers.iterator();

                    while (iterator.hasNext()) {
                        EnterpriseContactUser contact = new EnterpriseContactUser(iterator.next(), enterpriseId);

                        DatabaseAccessor.this.getDbHelper().getEnterpriseUserContactDao().createOrUpdate(contact);
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Same batch upsert as saveEnterpriseContactUsers, for nemo contacts.
     */
    public void saveEnterpriseContactNemos(final String enterpriseId, final List<EntNemo> entNemos){
        try {
            this.getDbHelper().getEnterpriseNemoContactDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator<EntNemo> iterator = entNemos.iterator();

                    while (iterator.hasNext()) {
                        EnterpriseContactNemo contact = new EnterpriseContactNemo(iterator.next(), enterpriseId);

                        DatabaseAccessor.this.getDbHelper().getEnterpriseNemoContactDao().createOrUpdate(contact);
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Same batch upsert as saveEnterpriseContactUsers, for groups.
     */
    public void saveEnterpriseContactGroups(final String enterpriseId, final List<EntGroup> entGroups){
        try {
            this.getDbHelper().getEnterpriseContactGroupDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator<EntGroup> iterator = entGroups.iterator();

                    while (iterator.hasNext()) {
                        EnterpriseContactGroup contact = new EnterpriseContactGroup(iterator.next(), enterpriseId);

                        DatabaseAccessor.this.getDbHelper().getEnterpriseContactGroupDao().createOrUpdate(contact);
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * 删除企业数据根据企业ID
     *
     * @param enterpriseId
     */
    public void removeEnterpriseById(String enterpriseId) {
        // Removes nemo contacts, user contacts, groups and then the enterprise row for this id. An
        // exception stops the deletes that come after it.
        try {
            DeleteBuilder<EnterpriseContactNemo, Long> entNemoDeleteBuilder = this.getDbHelper()
                    .getEnterpriseNemoContactDao().deleteBuilder();

            entNemoDeleteBuilder.where().eq("enterpriseId", enterpriseId);
            entNemoDeleteBuilder.delete();

            DeleteBuilder<EnterpriseContactUser, Long> entUserDeleteBuilder = this.getDbHelper()
                    .getEnterpriseUserContactDao().deleteBuilder();

            entUserDeleteBuilder.where().eq("enterpriseId", enterpriseId);
            entUserDeleteBuilder.delete();

            DeleteBuilder<EnterpriseContactGroup, Long> entGroupDeleteBuilder = this.getDbHelper()
                    .getEnterpriseContactGroupDao().deleteBuilder();

            entGroupDeleteBuilder.where().eq("enterpriseId", enterpriseId);
            entGroupDeleteBuilder.delete();

            DeleteBuilder<Enterprise, Long> entDeleteBuilder = this.getDbHelper()
                    .getEnterpriseDao().deleteBuilder();
            entDeleteBuilder.where().eq("id", enterpriseId);
            entDeleteBuilder.delete();

        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * Empties the four enterprise tables in order; a failure stops the tables after it.
     */
    public void deleteAllEnterprises(){
        try {
            this.getDbHelper().getEnterpriseNemoContactDao().deleteBuilder().delete();
            this.getDbHelper().getEnterpriseUserContactDao().deleteBuilder().delete();
            this.getDbHelper().getEnterpriseContactGroupDao().deleteBuilder().delete();
            this.getDbHelper().getEnterpriseDao().deleteBuilder().delete();
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * 删除企业联系人数据
     *
     * @param contacts
     */
    public void deleteEnterpriseContactList(final List<EnterpriseContact> contacts) {
        // Two batch passes over the same list: the first removes user contacts and the second nemo
        // contacts, each skipping entries without that part. The per-id deletes swallow their own
        // SQLExceptions, so the batches continue past failed rows.
        try {
            this.getDbHelper().getEnterpriseUserContactDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator<EnterpriseContact> iterator = contacts.iterator();

                    while (iterator.hasNext()) {
                        EnterpriseContact contact = iterator.next();

                        if (contact.getUser() != null) {
                            DatabaseAccessor.this.deleteEnterpriseUserContactById(contact.getUser().getId());// 删除用户
                        }
                    }

                    return null;
                }
            });

            this.getDbHelper().getEnterpriseNemoContactDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator<EnterpriseContact> iterator = contacts.iterator();

                    while (iterator.hasNext()) {
                        EnterpriseContact contact = iterator.next();

                        if (contact.getNemo() != null) {
                            DatabaseAccessor.this.deleteEnterpriseNemoContactById(contact.getNemo().getId());// 删除Nemo码
                        }
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }

    /**
     * 根据id删除企业用户联系人
     * @param id
     */
    public void deleteEnterpriseUserContactById(String id){
        // The builder is created outside the try block. A SQLException on the delete is swallowed
        // without logging.
        DeleteBuilder<EnterpriseContactUser, Long> userDeleteBuilder = this.getDbHelper()
                .getEnterpriseUserContactDao().deleteBuilder();
        Where<EnterpriseContactUser, Long> wherer = userDeleteBuilder.where();
        try {
            wherer.eq("id", id);
            userDeleteBuilder.delete();
        } catch (SQLException e) {

        }
    }

    /**
     * 根据id删除企业nemo码联系人
     * @param id
     */
    public void deleteEnterpriseNemoContactById(String id){
        // Same pattern as deleteEnterpriseUserContactById, for nemo contacts.
        DeleteBuilder<EnterpriseContactNemo, Long> nemoDeleteBuilder = this.getDbHelper()
                .getEnterpriseNemoContactDao().deleteBuilder();
        Where<EnterpriseContactNemo, Long> wherer = nemoDeleteBuilder.where();
        try {
            wherer.eq("id", id);
            nemoDeleteBuilder.delete();
        } catch (SQLException e) {

        }
    }

    /**
     * 查询企业通讯录
     * @return
     */
    public List<EnterpriseContact> queryEnterpriseContact(){
        // Loads users, nemos and groups ordered by pinyin and merges them through
        // unionEnterpriseContactCollection. A SQLException yields a mutable empty list.
        List<EnterpriseContact> enterpriseContacts = null;

        try {
            List<EnterpriseContactUser> userList = this.getDbHelper().getEnterpriseUserContactDao().queryBuilder()
                    .orderBy("displayNamePinYin", true).query();
            List<EnterpriseContactNemo> nemoList = this.getDbHelper().getEnterpriseNemoContactDao().queryBuilder()
                    .orderBy("displayNamePinYin", true).query();
            List<EnterpriseContactGroup> groupList = this.getDbHelper().getEnterpriseContactGroupDao().queryBuilder()
                    .orderBy("displayNamePinYin", true).query();

            enterpriseContacts = unionEnterpriseContactCollection(userList, nemoList, groupList);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            enterpriseContacts = new ArrayList<EnterpriseContact>();
        }
        return enterpriseContacts;
    }

    /**
     * 根据E号查询群组名称
     * @param eNumber 群组E号
     * @return
     */
    public String queryGroupDisplayNameByConfNumber(String eNumber){
        // Matches the group's confumber column. Returns the empty string when no group matches or
        // on SQLException, never null.
        try {
            QueryBuilder<EnterpriseContactGroup, Long> queryBuilder = this.getDbHelper().getEnterpriseContactGroupDao().queryBuilder();
            queryBuilder.where().eq("confumber", eNumber);

            EnterpriseContactGroup group = queryBuilder.queryForFirst();

            if (group != null) {
                return group.getDisplayName();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据企业id和群组id查询群组成员
     * @param contactId
     * @param groupId
     * @return
     */
    public ArrayList<EnterpriseContact> queryEnterpriseContactGroupItems(String contactId, String groupId){
        // Builds a group's members from comma-separated id strings. Nemo contacts from nemoIds
        // come first, then entries from h323Ids, which are also looked up in the nemo contact
        // table, both in stored pinyin order. Users come last, sorted in memory. Returns an empty
        // list when the group is missing.
        ArrayList<EnterpriseContact> groupList = new ArrayList<EnterpriseContact>();

        try {
            QueryBuilder<EnterpriseContactGroup, Long> queryBuilder = this.getDbHelper().getEnterpriseContactGroupDao().queryBuilder();
            Where<EnterpriseContactGroup, Long> wherer = queryBuilder.where();
            wherer.eq("enterpriseId", contactId);
            wherer.and().eq("id", groupId);

            EnterpriseContactGroup group = queryBuilder.queryForFirst();

            if(group!=null){
                String nemoIdsStr = group.getNemoIds();
                if(nemoIdsStr!=null && nemoIdsStr.length()>0){
                    String[] nemoIds = nemoIdsStr.split(",");
                    if(nemoIds!=null && nemoIds.length>0){
                        QueryBuilder<EnterpriseContactNemo, Long> nemoQueryBuilder = this.getDbHelper().getEnterpriseNemoContactDao().queryBuilder();
                        Where<EnterpriseContactNemo, Long> nemowherer = nemoQueryBuilder.where();
                        nemoQueryBuilder.orderBy("displayNamePinYin", true);
                        nemowherer.in("id", nemoIds);
                        List<EnterpriseContactNemo> nemoList = nemoQueryBuilder.query();
                        for(EnterpriseContactNemo e : nemoList){
                            EnterpriseContact c = new EnterpriseContact(e);
                            // The "*" prefix is applied only to the in-memory contact; nothing is
                            // written back.
                            c.getNemo().setDisplayNamePinYin("*" + c.getNemo().getDisplayNamePinYin());
                            groupList.add(c);
                        }
                    }
                }

                String h323IdsStr = group.getH323Ids();
                if(h323IdsStr!=null && h323IdsStr.length()>0 ){
                    String[] h323Ids = h323IdsStr.split(",");
                    if(h323Ids!=null && h323Ids.length>0){
                        QueryBuilder<EnterpriseContactNemo, Long> nemoQueryBuilder = this.getDbHelper().getEnterpriseNemoContactDao().queryBuilder();
                        Where<EnterpriseContactNemo, Long> nemowherer = nemoQueryBuilder.where();
                        nemoQueryBuilder.orderBy("displayNamePinYin", true);
                        nemowherer.in("id", h323Ids);
                        List<EnterpriseContactNemo> nemoList = nemoQueryBuilder.query();
                        for(EnterpriseContactNemo e : nemoList){
                            EnterpriseContact c = new EnterpriseContact(e);
                            c.getNemo().setDisplayNamePinYin("*"+c.getNemo().getDisplayNamePinYin());
                            groupList.add(c);
                        }

                    }
                }

                ArrayList<EnterpriseContact> userListTemp = new ArrayList<EnterpriseContact>();
                String userIdsStr = group.getUserIds();
                if(userIdsStr!=null && userIdsStr.length()>0){
                    String[] userIds = userIdsStr.split(",");
                    if(userIds!=null && userIds.length>0){
                        QueryBuilder<EnterpriseContactUser, Long> userQueryBuilder = this.getDbHelper().getEnterpriseUserContactDao().queryBuilder();

                        Where<EnterpriseContactUser, Long> userwherer = userQueryBuilder.where();
                        userQueryBuilder.orderBy("displayNamePinYin", true);
                        userwherer.in("id", userIds);
                        List<EnterpriseContactUser> eContactUsers = userQueryBuilder.query();
                        for(EnterpriseContactUser e : eContactUsers){
                            EnterpriseContact c = new EnterpriseContact(e);
                            // Users whose first name-code character is not a letter get a "#"
                            // prefix on their pinyin, in memory only.
                            if(!StringDefaults.isLetter(c.getWrappedNameCodeFirstLetter())){
                                c.getUser().setDisplayNamePinYin("#"+c.getUser().getDisplayNamePinYin());
                            }

                            userListTemp.add(c);
                        }
                    }
                }

                if(userListTemp.size()>0){
                    //增加用户的排序
                    Collections.sort(userListTemp, new Comparator<EnterpriseContact>() { // 拼音的排序放在这里

                        @Override
                        public int compare(EnterpriseContact lhs, EnterpriseContact rhs) {
                            return lhs.getPinyinSortKey().toUpperCase().compareTo(rhs.getPinyinSortKey().toUpperCase());
                        }
                    });
                }

                groupList.addAll(userListTemp);
            }

        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return groupList;
    }
    /**
     * 数据union
     * @param enterpriseContactUsers
     * @param enterpriseContactNemos
     * @param enterpriseContactGroups
     * @return
     */
    public List<EnterpriseContact> unionEnterpriseContactCollection(List<EnterpriseContactUser> enterpriseContactUsers
            , List<EnterpriseContactNemo> enterpriseContactNemos, List<EnterpriseContactGroup> enterpriseContactGroups){
        // Groups are kept only when their userIds or nemoIds string is non-empty; h323Ids alone do
        // not count. Kept groups get a "*" pinyin prefix and keep their database order. Nemos and
        // users are merged and sorted by upper-cased pinyin key, and the groups are then placed in
        // front.
        List<EnterpriseContact> resultList = new ArrayList<EnterpriseContact>();
        List<EnterpriseContact> groupList = new ArrayList<EnterpriseContact>();
        for(EnterpriseContactGroup enterpriseContactGroup : enterpriseContactGroups){
            if( (enterpriseContactGroup.getUserIds()!=null && enterpriseContactGroup.getUserIds().length() != 0)
                    || (enterpriseContactGroup.getNemoIds()!= null && enterpriseContactGroup.getNemoIds().length()!=0)){
                EnterpriseContact contact = new EnterpriseContact(enterpriseContactGroup);
                contact.getGroup().setDisplayNamePinYin("*"+contact.getGroup().getDisplayNamePinYin());
                groupList.add(contact);
            }
        }

        for(EnterpriseContactNemo enterpriseContactNemo : enterpriseContactNemos){
            EnterpriseContact contact = new EnterpriseContact(enterpriseContactNemo);
            contact.getNemo().setDisplayNamePinYin("*"+contact.getNemo().getDisplayNamePinYin());
            resultList.add(contact);
        }

        for(EnterpriseContactUser enterpriseContactUser : enterpriseContactUsers){
            // A user pinyin already starting with "*" gets "#" in front, for example "*abc"
            // becomes "#*abc", so it no longer starts with the prefix given to nemos.
            if(enterpriseContactUser.getDisplayNamePinYin().startsWith("*")){
                enterpriseContactUser.setDisplayNamePinYin("#"+enterpriseContactUser.getDisplayNamePinYin());
            }
            EnterpriseContact contact = new EnterpriseContact(enterpriseContactUser);
            if(!StringDefaults.isLetter(contact.getWrappedNameCodeFirstLetter())){
                contact.getUser().setDisplayNamePinYin("#"+contact.getUser().getDisplayNamePinYin());
            }
            resultList.add(contact);
        }

        Collections.sort(resultList, new Comparator<EnterpriseContact>() { // 拼音的排序放在这里

            @Override
            public int compare(EnterpriseContact lhs, EnterpriseContact rhs) {
                return lhs.getPinyinSortKey().toUpperCase().compareTo(rhs.getPinyinSortKey().toUpperCase());
            }
        });

        // Inserting at index 0 after sorting keeps every group ahead of all nemos and users,
        // whatever their keys.
        resultList.addAll(0,groupList);
        return resultList;
    }

    /**
     * 删除全部企业通讯录
     */
    public void deleteAllEnterpriseContacts() {
        // Empties the user and nemo contact tables only; groups and enterprise rows remain.
        try {
            this.getDbHelper().getEnterpriseUserContactDao().deleteBuilder().delete();
            this.getDbHelper().getEnterpriseNemoContactDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在企业通讯录联系人
     *
     * @return
     */
    public boolean hasEnterpriseContact() {
        // True when either the user or the nemo contact table has rows; groups are not counted.
        boolean result = false;
        try {
            if (getDbHelper().getEnterpriseUserContactDao().queryBuilder().countOf() > 0
                    || getDbHelper().getEnterpriseNemoContactDao().queryBuilder().countOf() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 保存企业信息
     * @param enterprise
     */
    public void saveOrUpdateEnterprise(Enterprise enterprise){
        // Inserts or replaces the enterprise by its id.
        try {
            this.getDbHelper().getEnterpriseDao().createOrUpdate(enterprise);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
    }


    /**
     * 查询所有企业
     * @return
     */
    public List<Enterprise> queryEnterprises(){
        // Returns an immutable empty list when the query throws.
        List<Enterprise> enterpriseList = Collections.emptyList();

        try {
            enterpriseList = this.getDbHelper().getEnterpriseDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return enterpriseList;
    }
}
