/*
 * Turns an EntUser into a flat ORMLite row tied to an enterprise id, and lets it be written to an
 * Android Parcel by serializing the whole object. The converting constructor copies the id as
 * given, runs name, avatar, country code and phone through CommonUtils2.toStringOrDefault with ""
 * as default, derives full and first-letter pinyin from the name, and turns the source's string
 * system id into the long uId column. The constants give column names for queries, matching the
 * field names as ORMLite maps them by default.
 */
package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.data.ent.EntUser;
import com.valvirex.android.utils.PinyinUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.utils.CommonUtils2;

import java.io.Serializable;

@DatabaseTable
public class EnterpriseContactUser implements Serializable, Parcelable {

    public  static final  String FIELD_DISPLAY_NAME = "displayName";

    public  static final  String FIELD_DISPLAY_NAME_PINYIN ="displayNamePinYin";

    public  static final  String FILED_ENTERPRISE_ID ="enterpriseId";

    /**
     * Needed by ORMLite to create objects from query rows.
     */
    public EnterpriseContactUser(){

    }

    public EnterpriseContactUser(String enterpriseId, EntUser entUser){
        // Copied without a default, so a null source id stays null in the primary key field.
        this.id = entUser.getId();
        this.enterpriseId = enterpriseId;
        this.displayName = CommonUtils2.toStringOrDefault(entUser.getName(),"");
        // Both pinyin columns are computed from the raw source name, then given "" as default.
        this.displayNamePinYin = CommonUtils2.toStringOrDefault(PinyinUtils.getPinYin(entUser.getName()),"");
        this.displayNamePinYinFL = CommonUtils2.toStringOrDefault(PinyinUtils.getPinyinFirstLetters(entUser.getName()),"");
        // The source's system id is a string but this column is a long, so it goes through
        // CommonUtils2.parseLongOrDefault with 0L as the default.
        this.uId = CommonUtils2.parseLongOrDefault(entUser.getSystemId(),0L);
        this.pic = CommonUtils2.toStringOrDefault(entUser.getAvatar(),"");
        this.cCode = CommonUtils2.toStringOrDefault(entUser.getcCode(),"");
        this.phone = CommonUtils2.toStringOrDefault(entUser.getPhone(),"");
    }


    public static final Creator<EnterpriseContactUser> CREATOR
            = new Creator<EnterpriseContactUser>() {
        public EnterpriseContactUser createFromParcel(Parcel in) {
            // Reads back the object written whole by writeToParcel; the cast fails if the slot
            // holds another type.
            return (EnterpriseContactUser)in.readSerializable();
        }

        public EnterpriseContactUser[] newArray(int size) {
            return new EnterpriseContactUser[size];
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
    private String displayName;

    @DatabaseField
    private String displayNamePinYin;

    @DatabaseField
    private String displayNamePinYinFL;

    /**
     * Numeric form of the source system id, kept in its own column apart from the string primary
     * key id.
     */
    @DatabaseField
    private long uId;

    @DatabaseField
    private String pic;

    // 用户国家编码
    @DatabaseField
    private String cCode;

    @DatabaseField
    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getcCode() {
        return cCode;
    }

    public long getuId() {
        return uId;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    /**
     * Lists every persisted field, so a logged object shows the whole row.
     */
    @Override
    public String toString() {
        return "EnterpriseContactUser{" +
                "id='" + id + '\'' +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayNamePinYin='" + displayNamePinYin + '\'' +
                ", displayNamePinYinFL='" + displayNamePinYinFL + '\'' +
                ", uId=" + uId +
                ", pic='" + pic + '\'' +
                ", cCode='" + cCode + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
