/*
 * Carries identifiers for a playback source, namely playback, platform, device, shuttle,
 * enterprise and external platform ids plus a display name, all as strings. Unlike the
 * Serializable-backed responses nearby, it implements Parcelable by hand. writeToParcel writes the
 * seven strings in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

public class IpcFormListData implements Parcelable  {
    private String playbackID;
    private String platformID;
    private String deviceID;
    private String shuttleID;
    private String enterpriseID;
    private String displayName;
    private String extPlatformID;

    /**
     * Lets code build an empty instance and fill it through setters; the Parcel constructor below
     * handles the unparceling path.
     */
    public IpcFormListData() {
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseID() {
        return enterpriseID;
    }

    public String getExtPlatformID() {
        return extPlatformID;
    }

    public String getPlatformID() {
        return platformID;
    }

    public String getPlaybackID() {
        return playbackID;
    }

    public String getShuttleID() {
        return shuttleID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnterpriseID(String enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public void setExtPlatformID(String extPlatformID) {
        this.extPlatformID = extPlatformID;
    }

    public void setPlatformID(String platformID) {
        this.platformID = platformID;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }

    public void setShuttleID(String shuttleID) {
        this.shuttleID = shuttleID;
    }

    @Override
    public String toString() {
        return "IpcFormListData{" +
                "playbackID='" + playbackID + '\'' +
                ", platformID='" + platformID + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", shuttleID='" + shuttleID + '\'' +
                ", enterpriseID='" + enterpriseID + '\'' +
                ", displayName='" + displayName + '\'' +
                ", extPlatformID='" + extPlatformID + '\'' +
                '}';
    }

    public static final Creator<IpcFormListData> CREATOR = new Creator<IpcFormListData>() {
        @Override
        public IpcFormListData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the strings that
            // writeToParcel produced.
            return new IpcFormListData(source);
        }

        @Override
        public IpcFormListData[] newArray(int size) {
            return new IpcFormListData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The constructor below reads the same seven strings
        // in the same sequence, so adding, removing or reordering a field on one side only shifts
        // every later value into the wrong field. Null strings are written and read back as null.
        dest.writeString(this.playbackID);
        dest.writeString(this.platformID);
        dest.writeString(this.deviceID);
        dest.writeString(this.shuttleID);
        dest.writeString(this.enterpriseID);
        dest.writeString(this.displayName);
        dest.writeString(this.extPlatformID);
    }

    /**
     * Protected rather than public, so outside the package and its subclasses only CREATOR
     * rebuilds instances from a parcel.
     */
    protected IpcFormListData(Parcel in) {
        this.playbackID = in.readString();
        this.platformID = in.readString();
        this.deviceID = in.readString();
        this.shuttleID = in.readString();
        this.enterpriseID = in.readString();
        this.displayName = in.readString();
        this.extPlatformID = in.readString();
    }
}
