/*
 * Combines receiving socket connection events with the IoHandler role, accepts extra
 * SocketConnectionEventListener registrations and exposes the handler's ProtocolProcessor.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.handler

import com.ralnebex.inno.lovestar.client.core.connection.IoHandler
import com.ralnebex.inno.lovestar.client.core.protocol.listener.SocketConnectionEventListener
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolProcessor

interface ProtocolHandler : SocketConnectionEventListener, IoHandler {

    fun addMessageListener(messageListener: SocketConnectionEventListener)
    fun getProtocolProcessor(): ProtocolProcessor

}
