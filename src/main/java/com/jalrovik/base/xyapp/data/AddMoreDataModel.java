/*
 * Holds one selectable call target: display name, URLs, device id, dial number, password,
 * device-type codes, and selection and in-call flags. All of these sit in private fields that
 * plain getters and setters read and write with no checks. The class is both Serializable and
 * Parcelable, and its Parcelable side only wraps Java serialization: writeToParcel passes the
 * whole object to writeSerializable, and CREATOR casts what readSerializable returns. So a parcel
 * round trip carries every non-transient field without a hand-written field order.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.model.http.IpcFormListData;

import java.io.Serializable;

public class AddMoreDataModel implements Serializable, Parcelable {

    /**
     * Kept apart from type and originDeviceType; nothing in the class links the three values or
     * keeps them in step.
     */
    private int deviceType;
    private String displayName;//设备显示名称
    private String remoteUrl;//视频会议url
    private String pictureUrl;//图片url
    private long deviceId;//设备Id
    private String roompwd;
    private boolean selected;
    private boolean incall;
    private int type;//设备类型
    private String dialNumber;//拨打的号码
    private int originDeviceType;//设备原始类型
    /**
     * Java deserialization does not run this initializer on the read side; the value comes from
     * the stream, so a round trip keeps whatever was set.
     */
    private boolean isLastSelect = false;//是否是上次选中的
    private int followMemberType;//跟随人员的是IMP人员还是WXT人员
    private String phone;//WXT人员的phone
    private boolean isMonitorDevice;//区分是否为监控设备
    private String callUri;
    /**
     * Java serialization writes this along with the rest of the object, so when it is non-null its
     * runtime class must be Serializable too, or writeSerializable fails.
     */
    private IpcFormListData ipcFormData;
    /**
     * Stored as given; the class never compares it to a clock, so its unit and meaning are set by
     * the code that fills it.
     */
    private long expirationTime;

    /**
     * Five distinct codes, 0 to 4; no method here checks deviceType or type against them, so any
     * int is accepted.
     */
    public static final int ADD_MORE_TYPE_NEMO = 0;//Nemo设备
    public static final int ADD_MORE_TYPE_USER = 1;//普通用户
    public static final int ADD_MORE_TYPE_H323 = 2;//h323设备
    public static final int ADD_MORE_TYPE_BRUCE = 3;//bruce设备
    public static final int ADD_MORE_TYPE_TVBOX = 4;//TV_BOX设备

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getRoompwd() {
        return roompwd;
    }

    public void setRoompwd(String roompwd) {
        this.roompwd = roompwd;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIncall() {
        return incall;
    }

    public void setIncall(boolean incall) {
        this.incall = incall;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    public int getOriginDeviceType() {
        return originDeviceType;
    }

    public void setOriginDeviceType(int originDeviceType) {
        this.originDeviceType = originDeviceType;
    }

    public boolean isLastSelect() {
        return isLastSelect;
    }

    /**
     * Dropping the is prefix gives the bean pair isLastSelect/setLastSelect, so bean-style tools
     * see a property named lastSelect.
     */
    public void setLastSelect(boolean lastSelect) {
        isLastSelect = lastSelect;
    }

    public int getFollowMemberType() {
        return followMemberType;
    }

    public void setFollowMemberType(int followMemberType) {
        this.followMemberType = followMemberType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isMonitorDevice() {
        return isMonitorDevice;
    }

    public void setMonitorDevice(boolean monitorDevice) {
        isMonitorDevice = monitorDevice;
    }

    public IpcFormListData getIpcFormData() {
        return ipcFormData;
    }

    public void setIpcFormData(IpcFormListData ipcFormData) {
        this.ipcFormData = ipcFormData;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of most fields for logs; a null string prints as the text null
        // inside the quotes.
        return "AddMoreDataModel{" +
                "deviceType=" + deviceType +
                ", displayName='" + displayName + '\'' +
                ", remoteUrl='" + remoteUrl + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", deviceId=" + deviceId +
                ", roompwd='" + roompwd + '\'' +
                ", selected=" + selected +
                ", incall=" + incall +
                ", dialNumber='" + dialNumber + '\'' +
                ", originDeviceType=" + originDeviceType +
                ", isLastSelect=" + isLastSelect +
                ", followMemberType=" + followMemberType +
                ", phone='" + phone + '\'' +
                ", isMonitorDevice=" + isMonitorDevice +
                ", ipcFormData=" + ipcFormData +
                ", expirationTime=" + expirationTime +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel gets one serialized value, so flags play no part and the reader must use
        // readSerializable, as CREATOR does.
        dest.writeSerializable(this);
    }

    public static final Creator<AddMoreDataModel> CREATOR = new Creator<AddMoreDataModel>() {

        @Override
        public AddMoreDataModel createFromParcel(Parcel source) {
            // Deserializes a fresh copy from the parcel and casts it; if the stream held another
            // class, the cast throws ClassCastException.
            return (AddMoreDataModel) source.readSerializable();
        }

        @Override
        public AddMoreDataModel[] newArray(int size) {
            // Required by the Parcelable contract to build typed arrays; every slot starts null.
            return new AddMoreDataModel[size];
        }
    };
}
