/*
 * Summarizes one device's album: its device id, unread count, display name and cover string. It
 * moves between components by Java-serializing the whole object into a Parcel, and CREATOR casts
 * it back.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FamilyAlbum implements Serializable, Parcelable {

    private long deviceId;

    /**
     * A plain int, so it reads 0 when never set, and setUnReadCount stores any value, negatives
     * included.
     */
    private int unReadCount;

    private String deviceDisplayName;

    private String albumCover;

    /**
     * The fixed serialVersionUID lets data serialized by another build still deserialize while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 4454240816980492577L;

    public static final Creator<FamilyAlbum> CREATOR = new Creator<FamilyAlbum>() {

        public FamilyAlbum createFromParcel(Parcel parcel) {
            return (FamilyAlbum) parcel.readSerializable();
        }

        public FamilyAlbum[] newArray(int size) {
            return new FamilyAlbum[size];
        }
    };

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores the flags argument, and CREATOR must read with readSerializable to match this write.
     */
    public void writeToParcel(Parcel out, int i) {
        out.writeSerializable(this);
    }
}
