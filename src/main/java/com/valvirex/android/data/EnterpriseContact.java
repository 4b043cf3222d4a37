/*
 * Wraps one entry of the enterprise contact list, which is a user, a nemo or a group, behind a
 * single type so lists can treat them alike. Each typed constructor copies its database record
 * into a new node object, stores it in the matching field, sets the type tag and copies the
 * enterprise id onto both node and wrapper, leaving the other two node fields null. The getWrapped
 * methods read the type tag and forward to the node it names, so tag and filled node must agree.
 * The object is parcelled by serializing it whole, nodes included.
 */
package com.valvirex.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.db.po.EnterpriseContactGroup;
import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactType;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.rest.model.UserProfile;

import java.io.Serializable;

public class EnterpriseContact implements Serializable, Parcelable {
    public static final String H323_FLAG = "##";  //企业H323特殊号码的标识

    private String id;   // id
    private boolean checked;   //联系人列表复选框是否选中
    private boolean inCall;   //是否正在会议中
    /**
     * Decides which of user, nemo or group the getWrapped methods and isEnterpriseContact checks
     * read. It is null on an instance made with the no-argument constructor until setType is
     * called.
     */
    private EnterpriseContactType type; // this contact type (user, nemo or group)
    private EnterpriseUser user; // user node
    private EnterpriseNemo nemo; // nemo node
    private EnterpriseGroup group; // group node
    private String enterpriseId; //user,nemo,group 中拥有共同的企业id
    private String op; // operation code

    /**
     * 构建简单的用户信息（id、姓名、手机号和头像）
     */
    public UserProfile constructSimpleUserProfile() {
        // Reads only the user node, so the contact must have been built from a user record or
        // given one through setUser. On a nemo or group contact user is null and this line throws
        // NullPointerException.
        UserProfile userProfile = new UserProfile();
        userProfile.setId(this.user.getuId());
        userProfile.setDisplayName(this.user.getDisplayName());
        userProfile.setCellPhone(this.user.getPhone());
        userProfile.setProfilePicture(this.user.getPic());
        return userProfile;
    }

    public EnterpriseContact(EnterpriseContactUser contactUser) {
        // The record's id becomes the wrapper id, while the node receives the separate uId below.
        this.id = contactUser.getId();
        this.type = EnterpriseContactType.CONTACT_USER;
        EnterpriseUser enterpriseUser = new EnterpriseUser();
        enterpriseUser.setDisplayName(contactUser.getDisplayName());
        enterpriseUser.setDisplayNamePinYin(contactUser.getDisplayNamePinYin());
        enterpriseUser.setDisplayNamePinYinFL(contactUser.getDisplayNamePinYinFL());
        enterpriseUser.setcCode(contactUser.getcCode());
        enterpriseUser.setPhone(contactUser.getPhone());
        enterpriseUser.setuId(contactUser.getuId());
        enterpriseUser.setPic(contactUser.getPic());
        enterpriseUser.setEnterpriseId(contactUser.getEnterpriseId());
        // The enterprise id is stored twice, on the node and on the wrapper, so getEnterpriseId
        // works without knowing the type.
        this.setEnterpriseId(contactUser.getEnterpriseId());
        this.user = enterpriseUser;
    }

    public EnterpriseContact(EnterpriseContactNemo contactNemo) {
        this.id = contactNemo.getId();
        this.type = EnterpriseContactType.CONTACT_NEMO;
        EnterpriseNemo enterpriseNemo = new EnterpriseNemo();
        enterpriseNemo.setDisplayName(contactNemo.getDisplayName());
        enterpriseNemo.setDisplayNamePinYin(contactNemo.getDisplayNamePinYin());
        enterpriseNemo.setDisplayNamePinYinFL(contactNemo.getDisplayNamePinYinFL());
        enterpriseNemo.setSystemId(contactNemo.getSystemId());
        enterpriseNemo.setType(contactNemo.getType());
        enterpriseNemo.setCallUri(contactNemo.getCallUri());
        enterpriseNemo.setAdminName(contactNemo.getAdminName());
        enterpriseNemo.setAvatar(contactNemo.getAvatar());
        enterpriseNemo.setNumber(contactNemo.getNumber());
        enterpriseNemo.setEnterpriseId(contactNemo.getEnterpriseId());
        this.setEnterpriseId(contactNemo.getEnterpriseId());
        this.nemo = enterpriseNemo;
    }

    public EnterpriseContact(EnterpriseContactGroup contactGroup) {
        this.id = contactGroup.getId();
        this.type = EnterpriseContactType.CONTACT_GROUP;
        EnterpriseGroup enterpriseGroup = new EnterpriseGroup();
        enterpriseGroup.setDisplayName(contactGroup.getDisplayName());
        enterpriseGroup.setDisplayNamePinYin(contactGroup.getDisplayNamePinYin());
        enterpriseGroup.setDisplayNamePinYinFL(contactGroup.getDisplayNamePinYinFL());
        // The conference number comes from the record's getConfumber. No id is copied to the group
        // node, so its long id stays 0.
        enterpriseGroup.setConfNumber(contactGroup.getConfumber());
        enterpriseGroup.setEnterpriseId(contactGroup.getEnterpriseId());
        this.setEnterpriseId(contactGroup.getEnterpriseId());
        this.group = enterpriseGroup;
    }

