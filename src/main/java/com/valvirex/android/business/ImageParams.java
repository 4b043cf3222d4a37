/*
 * Immutable record of an image's width, height, path, orientation and type that can travel as a
 * Resource or through a Parcel. Parceling relies on Java serialization of the whole object, which
 * compiles only because Resource makes the type Serializable.
 */
package com.valvirex.android.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.data.Resource;

public class ImageParams implements Resource, Parcelable {

    public final int w;
    public final int h;
    public final String path;
    public final int orientation;
    public final String type;


    public ImageParams(int w, int h, String path, int orientation, String type) {
        this.w = w;
        this.h = h;
        this.path = path;
        this.orientation = orientation;
        this.type = type;
    }

    @Override
    public long getId() {
        // Every instance reports id 0, so ids cannot tell two ImageParams apart.
        return 0;
    }

    @Override
    public String toString() {
        return "ImageParams{" +
                "w=" + w +
                ", h=" + h +
                ", path='" + path + '\'' +
                ", orientation=" + orientation +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are ignored, and the whole object goes in as one serialized value that CREATOR
        // reads back with a cast.
        dest.writeSerializable(this);
    }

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
}
