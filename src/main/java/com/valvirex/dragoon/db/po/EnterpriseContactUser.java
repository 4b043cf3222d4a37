/*
 * Keeps one enterprise contact as an ORMLite table row, built from an EntUser. Each text column is
 * filled with an empty-string fallback, and the name is stored with its pinyin and pinyin
 * first-letters forms. Getters and setters expose every column. For parcelling, the whole object
 * is written as one Serializable, and EnterpriseContactUserCreator reads it back, so both
 * directions rely on Java serialization of every field.
 */
package com.valvirex.dragoon.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import com.jalrovik.base.utils.CommonUtils2;

import com.valvirex.android.utils.PinyinUtils;
import com.valvirex.android.data.ent.EntUser;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class EnterpriseContactUser implements Parcelable, Serializable{



    /**
     * Primary key, copied straight from the EntUser id without the empty-string fallback the other
     * text columns get.
     */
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
     * Numeric form of the source user's system id string; it is 0L when parseLongOrDefault falls
     * back to the default passed in.
     */
    @DatabaseField
    private long uId;

    @DatabaseField
    private String pic;

    @DatabaseField
    private String cCode;

    @DatabaseField
    private String phone;

    /**
     * These string values equal the field names, which ORMLite uses as column names by default, so
     * queries can filter or order by them; renaming a field without updating its constant breaks
     * those queries.
     */
    public static final String FILED_ENTERPRISE_ID = "enterpriseId";

    public static final String FIELD_DISPLAY_NAME = "displayName";

    public static final String FIELD_DISPLAY_NAME_PINYIN = "displayNamePinYin";

    /**
     * ORMLite builds rows through this no-argument constructor before setting the annotated
     * fields.
     */
    public EnterpriseContactUser(){
    }

    /**
     * Each text value goes through toStringOrDefault with "" as the fallback, so the stored name,
     * pinyin, first letters, picture, code and phone take "" rather than a missing value; for
     * example a user with no avatar gets pic "". Pinyin and first letters are derived from the
     * same getName() result as displayName.
     */
    public EnterpriseContactUser(String enterpriseId,EntUser entUser){
        this.id = entUser.getId();
        this.enterpriseId = enterpriseId;
        this.displayName = CommonUtils2.toStringOrDefault((Object) entUser.getName(),"");
        this.displayNamePinYin = CommonUtils2.toStringOrDefault((Object) PinyinUtils.getPinYin(entUser.getName()),"");
        this.displayNamePinYinFL = CommonUtils2.toStringOrDefault((Object)  PinyinUtils.getPinyinFirstLetters(entUser.getName()),"");
        // A system id that parseLongOrDefault cannot turn into a long gives 0L, the default passed
        // here, instead of failing construction.
        this.uId = CommonUtils2.parseLongOrDefault(entUser.getSystemId(),0L);
        this.pic = CommonUtils2.toStringOrDefault((Object) entUser.getAvatar(), "");
        this.cCode = CommonUtils2.toStringOrDefault((Object)entUser.getcCode(),"");
        this.phone = CommonUtils2.toStringOrDefault((Object) entUser.getPhone(), "");
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getuId() {
        return uId;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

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

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the entire object as one Serializable and ignores flags, so any field added later
     * must also be serializable for parcelling to keep working.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }


    /**
     * Android requires a static CREATOR on Parcelable types; reading is delegated to the creator
     * class, which expects exactly the Serializable written above.
     */
    public static final Parcelable.Creator<EnterpriseContactUser> CREATOR = new EnterpriseContactUserCreator();

}
