/*
 * Chooses a start-input parser by the "rmtp" room type. Private chat goes to the private chat
 * parser, and every other room type gets the UnrecognizedSocketInboundStartInputPacketData object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.input.start

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.SocketInboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.UnrecognizedSocketInboundStartInputPacketData

object SocketInboundStartInputPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundStartInputPacketData {
        // A missing "rmtp" is read as the not-set value and mapped by RoomType.from. Any result
        // other than PRIVATE_CHAT falls into else.
        val roomType = RoomType.from(getIntegerOrNotSet(jsonObject, "rmtp"))
        return when (roomType) {
            RoomType.PRIVATE_CHAT -> SocketInboundPrivateChatStartInputPacketDataParser.parse(jsonObject)
            else -> UnrecognizedSocketInboundStartInputPacketData
        }
    }
}
