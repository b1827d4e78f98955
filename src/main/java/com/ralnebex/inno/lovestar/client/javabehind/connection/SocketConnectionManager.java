/*
 * Drives the client's socket connection. It holds the server list and a map of servers recently
 * reported invalid, filters the servers on each connect, and reacts to connection and auth events
 * through two listeners registered in the constructor. connect needs a network, a non-empty token
 * and at least one server, and reconnect closes the socket before connecting. After a remote
 * close, a failed connect or a server-side auth exception, it connects again at once, or after 2
 * seconds when the last attempt began less than 2 seconds earlier. An explicit connect or a
 * network loss cancels a pending delayed connect. A duplicate-login close empties the server list,
 * so every later connect stops at the empty-server check.
 */
package com.ralnebex.inno.lovestar.client.javabehind.connection;

import com.google.common.collect.ImmutableList;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundDisconnectPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerSocketErrorType;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.SocketAuthErrorType;
import com.ralnebex.inno.lovestar.client.common.event.listener.def.BaseMessageListener;
import com.ralnebex.inno.lovestar.client.common.util.MoreCollections;
import com.ralnebex.inno.lovestar.client.core.connection.Connection;
import com.ralnebex.inno.lovestar.client.core.connection.NetworkStateManager;
import com.ralnebex.inno.lovestar.client.core.connection.ServerAddress;
import com.ralnebex.inno.lovestar.client.core.connection.SockLog;
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo;
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandlers;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.SocketConnectionEventListenerAdapter;
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SocketConnectionManager {
    /**
     * Invalid marks older than this are pruned in getAvailableServerAddresses, and the server
     * becomes eligible again.
     */
    private static final long INVALID_SERVER_RETRY_INTERVAL = 5L * 60L * 1000L; // 5 minutes
    private static final long DELAY_CONNECT_MILLIS = 2000L;
    private final Collection<SocketServerInfo> servers = Collections.synchronizedCollection(new ArrayList<>());
    private final Map<String, Long> invalidServers = Collections.synchronizedMap(new HashMap<>());
    /**
     * Shared by every pending delayed runnable. connect and networkDisconnected set it,
     * performDelayConnection clears it, and the runnable reads it when it fires.
     */
    private volatile boolean delayConnectionCancelled = false;
    /**
     * Start of the latest attempt, recorded in onConnecting and compared in
     * maybePerformDelayConnection.
     */
    private long lastConnectTime = 0L;

    public SocketConnectionManager() {
        ProtocolHandlers.globalHandler().addMessageListener(new MessageListenerImpl());
        MessageListenerManager.getInstance().register(new AuthMessageListenerImpl());
    }

    public void close() {
        Connection.get().close();
    }

    public void connect() {
        if (NetworkStateManager.get().isNetworkDisconnected()) {
            SockLog.warn("Network is not available");
            return;
        }
        if (Strings.isNullOrEmpty(LbClientSettings.get().getToken())) {
            SockLog.error("No token available, aborting connection");
            return;
        }
        if (servers.isEmpty()) {
            SockLog.error("No server available!");
            return;
        }
        // Cancels any pending delayed connect so that it cannot start a second attempt after this
        // one.
        delayConnectionCancelled = true;
        Collection<ServerAddress> serverList = getAvailableServerAddresses();
        Connection.get().connect(ImmutableList.copyOf(serverList));
        fireDoConnect();
    }

    public void dataConnected() {
        // A new data network clears the invalid marks, which makes every server eligible before
        // reconnecting.
        invalidServers.clear();
        reconnect();
    }

    public void networkDisconnected() {
        delayConnectionCancelled = true;
        close();
    }

    public void reconnect() {
        if (NetworkStateManager.get().isNetworkDisconnected()) {
            SockLog.warn("Network is not available");
            return;
        }
        SockLog.log("Close current socket for reconnection");
        close();
        connect();
    }

    public void setConnectionList(List<SocketServerInfo> aServers) {
        // A null or empty list leaves the current servers in place.
        if (MoreCollections.nullOrEmpty(aServers)) {
            SockLog.warn("Setting the servers to null or empty list");
            return;
        }
        servers.clear();
        // The HashSet drops duplicates, as judged by SocketServerInfo's equals and hashCode, and
        // does not keep the input order.
        servers.addAll(new HashSet<>(aServers));
    }

    public void wifiConnected() {
        invalidServers.clear();
        reconnect();
    }

    private void fireConnectError(String message, int code) {
        MessageListenerManager.getInstance().fire(listener -> listener.onConnectError(message, code));
    }

    private void fireDisconnected() {
        MessageListenerManager.getInstance().fire(BaseMessageListener::onConnectedFailure);
    }

    private void fireDoConnect() {
        MessageListenerManager.getInstance().fire(BaseMessageListener::onDoConnect);
    }

    /**
     * Checks each server against the unexpired invalid marks and leaves it out when a mark's key
     * contains its host. For example, a server marked 4 minutes ago is skipped, while a mark 6
     * minutes old is removed and the server is kept. When every server is filtered out, all
     * servers are returned, so the result is empty only when servers is.
     */
    private Collection<ServerAddress> getAvailableServerAddresses() {
        Collection<ServerAddress> serverList = new ArrayList<>();
        // Iterating a synchronized collection requires holding its lock. The locks are always
        // taken in the same order, servers and then invalidServers.
        synchronized (servers) {
            for (SocketServerInfo server : servers) {
                boolean valid = true;
                long now = System.currentTimeMillis();
                synchronized (invalidServers) {
                    Iterator<Map.Entry<String, Long>> it = invalidServers.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        if (entry.getValue() + INVALID_SERVER_RETRY_INTERVAL < now) {
                            it.remove();
                            continue;
                        }
                        if (entry.getKey().contains(server.getHost())) {
                            valid = false;
                        }
                    }
                }
                if (valid) {
                    serverList.add(new ServerAddress(server.getHost(), server.getPort()));
                }
            }
            if (serverList.isEmpty()) {
                for (SocketServerInfo server : servers) {
                    serverList.add(new ServerAddress(server.getHost(), server.getPort()));
                }
            }
        }
        return serverList;
    }

    private void maybePerformDelayConnection() {
        SockLog.log("maybePerformDelayConnection");
        if (NetworkStateManager.get().isNetworkDisconnected()) {
            // Network is not available, do not connect
            return;
        }
        // For example, with an attempt started at 10,000 ms and a failure at 11,200 ms, 1,200 is
        // below 2,000, so the next connect waits a full 2,000 ms. A failure at 12,500 ms
        // reconnects at once.
        if (System.currentTimeMillis() - lastConnectTime < DELAY_CONNECT_MILLIS) {
            performDelayConnection(DELAY_CONNECT_MILLIS);
        } else {
            connect();
        }
    }

    private void performDelayConnection(long millis) {
        SockLog.log("performDelayConnection");
        // Clearing the flag lets this runnable, and any earlier one still pending, run unless
        // connect or networkDisconnected sets it again first.
        delayConnectionCancelled = false;
        UIThread.delayExecute(new Runnable() {
            @Override
            public void run() {
                SockLog.log("delayed connection started");
                if (delayConnectionCancelled) {
                    SockLog.log("Delayed connection cancelled");
                    return;
                }
                connect();
            }
        }, millis);
    }

    public class MessageListenerImpl extends SocketConnectionEventListenerAdapter {
        @Override
        public void onClose() {
            fireDisconnected();
        }

        @Override
        public void onClosedByRemote() {
            maybePerformDelayConnection();
        }

        @Override
        public void onConnectError(String message, int code) {
            fireConnectError(message, code);
        }

        @Override
        public void onConnectFailed() {
            maybePerformDelayConnection();
        }

        @Override
        public void onConnected() {
            // The client init packet is the first thing sent on every new connection.
            AbstractSocketOutboundPacket out = Toolbox.getInstance().getCreator().createClientInitPacket();
            Connection.get().send(out);
        }

        @Override
        public void onConnecting() {
            lastConnectTime = System.currentTimeMillis();
        }

        @Override
        public void onInvalidServer(String server) {
            // The key is whatever string the connection layer reports, stamped with the time of
            // the report for expiry.
            invalidServers.put(server, System.currentTimeMillis());
        }
    }

    public class AuthMessageListenerImpl extends EmptyMessageListener {
        @Override
        public void onServerSocketClosed(SocketInboundDisconnectPacketData data) {
            // Only a repeat-login close changes state here. Other close types leave reconnection
            // to the socket events.
            if (data.getErrorType() == ServerSocketErrorType.REPEAT_LOGIN) {
                // another device is connected, so do not reconnect
                SockLog.error("Duplicate login, clearing servers, will not reconnect");
                servers.clear();
            }
        }

        @Override
        public void onSocketAuthError(SocketAuthErrorType authErrorType) {
            // Only a server exception leads to a retry. Other auth errors leave the connection as
            // it is.
            if (authErrorType == SocketAuthErrorType.SERVER_EXCEPTION) {
                maybePerformDelayConnection();
            }
        }
    }
}
