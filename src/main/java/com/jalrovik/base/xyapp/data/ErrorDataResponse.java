/*
 * Holds the fields of an error or status reply as plain mutable properties with no logic. These
 * are a numeric code and errorCode, several message strings, device identity fields such as
 * serial, number, model and type, and an optional data block listing sensitive words. The whole
 * object goes into a parcel as one Java-serialized value: writeToParcel calls writeSerializable on
 * it, and CREATOR casts readSerializable back. So every field travels without a hand-kept order.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ErrorDataResponse implements Serializable, Parcelable {
    /**
     * code and errorCode are two separate ints; nothing here derives one from the other, and both
     * stay 0 unless set.
     */
    private int code;
    private int errorCode;
    private String deviceSN;
    private String developerMessage;
    private String errorMsg;
    private String userMessage;
    /**
     * Null unless set; when present it is serialized with the rest, which is why DataBean
     * implements Serializable.
     */
    private DataBean data;

    private long id;
    private String state;//App状态
    private String enterpriseId;
    private String displayName;
    private String nemoNumber;
    private String deviceType;
    private String moreInfo;
    private String model;
    private String errorStatus;
    private String subType;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Static nested, so serializing it pulls in no outer ErrorDataResponse instance; its list must
     * also be serializable at runtime for the outer writeSerializable to succeed.
     */
    public static class DataBean implements Serializable {
        private List<String> sensitiveWords;

        /**
         * Returns the stored list itself, not a copy, and may return null.
         */
        public List<String> getSensitiveWords() {
            return sensitiveWords;
        }

        public void setSensitiveWords(List<String> sensitiveWords) {
            this.sensitiveWords = sensitiveWords;
        }
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument plays no part because the whole object goes in as one serialized
        // value.
        dest.writeSerializable(this);
    }

    public static final Creator<ErrorDataResponse> CREATOR = new Creator<ErrorDataResponse>() {

        @Override
        public ErrorDataResponse createFromParcel(Parcel source) {
            // Yields a new deserialized instance; the cast throws if the parcel held another type.
            return (ErrorDataResponse) source.readSerializable();
        }

        @Override
        public ErrorDataResponse[] newArray(int size) {
            // Required by Parcelable; every slot starts null.
            return new ErrorDataResponse[size];
        }
    };
}
