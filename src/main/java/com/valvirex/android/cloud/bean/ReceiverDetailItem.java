/*
 * Holds one receiver of a share and passes it by Parcel or Java serialization. It stores the
 * receiver's id, name and picture, the sharing user's id and a receive status. writeToParcel and
 * the Parcel constructor mirror each other over six fields, and CREATOR lets the framework call
 * that constructor.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReceiverDetailItem implements Parcelable, Serializable {

    private String id;
    /**
     * Both user ids are longs and the record id is a string, so the parcel layout is string, long,
     * long, string, string, int. The reads must keep that sequence and those widths.
     */
    private long shareUserId;
    private long receiverId;
    private String receiverName;
    private String receiverPic;
    private int receiveStatus;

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


    /**
     * Returns 0 since no field holds a file descriptor.
     */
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

    public ReceiverDetailItem() {
    }

    /**
     * Strings written as null by writeString come back as null here.
     */
    protected ReceiverDetailItem(Parcel in) {
        this.id = in.readString();
        this.shareUserId = in.readLong();
        this.receiverId = in.readLong();
        this.receiverName = in.readString();
        this.receiverPic = in.readString();
        this.receiveStatus = in.readInt();
    }

    /**
     * Static, so not part of Java serialization. newArray only allocates an empty typed array of
     * the requested size.
     */
    public static final Creator<ReceiverDetailItem> CREATOR = new Creator<ReceiverDetailItem>() {
        @Override
        public ReceiverDetailItem createFromParcel(Parcel source) {
            return new ReceiverDetailItem(source);
        }

        @Override
        public ReceiverDetailItem[] newArray(int size) {
            return new ReceiverDetailItem[size];
        }
    };
}
