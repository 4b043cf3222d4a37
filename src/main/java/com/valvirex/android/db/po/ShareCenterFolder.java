/*
 * Represents one item in a share center listing, with author, timing, thumbnail, player address
 * and item type, stored as an ORMLite row and sent between Android components as a Parcelable. The
 * COLUMNNAME constants name the columns that the annotated fields map to. ORMLite reaches every
 * field except dir through its getter and setter. writeToParcel writes the fields in an order
 * different from their declaration order, and the Parcel constructor reads them back in exactly
 * that order, which is the order to keep when adding a field. The no-argument constructor serves
 * ORMLite, and CREATOR serves Android unparcelling.
 */
package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite takes the table name from the class when none is given, so this entity has its own table
 * even though several column names match those in MyFolderData.
 */
@DatabaseTable
public class ShareCenterFolder implements Serializable,Parcelable {


    /**
     * Android reads this field by the name CREATOR when unparcelling, so it must stay public,
     * static and under that name; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ShareCenterFolder> CREATOR = new Parcelable.Creator<ShareCenterFolder>() {
        @Override
        public ShareCenterFolder createFromParcel(Parcel source) {
            return new ShareCenterFolder(source);
        }

        @Override
        public ShareCenterFolder[] newArray(int size) {
            return new ShareCenterFolder[size];
        }
    };

    public static final String COLUMNNAME_ORIGINTIME = "originTime";//原始时间

    public static final String COLUMNNAME_AUTHORTYPE = "authorType";

    public static final String COLUMNNAME_FAVORITEVODID = "favoriteVodId";


    public static final String COLUMNNAME_AUTHOR = "author";

    public static final String COLUMNNAME_CREATETIME = "createTime";



    public static final String COLUMNNAME_THUMBNAIL = "thumbnail";

    public static final String COLUMNNAME_SHARESCOP = "shareScope";
    public static final String COLUMNNAME_NAME = "displayName";

    public static final String COLUMNNAME_DESCRIPTION = "description";


    public static final String COLUMNNAME_SHAREID = "shareId";


    public static final String COLUMNNAME_AUTHORNAME = "authorName";

    /**
     * 播放地址
     */
    public static final String COLUMNNAME_PLAYERURL = "playerUrl";

    /**
     * ID
     */
    public static final String COLUMNNAME_ID = "id";

    public static final String COLUMNNAME_DIR = "dir";

    /**
     * 视频时长
     */
    public static final String COLUMNNAME_DURATION = "vodDuration";

    /**
     * Column names need not match field names: this column holds shareItemType, and
     * COLUMNNAME_DURATION holds vodDuration.
     */
    public static final String COLUMNNAME_TYPE = "shareItemType";

    public static final String COLUMNNAME_ENTERPRISESHARECENTERID = "enterpriseShareCenterId";

    /**
     * the third party video file uid
    */
    public static final String COLUMNNAME_THIRDFILEUID = "thirdFileUid";

    /**
     * profile picture
     */
    public static final String COLUMNNAME_PROFILEPICTURE = "profilePicture";

    /**
     * The id string is the primary key; ORMLite looks up and updates rows by it, reaching the
     * value through getId and setId.
     */
    @DatabaseField(columnName = COLUMNNAME_ID,  id = true, useGetSet = true)
    private String id;
    @DatabaseField(columnName = COLUMNNAME_SHARESCOP, useGetSet = true)
    private int shareScope;
    @DatabaseField(columnName = COLUMNNAME_AUTHOR, useGetSet = true)
    private long author;
    @DatabaseField(columnName = COLUMNNAME_CREATETIME, useGetSet = true)
    private long createTime;
    @DatabaseField(columnName = COLUMNNAME_THUMBNAIL, useGetSet = true)
    private String thumbnail;
    @DatabaseField(columnName = COLUMNNAME_NAME,  useGetSet = true)
    private String displayName;
    @DatabaseField(columnName = COLUMNNAME_DESCRIPTION,  useGetSet = true)
    private String description;
    @DatabaseField(columnName = COLUMNNAME_SHAREID, useGetSet = true)
    private String shareId;

    @DatabaseField(columnName = COLUMNNAME_AUTHORNAME, useGetSet = true)
    private String authorName;
    @DatabaseField(columnName = COLUMNNAME_PLAYERURL, useGetSet = true)
    private String playerUrl;
    @DatabaseField(columnName = COLUMNNAME_AUTHORTYPE, useGetSet = true)
    private int authorType;

