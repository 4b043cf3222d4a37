package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A sign-in (attendance) read from a scanned code, completed with the signing user (sent as the JSON
 * body of the scanning-sign request).
 */
public class ScanningSignParams implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String checkInType;
    private String userId;
    private String userName;
    private String userPhone;
    private String enterpriseName;
    private String enterpriseId;
    private int checkInScenes;
    private String userAvatar;

    public ScanningSignParams() {
    }

    public String getCheckInType() {
        return checkInType;
    }

    public void setCheckInType(String checkInType) {
        this.checkInType = checkInType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getCheckInScenes() {
        return checkInScenes;
    }

    public void setCheckInScenes(int checkInScenes) {
        this.checkInScenes = checkInScenes;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public static final Creator<ScanningSignParams> CREATOR = new Creator<ScanningSignParams>() {
        public ScanningSignParams createFromParcel(Parcel source) {
            return (ScanningSignParams) source.readSerializable();
        }

        public ScanningSignParams[] newArray(int size) {
            return new ScanningSignParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
