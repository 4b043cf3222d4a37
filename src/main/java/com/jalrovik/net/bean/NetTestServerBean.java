package com.jalrovik.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The network test server of the server config: its host and port.
 */
public class NetTestServerBean implements Parcelable {

    public static final Parcelable.Creator<NetTestServerBean> CREATOR = new Parcelable.Creator<NetTestServerBean>() {
        @Override
        public NetTestServerBean createFromParcel(Parcel source) {
            return new NetTestServerBean(source);
        }

        @Override
        public NetTestServerBean[] newArray(int size) {
            return new NetTestServerBean[size];
        }
    };

    private String host;

    private String port;

    public NetTestServerBean() {
    }

    protected NetTestServerBean(Parcel in) {
        this.host = in.readString();
        this.port = in.readString();
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.host);
        dest.writeString(this.port);
    }
}
