/*
 * Describes one video window in a layout: which data source feeds it, the remote party shown
 * there, and its audio, video, active-speaker and mute-reason flags. It is a plain set of fields
 * with getters and setters and no checks between them. When parceled it is written as one
 * Java-serialized object rather than field by field. Every field type must therefore stay
 * Serializable, and the serialVersionUID must match between the writing and reading sides.
 */
package com.valvirex.dragoon.api.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.dragoon.api.platform.ClientPlatform;

import java.io.Serializable;

public class SDKLayoutInfo implements Parcelable, Serializable {
    /**
     * Checked through MediaSourceID.isEmpty, where null and EMPTY_SOURCE_ID both count as no
     * source.
     */
    private String dataSourceID;

    /**
     * These four flags have package access, so classes in this package can change them without the
     * setters; a new instance has all four false.
     */
    boolean isAudioMute;

    boolean isVideoMute;

    boolean isActiveSpeaker;

    boolean isAudioOnly;

    private int participantId;

    private int feccOri;

    private ClientPlatform remoteType;

    private String remoteName;

    private String remoteID;

    private LayoutVideoState layoutVideoState;

    private String remotePicture;

    private boolean isAddOther;

    /**
     * the reason for video mute
     */
    private MuteReason videoMuteReason;

    /**
     * Java serialization writes enum constants by name, so renaming one breaks reading of objects
     * written before, while reordering does not.
     */
    public enum MuteReason {
        /**
         * mute by user action
         */
        MuteByUser,
        /**
         * mute by bandwidth limit
         */
        MuteByBWLimit,
        /**
         * mute by no input
         */
        MuteByNoInput,
        /**
         * mute by conference management
         */
        MuteByConfMgmt
    }

    /**
     * @return the participant id
     */
    public int getParticipantId() {
        return participantId;
    }

    /**
     * @param participantId the participant id
     */
    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public ClientPlatform getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(ClientPlatform remoteType) {
        this.remoteType = remoteType;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    /**
     * @return sourceID
     */
    public String getDataSourceID() {
        return dataSourceID;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    /**
     * @return isAudioMute
     */
    public boolean isAudioMute() {
        return isAudioMute;
    }

    public void setAudioMute(boolean isAudioMute) {
        this.isAudioMute = isAudioMute;
    }

    /**
     * @return isVideoMute
     */
    public boolean isVideoMute() {
        return isVideoMute;
    }

    /**
     * Only the flag changes; videoMuteReason keeps whatever it held, so a muted window may carry a
     * null or stale reason unless both are set.
     */
    public void setVideoMute(boolean isVideoMute) {
        this.isVideoMute = isVideoMute;
    }

    /**
     * @return isActiveSpeaker
     */
    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public void setActiveSpeaker(boolean isActiveSpeaker) {
        this.isActiveSpeaker = isActiveSpeaker;
    }

    /**
     * @return isAudioOnly
     */
    public boolean isAudioOnly() {
        return this.isAudioOnly;
    }

    public void setAudioOnly(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
    }

    public LayoutVideoState getLayoutVideoState() {
        return layoutVideoState;
    }

    public void setLayoutVideoState(LayoutVideoState layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public String getRemotePicture() {
        return remotePicture;
    }

    public void setRemotePicture(String remotePicture) {
        this.remotePicture = remotePicture;
    }

    public boolean isAddOther() {
        return isAddOther;
    }

    public void setAddOther(boolean isAddOther) {
        this.isAddOther = isAddOther;
    }

    /**
     * 静音的原因
     * 
     * @return
     */
    public MuteReason getVideoMuteReason() {
        return videoMuteReason;
    }

    /**
     * 设置静音的原因
     * 
     * @param videoMuteReason
     */
    public void setVideoMuteReason(MuteReason videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    /**
     * 序列化
     */
    public static final Parcelable.Creator<SDKLayoutInfo> CREATOR = new Creator<SDKLayoutInfo>() {

        @Override
        public SDKLayoutInfo createFromParcel(Parcel source) {
            // The cast holds only when this parcel entry was written by writeToParcel below; any
            // other serialized type there throws ClassCastException.
            return (SDKLayoutInfo) source.readSerializable();
        }

        @Override
        public SDKLayoutInfo[] newArray(int size) {
            return new SDKLayoutInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object graph, including the ClientPlatform and LayoutVideoState values,
        // through Java serialization; flags is not used.
        dest.writeSerializable(this);
    }

    /**
     * 序列號ID，反序列化的時候如果UID不一致會抛异常
     */
    private static final long serialVersionUID = -7637604234490950454L;

    @Override
    public String toString() {
        // Prints every field in declaration order; a field added to the class is missing from log
        // output until it is added here too.
        return "SDKLayoutInfo{" + "dataSourceID='" + dataSourceID + '\''
                + ", isAudioMute=" + isAudioMute + ", isVideoMute=" + isVideoMute
                + ", isActiveSpeaker=" + isActiveSpeaker + ", isAudioOnly=" + isAudioOnly
                + ", participantId=" + participantId + ", feccOri=" + feccOri + ", remoteType="
                + remoteType + ", remoteName='" + remoteName + '\'' + ", remoteID='" + remoteID
                + '\'' + ", layoutVideoState=" + layoutVideoState + ", remotePicture='"
                + remotePicture + '\'' + ", isAddOther=" + isAddOther + ", videoMuteReason="
                + videoMuteReason + '}';
    }
}
