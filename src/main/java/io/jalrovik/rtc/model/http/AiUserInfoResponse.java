/*
 * Holds one user's profile record, with identity, contact and status fields behind plain
 * accessors, plus a needUpdate flag that starts false. It crosses Android component boundaries as
 * a Parcelable by handing the work to Java serialization. writeToParcel puts the whole object in
 * as one Serializable value, and CREATOR reads that one value back and casts it. Every field,
 * needUpdate included, therefore round-trips without a field-by-field parcel layout.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AiUserInfoResponse implements Serializable, Parcelable {

    private int faceUserId; //人脸库中的userId
    private String userName;
    private String userNickName;
    private int userAge;
    private String userIdentifyCard;
    private String userTitle;
    private String userPhone;
    private int userStatus;

    /**
     * Not part of the profile data itself, but it is serialized with the other fields, so a copy
     * passed through a parcel keeps its current value.
     */
    private boolean needUpdate = false;

    public int getUserAge() {
        return userAge;
    }

    /**
     * Exposes faceUserId under the name userId; setUserId writes the same field, and toString also
     * prints it as userId.
     */
    public int getUserId() {
        return faceUserId;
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
        this.faceUserId = userId;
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
        return "AiUserInfoResponse{" +
                "userId=" + faceUserId +
                ", userName='" + userName + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userAge=" + userAge +
                ", userIdentifyCard='" + userIdentifyCard + '\'' +
                ", userTitle='" + userTitle + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userStatus=" + userStatus +
                ", needUpdate=" + needUpdate +
                '}';
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object as a single Serializable, so the matching read in CREATOR must be
        // exactly one readSerializable call; anything else written here would have to be read back
        // there in the same order.
        dest.writeSerializable(this);
    }

    public static final Creator<AiUserInfoResponse> CREATOR = new Creator<AiUserInfoResponse>() {
        @Override
        public AiUserInfoResponse createFromParcel(Parcel source) {
            // The cast assumes the parcel came from writeToParcel above; a parcel holding another
            // Serializable type makes it throw ClassCastException.
            AiUserInfoResponse readBody = (AiUserInfoResponse) source.readSerializable();
            return readBody;
        }

        @Override
        public AiUserInfoResponse[] newArray(int size) {
            return new AiUserInfoResponse[size];
        }
    };
}
