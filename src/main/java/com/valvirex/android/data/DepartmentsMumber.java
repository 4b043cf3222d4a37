package com.valvirex.android.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A member (user or device) of an enterprise department as the directory lists it; ContactNumber2
 * stores it. namePinyin holds the full pinyin and, after ";", its first letters.
 */
public class DepartmentsMumber implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<DepartmentsMumber> CREATOR = new Creator<DepartmentsMumber>() {
        @Override
        public DepartmentsMumber createFromParcel(Parcel parcel) {
            return (DepartmentsMumber) parcel.readSerializable();
        }

        @Override
        public DepartmentsMumber[] newArray(int size) {
            return new DepartmentsMumber[size];
        }
    };

    private String id;

    private String name;

    private String namePinyin;

    private String phone;

    private String email;

    private String number;

    private String avatar;

    private int type;

    private int clientType;

    private int version;

    private String callUri;

    private String callNum;

    private String position;

    private String hide;

    private String cCode;

    private int departmentId;

    private String departmentName;

    private long expirationTime;

    private long order;

    private int memberType;

    private String state;

    private boolean checked;

    private boolean inCall;

    private boolean inMeeting;

    public DepartmentsMumber() {
    }

    public String getcCode() {
        return cCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    public void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "DepartmentsMumber{" +
                "id=" + id +
                ", name=" + name +
                ", namePinyin=" + namePinyin +
                ", phone=" + phone +
                ", email=" + email +
                ", number=" + number +
                ", avatar=" + avatar +
                ", type=" + type +
                ", clientType=" + clientType +
                ", version=" + version +
                ", callUri=" + callUri +
                ", callNum=" + callNum +
                ", position=" + position +
                ", hide=" + hide +
                ", cCode=" + cCode +
                ", departmentId=" + departmentId +
                ", departmentName=" + departmentName +
                ", expirationTime=" + expirationTime +
                ", order=" + order +
                ", memberType=" + memberType +
                ", state=" + state +
                ", checked=" + checked +
                ", inCall=" + inCall +
                ", inMeeting=" + inMeeting +
                '}';
    }

    // The first letters of the name's pinyin on their own, as the contact search fills them in.
    private String namePinyinFl;

    public String getNamePinyinFl() {
        return namePinyinFl;
    }

    public void setNamePinyinFl(String namePinyinFl) {
        this.namePinyinFl = namePinyinFl;
    }
}
