/*
 * Parses a message-revoke notice into SocketInboundRevokeMessagePacketData. It compares the
 * packet's msuid with the current user's id from UtilityFactory.getMe() to decide which user the
 * revoke is attributed to. The message ids, raw result, operator nickname and timestamp are then
 * read and passed on unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRevokeMessagePacketData

/**
 * 通知消息撤销
 *
 */
internal object SocketInboundRevokeMessagePacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundRevokeMessagePacketData {
        val myServerId = UtilityFactory.getMe().userId
        val roomType = RoomType.from(jsonObject.getIntegerOrNotSet("rmtp"))
        val senderUserId = jsonObject.getLongOrNotSet("msuid")
        // For example, with my id 7, a packet with msuid 7 and referid 42 gives target 42 and
        // sender 7, while msuid 9 gives target 9 whatever referid holds.
        var targetUserId = senderUserId
        if (targetUserId == myServerId) {
            // 自己发出的撤回，改用 referid
            targetUserId = jsonObject.getLongOrNotSet("referid")
        }
        val messageClientId = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val messageServerId = jsonObject.getLongOrNotSet("mscs")
        val initialResult = jsonObject.getIntegerOrNotSet("r")
        val operatorNickname = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val timestamp = jsonObject.getLongOrNotSet("oprtcs")

        // senderUserId keeps the original msuid even when the target was replaced by referid.
        return SocketInboundRevokeMessagePacketData(
            roomType,
            targetUserId,
            messageClientId,
            initialResult,
            timestamp,
            senderUserId,
            operatorNickname,
            messageServerId
        )
    }
}
