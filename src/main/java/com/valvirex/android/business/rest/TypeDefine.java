/*
 * Shared Gson TypeToken constants that capture full generic types for deserializing JSON into
 * lists, maps and wrapped result objects. Each token is an anonymous subclass, which keeps its
 * type argument available at runtime despite erasure, so a caller can hand token.getType() to Gson
 * instead of a raw List.class or Map.class. All fields are static final and built once when the
 * class loads, so one instance serves every caller. Tokens fall into three groups: lists of single
 * beans, single objects, and CloudBaseResult wrappers around a page, list or Boolean.
 */
package com.valvirex.android.business.rest;

import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.bean.CloudResourceResult;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.bean.ReceiveRecordPage;
import com.valvirex.android.cloud.bean.ReceiverDetailPage;
import com.valvirex.android.cloud.bean.ReportDepartInfo;
import com.valvirex.android.cloud.bean.ShareRecordPage;
import com.valvirex.android.cloud.bean.SubmitRecordPage;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.GroupMember;
import com.valvirex.android.data.NetDepartmentMember;
import com.valvirex.android.data.NetDepartmentStruct;
import com.valvirex.android.data.NetGroupMembers;
import com.valvirex.android.data.ent.Ent;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.BannerData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CmrRestData;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.OperationActivity;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;

import java.util.List;
import java.util.Map;

public class TypeDefine {

    /**
     * The trailing braces create the anonymous subclass; dropping them fails to compile, since
     * TypeToken's constructor is protected.
     */
    public static final TypeToken<List<UserProfile>> TYPE_CONTACT_LIST =
            new TypeToken<List<UserProfile>>() {
            };

    public static final TypeToken<List<FriendReqData>> TYPE_FRIENDREQ_LIST =
            new TypeToken<List<FriendReqData>>() {
            };

    public static final TypeToken<List<NemoReqInfo>> TYPE_NEMO_LIST =
            new TypeToken<List<NemoReqInfo>>() {
            };

    public static final TypeToken<List<VodFile>> TYPE_VOD_FILE_LIST =
            new TypeToken<List<VodFile>>() {
            };
    public static final TypeToken<List<GroupMember>> TYPE_GROUP_MEMBER_LIST =
            new TypeToken<List<GroupMember>>() {
            };
    public static final TypeToken<List<DepartmentsMumber>> TYPE_DEPARTMENT_MEMBER_LIST =
            new TypeToken<List<DepartmentsMumber>>() {
            };
    public static final TypeToken<List<KeyNemoEvent>> TYPE_KEY_EVENT_LIST =
            new TypeToken<List<KeyNemoEvent>>() {
            };
    public static final TypeToken<List<UserDevice>> TYPE_DEVICE_LIST =
            new TypeToken<List<UserDevice>>() {
            };
    public static final TypeToken<List<CloudMeetingRoom>> TYPE_CLOUD_MEETING_ROOM_LIST =
            new TypeToken<List<CloudMeetingRoom>>() {
            };
    /**
     * Despite the LIST in its name, this token describes one VodStorageSpace object, so the JSON
     * it reads must be an object, not an array.
     */
    public static final TypeToken<VodStorageSpace> TYPE_STORAGE_SPACE_LIST =
            new TypeToken<VodStorageSpace>() {
            };
    /**
     * Carries the same type as UserConfig.class, since UserConfig takes no type argument.
     */
    public static final TypeToken<UserConfig> TYPE_USER_CONFIG =
            new TypeToken<UserConfig>() {
            };
    /**
     * Describes List<String>, the same type as TYPE_STRING_LIST further down; either one
     * deserializes a JSON array of strings.
     */
    public static final TypeToken<List<String>> TYPE_STRING =
            new TypeToken<List<String>>() {
            };

    public static final TypeToken<List<AlbumRestData>> TYPE_ALBUM_LIST = new TypeToken<List<AlbumRestData>>() {
    };

    public static final TypeToken<List<XyPictureBean>> TYPE_PICTURE_LIST = new TypeToken<List<XyPictureBean>>() {
    };

    public static final TypeToken<List<Promotion>> TYPE_PROMOTION_LIST = new TypeToken<List<Promotion>>() {
    };

    public static final TypeToken<List<OperationActivity>> TYPE_OPERATION_ACTIVITY_LIST = new TypeToken<List<OperationActivity>>() {
    };

    public static final TypeToken<List<CmrRestData>> TYPE_CMR_REST_DATA_LIST = new TypeToken<List<CmrRestData>>() {
    };

    public static final TypeToken<List<Ent>> TYPE_ENT_LIST = new TypeToken<List<Ent>>() {
    };
    public static final TypeToken<List<ScheduledMeeting>> TYPE_SM_LIST =
            new TypeToken<List<ScheduledMeeting>>() {
            };

    public static final TypeToken<List<AddMoreDataModel>> TYPE_AMDM_LIST =
            new TypeToken<List<AddMoreDataModel>>() {
            };

