/*
 * Carries a layout request: immediate and forceUpdate flags, a mode string and a list of
 * LayoutElement. It is both Serializable and Parcelable. writeToParcel and the Parcel constructor
 * handle the four fields in the same order: two booleans as bytes, then the mode string, then the
 * typed list. The string constants name layout modes, priorities and video qualities; nothing in
 * this class reads them.
 */
package io.jalrovik.rtc.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.model.meeting.LayoutElement;

import java.io.Serializable;
import java.util.List;

public class CustomLayout implements Serializable, Parcelable {
    /**
     * 立即生效
     */
    private boolean immediate;

    private boolean forceUpdate;
    /**
     * 1+N
     */
    private String layoutMode;

    /**
     * May be null; the Parcel round trip keeps a null list as null.
     */
    private List<LayoutElement> layoutInfos;

    public List<LayoutElement> getLayoutInfos() {
        // Returns the stored list itself, so changes by the caller change this object.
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

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setLayoutInfos(List<LayoutElement> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    public CustomLayout() {
    }

    @Override
    public String toString() {
        // layoutInfos is left out of the text.
        return "CustomLayout{" +
                "immediate=" + immediate +
                ", forceUpdate=" + forceUpdate +
                ", layoutMode='" + layoutMode + '\'' +
                '}';
    }

    public CustomLayout(Parcel in) {
        // Each boolean arrives as one byte, and any nonzero value reads as true; this order must
        // match writeToParcel.
        immediate = in.readByte() != 0;
        forceUpdate = in.readByte() != 0;
        layoutMode = in.readString();
        layoutInfos = in.createTypedArrayList(LayoutElement.CREATOR);
    }


    @Deprecated
    public static final String MODE_REMOTE_ONLY = "RemoteOnly";
    /**
     * The only mode constant here that is not deprecated.
     */
    public static final String MODE_1_N = "1+N";
    @Deprecated
    public static final String MODE_NxM = "NxM";
    @Deprecated
    public static final String MODE_LOCAL_ONLY = "LocalOnly";

    /**
     * Priority names as plain strings; nothing here checks that layoutMode or any other field
     * holds one of them.
     */
    public static final String PRIORITY_NORMAL = "kLayoutPriorityNormal";
    public static final String PRIORITY_LOW = "kLayoutPriorityLow";
    public static final String PRIORITY_UNKNOWN = "kLayoutPriorityUnknown";
    public static final String PRIORITY_HIGH = "kLayoutPriorityHigh";

    public static final String QUALITY_BASE = "kVideoQualityBase";
    public static final String QUALITY_NORMAL = "kVideoQualityNormal";
    public static final String QUALITY_HIGH = "kVideoQualityHigh";
    public static final String QUALITY_UNKNOWN = "kVideoQualityUnknown";


    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // must mirror the field order read by CustomLayout(Parcel)
        dest.writeByte((byte) (immediate ? 1 : 0));
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(layoutMode);
        // A null list is written as a -1 count, and createTypedArrayList turns that back into
        // null.
        dest.writeTypedList(layoutInfos);
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<CustomLayout> CREATOR = new Creator<CustomLayout>() {
        @Override
        public CustomLayout createFromParcel(Parcel in) {
            return new CustomLayout(in);
        }

        @Override
        public CustomLayout[] newArray(int size) {
            return new CustomLayout[size];
        }
    };
}
