package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * An operation prompt (layer) shown on the main screen between startTime and expireTime until the
 * user has read it.
 */
@DatabaseTable
public class LayerOperation implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<LayerOperation> CREATOR = new Creator<LayerOperation>() {
        @Override
        public LayerOperation createFromParcel(Parcel parcel) {
            return (LayerOperation) parcel.readSerializable();
        }

        @Override
        public LayerOperation[] newArray(int size) {
            return new LayerOperation[size];
        }
    };

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String operationId;

    @DatabaseField
    private String url;

    @DatabaseField
    private long startTime;

    @DatabaseField
    private long expireTime;

    @DatabaseField
    private boolean hasRead;

    /** The picture the layer prompt shows. */
    @DatabaseField
    private String image1;

    /**
     * The stored layer made from a layer-type operation activity. Only one layer is kept, under
     * row id 1, which is the id the database reads it back by.
     */
    public LayerOperation(OperationActivity activity) {
        this.id = 1;
        this.operationId = activity.getId();
        this.url = activity.getUrl();
        this.image1 = activity.getImage1();
        this.startTime = activity.getStartTime();
        this.expireTime = activity.getExpireTime();
    }

    public LayerOperation() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getImage1() {
        return image1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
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
        return "LayerOperation{" +
                "id=" + id +
                ", operationId=" + operationId +
                ", url=" + url +
                ", startTime=" + startTime +
                ", expireTime=" + expireTime +
                ", hasRead=" + hasRead +
                '}';
    }
}
