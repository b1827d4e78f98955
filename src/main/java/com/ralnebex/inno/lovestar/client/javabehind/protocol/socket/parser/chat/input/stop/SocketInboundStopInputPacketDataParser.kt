/*
 * Routes an inbound stop-input packet by the room type read from "rmtp". Only private-chat rooms
 * get a parsed payload; every other room type returns the shared
 * UnrecognizedSocketInboundStopInputPacketData object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.input.stop

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.UnrecognizedSocketInboundStopInputPacketData

internal object SocketInboundStopInputPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundStopInputPacketData {
        // A missing "rmtp" reaches RoomType.from as the not-set integer, so unless that value maps
        // to PRIVATE_CHAT the packet falls into the else branch.
        return when (RoomType.from(getIntegerOrNotSet(jsonObject, "rmtp"))) {
            RoomType.PRIVATE_CHAT -> SocketInboundPrivateChatStopInputPacketDataParser.parse(jsonObject)
            else -> UnrecognizedSocketInboundStopInputPacketData
        }
    }
}
