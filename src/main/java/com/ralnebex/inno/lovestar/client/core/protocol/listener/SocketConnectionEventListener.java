package com.ralnebex.inno.lovestar.client.core.protocol.listener;

import java.util.EventListener;

/**
 * The listener for socket connection changes.
 */
public interface SocketConnectionEventListener extends EventListener {

    void onClose();

    void onClosedByRemote();

    /**
     * Carries the error text and code; onConnectFailed carries neither.
     */
    void onConnectError(String errorMessage, int errorCode);

    void onConnectFailed();

    void onConnected();

    /**
     * This method is called when the client starts connecting the socket.
     */
    void onConnecting();

    void onInvalidServer(String message);

}
