package com.valvirex.android.business;

import android.annotation.SuppressLint;
import android.log.L;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.entity.ContactNumber2;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.po.CloudResource;
import com.valvirex.android.db.po.Enterprise;
import com.valvirex.android.db.po.EnterpriseContactGroup;
import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.jalrovik.base.utils.CommonUtils2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read-side access to the local contact, recording, event, circle and upload tables. SQL errors
 * are logged and become null, an empty collection or "" instead of being thrown, depending on the
 * method.
 */
public class DatabaseAccessor {

    /**
     * Builds one group's member list in a fixed order: Nemo devices, then H.323 entries, then
     * users. Devices and H.323 entries keep the database's ascending pinyin order, and users are
     * re-sorted in memory. A missing group or an SQL error yields an empty list, never null.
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
                if(nemoIds.length()>0){
                    // The group stores member ids as one comma-separated string, e.g. "12,34"
                    // becomes ["12","34"], which feeds the IN clause below.
                    String[]nemoIdList=nemoIds.split(",");
                    if(nemoIdList!=null&&nemoIdList.length>0){
                        QueryBuilder<EnterpriseContactNemo, Long> queryBuilder2 = getDbHelper().getEnterpriseNemoContactDao().queryBuilder();
                        Where<EnterpriseContactNemo, Long> where2=queryBuilder2.where();
                        queryBuilder2.orderBy("displayNamePinYin", true);
                        where2.in("id",(Object[])nemoIdList);
                        for(EnterpriseContactNemo item:queryBuilder2.query()){
                            EnterpriseContact enterpriseContact =new EnterpriseContact(item);
                            // Prepends "*" to the wrapped item's pinyin, so "zhang" becomes
                            // "*zhang". Anything that later sorts or groups by this field sees the
                            // marked value.
                            enterpriseContact.getNemo().setDisplayNamePinYin("*"+enterpriseContact.getNemo().getDisplayNamePinYin());
                            enterpriseContactList.add(enterpriseContact);
                        }
                    }
                }

                //h323
                String h323Ids=enterpriseContactGroup.getH323Ids();
                if(h323Ids.length()>0){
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
                if(userIds.length()>0){
                    String[]userIdList=userIds.split(",");
                    if(userIdList!=null&&userIdList.length>0){
                        QueryBuilder<EnterpriseContactUser, Long> queryBuilder2 = getDbHelper().getEnterpriseUserContactDao().queryBuilder();
                        Where<EnterpriseContactUser, Long> where2=queryBuilder2.where();
                        queryBuilder2.orderBy("displayNamePinYin", true);
                        where2.in("id",(Object[])userIdList);
                        for(EnterpriseContactUser item:queryBuilder2.query()){
                            EnterpriseContact enterpriseContact =new EnterpriseContact(item);

                            // Users whose name code starts with a non-letter get "#" in front of
                            // their pinyin, e.g. "123abc" becomes "#123abc". This happens before
                            // the in-memory sort below.
                            if(!CommonUtils2.isAlphabetic(enterpriseContact.getWrappedNameCodeFirstLetter())){

                                enterpriseContact.getUser().setDisplayNamePinYin("#"+enterpriseContact.getUser().getDisplayNamePinYin());
                            }
                            enterpriseContactUserList.add(enterpriseContact);
                        }
                    }
                }

                if(enterpriseContactUserList.size()>0){
                    // Entries whose name code is longer than one character and starts with a
                    // non-letter sort after lettered ones. Everything else compares
                    // case-insensitively on the name code, and a null code goes to
                    // CommonUtils2.toStringOrDefault with the default "".
                    Collections.sort(enterpriseContactUserList, new Comparator<EnterpriseContact>() {
                        @Override
                        public int compare(EnterpriseContact lhs, EnterpriseContact rhs) {
                            if (lhs.getWrappedNameCode() != null &&
                                    lhs.getWrappedNameCode().length() > 1){
                                if( ! CommonUtils2.isAlphabetic(lhs.getWrappedNameCodeFirstLetter()))
                                    return 1;
                            }
                            if(rhs.getWrappedNameCode() != null &&
                                    rhs.getWrappedNameCode().length() > 1){
                                if( ! CommonUtils2.isAlphabetic(rhs.getWrappedNameCodeFirstLetter()))
                                    return -1;
                            }
                            return CommonUtils2.toStringOrDefault((Object) lhs.getWrappedNameCode(),"").toLowerCase()
                                    .compareTo(CommonUtils2.toStringOrDefault((Object) rhs.getWrappedNameCode(),"").toLowerCase());
                        }
                    });
                 }

                // Users go after all device entries, so the comparator above only orders users
                // among themselves.
                enterpriseContactList.addAll(enterpriseContactUserList);
            }


        }catch (SQLException sqle){
            L.e("sql error",sqle);
        }
        return enterpriseContactList;
    }

    /**
     * On an SQL error this returns Collections.emptyList(), which cannot be modified.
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
     * The match is on the "confumber" column as spelled. Returns "" when no group matches or the
     * query fails, never null.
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
     * Returns null on an SQL error, but an empty list when the device simply has no events.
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
     * Returns null both for an unknown id and for an SQL error.
     */
    public KeyNemoEvent queryKeyEventById(long Id) {
        try {
            return (KeyNemoEvent) getDbHelper().getKeyNemoEventDao().queryForId(Id);
        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }

    }
    /**
     * Newest recording that has a meeting room. Returns null when none exists or the query fails.
     */
    public VodFile queryLatestCMRVod() {
        VodFile results=null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = builder.where();
            where.isNotNull("meetingRoomId");
            // limit(1) stops the database from returning more than the one row queryForFirst uses.
            builder.orderBy("startTime", false).limit(1);
            results = builder.queryForFirst();
        } catch (SQLException e) {
            L.e("queryLatestHomelessVod sql error", e);
        }
        return results;
    }
    /**
     * Newest recording on device 0 without a meeting room. Returns null when none exists or the
     * query fails.
     */
    public VodFile queryLatestHomelessVod() {
        VodFile results=null;
        try {
            QueryBuilder<VodFile, Long> builder = getDbHelper().getVodFileDao().queryBuilder();
            Where<VodFile, Long> where = builder.where();
            where.eq("device", 0).and().isNull("meetingRoomId");
            builder.orderBy("startTime", false).limit(1);
            results = builder.queryForFirst();
        } catch (SQLException e) {
            L.e("queryLatestHomelessVod sql error", e);
        }
        return results;
    }

    /**
     * The layer operation lives in a single row with id 1. Returns null if the helper or DAO is
     * missing, the row is absent, or the query fails.
     */
    public LayerOperation queryLayerOperation() {
        if (getDbHelper() == null || getDbHelper().getLayerOperationDao() == null) {
            return null;
        }
        try {
            return (LayerOperation) getDbHelper().getLayerOperationDao().queryForId(1L);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return null;
        }
    }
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
            // The result comes entirely from the meeting-room DAO. pageSize and currentPage are
            // passed through unchanged.
            deptMemberList = xyStatefulDatabase.getMeetingRoomDao().queryByDepartmentId(departId, pageSize, currentPage);
        }else{
            // With no stateful database instance this returns an empty list rather than null.
            deptMemberList = new ArrayList<>();
        }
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
            // Only this variant copies expirationTime; the group and member-id lookups leave it
            // unset.
            entity.setExpirationTime(contactNumber2.getExpirationTime());
            departmentsMumberList.add(entity);
        }


        return departmentsMumberList;

    }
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
            // Rows are copied field by field into DepartmentsMumber with setId taking the
            // memberId, the same mapping as the department lookup.
            contactNumber2List = xyStatefulDatabase.getMeetingRoomDao().queryByGroupId(groupId, pageSize, currentPage);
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
            // An empty list comes back both when nothing matches and when no stateful database
            // instance exists.
            contactNumber2List = xyStatefulDatabase.getMeetingRoomDao().queryByMemberId(memberId);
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
     * Keys are boxed Long device ids, which the UseSparseArrays lint check would otherwise flag.
     * Devices with an empty avatar are left out, and an SQL error returns whatever was collected
     * so far.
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
     * Both avatar and nemoNumber must be non-empty, so every key in the map is a usable number.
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
                    // Several devices sharing one Nemo number collapse to a single entry, and the
                    // last one returned by the query wins.
                    avatars.put(device.getNemoNumber(), device.getAvatar());
                }
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return avatars;
    }

    public List<NemoCircle> queryNemoCircle() {
        // Returns null when the helper or its DAO is missing, but an empty list when the query
        // itself throws. Callers must handle both.
        if (getDbHelper() == null || getDbHelper().getNemoCircleDao() == null) {
            return null;
        }
        List<NemoCircle> list = new ArrayList<NemoCircle>();
        try {
            QueryBuilder<NemoCircle, Long> queryBuilder = getDbHelper().getNemoCircleDao().queryBuilder();
            // Ascending id keeps circles in insertion order when ids grow.
            queryBuilder.orderBy("id", true);
            list = queryBuilder.query();
        } catch (SQLException e) {
            L.e("sql error", e);
        }
        return list;
    }

    /**
     * Filters on the "nemo_id" column. Returns null on an SQL error.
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
     * Returns null both for an unknown id and for an SQL error.
     */
    public NemoCircle queryNemoCircleById(long circleId) {
        try {
            return (NemoCircle) getDbHelper().getNemoCircleDao().queryForId(circleId);
        } catch (SQLException e) {
            L.e("sql error", e);
            return null;
        }
    }

    /**
     * Filters on the "manager_id" column. Returns null on an SQL error.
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
     * Both tabIndex and userId must match. On an SQL error the empty list created first is
     * returned.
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
     * The id is compared as a String even though the DAO is keyed by Long. The first match is
     * returned, or null.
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
     * Unread recordings that belong to a meeting room, newest first. Returns null on an SQL error.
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

    public List<UploadFile> queryUploadFile(String taskId) {
        try {
            QueryBuilder<UploadFile, Long> qb = getDbHelper().getUploadFileDao().queryBuilder();
            Where<UploadFile, Long> where = qb.where();
            where.eq("status", taskId);
            // Ascending id. Returns null on an SQL error.
            qb.orderBy("id", true);
            return qb.query();
        } catch (SQLException e) {
            L.e("sql error getUploadFiles", e);
        }
        return null;

    }

    /**
     * All upload files for one device, highest id first. Returns null on an SQL error.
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
     * Recordings of one device that have no meeting room, newest first by startTime. Returns null
     * on an SQL error.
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
     * Reads from the system database helper rather than getDbHelper(), again as the single row
     * with id 1.
     */
    public WelcomeOperation queryWelcomeOperation() {
        try {
            return (WelcomeOperation) DBManager.getSysDbHelper().getWelcomeOperationDao().queryForId(1L);
        } catch (SQLException e) {
            L.e("sql exception, ", e);
            return null;
        }
    }


    /**释放消息数据库
     */
    public void releaseNewsDB() {
        DBManager.releaseNewsDB();
    }
    /**
     * Clears the favourite flag on one event and writes it back. A missing event is a no-op. Any
     * exception, not only SQLException, is logged and swallowed.
     */
    public void removeAutoRecordEventFavoritieStatus(long eventId){
        try {
            KeyNemoEvent keyNemoEvent = (KeyNemoEvent) getDbHelper().getKeyNemoEventDao().queryForId(eventId);
            if(keyNemoEvent!=null){
                keyNemoEvent.setFavority(false);
                getDbHelper().getKeyNemoEventDao().update(keyNemoEvent);
            }

        }catch (Exception e){
            L.e("sql error", e);
        }

    }


}
