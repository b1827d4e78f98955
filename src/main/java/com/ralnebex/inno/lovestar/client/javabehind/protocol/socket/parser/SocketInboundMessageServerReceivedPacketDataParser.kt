/*
 * Converts a message server-received payload in two stages. parse reads every shared field up
 * front, then parseData converts the result code and dispatches on room type. Only private chats
 * produce a SocketInboundMessageServerReceivedPacketDataImpl. Every other room type returns the
 * shared UnrecognizedSocketInboundMessageServerReceivedPacketData value, and the fields already
 * read are discarded.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.SocketMessageServerReceivedProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketDataImpl
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.UnrecognizedSocketInboundMessageServerReceivedPacketData

object SocketInboundMessageServerReceivedPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMessageServerReceivedPacketData {
        // A missing "r" counts as SUCCEEDED, so a payload without a result code is treated as
        // success.
        val result = jsonObject.getIntegerOrDefault(
                "r", SocketMessageServerReceivedProtocol.Result.SUCCEEDED.value
        )
        val roomTypeId = jsonObject.getIntegerOrNotSet("rmtp")
        val roomType = RoomType.from(roomTypeId)
        val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val timestamp = jsonObject.getLongOrNotSet("tmstp")
        val maxMessageId = jsonObject.getLongOrNotSet("mscs")
        // Whether "sdt" is present is recorded separately because the integer read alone cannot
        // show it. It later becomes selfDestructTimeNeedCorrect.
        val hasSkipDetail = jsonObject.has("sdt")
        val skipDetail = jsonObject.getIntegerOrNotSet("sdt")
        return parseData(
                jsonObject, result, roomType, uuid, timestamp, maxMessageId, hasSkipDetail, skipDetail
        )
    }

    private fun parseData(
            jsonObject: JsonObject,
            resultId: Int,
            roomType: RoomType,
            uuid: String,
            timestamp: Long,
            maxMessageId: Long,
            hasSkipDetail: Boolean,
            skipDetail: Int
    ): SocketInboundMessageServerReceivedPacketData {
        val result = SocketMessageServerReceivedProtocol.Result.from(resultId)
        // For example, a PRIVATE_CHAT payload goes to parsePrivateChat, while any other
        // RoomType.from outcome returns the unrecognized object.
        return when (roomType) {
            RoomType.PRIVATE_CHAT -> parsePrivateChat(
                    jsonObject, result, roomType, uuid, timestamp, maxMessageId, hasSkipDetail, skipDetail
            )
            else -> UnrecognizedSocketInboundMessageServerReceivedPacketData
        }
    }

    private fun parsePrivateChat(
            jsonObject: JsonObject,
            result: SocketMessageServerReceivedProtocol.Result,
            roomType: RoomType,
            uuid: String,
            timestamp: Long,
            maxMessageId: Long,
            hasSkipDetail: Boolean,
            skipDetail: Int
    ): SocketInboundMessageServerReceivedPacketDataImpl {
        // The value stored as roomId comes from "mstuid", and the cursor comes from "mscs", which
        // was read in parse.
        val maxRoomMessageId = jsonObject.getLongOrNotSet("mstuid")
        // roomType is always PRIVATE_CHAT here, since only that branch of parseData calls this
        // method.
        return SocketInboundMessageServerReceivedPacketDataImpl(
                result = result,
                roomType = roomType,
                roomId = maxRoomMessageId,
                uuid = uuid,
                timestamp = timestamp,
                cursor = maxMessageId,
                selfDestructTimeNeedCorrect = hasSkipDetail,
                selfDestructTime = skipDetail
        )
    }

}
