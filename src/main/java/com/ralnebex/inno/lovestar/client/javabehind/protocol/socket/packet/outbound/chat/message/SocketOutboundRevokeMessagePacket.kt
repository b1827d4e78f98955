/*
 * Abstract base that only stores a SocketOutboundRevokeMessagePacketData payload as a public
 * property, constructible by subclasses alone.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRevokeMessagePacketData
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

abstract class SocketOutboundRevokeMessagePacket protected constructor(
    val data: SocketOutboundRevokeMessagePacketData
) : AbstractSocketOutboundPacket()
