package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pending friend request: who asks (id, name, phone, picture) and the message id that answers it.
 */
public class FriendReqData implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<FriendReqData> CREATOR = new Creator<FriendReqData>() {
        @Override
        public FriendReqData createFromParcel(Parcel parcel) {
            return (FriendReqData) parcel.readSerializable();
        }

        @Override
        public FriendReqData[] newArray(int size) {
            return new FriendReqData[size];
        }
    };

    private long id;

    private String displayName;

    private String cellPhone;

    private String profilePicture;

    private String msgId;

    public FriendReqData() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "FriendReqData{" +
                "id=" + id +
                ", displayName=" + displayName +
                ", cellPhone=" + cellPhone +
                ", profilePicture=" + profilePicture +
                ", msgId=" + msgId +
                '}';
    }

    // The request's time and the devices it came through, as NotificationDataBuilder reads them.
    private long requestTimestamp;

    private List<ReqNemo> sourceNemos = new ArrayList<>();

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public List<ReqNemo> getSourceNemos() {
        return sourceNemos == null ? new ArrayList<ReqNemo>() : sourceNemos;
    }

    public void setSourceNemos(List<ReqNemo> sourceNemos) {
        this.sourceNemos = sourceNemos;
    }
}
