/*
 * Holds three strings for a file-vote tip (first, second and processType) and makes them
 * Parcelable so the tip can ride inside MeetingChatParam.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;

public class VoteTipInfo implements Parcelable {
    private String first;
    private String second;
    private String processType;

    /**
     * Public constructor for building a tip in code; the protected Parcel constructor serves only
     * CREATOR.
     */
    public VoteTipInfo(String first, String second, String processType) {
        this.first = first;
        this.second = second;
        this.processType = processType;
    }

    public String getFirst() {
        return first;
    }

    public String getProcessType() {
        return processType;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    @Override
    public String toString() {
        // processType is printed without quotes, unlike the other two fields.
        return "VoteTipInfo{" +
                "first='" + first + '\'' +
                ", second='" + second + '\'' +
                ", processType=" + processType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order first, second, processType must match the Parcel constructor, which reads them
        // back the same way; null strings round-trip as null.
        dest.writeString(this.first);
        dest.writeString(this.second);
        dest.writeString(this.processType);
    }

    protected VoteTipInfo(Parcel in) {
        this.first = in.readString();
        this.second = in.readString();
        this.processType = in.readString();
    }

    public static final Creator<VoteTipInfo> CREATOR = new Creator<VoteTipInfo>() {
        @Override
        public VoteTipInfo createFromParcel(Parcel source) {
            return new VoteTipInfo(source);
        }

        @Override
        public VoteTipInfo[] newArray(int size) {
            return new VoteTipInfo[size];
        }
    };
}