    /**
     * Held as an int both in the column and in the Parcel, where writeInt and readInt carry it.
     */
    @DatabaseField(columnName = COLUMNNAME_DURATION, useGetSet = true)
    private int vodDuration;


    @DatabaseField(columnName = COLUMNNAME_TYPE, useGetSet = true)
    private int shareItemType;

    @DatabaseField(columnName = COLUMNNAME_FAVORITEVODID, useGetSet = true)
    private int favoriteVodId;


    /**
     * dir is the only field with direct field access, so ORMLite bypasses isDir and setDir when it
     * loads and saves this column.
     */
    @DatabaseField(columnName = COLUMNNAME_DIR, useGetSet = false)
    private boolean dir;

    /**
     * Kept as a String here, while MyFolderData maps a long timestamp to a column with the same
     * name in its own table.
     */
    @DatabaseField(columnName = COLUMNNAME_ENTERPRISESHARECENTERID, useGetSet = true)
    private String enterpriseShareCenterId;

    @DatabaseField(columnName = COLUMNNAME_THIRDFILEUID, useGetSet = true)
    private String thirdFileUid;

    @DatabaseField(columnName = COLUMNNAME_PROFILEPICTURE, useGetSet = true)
    private String profilePicture;

    /**
     * Declared last, but written to the Parcel before thirdFileUid and profilePicture, as the
     * third of three longs.
     */
    @DatabaseField(columnName = COLUMNNAME_ORIGINTIME, useGetSet = true)
    private long originTime;

    /**
     * ORMLite creates each row object through this no-argument constructor and then fills its
     * columns.
     */
    public ShareCenterFolder() {
    }

    public long getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getAuthorType() {
        return authorType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseShareCenterId() {
        return enterpriseShareCenterId;
    }

    public int getFavoriteVodId() {
        return favoriteVodId;
    }

    public String getId() {
        return id;
    }

    public long getOriginTime() {
        return originTime;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getShareId() {
        return shareId;
    }

    public int getShareItemType() {
        return shareItemType;
    }

    public int getShareScope() {
        return shareScope;
    }

    public String getThirdFileUid() {
        return thirdFileUid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getVodDuration() {
        return vodDuration;
    }

    public boolean isDir() {
        return dir;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
        this.enterpriseShareCenterId = enterpriseShareCenterId;
    }

    public void setFavoriteVodId(int favoriteVodId) {
        this.favoriteVodId = favoriteVodId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginTime(long originTime) {
        this.originTime = originTime;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareItemType(int shareItemType) {
        this.shareItemType = shareItemType;
    }

    public void setShareScope(int shareScope) {
        this.shareScope = shareScope;
    }

    public void setThirdFileUid(String thirdFileUid) {
        this.thirdFileUid = thirdFileUid;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVodDuration(int vodDuration) {
        this.vodDuration = vodDuration;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight strings, five ints, three longs, two more strings and finally one byte for dir.
     * The Parcel constructor reads this same sequence. For example, dropping the writeInt for
     * favoriteVodId would make favoriteVodId read authorType's value, authorType read shareScope's
     * value, and shareScope read the first half of author's long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.description);
        dest.writeString(this.shareId);
        dest.writeString(this.authorName);
        dest.writeString(this.enterpriseShareCenterId);
        dest.writeString(this.thumbnail);
        dest.writeString(this.playerUrl);
        dest.writeInt(this.vodDuration);
        dest.writeInt(this.shareItemType);
        dest.writeInt(this.favoriteVodId);
        dest.writeInt(this.authorType);
        dest.writeInt(this.shareScope);
        dest.writeLong(this.author);
        dest.writeLong(this.createTime);
        dest.writeLong(this.originTime);
        dest.writeString(this.thirdFileUid);
        dest.writeString(this.profilePicture);
        // dir goes last as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.dir ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in the order writeToParcel used, and null strings come back as null.
     */
    protected ShareCenterFolder(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.description = in.readString();
        this.shareId = in.readString();
        this.authorName = in.readString();
        this.enterpriseShareCenterId = in.readString();
        this.thumbnail = in.readString();
        this.playerUrl = in.readString();
        this.vodDuration = in.readInt();
        this.shareItemType = in.readInt();
        this.favoriteVodId = in.readInt();
        this.authorType = in.readInt();
        this.shareScope = in.readInt();
        this.author = in.readLong();
        this.createTime = in.readLong();
        this.originTime = in.readLong();
        this.thirdFileUid = in.readString();
        this.profilePicture = in.readString();
        // Any nonzero byte counts as true, so a written 1 restores dir = true.
        this.dir = in.readByte() != 0;
    }
}
