/*
 * Represents one share of a resource. It holds the share and enterprise ids, the resource's id,
 * name and integer type, a link type with its URL and icon, and three timestamps kept as strings.
 * It also holds whether every receiver has received the share, a received count, and the receivers
 * themselves as ShareReceiverList entries. It is the element type of ShareRecordPage.list and is
 * parcelled as part of that page. Both parcel methods handle fourteen fields in one fixed order,
 * ending with the nested receiver list, so each receiver is decoded only after every scalar of its
 * share has been read.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ShareRecordItem implements Parcelable, Serializable {

    private String id;
    private String enterpriseId;
    private String resourceId;
    private String resourceName;
    /**
     * Resource type and link type are plain integer codes and are passed through unchanged when
     * parcelled.
     */
    private int resourceType;
    private int linkType;
    private String icon;
    private String linkUrl;
    private String createTime;
    private String updateTime;
    private String shareTime;
    /**
     * allReceived and receivedNum are stored independently. Nothing here derives either one from
     * the other or from receiverList, so they can disagree if they are set inconsistently.
     */
    private boolean allReceived;
    private int receivedNum;
    private List<ShareReceiverList> receiverList;

    public ShareRecordItem() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getReceivedNum() {
        return receivedNum;
    }

    public List<ShareReceiverList> getReceiverList() {
        return receiverList;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isAllReceived() {
        return allReceived;
    }

    public void setAllReceived(boolean allReceived) {
        this.allReceived = allReceived;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setReceivedNum(int receivedNum) {
        this.receivedNum = receivedNum;
    }

    public void setReceiverList(List<ShareReceiverList> receiverList) {
        this.receiverList = receiverList;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.enterpriseId);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeInt(this.resourceType);
        dest.writeInt(this.linkType);
        dest.writeString(this.icon);
        dest.writeString(this.linkUrl);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.shareTime);
        // The flag is written as a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.allReceived ? (byte) 1 : (byte) 0);
        dest.writeInt(this.receivedNum);
        // The receiver list is written last. A null list is encoded as a -1 count and comes back
        // as null, while an empty list comes back as a new empty ArrayList.
        dest.writeTypedList(this.receiverList);
    }

    protected ShareRecordItem(Parcel in) {
        this.id = in.readString();
        this.enterpriseId = in.readString();
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.resourceType = in.readInt();
        this.linkType = in.readInt();
        this.icon = in.readString();
        this.linkUrl = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.shareTime = in.readString();
        this.allReceived = in.readByte() != 0;
        this.receivedNum = in.readInt();
        // ShareReceiverList.CREATOR builds each receiver, so that class's read order must match
        // its own writeToParcel for this list to decode.
        this.receiverList = in.createTypedArrayList(ShareReceiverList.CREATOR);
    }

    public static final Creator<ShareRecordItem> CREATOR = new Creator<ShareRecordItem>() {
        @Override
        public ShareRecordItem createFromParcel(Parcel source) {
            return new ShareRecordItem(source);
        }

        @Override
        public ShareRecordItem[] newArray(int size) {
            return new ShareRecordItem[size];
        }
    };
}
