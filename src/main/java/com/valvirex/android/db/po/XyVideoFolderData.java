/*
 * Holds a video folder entry as an ORMLite row and as a Parcelable value for Android components.
 * Field for field it matches MyFolderData, with the same column names and the same Parcel order,
 * but it is a separate class with its own table. The annotated fields define the columns, and the
 * no-argument constructor lets ORMLite build rows. writeToParcel pairs with the Parcel
 * constructor, read for read, and CREATOR connects the Parcel constructor to Android.
 */
package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite names the table after this class when no name is given, so it keeps its own rows apart
 * from MyFolderData even though the columns match.
 */
@DatabaseTable
public class XyVideoFolderData implements  Serializable,Parcelable{
    public static final String COLUMNNAME_NAME = "displayName";
    public static final String COLUMNNAME_ID = "id";
    public static final String COLUMNNAME_FOLDERID = "folderId";
    public static final String COLUMNNAME_DURATION = "vodDuration";    //视频时长
    /**
     * The long timestamp field is stored in the column with this name.
     */
    public static final String COLUMNNAME_TIMESTAMP = "enterpriseShareCenterId";//时间戳
    public static final String COLUMNNAME_SHARESCOP = "shareScope";
    public static final String COLUMNNAME_AUTHORTYPE = "authorType";
    public static final String COLUMNNAME_DIR = "dir";
    public static final String COLUMNNAME_FAVORITEDID = "favoriteId";
    public static final String COLUMNNAME_FAVORITEVODID = "favoriteVodId";
    public static final String COLUMNNAME_AUTHOR = "author";
    public static final String COLUMNNAME_SHARED = "shared";//是否已分享
    /**
     * 播放地址
     */
    public static final String COLUMNNAME_PLAYERURL = "playerUrl";
    /**
     * 加密钥匙
     */
    public static final String COLUMNNAME_CRYPTOKEY = "cryptoKey";
    /**
     * 视频缩略图的URL
     */
    public static final String COLUMNNAME_THUMBNAIL = "thumbnail";
    /**
     * 创建时间
     */
    public static final String COLUMNNAME_CREATETIME = "createTime";
    /**
     * 文件ID
     */
    public static final String COLUMNNAME_PUBLICID = "publicID";

    public static final String COLUMNNAME_TYPE = "type";
    /**
     * 操作名称
     */
    public static final String COLUMNNAME_OPERATOR = "authorName";
    /**
     * The id string is the primary key, so DAO lookups, updates and deletes by id match rows on
     * it; useGetSet makes ORMLite go through getId and setId.
     */
    @DatabaseField(columnName = COLUMNNAME_ID,  id = true, useGetSet = true)
    private String id;
    @DatabaseField(columnName = COLUMNNAME_NAME,  useGetSet = true)
    private String displayName;
    @DatabaseField(columnName = COLUMNNAME_FOLDERID,  useGetSet = true)
    private long folderId;
    @DatabaseField(columnName = COLUMNNAME_DURATION,  useGetSet = true)
    private long duration;
    /**
     * useGetSet = false means ORMLite sets and reads author by reflection on the field itself,
     * without calling its accessors.
     */
    @DatabaseField(columnName = COLUMNNAME_AUTHOR,  useGetSet = false)
    private long author;

    @DatabaseField(columnName = COLUMNNAME_TIMESTAMP,  useGetSet = true)
    private long timestamp;

    @DatabaseField(columnName = COLUMNNAME_DIR, useGetSet = false)
    private boolean dir;

    @DatabaseField(columnName = COLUMNNAME_SHARED, useGetSet = false)
    private boolean shared;
    @DatabaseField(columnName = COLUMNNAME_PUBLICID, useGetSet = false)
    private String publicID;
    /**
     * 视频缩略图的URL
     */
    @DatabaseField(columnName = COLUMNNAME_THUMBNAIL, useGetSet = false)
    private String thumbnailUrl;
    @DatabaseField(columnName = COLUMNNAME_FAVORITEDID, useGetSet = false)
    private long favoriteId;
    /**
     * 加密钥匙
     */
    @DatabaseField(columnName = COLUMNNAME_CRYPTOKEY, useGetSet = false)
    private String cryptoKey;
    /**
     * With no useGetSet given, ORMLite uses its default of direct field access for type.
     */
    @DatabaseField(columnName = COLUMNNAME_TYPE)
    private int type;
    /**
     * 操作名称
     */
    @DatabaseField(columnName = COLUMNNAME_OPERATOR, useGetSet = true)
    private long operator;

    /**
     * ORMLite calls this no-argument constructor for every row it loads, and the Parcel
     * constructor would otherwise leave none.
     */
    public XyVideoFolderData() {
    }

    public long getAuthor() {
        return author;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getId() {
        return id;
    }

    public long getOperator() {
        return operator;
    }

    public String getPublicID() {
        return publicID;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public boolean isDir() {
        return dir;
    }

    public boolean isShared() {
        return shared;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public void setPublicID(String publicID) {
        this.publicID = publicID;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 since only strings, longs, bytes and an int are written, and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write must be matched by a read of the same type at the same position in the Parcel
     * constructor. For instance, reading shared before dir would swap the two flags, and a missing
     * readLong would shift every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeLong(this.folderId);
        dest.writeLong(this.duration);
        dest.writeLong(this.operator);
        dest.writeLong(this.timestamp);
        // The two flags are written as single bytes; dir = false and shared = true give 0 and then
        // 1.
        dest.writeByte(this.dir ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        dest.writeString(this.publicID);
        dest.writeString(this.thumbnailUrl);
        dest.writeLong(this.favoriteId);
        dest.writeString(this.cryptoKey);
        dest.writeLong(this.author);
        dest.writeInt(this.type);
    }

    /**
     * Restores the fields in writeToParcel's order, and strings written as null come back as null.
     */
    protected XyVideoFolderData(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.folderId = in.readLong();
        this.duration = in.readLong();
        this.operator = in.readLong();
        this.timestamp = in.readLong();
        // Any nonzero byte becomes true, so the 0 and 1 from the example above give dir = false
        // and shared = true.
        this.dir = in.readByte() != 0;
        this.shared = in.readByte() != 0;
        this.publicID = in.readString();
        this.thumbnailUrl = in.readString();
        this.favoriteId = in.readLong();
        this.cryptoKey = in.readString();
        this.author = in.readLong();
        this.type = in.readInt();
    }

    /**
     * Android locates this public static field by the name CREATOR to unparcel instances; newArray
     * just allocates an array of nulls of the given size.
     */
    public static final Creator<XyVideoFolderData> CREATOR = new Creator<XyVideoFolderData>() {
        @Override
        public XyVideoFolderData createFromParcel(Parcel source) {
            return new XyVideoFolderData(source);
        }

        @Override
        public XyVideoFolderData[] newArray(int size) {
            return new XyVideoFolderData[size];
        }
    };
}
