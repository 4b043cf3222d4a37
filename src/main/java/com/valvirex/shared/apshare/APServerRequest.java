/*
 * Bundles a local IP, an APServerParam and an audio flag into one request. The request crosses a
 * Parcel by Java serialization, so the nested APServerParam is written in the same object stream.
 * This works because that class is also Serializable.
 */
package com.valvirex.shared.apshare;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * APServer Request
 */
public class APServerRequest implements Parcelable, Serializable {

    /**
     * localIP
     */
    private String localIP;
    /**
     * ServerParam
     */
    private APServerParam apServerParam;
    /**
     * With audio or not
     */
    private boolean isAudioEnable;

    /**
     * Arguments are stored as given with no checks, so a null serverParam comes back null from
     * getServerParam.
     */
    public APServerRequest(String localIP, APServerParam serverParam, boolean isAudioEnable) {
        this.localIP = localIP;
        this.apServerParam = serverParam;
        this.isAudioEnable = isAudioEnable;
    }

    public String getLocalIP() {
        return localIP;
    }

    public APServerParam getServerParam() {
        return apServerParam;
    }

    public boolean isAudioEnable() {
        return isAudioEnable;
    }

    public void setAudioEnable(boolean isAudioEnable) {
        this.isAudioEnable = isAudioEnable;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public void setServerParam(APServerParam serverParam) {
        this.apServerParam = serverParam;
    }

    public static final Creator<APServerRequest> CREATOR = new Creator<APServerRequest>() {
        public APServerRequest createFromParcel(Parcel in) {
            // Reads one serialized object and casts it, which fails if the parcel holds a
            // different type.
            return (APServerRequest) in.readSerializable();
        }

        public APServerRequest[] newArray(int size) {
            return new APServerRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the request together with its nested server params, and ignores flags.
        dest.writeSerializable(this);
    }
}
