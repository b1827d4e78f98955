/*
 * Turns an inbound quit-chat-room JSON packet into a SocketQuitChatRoomResponseData. It reads the
 * room type code, the raw result code and the reason text, then maps the two codes through
 * RoomType.from and SocketQuitChatRoomProtocol.Result.from. A user id is read only for private
 * chats.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.room.SocketQuitChatRoomProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketQuitChatRoomResponseData

/**
 * 离开聊天室
 *
 */
internal object SocketInboundQuitChatRoomPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketQuitChatRoomResponseData {
        val rmtp = jsonObject.getIntegerOrNotSet("rmtp")

        val rawResult = jsonObject.getIntegerOrNotSet("r")

        val errorReason = JsonParser.getStringOrEmpty(jsonObject, "rs")

        val roomType = RoomType.from(rmtp)
        val socketQuitChatRoomResult = SocketQuitChatRoomProtocol
            .Result
            .from(rawResult)

        // This stays -1 for every room type except PRIVATE_CHAT, so any other room type yields a
        // response whose roomId is -1.
        var myUserId = -1L
        when (roomType) {
            RoomType.PRIVATE_CHAT -> {
                myUserId = jsonObject.getLongOrNotSet("msuid")
            }
            else -> {}
        }

        // The value read from msuid, or the -1 default, is what becomes roomId here.
        return SocketQuitChatRoomResponseData(
            roomId = myUserId,
            roomType = roomType,
            result = socketQuitChatRoomResult,
            reason = errorReason
        )
    }
}
