/*
 * Describes the video one participant should receive in a layout: width, height, a priority string
 * and a quality string. It can travel by Java serialization or as an Android Parcelable. The
 * Parcel constructor and writeToParcel must keep the same field order, and CREATOR lets the
 * platform rebuild instances from that order. setResolutionRatio copies all four display fields
 * from a ResolutionRatio in one call and leaves participantId unchanged.
 */
package io.jalrovik.rtc.model.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.internal.http.model.ResolutionRatio;

import java.io.Serializable;

public class LayoutElement implements Serializable , Parcelable {
    private int width;
    private int height;
    private long participantId;
    private String layoutPriority;// "high",
    private String videoQuality;//"low","mid","high" ,"sd",

    public LayoutElement() {
    }


    public int getHeight() {
        return this.height;
    }

    public long getParticipantId() {
        return this.participantId;
    }

    public String getPriority() {
        return this.layoutPriority;
    }

    public String getQuality() {
        return this.videoQuality;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setPriority(String layoutPriority) {
        this.layoutPriority = layoutPriority;
    }

    public void setQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * ratio must not be null, because its fields are read without a check; the stored
     * participantId is not touched.
     */
    public void setResolutionRatio(ResolutionRatio ratio) {
        this.width = ratio.width;
        this.height = ratio.height;
        this.layoutPriority = ratio.layoutPriority;
        this.videoQuality = ratio.videoQuality;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String toString() {
        return "LayoutElement{participantId=" + this.participantId  + ", width=" + this.width + ", height=" + this.height + ", layoutPriority='" + this.layoutPriority + '\'' + ", videoQuality='" + this.videoQuality + '\'' + '}';
    }


    /**
     * Reads in exactly the order writeToParcel writes: one long id, two ints, then two strings.
     * Changing one side without the other shifts every later value.
     */
    protected LayoutElement(Parcel parcel){
        this.participantId = parcel.readLong();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.layoutPriority = parcel.readString();
        this.videoQuality = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.participantId);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeString(this.layoutPriority);
        parcel.writeString(this.videoQuality);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<LayoutElement> CREATOR = new Creator<LayoutElement>() {
        @Override
        public LayoutElement createFromParcel(Parcel in) {
            return new LayoutElement(in);
        }

        @Override
        public LayoutElement[] newArray(int size) {
            return new LayoutElement[size];
        }
    };

}
