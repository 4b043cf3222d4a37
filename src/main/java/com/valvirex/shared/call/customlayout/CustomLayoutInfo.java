/*
 * Groups a layout mode string, a description, force-update and immediate flags, and a list of
 * CustomLayoutElement entries into one request. It also defines the priority and quality strings
 * that those entries and the Reso presets use. Like its elements it is Serializable and
 * Parcelable. The Parcelable form writes the scalar fields first and the element list last, and
 * nests each element through that element's own CREATOR.
 */
package com.valvirex.shared.call.customlayout;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CustomLayoutInfo implements Serializable, Parcelable {
    private String layoutMode;

    private String description;

    private boolean forceUpdate;

    private boolean immediate;

    /**
     * May be null: writeTypedList encodes a null list as -1, and createTypedArrayList then returns
     * null, so a null list survives a Parcel round trip.
     */
    private List<CustomLayoutElement> layoutInfos;

    public final static String PRIORITY_HIGH = "kLayoutPriorityHigh";

    public final static String PRIORITY_NORMAL = "kLayoutPriorityNormal";

    public final static String PRIORITY_LOW = "kLayoutPriorityLow";

    /**
     * No Reso preset uses the UNKNOWN priority or quality values.
     */
    public final static String PRIORITY_UNKNOWN = "kLayoutPriorityUnknown";

    public final static String QUALITY_HIGH = "kVideoQualityHigh";

    public final static String QUALITY_BASE ="kVideoQualityBase";

    public final static String QUALITY_NORMAL ="kVideoQualityNormal";

    public final static String QUALITY_UNKNOWN = "kVideoQualityUnknown";



    public CustomLayoutInfo() {
    }

    public String getDescription() {
        return description;
    }

    public List<CustomLayoutElement> getLayoutInfos() {
        return layoutInfos;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setLayoutInfos(List<CustomLayoutElement> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by CustomLayoutInfo(Parcel)
        dest.writeString(this.description);
        // The order here (description, immediate, layoutMode, forceUpdate, list) differs from the
        // field declarations; only this sequence matches what the constructor reads.
        dest.writeByte(this.immediate ? (byte) 1 : (byte) 0);
        dest.writeString(this.layoutMode);
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.layoutInfos);
    }

    /**
     * This constructor is public, unlike CustomLayoutElement's protected Parcel constructor, so
     * other code can build an instance straight from a Parcel.
     */
    public CustomLayoutInfo(Parcel in) {
        this.description = in.readString();
        this.immediate = in.readByte() != 0;
        this.layoutMode = in.readString();
        this.forceUpdate = in.readByte() != 0;
        // Each element is rebuilt with CustomLayoutElement.CREATOR into a new ArrayList.
        this.layoutInfos = in.createTypedArrayList(CustomLayoutElement.CREATOR);
    }

    public static final Parcelable.Creator<CustomLayoutInfo> CREATOR = new Parcelable.Creator<CustomLayoutInfo>() {
        @Override
        public CustomLayoutInfo createFromParcel(Parcel source) {
            return new CustomLayoutInfo(source);
        }

        @Override
        public CustomLayoutInfo[] newArray(int size) {
            return new CustomLayoutInfo[size];
        }
    };
}
