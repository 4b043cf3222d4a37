/*
 * Start-share reply describing the receiving side: its IP, RTP and RTCP ports, and payload plus
 * RTP/RTCP channel numbers for video and for audio. It only stores values; the no-arg constructor
 * sets no type, leaves the ints at 0 and receiverIP null, and every value comes through the
 * setters.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseResponse;

public class StartApShareResponse extends BaseResponse{
    private String receiverIP;

    /**
     * One RTP and one RTCP port serve video and audio alike; only payloads and channels are split
     * per medium.
     */
    private int receiverRtpPort;
    private int receiverRtcpPort;

    /**
     * Video values have no Video prefix here, unlike APServerParam, so copying into that class
     * maps receiverPayload to receiverVideoPayload and likewise for both channels.
     */
    private int receiverPayload;
    private int receiverRtpChannel;
    private int receiverRtcpChannel;

    private int receiverAudioPayload;
    private int receiverAudioRtpChannel;
    private int receiverAudioRtcpChannel;

    /**
     * Unlike StopApShareResponse, this leaves type untouched, so it keeps whatever BaseResponse
     * gives it rather than DOCK_DT_START_SHARE_RESPONSE.
     */
    public StartApShareResponse() {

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

    public int getReceiverPayload() {
        return receiverPayload;
    }

    public int getReceiverRtcpChannel() {
        return receiverRtcpChannel;
    }

    public int getReceiverRtcpPort() {
        return receiverRtcpPort;
    }

    public int getReceiverRtpChannel() {
        return receiverRtpChannel;
    }

    public int getReceiverRtpPort() {
        return receiverRtpPort;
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

    public void setReceiverPayload(int receiverPayload) {
        this.receiverPayload = receiverPayload;
    }

    public void setReceiverRtcpChannel(int receiverRtcpChannel) {
        this.receiverRtcpChannel = receiverRtcpChannel;
    }

    public void setReceiverRtcpPort(int receiverRtcpPort) {
        this.receiverRtcpPort = receiverRtcpPort;
    }

    public void setReceiverRtpChannel(int receiverRtpChannel) {
        this.receiverRtpChannel = receiverRtpChannel;
    }

    public void setReceiverRtpPort(int receiverRtpPort) {
        this.receiverRtpPort = receiverRtpPort;
    }
}
