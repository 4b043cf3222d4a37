/*
 * Describes one file or image attached to a chat message: where it lives remotely or locally, its
 * size, name, image dimensions and transfer state. Room skips the fields marked @Ignore, and Gson
 * fills fileUrl from the url key. For images, getImageUrl lazily computes a display size capped by
 * a 140 dp box. It then either returns the local path or builds and caches a resized thumbnail
 * address. The object moves between components as Parcelable, whose write order and read order
 * must stay in step, or as Serializable.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;
import com.jalrovik.base.utils.DensityUtils;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

/**
 * 一个存储所有文件消息属性的类，包括图片and视频
 */
public class FileInfo implements Parcelable, Serializable {
    /**
     * 请求前的状态
     */
    public final static int UNSET = -1;
    /**
     * 上传失败/下载失败
     */
    public final static int TRANS_ERROR = 1;
    /**
     * 上传/下载中
     */
    public final static int TRANS_LOADING = 2;
    /**
     * 上传/下载 成功
     */
    public final static int TRANS_SUCCESS = 3;
    /**
     * 发送消息成功
     */
    public final static int SEND_SUCCESS = 4;
    /**
     * 发送消息失败
     */
    public final static int SEND_ERROR = 5;

    /**
     * Holds one of the status constants above and starts at -1, the same value as UNSET.
     */
    @Ignore
    public int status = -1;
    public String id;
    /**
     * 该文件所在的下载地址
     */
    @SerializedName("url")
    public String fileUrl;
    /**
     * 该条数据是否是本地
     */
    @Ignore
    public boolean isLocal;
    /**
     * 该文件大小
     */
    public long size;
    /**
     * 格式化后的文件大小
     */
    public String displaySize;
    /**
     * 文件名字
     */
    public String name;
    /**
     * 上传文件的类型
     */
    public String type;
    /**
     * 当从本地选中时，文件的路径
     */
    @Ignore
    public String filePath;

    /**
     * 整个文件的上传百分比
     */
    @Ignore
    public float percent;

    // 图片特有的字段
    public int width;
    public int height;
    /**
     * Display size derived from width and height by getResultSize. Zero means not yet computed,
     * and getImageUrl uses that as its trigger.
     */
    public int resultWidth;
    public int resultHeight;
    /**
     * Factor last applied by getResultSize. It is not written to the parcel, so it reads back as 0
     * after unparcelling.
     */
    @Ignore
    public float scale;
    /**
     * 缩略图信息
     */
    public String thumbUrl;

    @Ignore
    public PreFileUploadResponse.UploadData uploadData;


    /**
     * Fits the image into a square of 140 dp converted to pixels, keeping the aspect ratio and
     * never enlarging. If the longer side exceeds the box, the scale is the box divided by that
     * side; otherwise it stays 1. Example with a 420 px box: 1000 x 500 gives scale 0.42 and a
     * result of 420 x 210, while 300 x 200 stays 300 x 200. Equal sides take the height branch,
     * which yields the same factor. The int cast truncates results.
     */
    private void getResultSize() {
        int max = Math.max(width, height);
        int defaultSize = DensityUtils.dp2px(140.0F);
        scale = 1f;
        if (max > defaultSize) {
            if (width > height) {
                scale = defaultSize * 1f / width;
            } else {
                scale = defaultSize * 1f / height;
            }
        }
        resultWidth = (int) (width * scale);
        resultHeight = (int) (height * scale);
    }

    /**
     * 判断图片下载为文件地址或网络地址
     */
    public String getImageUrl() {
        // Recomputes only while either result dimension is still zero. Once both are set, later
        // changes to width or height are not reflected.
        if (resultWidth == 0 || resultHeight == 0) {
            getResultSize();
        }
        // Local files return filePath unchanged. For remote files, a null or empty thumbUrl is
        // replaced by fileUrl plus an image-resize query at resultWidth pixels wide. The
        // assignment caches that string, so later calls return it without rebuilding.
        return isLocal ? filePath : TextUtils.isEmpty(thumbUrl) ? (thumbUrl = fileUrl + "?x-oss-process=image/resize,w_" + resultWidth + ",m_lfit") : thumbUrl;
    }

    /**
     * Upload or download failure and send failure both count as errors.
     */
    public boolean isError() {
        return status == TRANS_ERROR || status == SEND_ERROR;
    }

    /**
     * Only a completed send counts; TRANS_SUCCESS alone returns false.
     */
    public boolean isSuccess() {
        return status == SEND_SUCCESS;
    }

    @NotNull
    @Override
    public String toString() {
        return "FileInfo{" +
                "id='" + id + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", isLocal=" + isLocal +
                ", size=" + size +
                ", displaySize='" + displaySize + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", filePath='" + filePath + '\'' +
                ", percent=" + percent +
                ", status=" + status +
                ", width=" + width +
                ", height=" + height +
                ", resultWidth=" + resultWidth +
                ", resultHeight=" + resultHeight +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", uploadData=" + uploadData +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in the Parcel constructor field by field.
        // A boolean travels as a byte of 1 or 0.
        dest.writeString(this.id);
        dest.writeString(this.fileUrl);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
        dest.writeString(this.displaySize);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.filePath);
        dest.writeFloat(this.percent);
        dest.writeInt(this.status);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.resultWidth);
        dest.writeInt(this.resultHeight);
        dest.writeString(this.thumbUrl);
        // uploadData is nested as its own Parcelable, and a null value reads back as null.
        dest.writeParcelable(this.uploadData, flags);
    }

    public FileInfo() {
    }

    /**
     * Reads in exactly the write order above; scale is not restored and keeps its default.
     */
    protected FileInfo(Parcel in) {
        this.id = in.readString();
        this.fileUrl = in.readString();
        this.isLocal = in.readByte() != 0;
        this.size = in.readLong();
        this.displaySize = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.filePath = in.readString();
        this.percent = in.readFloat();
        this.status = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.resultWidth = in.readInt();
        this.resultHeight = in.readInt();
        this.thumbUrl = in.readString();
        this.uploadData = in.readParcelable(PreFileUploadResponse.UploadData.class.getClassLoader());
    }

    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
