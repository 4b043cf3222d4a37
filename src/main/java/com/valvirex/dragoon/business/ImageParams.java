package com.valvirex.dragoon.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.data.Resource;

/**
 * <p>
 * It's a description of a picture.
 */
public class ImageParams implements Parcelable, Resource {
    /**
     * All fields are final and set only in the constructor, so an instance never changes after
     * creation.
     */
    public final int w;

    public final int h;

    public final String path;

    public final int orientation;

    public final String type;

    /**
     * 
     * @param w : width of image.
     * @param h : height of image.
     * @param path : path of image.
     * @param orientation : orientation of image.
     * @param type : picture type.
     */
    public ImageParams(int w, int h, String path, int orientation, String type) {
        this.w = w;
        this.h = h;
        this.path = path;
        this.orientation = orientation;
        this.type = type;
    }

    /**
     * Always returns 0, so every ImageParams has the same Resource id.
     */
    @Override
    public long getId() {
        return 0;
    }

    /**
     * The parcel form is Java serialization. writeToParcel writes the whole object with
     * writeSerializable, and createFromParcel casts readSerializable back. The two must stay
     * paired.
     */
    public static final Creator<ImageParams> CREATOR = new Creator<ImageParams>() {
        @Override
        public ImageParams createFromParcel(Parcel source) {
            return (ImageParams) source.readSerializable();
        }

        @Override
        public ImageParams[] newArray(int size) {
            return new ImageParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
