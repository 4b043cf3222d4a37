/*
 * Holds the mutable state of one call (index, meeting id, state, mode, direction, acceptance and a
 * list of layout entries) so it can be passed between Android components as a Parcelable.
 * Parceling does not write fields one by one: it serializes the whole object with Java
 * serialization, and each list element travels the same way.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.internal.model.SDKLayoutInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CallSession implements Parcelable, Serializable {

    /**
     * Kept fixed so serialized sessions stay readable; changing it makes older serialized forms
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 244678362661959391L;
    private int callIndex;
    private String meetingId;
    private CallState callState;
    private CallMode callMode;
    private boolean dialOut;
    /**
     * Starts false until setAccepted is called; dialOut has no initializer and also starts false.
     */
    private boolean accepted = false;
    /**
     * Starts as an empty list, not null, and stays non-null unless setLayoutInfos later stores
     * null.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = new ArrayList<SDKLayoutInfo>(); 

    public int getCallIndex() {
        return callIndex;
    }

    public CallMode getCallMode() {
        return callMode;
    }

    public CallState getCallState() {
        return callState;
    }

    public ArrayList<SDKLayoutInfo> getLayoutInfos() {
        // Returns the stored list itself, so a caller that changes it also changes this session's
        // layouts.
        return layoutInfos;
    }

    public String getMeetingId() {
        return meetingId;
    }


    public boolean isAccepted() {
        return accepted;
    }

    public boolean isDialOut() {
        return dialOut;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public void setDialOut(boolean dialOut) {
        this.dialOut = dialOut;
    }

    public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public String toString() {
        return "CallSession{" +
                "callIndex=" + callIndex +
                ", meetingId='" + meetingId + '\'' +
                ", callState=" + callState +
                ", callMode=" + callMode +
                ", dialOut=" + dialOut +
                ", accepted=" + accepted +
                ", layoutInfos=" + layoutInfos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entire object as one serialized blob, and createFromParcel must read it back
        // with readSerializable.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<CallSession> CREATOR = new Parcelable.Creator<CallSession>() {

        public CallSession createFromParcel(Parcel source) {

            // readSerializable builds a new object from the bytes, separate from the instance that
            // was written.
            return (CallSession) source.readSerializable();
        }

        public CallSession[] newArray(int size) {
            return new CallSession[size];
        }
    };
}
