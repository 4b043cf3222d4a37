/*
 * Holds a set of call options (an action string, conference number and password, a schedule
 * meeting id, and audio mute, video mute and quit-when-finished flags) and moves them between
 * Android components, either as a Parcelable or through Java serialization. writeToParcel and the
 * Parcel constructor must handle the seven fields in the same order, because a Parcel carries no
 * field names.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchemaBean implements Parcelable, Serializable {
    private String actionString;
    private boolean audioMute;
    private boolean videoMute;
    private String confNumber;
    private boolean quitWhenCallFinish;
    private String scheduleMeetingId;
    private String confPwd;

    public SchemaBean(){

    }


    public String getActionString() {
        return actionString;
    }

    public String getConfNumber() {
        return confNumber;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public String getScheduleMeetingId() {
        return scheduleMeetingId;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public boolean isQuitWhenCallFinish() {
        return quitWhenCallFinish;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public void setConfNumber(String confNumber) {
        this.confNumber = confNumber;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public void setQuitWhenCallFinish(boolean quitWhenCallFinish) {
        this.quitWhenCallFinish = quitWhenCallFinish;
    }

    public void setScheduleMeetingId(String scheduleMeetingId) {
        this.scheduleMeetingId = scheduleMeetingId;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public static final Creator<SchemaBean> CREATOR = new Creator<SchemaBean>() {
        public SchemaBean createFromParcel(Parcel source) {
            return new SchemaBean(source);
        }

        public SchemaBean[] newArray(int size) {
            return new SchemaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionString);
        // Booleans go into the Parcel as one byte each, 1 for true and 0 for false. The Parcel
        // constructor turns any non-zero byte back into true, so audioMute true is written as 1
        // and read back as true.
        dest.writeByte((byte) (audioMute ? 1 : 0));
        dest.writeByte((byte) (videoMute ? 1 : 0));
        dest.writeString(confNumber);
        dest.writeByte((byte) (quitWhenCallFinish ? 1 : 0));
        dest.writeString(scheduleMeetingId);
        dest.writeString(confPwd);
    }

 
    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting or moving a field on
     * one side only shifts every later read, so a string might be read where a flag byte was
     * written.
     */
    protected SchemaBean(Parcel in) {
        actionString = in.readString();
        audioMute = in.readByte() != 0;
        videoMute = in.readByte() != 0;
        confNumber = in.readString();
        quitWhenCallFinish = in.readByte() != 0;
        scheduleMeetingId = in.readString();
        confPwd = in.readString();
    }
}
