/*
 * Carries a request record: the requester's ids, name, picture and phone, a request type, a target
 * device, source and target circle names, a message, the authority rules involved, and a message
 * id with a timestamp. It is a plain bean, created with the no-argument constructor and filled
 * through setters. It crosses Android components by serializing itself whole into a Parcel, which
 * works because Resource makes it Serializable.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.data.Resource;

import java.util.ArrayList;

/**
 * Nemo request info.
 */
public class NemoReqInfo implements Resource, Parcelable {

    private long requester;

    private long requesterId;

    private String requestType;

    private long targetNemo;

    private String requesterName;

    private String requesterPicture;

    private String requesterPhone;

    private String sourceCircleName;

    private String targetCircleName;

    private String sourceNemoNumber;

    private String message;

    /**
     * Declared as ArrayList rather than List, so setters take that concrete type; it is serialized
     * together with the rest of the object.
     */
    private ArrayList<CommunityRules> authorityRules;

    private String msgId;
    
    private long requestTimeStamp;

    /**
     * Kept fixed so an instance read back by CREATOR matches this class after compatible field
     * changes; changing it makes reading data written with the old value fail.
     */
    private static final long serialVersionUID = 1421666961271074872L;

    public NemoReqInfo() {
        super();
    }

    public ArrayList<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public String getRequestType() {
        return requestType;
    }

    public long getRequester() {
        return requester;
    }

    public long getRequesterId() {
        return requesterId;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public String getRequesterPhone() {
        return requesterPhone;
    }

    public String getRequesterPicture() {
        return requesterPicture;
    }

    public String getSourceCircleName() {
        return sourceCircleName;
    }

    public String getSourceNemoNumber() {
        return sourceNemoNumber;
    }

    public String getTargetCircleName() {
        return targetCircleName;
    }

    public long getTargetNemo() {
        return targetNemo;
    }

    public void setAuthorityRules(ArrayList<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRequestTimeStamp(long requestTimeStamp) {
        this.requestTimeStamp = requestTimeStamp;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRequester(long requester) {
        this.requester = requester;
    }

    public void setRequesterId(long requesterId) {
        this.requesterId = requesterId;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    public void setRequesterPhone(String requesterPhone) {
        this.requesterPhone = requesterPhone;
    }

    public void setRequesterPicture(String requesterPicture) {
        this.requesterPicture = requesterPicture;
    }

    public void setSourceCircleName(String sourceCircleName) {
        this.sourceCircleName = sourceCircleName;
    }

    public void setSourceNemoNumber(String sourceNemoNumber) {
        this.sourceNemoNumber = sourceNemoNumber;
    }

    public void setTargetCircleName(String targetCircleName) {
        this.targetCircleName = targetCircleName;
    }

    public void setTargetNemo(long targetNemo) {
        this.targetNemo = targetNemo;
    }

    /**
     * Returns 0 for every instance, whatever requester, targetNemo or msgId hold, so getId does
     * not tell two requests apart.
     */
    @Override
    public long getId() {
        return 0;
    }

    /**
     * Lists every field except requestTimeStamp; fields that are null print as "null".
     */
    @Override
    public String toString() {
        return NemoReqInfo.class.getSimpleName() + " [requester=" + requester + ", requesterId=" + requesterId
                + ", requestType=" + requestType + ", targetNemo=" + targetNemo + ", requesterName=" + requesterName
                + ", requesterPicture=" + requesterPicture + ", requesterPhone=" + requesterPhone
                + ", sourceCircleName=" + sourceCircleName + ", targetCircleName=" + targetCircleName
                + ", sourceNemoNumber=" + sourceNemoNumber + ", message=" + message + ", authorityRules="
                + authorityRules + ", msgId=" + msgId + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores the flags argument and writes the whole object, authorityRules included, as one
     * serialized value.
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<NemoReqInfo> CREATOR = new Parcelable.Creator<NemoReqInfo>() {
        @Override
        public NemoReqInfo createFromParcel(Parcel in) {
            // Casts the deserialized Object back to NemoReqInfo, giving a new copy of the request.
            return (NemoReqInfo) in.readSerializable();
        }

        @Override
        public NemoReqInfo[] newArray(int size) {
            return new NemoReqInfo[size];
        }
    };
}
