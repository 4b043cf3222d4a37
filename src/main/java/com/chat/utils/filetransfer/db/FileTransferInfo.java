/*
 * Holds one row of the file_transfer_info table: a file id and name, a transfer URL, a length, a
 * local path, an owning user id and a numeric type. Room maps each non-ignored field to a column,
 * with id generated by the database and taskId kept only in memory. The DAO fills instances
 * through the setters when it reads rows and reads them back through the getters when it binds
 * writes, so every stored field needs both.
 */
package com.chat.utils.filetransfer.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(tableName = "file_transfer_info")
public class FileTransferInfo {

    /**
     * Type values the DAO also writes literally into SQL: queryTypeOneByFileId filters on type=1
     * and queryTypeTwoByFileId on type=2, so changing these numbers leaves those queries matching
     * the old values.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    public @interface TypeDef {
    }


    /**
     * Row key. The insert binds it through nullif(?, 0), so a new object whose id is still 0 gets
     * a fresh rowid from SQLite, while a non-zero id overwrites the row with that key.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "file_id")
    private String fileId;
    @ColumnInfo(name = "file_name")
    private String fileName;
    @ColumnInfo(name = "transfer_url")
    private String transferUrl;
    /**
     * No ColumnInfo here, so the column is named after the field, "length"; it is stored as a
     * plain long and is never null.
     */
    private long length;
    @ColumnInfo(name = "local_path")
    private String localPath;
    @ColumnInfo(name = "user_id")
    private String userId;
    /**
     * Stored in the "type" column and compared exactly in every DAO lookup; TYPE_1 and TYPE_2 are
     * the values the fixed queries expect.
     */
    @TypeDef
    private int type;
    /**
     * Ignored by Room: it is bound in no insert or update, and every object the DAO reads back has
     * a null taskId until the caller sets it.
     */
    @Ignore
    private String taskId;

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public long getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    @TypeDef
    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "FileTransferInfo{" +
                "id=" + id +
                ", fileId='" + fileId + '\'' +
                ", filename='" + fileName + '\'' +
                ", transferUrl='" + transferUrl + '\'' +
                ", length=" + length +
                ", localPath='" + localPath + '\'' +
                ", userId='" + userId + '\'' +
                ", type=" + type +
                ", taskId='" + taskId + '\'' +
                '}';
    }

    @NonNull
    public String getFileId() {
        return fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setFileId(@NonNull String fileId) {
        this.fileId = fileId;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setType(@TypeDef int type) {
        this.type = type;
    }
}
