/*
 * Bundles a user device with a cloud meeting room and three display flags so they can be handed
 * between Android components as one object. Parceling writes the object with Java serialization
 * and reads it back by cast. The whole object graph, including the UserDevice and CloudMeetingRoom
 * it holds, must therefore be serializable.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding or
 * changing members changes it for data written before the change.
 */
public class WrappedDevice implements Serializable, Parcelable {
    private UserDevice userDevice;
    private boolean haveNettooleAdvice;
    private CloudMeetingRoom cmr;

    // 是否有私有化设备
    private boolean privacy;

    // 小羽直播的红点小提示
    private boolean xiaoyuLiveRedtipVisibility;

    public CloudMeetingRoom getCmr() {
        return cmr;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public boolean isHaveNettooleAdvice() {
        return haveNettooleAdvice;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    public boolean isXiaoyuLiveRedtipVisibility() {
        return xiaoyuLiveRedtipVisibility;
    }

    public void setCmr(CloudMeetingRoom cmr) {
        this.cmr = cmr;
    }

    public void setHaveNettooleAdvice(boolean haveNettooleAdvice) {
        this.haveNettooleAdvice = haveNettooleAdvice;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public void setXiaoyuLiveRedtipVisibility(boolean xiaoyuLiveRedtipVisibility) {
        this.xiaoyuLiveRedtipVisibility = xiaoyuLiveRedtipVisibility;
    }

    @Override
    public String toString() {
        return "WrappedDevice{" +
                "userDevice=" + userDevice +
                ", haveNettooleAdvice=" + haveNettooleAdvice +
                ", cmr=" + cmr +
                ", privacy=" + privacy +
                ", xiaoyuLiveRedtipVisibility=" + xiaoyuLiveRedtipVisibility +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a held object cannot be serialized, Parcel.writeSerializable throws a
        // RuntimeException here rather than writing a partial parcel.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<WrappedDevice> CREATOR = new Parcelable.Creator<WrappedDevice>() {
        public WrappedDevice createFromParcel(Parcel source) {
            return (WrappedDevice) source.readSerializable();
        }

        public WrappedDevice[] newArray(int size) {
            return new WrappedDevice[size];
        }
    };
}
