/*
 * Session for the socket connection that sends an outgoing message only when the user is
 * authenticated or the message is an auth packet, writing it through the current SocketConnection.
 */
package com.ralnebex.inno.lovestar.client.javabehind.connection

import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.connection.IoSession
import com.ralnebex.inno.lovestar.client.core.connection.SockLog
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandlers

object SocketSession : IoSession(ProtocolHandlers.globalHandler()) {

    override fun doWrite(message: String) {
        val auth: Authentication = Authentication.get()
        if (auth.isAuthenticated || message.startsWith("{\"AUTH")) {
            val connection = Connection.get() as SocketConnection
            connection.writeData(message)
        } else {
            // Otherwise the message is dropped, not queued, and a connect attempt is started
            // instead.
            MobileSocketManager.connect()
            SockLog.warn("Message discarded: $message")
        }
    }
}
