/*
 * Represents one enterprise directory entry of exactly one kind, chosen by type: user, Nemo, or
 * group. Only the matching payload is filled and the other two stay null. The three conversion
 * constructors copy a database record into a new payload and set type and enterpriseId to match.
 * The getWrapped* accessors dispatch on type to read the name and pinyin from whichever payload is
 * set, and fall back to "" or "#" when type is unset. checked and inCall are selection and in-call
 * flags that no constructor sets. Parceling writes the whole object as one Serializable.
 */
package com.valvirex.dragoon.rest.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.data.EnterpriseNemo;
import com.valvirex.android.data.EnterpriseUser;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.db.po.EnterpriseContactGroup;
import com.valvirex.dragoon.db.po.EnterpriseContactNemo;
import com.valvirex.dragoon.db.po.EnterpriseContactType;
import com.valvirex.dragoon.db.po.EnterpriseContactUser;

import java.io.Serializable;

/**
 * 企业通讯录联系人，包含用户、Nemo或群组数据
 */

public class EnterpriseContact implements Parcelable, Serializable {

    public static final String H323_FLAG = "##";

    private String id;

    private EnterpriseContactType type;

    private String enterpriseId;

    private String op;

    private EnterpriseUser user;

    private EnterpriseNemo nemo;

    private EnterpriseGroup group;

    private boolean checked; //是否选中状态

    private boolean inCall; //是否在通话中

    public EnterpriseContact() {}

    public EnterpriseContact(EnterpriseContactUser contactUser) {
        // enterpriseId is stored both on the new payload and on this wrapper.
        setId(contactUser.getId());
        setType(EnterpriseContactType.CONTACT_USER);
        EnterpriseUser user = new EnterpriseUser();
        user.setDisplayName(contactUser.getDisplayName());
        user.setDisplayNamePinYin(contactUser.getDisplayNamePinYin());
        user.setDisplayNamePinYinFL(contactUser.getDisplayNamePinYinFL());
        user.setcCode(contactUser.getcCode());
        user.setPhone(contactUser.getPhone());
        user.setuId(contactUser.getuId());
        user.setPic(contactUser.getPic());
        user.setEnterpriseId(contactUser.getEnterpriseId());
        setEnterpriseId(contactUser.getEnterpriseId());
        setUser(user);
    }

    public EnterpriseContact(EnterpriseContactNemo contactNemo) {
        setId(contactNemo.getId());
        setType(EnterpriseContactType.CONTACT_NEMO);
        EnterpriseNemo nemo = new EnterpriseNemo();
        nemo.setDisplayName(contactNemo.getDisplayName());
        nemo.setDisplayNamePinYin(contactNemo.getDisplayNamePinYin());
        nemo.setDisplayNamePinYinFL(contactNemo.getDisplayNamePinYinFL());
        nemo.setSystemId(contactNemo.getSystemId());
        // This is the Nemo's own type value from the record, separate from this contact's
        // EnterpriseContactType.
        nemo.setType(contactNemo.getType());
        nemo.setCallUri(contactNemo.getCallUri());
        nemo.setAdminName(contactNemo.getAdminName());
        nemo.setAvatar(contactNemo.getAvatar());
        nemo.setNumber(contactNemo.getNumber());
        nemo.setEnterpriseId(contactNemo.getEnterpriseId());
        setEnterpriseId(contactNemo.getEnterpriseId());
        setNemo(nemo);
    }

    public EnterpriseContact(EnterpriseContactGroup contactGroup) {
        setId(contactGroup.getId());
        setType(EnterpriseContactType.CONTACT_GROUP);
        // Only name, pinyin, conference number and enterprise id are copied. The group's numeric
        // id stays 0, and the record id lives in this contact's string id.
        EnterpriseGroup group = new EnterpriseGroup();
        group.setDisplayName(contactGroup.getDisplayName());
        group.setDisplayNamePinYin(contactGroup.getDisplayNamePinYin());
        group.setDisplayNamePinYinFL(contactGroup.getDisplayNamePinYinFL());
        group.setConfNumber(contactGroup.getConfumber());
        group.setEnterpriseId(contactGroup.getEnterpriseId());
        setEnterpriseId(contactGroup.getEnterpriseId());
        setGroup(group);
    }

