/*
 * Maps a message-read notice into SocketInboundSetMessageReadPacketData, renaming wire fields on
 * the way. msuid becomes senderUid, referid becomes roomId, uuid stays uuid, rmtp goes through
 * RoomType.from, and cnt becomes messageReadCount.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData

/**
 * 告知消息已读
 *
 */
object SocketInboundSetMessageReadPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundSetMessageReadPacketData {
        val messageServerId = jsonObject.getLongOrNotSet("msuid")
        val messageSourceId = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val referenceId = jsonObject.getLongOrNotSet("referid")
        val roomType = RoomType.from(jsonObject.getIntegerOrNotSet("rmtp"))
        // A missing cnt defaults to 1, so a packet without a count is treated as one message read.
        val messageCount = jsonObject.getIntegerOrDefault("cnt", 1)

        // The local named messageServerId holds msuid and is passed as senderUid.
        return SocketInboundSetMessageReadPacketData(
            senderUid = messageServerId,
            roomId = referenceId,
            roomType = roomType,
            uuid = messageSourceId,
            messageReadCount = messageCount
        )
    }
}
