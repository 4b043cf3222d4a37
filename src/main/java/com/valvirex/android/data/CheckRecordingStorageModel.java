/*
 * Carries cloud storage usage figures, total and used, plus an availability flag that tells
 * whether those figures were obtained. It is parcelled by Java serialization of the whole object,
 * and the creator reads it back with a cast.
 */
package com.valvirex.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 查询云存储空间(已使用,总存储空间)的gson映射类
 */
public class CheckRecordingStorageModel implements Serializable,Parcelable {
    //总存储空间
    private long total;
    //已经使用的空间
    private long used;

    //获取存储空间是否成功 true 成功,false 失败
    private boolean available;


    public long getTotal() {
        return total;
    }
    public long getUsed() {
        return used;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * The setters take an int while the fields are long, so values widen on assignment and nothing
     * above Integer.MAX_VALUE can be passed through them.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public final static Creator<CheckRecordingStorageModel> CREATOR = new Creator<CheckRecordingStorageModel>() {
        @Override
        public CheckRecordingStorageModel createFromParcel(Parcel source) {
            return (CheckRecordingStorageModel)source.readSerializable() ;
        }

        @Override
        public CheckRecordingStorageModel[] newArray(int size) {
            return new CheckRecordingStorageModel[size];
        }
    };
}
