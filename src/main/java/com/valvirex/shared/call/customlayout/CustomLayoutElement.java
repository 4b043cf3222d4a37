/*
 * Holds one participant id with a target width and height, priority and quality strings, a
 * description and a face-detection flag. It can be filled field by field or from a Reso preset
 * through setReso. It travels between components either as Serializable or as Parcelable, and in
 * the Parcelable form writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.valvirex.shared.call.customlayout;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomLayoutElement implements Serializable, Parcelable {
    private int participantId;

    private int width;

    private int height;

    private String description;

    private boolean requestFaceDetect;

    private String layoutPriority;

    private String videoQuality;

    public CustomLayoutElement() {
    }

    public String getDescription() {
        return description;
    }

    public int getHeight() {
        return height;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getPriority() {
        return layoutPriority;
    }

    public String getQuality() {
        return videoQuality;
    }

    public int getWidth() {
        return width;
    }

    public boolean isRequestFaceDetect() {
        return requestFaceDetect;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public void setPriority(String layoutPriority) {
        this.layoutPriority = layoutPriority;
    }

    public void setQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setRequestFaceDetect(boolean requestFaceDetect) {
        this.requestFaceDetect = requestFaceDetect;
    }

    /**
     * Overwrites width, height, priority and quality at once, while description, participant id
     * and face detection stay as they were. With RESO_720P_HIGH the element becomes 1280 by 720
     * with PRIORITY_HIGH and QUALITY_HIGH. A null reso throws NullPointerException.
     */
    public void setReso(Reso reso){
        this.width = reso.w;
        this.height = reso.h;
        this.layoutPriority = reso.layoutPriority;
        this.videoQuality = reso.videoQuality;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back; a new field
        // must be added at the same position in both places.
        dest.writeString(this.description);
        dest.writeInt(this.participantId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.layoutPriority);
        dest.writeString(this.videoQuality);
        // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.requestFaceDetect ? (byte) 1 : (byte) 0);
    }

    protected CustomLayoutElement(Parcel in) {
        this.description = in.readString();
        this.participantId = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.layoutPriority = in.readString();
        this.videoQuality = in.readString();
        this.requestFaceDetect = in.readByte() != 0;
    }

    /**
     * CustomLayoutInfo also uses this creator to rebuild its list of elements from a Parcel.
     */
    public static final Parcelable.Creator<CustomLayoutElement> CREATOR = new Parcelable.Creator<CustomLayoutElement>() {
        @Override
        public CustomLayoutElement createFromParcel(Parcel source) {
            return new CustomLayoutElement(source);
        }

        @Override
        public CustomLayoutElement[] newArray(int size) {
            return new CustomLayoutElement[size];
        }
    };
}
