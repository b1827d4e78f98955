/*
 * Reads a one-sided message deletion packet (room type, target user, server and client message
 * ids, raw result and operation timestamp) into a SocketInboundRemoveMessageByMyselfPacketData.
 * Only the room type is mapped; the result stays a raw integer.
 * SocketInboundRemoveMessagePacketDataParser calls it when the packet's tp is REMOVE_BY_MYSELF.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessageByMyselfPacketData

/**
 * 单方面删除消息
 *
 */
internal object SocketInboundRemoveMessageByMyselfPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundRemoveMessageByMyselfPacketData {
        val roomType = RoomType.from(jsonObject.getIntegerOrNotSet("rmtp"))
        val targetUserId = jsonObject.getLongOrNotSet("referid")
        val messageServerId = jsonObject.getLongOrNotSet("mscs")
        val messageClientId = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val rawResult = jsonObject.getIntegerOrNotSet("r")
        val timestamp = jsonObject.getLongOrNotSet("oprtcs")
        // Arguments are positional and the client id comes before the server id, the reverse of
        // the read order, so any reorder of the data class's parameters must be mirrored here.
        return SocketInboundRemoveMessageByMyselfPacketData(
            roomType,
            targetUserId,
            messageClientId,
            messageServerId,
            rawResult,
            timestamp
        )
    }
}
