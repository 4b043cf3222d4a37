package com.jalrovik.net.api;

/**
 * A host and port pair that a connection is made to, e.g. the local TCP speed proxy's address.
 */
public class ServerAddress {

    private final String host;

    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
