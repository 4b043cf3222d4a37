/*
 * Each instance describes one receiver of a share, not a list: the receiver's id, name and picture
 * reference, the sharing user's id, and an integer receive status, keyed by a string id.
 * ShareRecordItem holds a list of these and parcels them through CREATOR. The field order written
 * here is therefore also part of that enclosing layout.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareReceiverList implements Parcelable, Serializable {

    private String id;
    private long shareUserId;
    private long receiverId;
    private String receiverName;
    private String receiverPic;
    /**
     * An integer status code with no range check. It is 0 when the no-argument constructor is used
     * and no setter runs.
     */
    private int receiveStatus;

    public ShareReceiverList() {
    }

    public String getId() {
        return id;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPic() {
        return receiverPic;
    }

    public long getShareUserId() {
        return shareUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPic(String receiverPic) {
        this.receiverPic = receiverPic;
    }

    public void setShareUserId(long shareUserId) {
        this.shareUserId = shareUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.shareUserId);
        dest.writeLong(this.receiverId);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPic);
        dest.writeInt(this.receiveStatus);
    }

    /**
     * The read order mirrors writeToParcel: one string, two longs, two strings, one int.
     * createFromParcel passes the Parcel straight here, which leaves the read position just past
     * the receive status, ready for the next list element.
     */
    protected ShareReceiverList(Parcel in) {
        this.id = in.readString();
        this.shareUserId = in.readLong();
        this.receiverId = in.readLong();
        this.receiverName = in.readString();
        this.receiverPic = in.readString();
        this.receiveStatus = in.readInt();
    }

    public static final Creator<ShareReceiverList> CREATOR = new Creator<ShareReceiverList>() {
        @Override
        public ShareReceiverList createFromParcel(Parcel source) {
            return new ShareReceiverList(source);
        }

        @Override
        public ShareReceiverList[] newArray(int size) {
            return new ShareReceiverList[size];
        }
    };
}
