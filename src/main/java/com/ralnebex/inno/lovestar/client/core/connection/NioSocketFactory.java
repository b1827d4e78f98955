/*
 * Creates a NioSocket that reports its events to the given listener.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

public interface NioSocketFactory {
    public NioSocket factory(SocketListener listener);
}
