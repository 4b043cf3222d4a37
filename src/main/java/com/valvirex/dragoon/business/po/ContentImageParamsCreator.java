/*
 * Rebuilds ContentImageParams by reading back the one serialized value that writeToParcel stored
 * and casting it, and supplies typed arrays of the requested size.
 */
package com.valvirex.dragoon.business.po;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * system will use
 */
final class ContentImageParamsCreator
        implements Parcelable.Creator<ContentImageParams> {
    @Override
    public ContentImageParams createFromParcel(Parcel source) {
        return (ContentImageParams) source.readSerializable();
    }

    @Override
    public ContentImageParams[] newArray(int size) {
        return new ContentImageParams[size];
    }
}
