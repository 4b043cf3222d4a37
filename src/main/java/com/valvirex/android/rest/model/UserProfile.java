package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A user of the cloud: the logged-in user (LoginResponse.userProfile) and the contacts saved with it.
 * state marks a contact's friend status (1 friend, 2 logged-in user, 4 request pending, -1
 * anonymous user); extend holds the message id of a pending friend request.
 */
@DatabaseTable
public class UserProfile implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel parcel) {
            return (UserProfile) parcel.readSerializable();
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String profilePicture;

    @DatabaseField
    private String cellPhone;

    @DatabaseField
    private String email;

    @DatabaseField
    private String enterpriseId;

    @DatabaseField
    private String userFlag;

    @DatabaseField
    private String countryCode;

    @DatabaseField
    private long userCreateTime;

    @DatabaseField
    private int state;

    @DatabaseField
    private String extend;

    @DatabaseField
    private boolean tempUser;

    @DatabaseField
    private boolean validate;

    public UserProfile() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isTempUser() {
        return tempUser;
    }

    public void setTempUser(boolean tempUser) {
        this.tempUser = tempUser;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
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
        return "UserProfile{" +
                "id=" + id +
                ", displayName=" + displayName +
                ", profilePicture=" + profilePicture +
                ", cellPhone=" + cellPhone +
                ", email=" + email +
                ", enterpriseId=" + enterpriseId +
                ", userFlag=" + userFlag +
                ", countryCode=" + countryCode +
                ", userCreateTime=" + userCreateTime +
                ", state=" + state +
                ", extend=" + extend +
                ", tempUser=" + tempUser +
                ", validate=" + validate +
                '}';
    }
}
