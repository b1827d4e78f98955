/*
 * Declares socket callbacks for chat messages and user status. They cover clearing and removing
 * messages, start and stop of input, server receipt of a message, and a single user status or a
 * list of them. It extends SocketEventListener and offers seven onPacketReceived overloads, picked
 * by the argument's static type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.SocketInboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.SocketInboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusPacketData

interface LbSocketEventListener : SocketEventListener {

    /**
     * SocketInboundClearMessagesPacketData comes from the api socket model package, unlike the
     * other six packets here, so it is a type distinct from those in the javabehind inbound chat
     * packages.
     */
    fun onPacketReceived(data: SocketInboundClearMessagesPacketData)

    fun onPacketReceived(data: SocketInboundStartInputPacketData)

    fun onPacketReceived(data: SocketInboundStopInputPacketData)

    /**
     * ChatEventListener.onSocketInboundPacketReceived also accepts this packet type, so a sender
     * holding it can deliver it to either interface.
     */
    fun onPacketReceived(data: SocketInboundMessageServerReceivedPacketData)

    fun onPacketReceived(data: SocketInboundRemoveMessagePacketData)

    fun onPacketReceived(data: SocketInboundUserStatusListPacketData)

    fun onPacketReceived(data: SocketInboundUserStatusPacketData)
}
