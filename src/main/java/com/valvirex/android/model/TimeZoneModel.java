/*
 * Holds a Gson-parsed time-zone reply: a code, a message and a list of entries. Each entry has an
 * id, three name strings, a timeLag string and a defFlag. Entries implement Parcelable so Android
 * can pass them between components, and the parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.valvirex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeZoneModel {

    /**
     * Integer rather than int, so an absent code stays null instead of becoming 0.
     */
    @SerializedName("code")
    public Integer code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<DataDTO> data;


    public static class DataDTO implements Parcelable {
        protected DataDTO(Parcel in) {
            id = in.readString();
            enName = in.readString();
            cnName = in.readString();
            trName = in.readString();
            timeLag = in.readString();
            // A zero marker byte means writeToParcel saw a null defFlag and wrote no int after it,
            // so nothing more is read.
            if (in.readByte() == 0) {
                defFlag = null;
            } else {
                defFlag = in.readInt();
            }
        }

        /**
         * Android reads this static field to rebuild DataDTO objects and arrays from a parcel.
         */
        public static final Creator<DataDTO> CREATOR = new Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel in) {
                return new DataDTO(in);
            }

            @Override
            public DataDTO[] newArray(int size) {
                return new DataDTO[size];
            }
        };

        @SerializedName("id")
        public String id;
        @SerializedName("enName")
        public String enName;
        @SerializedName("cnName")
        public String cnName;
        @SerializedName("trName")
        public String trName;
        @SerializedName("timeLag")
        public String timeLag;
        @SerializedName("defFlag")

        public Integer defFlag;

        @Override
        public void writeToParcel(Parcel dest,int flags) {
            dest.writeString(id);
            dest.writeString(enName);
            dest.writeString(cnName);
            dest.writeString(trName);
            dest.writeString(timeLag);
            // presence byte first, matching the parcel constructor
            if (defFlag == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(defFlag);
            }
        }

        @Override
        public int describeContents() {
            // Zero because the parcel holds only strings and an int, with no file descriptors.
            return 0;
        }
    }
}
