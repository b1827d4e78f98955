/*
 * Callbacks a NioSocket uses to report its connection lifecycle and its incoming binary or text
 * data.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * <p>{@link NioSocket}的监听器
 */
public interface SocketListener {
    void onClosed(NioSocket socket);

    void onClosedByRemote(NioSocket socket);

    /**
     * Unlike the other callbacks, it receives no socket argument.
     */
    void onConnectError(String detail, int actionWhenError);

    void onConnectFailed(NioSocket socket);

    void onConnected(NioSocket socket);

    void onConnecting(NioSocket socket);

    void onData(NioSocket socket, byte[] data);

    void onInvalidServer(NioSocket socket, String domain);

    void onText(NioSocket socket, String text);
}
