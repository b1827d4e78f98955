/*
 * Provides one shared fallback for server-received acknowledgements that could not be decoded,
 * reporting UNKNOWN for both result and roomType.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.CrAbstractUnrecognizedSocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.SocketMessageServerReceivedProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

/**
 * As a Kotlin object, every unrecognized acknowledgement is this same instance, so an identity
 * comparison identifies it.
 */
object UnrecognizedSocketInboundMessageServerReceivedPacketData
    : CrAbstractUnrecognizedSocketInboundMessageServerReceivedPacketData(),
    SocketInboundMessageServerReceivedPacketData {
    override val result = SocketMessageServerReceivedProtocol.Result.UNKNOWN
    override val roomType = RoomType.UNKNOWN
}
