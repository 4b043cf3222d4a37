/*
 * Bundles the local IP, the receiver-side APServerParam and an audio on/off flag into one request;
 * the constructor sets all three and setters can replace each.
 */
package com.valvirex.android.business.apsharescreen.data.media;

public class APServerRequest {
    /**
     * Held by reference, so changes made to the passed APServerParam after construction show
     * through getServerParam.
     */
    private APServerParam apServerParam;
    private String localIP;
    private boolean isAudioEnable;


    public APServerRequest(String localIP, APServerParam apServerParam, boolean isAudioEnable) {
        this.localIP = localIP;
        this.apServerParam = apServerParam;
        this.isAudioEnable = isAudioEnable;
    }

    public String getLocalIP() {
        return localIP;
    }

    public APServerParam getServerParam() {
        return apServerParam;
    }


    public boolean isAudioEnable() {
        return isAudioEnable;
    }

    public void setAudioEnable(boolean audioEnable) {
        isAudioEnable = audioEnable;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public void setServerParam(APServerParam serverParam) {
        this.apServerParam = serverParam;
    }
}
