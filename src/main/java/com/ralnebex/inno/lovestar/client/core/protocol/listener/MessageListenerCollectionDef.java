/*
 * Combines the socket connection callbacks with adding and removing further listeners of the same
 * type.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.listener;

/**
 * The definition of message listener collection.
 */
public interface MessageListenerCollectionDef extends SocketConnectionEventListener {

    void addListener(SocketConnectionEventListener listener);

    void removeListener(SocketConnectionEventListener listener);

}
