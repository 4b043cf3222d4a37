/*
 * Describes one video tile of a call layout: who is shown, stream size, session id and type, mute
 * and content flags, and an attached LayoutResource. The static helpers getDid, getUri and uid2Pid
 * parse identity strings shaped like 'part@TYPE#suffix', where TYPE is matched against RemoteType
 * constant names. getParticipantId uses getDid with the same scheme to derive a pid from remoteID
 * and sessionType when none was stored. getUid builds the 'remoteID#sessionType' string that
 * uid2Pid reads back, and the object travels as a Serializable or as a parcel holding its
 * serialized form.
 */
package io.jalrovik.rtc.internal.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.jalrovik.rtc.model.meeting.LayoutResource;

import java.io.Serializable;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class SDKLayoutInfo implements Serializable, Parcelable {
    private static final String LOGGER_NAME = "SDKLayoutInfo";
    private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);
    /**
     * Both Java serialization and the parcel path depend on this value. Changing it makes bytes
     * written under the old value fail to read back.
     */
    private static final long serialVersionUID = -7637604234490950454L;

    /**
     * Reads the whole object back with readSerializable, mirroring writeToParcel. The cast fails
     * if the parcel holds some other serialized type.
     */
    public static final Creator<SDKLayoutInfo> CREATOR = new Creator<SDKLayoutInfo>() {
        @Override
        public SDKLayoutInfo createFromParcel(Parcel in) {
            return (SDKLayoutInfo)in.readSerializable();
        }

        @Override
        public SDKLayoutInfo[] newArray(int size) {
            return new SDKLayoutInfo[size];
        }
    };

    /**
     * These four flags have package access, so code in this package can set them without going
     * through the setters.
     */
    boolean isActiveSpeaker;                       //是否主讲人
    boolean isAudioMute;                          //音频是否静音
    boolean isVideoMute;                          //视频是否禁视
    boolean isAudioOnly;                          //是否纯音频
    private int videoWidth;                         //画面宽度
    private int videoHeight;                        //画面高度
    private int sessionId;
    /**
     * sessionType feeds getUid, the computed pid in getParticipantId (multiplied by 100) and
     * isContent.
     */
    private int sessionType;
    private String remoteType;                      //类型
    private String remoteName;                      //显示名称
    private String remotePhone;                     //电话
    private String remoteID;                        //设备号
    private String remoteAlias;                     //别名
    private String dataSourceID;                    //数据源
    private String exDeviceId;                      //外部设备id
    private int feccOri;                            //摄像头方向
    private String layoutVideoState;                //视频状态
    private String videoActualState;                //视频状态
    private String remotePicture;                   //头像
    /**
     * Zero means not set, and getParticipantId then computes a pid from remoteID instead.
     */
    private long participantId;
    private LayoutResource uiResource;              //UI资源
    private boolean isAddOther;                     //是否添加的人员
    private int oriWidth;                            //原始宽度
    private int oriHeight;                           //原始高度
    private String videoMuteReason;                 //禁播原因
    private boolean isContent;                      //是否辅流
    private boolean isAnnotationEnable;             //是否支持标注

    /**
     * 获取did
     */
    public static String getDid(String uri) {
        String did = null;
        // Returns null for a null or empty uri, or for one without '@'.
        if (!TextUtils.isEmpty(uri) && uri.contains("@")) {
            // The type is the text after the first '@' (up to any second one), cut at '#' if
            // present, so '1234@H323#1' gives 'H323'.
            String type = uri.split("@")[1];
            if (type.contains("#")) {
                type = type.split("#")[0];
            }
            if (Objects.equals(type, RemoteType.H323.toString())
                    || Objects.equals(type, RemoteType.PSTNGW.toString())
                    || Objects.equals(type, RemoteType.PSTN.toString())
                    || Objects.equals(type, RemoteType.TVBOX.toString())
                    || Objects.equals(type, RemoteType.TEL.toString())) {
                did = uri.split("@")[0];
                // 过滤出手机号
                Pattern p = Pattern.compile("[^0-9]");
                String phone = p.matcher(did).replaceAll("").trim();
                if (phone != null && phone.length() > 15) {
                    phone = phone.substring(6, 15);
                }
                did = phone;
            } else if (Objects.equals(type, RemoteType.SHTL.toString())) {
                // For the SHTL type the did is the text before the first ':' (the whole uri if it
                // has none). It is shortened to its last 9 characters when longer.
                did = uri.split(":")[0];
                if (did != null && did.length() > 9) {
                    did = did.substring(did.length() - 9);//取后9位
                }

            } else {
                // Any other type returns the part before '@' unchanged.
                did = uri.split("@")[0];
            }
        }
        return did;
    }

    /**
     * An H323 uri keeps its part before '@' plus '@' and RemoteType.H323's toString, dropping any
     * suffix. Any other uri containing '#' is cut before the first '#', so 'a@X#2' gives 'a@X'. An
     * empty uri, one without '@', or a non-H323 uri without '#' returns null.
     */
    public static String getUri(String uri) {
        if (!TextUtils.isEmpty(uri) && uri.contains("@")) {
            String type = uri.split("@")[1];
            if (type.contains("#")) {
                type = type.split("#")[0];
            }
            if (Objects.equals(type, RemoteType.H323.toString())) {
                return uri.split("@")[0] + "@" + RemoteType.H323;
            } else if (uri.contains("#")) {
                return uri.split("#")[0];
            }
        }
        return null;
    }

    /**
     * Returns did + typeValue * 100 + index * 100. Here did is getDid parsed as a long, typeValue
     * is RemoteType.valueOf(text between '@' and '#').getValue(), and index is the uid's last
     * character as a digit. For example, did 1234, a type valued t and a trailing '1' give 1234 +
     * 100t + 100.
     */
    public static long uid2Pid(String uid) {
        long pid = 0;
        long did = 0;
        long type = 0;
        long index = 0;
        // A uid lacking '@' or '#' skips parsing and yields 0.
        if (!TextUtils.isEmpty(uid) && uid.length() > 0 && uid.contains("@") && uid.contains("#")) {
            try {
                // The parts are parsed in order inside one try, so a failure keeps the parts
                // already parsed and leaves later ones at 0. A non-numeric did therefore gives 0,
                // while an unknown type name keeps did.
                did = Long.parseLong(getDid(uid));
                type = RemoteType.valueOf(uid.split("@")[1].split("#")[0]).getValue();
                index = Long.parseLong(String.valueOf(uid.trim().charAt(uid.length() - 1)));//uid末位为index
            } catch (Exception e) {
                // Parse failures are only logged, and the partial sum below is still returned.
                LOGGER.info("getPidByUid : " + uid + ", " + e.getMessage());
            }
        }
        pid = did + type * 100 + index * 100;
        return pid;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public String getExDeviceId() {
        return exDeviceId;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public int getOriHeight() {
        return oriHeight;
    }

    public int getOriWidth() {
        return oriWidth;
    }

    /**
     * The fallback is did + RemoteType value * 100 + sessionType * 100, computed even when
     * participantId is set. The text after '@' goes to RemoteType.valueOf without cutting at '#',
     * so a remoteID like '1234@H323#1' is logged and leaves the fallback at 0.
     */
    public long getParticipantId() {
        long pid = 0;
        if (!TextUtils.isEmpty(remoteID) && remoteID.contains("@")) {
            String did = getDid(remoteID);
            String type = remoteID.split("@")[1];
            try {
                pid = Long.parseLong(did) + RemoteType.valueOf(type).getValue() * 100 + sessionType * 100;
            } catch (Exception e) {
                LOGGER.info("getParticipantId : " + e.getMessage() + ",remoteID: " + remoteID + ",remoteName: " + remoteName);
            }
        }

        //优先使用已填的participantId，没有填时按pid的规则计算
        return participantId != 0 ? participantId : pid;
    }

    public String getRemoteAlias() {
        return remoteAlias;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemotePhone() {
        return remotePhone;
    }

    public String getRemotePicture() {
        return remotePicture;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public LayoutResource getUiResource() {
        return uiResource;
    }
    /**
     * Appends '#' and sessionType to remoteID, so '1234@H323' with sessionType 1 gives
     * '1234@H323#1'. uid2Pid reads a single-digit sessionType back as its index, and a null
     * remoteID gives 'null#1'.
     */
    public String getUid(){
        return remoteID + "#" + sessionType;
    }

    public String getVideoActualState() {
        return videoActualState;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public boolean isAddOther() {
        return isAddOther;
    }

    public boolean isAnnotationEnable() {
        return isAnnotationEnable;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    //sessionType为1时也视为辅流
    public boolean isContent() {
        return isContent || sessionType == 1;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public String printSortInfo() {
        // Builds 'remoteID=pid=remoteName', adding '=' and the view handler when uiResource is
        // set. It calls getParticipantId, so it may log a parse failure.
        return remoteID + "=" + getParticipantId() + "=" + remoteName
        + ((uiResource != null) ? ("=" + uiResource.getViewHandler()) : "");
    }

    public void setActiveSpeaker(boolean activeSpeaker) {
        isActiveSpeaker = activeSpeaker;
    }

    public void setAddOther(boolean addOther) {
        isAddOther = addOther;
    }

    public void setAnnotationEnable(boolean annotationEnable) {
        isAnnotationEnable = annotationEnable;
    }

    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public void setExDeviceId(String exDeviceId) {
        this.exDeviceId = exDeviceId;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public void setLayoutVideoState(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public void setOriHeight(int oriHeight) {
        this.oriHeight = oriHeight;
    }

    public void setOriWidth(int oriWidth) {
        this.oriWidth = oriWidth;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setRemoteAlias(String remoteAlias) {
        this.remoteAlias = remoteAlias;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemotePhone(String remotePhone) {
        this.remotePhone = remotePhone;
    }

    public void setRemotePicture(String remotePicture) {
        this.remotePicture = remotePicture;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUiResource(LayoutResource uiResource) {
        this.uiResource = uiResource;
    }

    public void setVideoActualState(String videoActualState) {
        this.videoActualState = videoActualState;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public String toString() {
        // Prints the stored participantId field, not the value getParticipantId would compute, so
        // an unset pid shows as 0 here.
        return "SDKLayoutInfo{"
                + "isAudioMute=" + isAudioMute
                + ", isVideoMute=" + isVideoMute
                + ", isActiveSpeaker=" + isActiveSpeaker
                + ", isAudioOnly=" + isAudioOnly
                + ", participantId=" + participantId
                + ", feccOri=" + feccOri
                + ", videoWidth=" + videoWidth
                + ", videoHeight=" + videoHeight
                + ", sessionId=" + sessionId
                + ", sessionType=" + sessionType
                + ", oriWidth=" + oriWidth
                + ", oriHeight=" + oriHeight
                + ", remoteType='" + remoteType + '\''
                + ", remoteName='" + remoteName + '\''
                + ", remotePhone='" + remotePhone + '\''
                + ", remoteID='" + remoteID + '\''
                + ", remoteAlias='" + remoteAlias + '\''
                + ", dataSourceID='" + dataSourceID + '\''
                + ", exDeviceId='" + exDeviceId + '\''
                + ", layoutVideoState='" + layoutVideoState + '\''
                + ", videoActualState='" + videoActualState + '\''
                + ", remotePicture='" + remotePicture + '\''
                + ", isAddOther=" + isAddOther
                + ", videoMuteReason='" + videoMuteReason + '\''
                + ", uiResource=" + uiResource
                + ", isContent=" + isContent
                + ", isAnnotationEnable=" + isAnnotationEnable
                + '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel gets this object through Java serialization, so every non-transient field,
        // uiResource included, must be serializable for the write to succeed.
        dest.writeSerializable(this);
    }
}
