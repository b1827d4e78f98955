/*
 * Declares callbacks for socket game packets. They cover the invitation (request, accept, reject),
 * matching start and end, play start and end, a status query answer and a result. It extends
 * SocketEventListener and uses only onPacketReceived overloads, nine in all, none with a body.
 * Overloads resolve by the argument's declared type at compile time, so code holding a common
 * supertype of these packets cannot reach a specific handler without first narrowing the type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameAcceptPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameMatchingEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameMatchingStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGamePlayStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRejectPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameResultPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGetGameStatusPacketData

interface GameEventListener : SocketEventListener {

    fun onPacketReceived(data: SocketInboundGameRequestPacketData)

    fun onPacketReceived(data: SocketInboundGameAcceptPacketData)

    fun onPacketReceived(data: SocketInboundGameRejectPacketData)

    fun onPacketReceived(data: SocketInboundGameMatchingStartPacketData)

    fun onPacketReceived(data: SocketInboundGameMatchingEndPacketData)

    fun onPacketReceived(data: SocketInboundGamePlayStartPacketData)

    fun onPacketReceived(data: SocketInboundGameEndPacketData)

    /**
     * The status answer arrives under the same method name as the pushes above, so it can only be
     * told apart by its packet type.
     */
    fun onPacketReceived(data: SocketInboundGetGameStatusPacketData)

    /**
     * The result is a separate type from the end packet, so an implementer that handles the end of
     * play must also override this overload to receive results.
     */
    fun onPacketReceived(data: SocketInboundGameResultPacketData)
}
