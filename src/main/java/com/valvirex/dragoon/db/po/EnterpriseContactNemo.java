/*
 * Stores one enterprise nemo entry as an ORMLite table row built from an EntNemo. The constructor
 * copies the name as given, as pinyin and as pinyin first letters. It copies number, admin name
 * and avatar with an empty-string default, while systemId and callUri are copied as they come.
 * Parceling uses Java serialization of the whole object, which CREATOR reads back with a cast. The
 * constants give column names for queries.
 */
package com.valvirex.dragoon.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import com.jalrovik.base.utils.CommonUtils2;

import com.valvirex.android.utils.PinyinUtils;
import com.valvirex.android.data.ent.EntNemo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * nemo contact of an enterprise
 */
@DatabaseTable
public class EnterpriseContactNemo implements Parcelable, Serializable {

    /**
     * These column names match the fields below and are meant for ORMLite queries.
     */
    public static final String FILED_ENTERPRISE_ID = "enterpriseId";

    public static final String FIELD_DISPLAY_NAME = "displayName";
    public static final String FIELD_DISPLAY_NAME_PINYIN = "displayNamePinYin";
    /**
     * The primary key comes from the EntNemo id, so a second entry with the same id maps to the
     * same row.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * Reads one serialized value and casts it, the reverse of writeToParcel, so it relies on the
     * writer having stored this class.
     */
    public static final Creator<EnterpriseContactNemo> CREATOR =
            new Creator<EnterpriseContactNemo>() {
                public EnterpriseContactNemo createFromParcel(Parcel in) {
                    return (EnterpriseContactNemo) in.readSerializable();
                }

                public EnterpriseContactNemo[] newArray(int size) {
                    return new EnterpriseContactNemo[size];
                }
            };
    @DatabaseField
    private String enterpriseId;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String displayNamePinYin;

    @DatabaseField
    private String displayNamePinYinFL;

    /**
     * Copied without a default, unlike the display fields, so it may be null.
     */
    @DatabaseField
    private String systemId;

    @DatabaseField
    private String number;

    @DatabaseField
    private String adminName;

    @DatabaseField
    private String avatar;

    /**
     * Copied as is from EntNemo.getType(); because it is a primitive int, it reads 0 when never
     * set.
     */
    @DatabaseField
    private int type;

    /**
     * Not defaulted in the constructor, so it keeps whatever EntNemo returns, including null.
     */
    @DatabaseField
    private String callUri;

    /**
     * ORMLite needs this no-argument constructor to build rows from query results.
     */
    public EnterpriseContactNemo() {

    }

    /**
     * All three name fields come from entNemo.getName(), so a rename must be copied to all three
     * to keep the pinyin forms in step with the display name.
     */
    public EnterpriseContactNemo(String enterpriseId, EntNemo entNemo) {
        this.id = entNemo.getId();
        this.enterpriseId = enterpriseId;
        this.displayName = CommonUtils2.toStringOrDefault(entNemo.getName(), "");
        this.displayNamePinYin = CommonUtils2.toStringOrDefault(PinyinUtils.getPinYin(entNemo.getName()), "");
        this.displayNamePinYinFL = CommonUtils2.toStringOrDefault(PinyinUtils.getPinyinFirstLetters(entNemo.getName()), "");
        this.systemId = entNemo.getSystemId();
        this.number = CommonUtils2.toStringOrDefault(entNemo.getNumber(), "");
        this.adminName = CommonUtils2.toStringOrDefault(entNemo.getAdminName(), "");
        this.avatar = CommonUtils2.toStringOrDefault(entNemo.getAvatar(), "");
        this.type = entNemo.getType();
        this.callUri = entNemo.getCallUri();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNamePinYin() {
        return displayNamePinYin;
    }

    public void setDisplayNamePinYin(String displayNamePinYin) {
        this.displayNamePinYin = displayNamePinYin;
    }

    public String getDisplayNamePinYinFL() {
        return displayNamePinYinFL;
    }

    public void setDisplayNamePinYinFL(String displayNamePinYinFL) {
        this.displayNamePinYinFL = displayNamePinYinFL;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes the whole object into the parcel, so every field must stay serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Prints type inside quotes like the string fields, for example type='2'.
     */
    @Override
    public String toString() {
        return "EnterpriseContactNemo{" +
                "id='" + id + '\'' +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", systemId='" + systemId + '\'' +
                ", number='" + number + '\'' +
                ", adminName='" + adminName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayNamePinYin='" + displayNamePinYin + '\'' +
                ", displayNamePinYinFL='" + displayNamePinYinFL + '\'' +
                ", type='" + type + '\'' +
                ", callUri='" + callUri + '\'' +
                '}';
    }
}
