/*
 * Gives empty bodies for SocketListener callbacks, so subclasses override only those they need.
 * onInvalidServer has no body here, so each concrete subclass must still provide it.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * {@link SocketListener}适配器
 */
public abstract class SocketListenerAdapter implements SocketListener {
    @Override
    public void onClosed(NioSocket socket) {

    }

    @Override
    public void onClosedByRemote(NioSocket socket) {

    }

    @Override
    public void onConnectError(String detail, int actionWhenError) {

    }

    @Override
    public void onConnectFailed(NioSocket socket) {

    }

    @Override
    public void onConnected(NioSocket socket) {

    }

    @Override
    public void onConnecting(NioSocket socket) {

    }

    @Override
    public void onData(NioSocket socket, byte[] data) {

    }

    @Override
    public void onText(NioSocket socket, String text) {

    }
}
