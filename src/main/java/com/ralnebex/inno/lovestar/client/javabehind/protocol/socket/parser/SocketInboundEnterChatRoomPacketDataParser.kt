/*
 * Builds SocketInboundEnterChatRoomPacketData from an enter-chat-room payload, converting the
 * "rmtp" and "r" integers into a RoomType and a protocol Result. A room id is worked out only for
 * private chats, where it depends on the current user from Me.get(). Other room types get -1.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.room.SocketEnterChatRoomProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundEnterChatRoomPacketData

object SocketInboundEnterChatRoomPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundEnterChatRoomPacketData {
        // "msuid" serves both as the sender uid and, for private chats, as one of the two
        // candidate room ids.
        val roomId = jsonObject.getLongOrNotSet("msuid")
        val roomType = jsonObject.getIntegerOrNotSet("rmtp")
        val result = jsonObject.getIntegerOrNotSet("r")
        val message = JsonParser.getStringOrEmpty(jsonObject, "rs")
        val realRoomType = RoomType.from(roomType)
        val realResult = SocketEnterChatRoomProtocol.Result.from(result)
        return SocketInboundEnterChatRoomPacketData(
                senderUid = roomId,
                roomId = parseRoomId(jsonObject, realRoomType),
                roomType = realRoomType,
                result = realResult,
                reason = message
        )
    }

    // A private room is identified by whichever of the two user ids is not the current user's.
    private fun parsePrivateChatRoomId(jsonObject: JsonObject): Long {
        val virtualRoomId = jsonObject.getLongOrNotSet("msuid")
        val realRoomId = jsonObject.getLongOrNotSet("mstuid")
        val me = Me.get()
        // For example, if Me's userId is 7, msuid is 7 and mstuid is 9, the result is 9. If mstuid
        // is 7, msuid is returned, and if both are 7 the result is 7.
        return if (me.userId != realRoomId) {
            realRoomId
        } else {
            virtualRoomId
        }
    }

    private fun parseRoomId(jsonObject: JsonObject, roomType: RoomType): Long =
            when (roomType) {
                RoomType.PRIVATE_CHAT -> parsePrivateChatRoomId(jsonObject)
                else -> -1
            }

}
