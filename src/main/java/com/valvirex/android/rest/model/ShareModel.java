/*
 * Describes a stored item (a VOD file, an album or uploaded files, as chosen by SotrageType) with
 * counts, owner and operator details, a thumbnail, a crypto key string and state fields. Its
 * Parcelable support does not write fields one by one. writeToParcel puts the whole object into
 * the Parcel through Java serialization, and CREATOR reads it back with readSerializable and a
 * cast. Every field, including the album item collection and the upload file list, therefore
 * travels through Java serialization, and adding a field needs no change to the parcel code.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareModel implements Parcelable, Serializable {

    /**
     * The fixed serialVersionUID keeps Java serialization matching this class across compatible
     * field changes. Changing it makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4860744737042772562L;

    /**
     * Unparcels by deserializing the whole object, so the read needs no field order. The cast
     * fails with ClassCastException if the Parcel held another Serializable type at that position.
     */
    public static final Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
        public ShareModel createFromParcel(Parcel in) {
            return (ShareModel) in.readSerializable();
        }

        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

    private String id;
    private String recordid;
    private int count;
    private String displayName;
    private long nemoId;
    private long fileId;
    private long duration;

    /**
     * Held as an ORMLite foreign collection; because it is not marked transient, it is part of the
     * serialized state.
     */
    private ForeignCollection<AlbumItem> items;
    private boolean openToCircle;
    private int state;
    private SotrageType sotrageType;
    /**
     * Declared as ArrayList rather than List, so the setter only accepts an ArrayList, which is
     * serializable.
     */
    private ArrayList<String> uploadFiles;
    private long timestamp;

    private String vodThumbnail;
    private long operatorId;
    private String operatorName;
    private String operatorPicture;
    private String vodCryptoKey;
    private long type;
    private boolean shared;

    /**
     * Java serialization stores enum constants by name, so renaming a constant breaks reading
     * previously serialized objects, while reordering them does not.
     */
    public enum SotrageType {
        VODFILE,ALBUM, UPLOADFILE;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ForeignCollection<AlbumItem> getItems() {
        return items;
    }

    public void setItems(ForeignCollection<AlbumItem> items) {
        this.items = items;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public boolean isOpenToCircle() {
        return openToCircle;
    }

    public void setOpenToCircle(boolean openToCircle) {
        this.openToCircle = openToCircle;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorPicture() {
        return operatorPicture;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorPicture(String operatorPicture) {
        this.operatorPicture = operatorPicture;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public SotrageType getSotrageType() {
        return sotrageType;
    }

    public void setSotrageType(SotrageType sotrageType) {
        this.sotrageType = sotrageType;
    }

    public ArrayList<String> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(ArrayList<String> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getVodThumbnail() {
        return vodThumbnail;
    }

    public void setVodThumbnail(String vodThumbnail) {
        this.vodThumbnail = vodThumbnail;
    }

    public String getVodCryptoKey() {
        return vodCryptoKey;
    }

    public void setVodCryptoKey(String vodCryptoKey) {
        this.vodCryptoKey = vodCryptoKey;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entire object graph, so every non-transient field reachable from here must be
        // serializable at runtime for this to succeed.
        dest.writeSerializable(this);
    }
}
