package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The user's recording storage in milliseconds of video: total and used. One row, id 1.
 */
@DatabaseTable
public class VodStorageSpace implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<VodStorageSpace> CREATOR = new Creator<VodStorageSpace>() {
        @Override
        public VodStorageSpace createFromParcel(Parcel parcel) {
            return (VodStorageSpace) parcel.readSerializable();
        }

        @Override
        public VodStorageSpace[] newArray(int size) {
            return new VodStorageSpace[size];
        }
    };

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private long total;

    @DatabaseField
    private long used;

    public VodStorageSpace() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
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

    @Override
    public String toString() {
        return "VodStorageSpace{" +
                "id=" + id +
                ", total=" + total +
                ", used=" + used +
                '}';
    }
}
