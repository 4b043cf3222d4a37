/*
 * Reply to a protocol version check that carries the dock's version string on top of BaseResponse.
 * Like BaseMessage, it parcels itself as one serialized object and restores it with a cast.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.business.apsharescreen.data.BaseResponse;

/**
 * 版本校验的返回对象
 */

public class ProtocolVersionCheckResponse extends BaseResponse {

    private String dockVersion;

    public ProtocolVersionCheckResponse() {
        type = StreamCode.DOCK_DT_PROTOCOL_VERSION_RESPONSE;
        // A new reply carries this version and a zero errorCode until setters change them.
        dockVersion = "1.0.0";
        errorCode = 0;
    }

    public String getDockVersion() {
        return dockVersion;
    }

    public void setDockVersion(String dockVersion) {
        this.dockVersion = dockVersion;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay paired with writeToParcel: both use the serialized form, so changing one without
     * the other breaks unparcelling.
     */
    public static final Parcelable.Creator<ProtocolVersionCheckResponse> CREATOR = new Parcelable.Creator<ProtocolVersionCheckResponse>() {
        @Override
        public ProtocolVersionCheckResponse createFromParcel(Parcel parcel) {
            return (ProtocolVersionCheckResponse) parcel.readSerializable();
        }

        @Override
        public ProtocolVersionCheckResponse[] newArray(int i) {
            return new ProtocolVersionCheckResponse[i];
        }
    };
}
