/*
 * Persists one upload job as an ORMLite row holding an id, a nemoId, a status string, a retry
 * counter, a recordid and a list of files packed into one comma-separated column. setUploadFiles
 * joins the list and getUploadFiles splits it back, so callers work with lists while the table
 * holds a single string. Parceling goes through Java serialization of the whole object.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.xyapp.data.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

@DatabaseTable
public class UploadFile implements Resource, Parcelable {

    /**
     * Column-name strings for queries; each matches the name of its field, which ORMLite uses as
     * the column name by default.
     */
    public static final String STATUS_FIELD = "status";
    public static final String NEMOID_FIELD = "nemoId";
    public static final String RECORDID_FIELD = "recordid";

    private static final long serialVersionUID = -6574436906999657168L;

    /**
     * Declared with id = true rather than generatedId, so the caller must set the key before the
     * row is created.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private long nemoId;

    /**
     * New records start as UPLOAD; the column stores the lowercase string from Status, not the
     * enum constant's name.
     */
    @DatabaseField
    private String status = Status.UPLOAD.getStatus(); // 上传状态，取值见 Status

    @DatabaseField
    private int retryTimes;     // 上传失败重试次数

    @DatabaseField
    private String recordid;

    @DatabaseField
    private String uploadFiles;

    private static final String DEFAULT_SPLIT_CHAR = ",";

    public enum Status {
        // 上传中、上传失败、上传成功
        UPLOAD("upload"), UPLOAD_FAIL("upload_fail"), UPLOAD_SUCCED("upload_succed");

        private String status;

        private Status(String s) {
            status = s;
        }

        public String getStatus() {
            return status;
        }
    }

    public static final Creator<UploadFile> CREATOR = new Creator<UploadFile>() {
        @Override
        public UploadFile createFromParcel(Parcel in) {
            return (UploadFile) in.readSerializable();
        }

        @Override
        public UploadFile[] newArray(int size) {
            return new UploadFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getId() {
        return id;
    }

    public long getNemoId() {
        return nemoId;
    }

    public String getRecordid() {
        return recordid;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Text holding a comma is split on it, otherwise the whole value becomes one entry; a stored
     * "" therefore yields a list holding one empty string, and String.split drops trailing empty
     * pieces.
     */
    public ArrayList<String> getUploadFiles() {
        ArrayList<String> files = new ArrayList<>();
        if (uploadFiles.contains(DEFAULT_SPLIT_CHAR)) {
            String[] strs = uploadFiles.split(DEFAULT_SPLIT_CHAR);
            files = new ArrayList<>(Arrays.asList(strs));
        } else {
            files.add(uploadFiles);
        }
        return files;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadFiles(ArrayList<String> uploadFiles) {
        Iterator<String> iterator = uploadFiles.iterator();
        String temp = "";
        while (iterator.hasNext()) {
            temp += iterator.next() + DEFAULT_SPLIT_CHAR;
        }
        // Drops the comma added after the last entry, so ["a.mp4","b.mp4"] is stored as
        // "a.mp4,b.mp4" and an empty list as "". Entries must not hold a comma, since
        // getUploadFiles splits on every one.
        this.uploadFiles = temp.isEmpty() ? temp : temp.substring(0, temp.length() - 1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

}
