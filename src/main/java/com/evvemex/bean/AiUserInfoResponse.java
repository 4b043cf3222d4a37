/*
 * Holds one user's profile as returned for an AI face match, with a getter and setter per field.
 * It is both Serializable and Parcelable, and its parcel form is simply the whole object written
 * through Java serialization, so the two paths cannot drift apart.
 */
package com.evvemex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AiUserInfoResponse implements Serializable, Parcelable {
    private int userId;
    private String userName;
    private String userNickName;
    private int userAge;
    private String userIdentifyCard;
    private String userTitle;
    private String userPhone;
    private int userStatus;
    /**
     * Starts false; only setNeedUpdate changes it, and it travels with the object through both
     * serialization paths.
     */
    private boolean needUpdate = false;

    public int getUserAge() {
        return userAge;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserIdentifyCard() {
        return userIdentifyCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserIdentifyCard(String userIdentifyCard) {
        this.userIdentifyCard = userIdentifyCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    @Override
    public String toString() {
        // Prints every field, including the phone and identity-card values.
        return "AiUserInfoResponse{"
                + "userId=" + userId
                + ", userName='" + userName + '\''
                + ", userNickName='" + userNickName + '\''
                + ", userAge=" + userAge
                + ", userIdentifyCard='" + userIdentifyCard + '\''
                + ", userTitle='" + userTitle + '\''
                + ", userPhone='" + userPhone + '\''
                + ", userStatus=" + userStatus
                + ", needUpdate=" + needUpdate + '}';
    }

    /**
     * Reverses writeToParcel by reading one serializable value back and casting it; newArray only
     * sizes an empty array.
     */
    public static final Creator<AiUserInfoResponse> CREATOR = new Creator<AiUserInfoResponse>() {

        @Override
        public AiUserInfoResponse[] newArray(int size) {
            return new AiUserInfoResponse[size];
        }

        @Override
        public AiUserInfoResponse createFromParcel(Parcel in) {
            // A parcel whose next value is not this type fails here with a ClassCastException.
            return (AiUserInfoResponse) in.readSerializable();
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entire object as one serialized value, so a new field needs no parcel code,
        // only a serializable type; every current field is a primitive or a String.
        dest.writeSerializable(this);
    }

}
