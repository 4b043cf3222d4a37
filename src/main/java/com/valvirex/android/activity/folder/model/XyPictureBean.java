/*
 * Holds a record of picture items with its metadata and lets the whole record travel through an
 * Android Parcel. XyPictureBean keeps the record-level values and a list of ItemsBean, and each
 * ItemsBean keeps the strings for one picture. Both classes implement Parcelable and provide a
 * CREATOR that rebuilds them. In each class, the writeToParcel method and the protected Parcel
 * constructor must handle exactly the same fields in the same order with the same types, because
 * values in a Parcel carry no names.
 */
package com.valvirex.android.activity.folder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分享的图片类型
 */
public class XyPictureBean implements Parcelable {

    public enum BeanFrom {
        HTTP,
        UPLOADFILE
    }

    private int count;
    private String channel;
    private long operator;
    private long timestamp;
    private int state;
    private int fromType;
    private List<ItemsBean> items;
    private String recordid;

    private long uploadFileId;


    public String getChannel() {
        return channel;
    }

    public int getCount() {
        return count;
    }

    public int getFromType() {
        return fromType;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public long getOperator() {
        return operator;
    }

    public String getRecordid() {
        return recordid;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUploadFileId() {
        return uploadFileId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUploadFileId(long uploadFileId) {
        this.uploadFileId = uploadFileId;
    }

    /**
     * Any of the seven strings may be null, since writeString and readString carry a null through
     * a Parcel unchanged.
     */
    public static class ItemsBean implements Parcelable {

        private String thumbnail;
        private String displayName;
        private String decryptKey;
        private String decryptAlgorithm;
        private String id;
        private String type;
        private String url;

        /**
         * The no-argument constructor leaves every field null, to be filled through the setters.
         */
        public ItemsBean() {
        }

        public String getDecryptAlgorithm() {
            return decryptAlgorithm;
        }

        public String getDecryptKey() {
            return decryptKey;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getId() {
            return id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDecryptAlgorithm(String decryptAlgorithm) {
            this.decryptAlgorithm = decryptAlgorithm;
        }

        public void setDecryptKey(String decryptKey) {
            this.decryptKey = decryptKey;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thumbnail, displayName, decryptKey, decryptAlgorithm, id, type and url in that
         * order, and the Parcel constructor below reads them in the same order. Reordering or
         * adding a field here without the same change there would put values into the wrong
         * fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumbnail);
            dest.writeString(this.displayName);
            dest.writeString(this.decryptKey);
            dest.writeString(this.decryptAlgorithm);
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeString(this.url);
        }

        protected ItemsBean(Parcel in) {
            this.thumbnail = in.readString();
            this.displayName = in.readString();
            this.decryptKey = in.readString();
            this.decryptAlgorithm = in.readString();
            this.id = in.readString();
            this.type = in.readString();
            this.url = in.readString();
        }

        /**
         * Android rebuilds ItemsBean through this CREATOR, and XyPictureBean passes it to
         * createTypedArrayList to read back its item list.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }


    public XyPictureBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes recordid first and items last, an order that differs from the field declarations; the
     * Parcel constructor repeats it exactly. writeTypedList stores the element count and then each
     * ItemsBean through its own writeToParcel, and writes a null list as -1 so that it comes back
     * as null rather than as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordid);
        dest.writeInt(this.count);
        dest.writeString(this.channel);
        dest.writeLong(this.operator);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.state);
        dest.writeInt(this.fromType);
        dest.writeLong(this.uploadFileId);
        dest.writeTypedList(this.items);
    }

    protected XyPictureBean(Parcel in) {
        this.recordid = in.readString();
        this.count = in.readInt();
        this.channel = in.readString();
        this.operator = in.readLong();
        this.timestamp = in.readLong();
        this.state = in.readInt();
        this.fromType = in.readInt();
        this.uploadFileId = in.readLong();
        // createTypedArrayList builds a new ArrayList through ItemsBean.CREATOR, so the restored
        // list is a fresh object and not the list the sender held.
        this.items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<XyPictureBean> CREATOR = new Creator<XyPictureBean>() {
        @Override
        public XyPictureBean createFromParcel(Parcel source) {
            return new XyPictureBean(source);
        }

        @Override
        public XyPictureBean[] newArray(int size) {
            return new XyPictureBean[size];
        }
    };
}
