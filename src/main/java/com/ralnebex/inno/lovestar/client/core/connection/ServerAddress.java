/*
 * Immutable host and port pair for dialing a socket server; toString joins them, e.g. host "chat"
 * with port 5222 gives "chat:5222".
 */
package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * A socket server to dial: host name and port.
 */
public final class ServerAddress {

    private final String host;
    private final int port;

    public ServerAddress(final String host, final int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
