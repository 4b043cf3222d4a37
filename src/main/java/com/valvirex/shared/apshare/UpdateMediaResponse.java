/*
 * Carries a list of EncoderGroupParams and passes it through a Parcel by Java serialization. The
 * ArrayList serializes each of its elements, so writeToParcel fails unless every
 * EncoderGroupParams is Serializable.
 */
package com.valvirex.shared.apshare;

import com.valvirex.android.business.apsharescreen.data.media.EncoderGroupParams;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateMediaResponse implements Parcelable, Serializable {

    /**
     * Null until setStreams runs. getStreams returns this same list object.
     */
    private ArrayList<EncoderGroupParams> streams;


    public ArrayList<EncoderGroupParams> getStreams() {
        return streams;
    }

    public void setStreams(ArrayList<EncoderGroupParams> streams) {
        this.streams = streams;
    }


    public static final Parcelable.Creator<UpdateMediaResponse> CREATOR = new Parcelable.Creator<UpdateMediaResponse>() {
        public UpdateMediaResponse createFromParcel(Parcel in) {
            // Rebuilds the whole list from one serialized block and casts the result to this type.
            return (UpdateMediaResponse) in.readSerializable();
        }

        public UpdateMediaResponse[] newArray(int size) {
            return new UpdateMediaResponse[size];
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
