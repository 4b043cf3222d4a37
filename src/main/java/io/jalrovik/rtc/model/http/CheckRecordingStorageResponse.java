/*
 * Reports recording storage quota, meaning total and used amounts plus an available flag, together
 * with the API's success flag, a numeric error code and several message strings. Like the other
 * response types here, it implements Parcelable by writing the whole object as a single
 * Serializable and casting it back in CREATOR.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CheckRecordingStorageResponse implements Serializable, Parcelable {
    private long total;
    /**
     * Kept alongside total rather than derived; the class neither computes free space nor checks
     * used against total.
     */
    private long used;
    private boolean available;
    private boolean apiSuccess;
    private int errorCode;
    private String errorMessage;
    private String userMessage;
    private String developerMessage;
    private String moreInfo;

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public long getTotal() {
        return total;
    }

    public long getUsed() {
        return used;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public boolean isApiSuccess() {
        return apiSuccess;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setApiSuccess(boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * Takes an int that widens into the long field, so this setter covers only the int range, up
     * to 2147483647.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Same int-to-long widening as setTotal.
     */
    public void setUsed(int used) {
        this.used = used;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every field, including the error code and message strings, so they reach the
        // receiving component too.
        dest.writeSerializable(this);
    }

    public static final Creator<CheckRecordingStorageResponse> CREATOR = new Creator<CheckRecordingStorageResponse>() {
        @Override
        public CheckRecordingStorageResponse createFromParcel(Parcel source) {
            // The cast succeeds only for a parcel written by this class's writeToParcel.
            return (CheckRecordingStorageResponse) source.readSerializable();
        }

        @Override
        public CheckRecordingStorageResponse[] newArray(int size) {
            return new CheckRecordingStorageResponse[size];
        }
    };
}
