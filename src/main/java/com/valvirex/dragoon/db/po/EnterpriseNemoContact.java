package com.valvirex.dragoon.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import com.jalrovik.base.utils.CommonUtils2;

import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 企业nemo通讯录表
 * 
 */
@DatabaseTable
public class EnterpriseNemoContact implements Parcelable, Serializable {

    /**
     * This must match the nameCode field name, because the DatabaseField annotations give no
     * explicit column names.
     */
    public static final String FIELD_NAME_CODE = "nameCode";

    /**
     * This string is the table's primary key, so two rows cannot share an id.
     */
    @DatabaseField(id = true)
    private String id; // 主键id

    @DatabaseField
    private int type; // id对应的对象类型(nemo 0, user 1)

    @DatabaseField
    private String name; // NEMO名称

    @DatabaseField
    private String nameCode; // 名称拼音首字母

    @DatabaseField
    private long nId; // nemo id

    @DatabaseField
    private String number; // nemo number

    @DatabaseField
    private String adminName; // admin用户名称

    @DatabaseField
    private String avatar; // 头像

    /**
     * The no-argument constructor is needed so the ORM can create instances when reading rows.
     */
    public EnterpriseNemoContact() {
        super();
    }

    /**
     * contact.getNemo() must be non-null. Null nemo strings are stored as "", so rows built here
     * hold no null text. type is copied as-is and is not forced to 0. Fields other than the
     * nemo's, such as the user, op, inCall and checked, are not kept.
     */
    public EnterpriseNemoContact(EnterpriseContact contact) {
        this.id = contact.getId();
        this.type = contact.getType();
        this.name = CommonUtils2.toStringOrDefault(contact.getNemo().getName(), "");
        this.nameCode = CommonUtils2.toStringOrDefault(contact.getNemo().getNameCode(), "");
        this.nId = contact.getNemo().getnId();
        this.number = CommonUtils2.toStringOrDefault(contact.getNemo().getNumber(), "");
        this.adminName = CommonUtils2.toStringOrDefault(contact.getNemo().getAdminName(), "");
        this.avatar = CommonUtils2.toStringOrDefault(contact.getNemo().getAvatar(), "");
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the nameCode
     */
    public String getNameCode() {
        return nameCode;
    }

    /**
     * @param nameCode
     *            the nameCode to set
     */
    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    /**
     * @return the nId
     */
    public long getnId() {
        return nId;
    }

    /**
     * @param nId
     *            the nId to set
     */
    public void setnId(long nId) {
        this.nId = nId;
    }

    /**
     * @return the number
     */
    public String getNumber() {
        return number;
    }

    /**
     * @param number
     *            the number to set
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * @return the adminName
     */
    public String getAdminName() {
        return adminName;
    }

    /**
     * @param adminName
     *            the adminName to set
     */
    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar
     *            the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "EnterpriseNemoContact{" + "id='" + id + '\'' + ", type=" + type + ", name='" + name + '\''
                + ", nameCode='" + nameCode + '\'' + ", nId=" + nId + ", number='" + number + '\'' + ", adminName='"
                + adminName + '\'' + ", avatar='" + avatar + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parceling goes through Java serialization of the whole object. createFromParcel and
     * writeToParcel must stay paired this way.
     */
    public static final Parcelable.Creator<EnterpriseNemoContact> CREATOR = new Parcelable.Creator<EnterpriseNemoContact>() {
        @Override
        public EnterpriseNemoContact createFromParcel(Parcel in) {
            return (EnterpriseNemoContact) in.readSerializable();
        }

        @Override
        public EnterpriseNemoContact[] newArray(int size) {
            return new EnterpriseNemoContact[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
