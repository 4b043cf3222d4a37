package com.valvirex.android.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A member of an enterprise group as the directory lists it; ContactNumber2.fromGroupMember stores
 * it.
 */
public class GroupMember implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel parcel) {
            return (GroupMember) parcel.readSerializable();
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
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

    private String groupId;

    private int order;

    public GroupMember() {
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

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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
        return "GroupMember{" +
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
                ", groupId=" + groupId +
                ", order=" + order +
                '}';
    }
}
