/*
 * Holds an image's parameters together with a checked flag, and moves the whole object across a
 * Parcel as one serialized value: writeToParcel writes the instance itself, and CREATOR casts what
 * readSerializable returns back to this type.
 */
package com.jalrovik.common.fulllayer.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.data.Resource;

/**
 * 内容项
 */
public class ContentImageParams implements Resource, Parcelable {

    private ImageParams imageParams;
    private boolean checked;

    public ContentImageParams(ImageParams imageParams, boolean checked) {
        this.imageParams = imageParams;
        this.checked = checked;
    }

    @Override
    public long getId() {
        // Every instance reports id 0, so the id cannot tell two items apart.
        return 0;
    }

    public ImageParams getImageParams() {
        return imageParams;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setImageParams(ImageParams imageParams) {
        this.imageParams = imageParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields travel inside the single serialized object, so nothing is written field by
        // field.
        dest.writeSerializable(this);
    }

    public static final Creator<ContentImageParams> CREATOR = new Creator<ContentImageParams>() {
        @Override
        public ContentImageParams createFromParcel(Parcel source) {
            return (ContentImageParams) source.readSerializable();
        }

        @Override
        public ContentImageParams[] newArray(int size) {
            return new ContentImageParams[size];
        }
    };
}
