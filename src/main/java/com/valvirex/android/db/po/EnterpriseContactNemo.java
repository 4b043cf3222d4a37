/*
 * Turns an EntNemo into a flat ORMLite row tied to an enterprise id, and lets it be written to an
 * Android Parcel by serializing the whole object. The converting constructor copies id, systemId,
 * type and callUri as given, passes name, number, admin name and avatar through
 * CommonUtils2.toStringOrDefault with "" as default, and derives full and first-letter pinyin
 * strings from the name. The FIELD_ and FILED_ constants name columns for queries and must match
 * the field names, which ORMLite uses as column names by default.
 */
package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.data.ent.EntNemo;
import com.valvirex.android.utils.PinyinUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.utils.CommonUtils2;

import java.io.Serializable;

@DatabaseTable
public class EnterpriseContactNemo implements Serializable,Parcelable {

    public  static final  String FIELD_DISPLAY_NAME = "displayName";

    public  static final  String FIELD_DISPLAY_NAME_PINYIN ="displayNamePinYin";

    public  static final  String FILED_ENTERPRISE_ID ="enterpriseId";

    /**
     * Needed by ORMLite to create objects from query rows.
     */
    public EnterpriseContactNemo(){

    }

    public EnterpriseContactNemo(String enterpriseId, EntNemo entNemo){
        // id, systemId and callUri get no default, so nulls from the source stay null here, while
        // the other strings go through the default helper.
        this.id = entNemo.getId();
        this.enterpriseId = enterpriseId;
        this.displayName = CommonUtils2.toStringOrDefault(entNemo.getName(),"");
        // Both pinyin columns are computed from the raw source name and then given "" as default,
        // so displayName and its pinyin forms are derived from the same input.
        this.displayNamePinYin = CommonUtils2.toStringOrDefault(PinyinUtils.getPinYin(entNemo.getName()),"");
        this.displayNamePinYinFL = CommonUtils2.toStringOrDefault(PinyinUtils.getPinyinFirstLetters(entNemo.getName()),"");
        this.systemId = entNemo.getSystemId();
        this.number = CommonUtils2.toStringOrDefault(entNemo.getNumber(),"");
        this.adminName = CommonUtils2.toStringOrDefault(entNemo.getAdminName(),"");
        this.avatar = CommonUtils2.toStringOrDefault(entNemo.getAvatar(),"");
        // Stored as an int exactly as the source returns it; no mapping or range check happens
        // here.
        this.type = entNemo.getType();
        this.callUri = entNemo.getCallUri();

    }

    public static final Parcelable.Creator<EnterpriseContactNemo> CREATOR
            = new Parcelable.Creator<EnterpriseContactNemo>() {
        public EnterpriseContactNemo createFromParcel(Parcel in) {
            // Returns the deserialized copy written by writeToParcel; the cast fails with
            // ClassCastException if the slot holds another type.
            return (EnterpriseContactNemo)in.readSerializable();
        }

        public EnterpriseContactNemo[] newArray(int size) {
            return new EnterpriseContactNemo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String enterpriseId;

    @DatabaseField
    private String systemId;

    @DatabaseField
    private String number;

    @DatabaseField
    private String adminName;

    @DatabaseField
    private String avatar;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String displayNamePinYin;

    @DatabaseField
    private String displayNamePinYinFL;

    /**
     * Plain int column; an object built with the no-argument constructor holds 0 until a type is
     * set.
     */
    @DatabaseField
    private int type;

    @DatabaseField
    private String callUri;

    public String getAdminName() {
        return adminName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCallUri() {
        return callUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNamePinYin() {
        return displayNamePinYin;
    }

    public String getDisplayNamePinYinFL() {
        return displayNamePinYinFL;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getSystemId() {
        return systemId;
    }

    public int getType() {
        return type;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNamePinYin(String displayNamePinYin) {
        this.displayNamePinYin = displayNamePinYin;
    }

    public void setDisplayNamePinYinFL(String displayNamePinYinFL) {
        this.displayNamePinYinFL = displayNamePinYinFL;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Includes every persisted field, so a logged object shows the full row.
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
