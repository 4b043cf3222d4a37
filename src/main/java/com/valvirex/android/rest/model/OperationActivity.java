/*
 * Describes one displayable activity entry (start and expiry times, display duration and
 * frequency, two images, an optional link) as plain int, long and String fields, with nested enums
 * naming the int codes used by clickable, frequency, status and type. Parcelling goes through Java
 * serialization: writeToParcel puts the whole object into the parcel as one Serializable and
 * CREATOR reads it back and casts it. Every field must therefore stay serializable, and
 * serialVersionUID governs whether the written form can be read back.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OperationActivity implements Serializable,Parcelable {

    /**
     * Fixed so the serialized form read back by CREATOR matches the class; changing it makes
     * readSerializable fail with InvalidClassException for data written under the old value.
     */
    private static final long serialVersionUID = -2659682265004941390L;

    /**
     * 页面跳转方式类型
     */
    public enum OperationActivityClickable{
        /**
         * The int fields of the outer class hold these codes directly rather than enum constants,
         * so compare through getValue(); for example a clickable of 1 equals TRUE.getValue().
         */
        FALSE(0),//页面不需要跳转
        TRUE(1);//页面需要跳转

        private int value;

        OperationActivityClickable(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 显示访问频率
     */
    public enum OperationActivityFrequency{
        EVERY_TIMES(0),//每次打开页面时都显示
        ONE_TIMES_ONE_DAY(1);//每天显示一次


        private int value;

        OperationActivityFrequency(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 状态,删除,正常
     */
    public enum OperationActivityStatus {
        DELETED(0),//删除
        NORMAL(1);//正常

        private int value;

        OperationActivityStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 活动类型
     */
    public enum OperationActivityType{
        WELCOME(1),//欢迎导示层
        LAYER(2);//通话完成后,浮层展示

        /**
         * Named type rather than value, so this enum exposes its code through getType().
         */
        private int type;

        OperationActivityType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** 活动跳转方式 0:不可跳转,1:可跳转 */
    private int clickable;

    /** 显示时长 */
    private long displayDuration;
    /** 失效日期 */
    private long expireTime;

    /** 显示访问频率 0:每次都显示,1:每天仅显示一次 */
    private int frequency;

    private String id;

    /** 图片1 */
    private String image1;

    /** 图片2 */
    private String image2;

    /** 生效日期 */
    private long startTime;

    /** 状态,0:删除,1:正常 */
    private int status;

    /** 活动目标群体 */
    private int targetType;

    /** 活动类型,1:欢迎导示层,2:通话完成后,浮层展示 */
    private int type;

    /** 跳转链接.如果可跳转(clickable = 1),则添加该域  */
    private String url;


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

    public String getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object as one Java-serialized value, so adding a field that is not
        // Serializable makes this throw at runtime unless that field is transient.
        dest.writeSerializable(this);
    }

    public static final Creator<OperationActivity> CREATOR = new Creator<OperationActivity>() {
        @Override
        public OperationActivity createFromParcel(Parcel source) {
            // readSerializable returns Object; the cast throws ClassCastException if the parcel
            // held a different type at this position.
            Object serializable = source.readSerializable();
            return  (OperationActivity)serializable;
        }

        @Override
        public OperationActivity[] newArray(int size) {
            return new OperationActivity[size];
        }
    };


}
