/*
 * Pairs an ImageParams with a checked flag so the pair can be passed between Android components as
 * a Parcelable and handled as a Resource. writeToParcel stores the whole object as one serialized
 * value, and ContentImageParamsCreator reads that value back and casts it.
 */
package com.valvirex.dragoon.business.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.data.Resource;
import com.valvirex.dragoon.business.ImageParams;

public class ContentImageParams implements Parcelable,Resource{

    /**
     * Android finds this static CREATOR field to rebuild instances, and it hands the work to
     * ContentImageParamsCreator.
     */
    public static final Parcelable.Creator<ContentImageParams> CREATOR =
            new ContentImageParamsCreator();


    private ImageParams imageParams;
    private boolean checked;


    public ContentImageParams(ImageParams imageParams, boolean checked) {
        this.imageParams = imageParams;
        this.checked = checked;
    }

    public ImageParams getImageParams() {
        return imageParams;
    }

    public void setImageParams(ImageParams imageParams) {
        this.imageParams = imageParams;
    }
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write and the creator's readSerializable must stay paired, since both sides move the
        // object as one value.
        out.writeSerializable(this);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getId() {
        // Every instance reports id 0.
        return 0;
    }
}
