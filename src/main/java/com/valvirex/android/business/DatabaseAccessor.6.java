package com.valvirex.android.business;
import android.log.L;

import androidx.annotation.NonNull;

import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.GroupMember;
import com.valvirex.android.data.ent.EntGroup;
import com.valvirex.android.data.ent.EntNemo;
import com.valvirex.android.data.ent.EntUser;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.entity.ContactNumber2;
import com.valvirex.android.database.entity.ContactRelation2;
import com.valvirex.android.database.entity.Department2;
import com.valvirex.android.database.entity.GroupDepart2;
import com.valvirex.android.db.ExtentionDistributor;
import com.valvirex.android.db.po.CloudResource;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.valvirex.android.db.po.Enterprise;
import com.valvirex.android.db.po.EnterpriseContactGroup;
import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.db.po.MyFolderData;
import com.valvirex.android.db.po.OperationGuide;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.jalrovik.base.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 数据库存储对象
 */
public class DatabaseAccessor {

    /**
     * Removes a device and the data hanging off it. If no device row exists, it returns at once,
     * so its circles, links and key events stay untouched.
     */
    public void removeDevice(long deviceId) {
        try {
            UserDevice deviceDb = getDbHelper().getUserDeviceDao().queryForId(deviceId);
            if (deviceDb == null) {
                return;
            }
            // Circles are cleared before the device row itself goes; a failure here skips the
            // device delete and all later cleanup.
            List<NemoCircle> nemoCircleList = queryNemoCircleByDeviceId(deviceId);
            if (nemoCircleList != null) {
                for (NemoCircle nemoCircle : nemoCircleList) {
                    deleteNemoCircleData(nemoCircle.getId(), true);
                }
            }
            getDbHelper().getUserDeviceDao().delete(deviceDb);
            // The link-row and key-event cleanups each have their own try, so a failure in one
            // does not stop the other. Both run after the device row is already deleted.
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
     * Deletes only the device row. Unlike removeDevice, it leaves circles, link rows and key
     * events in place.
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
     * Deletes the enterprise's nemo contacts, user contacts and groups first, then the enterprise
     * row. The steps are not batched, so a failure part way keeps the earlier deletions and skips
     * the later ones.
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


    public void removeKeyNemoEvent(long eventId) {
        try {
            getDbHelper().getKeyNemoEventDao().deleteById(eventId);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * A null or empty album list returns at once. Then no cached album is pruned and albumRestData
     * is not saved.
     */
    public void saveAlbumsFromApi(long userId, List<Album> albums, List<AlbumRestData> albumRestData) {
        if (albums == null || albums.size() == 0) {
            return;
        }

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
            deleteAlbum(album.getRecordid());
            createOrUpdateAlbum(album);
        }

        // albumRestData is walked with no null check, and its items are upserted apart from the
        // albums.
        for (AlbumRestData restData : albumRestData) {
            createOrUpdateAlbumItems(restData.getItems());
        }

        // remove albums that are no longer in the list
        if (cachedAlbums != null && cachedAlbums.size() > 0) {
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
     * Replaces all stored files of one meeting room inside a single batch. The room is taken from
     * the first element, so the list is expected to hold files of one room only.
     */
    public void saveCMRVods(final List<VodFile> recordingFiles) {
        if (recordingFiles == null || recordingFiles.size() <= 0) {
            return;
        }

        try {
            getDbHelper().getVodFileDao().callBatchTasks(new Callable() {

                @Override
                public Object call() throws Exception {
                    List<VodFile> vodFiles = getVodFiles();
                    //restore vodFiles status
                    for (VodFile vodFile2 : recordingFiles) {
                        if (vodFiles != null) {
                            for (VodFile vodFile : vodFiles) {
                                if (vodFile.getFavoriteId() == vodFile2.getFavoriteId()) {
                                    vodFile2.setHasRead(vodFile.isHasRead());
                                }
                            }
                        }
                    }
                    // The delete comes after the read flags are copied, because getVodFiles would
                    // return nothing for this room once it runs.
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
     * Replaces the state-4 contacts with the given list. Rows in other states, such as requested
     * (1) or login (2 / -1), are kept.
     */
    public void saveContactList(final List<UserProfile> data) {

        try {
            getDbHelper().getUserProfileDao().callBatchTasks(new Callable() {
                private void deleteAllContactsExceptMe() {
                    DeleteBuilder<UserProfile, Long> delete = getDbHelper().getUserProfileDao().deleteBuilder();
                    Where<UserProfile, Long> where = delete.where();
                    try {
                        // When a logged-in profile exists, its row is kept even if it has state 4.
                        // Otherwise every state-4 row goes.
                        if (getLoginResponse() != null && getLoginResponse().getUserProfile() !=
                                                              null) {
                            where.ne("id", getLoginResponse().getUserProfile().getId());
                            where.and().eq("state", 4);
                        } else {
                            where.eq("state", 4);
                        }
                        // A failed delete is swallowed and the upserts still run, so stale state-4
                        // rows can remain next to the new ones.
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
     * Nothing is written when the database instance is null. The number row is updated only when
     * the relation insert returns a positive id.
     */
    public void saveContactSearchMember(List<DepartmentsMumber> memberList) {
        XyStatefulDatabase database = XyStatefulDatabase.getInstance();
        if (database != null) {
            for (DepartmentsMumber mumber : memberList) {
                ContactRelation2 relation = ContactRelation2.fromDepartmentMumber(mumber);
                long relationId = database.getContactNumberDao().insert(relation);
                if (relationId > 0) {
                    ContactNumber2 contactNumber2 = ContactNumber2.fromDepartmentMumber(mumber);
                    database.getMeetingRoomDao().update(contactNumber2);
                }
            }
        }

    }


    /**
     * Upserts with state 1 and deletes nothing. A null list is ignored.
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
     * Upsert only: groups missing from the list stay stored until removeEnterpriseById clears the
     * enterprise. The same holds for the nemo and user saves below.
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
        // Rows are upserted one by one outside a batch. When the DAO is missing, each item is
        // skipped silently. An SQL error stops the rest of the list.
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
     * Replaces the favorites of the first element's device. Only rows with a null meetingRoomId
     * are deleted, so meeting-room files saved by saveCMRVods survive.
     */
    public void saveFavoriteFiles(final List<VodFile> recordingFiles) {
        if (recordingFiles == null || recordingFiles.size() <= 0) {
            return;
        }

        try {
            getDbHelper().getVodFileDao().callBatchTasks(new Callable() {

                @Override
                public Object call() throws Exception {
                    // Read flags are copied from any stored file with the same favoriteId.
                    // Meeting-room rows count too, because getVodFiles reads them all.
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
     * The profile is stored with state -1 for anonymous logins and 2 otherwise. Any exception,
     * including a null response, is only logged.
     */
    public void saveLoginResponse(LoginResponse loginResponse, boolean isAnonymous) {
        L.i(">>saveLoginResponse" + loginResponse+"，isAnonymous： "+isAnonymous);
        try {

            // The user is marked logged in before any row is written, so this holds even if the
            // writes below fail.
            setUserLoggedIn(loginResponse.getUserProfile().getId());

            getDbHelper().getLoginRespDao().createOrUpdate(loginResponse);

            loginResponse.getUserProfile().setState(isAnonymous ? -1 : 2);
            getDbHelper().getUserProfileDao().createOrUpdate(loginResponse.getUserProfile());
            getDbHelper().getUserDeviceDao().createOrUpdate(loginResponse.getUserDevice());
            L.i("<<aveLoginResponse");
        } catch (Exception e) {
            L.e("saveLoginResponse sql error", e);
        }

        // Runs whether or not the save succeeded.
        clearCachedUserInfo();
    }


    /**
     * Folders are upserted, keyed by the folder id as a string, so saving again replaces rows
     * instead of adding them. Folders missing from the list are not removed.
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
                // parseLongSafe and parseIntSafe turn unparsable author, operator and type strings
                // into a value instead of throwing.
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
     * Keeps at most one advice per nemoId: every old row for that nemoId is deleted before the new
     * one is written. These steps are not batched.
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
        // Same per-item upsert as saveExtentionVideo. A missing DAO skips items silently, and an
        // SQL error stops the loop.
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
     * Each list is skipped when null or empty, so an empty list never clears the rows already
     * stored.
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
        // A missing DAO is logged for each item and the loop goes on. An SQL error stops the
        // remaining rooms.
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
        // Replaces everything stored for this tab and user. A null or empty list therefore leaves
        // the tab empty. Delete and insert are not batched.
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
     * Plain insert rather than upsert, with the instance checked again for each row. Nothing is
     * written while it is null.
     */
    public void saveOrUpdateDepartmentData(List<AllDepartments.DepartmentsBean> departmentsBeans, int storeKey) {

        if (departmentsBeans != null && departmentsBeans.size() > 0) {
            for (int i = 0; i < departmentsBeans.size(); i++) {
                AllDepartments.DepartmentsBean bean = departmentsBeans.get(i);
                Department2 department = new Department2();
                department.setId(bean.getId());
                department.setLevel(bean.getLevel());
                department.setName(bean.getName());
                department.setOrder(bean.getOrder());
                department.setPid(bean.getPid());
                department.setStoreKey(storeKey);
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
            // Clears every row of this DAO, whatever its storeKey, before anything is inserted. An
            // empty or null list therefore leaves the table empty.
            XyStatefulDatabase.getInstance().getContactDao().deleteAll();
        }

        if (groupsBeans == null || groupsBeans.isEmpty()) {
            return;
        }

        if (groupsBeans != null && groupsBeans.size() > 0) {
            for (int i = 0; i < groupsBeans.size(); i++) {
                AllDepartments.GroupsBean groupsBean = groupsBeans.get(i);
                GroupDepart2 departmentVisibleGroups = new GroupDepart2();
                departmentVisibleGroups.setName(groupsBean.getName());
                departmentVisibleGroups.setCallable(groupsBean.isCallable());
                departmentVisibleGroups.setId(groupsBean.getId());
                departmentVisibleGroups.setVisible(groupsBean.isVisible());
                departmentVisibleGroups.setStoreKey(storeKey);
                if (XyStatefulDatabase.getInstance() != null) {
                    XyStatefulDatabase.getInstance().getContactDao().insert(departmentVisibleGroups);
                }
            }
        }

    }

}
