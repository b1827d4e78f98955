/*
 * Base protocol handler that forwards socket connection events to a collection of message
 * listeners and supplies one protocol processor per instance. Each session-taking callback for
 * close, remote close, connect failure, connected and connecting calls its no-argument form, which
 * then notifies the listeners. A subclass that overrides a no-argument form therefore changes both
 * paths. Connect errors and invalid-server events go straight to the listeners, without the
 * session. Received messages are ignored unless a subclass overrides onMessageReceived.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.handlers;

import com.ralnebex.inno.lovestar.client.common.protocol.json.XmlProtocolFactory;
import com.ralnebex.inno.lovestar.client.core.connection.IoSession;
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandler;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.MessageListenerCollectionDef;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.SocketConnectionEventListener;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.SocketConnectionEventListenerAdapter;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolProcessor;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

public abstract class AbstractProtocolHandler extends SocketConnectionEventListenerAdapter
    implements ProtocolHandler {

    /**
     * Built per handler by the toolbox creator; addMessageListener adds to it, and every forwarded
     * event fans out through it.
     */
    private final MessageListenerCollectionDef listeners =
        Toolbox.getInstance().getCreator().createMessageListenerCollection();
    /**
     * Each handler builds its own processor at construction, and getProtocolProcessor returns that
     * same instance on every call.
     */
    private final ProtocolProcessor processor = new XmlProtocolFactory().getProtocolProcessor();

    protected AbstractProtocolHandler() {
        super();
    }

    @Override
    public void addMessageListener(SocketConnectionEventListener listener) {
        listeners.addListener(listener);
    }

    /**
     * Returns the field itself, so callers act on the registered listeners directly.
     */
    public MessageListenerCollectionDef getListeners() {
        return listeners;
    }

    @Override
    public ProtocolProcessor getProtocolProcessor() {
        return processor;
    }

    @Override
    public void onClose(IoSession session) {
        onClose();
    }

    @Override
    public void onClose() {
        listeners.onClose();
    }

    @Override
    public void onClosedByRemote(IoSession session) {
        onClosedByRemote();
    }

    @Override
    public void onClosedByRemote() {
        listeners.onClosedByRemote();
    }

    @Override
    public void onConnectError(IoSession session, String errorMessage, int errorCode) {
        // Only the message and code are passed on; this path skips the no-argument overloads.
        listeners.onConnectError(errorMessage, errorCode);
    }

    @Override
    public void onConnectFailed(IoSession session) {
        onConnectFailed();
    }

    @Override
    public void onConnectFailed() {
        listeners.onConnectFailed();
    }

    @Override
    public void onConnected(IoSession session) {
        onConnected();
    }

    @Override
    public void onConnected() {
        listeners.onConnected();
    }

    @Override
    public void onConnecting(IoSession session) {
        onConnecting();
    }

    @Override
    public void onConnecting() {
        listeners.onConnecting();
    }

    @Override
    public void onInvalidServer(IoSession session, String clientIp) {
        listeners.onInvalidServer(clientIp);
    }

    @Override
    public void onMessageReceived(IoSession session, Object object) {
    }
}
