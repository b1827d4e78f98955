/*
 * Single shared fallback stop-input payload that reports RoomType.UNKNOWN and carries no room id
 * or input type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object UnrecognizedSocketInboundStopInputPacketData : SocketInboundStopInputPacketData {
    override val roomType = RoomType.UNKNOWN
}
