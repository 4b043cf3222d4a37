/*
 * Holds one network check report: a sequence number, a type that starts at 1, and a list of
 * entries that each carry an address, a result and a reason. The constructor seeds the list with a
 * single entry built from its ip and port arguments. Both this class and its nested entry cross a
 * Parcel by writing themselves whole through Java serialization, so every field they hold must
 * stay serializable.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NetworkCheckData implements Parcelable, Serializable{

    private ArrayList<CheckData> test = new ArrayList<CheckData>();
    private int sequence;
    private int type = 1;

    /**
     * Stores nemoId as the sequence and adds one entry whose address is ip, whose result is port
     * and whose reason is empty, so a new object always holds exactly one entry.
     */
    public NetworkCheckData(int nemoId, String ip, String port, String protocol) {
        this.sequence = nemoId;
        CheckData data = new CheckData();
        data.setAddr(ip);
        data.setReason("");
        data.setResult(port);
        test.add(data);
    }

    static class CheckData implements Parcelable, Serializable{
        private String addr = "";
        private String result = "";
        private String reason = "";

        protected CheckData() {
            super();
        }

        public static final Parcelable.Creator<CheckData> CREATOR = new Parcelable.Creator<CheckData>() {

            @Override
            public CheckData createFromParcel(Parcel source) {
                // Reads back the object that writeToParcel wrote with writeSerializable; the cast
                // throws ClassCastException if that slot of the parcel holds another type.
                return (CheckData) source.readSerializable();
            }

            @Override
            public CheckData[] newArray(int size) {
                return new CheckData[size];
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

        public String getAddr() {
            return addr;
        }

        public String getReason() {
            return reason;
        }

        public String getResult() {
            return result;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setResult(String result) {
            this.result = result;
        }

    }

    public static final Parcelable.Creator<NetworkCheckData> CREATOR = new Parcelable.Creator<NetworkCheckData>() {

        @Override
        public NetworkCheckData createFromParcel(Parcel source) {
            return (NetworkCheckData) source.readSerializable();
        }

        @Override
        public NetworkCheckData[] newArray(int size) {
            return new NetworkCheckData[size];
        }
    };

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes entries changes
     * this object.
     */
    public ArrayList<CheckData> getCheckDatas() {
        return test;
    }

    public int getSequence() {
        return sequence;
    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the list reference as given; a null passed here is returned unchanged by
     * getCheckDatas.
     */
    public void setCheckDatas(ArrayList<CheckData> test) {
        this.test = test;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, nested entries included, through Java serialization; the
        // CREATOR above must read it back with readSerializable in the same position.
        dest.writeSerializable(this);
    }
}
