/*
 * Reports whether recording is authorized, along with a recording URL. It is Parcelable by writing
 * itself as one Serializable value and reading that value back in CREATOR, so both fields travel
 * without a manual parcel layout.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CheckRecordingPermissionResponse implements Serializable, Parcelable {

    private boolean authorize;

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
        // Labels the output CheckRecordingPermissionModel rather than the class name, which
        // matters when searching logs.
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
        dest.writeSerializable(this);
    }

    public static final Creator<CheckRecordingPermissionResponse> CREATOR = new Creator<CheckRecordingPermissionResponse>() {
        @Override
        public CheckRecordingPermissionResponse createFromParcel(Parcel source) {
            // Expects a parcel written by writeToParcel; any other Serializable fails the cast
            // with ClassCastException.
            return (CheckRecordingPermissionResponse) source.readSerializable();
        }

        @Override
        public CheckRecordingPermissionResponse[] newArray(int size) {
            return new CheckRecordingPermissionResponse[size];
        }
    };
}
