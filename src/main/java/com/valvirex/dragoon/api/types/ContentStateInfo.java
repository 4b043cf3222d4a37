/*
 * Carries one content-sharing state change: the state, a resource id, key and url, and the call
 * index and client id it belongs to. Unlike the other types here, it is not Serializable and
 * parcels field by field. writeToParcel writes six values and the Parcel constructor reads them
 * back in the same order. Any field added, removed or reordered must therefore change in both
 * places together.
 */
package com.valvirex.dragoon.api.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentStateInfo implements Parcelable {

    private ContentState state;
    private String resourceId;
    private String key;
    private String url;
    private int callIndex;
    private int clientId;

    public ContentStateInfo() {
    }

    public ContentStateInfo(ContentState state, String resourceId, String key, String url, int callIndex, int clientId) {
        this.state = state;
        this.resourceId = resourceId;
        this.key = key;
        this.url = url;
        this.callIndex = callIndex;
        this.clientId = clientId;
    }

    /**
     * Copies each field from recvInfo; object references such as state are shared rather than
     * duplicated, and a null argument throws NullPointerException.
     */
    public ContentStateInfo(ContentStateInfo recvInfo) {
        this.state = recvInfo.state;
        this.resourceId = recvInfo.resourceId;
        this.key = recvInfo.key;
        this.url = recvInfo.url;
        this.callIndex = recvInfo.callIndex;
        this.clientId = recvInfo.clientId;
    }

    public ContentStateInfo(Parcel source) {
        // ContentState is read with its own class loader so it can be resolved when unparcelling;
        // this read order mirrors writeToParcel exactly.
        state = source.readParcelable(ContentState.class.getClassLoader());
        resourceId = source.readString();
        key = source.readString();
        url = source.readString();
        callIndex = source.readInt();
        clientId = source.readInt();
    }

    public ContentState getState() {
        return state;
    }

    public void setState(ContentState state) {
        this.state = state;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes state, then the three strings, then callIndex and clientId; null strings pass
        // through writeString and come back as null.
        dest.writeParcelable(state, flags);
        dest.writeString(resourceId);
        dest.writeString(key);
        dest.writeString(url);
        dest.writeInt(callIndex);
        dest.writeInt(clientId);
    }

    @Override
    public String toString() {
        // Output starts with ContentRecvInfo rather than the class name, which matters when
        // searching logs.
        return "ContentRecvInfo [state=" + state + ", resourceId=" + resourceId + ", key=" + key +
                ", url=" + url + ", callIndex = " + callIndex + ", clientId=" + clientId + "]";
    }

    public static final Creator<ContentStateInfo> CREATOR = new Creator<ContentStateInfo>() {
        @Override
        public ContentStateInfo createFromParcel(Parcel source) {
            return new ContentStateInfo(source);
        }

        @Override
        public ContentStateInfo[] newArray(int size) {
            return new ContentStateInfo[size];
        }
    };
}
