/*
 * Holds the result of a cloud recording permission check: an authorize flag and the recording URL,
 * with plain accessors and a toString for logging. It crosses Android component boundaries as a
 * Parcelable. The whole object is written as one Java-serialized value and read back with a cast
 * to this class.
 */
package com.valvirex.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 云录制授权的gson映射类
 */
public class CheckRecordingPermissionModel implements Serializable,Parcelable {
    //是否授权
    private boolean authorize;
    //原链接
    private String recordingUrl;

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    @Override
    public String toString() {
        return "CheckRecordingPermissionModel{" +
                "authorize=" + authorize +
                ", recordingUrl='" + recordingUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. The entire object, both fields included, goes into the
        // parcel as one serialized value.
        dest.writeSerializable(this);
    }

    public final static Creator<CheckRecordingPermissionModel> CREATOR = new Creator<CheckRecordingPermissionModel>() {
        @Override
        public CheckRecordingPermissionModel createFromParcel(Parcel source) {
            return (CheckRecordingPermissionModel)source.readSerializable() ;
        }

        @Override
        public CheckRecordingPermissionModel[] newArray(int size) {
            return new CheckRecordingPermissionModel[size];
        }
    };
}
