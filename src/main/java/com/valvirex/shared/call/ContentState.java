package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of content (screen) sharing in a call: none, this side sending, the far end sending.
 * Parcelled by its ordinal, as ContentStateInfo writes it.
 */
public enum ContentState implements Parcelable {
    CONTENT_STATE_UNKNOW,
    CONTENT_STATE_IDLE,
    CONTENT_STATE_SENDING,
    CONTENT_STATE_RECEIVING;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentState> CREATOR = new Creator<ContentState>() {
        @Override
        public ContentState createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        @Override
        public ContentState[] newArray(int size) {
            return new ContentState[size];
        }
    };
}
