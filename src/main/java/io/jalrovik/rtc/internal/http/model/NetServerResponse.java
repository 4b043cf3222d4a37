/*
 * Holds a single string field, netTestServer, with a plain getter and setter.
 */
package io.jalrovik.rtc.internal.http.model;

// 网速检查
public class NetServerResponse {

    private String netTestServer;

    public String getNetTestServer() {
        return netTestServer;
    }

    public void setNetTestServer(String netTestServer) {
        this.netTestServer = netTestServer;
    }
}
