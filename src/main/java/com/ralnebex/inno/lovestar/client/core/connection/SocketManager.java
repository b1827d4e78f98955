package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * <p>Socket管理器
 */
public interface SocketManager {
    /**
     * Closes the connection.
     */
    void close();

    /**
     * Initiates the connection.
     */
    void connect();

    /**
     * Re-initiates the connection.
     */
    void reconnect();
}
