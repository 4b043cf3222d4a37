/*
 * Holds three flags from a host check: whether the user is host, whether the conference is a big
 * one, and the noCtrPwd flag. Serializable lets it be passed around whole.
 */
package io.jalrovik.rtc.model.http;

import java.io.Serializable;

public class HostResponse implements Serializable {
    private boolean isHost;
    private boolean isBigConf;
    private boolean noCtrPwd;

    public boolean isBigConf() {
        return isBigConf;
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isNoCtrPwd() {
        return noCtrPwd;
    }

    public void setBigConf(boolean bigConf) {
        isBigConf = bigConf;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setNoCtrPwd(boolean noCtrPwd) {
        this.noCtrPwd = noCtrPwd;
    }
}
