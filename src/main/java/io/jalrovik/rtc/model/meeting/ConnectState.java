/*
 * Serializable connection snapshot: an enable flag, an IP address, an integer code and network
 * type, and a reason string, all public and printed by toString.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class ConnectState implements Serializable {
    public boolean enable;
    public String ipAddress;
    public int code;
    public int networkType;
    public String reason;

    @Override
    public String toString() {
        return "ConnectState{" +
                "enable=" + enable +
                ", ipAddress='" + ipAddress + '\'' +
                ", code=" + code +
                ", networkType=" + networkType +
                ", reason='" + reason + '\'' +
                '}';
    }
}
