/*
 * Mutable holder for the receiving end of a media stream: its IP, one RTP and one RTCP port, and
 * separate payload numbers and RTP/RTCP channel numbers for audio and for video. It has no logic;
 * callers fill it through setters, and APServerRequest carries it together with the local IP and
 * an audio switch.
 */
package com.valvirex.android.business.apsharescreen.data.media;

public class APServerParam {
    /**
     * Audio and video each keep their own payload and channel pair, while the RTP and RTCP ports
     * below serve both.
     */
    private int receiverAudioPayload;
    private int receiverAudioRtcpChannel;
    private int receiverAudioRtpChannel;
    private String receiverIP;

    private int receiverRtcpPort;
    private int receiverRtpPort;

    /**
     * StartApShareResponse names these same video values receiverPayload, receiverRtpChannel and
     * receiverRtcpChannel, so copying between the two classes must map the names by hand.
     */
    private int receiverVideoPayload;
    private int receiverVideoRtcpChannel;
    private int receiverVideoRtpChannel;

    /**
     * Leaves every int at 0 and receiverIP null, so any field never set reads back as 0 or null.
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
}
