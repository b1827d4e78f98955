/*
 * Implements every socket connection callback as an empty method, so subclasses override only the
 * events they need; the protected constructor keeps it from being created directly outside its
 * package.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.listener;

public class SocketConnectionEventListenerAdapter implements SocketConnectionEventListener {

    protected SocketConnectionEventListenerAdapter() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onClosedByRemote() {
    }

    @Override
    public void onConnectError(String errorMessage, int errorCode) {
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onInvalidServer(String message) {
    }

}
