/*
 * Wraps a chat-room change set as an inbound data-changed packet whose type is fixed to
 * CHAT_ROOM_DATA_CHANGED, so the type alone tells which payload class it carries.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol

class SocketInboundChatRoomDataChangedPacketData(
    val changedData: ServerChangedChatRoomData,
) : SocketInboundDataChangedPacketData {
    override val type = SocketDataChangedProtocol.Type.CHAT_ROOM_DATA_CHANGED
}
