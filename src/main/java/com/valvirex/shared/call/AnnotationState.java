/*
 * Lists the four annotation states and makes them Parcelable, so a state can cross Android IPC:
 * writeToParcel stores the constant as a Serializable, and CREATOR reads it back with a cast.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

public enum AnnotationState implements Parcelable {
    ANNOTATION_STATE_IDLE,
    ANNOTATION_STATE_OFFERING,
    ANNOTATION_STATE_SENDING,
    ANNOTATION_STATE_UNKNOWN;

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     *
     * @param dest Parcel object to put values
     * @param flags write flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enum serialization records only the constant's name, so the reading side must have a
        // constant with that name or the read fails.
        dest.writeSerializable(this);
    }
    /**
     *  Reads values back from a parcel
     */
    public static final Creator<AnnotationState> CREATOR = new Creator<AnnotationState>() {
        @Override
        public AnnotationState createFromParcel(Parcel source) {
            return (AnnotationState)source.readSerializable();
        }

        @Override
        public AnnotationState[] newArray(int size) {
            return new AnnotationState[size];
        }
    };
}
