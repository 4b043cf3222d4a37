/*
 * Mutable holder for socket connection settings: a URI and Proxy pair for the TCP speed
 * connection, another pair for the default connection, plus a device type, user id and capability
 * array. Nothing is validated, so any field may be null or zero until its setter is called.
 * `toString` prints every field, with the array expanded element by element.
 */
package io.jalrovik.rtc.internal.socket;

import java.net.Proxy;
import java.net.URI;
import java.util.Arrays;

public class SocketUri {

    /**
     * Endpoint and proxy for the TCP speed connection, set independently of the default pair
     * below.
     */
    private URI tcpSpeedUri;
    private Proxy tcpSpeedProxy;
    /**
     * Endpoint and proxy for the default connection.
     */
    private URI defaultUri;
    private Proxy defaultProxy;

    private int deviceType;
    private long userId;

    /**
     * Stored by reference: later changes to the array passed in are visible through getCapability,
     * and callers can modify the stored array through the returned one.
     */
    private int[] capability;

    public void setDefaultUri(URI defaultUri) {
        this.defaultUri = defaultUri;
    }

    public void setTcpSpeedUri(URI tcpSpeedUri) {
        this.tcpSpeedUri = tcpSpeedUri;
    }

    public URI getDefaultUri() {
        return defaultUri;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public Proxy getTcpSpeedProxy() {
        return tcpSpeedProxy;
    }

    public URI getTcpSpeedUri() {
        return tcpSpeedUri;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, for example [1, 2], and prints "null" for an unset
        // array.
        return "SocketUri{" +
                "tcpSpeedUri=" + tcpSpeedUri +
                ", tcpSpeedProxy=" + tcpSpeedProxy +
                ", defaultUri=" + defaultUri +
                ", defaultProxy=" + defaultProxy +
                ", deviceType=" + deviceType +
                ", userId=" + userId +
                ", capability=" + Arrays.toString(capability) +
                '}';
    }

    public void setDefaultProxy(Proxy defaultProxy) {
        this.defaultProxy = defaultProxy;
    }

    public void setTcpSpeedProxy(Proxy tcpSpeedProxy) {
        this.tcpSpeedProxy = tcpSpeedProxy;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public Proxy getDefaultProxy() {
        return defaultProxy;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int[] getCapability() {
        return capability;
    }

    public void setCapability(int[] capability) {
        this.capability = capability;
    }
}
