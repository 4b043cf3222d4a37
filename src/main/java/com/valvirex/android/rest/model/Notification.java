/*
 * Describes one notification record that is stored as a row in a local table through ORMLite
 * annotations and passed between Android components in a Parcel. Each persisted field is a plain
 * column, and id is the primary key. The string constants name some of those columns and the known
 * values of the type field; ReadStatus gives the two read-state numbers and NemoRequestType pairs
 * two request kinds with lower-case strings. Parceling writes the whole object through Java
 * serialization, so serialVersionUID governs whether a serialized copy can be read back.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Notification implements Parcelable, Serializable {

    /**
     * Fixes the version of the serialized form; an object serialized under a different value fails
     * to deserialize with InvalidClassException, so change it only when old serialized copies may
     * be rejected.
     */
    private static final long serialVersionUID = -687346979328674592L;
    /**
     * Column names for building queries; each value equals the name of a field below, which is the
     * column name ORMLite uses when no columnName is given.
     */
    public static final String ID_FIELD = "id";
    public static final String TIMESTAMP_FIELD = "timestamp";
    public static final String CONTENT_FIELD = "content";
    public static final String PICTURE_FIELD = "picture";
    public static final String READ_STATUS_FIELD = "readStatus";
    public static final String NEED_SYS_NOTIFY_FIELD = "needSysNotify";
    public static final String ACTION_TEXT_FIELD = "actionText";
    public static final String DISPLAY_ACTION_BUTTON_FIELD = "displayActionButton";
    public static final String TYPE_FIELD = "type";

    /**
     * Both values match field names, requesterUserId and requesteeNemoDeviceId, so they can be
     * used as column names in queries like the constants above.
     */
    public static final String REQUESTERUSERID_FIELD = "requesterUserId";
    public static final String REQUESTEE_NEMO_DEVICE_ID_FIELD = "requesteeNemoDeviceId";

    public static final String PREFIX_FRIEND_REQ = "f_";
    public static final String PREFIX_FRIEND_INVITE = "i_";
    public static final String PREFIX_MEMBER_REQ = "m_";
    public static final String PREFIX_NEMO_REQ = "n_";


    /**
     * Known values of the type field kept as plain strings; the private constructor keeps the
     * holder from being instantiated.
     */
    public static final class Type {

        // notification type
        public static final String FRIEND_REQ = "FRIEND_REQ";
        public static final String FRIEND_REQ_FINISHED = "FRIEND_REQ_FINISHED";
        public static final String UPDATE_OBSERVER_PERMISSION = "UPDATE_OBSERVER_PERMISSION";
        public static final String UPDATE_CLOUD_CONFERENCE = "UPDATE_CLOUD_CONFERENCE";
        public static final String ADD_CLOUD_CONFERENCE = "ADD_CLOUD_CONFERENCE";
        public static final String MEMBER_REQ_FINISHED = "MEMBER_REQ_FINISHED";
        public static final String FRIEND_UPDATED = "FRIEND_UPDATED";
        public static final String FRIEND_REMOVED = "FRIEND_REMOVED";
        public static final String ADDED_TO_ENTERPRISE = "ADDED_TO_ENTERPRISE";
        public static final String NEMO_REQ = "NEMO_REQ";
        public static final String NEMO_REQ_FINISHED = "NEMO_REQ_FINISHED";
        public static final String FRIEND_NEW = "FRIEND_NEW";
        public static final String VOTE_ANSWER_PUBLISH = "VOTE_ANSWER_PUBLISH";
        public static final String NEMO_CHANGED = "NEMO_CHANGED";
        public static final String NEMO_AVATAR_CHANGED = "NEMO_AVATAR_CHANGED";
        public static final String DEVICE_ADDED = "DEVICE_ADDED";
        public static final String DEVICE_REMOVED = "DEVICE_REMOVED";
        public static final String DEVICE_UIDISPLAY_CHANGED = "DEVICE_UIDISPLAY_CHANGED";
        public static final String YOU_ENTER_A_CIRCLE = "YOU_ENTER_A_CIRCLE";
        public static final String YOU_EXIT_A_CIRCLE = "YOU_EXIT_A_CIRCLE";
        public static final String NEMO_CIRCLE_CHANGE = "NEMO_CIRCLE_CHANGE";
        public static final String ENTERPRISE_CONTACT_RESET = "ENTERPRISE_CONTACT_RESET";
        public static final String ENTERPRISE_CONTACT_CHANGED = "ENTERPRISE_CONTACT_CHANGED";
        /**
         * These three constants are named SCHEDULED_MEETING but hold SCHEDULED_EVENT strings, so
         * comparisons must use the constant itself; for example the text SCHEDULED_MEETING_CREATED
         * equals none of them.
         */
        public static final String SCHEDULED_MEETING_CREATED = "SCHEDULED_EVENT_CREATED";
        public static final String SCHEDULED_MEETING_UPDATED = "SCHEDULED_EVENT_UPDATED";
        public static final String SCHEDULED_MEETING_DELETED = "SCHEDULED_EVENT_DELETED";
        public static final String RESULT_SHOW_CLOSE = "RESULT_SHOW_CLOSE";
        public static final String DEVICE_PRESENCE = "DEVICE_PRESENCE";
        public static final String NEMO_CIRCLE_REFRESH = "NEMO_CIRCLE_REFRESH";//通知刷新圈子成员列表
        public static final String NEMO_CONFIG_CHANGE = "NEMO_CONFIG_CHANGE";// 设备更改配置成功,需要重新获取硬件信息
        public static final String USER_CONFIG_CHANGE = "USER_CONFIG_CHANGE";// 用户更改配置成功,需要重新获取用户注册信息
        public static final String NEMO_NETTOOL_ADVICE = "NEMO_NETTOOL_ADVICE";
        public static final String USER_INFO_UPDATE = "USER_INFO_UPDATE";// 用户信息更改成功,需要更新用户信息


        /**
         * CHANGE_NEMO_CONFIG and NEMO_CONFIG_CHANGE are distinct strings, so a type value equals
         * only one of them even though both carry the same note.
         */
        public static final String CHANGE_NEMO_CONFIG = "CHANGE_NEMO_CONFIG";// 设备更改配置成功,需要重新获取硬件信息
        public static final String UPLOAD_LOG = "UPLOAD_LOG";// 硬件上报的诊断信息
        public static final String VOD_NEW = "VOD_NEW";// 新录制的点播
        public static final String VOD_METADATA_REMOVED = "VOD_METADATA_REMOVED";// 删除点播
        public static final String METADATA_READY = "METADATA_READY";// 录制的点播生成相册视频
        public static final String MP4_FILE_READY = "MP4_FILE_READY";// 录制的点播生成MP4视频文件
        public static final String VOD_STORAGE_SPACE = "VOD_STORAGE_SPACE";// 点播剩余存储率

        public static final String ADD_FAVORITE_VOD = "ADD_FAVORITE_VOD";//添加收藏点播
        public static final String FAVORITE_VOD_CHANGED = "FAVORITE_VOD_CHANGED";// 收藏点播信息变更
        public static final String REMOVE_FAVORITE_VOD = "REMOVE_FAVORITE_VOD";// 移除收藏点播

        public static final String ADD_MEETINGROOM_VOD = "ADD_MEETINGROOM_VOD";// 添加会议室点播
        public static final String REMOVE_MEETINGROOM_VOD = "REMOVE_MEETINGROOM_VOD";// 移除会议室点播
        public static final String CLEAR_MEETINGROOM_VOD = "CLEAR_MEETINGROOM_VOD";// 清空会议室点播
        public static final String ADD_ENTERPRISE_SHARE_VOD = "ADD_ENTERPRISE_SHARE_VOD";// 添加时光记点播
        public static final String ADD_RECORD_TO_ALBUM = "ADD_RECORD_TO_ALBUM"; // 将录像添加到相册
        public static final String DELETE_RECORD_FROM_ALBUM = "DELETE_RECORD_FROM_ALBUM"; //从相册中删除录像
        public static final String AUTHORITY_RULES_CHANGE = "AUTHORITY_RULES_CHANGE";   //添加与nemo有关的权限
        /**
         * The value repeats the constant's name exactly, spelling included, so it must be matched
         * as written.
         */
        public static final String VOTE_SIGNATURE_SACN_USER = "VOTE_SIGNATURE_SACN_USER";  //扫码签约用户通知
        public static final String VOTE_SIGNATURE_START = "VOTE_SIGNATURE_START";
        public static final String VOTE_SIGNATURE_STOP = "VOTE_SIGNATURE_STOP";

        private Type() {

        }
    }

    /**
     * Each constant carries a lower-case string returned by getType, for example DEVICEID gives
     * deviceid; the nemoRequestType field is a plain String, so nothing here limits it to these
     * two values.
     */
    public enum NemoRequestType {
        USERID("userid"),
        DEVICEID("deviceid");

        private String type;

        NemoRequestType(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Values for the readStatus field: a new record starts at NEW_MSG (0), and only setReadStatus
     * moves it to HAS_READ (1); the holder cannot be instantiated.
     */
    public static final class ReadStatus {
        public static final int NEW_MSG = 0;
        public static final int HAS_READ = 1;

        private ReadStatus() {
        }
    }

    /**
     * id = true makes this the primary key; it is not generated, so it is set through setId. Every
     * field below becomes a column named after the field, so the boolean isPrivacy becomes a
     * column named isPrivacy.
     */
    @DatabaseField(id = true)
    private String id;
    // 标题
    @DatabaseField()
    private String title;
    // 内容
    @DatabaseField()
    private String content;
    // 消息
    @DatabaseField()
    private String message;
    //请求成员时的图片路径
    @DatabaseField()
    private String picture;
    //好友请求或云会议邀请时，是否显示操作按钮
    @DatabaseField()
    private boolean displayActionButton;
    //好友请求或云会议邀请时，同意或拒绝的文字
    @DatabaseField()
    private String actionText;
    //消息类型
    @DatabaseField()
    private String type;
    //0=新消息，1=已读
    @DatabaseField()
    private int readStatus = ReadStatus.NEW_MSG;
    //是否需要系统通知
    @DatabaseField()
    private boolean needSysNotify;
    // 请求者userId
    @DatabaseField()
    private long requesterUserId;
    // 请求者nemo设备ID
    @DatabaseField()
    private long requesterNemoDeviceId;
    // 请求者numberId
    @DatabaseField()
    private String requesterNemoNumber;
    //请求者设备别名
    @DatabaseField()
    private String requesterNemoDisplayName;
    // 请求者电话号码
    @DatabaseField()
    private String requesterUserPhone;
    // 请求者nemo所在环的名称
    @DatabaseField()
    private String requesterNemoCircleName;
    // 被请求者userId
    @DatabaseField()
    private long requesteeUserId;
    //被请求者userDisplayName
    @DatabaseField()
    private String requesteeUserDisplayName;
    //被请求者userPicture
    @DatabaseField()
    private String requesteeUserPicture;
    // 被请求者nemo设备ID
    @DatabaseField()
    private long requesteeNemoDeviceId;
    // 被请求者nemo所在环的名称
    @DatabaseField()
    private String requesteeNemoCircleName;
    // 添加nemo请求类型
    @DatabaseField()
    private String nemoRequestType;
    // requester id
    @DatabaseField()
    private long requesterId;
    // 是否为隐私消息
    @DatabaseField()
    private boolean isPrivacy = false;
    /**
     * Its column name equals TIMESTAMP_FIELD, so queries can sort or filter by time through that
     * constant; no unit is fixed in this class.
     */
    @DatabaseField()
    private long timestamp;

    public String getActionText() {
        return actionText;
    }
    public String getContent() {
        return content;
    }
    public String getId() {
        return id;
    }
    public String getMessage() {
        return message;
    }
    public String getNemoRequestType() {
        return nemoRequestType;
    }
    public String getPicture() {
        return picture;
    }
    /**
     * Returns ReadStatus.NEW_MSG, that is 0, for a freshly built record until setReadStatus
     * changes it.
     */
    public int getReadStatus() {
        return readStatus;
    }
    public String getRequesteeNemoCircleName() {
        return requesteeNemoCircleName;
    }
    public long getRequesteeNemoDeviceId() {
        return requesteeNemoDeviceId;
    }
    public String getRequesteeUserDisplayName() {
        return requesteeUserDisplayName;
    }
    public long getRequesteeUserId() {
        return requesteeUserId;
    }
    public String getRequesteeUserPicture() {
        return requesteeUserPicture;
    }
    public long getRequesterId() {
        return requesterId;
    }
    public String getRequesterNemoCircleName() {
        return requesterNemoCircleName;
    }
    public long getRequesterNemoDeviceId() {
        return requesterNemoDeviceId;
    }
    public String getRequesterNemoDisplayName() {
        return requesterNemoDisplayName;
    }
    public String getRequesterNemoNumber() {
        return requesterNemoNumber;
    }
    public long getRequesterUserId() {
        return requesterUserId;
    }
    public String getRequesterUserPhone() {
        return requesterUserPhone;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getTitle() {
        return title;
    }
    public String getType() {
        return type;
    }
    public boolean isDisplayActionButton() {
        return displayActionButton;
    }
    public boolean isNeedSysNotify() {
        return needSysNotify;
    }
    /**
     * Reads the isPrivacy field, which starts false; the getter drops no prefix, but the setter is
     * setPrivacy, so bean-style tools see the property as privacy.
     */
    public boolean isPrivacy() {
        return isPrivacy;
    }
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setDisplayActionButton(boolean displayActionButton) {
        this.displayActionButton = displayActionButton;
    }
    /**
     * Sets the primary key; two records given the same id refer to the same row when stored.
     */
    public void setId(String id) {
        this.id = id;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setNeedSysNotify(boolean needSysNotify) {
        this.needSysNotify = needSysNotify;
    }
    /**
     * Accepts any string; NemoRequestType getType values are the lower-case forms userid and
     * deviceid, not the constant names.
     */
    public void setNemoRequestType(String nemoRequestType) {
        this.nemoRequestType = nemoRequestType;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    public void setPrivacy(boolean isPrivacy) {
        this.isPrivacy = isPrivacy;
    }
    /**
     * Stores any int without a range check, though only 0 and 1 have names in ReadStatus.
     */
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
    public void setRequesteeNemoCircleName(String requesteeNemoCircleName) {
        this.requesteeNemoCircleName = requesteeNemoCircleName;
    }
    public void setRequesteeNemoDeviceId(long requesteeNemoDeviceId) {
        this.requesteeNemoDeviceId = requesteeNemoDeviceId;
    }
    public void setRequesteeUserDisplayName(String requesteeUserDisplayName) {
        this.requesteeUserDisplayName = requesteeUserDisplayName;
    }
    public void setRequesteeUserId(long requesteeUserId) {
        this.requesteeUserId = requesteeUserId;
    }
    public void setRequesteeUserPicture(String requesteeUserPicture) {
        this.requesteeUserPicture = requesteeUserPicture;
    }
    public void setRequesterId(long requesterId) {
        this.requesterId = requesterId;
    }
    public void setRequesterNemoCircleName(String requesterNemoCircleName) {
        this.requesterNemoCircleName = requesterNemoCircleName;
    }
    public void setRequesterNemoDeviceId(long requesterNemoDeviceId) {
        this.requesterNemoDeviceId = requesterNemoDeviceId;
    }
    public void setRequesterNemoDisplayName(String requesterNemoDisplayName) {
        this.requesterNemoDisplayName = requesterNemoDisplayName;
    }
    public void setRequesterNemoNumber(String requesterNemoNumber) {
        this.requesterNemoNumber = requesterNemoNumber;
    }
    public void setRequesterUserId(long requesterUserId) {
        this.requesterUserId = requesterUserId;
    }
    public void setRequesterUserPhone(String requesterUserPhone) {
        this.requesterUserPhone = requesterUserPhone;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Accepts any string; a value outside the Type constants equals none of them.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists every field with its raw value; null strings print as null, booleans as true or
        // false, and the numeric ids and timestamp as plain numbers.
        return "Notification [id=" + id + ", title=" + title + ", content="
                + content + ", message=" + message + ", picture=" + picture
                + ", displayActionButton=" + displayActionButton
                + ", actionText=" + actionText + ", type=" + type
                + ", readStatus=" + readStatus + ", needSysNotify="
                + needSysNotify + ", requesterUserId=" + requesterUserId
                + ", requesterNemoDeviceId=" + requesterNemoDeviceId
                + ", requesterNemoNumber=" + requesterNemoNumber
                + ", requesterNemoDisplayName=" + requesterNemoDisplayName
                + ", requesterUserPhone=" + requesterUserPhone
                + ", requesterNemoCircleName=" + requesterNemoCircleName
                + ", requesteeUserId=" + requesteeUserId
                + ", requesteeUserDisplayName=" + requesteeUserDisplayName
                + ", requesteeUserPicture=" + requesteeUserPicture
                + ", requesteeNemoDeviceId=" + requesteeNemoDeviceId
                + ", requesteeNemoCircleName=" + requesteeNemoCircleName
                + ", nemoRequestType=" + nemoRequestType + ", requesterId="
                + requesterId + ", isPrivacy=" + isPrivacy + ", timestamp=" + timestamp
                + "]";
    }


    /**
     * implements Parcelable
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {

        public Notification createFromParcel(Parcel source) {
            // Reads back the object that writeToParcel wrote with writeSerializable; the cast
            // throws ClassCastException if that slot of the parcel holds another type.
            return (Notification)source.readSerializable();
        }

        public Notification[] newArray(int size) {
            // Only allocates an array of the requested size, with every slot null.
            return new Notification[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors, only serialized bytes.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // Writes the whole object through Java serialization instead of field by field, so every
        // field type must stay serializable and the flags argument has no effect.
        out.writeSerializable(this);
    }

}
