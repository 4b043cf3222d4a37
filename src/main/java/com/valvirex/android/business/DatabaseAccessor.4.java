package com.valvirex.android.business;

import android.log.L;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.entity.ContactRelation2;
import com.valvirex.android.database.entity.Department2;
import com.valvirex.android.database.entity.GroupDepart2;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.helper.NewsDBHelper;
import com.valvirex.android.db.helper.UserDBHelper;
import com.valvirex.android.db.po.CloudResource;
import com.valvirex.android.db.po.ContactNumber;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.valvirex.android.db.po.Department;
import com.valvirex.android.db.po.XyVideoFolderData;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.WrappedDevice;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read access to the per-user local database. Each query catches its own SQLException and returns
 * a fallback (null, false or an empty collection) instead of throwing, so callers must handle
 * whichever fallback that method uses.
 */
public class DatabaseAccessor {


    private UserDBHelper dbHelper;
    private NewsDBHelper mNewsDBHelper;



    /**
     * Returns null both when no profile is stored and when the lookup fails.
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
     * Returns the first matching file, or null when there is none or the query fails.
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
     * Newest first by startTime. Returns null on error.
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
     * Builds the device list in a fixed order: cloud meeting rooms first, then devices owned by
     * the login user, then devices the user may observe, then all the rest. Screens that show this
     * list depend on that grouping, so keep the order of the addAll calls.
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
        // Circles are loaded once here and passed to the privacy check, rather than queried again
        // for every device.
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
                // If there is no login user, no device counts as the user's own, and each one
                // falls into the observer or other group.
                if (getLoginUser() != null && device.getUserProfileID()
                        == getLoginUser().getId()) {
                    myDevices.add(wd);
                } else {
                    // A device with no config is treated as having no observer permission.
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
     * Returns null when the helper or its folder DAO is missing. Returns an empty list when the
     * query fails or there are no rows. Each row's folderId becomes the bean's id.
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
     * Counts advice for this nemo that is unread and whose expireTime is at or before the current
     * time. Any SQL error makes it report no advice.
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
        dbHelper = DBManager.getDBHelper(loginUserId);
    }

    /**
     * Stores the news helper DBManager gives for this user id.
     */
    public void initNewsDBHelper(long loginUserId) {
        mNewsDBHelper = DBManager.getNewsDBHelper(loginUserId);
    }

    /**
     * createOrUpdate inserts the record, or overwrites the row that has the same id. Any
     * exception, not just SQLException, makes this return false.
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
     * True only when the user is in exactly one circle and either manages it or is a member whose
     * privacy flag is true. A member with a null privacy flag gets false.
     */
    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        long countNemo = countNemoCircle();
        // Precondition: a login user exists, because getLoginUser() is dereferenced without a null
        // check below.
        if (countNemo == 1) {
            NemoCircle nemo = queryNemoCircle().get(0);
            if (nemo.getManager().getId() == getLoginUser().getId()) {
                return true;
            }
            List<UserNemoCircle> nemoUsers = nemo.getUsers();
            for (UserNemoCircle user : nemoUsers) {
                // Skips membership rows that have no user attached, so they never match the login
                // user.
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
     * True if at least one stored meeting room has this number. A missing helper or DAO gives
     * false.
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
     * Precondition: a login user exists, because it is dereferenced before the try. A SQL error
     * quietly gives false.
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
     * Returns the first album with this record id, or null.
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
     * Items come oldest first, unlike queryAlbums, which lists newest first.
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
     * Albums of one nemo, newest first. Returns null on error.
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

    public List<DbAvailableCMR> queryAvailableCMRByKey(String key) {
        try {
            if (getDbHelper() != null) {
                // Wraps the key so LIKE matches it as a substring. Any % or _ inside the key also
                // act as wildcards, and a null key becomes the text "null".
                key = "%" + key + "%";
                QueryBuilder<DbAvailableCMR, Long> builder =
                        getDbHelper().getAvailableCMRDao().queryBuilder();
                // A row matches if the key appears in the meeting number, the display name or the
                // department name.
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
        // This empty list cannot be changed, so callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * Only files with a meetingRoomId set, newest first. Returns null on error.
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
     * Returns records oldest first. Returns null when there is no helper or DAO, but an empty list
     * when the query fails, so callers see two different "nothing" values.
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
     * Returns the first row with this number. No ordering is applied, so if several rows match,
     * which one comes back is not fixed.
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
     * As with the number lookup, no ordering is applied, so if several rows match, which one comes
     * back is not fixed.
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
     * Only rows matching both the tab and the user are returned. Each resourceId becomes the
     * item's id. The result is never null: on error it is an empty or partly filled list.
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
     * Returns null on error, and every row otherwise. No filter is applied.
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
     * On a SQL error the result has no departments list set, rather than an empty one.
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
     * Returns null on error, and every row otherwise. No filter is applied.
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
     * Builds one level of the contact tree. When isAllClick is false, departments are filtered by
     * level and parentId. When it is true, groups are listed instead. Available meeting rooms are
     * attached in both cases. With no DB helper, an empty AllDepartments is returned.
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
                    // A missing stateful database is treated like an empty table, so the loop
                    // below simply runs zero times.
                    if (XyStatefulDatabase.getInstance() != null) {
                        departments2 = XyStatefulDatabase.getInstance().getDepartmentDao().getAll();
                    }else {
                        departments2 = new ArrayList<>();
                    }
                    for (int i = 0; i < departments2.size(); i++) {
                        Department2 d = departments2.get(i);
                        if (d.getLevel() == level && d.getParentId() == parentId) {
                            departmentsBean = new AllDepartments.DepartmentsBean();
                            departmentsBean.setName(d.getName());
                            departmentsBean.setPid(d.getParentId());
                            departmentsBean.setLevel(d.getLevel());
                            departmentsBean.setOrder(d.getOrderId());
                            departmentsBean.setId(d.getDepartmentId());
                            departmentBeans.add(departmentsBean);
                            // Version ends up as the version of the last matching department. If
                            // none match, it is never set.
                            departments.setVersion(d.getVersion());
                        }
                        // This is set inside the loop, so the departments list is attached only if
                        // the table has at least one row. It may be empty if no row matched.
                        departments.setDepartments(departmentBeans);
                    }
                } else {
                    List<GroupDepart2> groupDeparts = null;
                    if (XyStatefulDatabase.getInstance() != null) {
                        groupDeparts = XyStatefulDatabase.getInstance().getContactDao().getAll();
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
                        // Visible groups are always listed. A hidden group is added once for every
                        // relation of the login user that points at it, so one group can appear
                        // more than once.
                        if (groupsBean.isVisible()) {
                            groups.add(groupsBean);
                        } else {
                            UserProfile userPro = getLoginUser();
                            if (userPro != null) {
                                long userId = userPro.getId();
                                List<ContactRelation2> contactNumbers = null;
                                if (XyStatefulDatabase.getInstance() != null) {
                                    // The DAO takes the user id as a string, hence the
                                    // concatenation.
                                    contactNumbers = XyStatefulDatabase.getInstance().getContactNumberDao().getByUserId("" + userId);
                                }else {
                                    contactNumbers = new ArrayList<>();
                                }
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

                // Meeting rooms come from the per-user ORMLite database, not the stateful one. A
                // SQL error here also drops the rooms, but anything already set on departments is
                // kept.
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
     * Each of the three tables is sorted by pinyin before the lists are merged. If any one query
     * fails, the whole result is an empty list.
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

}
