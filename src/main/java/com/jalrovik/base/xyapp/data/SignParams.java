/*
 * Parcelable carrier of five string and two int values that can be sent in a Parcel and turned
 * into JSON. writeToParcel and the Parcel constructor must use the same order (String, String,
 * int, String, int, String, String), or fields shift on read. toSignParamsJson copies the values
 * into a SignRequest and hands that to JsonUtil.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.utils.JsonUtil;

public class SignParams implements Parcelable {
    private String questionnaireId;
    private String deviceId;
    private int deviceType;
    private String sourceId;
    private int sourceType;
    private String sourceName;
    private String url;

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<SignParams> CREATOR =new Creator<SignParams>() {
        @Override
        public SignParams createFromParcel(Parcel source) {
            return new SignParams(source);
        }

        @Override
        public SignParams[] newArray(int size) {
            return new SignParams[size];
        }
    };

    /**
     * Java evaluates arguments left to right, so the seven reads happen in write order and land in
     * the matching constructor parameters.
     */
    public SignParams(Parcel in) {
        this(in.readString(),in.readString(),in.readInt(),in.readString(),in.readInt(),in.readString(),in.readString());
    }


    /**
     * Static accessor returning the same CREATOR instance.
     */
    public static Creator<SignParams> getCREATOR() {
        return CREATOR;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getUrl() {
        return url;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns whatever JsonUtil.toJson produces for a SignRequest holding these seven values; the
     * Parcelable object itself is not passed.
     */
    public String toSignParamsJson(){
        SignRequest request= new SignRequest(questionnaireId,deviceId,deviceType,sourceId,sourceType,sourceName,url);
        return JsonUtil.toJson(request);
    }

    public SignParams(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url) {
        this.questionnaireId = questionnaireId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.url = url;
    }

    @Override
    public String toString() {
        return "SignParams [questionnaireId=" + questionnaireId + ", deviceId="
                + deviceId + ", deviceType=" + deviceType + ", sourceId=" + sourceId
                + ", sourceType=" + sourceType + ", sourceName=" + sourceName + ", url="
                + url + "]";
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the read order in the Parcel constructor, so adding a field
        // means changing both places together.
        dest.writeString(questionnaireId);
        dest.writeString(deviceId);
        dest.writeInt(deviceType);
        dest.writeString(sourceId);
        dest.writeInt(sourceType);
        dest.writeString(sourceName);
        dest.writeString(url);
    }
}
