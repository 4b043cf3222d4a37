/*
 * Message holder with an integer type, an action type, a text body and an action string, passable
 * between Android components as a Parcelable. Parceling is handed to Java serialization: the whole
 * object is written as one Serializable and read back with a cast, so actionType survives the
 * round trip too, and any field added later must itself be serializable.
 */
package com.valvirex.android.business.apsharescreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseMessage implements Parcelable,Serializable{
    public final static int MSG_FROM_SEND = 1;
    public final static int MSG_FROM_RECV = 2;

    private int type;
    private int actionType;
    /**
     * Starts non-null, but the three-argument constructor and setMsg can still store null.
     */
    private String msg = "";
    private String action;

    public BaseMessage(){

    }

    public BaseMessage(int type, String action){
        this.type = type;
        this.action = action;
        // Assigns the same default as the field initialiser, so msg is non-null when built this
        // way.
        this.msg = "";
    }


    public BaseMessage(int type, String msg, String action){
        this.type = type;
        this.msg = msg;
        this.action = action;

    }
    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getAction() {
        return action;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAction(String action) {
        this.action = action;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // actionType is left out of this text, so two messages differing only in actionType print
        // the same.
        return "BaseMessage{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", action='" + action + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the whole object through Java serialization rather than field by field, so
        // CREATOR must read it back with readSerializable in the same way.
        parcel.writeSerializable(this);
    }

    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel parcel) {
            // The cast is needed because readSerializable returns a plain Serializable; a parcel
            // holding another serialized type throws ClassCastException here.
            return (BaseMessage) parcel.readSerializable();
        }

        @Override
        public BaseMessage[] newArray(int i) {
            return new BaseMessage[i];
        }
    };
}
