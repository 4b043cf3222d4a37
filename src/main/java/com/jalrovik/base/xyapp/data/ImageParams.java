/*
 * Immutable description of an image or video: width, height, path or URI, orientation and a type
 * tag, all set once by the constructor.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageParams implements Resource, Parcelable {

    /**
     * Public final fields, read directly; there are no getters or setters.
     */
    public final int w;
    public final int h;
    public final String path;
    public final int orientation;
    public final String type;


    /**
     * @param _w width
     * @param _h height
     * @param _path  video uri or image path
     * @param _orientation orientation
     * @param type video or image
     */
    public ImageParams(int _w, int _h,String _path, int _orientation,String type) {
        w = _w;
        h = _h;
        path = _path;
        orientation = _orientation;
        this.type = type;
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
    public long getId() {
        // Every instance reports id 0, whatever its path.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object through Java serialization, so the flags are ignored and the reader
        // must use readSerializable.
        dest.writeSerializable(this);
    }

    public static final Creator<ImageParams> CREATOR = new Creator<ImageParams>() {

        @Override
        public ImageParams createFromParcel(Parcel source) {
            // Returns a new deserialized copy; the cast fails if another type was stored.
            return (ImageParams) source.readSerializable();
        }

        @Override
        public ImageParams[] newArray(int size) {
            // Every slot starts null.
            return new ImageParams[size];
        }
    };

}
