/*
 * Abstract base that only holds a SocketOutboundRemoveMessageByMyselfPacketData payload, exposed
 * as a public property; the protected constructor limits construction to subclasses.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketData
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

abstract class SocketOutboundRemoveChatMessagePacket protected constructor(
    val data: SocketOutboundRemoveMessageByMyselfPacketData
) : AbstractSocketOutboundPacket()
