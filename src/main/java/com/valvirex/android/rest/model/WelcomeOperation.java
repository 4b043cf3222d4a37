/*
 * Holds one advertising entry, stored as a single ORMLite row and passed between Android
 * components as a Parcelable. An entry built from an OperationActivity copies the campaign values
 * but leaves id at STATIC_ID and lastShowTime at zero. Parceling goes through Java serialization
 * of the whole object rather than field-by-field writes.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class WelcomeOperation implements Serializable, Parcelable {

    /**
     * Fixed serialization version. It also governs parcels, because writeToParcel serializes the
     * whole object, so changing it breaks reading of previously written data.
     */
    private static final long serialVersionUID = -2659682265004941291L;

    /**
     * Every object starts with this id, so saving a new entry overwrites the single stored row
     * instead of adding one. setId can change the key, after which the object maps to a different
     * row.
     */
    public static final long STATIC_ID = 1L;

    @DatabaseField(id = true)
    private long id = STATIC_ID; // 只存储一条数据

    @DatabaseField
    private String operationId; // 运营活动ID

    @DatabaseField
    private long startTime; // 开始时间

    @DatabaseField
    private long expireTime; // 结束时间

    @DatabaseField
    private long displayDuration; // 广告显示时间

    @DatabaseField
    private String url; // 点击跳转URL

    @DatabaseField
    private String image1; // 空闲态广告图

    @DatabaseField
    private String image2; // 呼出态广告图

    @DatabaseField
    private int frequency; //广告播放频率

    @DatabaseField
    private int clickable; // 是否支持跳转

    @DatabaseField
    private int targetType; // 跳转目标类型

    @DatabaseField
    private long lastShowTime; // 最后一次显示时间

    /**
     * No-argument constructor for ORMLite, which fills fields from a row after creating the
     * object. id still starts as STATIC_ID.
     */
    public WelcomeOperation() {
    }

    public int getClickable() {
        return clickable;
    }

    public long getDisplayDuration() {
        return displayDuration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public String getOperationId() {
        return operationId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public void setClickable(int clickable) {
        this.clickable = clickable;
    }

    public void setDisplayDuration(long displayDuration) {
        this.displayDuration = displayDuration;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "WelcomeOperation [id=" + id + ", operationId=" + operationId + ", startTime=" + startTime
                + ", expireTime=" + expireTime + ", displayDuration=" + displayDuration + ", url=" + url + ", image1="
                + image1 + ", image2=" + image2 + ", frequency=" + frequency + ", clickable=" + clickable
                + ", targetType=" + targetType + ", lastShowTime=" + lastShowTime  + "]";
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes the object with Java serialization, so every non-transient field, lastShowTime
		// included, is carried. The reader must have the same class with the same
		// serialVersionUID.
		out.writeSerializable(this);
	}

    public static final Parcelable.Creator<WelcomeOperation> CREATOR = new Parcelable.Creator<WelcomeOperation>() {
        public WelcomeOperation createFromParcel(Parcel parcel) {
            // Casts the deserialized object back. A parcel holding any other serialized type fails
            // here with ClassCastException.
            return (WelcomeOperation) parcel.readSerializable();
        }

        public WelcomeOperation[] newArray(int size) {
            return new WelcomeOperation[size];
        }
    };

    /**
     * lastShowTime is not copied, so an entry built this way starts at 0 until setLastShowTime is
     * called. vo must be non-null, or the first getter call throws NullPointerException.
     */
    public WelcomeOperation(OperationActivity vo) {
    	this.operationId = vo.getId();
        this.startTime = vo.getStartTime();
        this.expireTime = vo.getExpireTime();
        this.displayDuration = vo.getDisplayDuration();
        this.url = vo.getUrl();
        this.image1 = vo.getImage1();
        this.image2 = vo.getImage2();
        this.frequency = vo.getFrequency();
        this.clickable = vo.getClickable();
        this.targetType = vo.getTargetType();
        
    }
   

}
