/*
 * Singleton socket manager that forwards connect, reconnect and network-change events to one
 * shared SocketConnectionManager. Before connect, reconnect, wifiConnected and dataConnected, it
 * copies the current server list from SocketServerInfoContainer into that manager and skips the
 * call when the list is empty. Close and networkDisconnected are forwarded directly, without that
 * check, since they open nothing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.connection

import com.ralnebex.inno.lovestar.client.common.protocol.socket.SocketServerInfoContainer
import com.ralnebex.inno.lovestar.client.core.connection.SockLog
import com.ralnebex.inno.lovestar.client.core.connection.SocketManager
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo

object MobileSocketManager : SocketManager {
    private val connectionManager = SocketConnectionManager()

    override fun connect() {
        // Returning early on true makes connect a no-op, with only a warning logged, until server
        // infos exist.
        if (setUpServerList()) return
        connectionManager.connect()
    }

    override fun reconnect() {
        if (setUpServerList()) return
        connectionManager.reconnect()
    }

    override fun close() {
        connectionManager.close()
    }

    /**
     * Set up the server list of SocketConnectionManager.
     * @return If no server infos, return true, or false.
     */
    private fun setUpServerList(): Boolean {
        val socketServerList: List<SocketServerInfo> = SocketServerInfoContainer.getSocketServerList()
        if (socketServerList.isEmpty()) {
            SockLog.warn("No server info!")
            return true
        }
        connectionManager.setConnectionList(socketServerList)
        return false
    }

    fun networkDisconnected() {
        connectionManager.networkDisconnected()
    }

    fun wifiConnected() {
        if (setUpServerList()) return
        connectionManager.wifiConnected()
    }

    fun dataConnected() {
        if (setUpServerList()) return
        connectionManager.dataConnected()
    }

}
