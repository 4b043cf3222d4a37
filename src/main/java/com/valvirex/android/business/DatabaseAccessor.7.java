package com.valvirex.android.business;

import android.log.L;
import android.text.TextUtils;

import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.entity.ContactNumber2;
import com.valvirex.android.database.entity.ContactRelation2;
import com.valvirex.android.database.entity.Department2;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.po.EnterpriseContactGroup;
import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.db.po.ShareCenterFolder;
import com.valvirex.android.db.po.XyVideoFolderData;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LastSyncDataFlag;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.android.utils.Cn2Spell;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.jalrovik.base.utils.CommonUtils2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes app data through the per-user helper from getDbHelper(), the system helper from DBManager
 * and XyStatefulDatabase. Most methods log a SQLException and return, so callers get no signal
 * that a write failed.
 */
public class DatabaseAccessor {

    /**
     * If the helper or its DAO is missing, the record is not saved and only an empty error line is
     * logged.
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


    public void saveOrUpdateScheduledMeeting(ScheduledMeeting scheduled) {
        try {
            getDbHelper().getScheduledMeetingDao().createOrUpdate(scheduled);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * An incoming meeting would otherwise overwrite the locally kept read status, so a meeting the
     * user has read would show as unread again after a sync. A meeting not yet stored keeps
     * whatever read status it arrived with.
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
     * Overwrites the profile's state with 8 before saving, so any state the caller set is lost.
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
     * Overwrites the profile's state with 1 before saving; this is the only difference from
     * saveRequestedByNemoNumber.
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
     * On any failure, every stored server config row is deleted and the save is tried once more. A
     * failed retry is only printed. The cached user info is cleared whether or not the save
     * worked, but only when the helper and DAO exist.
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
     * Each bean's id is stored as shareId. A null list throws NullPointerException. A SQLException
     * stops the loop, so beans already written stay and the rest are skipped. Without a helper or
     * DAO, every bean is silently skipped.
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
     * A null list leaves stored devices untouched. An empty list still runs the batch, so the
     * delete leaves only the current user's own device and rows with seenDevice false.
     */
    public void saveSyncDeviceListResponse(final List<UserDevice> userDevices) {
        L.i(">>saveSyncDeviceListResponse:" + userDevices);
        if (userDevices != null) {
            try {
                getDbHelper().getUserDeviceDao().callBatchTasks(new Callable<Boolean>() {
                    // Only rows flagged seenDevice are removed, so devices stored without that
                    // flag survive a sync. When logged in, the current user's device is kept by
                    // id. A failure here is logged inside, and the inserts in call() still run.
                    private void deleteAllDevicesExceptThis() {
                        DeleteBuilder<UserDevice, Long> deleteBuilder = getDbHelper().getUserDeviceDao().deleteBuilder();
                        Where<UserDevice, Long> where = deleteBuilder.where();
                        try {
                            if (getLoginResponse() != null && getLoginResponse().getUserProfile() != null) {
                                // delete all except this
                                if(getLoginResponse().getUserDevice() != null) {
                                    where.ne("id", getLoginResponse().getUserDevice().getId());
                                }
                                where.and().eq("seenDevice", true);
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
                        // The delete has to run before the inserts. Otherwise devices from this
                        // sync, which are all flagged seenDevice below, would be deleted again.
                        deleteAllDevicesExceptThis();
                        for (UserDevice device : userDevices) {
                            device.setSeenDevice(true);
                            // The config row takes the device's id, so the config can later be
                            // found by device id.
                            device.getConfig().setId(device.getId());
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
     * An event already stored under its id is overwritten, with no trimming. A new event may first
     * trim the device's stored events.
     */
    public void saveTopKeyEvent(KeyNemoEvent event) {
        try {
            KeyNemoEvent keyEvent = getDbHelper().getKeyNemoEventDao().queryForId(event.getId());
            if (keyEvent != null) {
                getDbHelper().getKeyNemoEventDao().createOrUpdate(event);
            } else {
                List<KeyNemoEvent> devicesEvents = getKeyNemoEvents(event.getDevice());
                if (devicesEvents != null) {
                    // Only the part before the first "/" is parsed. A non-numeric value throws
                    // NumberFormatException, which the SQLException catch does not handle.
                    String autoRecord = getUserDeviceConfigById(event.getDevice()).getAutoRecord().split("/")[0];
                    int max = Integer.valueOf(autoRecord);
                    if (max <= 0) {
                        max = 10;
                    }
                    // Keeps max - 1 existing events so that, with the new one, the device holds
                    // max. For example, with max 10 and 12 stored, indices 9 to 11 (3 events) are
                    // deleted, 9 remain, and the new one makes 10. The ones removed are those at
                    // the end of the list getKeyNemoEvents returned.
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
     * The news DB is released and the system DB marks the user logged out only when a logged-in
     * profile exists. The cached user info is cleared in every case.
     */
    public void saveUserLogout() {
        L.i("Anonymous", "logout");
        if (getLoginResponse() != null &&  getLoginResponse().getUserProfile() != null) {
            releaseNewsDB();
            DBManager.getSysDbHelper().setUserLogout(getLoginResponse().getUserProfile().getId());
        }
        clearCachedUserInfo();
    }

    public void saveVodFile(VodFile file) {
        try {
            getDbHelper().getVodFileDao().createOrUpdate(file);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    public void saveVodStorageSpaceResponse(VodStorageSpace vodStorageSpace) {
        if (vodStorageSpace != null) {
            try {
                getDbHelper().getVodStorageSpaceDao().createOrUpdate(vodStorageSpace);
            } catch (Exception e) {
                L.e("sql error when sync storage space", e);
            }
        }
    }

    public void saveVodToFavorite(KeyNemoEvent event) {
        VodFile convert = new VodFile(event);
        try {
            getDbHelper().getVodFileDao().createOrUpdate(convert);
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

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
     * Returns an empty list when there is no helper. When XyStatefulDatabase has no instance, no
     * rows are found either. length and offset page the results.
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
                        XyStatefulDatabase.getInstance().getMeetingRoomDao().searchByKeyword(keyword, length, offset)
                        : new ArrayList<>();
        // Each row is copied into a DepartmentsMumber. The row's memberId, not its id, becomes the
        // returned id.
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
            // Only filled in when the row has no department name of its own. Only relations with
            // relationType 1 contribute.
            if (TextUtils.isEmpty(contactNumberTemp.getDepartmentName())) {
                // build a comma-separated list of the member's department names
                List<ContactRelation2> nemoNumberList =
                        XyStatefulDatabase.getInstance() != null ?
                                XyStatefulDatabase.getInstance().getContactNumberDao().queryByMemberId(contactNumber.getMemberId())
                                : new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for (ContactRelation2 nemoNumber : nemoNumberList) {
                    if (nemoNumber.getRelationType() == 1) {
                        List<Department2> departmentList =
                                XyStatefulDatabase.getInstance() != null ?
                                        XyStatefulDatabase.getInstance().getDepartmentDao().queryById(nemoNumber
                                        .getDepartGroupId())
                                        : new ArrayList<>();
                        for (Department2 department : departmentList) {
                            builder.append(department.getName());
                            builder.append(",");
                        }
                    }
                }
                // Drops the trailing comma, so departments A and B give "A,B". No matching
                // department leaves the name as an empty string.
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
        // Returns null when the query or update throws a SQLException.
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

    public void setUserLastSyncEnterpriseContactVersion(long version) {
        try {
            // Sync flags live in a single row with id 1. It is updated when present and created on
            // first use.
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
     * Groups come first in their input order, unsorted; sorted users and nemos follow. Groups with
     * neither user ids nor nemo ids are left out. The wrapped objects' display pinyin is changed
     * in place, and this includes the caller's user objects.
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
                // The "*" prefix marks groups and nemos in their display pinyin.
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
            // A user whose pinyin already starts with "*" gets a "#" in front, so it cannot be
            // taken for a group or nemo entry.
            if (user.getDisplayNamePinYin().startsWith("*")) {
                user.setDisplayNamePinYin("#" + user.getDisplayNamePinYin());
            }

            EnterpriseContact contact = new EnterpriseContact(user);
            // Users whose name code does not start with a letter are prefixed with "#".
            if (!CommonUtils2.isLetter(contact.getWrappedNameCodeFirstLetter())) {
                contact.getUser().setDisplayNamePinYin("#" + contact.getUser().getDisplayNamePinYin());
            }
            contacts.add(contact);
        }

        Collections.sort(contacts, new Comparator<EnterpriseContact>() {
            @Override
            public int compare(EnterpriseContact lhs, EnterpriseContact rhs) {
                // A nemo, or a null name code, compares equal to anything on that side. Entries
                // whose code is longer than one character and starts with a non-letter sort after
                // the others. Everything else compares by lower-cased name code.
                if (lhs.isEnterpriseContactNemo() || lhs.getWrappedNameCode() == null) {
                    return 0;
                }
                if (lhs.getWrappedNameCode().length() > 1 && !CommonUtils2.isLetter(lhs
                        .getWrappedNameCodeFirstLetter())) {
                    return 1;
                }
                if (rhs.isEnterpriseContactNemo() || rhs.getWrappedNameCode() == null) {
                    return 0;
                }
                if (rhs.getWrappedNameCode().length() > 1 && !CommonUtils2.isLetter(rhs
                        .getWrappedNameCodeFirstLetter())) {
                    return -1;
                }
                return CommonUtils2.toStringOrDefault((Object) lhs.getWrappedNameCode(), "").toLowerCase().compareTo
                        (CommonUtils2.toStringOrDefault((Object) rhs.getWrappedNameCode(), "").toLowerCase());
            }
        });

        contacts.addAll(0, tmpgroups);
        return contacts;
    }

    /**
     * Sets the read flag on every album row with this nemoid.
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
     * Sets the read flag on every vod file that has a meetingRoomId. Files without one are
     * untouched.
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

}
