/*
 * Holds the state of one content item in a call (its ContentState, resource id, key, URL, call
 * index and client id) and parcels it field by field. The Parcel constructor reads the six values
 * in exactly the order that writeToParcel writes them, and CREATOR unparcels through that
 * constructor.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentStateInfo implements Parcelable {
    private ContentState state;
    private String resourceId;
    private String key;
    private String url;
    private int callIndex;
    private int clientId;

    /**
     * Leaves state and the strings null and the ints 0 until the setters fill them.
     */
    public ContentStateInfo() {
    }

    public int getCallIndex() {
        return callIndex;
    }

    public int getClientId() {
        return clientId;
    }

    public String getKey() {
        return key;
    }

    public String getResourceId() {
        return resourceId;
    }

    public ContentState getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setState(ContentState state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The output begins with the label ContentRecvInfo, not the class name, which matters when
        // searching logs.
        return "ContentRecvInfo [state=" + state +
                ", resourceId=" + resourceId +
                ", key=" + key +
                ", url=" + url +
                ", callIndex = " + callIndex +
                ", clientId=" + clientId +
                "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ContentState is written as a nested Parcelable; a null state is written as null and read
        // back as null.
        dest.writeParcelable(state, flags);
        dest.writeString(resourceId);
        dest.writeString(key);
        dest.writeString(url);
        // The ints follow the three strings. A new field must go at the same position here and in
        // the Parcel constructor, or every later value is read into the wrong field.
        dest.writeInt(callIndex);
        dest.writeInt(clientId);
    }

    public static final Parcelable.Creator<ContentStateInfo> CREATOR = new Parcelable.Creator<ContentStateInfo>() {

        public ContentStateInfo createFromParcel(Parcel source) {
            return new ContentStateInfo(source);
        }

        public ContentStateInfo[] newArray(int size) {
            return new ContentStateInfo[size];
        }
    };

    public ContentStateInfo(ContentState state, String resourceId, String key,
                            String url, int callIndex, int clientId) {
        super();
        this.state = state;
        this.resourceId = resourceId;
        this.key = key;
        this.url = url;
        this.callIndex = callIndex;
        this.clientId = clientId;
    }

    /**
     * Shallow copy: the new object holds the same ContentState reference as the original, and a
     * null original throws NullPointerException.
     */
    public ContentStateInfo(ContentStateInfo original) {
        this.state = original.state;
        this.resourceId = original.resourceId;
        this.key = original.key;
        this.url = original.url;
        this.callIndex = original.callIndex;
        this.clientId = original.clientId;
    }

    public ContentStateInfo(Parcel in) {
        // Passes ContentState's class loader so the nested Parcelable class can be found while
        // reading.
        this.state = in.readParcelable(ContentState.class.getClassLoader());
        this.resourceId = in.readString();
        this.key = in.readString();
        this.url = in.readString();
        this.callIndex = in.readInt();
        this.clientId = in.readInt();
    }
}
