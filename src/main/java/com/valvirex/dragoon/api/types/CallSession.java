/*
 * Snapshot of one call: its index, state, media mode, direction, and the layout of each video
 * window as SDKLayoutInfo entries. Parceling goes through Java serialization of the whole object,
 * list included. The layout entries therefore travel with it, and each must stay Serializable.
 */
package com.valvirex.dragoon.api.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.dragoon.api.media.SDKLayoutInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CallSession implements Parcelable, Serializable {
    private static final long serialVersionUID = 244678362661959391L;

    public static final Parcelable.Creator<CallSession> CREATOR = new Creator<CallSession>() {

        @Override
        public CallSession createFromParcel(Parcel source) {
            // The cast relies on the parcel entry having been written by writeToParcel below; any
            // other serialized type there throws ClassCastException.
            return (CallSession) source.readSerializable();
        }

        @Override
        public CallSession[] newArray(int size) {
            return new CallSession[size];
        }
    };

    private int callIndex;

    private CallState callState;

    private CallMode callMode;

    private boolean dialOut;

    /**
     * Starts as an empty list, so a new session's getter returns a list rather than null;
     * setLayoutInfos can still replace it with null.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = new ArrayList<SDKLayoutInfo>();

    /**
     * 
     * 返回会话唯一标识id,call index
     * 
     * @return id
     */
    public int getCallIndex() {
        return callIndex;
    }

    /**
     * 
     * 设置会话状态的唯一标识id,call index
     * 
     * @param callIndex
     */
    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    /**
     * 
     * 获取当前会话的状态
     * 
     * @return CallState 会话状态
     */
    public CallState getCallState() {
        return callState;
    }

    /**
     * 
     * 设置当前会话的状态
     * 
     * @param callState
     */
    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    /**
     * 
     * 会话通过的媒体类型
     * 
     * @return CallMode 媒体类型
     */
    public CallMode getCallMode() {
        return callMode;
    }

    /**
     * 
     * 设置会话通过的媒体类型
     * 
     * @param callMode
     */
    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    /**
     * 
     * 获取当前视频窗口的布局信息
     * 
     * @return ArrayList<SDKLayoutInfo> 每一个视频窗口的布局信息
     */
    public ArrayList<SDKLayoutInfo> getLayoutInfos() {
        // Returns the stored list itself, so adding or removing entries through it changes this
        // session.
        return layoutInfos;
    }

    /**
     * 
     * 设置视频窗口布局
     * 
     * @param layoutInfos
     */
    public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
        // Keeps the caller's list by reference; later changes the caller makes to it show up here.
        this.layoutInfos = layoutInfos;
    }

    /**
     * 
     * 呼出 true 呼入false
     * 
     * @return isDialOut
     */
    public boolean isDialOut() {
        return dialOut;
    }

    public void setDialOut(boolean dialOut) {
        this.dialOut = dialOut;
    }

    @Override
    public String toString() {
        // layoutInfos prints through ArrayList.toString, which calls SDKLayoutInfo.toString for
        // each window.
        return "CallSession [callIndex=" + callIndex + ", callState=" + callState + ", callMode="
                + callMode + ", dialOut=" + dialOut + ", layoutInfos=" + layoutInfos + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
