/*
 * Wraps the socket that Toolbox creates and tracks its own NOT_STARTED, CONNECTING or CONNECTED
 * state around it. Calls are passed to the inner socket, and its events come back through
 * InnerSocketListener. That listener updates the state and forwards each event to the caller's
 * listener, with this SmartSocket in place of the inner one. connect proceeds only from
 * NOT_STARTED. close, a remote close or a failed connect return the state to NOT_STARTED, so a
 * later connect can go ahead.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableCollection;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

public class SmartSocket implements NioSocket {

    private enum State {
        /**
         * Socket has not started.
         */
        NOT_STARTED,

        /**
         * Connecting.
         */
        CONNECTING,

        /**
         * Connected.
         */
        CONNECTED;
    }

    /**
     * Receives the inner socket's callbacks, where the socket argument is the inner socket. The
     * events it forwards carry this SmartSocket instead.
     */
    private class InnerSocketListener implements SocketListener {

        @Override
        public void onClosed(NioSocket socket) {
            // Closes the inner socket before reporting the close outward, as onConnectFailed does
            // too.
            socket.close();
            notifyClosed();
        }

        @Override
        public void onClosedByRemote(NioSocket socket) {
            notifyClosedByRemote();
        }

        @Override
        public void onConnectError(String detail, int actionWhenError) {
            notifyConnectError(detail, actionWhenError);
        }

        @Override
        public void onConnectFailed(NioSocket socket) {
            socket.close();
            notifyConnectFailed();
        }

        @Override
        public void onConnected(NioSocket socket) {
            notifyConnected();
        }

        @Override
        public void onConnecting(NioSocket socket) {
            notifyConnecting();
        }

        @Override
        public void onData(NioSocket socket, byte[] data) {
            notifyDataReceived(data);
        }

        @Override
        public void onInvalidServer(NioSocket socket, String domain) {
            notifyInvalidServer(domain);
        }

        @Override
        public void onText(NioSocket socket, String text) {
            notifyTextReceived(text);
        }
    }

    private final SocketListener listener;
    private final NioSocket socket;
    /**
     * volatile, so a state written by one thread is seen by the next connect or setState on
     * another.
     */
    private volatile State state = State.NOT_STARTED;

    public SmartSocket(SocketListener listener) {
        super();
        this.listener = Preconditions.checkNotNull(listener);
        // 初始化
        this.socket = Toolbox.getInstance().createSocket(new InnerSocketListener());
    }

    @Override
    public void close() {
        setState(State.NOT_STARTED);
        close(this.socket);
    }

    @Override
    public void connect(ImmutableCollection<ServerAddress> addresses) {
        // A second connect while CONNECTING or CONNECTED is logged and ignored.
        if (this.state != State.NOT_STARTED) {
            SockLog.log("SmartSocket is connecting or connected");
            return;
        }

        // The state is set before connecting, so callbacks from the inner socket and any repeated
        // connect see CONNECTING.
        setState(State.CONNECTING);
        // 建立连接
        this.socket.connect(addresses);
    }

    @Override
    public void write(byte[] data) {
        this.socket.write(data);
    }

    private void close(NioSocket socket) {
        if (socket != null) {
            socket.close();
        }
    }

    private void notifyClosed() {
        setState(State.NOT_STARTED);
        this.listener.onClosed(this);
    }

    private void notifyClosedByRemote() {
        setState(State.NOT_STARTED);
        this.listener.onClosedByRemote(this);
    }

    /**
     * Leaves the state unchanged; only close, onClosed, onClosedByRemote and onConnectFailed reset
     * it to NOT_STARTED.
     */
    private void notifyConnectError(String detail, int actionWhenError) {
        this.listener.onConnectError(detail, actionWhenError);
    }

    private void notifyConnectFailed() {
        setState(State.NOT_STARTED);
        this.listener.onConnectFailed(this);
    }

    private void notifyConnected() {
        setState(State.CONNECTED);
        this.listener.onConnected(this);
    }

    /**
     * No state change here, because connect has already set CONNECTING.
     */
    private void notifyConnecting() {
        this.listener.onConnecting(this);
    }

    private void notifyDataReceived(byte[] data) {
        this.listener.onData(this, data);
    }

    private void notifyInvalidServer(String domain) {
        this.listener.onInvalidServer(this, domain);
    }

    private void notifyTextReceived(String text) {
        this.listener.onText(this, text);
    }

    private void setState(State state) {
        // Logs the old and new state names on every call, including repeated sets of the same
        // state.
        SockLog.log("SmartSocket is changing state from " + this.state.name() + " to " + state.name());
        this.state = state;
    }
}