    /**
     * 获取实际显示的用户名
     */
    public String getWrappedName() {
        // Precondition: the payload matching type must be set, or the call on it throws
        // NullPointerException. A null type yields "".
        return isEnterpriseContactUser()? user.getDisplayName() : isEnterpriseContactNemo()? nemo.getDisplayName() :
                isEnterpriseContactGroup()? group.getDisplayName() : "";
    }

    public String getWrappedNameCode() {
        // The fallback is "#" rather than "", the same marker the first-letter methods use. The
        // result can still be null when the chosen payload's pinyin is null.
        return isEnterpriseContactUser()? user.getDisplayNamePinYin() : isEnterpriseContactNemo()? nemo.getDisplayNamePinYin() :
                isEnterpriseContactGroup()? group.getDisplayNamePinYin() : "#";
    }

    public String getWrappedNameCodeFirstLetter() {
        // Each branch requires the type to match and the pinyin to be non-null and non-blank;
        // otherwise it falls through to the next kind and finally to "#". Example: a user with
        // pinyin "zhangsan" gives "Z". A user whose pinyin is blank or null gives "#".
        return isEnterpriseContactUser() && user.getDisplayNamePinYin() != null && user.getDisplayNamePinYin().trim().length() > 0
                ? user.getDisplayNamePinYin().substring(0, 1).toUpperCase() :
                isEnterpriseContactNemo() && nemo.getDisplayNamePinYin() != null && nemo.getDisplayNamePinYin().trim().length() > 0
                        ? nemo.getDisplayNamePinYin().substring(0, 1).toUpperCase() :
                        isEnterpriseContactGroup() && group.getDisplayNamePinYin() != null && group.getDisplayNamePinYin().trim().length() > 0
                                ? group.getDisplayNamePinYin().substring(0, 1).toUpperCase() : "#";
    }

    public String getWrappedNameCodeFirstLetters() {
        // Returns the stored first-letters string as it is, with no case change or blank check.
        // Only null falls back to "#".
        return isEnterpriseContactUser() && user.getDisplayNamePinYinFL() != null ? user.getDisplayNamePinYinFL()
                : isEnterpriseContactNemo() && nemo.getDisplayNamePinYinFL() != null
                ? nemo.getDisplayNamePinYinFL() : isEnterpriseContactGroup() && group.getDisplayNamePinYinFL() != null
                ? group.getDisplayNamePinYinFL() : "#";
    }

    public boolean isEnterpriseContactUser() {
        // Reference comparison is correct for enum constants. A null type makes all three checks
        // false.
        return type == EnterpriseContactType.CONTACT_USER;
    }

    public boolean isEnterpriseContactGroup() {
        return type == EnterpriseContactType.CONTACT_GROUP;
    }

    public boolean isEnterpriseContactNemo() {
        return type == EnterpriseContactType.CONTACT_NEMO;
    }

    /**
     * 从企业通讯录联系人构建一个只有基本信息的UserProfile
     */
    public UserProfile constructSimpleUserProfile() {
        // Reads only the user payload, so call it only when isEnterpriseContactUser is true. For
        // Nemo and group contacts user is null, and this throws.
        UserProfile userProfile = new UserProfile();
        userProfile.setId(user.getuId());
        userProfile.setDisplayName(user.getDisplayName());
        userProfile.setCellPhone(user.getPhone());
        userProfile.setProfilePicture(user.getPic());
        return userProfile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EnterpriseContactType getType() {
        return type;
    }

    public void setType(EnterpriseContactType type) {
        this.type = type;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public EnterpriseUser getUser() {
        return user;
    }

    public void setUser(EnterpriseUser user) {
        this.user = user;
    }

    public EnterpriseNemo getNemo() {
        return nemo;
    }

    public void setNemo(EnterpriseNemo nemo) {
        this.nemo = nemo;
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

    public EnterpriseGroup getGroup() {
        return group;
    }

    public void setGroup(EnterpriseGroup group) {
        this.group = group;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, including the nested payload, must be Serializable for this to work.
        dest.writeSerializable(this);
    }

    public static final Creator<EnterpriseContact> CREATOR = new Creator<EnterpriseContact>() {
        public EnterpriseContact createFromParcel(Parcel in) {
            return (EnterpriseContact)in.readSerializable();
        }

        @Override
        public EnterpriseContact[] newArray(int i) {
            return new EnterpriseContact[i];
        }
    };
}
