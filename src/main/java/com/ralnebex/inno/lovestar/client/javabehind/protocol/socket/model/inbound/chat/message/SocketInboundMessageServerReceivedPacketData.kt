/*
 * Describes a decoded acknowledgement that the server received a message, adding the protocol
 * result and room type; both the real implementation and the unrecognized singleton satisfy it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.CrSocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.SocketMessageServerReceivedProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

interface SocketInboundMessageServerReceivedPacketData
    : CrSocketInboundMessageServerReceivedPacketData {
    val result: SocketMessageServerReceivedProtocol.Result
    val roomType: RoomType
}
