/*
 * Holds a watermark reply: status texts, a numeric code, user and developer messages and the
 * watermark text itself. It can be passed as a Parcelable and is also Serializable, and TypeDefine
 * offers a Gson TypeToken for it. CREATOR rebuilds an instance through the default constructor and
 * setters, reading fields in exactly the order writeToParcel writes them.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaterMarkResponse implements Serializable, Parcelable {

    private String developerMessage;
    private String moreInfo;
    private String status;
    private int code;
    private String state;
    private String userMessage;
    private String watermarkContent;

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public String getWatermarkContent() {
        return watermarkContent;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public void setWatermarkContent(String watermarkContent) {
        this.watermarkContent = watermarkContent;
    }

    public static final Creator<WaterMarkResponse> CREATOR = new Creator<WaterMarkResponse>() {
        @Override
        public WaterMarkResponse createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor; every one of the seven fields is then set
            // below from the parcel.
            WaterMarkResponse response = new WaterMarkResponse();
            response.setDeveloperMessage(in.readString());
            response.setMoreInfo(in.readString());
            response.setStatus(in.readString());
            // code is the only int: readInt must line up with writeInt in the same fourth place,
            // or the strings after it are read from the wrong offset.
            response.setCode(in.readInt());
            response.setState(in.readString());
            response.setUserMessage(in.readString());
            response.setWatermarkContent(in.readString());
            return response;
        }

        @Override
        public WaterMarkResponse[] newArray(int size) {
            return new WaterMarkResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only strings and an int are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(developerMessage);
        dest.writeString(moreInfo);
        dest.writeString(status);
        dest.writeInt(code);
        dest.writeString(state);
        dest.writeString(userMessage);
        dest.writeString(watermarkContent);
    }
}
