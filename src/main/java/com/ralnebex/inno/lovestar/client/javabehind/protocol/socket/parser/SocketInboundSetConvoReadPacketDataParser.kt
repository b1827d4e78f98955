/*
 * Parses the result of marking a conversation read. Only PRIVATE_CHAT packets produce data: the
 * client uuid, server message id mscs, msuid and mstuid go into a
 * SocketPrivateChatConvoReadConfirmResponseData. Any other room type returns the shared
 * NullSocketConvoReadConfirmResponseData object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.NullSocketConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketPrivateChatConvoReadConfirmResponseData

/**
 * 设置会话消息已读结果
 *
 */
internal object SocketInboundSetConvoReadPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketConvoReadConfirmResponseData {
        val rmtp = jsonObject.getIntegerOrNotSet("rmtp")

        val rmT = RoomType.from(rmtp)

        // Every field is read before the room type is checked, so for non-private packets these
        // values are read and then dropped.
        val messageClientId = JsonParser.getStringOrEmpty(jsonObject, "uuid")

        val referenceUserServerId = jsonObject.getLongOrNotSet("msuid")

        val referUserId = jsonObject.getLongOrNotSet("mstuid")

        val messageUniqueId = jsonObject.getLongOrNotSet("mscs")

        // This null-object default covers unsupported room types, so callers always get a non-null
        // value and must check its type.
        var socketReadConfirmResponseData: SocketConvoReadConfirmResponseData =
            NullSocketConvoReadConfirmResponseData

        when (rmT) {
            RoomType.PRIVATE_CHAT -> {
                // The constructor order is client id, mscs, msuid, mstuid, which differs from the
                // read order above.
                socketReadConfirmResponseData = SocketPrivateChatConvoReadConfirmResponseData(
                    messageClientId,
                    messageUniqueId,
                    referenceUserServerId,
                    referUserId
                )
            }
            else -> {}
        }

        return socketReadConfirmResponseData
    }
}
