/*
 * Pairs an error code with a reason, both public mutable strings. writeToParcel writes errorCode
 * and then reason, and the protected Parcel constructor reads them back in that order. CREATOR
 * rebuilds instances from a Parcel. The no-argument constructor leaves both fields null.
 */
package io.jalrovik.rtc.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {
    public ErrorInfo(){

    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "errorCode='" + errorCode + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }

    public String errorCode;
    public String reason;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters; the Parcel constructor reads these back in the same sequence.
        dest.writeString(errorCode);
        dest.writeString(reason);
    }

    public ErrorInfo(String errorCode, String reason) {
        this.errorCode = errorCode;
        this.reason = reason;
    }

    /**
     * Protected, so outside code normally goes through CREATOR.
     */
    protected ErrorInfo(Parcel in) {
        errorCode = in.readString();
        reason = in.readString();
    }

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel in) {
            return new ErrorInfo(in);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };
}
