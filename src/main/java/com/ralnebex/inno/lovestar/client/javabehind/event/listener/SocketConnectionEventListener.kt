/*
 * Handles a socket close in three steps, in this order: it marks the socket NotAuthorized,
 * invalidates the authentication sequence, then posts a connection-closed system event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener

import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication
import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager
import com.ralnebex.inno.lovestar.client.core.model.network.SocketStatus
import com.ralnebex.inno.lovestar.client.core.protocol.listener.SocketConnectionEventListenerAdapter

/**
 * Socket 连接事件监听器。
 */
object SocketConnectionEventListener : SocketConnectionEventListenerAdapter() {
    override fun onClose() {
        // Socket 的状态此时直接修改为 NotAuthorized
        SocketStatus.setNotAuthorized()
        // The sequence is invalidated before the close event is posted, so listeners of that event
        // see it already reset.
        Authentication.get().invalidateSequence()

        // Socket 连接断开时，发送 onSocketConnectionClosed()
        SystemEventManager.postSocketConnectionClosedEvent()
    }
}
