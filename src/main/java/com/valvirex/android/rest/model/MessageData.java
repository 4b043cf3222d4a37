/*
 * Represents one stored message as a row of the ORMLite table "message", with every column name
 * also exposed as a constant for building queries. Thirteen of the seventeen mapped fields use
 * useGetSet, so ORMLite reads and writes them through the getters and setters below; isRead,
 * isMerge, readStatus and special are accessed on the fields directly. Parcelling writes the whole
 * object with writeSerializable and CREATOR reads it back, so a parcel carries every field, the
 * generated id included.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "message")
public class MessageData implements Parcelable, Serializable {

    /**
     * Each constant is used as the columnName of a field below, so editing one changes the column
     * that field maps to in the schema as well as in every query that uses the constant.
     */
    public static final String COLUMNNAME_ID = "id";

    public static final String COLUMNNAME_MSG_ID = "msgId";

    public static final String COLUMNNAME_TYPE = "msgType";

    public static final String COLUMNNAME_USER_IMAGE = "imgUrl";

    public static final String COLUMNNAME_TITLE = "msgTitle";

    public static final String COLUMNNAME_DESCRIBE = "msgDesc";

    public static final String COLUMNNAME_URL = "webUrl";

    public static final String COLUMNNAME_USER_ID = "userId";

    public static final String COLUMNNAME_TIMESTAMP = "timestamp";

    public static final String COLUMNNAME_EXTRA = "extra";
    public static final String COLUMNNAME_PAY_LOAD = "payload";

    public static final String COLUMNNAME_IS_READ = "isRead"; // bool  isRead ,false

    public static final String COLUMNNAME_HAS_READ_COUNT = "hasReadCount"; // 0

    public static final String COLUMNNAME_NO_READ_COUNT = "noReadCount"; // 0

    public static final String COLUMNNAME_IS_MERGE = "isMerge";  // bool isMerge  false;

    public static final String COLUMNNAME_SPECIAL = "special"; // bool special false

    public static final String COLUMNNAME_READ_STATE = "readStatus"; // int readStatus 0

    /**
     * Rebuilds an instance from the single serialized value that writeToParcel stores; the cast
     * assumes a MessageData sits at this parcel position.
     */
    public static final Parcelable.Creator<MessageData> CREATOR = new Parcelable.Creator<MessageData>() {

        @Override
        public MessageData createFromParcel(Parcel source) {

            return (MessageData) source.readSerializable();
        }

        @Override
        public MessageData[] newArray(int size) {

            return new MessageData[size];
        }
    };

    /**
     * Table column "id"
     */
    @DatabaseField(columnName = COLUMNNAME_ID, generatedId = true, useGetSet = true)
    private long id;

    /**
     * Table column "msgId" msgId
     */
    @DatabaseField(columnName = COLUMNNAME_MSG_ID, useGetSet = true)
    private String msgId;

    /**
     * Table column "msgType" type
     */
    @DatabaseField(columnName = COLUMNNAME_TYPE, useGetSet = true)
    private int msgType = 0;

    /**
     * Table column "imgUrl" image of user
     */
    @DatabaseField(columnName = COLUMNNAME_USER_IMAGE, useGetSet = true)
    private String imgUrl;

    /**
     * Table column "msgTitle" Message title
     */
    @DatabaseField(columnName = COLUMNNAME_TITLE, useGetSet = true)
    private String msgTitle;

    /**
     * Table column "msgDesc" detail description
     */
    @DatabaseField(columnName = COLUMNNAME_DESCRIBE, useGetSet = true)
    private String msgDesc;

    /**
     * Table column "webUrl" URL
     */
    @DatabaseField(columnName = COLUMNNAME_URL, useGetSet = true)
    private String webUrl;

    /**
     * Table column "userId"
     */
    @DatabaseField(columnName = COLUMNNAME_USER_ID, useGetSet = true)
    private long userId;

    /**
     * Table column "timestamp"
     */
    @DatabaseField(columnName = COLUMNNAME_TIMESTAMP, useGetSet = true)
    private long timestamp;

    /**
     * Table column "extra"
     */
    @DatabaseField(columnName = COLUMNNAME_EXTRA, useGetSet = true)
    private String extra;

    /**
     * Table column "payload"
     */
    @DatabaseField(columnName = COLUMNNAME_PAY_LOAD, useGetSet = true)
    private String payload;
    /**
     * Table column "isRead"
     */
    @DatabaseField(columnName = COLUMNNAME_IS_READ)
    private boolean isRead;

    /**
     * Table column "hasReadCount";
     */
    @DatabaseField(columnName = COLUMNNAME_HAS_READ_COUNT, useGetSet = true)
    private int hasReadCount = 0;

    /**
     * Table column "noReadCount"
     */
    @DatabaseField(columnName = COLUMNNAME_NO_READ_COUNT, useGetSet = true)
    private int noReadCount = 0;

    /**
     * Table column "isMerge";
     */
    @DatabaseField(columnName = COLUMNNAME_IS_MERGE)
    private boolean isMerge = false;

    /**
     * Table column "readStatus"
     */
    @DatabaseField(columnName = COLUMNNAME_READ_STATE)
    private int readStatus = 0;

    /**
     * Table column "special"
     */

    @DatabaseField(columnName = COLUMNNAME_SPECIAL)
    private boolean special = false;  // false

    /**
     * Because extra uses useGetSet, ORMLite saves whatever this getter returns, so logic added
     * here changes the stored column too.
     */
    public String getExtra() {

        return extra;
    }


    public int getHasReadCount() {

        return hasReadCount;
    }


    /**
     * The id is generated by the database on insert, so on a new object it stays at its initial 0
     * until ORMLite writes back the assigned value.
     */
    public long getId() {

        return id;
    }


    public String getImgUrl() {

        return imgUrl;
    }

    public String getMsgDesc() {

        return msgDesc;
    }

    public String getMsgId() {

        return msgId;
    }

    public String getMsgTitle() {

        return msgTitle;
    }

    /**
     * Returns 0 when neither the table nor a setter has supplied a type.
     */
    public int getMsgType() {

        return msgType;
    }

    public int getNoReadCount() {

        return noReadCount;
    }

    public String getPayload() {

        return payload;
    }

    /**
     * readStatus has no useGetSet, so ORMLite reads the field directly and never calls this getter
     * when saving.
     */
    public int getReadStatus() {

        return readStatus;
    }

    public long getTimestamp() {

        return timestamp;
    }

    public long getUserId() {

        return userId;
    }

    public String getWebUrl() {

        return webUrl;
    }

    public boolean isMerge() {

        return isMerge;
    }

    /**
     * As with readStatus, the isRead column is filled and saved from the field itself, bypassing
     * this accessor and setRead.
     */
    public boolean isRead() {

        return isRead;
    }

    public boolean isSpecial() {

        return special;
    }

    public void setExtra(String extra) {

        this.extra = extra;
    }

    /**
     * ORMLite loads hasReadCount through this setter, so code added here also runs for every row
     * read from the table.
     */
    public void setHasReadCount(int hasReadCount) {
        this.hasReadCount = hasReadCount;
    }

    /**
     * After an insert, ORMLite stores the database-assigned id through this setter, because the id
     * field uses useGetSet.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {

        this.imgUrl = imgUrl;
    }

    /**
     * ORMLite sets the isMerge field directly when loading rows, so this setter runs only when
     * application code calls it.
     */
    public void setMerge(boolean isMerge) {
        this.isMerge = isMerge;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTitle(String msgTitle) {

        this.msgTitle = msgTitle;
    }

    public void setMsgType(int msgType) {

        this.msgType = msgType;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * As with setMerge, rows loaded from the table get special assigned directly, without this
     * setter.
     */
    public void setSpecial(boolean special) {

        this.special = special;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "MessageData{" +
                "id=" + id +
                ", msgId='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", imgUrl='" + imgUrl + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgDesc='" + msgDesc + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", userId=" + userId +
                ", timestamp=" + timestamp +
                ", extra='" + extra + '\'' +
                ", payload='" + payload + '\'' +
                ", isRead=" + isRead +
                ", hasReadCount=" + hasReadCount +
                ", noReadCount=" + noReadCount +
                ", isMerge=" + isMerge +
                ", readStatus=" + readStatus +
                ", special=" + special +
                '}';
    }

    /**
     * Nothing in the parcel is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The whole object, with every column field, is written as one Java-serialized value, so
        // flags have no effect.
        dest.writeSerializable(this);
    }


}
