package com.valvirex.android.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A member (user or device) of the enterprise directory in the user database. id joins the member id
 * and the client type; isDevice is 1 for any client type but 0.
 */
@DatabaseTable
public class ContactNumber implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String memberId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String namePinyin;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String email;

    @DatabaseField
    private String avatar;

    @DatabaseField
    private String number;

    @DatabaseField
    private String callUri;

    @DatabaseField
    private int type;

    @DatabaseField
    private int clientType;

    @DatabaseField
    private int isDevice;

    @DatabaseField
    private int version;

    public ContactNumber() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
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

    public int getIsDevice() {
        return isDevice;
    }

    public void setIsDevice(int isDevice) {
        this.isDevice = isDevice;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ContactNumber{" +
                "id=" + id +
                ", memberId=" + memberId +
                ", name=" + name +
                ", namePinyin=" + namePinyin +
                ", phone=" + phone +
                ", email=" + email +
                ", avatar=" + avatar +
                ", number=" + number +
                ", callUri=" + callUri +
                ", type=" + type +
                ", clientType=" + clientType +
                ", isDevice=" + isDevice +
                ", version=" + version +
                '}';
    }
}
