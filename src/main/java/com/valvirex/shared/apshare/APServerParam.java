/*
 * Holds receiver-side media settings: RTP and RTCP channel numbers for audio and for video, the
 * RTP and RTCP ports, the receiver IP and the audio and video payload types. Each value is set and
 * read through plain accessors. The Parcelable contract is met by Java serialization:
 * writeToParcel writes the whole object with writeSerializable, and CREATOR reads it back with
 * readSerializable and a cast. Every field type must therefore stay serializable. No
 * serialVersionUID is declared, so Java derives one from the class structure, and the writer and
 * reader must load the same class definition.
 */
package com.valvirex.shared.apshare;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * APServer Params
 */
public class APServerParam implements Parcelable, Serializable {
    /**
     * Audio RTP ReceiverChannel
     */
    private int receiverAudioRtpChannel;
    /**
     * Audio RTCP ReceiverChannel
     */
    private int receiverAudioRtcpChannel;
    /**
     * Video RTP ReceiverChannel
     */
    private int receiverVideoRtpChannel;
    /**
     * Video RTCP ReceiverChannel
     */
    private int receiverVideoRtcpChannel;

    /**
     * rtp port
     */
    private int receiverRtpPort;
    /**
     * rtcp port
     */
    private int receiverRtcpPort;

    /**
     * Receiver IP
     */
    private String receiverIP;

    /**
     * Audio payload type
     */
    private int receiverAudioPayload;
    /**
     * Video payload type
     */
    private int receiverVideoPayload;

    /**
     * All int fields start at 0 and receiverIP starts null until the setters run.
     */
    public APServerParam() {

    }
    public int getReceiverAudioPayload() {
        return receiverAudioPayload;
    }

    public int getReceiverAudioRtcpChannel() {
        return receiverAudioRtcpChannel;
    }

    public int getReceiverAudioRtpChannel() {
        return receiverAudioRtpChannel;
    }

    public String getReceiverIP() {
        return receiverIP;
    }

    public int getReceiverRtcpPort() {
        return receiverRtcpPort;
    }

    public int getReceiverRtpPort() {
        return receiverRtpPort;
    }

    public int getReceiverVideoPayload() {
        return receiverVideoPayload;
    }

    public int getReceiverVideoRtcpChannel() {
        return receiverVideoRtcpChannel;
    }

    public int getReceiverVideoRtpChannel() {
        return receiverVideoRtpChannel;
    }

    public void setReceiverAudioPayload(int receiverAudioPayload) {
        this.receiverAudioPayload = receiverAudioPayload;
    }

    public void setReceiverAudioRtcpChannel(int receiverAudioRtcpChannel) {
        this.receiverAudioRtcpChannel = receiverAudioRtcpChannel;
    }

    public void setReceiverAudioRtpChannel(int receiverAudioRtpChannel) {
        this.receiverAudioRtpChannel = receiverAudioRtpChannel;
    }

    public void setReceiverIP(String receiverIP) {
        this.receiverIP = receiverIP;
    }

    public void setReceiverRtcpPort(int receiverRtcpPort) {
        this.receiverRtcpPort = receiverRtcpPort;
    }

    public void setReceiverRtpPort(int receiverRtpPort) {
        this.receiverRtpPort = receiverRtpPort;
    }

    public void setReceiverVideoPayload(int receiverVideoPayload) {
        this.receiverVideoPayload = receiverVideoPayload;
    }

    public void setReceiverVideoRtcpChannel(int receiverVideoRtcpChannel) {
        this.receiverVideoRtcpChannel = receiverVideoRtcpChannel;
    }

    public void setReceiverVideoRtpChannel(int receiverVideoRtpChannel) {
        this.receiverVideoRtpChannel = receiverVideoRtpChannel;
    }


    /**
     * parcel implementation
     */
    public static final Creator<APServerParam> CREATOR = new Creator<APServerParam>() {
        // Reads one serialized object and casts it. A parcel that holds another type fails here
        // with a ClassCastException.
        public APServerParam createFromParcel(Parcel in) {
            return (APServerParam) in.readSerializable();
        }

        // Returns an array of the given size filled with nulls, as the Parcelable array contract
        // expects.
        public APServerParam[] newArray(int size) {
            return new APServerParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are ignored, and the full object is written as one serialized block.
        dest.writeSerializable(this);
    }

}
