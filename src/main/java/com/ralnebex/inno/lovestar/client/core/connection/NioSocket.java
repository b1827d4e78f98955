/*
 * Socket contract: connect given a collection of server addresses, write raw bytes, and close.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

import com.google.common.collect.ImmutableCollection;

/**
 * <p>Socket接口，直接与服务器交互
 */
public interface NioSocket {
    void close();

    void connect(ImmutableCollection<ServerAddress> addresses);

    void write(byte[] data);
}