    /**
     * Leaves every field at its default. The type is null and the getWrapped methods fall through
     * to their fallback values until a type and a node are set.
     */
    public EnterpriseContact() {
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public EnterpriseGroup getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public EnterpriseNemo getNemo() {
        return nemo;
    }

    public String getOp() {
        return op;
    }

    public EnterpriseContactType getType() {
        return type;
    }

    public EnterpriseUser getUser() {
        return user;
    }

    public String getWrappedName() {
        // Returns an empty string when no type is set. A matching node whose display name is null
        // yields null.
        if (isEnterpriseContactUser()) return user.getDisplayName();
        if (isEnterpriseContactNemo()) return nemo.getDisplayName();
        if (isEnterpriseContactGroup()) return group.getDisplayName();
        return "";
    }

    /**
     * 返回联系人名称的拼音
     */
    public String getWrappedNameCode() {
        // Unlike getWrappedName, the fallback for an unset type is "#". A null pinyin on the
        // matching node is returned as null.
        if (isEnterpriseContactUser()) return user.getDisplayNamePinYin();
        if (isEnterpriseContactNemo()) return nemo.getDisplayNamePinYin();
        if (isEnterpriseContactGroup()) return group.getDisplayNamePinYin();
        return "#";
    }

    /**
     * 返回拼音的首字母大写
     */
    public String getWrappedNameCodeFirstLetter() {
        // For each type, a null or whitespace-only pinyin gives "#". Otherwise the first character
        // of the untrimmed pinyin is upper-cased, so "zhangsan" gives "Z". An unset type also
        // gives "#".
        if (isEnterpriseContactUser()) {
            if (user.getDisplayNamePinYin() == null || user.getDisplayNamePinYin().trim().length() <= 0) {
                return "#";
            } else {
                return user.getDisplayNamePinYin().substring(0, 1).toUpperCase();
            }
        }
        if (isEnterpriseContactNemo()) {
            if (nemo.getDisplayNamePinYin() == null || nemo.getDisplayNamePinYin().trim().length() <= 0) {
                return "#";
            } else {
                return nemo.getDisplayNamePinYin().substring(0, 1).toUpperCase();
            }
        }
        if (isEnterpriseContactGroup()) {
            if (group.getDisplayNamePinYin() == null || group.getDisplayNamePinYin().trim().length() <= 0) {
                return "#";
            } else {
                return group.getDisplayNamePinYin().substring(0, 1).toUpperCase();
            }
        }
        return "#";
    }

    /**
     * 返回联系人名称拼音的首字母缩写
     */
    public String getWrappedNameCodeFirstLetters() {
        // A null abbreviation on the matching node falls through to the final "#". An empty string
        // is returned as is, since only null is checked.
        if (isEnterpriseContactUser() && user.getDisplayNamePinYinFL() != null) return user.getDisplayNamePinYinFL();
        if (isEnterpriseContactNemo() && nemo.getDisplayNamePinYinFL() != null) return nemo.getDisplayNamePinYinFL();
        if (isEnterpriseContactGroup() && group.getDisplayNamePinYinFL() != null) return group.getDisplayNamePinYinFL();
        return "#";
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnterpriseContactGroup() {
        return this.type == EnterpriseContactType.CONTACT_GROUP;
    }

    public boolean isEnterpriseContactNemo() {
        return this.type == EnterpriseContactType.CONTACT_NEMO;
    }

    public boolean isEnterpriseContactUser() {
        return this.type == EnterpriseContactType.CONTACT_USER;
    }

    public boolean isInCall() {
        return inCall;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * Setting a node does not change type, so setType must also be called for the getWrapped
     * methods to read it.
     */
    public void setGroup(EnterpriseGroup group) {
        this.group = group;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public void setNemo(EnterpriseNemo nemo) {
        this.nemo = nemo;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setType(EnterpriseContactType type) {
        this.type = type;
    }

    public void setUser(EnterpriseUser user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization writes the node objects and both boolean UI flags too, so every node
        // class must be Serializable for this to succeed.
        dest.writeSerializable(this);
    }

    public final static Creator<EnterpriseContact> CREATOR = new Creator<EnterpriseContact>() {
        @Override
        public EnterpriseContact createFromParcel(Parcel source) {
            return (EnterpriseContact)source.readSerializable() ;
        }

        @Override
        public EnterpriseContact[] newArray(int size) {
            return new EnterpriseContact[size];
        }
    };
}
