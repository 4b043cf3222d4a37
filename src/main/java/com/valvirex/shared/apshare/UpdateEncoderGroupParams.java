/*
 * Wraps one UpdateMediaResponse so it can cross a Parcel by Java serialization. The wrapped
 * response and its stream list are written in the same object stream as the wrapper. They read
 * back as a single object through CREATOR.
 */
package com.valvirex.shared.apshare;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateEncoderGroupParams implements Parcelable, Serializable {
    private UpdateMediaResponse encoderGroupParam;

    public UpdateEncoderGroupParams(UpdateMediaResponse encoderGroupParam) {
        this.encoderGroupParam = encoderGroupParam;
    }

    public UpdateMediaResponse getEncoderGroupParam() {
        return encoderGroupParam;
    }

    public void setEncoderGroupParam(UpdateMediaResponse encoderGroupParam) {
        this.encoderGroupParam = encoderGroupParam;
    }

    public static final Parcelable.Creator<UpdateEncoderGroupParams> CREATOR = new Parcelable.Creator<UpdateEncoderGroupParams>() {
        public UpdateEncoderGroupParams createFromParcel(Parcel in) {
            // The cast assumes the parcel was written by writeToParcel and holds this type.
            return (UpdateEncoderGroupParams) in.readSerializable();
        }

        public UpdateEncoderGroupParams[] newArray(int size) {
            return new UpdateEncoderGroupParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested response is serialized with this object, so it must stay Serializable.
        dest.writeSerializable(this);
    }
}
