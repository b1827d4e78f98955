/*
 * Keeps one process-wide list of socket server entries that fillServerList replaces wholesale and
 * getSocketServerList exposes as a read-only view.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket

import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

object SocketServerInfoContainer {
    private val list: MutableList<SocketServerInfo> = CopyOnWriteArrayList()
    @JvmStatic
    @Synchronized
    fun getSocketServerList(): List<SocketServerInfo> {
        // The returned wrapper is a live view, so later fillServerList calls show through it.
        return Collections.unmodifiableList(list)
    }

    @Synchronized
    fun fillServerList(serverList: List<SocketServerInfo>) {
        list.clear()
        list.addAll(serverList)
    }
}
