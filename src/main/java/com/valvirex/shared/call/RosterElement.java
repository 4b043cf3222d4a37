/*
 * Holds one participant's roster entry: text identifiers, a video mute reason, three ints and
 * seven flags. Instances move by Parcel or by Java serialization. For Parcel, writeToParcel and
 * the Parcel constructor must handle the fields in the same order. The only constructor is
 * protected and reads a Parcel, so instances come from CREATOR or a subclass. Setters then fill or
 * change fields, and toString or printKeywords render them as text.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RosterElement implements Parcelable, Serializable {

    private String deviceAlias; // 用户名字
    private String deviceId;
    private String deviceName;
    /**
     * Kept as plain text rather than as the DeviceType enum.
     */
    private String deviceType;

    private String videoMuteReason;
    private int feccOri;
    private int participantId;
    private int rosterIndex;
    /**
     * There are seven flags, each stored as one byte in the Parcel, in this declaration order.
     */
    private boolean isAudioMute;
    private boolean isAudioOnly;
    private boolean isForceFullScreen;
    private boolean isObserver;
    private boolean isRequested;
    private boolean isTelephone;
    private boolean isVideoMute;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, three ints,
     * then seven flag bytes. Adding or moving a field in one method but not the other shifts every
     * later read.
     */
    protected RosterElement(Parcel in) {
        // readString returns null wherever null was written.
        deviceAlias = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        videoMuteReason = in.readString();
        feccOri = in.readInt();
        participantId = in.readInt();
        rosterIndex = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1.
        isAudioMute = in.readByte() != 0;
        isAudioOnly = in.readByte() != 0;
        isForceFullScreen = in.readByte() != 0;
        isObserver = in.readByte() != 0;
        isRequested = in.readByte() != 0;
        isTelephone = in.readByte() != 0;
        isVideoMute = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceAlias);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(videoMuteReason);
        dest.writeInt(feccOri);
        dest.writeInt(participantId);
        dest.writeInt(rosterIndex);
        dest.writeByte((byte) (isAudioMute ? 1 : 0));
        dest.writeByte((byte) (isAudioOnly ? 1 : 0));
        dest.writeByte((byte) (isForceFullScreen ? 1 : 0));
        dest.writeByte((byte) (isObserver ? 1 : 0));
        dest.writeByte((byte) (isRequested ? 1 : 0));
        dest.writeByte((byte) (isTelephone ? 1 : 0));
        dest.writeByte((byte) (isVideoMute ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR field lets Android rebuild instances and arrays of them from a Parcel.
     * RosterInfo relies on it to rebuild its two lists.
     */
    public static final Creator<RosterElement> CREATOR = new Creator<RosterElement>() {
        @Override
        public RosterElement createFromParcel(Parcel in) {
            return new RosterElement(in);
        }

        @Override
        public RosterElement[] newArray(int size) {
            // Returns an array of nulls of the given size for the caller to fill.
            return new RosterElement[size];
        }
    };

    public String getDeviceAlias() {
        return deviceAlias;
    }

    /**
     * Setters store values as given, with no null or range checks. Null strings come back as null
     * after a Parcel round trip.
     */
    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getRosterIndex() {
        return rosterIndex;
    }

    public void setRosterIndex(int rosterIndex) {
        this.rosterIndex = rosterIndex;
    }

    public boolean isIsAudioMute() {
        return isAudioMute;
    }

    public void setIsAudioMute(boolean isAudioMute) {
        this.isAudioMute = isAudioMute;
    }

    public boolean isIsAudioOnly() {
        return isAudioOnly;
    }

    public void setIsAudioOnly(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
    }

    public boolean isIsForceFullScreen() {
        return isForceFullScreen;
    }

    public void setIsForceFullScreen(boolean isForceFullScreen) {
        this.isForceFullScreen = isForceFullScreen;
    }

    public boolean isIsObserver() {
        return isObserver;
    }

    public void setIsObserver(boolean isObserver) {
        this.isObserver = isObserver;
    }

    public boolean isIsRequested() {
        return isRequested;
    }

    public void setIsRequested(boolean isRequested) {
        this.isRequested = isRequested;
    }

    public boolean isIsTelephone() {
        return isTelephone;
    }

    public void setIsTelephone(boolean isTelephone) {
        this.isTelephone = isTelephone;
    }

    public boolean isIsVideoMute() {
        return isVideoMute;
    }

    public void setIsVideoMute(boolean isVideoMute) {
        this.isVideoMute = isVideoMute;
    }

    /**
     * Shorter than toString: it includes only the alias, id, participant id, roster index and the
     * requested flag.
     */
    public String printKeywords() {
        return "RosterElement{" +
                "deviceAlias='" + deviceAlias + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", participantId=" + participantId +
                ", rosterIndex=" + rosterIndex +
                ", isRequested=" + isRequested +
                '}';
    }

    @Override
    public String toString() {
        return "RosterElement{" +
                "deviceAlias='" + deviceAlias + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", videoMuteReason='" + videoMuteReason + '\'' +
                ", feccOri=" + feccOri +
                ", participantId=" + participantId +
                ", rosterIndex=" + rosterIndex +
                ", isAudioMute=" + isAudioMute +
                ", isAudioOnly=" + isAudioOnly +
                ", isForceFullScreen=" + isForceFullScreen +
                ", isObserver=" + isObserver +
                ", isRequested=" + isRequested +
                ", isTelephone=" + isTelephone +
                ", isVideoMute=" + isVideoMute +
                '}';
    }
}