    /**
     * Element type is a nested class of WebBusinessActivity, so this class depends on that
     * activity class.
     */
    public static final TypeToken<List<WebBusinessActivity.SelectContactModel>> TYPE_CONTACT_MD =
            new TypeToken<List<WebBusinessActivity.SelectContactModel>>() {
            };
    /**
     * Reads a JSON object whose values are integers into a String-to-Integer map; a non-numeric
     * value makes Gson fail to parse.
     */
    public static final TypeToken<Map<String, Integer>> TYPE_ENTERPRISE_TYPE =
            new TypeToken<Map<String, Integer>>() {
            };

    /**
     * Like the next two tokens, a single object rather than a list.
     */
    public static final TypeToken<NetDepartmentStruct> TYPE_NET_DEPARTMENT_STRUCT_TYPE =
            new TypeToken<NetDepartmentStruct>() {
            };

    public static final TypeToken<NetDepartmentMember> TYPE_NET_DEPARTMENT_MEMBER_TYPE =
            new TypeToken<NetDepartmentMember>(){};

    public static final TypeToken<NetGroupMembers> TYPE_NET_GROUP_MUMBERS_TYPE =
            new TypeToken<NetGroupMembers>(){};
    public static final TypeToken<List<BannerData>> TYPE_BANNER_LIST = new TypeToken<List<BannerData>>() {
    };

    /**
     * Single ErrorDataResponse object, not a list.
     */
    public static final TypeToken<ErrorDataResponse> TYPE_ERROR_DATA = new TypeToken<ErrorDataResponse>() {
    };

    public static final TypeToken<List<String>> TYPE_STRING_LIST = new TypeToken<List<String>>() {
    };

    /**
     * List of call records; an empty JSON array gives an empty list.
     */
    public static final TypeToken<List<NewCallRecord>> TYPE_CALL_RECORD_LIST =
            new TypeToken<List<NewCallRecord>>() {
            };

    public static final TypeToken<List<MeetingRoom>> TYPE_MEETING_ROOM_LIST =
            new TypeToken<List<MeetingRoom>>() {};


    /**
     * Non-generic page and result classes, so these two tokens carry the same types as their class
     * literals.
     */
    public static final TypeToken<CloudResourcePage> TYPE_CLOUD_RESOURCE_PAGE =
            new TypeToken<CloudResourcePage>() {
            };

    public static final TypeToken<CloudResourceResult> TYPE_CLOUD_RESOURCE_RESULT =
            new TypeToken<CloudResourceResult>() {
            };


    /**
     * CloudBaseResult is generic, so each of these tokens fixes its payload type; here the payload
     * is one CreateResourceBean.
     */
    public static final TypeToken<CloudBaseResult<CreateResourceBean>> TYPE_CREATE_RESOURCE_RESULT =
            new TypeToken<CloudBaseResult<CreateResourceBean>>(){};

    /**
     * Payload nests two generic levels, a list of ReportDepartInfo inside the result, which only a
     * token like this can express.
     */
    public static final TypeToken<CloudBaseResult<List<ReportDepartInfo>>> TYPE_REPORT_ADMIN_RESULT =
            new TypeToken<CloudBaseResult<List<ReportDepartInfo>>>(){};

    /**
     * Has the same type as TYPE_SHARE_RESOURCE_RESULT below; each wraps a Boolean payload.
     */
    public static final TypeToken<CloudBaseResult<Boolean>> TYPE_SHARE_PERMISSION_RESULT =
            new TypeToken<CloudBaseResult<Boolean>>(){};

    public static final TypeToken<CloudBaseResult<Boolean>> TYPE_SHARE_RESOURCE_RESULT =
            new TypeToken<CloudBaseResult<Boolean>>(){};

    public static final TypeToken<CloudBaseResult<ShareRecordPage>> TYPE_SHARE_RECORD_RESULT =
            new TypeToken<CloudBaseResult<ShareRecordPage>>(){};

    /**
     * Payload is a single SubmitRecordPage object; the next two tokens follow the same pattern
     * with other page types.
     */
    public static final TypeToken<CloudBaseResult<SubmitRecordPage>> TYPE_SUBMIT_RECORD_PAGE =
            new TypeToken<CloudBaseResult<SubmitRecordPage>>(){};

    public static final TypeToken<CloudBaseResult<ReceiveRecordPage>> TYPE_SUBMIT_RECEIVE_PAGE =
            new TypeToken<CloudBaseResult<ReceiveRecordPage>>(){};

    public static final TypeToken<CloudBaseResult<ReceiverDetailPage>> TYPE_SHARE_RECEIVER_PAGE =
            new TypeToken<CloudBaseResult<ReceiverDetailPage>>(){};
    /**
     * Maps JSON object keys and values to strings.
     */
    public static final TypeToken<Map<String, String>> TYPE_STRING_STRING_MAP =
            new TypeToken<Map<String, String>>(){};

    /**
     * Declared as Map<String, String>, the same type as TYPE_STRING_STRING_MAP, so each value is
     * read as a string.
     */
    public static final TypeToken<Map<String, String>> TYPE_STRING_OBJECT_MAP =
            new TypeToken<Map<String, String>>(){};

}
