/*
 * Start-share request describing the sending side: its IP, RTP and RTCP ports, video and audio
 * payload numbers, their RTP/RTCP channel numbers, and an SRTP flag. One constructor uses a single
 * port for both RTP and RTCP and keeps the default channels; the other takes video channels and
 * ports separately. Both set the type to DOCK_DT_START_SHARE_REQUEST and srtpEnable to false, and
 * leave the video payload and audio values at the same defaults.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

public class StartApShareParams extends BaseParams{
    /**
     * Default is a single space; both constructors overwrite it with the ip argument.
     */
    private String senderIP = " ";//本地ip

    private int senderRtpPort;
    private int senderRtcpPort;

    /**
     * The payload and audio defaults here are assigned again in the five-argument constructor, so
     * changing one here does not reach objects built that way unless it is changed there too.
     */
    private int senderPayload = 106;
    /**
     * Video channels default to 10000 and 10001 and audio channels follow at 10002 and 10003, so
     * the four defaults never collide.
     */
    private int senderRtpChannel = 10000;
    private int senderRtcpChannel = 10001;
    private int senderAudioPayload = 99;
    private int senderAudioRtpChannel = 10002;
    private int senderAudioRtcpChannel = 10003;
    /**
     * No initialiser; both constructors set it false explicitly.
     */
    private boolean srtpEnable;

    public StartApShareParams(String ip, int port){
        type = StreamCode.DOCK_DT_START_SHARE_REQUEST;
        srtpEnable = false;
        this.senderIP = ip;
        // RTP and RTCP share one port here: passing 5000 sets both senderRtcpPort and
        // senderRtpPort to 5000.
        senderRtcpPort = port;
        senderRtpPort = port;
    }

    /**
     * Arguments come as RTCP channel, RTCP port, RTP channel, RTP port, so (ip, 10001, 5001,
     * 10000, 5000) keeps the default channel pair with RTCP on 5001 and RTP on 5000.
     */
    public StartApShareParams(String ip, int senderRtcpChannel, int senderRtcpPort,
                              int senderRtpChannel, int senderRtpPort) {
        type = StreamCode.DOCK_DT_START_SHARE_REQUEST;
        this.senderIP = ip;
        this.senderAudioPayload = 99;
        this.senderAudioRtcpChannel = 10003;
        this.senderAudioRtpChannel = 10002;
        this.senderPayload = 106;
        this.senderRtcpChannel = senderRtcpChannel;
        this.senderRtcpPort = senderRtcpPort;
        this.senderRtpChannel = senderRtpChannel;
        this.senderRtpPort = senderRtpPort;
        this.srtpEnable = false;
    }
    public int getSenderAudioPayload() {
        return senderAudioPayload;
    }

    public int getSenderAudioRtcpChannel() {
        return senderAudioRtcpChannel;
    }

    public int getSenderAudioRtpChannel() {
        return senderAudioRtpChannel;
    }

    public String getSenderIP() {
        return senderIP;
    }

    public int getSenderPayload() {
        return senderPayload;
    }

    public int getSenderRtcpChannel() {
        return senderRtcpChannel;
    }

    public int getSenderRtcpPort() {
        return senderRtcpPort;
    }

    public int getSenderRtpChannel() {
        return senderRtpChannel;
    }

    public int getSenderRtpPort() {
        return senderRtpPort;
    }

    public boolean isSrtpEnable() {
        return srtpEnable;
    }

    public void setSenderAudioPayload(int senderAudioPayload) {
        this.senderAudioPayload = senderAudioPayload;
    }

    public void setSenderAudioRtcpChannel(int senderAudioRtcpChannel) {
        this.senderAudioRtcpChannel = senderAudioRtcpChannel;
    }

    public void setSenderAudioRtpChannel(int senderAudioRtpChannel) {
        this.senderAudioRtpChannel = senderAudioRtpChannel;
    }

    public void setSenderIP(String senderIP) {
        this.senderIP = senderIP;
    }

    public void setSenderPayload(int senderPayload) {
        this.senderPayload = senderPayload;
    }

    public void setSenderRtcpChannel(int senderRtcpChannel) {
        this.senderRtcpChannel = senderRtcpChannel;
    }

    public void setSenderRtcpPort(int senderRtcpPort) {
        this.senderRtcpPort = senderRtcpPort;
    }

    public void setSenderRtpChannel(int senderRtpChannel) {
        this.senderRtpChannel = senderRtpChannel;
    }

    public void setSenderRtpPort(int senderRtpPort) {
        this.senderRtpPort = senderRtpPort;
    }

    public void setSrtpEnable(boolean srtpEnable) {
        this.srtpEnable = srtpEnable;
    }
}
