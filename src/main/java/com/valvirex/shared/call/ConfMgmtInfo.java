/*
 * Carries conference-management settings for a call: a chairman-mode flag, the chairman URI, an
 * integer role and three disabled flags. It parcels itself by Java serialization of the whole
 * object.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Unset fields keep Java defaults: false for every flag, null for chairmanUri and 0 for confRole.
 */
public class ConfMgmtInfo implements Parcelable, Serializable{

    private boolean isChairmanMode;
    private String chairmanUri;
    private int confRole;
    private boolean muteIsDisabled;
    private boolean feccIsDisabled;
    private boolean contentIsDisabled;

    public String getChairmanUri() {
        return chairmanUri;
    }

    public int getConfRole() {
        return confRole;
    }

    /**
     * The field is named isChairmanMode; it is read here and written through setChairmanMode.
     */
    public boolean isChairmanMode() {
        return isChairmanMode;
    }

    /**
     * A true value here, and in the mute and FECC getters, means that feature is disabled, so each
     * defaults to enabled.
     */
    public boolean isContentIsDisabled() {
        return contentIsDisabled;
    }

    public boolean isFeccIsDisabled() {

        return feccIsDisabled;
    }

    public boolean isMuteIsDisabled() {

        return muteIsDisabled;
    }

    public void setChairmanMode(boolean chairmanMode) {
        isChairmanMode = chairmanMode;
    }

    public void setChairmanUri(String chairmanUri) {
        this.chairmanUri = chairmanUri;
    }

    public void setConfRole(int confRole) {
        this.confRole = confRole;
    }

    public void setContentIsDisabled(boolean contentIsDisabled) {
        this.contentIsDisabled = contentIsDisabled;
    }

    public void setFeccIsDisabled(boolean feccIsDisabled) {
        this.feccIsDisabled = feccIsDisabled;
    }

    public void setMuteIsDisabled(boolean muteIsDisabled) {
        this.muteIsDisabled = muteIsDisabled;
    }

    @Override
    public String toString() {
        return "ConfMgmtInfo{" +
                "isChairmanMode=" + isChairmanMode +
                ", chairmanUri='" + chairmanUri + '\'' +
                ", confRole=" + confRole +
                ", muteIsDisabled=" + muteIsDisabled +
                ", feccIsDisabled=" + feccIsDisabled +
                ", contentIsDisabled=" + contentIsDisabled +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One serialized blob holds every field, and CREATOR must read it back with
        // readSerializable.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ConfMgmtInfo> CREATOR = new Parcelable.Creator<ConfMgmtInfo>() {

        public ConfMgmtInfo createFromParcel(Parcel source) {

            // Yields a new instance built from the bytes, separate from the one that was written.
            return (ConfMgmtInfo) source.readSerializable();
        }

        public ConfMgmtInfo[] newArray(int size) {
            return new ConfMgmtInfo[size];
        }
    };
}
